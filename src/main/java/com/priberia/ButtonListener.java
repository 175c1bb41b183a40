/*
 * A callback that a Button invokes, passing itself, when a touch lands inside it.
 */
package com.priberia;

public interface ButtonListener
{
    public void buttonPressed(Button button);
}
