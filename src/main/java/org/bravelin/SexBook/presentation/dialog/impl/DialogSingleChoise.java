/*
 * Shows a themed list dialog from which one entry is picked by tapping it, built and shown as soon
 * as an instance is constructed. The entries come either from CodeDescriptionDTO items or from a
 * string-array resource. A tap reports only the zero-based position to singleChoiseSelected, which
 * subclasses implement, and the caller maps that position back to its own data.
 */
package org.bravelin.SexBook.presentation.dialog.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.presentation.dialog.IDialogSingleChoise;

public abstract class DialogSingleChoise implements IDialogSingleChoise {

    private Activity activity;
    private Integer title;
    private Integer icon;
    private ArrayList<CodeDescriptionDTO> choiseTitles;

    public DialogSingleChoise(Activity activity, Integer title, Integer icon, ArrayList<CodeDescriptionDTO> choiseTitles) {
        this.activity = activity;
        this.title = title;
        this.icon = icon;
        this.choiseTitles = choiseTitles;

        showDialogSingleChoise();
    }

    /**
     * Resource variant: each string becomes a CodeDescriptionDTO with only its description set, so
     * codes are not available and the position alone identifies the choice.
     */
    public DialogSingleChoise(Activity activity, Integer title, Integer icon, Integer stringArray) {
        this.activity = activity;
        this.title = title;
        this.icon = icon;

        choiseTitles = new ArrayList<>();

        for (String c : activity.getResources().getStringArray(stringArray)) {
            CodeDescriptionDTO cdDTO = new CodeDescriptionDTO();
            cdDTO.setDescription(c);
            choiseTitles.add(cdDTO);
        }

        showDialogSingleChoise();
    }

    private void showDialogSingleChoise() {
        // The adapter is filled in choiseTitles order, so the position passed to the click
        // listener matches the index in choiseTitles.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_item);

        for (CodeDescriptionDTO s : choiseTitles) {
            arrayAdapter.add(s.getDescription());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.dialogTheme));
        builder.setIcon(icon);
        builder.setTitle(activity.getResources().getString(title).toUpperCase());

        builder.setNegativeButton(R.string.alertd_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // With an adapter-backed list, tapping an entry also closes the dialog, so no confirm
        // button is needed.
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the position is passed on; for example, tapping the third entry gives 2.
                singleChoiseSelected(which);
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));
    }
}
