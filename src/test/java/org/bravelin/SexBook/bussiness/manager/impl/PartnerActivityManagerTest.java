/*
 * Checks that deleting a partner through PartnerActivity takes its id out of the stored statistics
 * choices. Each choice is a comma-separated id list under one StorageLib key, with a comma-space
 * description under a second key. The expected states after deletion are checked key by key.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.DialogInterface;
import android.content.Context;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.libs.StorageLib;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartnerActivityManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deletingAPartnerTakesItOutOfTheStoredStatisticsChoices() {
        // The id of the partner to delete is reused in the stored lists and as item_id.
        String cid = App.partner("Cid", Constants.UUID_GENDER_MALE).getIdPartner();
        store("STATS_LI_0_ID", cid, "STATS_LI__DESC", "Cid");
        // The removed id sits in the middle: "a1,cid,b2" with "Anna, Cid, Bob" should become
        // "a1,b2" with "Anna, Bob".
        store("STATS_LI_1_ID", "a1," + cid + ",b2", "STATS_LI_1_DESC", "Anna, Cid, Bob");
        store("STATS_LI_3_ID", cid, "STATS_LI_3_DESC", "Cid");
        store("STATS_LI_4_ID", "a1," + cid, "STATS_LI_4_DESC", null);
        // A list without the removed id is expected to stay unchanged.
        store("STATS_LI_5_ID", "a1,b2", "STATS_LI_5_DESC", "Anna, Bob");

        // The activity opens in delete mode for cid; the delete item and a positive answer finish
        // it with result 302.
        PartnerActivity activity = App.open(PartnerActivity.class, "action", "action_del", "item_id", cid);
        App.menu(activity).performIdentifierAction(R.id.action_delete, 0);
        App.answer(DialogInterface.BUTTON_POSITIVE);

        assertTrue(activity.isFinishing());
        assertEquals(302, shadowOf(activity).getResultCode());
        assertStored("STATS_LI_0_ID", null, "STATS_LI__DESC", null);
        assertStored("STATS_LI_1_ID", "a1,b2", "STATS_LI_1_DESC", "Anna, Bob");
        assertStored("STATS_LI_3_ID", null, "STATS_LI_3_DESC", null);
        assertStored("STATS_LI_4_ID", null, "STATS_LI_4_DESC", null);
        assertStored("STATS_LI_5_ID", "a1,b2", "STATS_LI_5_DESC", "Anna, Bob");
        // Once the partner row is gone, the lookup returns null.
        assertNull(new SQLiteWPartner(context).getFieldTypePartner(cid));
    }

    private void store(String idKey, String ids, String descKey, String desc) {
        StorageLib.setStorage(context, idKey, ids);
        // A null description is not written, so its key stays absent.
        if (desc != null) {
            StorageLib.setStorage(context, descKey, desc);
        }
    }

    private void assertStored(String idKey, String ids, String descKey, String desc) {
        // Reading with a null default makes null mean the key was removed or never set.
        assertEquals(ids, StorageLib.getStorageString(context, idKey, null));
        assertEquals(desc, StorageLib.getStorageString(context, descKey, null));
    }
}
