/*
 * Callback a single-choice dialog fires with an int identifying the choice.
 */
package org.bravelin.SexBook.presentation.dialog;

public interface IDialogSingleChoise {
    void singleChoiseSelected(int i);
}
