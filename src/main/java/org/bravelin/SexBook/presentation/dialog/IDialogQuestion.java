/*
 * Callbacks a question dialog fires for its negative or positive button, with the button id.
 */
package org.bravelin.SexBook.presentation.dialog;

public interface IDialogQuestion {

    void questionNegativeSelected(int which);
    void questionPositiveSelected(int which);
}
