/* Stand-in for the AndEngine game engine, which no registry here serves; it draws nothing. */
package org.andengine.entity;

public interface IEntity {
    float getX();

    float getY();

    void setPosition(float pX, float pY);
}
