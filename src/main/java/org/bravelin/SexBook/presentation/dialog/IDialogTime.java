/*
 * Callback a time dialog fires with the resulting time held in a TimeIntDTO.
 */
package org.bravelin.SexBook.presentation.dialog;

import org.bravelin.SexBook.utils.dto.TimeIntDTO;

public interface IDialogTime {

    void timeChanged(TimeIntDTO result);
}
