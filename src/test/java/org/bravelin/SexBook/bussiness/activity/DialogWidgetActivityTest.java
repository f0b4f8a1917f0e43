/*
 * Tests the favourite-event widget dialog. Two favourites are saved first, and their order is
 * shown by row 0 reading "Sunday", so index 1 is "Weekend". One test picks index 1 and checks that
 * the widget label and the stored WIDGET_IDFAVORITE id follow it. The other checks that the rows
 * use dark text, that confirming with nothing chosen shows a toast and keeps the dialog open, that
 * cancelling stores nothing, and that a stored choice is preselected when the dialog opens again.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.libs.StorageLib;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogWidgetActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theChosenFavouriteShowsOnTheWidget() {
        App.favorite("Sunday", "Sunday morning");
        FavoriteEventDTO weekend = App.favorite("Weekend", "Weekend away");
        View widget = App.widget();

        // Index 1 is "Weekend", the second favourite saved above.
        App.chooseFavorite(widget, 1);

        assertEquals("Weekend", ((TextView) widget.findViewById(R.id.txtWidgetNameFavorite)).getText().toString());
        assertEquals(weekend.getIdFavoriteEvent(), StorageLib.getStorageString(context, "WIDGET_IDFAVORITE"));
    }

    @Test
    public void theDialogShowsReadableNamesNeedsAChoiceAndPreselectsTheStoredOne() {
        App.favorite("Sunday", "Sunday morning");
        App.favorite("Weekend", "Weekend away");
        View widget = App.widget();

        DialogWidgetActivity screen = App.favoriteDialog(widget);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView row = (TextView) ((ListView) dialog.findViewById(R.id.listWidgetDialog)).getChildAt(0);
        assertEquals("Sunday", row.getText().toString());
        // A red channel below 0x80 (128 of 255) means dark text, readable on the light dialog.
        assertTrue("dark names on the light dialog", Color.red(row.getCurrentTextColor()) < 0x80);
        // Confirming with no row chosen must show the error toast and keep the screen open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(context.getString(R.string.error_toast_widget_no_select_favoriteevent), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(screen.isFinishing());
        assertNull(StorageLib.getStorageString(context, "WIDGET_IDFAVORITE"));

        // Stores index 1 through the dialog, so the reopened dialog on 521 must show position 1
        // already checked and accept confirm without a new choice.
        App.chooseFavorite(widget, 1);
        screen = App.favoriteDialog(widget);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ((ListView) dialog.findViewById(R.id.listWidgetDialog)).getCheckedItemPosition());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(screen.isFinishing());
    }
}
