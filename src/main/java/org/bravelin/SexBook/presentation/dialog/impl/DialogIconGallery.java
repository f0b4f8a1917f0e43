/*
 * Opens a titled dialog holding a three-column grid of IconDTO items shown through ItemAdapter,
 * built and shown from the constructor. Tapping a cell passes the adapter's parent, view, position
 * and id to the abstract iconSelected and then dismisses the dialog. The cancel button calls
 * questionNegativeSelected before dismissing. A subclass supplies both callbacks from
 * IDIalogIconGallery.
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
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.presentation.adapter.ItemAdapter;
import org.bravelin.SexBook.presentation.dialog.IDIalogIconGallery;

public abstract class DialogIconGallery implements IDIalogIconGallery {

    private Activity activity;
    private Integer title;
    private Integer icon;
    private ArrayList<IconDTO> listIcon;

    /**
     * Constructing the object shows the dialog at once; title and icon are resource ids.
     */
    public DialogIconGallery(Activity activity, Integer title, Integer icon, ArrayList<IconDTO> listIcon) {

        this.activity = activity;
        this.title = title;
        this.icon = icon;
        this.listIcon = listIcon;
        showDialogGallery();
    }

    private void showDialogGallery() {

        GridView imageGallery = new GridView(activity);
        imageGallery.setAdapter(new ItemAdapter(activity, listIcon));
        imageGallery.setNumColumns(3);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.dialogTheme));

        //Установка view
        builder.setView(imageGallery);

        // title is a string resource id; its text is upper-cased using the device's default
        // locale.
        CharSequence dialogTitle = activity.getResources().getString(title).toUpperCase();
        builder.setTitle(dialogTitle);
        builder.setIcon(icon);

        //Отмена
        builder.setNegativeButton(R.string.alertd_button_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The callback runs before the dialog is dismissed.
                        questionNegativeSelected();
                        dialog.dismiss();
                    }
                });

        // Kept final so the item click listener below can dismiss this same dialog.
        final AlertDialog alert = builder.create();
        // show() must come before the colour changes below, because the dialog's buttons only
        // exist once it has been shown.
        alert.show();

        //Изменить цвет кнопок
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));

        // Attached after create so the listener can capture alert; a tap reports the selection
        // first and then closes the dialog.
        imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                iconSelected(parent, v, position, id);
                alert.dismiss();
            }
        });
    }
}
