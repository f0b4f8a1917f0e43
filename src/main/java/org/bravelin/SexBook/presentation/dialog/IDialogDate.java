/*
 * Callback a date dialog fires with the picked date, its month counted from 1.
 */
package org.bravelin.SexBook.presentation.dialog;

import org.bravelin.SexBook.utils.dto.DateIntDTO;

public interface IDialogDate {

    void dateChanged(DateIntDTO newDate);
}
