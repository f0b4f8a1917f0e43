/*
 * Shows a themed date picker from its constructor and hands the chosen date to the abstract
 * dateChanged that a subclass implements. Min and max bounds whose DTO is not valid are discarded
 * before the picker is built, and valid ones are set on the picker as millisecond limits. Only the
 * positive button reports a date, turning the picker's zero-based month into the DTO's one-based
 * month; the negative button and cancelling just close the dialog.
 */
package org.bravelin.SexBook.presentation.dialog.impl;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.presentation.dialog.IDialogDate;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

public abstract class DialogDate implements IDialogDate {

    private Context context;

    /**
     * Building the object is enough to show the dialog; the caller need not keep a reference,
     * since the handlers capture what they need.
     */
    public DialogDate(Context context, DateIntDTO currentDate, DateIntDTO minDate, DateIntDTO maxDate) {
        this.context = context;

        if (minDate != null && !minDate.getIsValid())
            minDate = null;

        if (maxDate != null && !maxDate.getIsValid())
            maxDate = null;

        showDialogChangeDate(currentDate, minDate, maxDate);
    }

    private void showDialogChangeDate(DateIntDTO currentDate, DateIntDTO minDate, DateIntDTO maxDate) {

        // Months shift into the picker's 0 to 11 range, e.g. DTO month 12 becomes 11; the null
        // listener leaves reporting to the positive button.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.datapickerTheme, null, currentDate.getYear(), currentDate.getMonth() - 1, currentDate.getDay());

        datePickerDialog.setCancelable(true);
        datePickerDialog.setCanceledOnTouchOutside(true);

        if (minDate != null) {

            Calendar minCalendar = new GregorianCalendar(minDate.getYear(), minDate.getMonth() - 1, minDate.getDay());
            datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        }

        if (maxDate != null) {

            // The limit is midnight at the start of the max day in the device's default time zone.
            Calendar maxCalendar = new GregorianCalendar(maxDate.getYear(), maxDate.getMonth() - 1, maxDate.getDay());
            datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        }

        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.alertd_button_change_date),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DateIntDTO result = new DateIntDTO();
                        result.setDay(datePickerDialog.getDatePicker().getDayOfMonth());
                        // Converts back to a one-based month before the result is passed to
                        // dateChanged.
                        result.setMonth(datePickerDialog.getDatePicker().getMonth() + 1);
                        result.setYear(datePickerDialog.getDatePicker().getYear());

                        dateChanged(result);
                    }
                });

        // Cancel does nothing beyond the dialog's own dismissal, so dateChanged is not called.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.alertd_button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        datePickerDialog.show();
    }
}
