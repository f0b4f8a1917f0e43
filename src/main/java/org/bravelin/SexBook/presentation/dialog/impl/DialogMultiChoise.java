/*
 * Shows a themed multi-choice alert dialog as soon as an instance is built. It lists the
 * descriptions of the CodeDescriptionDTO items and pre-checks each item whose code appears in the
 * given list of checked codes. Each constructor stores its arguments and then calls
 * showDialogMultiChoise, so subclasses never call show themselves. The constructor used decides
 * the click rule: a cap on how many items are checked when limit is set, or a row that cannot be
 * unchecked when posUnselected is set. Pressing Done hands a comma-joined description string and
 * the matching codes to multiChoiseSelected, which concrete subclasses implement.
 */
package org.bravelin.SexBook.presentation.dialog.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.Toast;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.presentation.dialog.IDialogMultiChoise;

public abstract class DialogMultiChoise implements IDialogMultiChoise {

    private Activity activity;
    private Integer title;
    private Integer icon;
    private ArrayList<String> checkedTitles;
    private ArrayList<CodeDescriptionDTO> choiseTitles;

    /**
     * Maximum number of checked items; null turns the cap off.
     */
    private Integer limit;
    /**
     * Position that is forced back to checked whenever it is tapped; it is only consulted when
     * limit is null.
     */
    private Integer posUnselected;

    /**
     * Capped variant: the dialog is built and shown here, before any subclass constructor body
     * runs, though its click callbacks fire later.
     */
    public DialogMultiChoise(Activity activity, Integer title, Integer icon, ArrayList<String> checkedTitles, ArrayList<CodeDescriptionDTO> choiseTitles, int limit) {
        this.activity = activity;
        this.title = title;
        this.icon = icon;
        this.limit = limit;
        this.posUnselected = null;
        this.checkedTitles = checkedTitles;
        this.choiseTitles = choiseTitles;

        showDialogMultiChoise();
    }

    /**
     * Locked-row variant with no cap; posUnselected is a zero-based index into choiseTitles.
     */
    public DialogMultiChoise(Activity activity, Integer title, Integer icon, ArrayList<String> checkedTitles, Integer posUnselected, ArrayList<CodeDescriptionDTO> choiseTitles) {
        this.activity = activity;
        this.title = title;
        this.icon = icon;
        this.limit = null;
        this.posUnselected = posUnselected;
        this.checkedTitles = checkedTitles;
        this.choiseTitles = choiseTitles;

        showDialogMultiChoise();
    }

    /**
     * Plain variant with neither a cap nor a locked row.
     */
    public DialogMultiChoise(Activity activity, Integer title, Integer icon, ArrayList<String> checkedTitles, ArrayList<CodeDescriptionDTO> choiseTitles) {
        this.activity = activity;
        this.title = title;
        this.icon = icon;
        this.limit = null;
        this.posUnselected = null;
        this.checkedTitles = checkedTitles;
        this.choiseTitles = choiseTitles;

        showDialogMultiChoise();
    }

    private void showDialogMultiChoise() {
        // A null list is treated as empty, so the contains and size calls below still work.
        if (checkedTitles == null) {
            checkedTitles = new ArrayList<>();
        }

        int i = 0;
        // Both arrays are indexed in parallel with choiseTitles; for example, with checked codes
        // ["B"] and items A, B, C, checkedValues is [false, true, false].
        final boolean[] checkedValues = new boolean[choiseTitles.size()];
        final String[] listDescriptions = new String[choiseTitles.size()];
        for (CodeDescriptionDTO s : choiseTitles) {
            listDescriptions[i] = s.getDescription();
            checkedValues[i] = checkedTitles.contains(s.getCode());
            i++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.dialogTheme));
        builder.setIcon(icon);
        builder.setTitle(activity.getResources().getString(title).toUpperCase());
        builder.setMultiChoiceItems(listDescriptions, checkedValues,
                new DialogInterface.OnMultiChoiceClickListener() {
                    // The running count starts from the size of checkedTitles and is kept per
                    // listener, so it lasts for the life of this dialog.
                    int count = checkedTitles.size();

                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (limit != null) {
                            if (isChecked) {
                                count++;
                            } else {
                                count--;
                            }
                            // The array is updated because Done reads checkedValues, not the list
                            // view's state.
                            checkedValues[which] = isChecked;

                            // Example with limit 3 and three items checked: ticking a fourth
                            // raises count to 4, so the toast shows, the row is unticked and count
                            // returns to 3.
                            if (count > limit) {
                                Toast.makeText(activity, R.string.error_toast_selected_too_many, Toast.LENGTH_SHORT).show();
                                checkedValues[which] = false;
                                count--;
                                ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                            }
                        } else {
                            // Tapping the locked row re-ticks it immediately, so it always stays
                            // selected.
                            if (posUnselected != null && which == posUnselected) {
                                checkedValues[which] = true;
                                ((AlertDialog) dialog).getListView().setItemChecked(which, true);
                            }
                        }
                    }
                });

        // Cancel closes the dialog without calling multiChoiseSelected.
        builder.setNegativeButton(R.string.alertd_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.alertd_button_done, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ArrayList<String> selectedTitlesCodes = new ArrayList<>();
                String selectedTitles = "";
                int i = 0;
                // The walk follows list order, so descriptions and codes come out in the same
                // order as choiseTitles.
                for (boolean b : checkedValues) {
                    if (b) {
                        selectedTitles += listDescriptions[i] + ", ";
                        selectedTitlesCodes.add(choiseTitles.get(i).getCode());
                    }
                    i++;
                }
                // This strips the trailing ", ", turning "A, B, " into "A, B". With nothing
                // checked, the string stays empty and the code list is empty.
                if (selectedTitles.length() > 0) {
                    selectedTitles = selectedTitles.substring(0, selectedTitles.length() - 2);
                }
                multiChoiseSelected(selectedTitles, selectedTitlesCodes);
            }
        });

        final AlertDialog dialog = builder.create();

        // The buttons are recoloured after show, because the dialog's button views exist only once
        // it has been shown.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.style_colorAccent));
    }
}
