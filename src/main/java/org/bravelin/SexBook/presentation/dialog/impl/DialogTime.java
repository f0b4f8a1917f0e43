/*
 * Opens a 24-hour time picker seeded with initTime as soon as an instance is constructed. The
 * chosen time is passed to timeChanged, which subclasses implement. If finishTime is given and the
 * picked time is earlier than it, finishTime is reported instead and a toast is shown.
 */
package org.bravelin.SexBook.presentation.dialog.impl;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;
import android.widget.Toast;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.presentation.dialog.IDialogTime;
import org.bravelin.SexBook.utils.dto.TimeIntDTO;

public abstract class DialogTime implements IDialogTime {

    private Context context;
    private TimePickerDialog timePickerDialog;

    /**
     * initTime must be non-null, because its hour and minute seed the picker. Passing a null
     * finishTime turns the lower-bound check off.
     */
    public DialogTime(Context context, final TimeIntDTO initTime, final TimeIntDTO finishTime) {
        this.context = context;
        showDialogChangeTime(initTime, finishTime);
    }

    private void showDialogChangeTime(final TimeIntDTO initTime, final TimeIntDTO finishTime) {
        timePickerDialog = new TimePickerDialog(context, R.style.datapickerTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int min) {

                TimeIntDTO formatedTime = new TimeIntDTO();
                // Example with finishTime 14:30: picking 14:10 is replaced by 14:30 and the toast
                // shows, while picking 14:30 or 15:00 is passed through unchanged.
                if (finishTime != null && (hour < finishTime.getHour() || hour == finishTime.getHour() && min < finishTime.getMinute())) {
                    formatedTime.setHour(finishTime.getHour());
                    formatedTime.setMinute(finishTime.getMinute());

                    Toast.makeText(context, R.string.error_toast_invalid_time, Toast.LENGTH_SHORT).show();
                } else {
                    formatedTime.setHour(hour);
                    formatedTime.setMinute(min);
                }

                // A fresh TimeIntDTO is sent each time, so the DTOs passed in are never modified.
                timeChanged(formatedTime);
            }
        }, initTime.getHour(), initTime.getMinute(), true);

        timePickerDialog.show();
    }

}
