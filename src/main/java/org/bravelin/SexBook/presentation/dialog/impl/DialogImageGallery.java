/*
 * Opens a titled dialog with a three-column grid of ImageDTO items supplied through
 * GalleryAdapter, built and shown from the constructor. A tap passes the adapter's parent, view,
 * position and id to the abstract imageSelected and then closes the dialog. The cancel button only
 * dismisses it, so no callback tells the subclass about a cancel.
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
import org.bravelin.SexBook.dto.ImageDTO;
import org.bravelin.SexBook.presentation.adapter.GalleryAdapter;
import org.bravelin.SexBook.presentation.dialog.IDIalogImageGallery;

public abstract class DialogImageGallery implements IDIalogImageGallery {

    private Activity activity;
    private Integer title;
    private Integer icon;
    private ArrayList<ImageDTO> listImage;

    /**
     * Constructing the object shows the dialog; title and icon are resource ids.
     */
    public DialogImageGallery(Activity activity, Integer title, Integer icon, ArrayList<ImageDTO> listImage) {

        this.activity = activity;
        this.title = title;
        this.icon = icon;
        this.listImage = listImage;
        showDialogGallery();
    }

    private void showDialogGallery() {

        GridView imageGallery = new GridView(activity);
        imageGallery.setAdapter(new GalleryAdapter(activity, listImage));
        imageGallery.setNumColumns(3);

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
                        // No callback here, because IDIalogImageGallery has no cancel method.
                        dialog.dismiss();
                    }
                });

        final AlertDialog alert = builder.create();
        // Shown before the colour changes below, because the buttons only exist after show.
        alert.show();

        //Изменить цвет кнопок
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));

        imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The selection is reported before dismissal, so the callback runs while the
                // dialog is still up.
                imageSelected(parent, v, position, id);
                alert.dismiss();
            }
        });
    }
}
