/*
 * Callbacks that a gesture listener fires for right, left and downward swipes.
 */
package org.bravelin.SexBook.presentation.gesture;

public interface IGestureDetector {

    public void swipeToRight();

    public void swipeToLeft();

    public void swipeToDown();

}
