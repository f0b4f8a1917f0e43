/*
 * Drives the item screens from main under Robolectric. For each of nav pages 4 to 7 it checks that
 * a built-in row opens read-only and that a new custom row lands last on that same page. On the
 * last of those pages it then takes one custom item through validation, icon choice, edit and
 * delete, checking the add button and the stored count along the way. The add and last helpers
 * work on whatever page main currently shows, so each step relies on the page the previous step
 * left on screen.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest {

    @Test
    public void customItemsAreAddedModifiedAndDeletedOnTheirOwnPage() {
        MainActivity main = App.launchMain();
        // Drawer titles are indexed by the same page number the loop uses, so pages[page] is the
        // title expected after each add.
        String[] pages = main.getResources().getStringArray(R.array.nav_drawer_items);
        // Row 0 of each page is a built-in item, and its screen must be read-only: it shows the
        // view subtitle, a disabled title field and no save action.
        for (int page = 4; page <= 7; page++) {
            ListView list = App.page(main, page);
            shadowOf(list).performItemClick(0);
            ItemActivity builtIn = App.follow(main, ItemActivity.class);
            assertEquals("View item", builtIn.getSupportActionBar().getSubtitle());
            assertFalse(builtIn.findViewById(R.id.edt_title_item).isEnabled());
            assertFalse(App.menu(builtIn).findItem(R.id.action_save).isVisible());
            // The built-in screen is closed and its result delivered, so main is the current
            // screen again before the add button is pressed.
            builtIn.onBackPressed();
            App.returnResult(main, builtIn);

            add(main, "Mine " + page, "my own");
            // Adding must not move main off the page: the title still matches the page's drawer
            // entry, and the new item is its last row.
            assertEquals(pages[page], main.getSupportActionBar().getTitle());
            assertEquals("Mine " + page, last(main).getTitle());
        }

        // After the loop main still shows page 7, so everything below works on that page's custom
        // items.
        App.press(main.findViewById(R.id.fabButton));
        ItemActivity add = App.follow(main, ItemActivity.class);
        // Saving with an empty title keeps the screen open and puts the error text into the title
        // field's hint. The description gets the same check only once a title is set.
        App.menu(add).performIdentifierAction(R.id.action_save, 0);
        assertEquals("The field \"Title\" is required", ((TextView) add.findViewById(R.id.edt_title_item)).getHint().toString());
        ((TextView) add.findViewById(R.id.edt_title_item)).setText("Swing");
        App.menu(add).performIdentifierAction(R.id.action_save, 0);
        assertEquals("The field \"Description\" is required", ((TextView) add.findViewById(R.id.edt_desc_item)).getHint().toString());
        assertFalse(add.isFinishing());
        ((TextView) add.findViewById(R.id.edt_desc_item)).setText("hanging seat");
        // The image tap opens an icon grid. Clicking position 2 with id 2 picks the third icon,
        // whose id is kept so the test can check that it survives the later reload.
        add.findViewById(R.id.img_image_item).performClick();
        GridView icons = App.grid();
        icons.performItemClick(icons.getAdapter().getView(2, null, icons), 2, 2);
        String icon = add.getItem().getFkIcon();
        App.menu(add).performIdentifierAction(R.id.action_save, 0);
        App.returnResult(main, add);
        // Whip is the third custom row on this page, after the loop's item and Swing, and with it
        // added the add button is hidden.
        add(main, "Whip", "leather");
        ListView list = (ListView) main.findViewById(R.id.list_of_item);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fabButton).getVisibility());

        // Whip's position is taken here and reused for both the edit and the delete, since Whip
        // stays last until it is deleted.
        int whip = list.getCount() - 1;
        shadowOf(list).performItemClick(whip);
        ItemActivity mod = App.follow(main, ItemActivity.class);
        assertEquals("Edit item", mod.getSupportActionBar().getSubtitle());
        ((TextView) mod.findViewById(R.id.edt_desc_item)).setText("black leather");
        App.menu(mod).performIdentifierAction(R.id.action_save, 0);
        // 204 is the result code this test expects from saving an edited item. returnResult then
        // lets main reload, so the new description shows in the last row.
        assertEquals(204, shadowOf(mod).getResultCode());
        App.returnResult(main, mod);
        assertEquals("black leather", last(main).getDescription());

        // The list is looked up again because main rebuilt its rows after the edit. The delete
        // starts from the row's action area rather than from a row click.
        list = (ListView) main.findViewById(R.id.list_of_item);
        list.getAdapter().getView(whip, null, list).findViewById(R.id.linearLayoutAction).performClick();
        App.choose("Delete");
        ItemActivity del = App.follow(main, ItemActivity.class);
        // Delete asks for confirmation, and the positive button carries it out.
        App.menu(del).performIdentifierAction(R.id.action_delete, 0);
        App.answer(DialogInterface.BUTTON_POSITIVE);
        App.returnResult(main, del);
        // With Whip gone Swing is last again, with the icon picked earlier, and the add button is
        // back. The gadget count of 2 matches this page's remaining custom rows: the loop's item
        // and Swing.
        assertEquals("Swing", last(main).getTitle());
        assertEquals(icon, last(main).getFkIcon());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabButton).getVisibility());
        assertEquals(2, new SQLiteWItem(main).getNumItemCustom("gadget"));
    }

    /**
     * Opens the add screen from main, fills both required fields, saves and returns the result so
     * main reloads the page it was showing.
     */
    private static void add(MainActivity main, String title, String description) {
        App.press(main.findViewById(R.id.fabButton));
        ItemActivity add = App.follow(main, ItemActivity.class);
        ((TextView) add.findViewById(R.id.edt_title_item)).setText(title);
        ((TextView) add.findViewById(R.id.edt_desc_item)).setText(description);
        App.menu(add).performIdentifierAction(R.id.action_save, 0);
        App.returnResult(main, add);
    }

    /** The item of the last row of the page shown. */
    private static ItemDTO last(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.list_of_item);
        return (ItemDTO) list.getAdapter().getItem(list.getCount() - 1);
    }
}
