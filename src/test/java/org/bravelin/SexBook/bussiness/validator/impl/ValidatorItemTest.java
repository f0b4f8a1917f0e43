/*
 * Robolectric tests check that a custom item cannot be deleted from its screen while another table
 * still refers to it, and that it can be deleted once nothing does. Each refusal case makes a new
 * item, links it with a raw row written by ValidatorPartnerTest.use, opens ItemActivity in delete
 * mode and presses the delete menu action. The toast text and the activity staying open show the
 * refusal. The unused item gets no toast, and confirming the dialog removes its row.
 */
package org.bravelin.SexBook.bussiness.validator.impl;

import android.content.DialogInterface;
import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.ItemActivity;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ValidatorItemTest {

    /**
     * Writes through the application context, the same context that OpenDB.openDB gets in use(),
     * so the linking rows and the items are read from one database.
     */
    private final SQLiteWItem items = new SQLiteWItem(RuntimeEnvironment.getApplication());

    @Test
    public void deleteIsRefusedWhileEventsFavouritesPartnersOrGoalsUseTheItem() {
        // The first three cases link through relation tables that hold both keys. The last three
        // put the item id straight into a column of the using row; goal refers to it through
        // fk_type_item.
        assertDeleteRefused("activity", "r_event_activity", "fk_event", "fk_item", "an event");
        assertDeleteRefused("position", "r_favorite_event_position", "fk_favorite_event", "fk_item", "a favourite event");
        assertDeleteRefused("gadget", "r_partner_gadget", "fk_partner", "fk_item", "a partner");
        assertDeleteRefused("activity", "goal", "id_goal", "fk_type_item", "a goal");
        assertDeleteRefused("location", "event", "id_event", "fk_location", "an event");
        assertDeleteRefused("location", "favorite_event", "id_favorite_event", "fk_location", "a favourite event");

        // Clears the toasts left by the refused cases, which would otherwise make the assertNull
        // below fail.
        ShadowToast.reset();
        ItemActivity free = open(item("gadget"));
        App.menu(free).performIdentifierAction(R.id.action_delete, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Only confirming the dialog deletes the item; 204 is the result code the activity then
        // sets.
        App.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(204, shadowOf(free).getResultCode());
        // After deletion getItem still returns a DTO, but with a null id, so the check is on the
        // id and not on the DTO.
        assertNull(items.getItem(free.getItem().getIdItem()).getIdItem());
    }

    private ItemDTO item(String type) {
        ItemDTO item = items.getEmptyItem(true);
        // A new unique id on each call keeps the six refused items and the free one from
        // colliding.
        item.setIdItem(OpenDB.getUniqueID());
        item.setType(type);
        item.setTitle("Mine");
        item.setDescription("my own");
        items.insertNewItem(item);
        return item;
    }

    private static ItemActivity open(ItemDTO item) {
        // These extras are what the activity reads on start; "action_del" opens it in delete mode
        // with the item's stored id, icon, title and description.
        return App.open(ItemActivity.class, "type", item.getType(), "action", "action_del", "item_id", item.getIdItem(),
                "item_image_id", item.getFkIcon(), "item_title", item.getTitle(), "item_desc", item.getDescription());
    }

    /** A custom item of the type that a row of the table uses cannot be deleted. */
    private void assertDeleteRefused(String type, String table, String keyColumn, String itemColumn, String user) {
        ItemDTO item = item(type);
        // The linking row gets a new key of its own, so a repeated table such as "activity" or
        // "location" does not clash across cases.
        ValidatorPartnerTest.use(table, keyColumn, itemColumn, item.getIdItem());
        ItemActivity activity = open(item);
        App.menu(activity).performIdentifierAction(R.id.action_delete, 0);
        assertEquals("This item is used by " + user + " and cannot be deleted", ShadowToast.getTextOfLatestToast());
        // A refusal must leave the screen open; a finishing activity would mean the delete went
        // ahead.
        assertFalse(activity.isFinishing());
    }
}
