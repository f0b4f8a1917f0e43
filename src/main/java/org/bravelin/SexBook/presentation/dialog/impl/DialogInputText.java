/*
 * Asks the user for a line of text in a titled dialog that is built and shown from the
 * constructor. An EditText that capitalises sentences serves as the dialog's view. Each button
 * dismisses the dialog and then passes the field's current text to its matching abstract callback,
 * so a subclass gets the text even on cancel. The text is an empty string if nothing was typed.
 */
package org.bravelin.SexBook.presentation.dialog.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.InputType;
import android.widget.EditText;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.presentation.dialog.IDialogInputText;

public abstract class DialogInputText implements IDialogInputText {

    private Activity activity;
    private Integer title;
    private Integer icon;
    private Integer message;

    public DialogInputText(Activity activity, Integer title, Integer icon, Integer message) {
        this.activity = activity;
        this.title = title;
        this.icon = icon;
        this.message = message;
        showDialogInputText();
    }

    private void showDialogInputText() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.dialogTheme));
        builder.setIcon(icon);
        builder.setTitle(activity.getResources().getString(title).toUpperCase());
        // message is a string resource id shown in the dialog's message area.
        builder.setMessage(message);

        // Final so both button handlers can read its text when clicked.
        final EditText input = new EditText(activity);
        // CLASS_TEXT asks for a plain text keyboard, and the CAP_SENTENCES flag starts each
        // sentence with a capital.
        input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);

        builder.setView(input);

        //Отмена
        builder.setNegativeButton(R.string.alertd_button_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The text is still readable after dismissal, because the handler keeps
                        // its own reference to the EditText.
                        dialog.dismiss();
                        questionNegativeSelected(input.getText().toString());
                    }
                });

        //Да
        builder.setPositiveButton(R.string.alertd_button_yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        questionPositiveSelected(input.getText().toString());
                    }
                });

        final AlertDialog dialog = builder.create();
        // Shown before the colour changes below, because the buttons are created on show.
        dialog.show();

        //Изменить цвет кнопок
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));
    }
}
