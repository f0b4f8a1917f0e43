/*
 * Callback a message dialog fires when its confirming button is pressed, with that button's id.
 */
package org.bravelin.SexBook.presentation.dialog;

public interface IDialogMessage {

    void questionPositiveSelected(int which);
}
