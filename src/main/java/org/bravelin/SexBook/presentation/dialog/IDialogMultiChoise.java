/*
 * Callback a multi-choice dialog fires with a title and the selected item strings.
 */
package org.bravelin.SexBook.presentation.dialog;

import java.util.ArrayList;

public interface IDialogMultiChoise {

    void multiChoiseSelected(String title, ArrayList<String> selectItem);
}
