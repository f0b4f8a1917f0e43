/*
 * Opens a titled dialog listing CodeDescriptionExtendDTO entries through ItemIconAdapter in a
 * one-column grid, so it behaves as a single-choice list. A tap forwards the adapter's parent,
 * view, position and id to the abstract iconSelected and then closes the dialog; the cancel button
 * calls questionNegativeSelected and then closes it. The dialog is built and shown from the
 * constructor, and a subclass supplies both callbacks from IDIalogIconGallery.
 */
package org.bravelin.SexBook.presentation.dialog.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionExtendDTO;
import org.bravelin.SexBook.presentation.adapter.ItemIconAdapter;
import org.bravelin.SexBook.presentation.dialog.IDIalogIconGallery;

public abstract class DialogIconSingleChoise implements IDIalogIconGallery {

    private Activity activity;
    private Integer title;
    private Integer icon;
    private ArrayList<CodeDescriptionExtendDTO> listImageCodeDescription;

    /**
     * Creating the object is what shows the dialog; title and icon are resource ids.
     */
    public DialogIconSingleChoise(Activity activity, Integer title, Integer icon, ArrayList<CodeDescriptionExtendDTO> listImageCodeDescription) {

        this.activity = activity;
        this.title = title;
        this.icon = icon;
        this.listImageCodeDescription = listImageCodeDescription;
        showDialogGallery();
    }

    private void showDialogGallery() {

        GridView imageGallery = new GridView(activity);
        imageGallery.setAdapter(new ItemIconAdapter(activity, listImageCodeDescription));
        // One column turns each entry into a full-width row rather than a grid cell.
        imageGallery.setNumColumns(1);

        // The ContextThemeWrapper makes the builder style the dialog with dialogTheme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.dialogTheme));

        //Установка view
        builder.setView(imageGallery);

        // The title text is upper-cased using the device's default locale.
        CharSequence dialogTitle = activity.getResources().getString(title).toUpperCase();
        builder.setTitle(dialogTitle);
        builder.setIcon(icon);

        //Отмена
        builder.setNegativeButton(R.string.alertd_button_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        questionNegativeSelected();
                        dialog.dismiss();
                    }
                });

        // Final so the item click listener can dismiss this exact dialog.
        final AlertDialog alert = builder.create();
        // Must be shown before the button colours are changed, since the buttons are created when
        // the dialog is shown.
        alert.show();

        //Изменить цвет кнопок
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));

        imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Reports the choice before dismissing, so the subclass sees the tap even though
                // the dialog then closes.
                iconSelected(parent, v, position, id);
                alert.dismiss();
            }
        });
    }
}
