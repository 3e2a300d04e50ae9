/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.entity.modifier;

/**
 * Only a field's type in the game.
 */
public class MoveModifier {
}
