/*
 * Shows a non-cancellable message dialog with one OK button, built and shown by either
 * constructor. The message is either a string resource id or a literal string, and
 * showDialogQuestion uses the literal whenever it is non-null. Pressing OK dismisses the dialog
 * and then calls the abstract questionPositiveSelected with the button id.
 */
package org.bravelin.SexBook.presentation.dialog.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.presentation.dialog.IDialogMessage;

public abstract class DialogMessage implements IDialogMessage {

    private Context context;
    private Integer title;
    private Integer icon;
    private Integer message;
    /**
     * Set only by the String constructor; whether it is null decides which message is shown.
     */
    private String sMessage;

    /**
     * Constructing the object shows the dialog; title, icon and message are resource ids.
     */
    public DialogMessage(Context context, Integer title, Integer icon, Integer message) {
        this.context = context;
        this.title = title;
        this.icon = icon;
        this.message = message;
        showDialogQuestion();
    }

    public DialogMessage(Context context, Integer title, Integer icon, String message) {
        this.context = context;
        this.title = title;
        this.icon = icon;
        this.sMessage = message;
        showDialogQuestion();
    }

    private void showDialogQuestion() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.dialogTheme));
        builder.setIcon(icon);
        builder.setTitle(context.getResources().getString(title).toUpperCase());

        if (sMessage == null)
            builder.setMessage(message);
        else
            builder.setMessage(sMessage);

        // Back presses and outside taps cannot close it, so OK is the user's only way out.
        builder.setCancelable(false);

        //Да
        builder.setPositiveButton(R.string.alertd_button_ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // which is DialogInterface.BUTTON_POSITIVE here, i.e. -1.
                        questionPositiveSelected(which);
                    }
                });

        final AlertDialog dialog = builder.create();
        // Shown before the button colour is changed, because the button only exists after show.
        dialog.show();

        //Изменить цвет кнопки
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.style_colorAccent));
    }
}
