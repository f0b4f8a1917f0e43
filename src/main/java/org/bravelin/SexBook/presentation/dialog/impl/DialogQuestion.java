/*
 * Shows a yes/cancel question dialog built from resource ids for the title, icon and message as
 * soon as an instance is constructed. It reports the answer through questionNegativeSelected or
 * questionPositiveSelected, which subclasses implement.
 */
package org.bravelin.SexBook.presentation.dialog.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.presentation.dialog.IDialogQuestion;

public abstract class DialogQuestion implements IDialogQuestion {

    private Activity activity;
    private Integer title;
    private Integer icon;
    private Integer message;

    public DialogQuestion(Activity activity, Integer title, Integer icon, Integer message) {
        this.activity = activity;
        this.title = title;
        this.icon = icon;
        this.message = message;

        // The dialog appears during construction, before any subclass constructor body runs.
        showDialogQuestion();
    }

    private void showDialogQuestion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.dialogTheme));
        builder.setIcon(icon);
        builder.setTitle(activity.getResources().getString(title).toUpperCase());
        builder.setMessage(message);
        // Because the dialog cannot be cancelled, Back or a tap outside does not close it, so it
        // closes only through one of the two buttons.
        builder.setCancelable(false);

        builder.setNegativeButton(R.string.alertd_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // The id the framework passes is the button constant, here
                // DialogInterface.BUTTON_NEGATIVE.
                questionNegativeSelected(id);
            }
        });

        builder.setPositiveButton(R.string.alertd_button_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // The dialog is dismissed before the callback runs, so the callback may open
                // another dialog without stacking on this one.
                questionPositiveSelected(id);
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));
    }
}
