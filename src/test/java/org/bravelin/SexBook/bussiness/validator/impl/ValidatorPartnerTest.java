/*
 * Tests the partner screen's checks on save and on delete. The save test fills one field at a time
 * on the DTO the activity edits and expects a new required-field toast at each step: name, gender,
 * then the two dates, which must be set together or left out together. The delete test links
 * partners to an event, a favourite and goals, and expects a refusal naming what uses them; a
 * partner used nowhere gets the confirmation dialog instead. use() writes bare linking rows and is
 * shared with ValidatorItemTest.
 */
package org.bravelin.SexBook.bussiness.validator.impl;

import android.content.ContentValues;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.utils.CalendarUtils;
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
public class ValidatorPartnerTest {

    @Test
    public void saveNeedsNameGenderAndBothDatesOrNone() {
        // An empty item_id with "action_add" gives a blank partner. getPartner returns the object
        // that save reads, so the setters below take effect without touching the views.
        PartnerActivity activity = App.open(PartnerActivity.class, "action", "action_add", "item_id", "");
        PartnerDTO partner = activity.getPartner();
        assertSaveRefused(activity, "The field \"Name\" is required");
        partner.setName("Anna");
        assertSaveRefused(activity, "The field \"Gender\" is required");
        partner.setFkSexGender(Constants.UUID_GENDER_FEMALE);
        // A "to" date alone is refused with the message about the missing "since" date.
        partner.setToDate(CalendarUtils.getToday());
        assertSaveRefused(activity, "The field \"Together since\" is required");
        // The reverse is then tried: a "from" date alone is refused too, so either date on its own
        // fails.
        partner.setToDate(null);
        partner.setFromDate(CalendarUtils.getToday());
        assertSaveRefused(activity, "The field \"Together until\" is required");
        // With both dates set, save passes and the activity finishes.
        partner.setToDate(CalendarUtils.getToday());
        App.menu(activity).performIdentifierAction(R.id.action_save, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteIsRefusedWhileEventsFavouritesOrGoalsUseThePartner() {
        PartnerDTO inEvent = App.partner("Anna", Constants.UUID_GENDER_FEMALE);
        // App.event ties the partner to a real event, 21:00 to 21:30 today, rather than to a bare
        // row.
        App.event(CalendarUtils.getToday().toString(), null, "2100", "2130", inEvent.getIdPartner());
        assertDeleteRefused(inEvent, "an event");
        assertDeleteRefused("r_favorite_event_partner", "fk_favorite_event", "fk_partner", "a favourite event");
        // A goal can name the partner in fk_partner or in fk_type_item; both are refused as "a
        // goal".
        assertDeleteRefused("goal", "id_goal", "fk_partner", "a goal");
        assertDeleteRefused("goal", "id_goal", "fk_type_item", "a goal");

        ShadowToast.reset();
        // Eve is linked to nothing, so delete must not be refused.
        PartnerActivity free = App.open(PartnerActivity.class, "action", "action_del", "item_id", App.partner("Eve", Constants.UUID_GENDER_FEMALE).getIdPartner());
        App.menu(free).performIdentifierAction(R.id.action_delete, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        // A showing dialog means delete asks for confirmation; no toast means it was not refused.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void assertSaveRefused(PartnerActivity activity, String toast) {
        App.menu(activity).performIdentifierAction(R.id.action_save, 0);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static void assertDeleteRefused(String table, String keyColumn, String partnerColumn, String user) {
        // A new partner on each call, so each case tests only its own link.
        PartnerDTO partner = App.partner("Bob", Constants.UUID_GENDER_MALE);
        use(table, keyColumn, partnerColumn, partner.getIdPartner());
        assertDeleteRefused(partner, user);
    }

    private static void assertDeleteRefused(PartnerDTO partner, String user) {
        PartnerActivity activity = App.open(PartnerActivity.class, "action", "action_del", "item_id", partner.getIdPartner());
        App.menu(activity).performIdentifierAction(R.id.action_delete, 0);
        // The message names the kind of user passed in, such as "an event" or "a goal".
        assertEquals("This partner is used by " + user + " and cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** A row of the table (a new key) that refers to the id in the column. */
    static void use(String table, String keyColumn, String column, String id) {
        // Only the row's own key and the referring column are set; any other column takes its
        // table default.
        ContentValues values = new ContentValues();
        values.put(keyColumn, OpenDB.getUniqueID());
        values.put(column, id);
        // Inserts through OpenDB on the application context, the same database the activities
        // open.
        OpenDB.openDB(RuntimeEnvironment.getApplication()).insert(table, null, values);
    }
}
