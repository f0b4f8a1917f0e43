/*
 * Callbacks a text-input dialog fires from either button, each given the typed text.
 */
package org.bravelin.SexBook.presentation.dialog;

public interface IDialogInputText {
    void questionNegativeSelected(String text);
    void questionPositiveSelected(String text);
}
