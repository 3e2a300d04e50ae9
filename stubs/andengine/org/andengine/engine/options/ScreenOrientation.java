/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_FIXED
}
