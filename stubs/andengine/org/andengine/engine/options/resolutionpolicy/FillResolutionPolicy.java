/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.engine.options.resolutionpolicy;

/**
 * The camera is stretched over the whole view (see RenderSurfaceView).
 */
public class FillResolutionPolicy {
}
