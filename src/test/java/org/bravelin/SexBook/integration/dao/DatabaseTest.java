/*
 * Checks the SQLite schema that OpenDB creates and upgrades, and a round trip of a partner through
 * SQLiteWPartner. The first test counts the seed rows of a new database. The second makes it look
 * like a version-1 database by dropping two tables and lowering the version, then reopens it. The
 * third writes a partner and reads it back by id. count wraps DatabaseUtils.queryNumEntries and
 * partners filters by partner type.
 */
package org.bravelin.SexBook.integration.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.dto.FindPartnerDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWInfo;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void openDbCreatesTheSchemaWithItsSeedRows() {
        SQLiteDatabase db = OpenDB.openDB(context);

        // 3 is the version a new database is created at, and the one the upgrade test expects to
        // reach.
        assertEquals(3, db.getVersion());
        // Creation stores an app id in the info table, 36 characters long.
        assertEquals(36, new SQLiteWInfo(context, db).getIdApp().length());
        ArrayList<PartnerDTO> myself = partners(db, Constants.PARTNER_TYPE_MYSEL);
        // Exactly one partner of the "myself" type is seeded, named from the string resource.
        assertEquals(1, myself.size());
        assertEquals(context.getString(R.string.partner_default_myself), myself.get(0).getName());
        assertEquals(6, count(db, "item", "type = 'activity'"));
        assertEquals(5, count(db, "item", "type = 'position'"));
        assertEquals(5, count(db, "item", "type = 'location'"));
        assertEquals(5, count(db, "item", "type = 'gadget'"));
        // None of the 21 seeded items is marked custom.
        assertEquals(0, count(db, "item", "is_custom = 1"));
        assertEquals(2, count(db, "sex_gender", null));
        assertEquals(7, count(db, "contraceptive", null));
        // No events are seeded, so event counts in other tests start from zero.
        assertEquals(0, count(db, "event", null));
    }

    @Test
    public void aVersionOneDatabaseIsUpgradedToTheCurrentSchema() {
        SQLiteDatabase db = OpenDB.openDB(context);
        // Dropping goal and info and setting version 1 means the next open must rebuild both to
        // pass the checks below.
        db.execSQL("DROP TABLE goal");
        db.execSQL("DROP TABLE info");
        db.setVersion(1);
        db.close();

        db = OpenDB.openDB(context);
        assertEquals(3, db.getVersion());
        // The query would fail if the upgraded goal table lacked nickname or type_share; the count
        // of 0 shows the table is new and empty.
        assertEquals(0, count(db, "goal", "nickname IS NOT NULL OR type_share IS NOT NULL"));
        // The rebuilt info table gets a new app id as on creation.
        assertEquals(36, new SQLiteWInfo(context, db).getIdApp().length());
    }

    @Test
    public void aSavedPartnerReadsBack() {
        SQLiteDatabase db = OpenDB.openDB(context);
        SQLiteWPartner sqLiteWPartner = new SQLiteWPartner(context, db);
        PartnerDTO partner = sqLiteWPartner.getEmptyPartner();
        partner.setName("Ann O'Hara");
        partner.setFkSexGender(Constants.UUID_GENDER_FEMALE);
        // Height, email and the favourite-position list are set so that each one's read-back can
        // be checked.
        partner.setHeight(168);
        partner.setEmail("ann@example.org");
        partner.setListFkFavouritePositions(new ArrayList<>(Arrays.asList(Constants.UUID_IMAGE_ITEM_POSITION_DOGGY)));
        sqLiteWPartner.insertNewPartner(partner);

        FindPartnerDTO find = new FindPartnerDTO();
        find.setIdPartner(partner.getIdPartner());
        PartnerDTO read = sqLiteWPartner.getListPartner(find).get(0);
        // the writer swaps apostrophes for backquotes
        assertEquals("Ann O`Hara", read.getName());
        // A partner from getEmptyPartner is of the "other" type.
        assertEquals(Constants.PARTNER_TYPE_OTHER, read.getFlagTypePartner());
        assertEquals(Constants.UUID_GENDER_FEMALE, read.getFkSexGender());
        assertEquals(Integer.valueOf(168), read.getHeight());
        assertEquals("ann@example.org", read.getEmail());
        // ArrayList equality compares order and elements, so the list must come back in the same
        // order.
        assertEquals(partner.getListFkFavouritePositions(), read.getListFkFavouritePositions());
        // Only "other" partners are counted: the seeded "myself" row is left out, giving 1.
        assertEquals(1, (int) sqLiteWPartner.getNumOtherPartner());
    }

    private ArrayList<PartnerDTO> partners(SQLiteDatabase db, String type) {
        FindPartnerDTO find = new FindPartnerDTO();
        find.setFlagTypePartner(type);
        return new SQLiteWPartner(context, db).getListPartner(find);
    }

    private long count(SQLiteDatabase db, String table, String where) {
        // A null where clause counts every row of the table.
        return DatabaseUtils.queryNumEntries(db, table, where);
    }
}
