/*
 * Recolors an AlertDialog so its title, the divider under the title and its three buttons use the
 * app's text colors. _SetColorDialog builds and shows the dialog from a builder first, because the
 * views are looked up on a dialog that is already displayed.
 */
package org.bravelin.SexBook.libs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.bravelin.SexBook.R;

public class DialogLib {


    /**
     * Shows the dialog before recoloring it, since SetColorDialog reads the title, divider and
     * buttons of the live dialog.
     */
    public static void _SetColorDialog( Context context, AlertDialog.Builder alert) {
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        SetColorDialog(context,alertDialog);
    }

    public static void SetColorDialog ( Context context, AlertDialog dialog) {
        // The title and divider ids are found by name in the platform's "android" package; an
        // unknown name gives 0 and a missing view is skipped, so that piece keeps its default
        // look.
        int alertTitleId = context.getResources().getIdentifier("alertTitle", "id", "android");
        if (alertTitleId>0) {
            TextView title = (TextView) dialog.findViewById(alertTitleId);
            if(title!=null) {
                title.setTextColor(context.getResources().getColor(R.color.text));
            }
        }
        int titleDividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
        if (titleDividerId>0) {
            View divider = dialog.findViewById(titleDividerId);
            if(divider!=null) {
                divider.setBackgroundColor(context.getResources().getColor(R.color.text_disabled));
            }
        }
        Button btNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btNegative.setTextColor(context.getResources().getColor(R.color.text));
        Button btPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btPositive.setTextColor(context.getResources().getColor(R.color.text));
        Button btNeutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        btNeutral.setTextColor(context.getResources().getColor(R.color.text));
    }
}
