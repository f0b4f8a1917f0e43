/*
 * Drives SettingsActivity from main's options menu. It covers the values that turn on local login,
 * backup and restore of the database, and reset to the seed rows. The helpers tap preference rows
 * by key, type into text preferences, answer the latest dialog and read the database back, either
 * as partner names or as row counts per table. Each test ends on the result code or on the screen
 * main shows once the settings close.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.dto.FindPartnerDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * counts reads these tables in this order, so two count lists compare table by table.
     */
    private static final String[] TABLES = {"partner", "item", "event", "favorite_event", "goal", "icon", "image", "info"};

    @Test
    public void valuesWrittenInSettingsTurnOnTheLocalLogin() {
        MainActivity main = App.launchMain();
        SettingsActivity settings = openSettings(main);
        // In this setup the import preference is absent and the wear preference is disabled.
        assertNull(settings.findPreference("settingImportBackup"));
        assertFalse(settings.findPreference("settingWearDevice").isEnabled());

        // Local auth is turned on first and then both credentials are written. The user name
        // summary shows the value, while the password summary shows only a fixed message.
        click(settings, "settingUseLocalAuth");
        type(settings, "settingUserName", "me@example.org");
        type(settings, "settingPassword", "s3cret");
        assertEquals("me@example.org", settings.findPreference("settingUserName").getSummary());
        assertEquals(settings.getString(R.string.setting_password_msg_full), settings.findPreference("settingPassword").getSummary());
        // Sharing partner data asks for confirmation, and the preference is stored as true only
        // after the positive button.
        click(settings, "settingSharedPartnerSex");
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.alertd_barcode_view_partner), ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) warning).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertTrue(prefs.getBoolean("settingSharedPartnerSex", false));

        settings.onBackPressed();
        // 901 is the result code expected after these changes. Back in main, a fresh launch then
        // goes to login with the user name filled in.
        assertEquals(901, shadowOf(settings).getResultCode());
        App.returnResult(main, settings);
        LoginActivity login = App.follow(App.launch(), LoginActivity.class);
        assertEquals("me@example.org", ((TextView) login.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void backupThenRestoreGivesBackTheRows() {
        MainActivity main = App.launchMain();
        SettingsActivity settings = openSettings(main);
        // A restore before any backup exists fails with the backup error toast.
        click(settings, "settingRestore");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.error_toast_db_file_backup)));

        addPartner(main, "Ann");
        // Backup writes a dump file under external storage, and the later restore rolls the
        // partners back to that state.
        click(settings, "settingBackup");
        assertEquals(main.getString(R.string.message_toast_db_dump_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MySexbook/backup/dump_sexbook_v3.data").isFile());
        addPartner(main, "Bob");
        click(settings, "settingRestore");
        // Cancelling the restore keeps Bob, and confirming it drops him.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Me", "Ann", "Bob"), partnerNames(main));
        click(settings, "settingRestore");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.message_toast_db_restore_ok)));
        assertEquals(Arrays.asList("Me", "Ann"), partnerNames(main));

        settings.onBackPressed();
        // 902 is the result code expected after a backup and a restore.
        assertEquals(902, shadowOf(settings).getResultCode());
    }

    @Test
    public void resetLeavesTheSeedRowsAndRedisplaysTheStoredPage() {
        MainActivity main = App.launchMain();
        // The seed counts are taken before any change, so after reset each table must match them
        // again.
        List<Long> seed = counts(main);
        addPartner(main, "Ann");
        SQLiteWItem items = new SQLiteWItem(main);
        // A custom item is inserted straight through the DAO, so reset has more than partners to
        // remove.
        ItemDTO item = items.getEmptyItem(true);
        item.setIdItem(OpenDB.getUniqueID());
        item.setType("activity");
        item.setTitle("Mine");
        items.insertNewItem(item);
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(drawer);
        shadowOf(drawer).performItemClick(Constants.ID_NAVMENU_PARTNER);
        App.idle(1000);
        int rows = partnerRows(main);

        SettingsActivity settings = openSettings(main);
        click(settings, "settingReset");
        // Cancel leaves Ann in place. Confirm brings every table in TABLES back to its seed count.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Me", "Ann"), partnerNames(main));
        click(settings, "settingReset");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(seed, counts(main));
        assertEquals(Arrays.asList("Me"), partnerNames(main));

        settings.onBackPressed();
        App.returnResult(main, settings);
        // After the settings close main redisplays the partner page, now one row shorter because
        // Ann is gone.
        assertEquals(main.getResources().getStringArray(R.array.nav_drawer_items)[Constants.ID_NAVMENU_PARTNER], main.getSupportActionBar().getTitle());
        assertEquals(rows - 1, partnerRows(main));
    }

    private static SettingsActivity openSettings(MainActivity main) {
        App.menu(main).performIdentifierAction(R.id.action_settings, 0);
        return App.follow(main, SettingsActivity.class);
    }

    /** A tap on the row of the preference in the settings list. */
    private static void click(SettingsActivity settings, String key) {
        // The root adapter's items are compared by identity with the preference for the key, and
        // the matching list position is clicked.
        ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == settings.findPreference(key)) {
                shadowOf(settings.getListView()).performItemClick(i);
                App.idle(100);
                return;
            }
        }
        // A key with no row fails the test instead of passing silently.
        throw new AssertionError("no row " + key);
    }

    private static void type(SettingsActivity settings, String key, String text) {
        // The click opens the text preference's dialog, and its positive button stores the typed
        // text. This dialog is the platform AlertDialog, unlike the support one that answer
        // handles.
        click(settings, key);
        ((EditTextPreference) settings.findPreference(key)).getEditText().setText(text);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(100);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        App.idle(100);
    }

    /**
     * Inserts straight through the DAO, without using the screens, and sets a gender on the new
     * partner.
     */
    private static void addPartner(MainActivity main, String name) {
        SQLiteWPartner partners = new SQLiteWPartner(main);
        PartnerDTO partner = partners.getEmptyPartner();
        partner.setName(name);
        partner.setFkSexGender(Constants.UUID_GENDER_FEMALE);
        partners.insertNewPartner(partner);
    }

    private static List<String> partnerNames(MainActivity main) {
        List<String> names = new ArrayList<>();
        // An empty FindPartnerDTO lists the partners in the order the assertions expect, with Me
        // first.
        for (PartnerDTO partner : new SQLiteWPartner(main).getListPartner(new FindPartnerDTO())) {
            names.add(partner.getName());
        }
        return names;
    }

    private static int partnerRows(MainActivity main) {
        return ((ListView) main.findViewById(R.id.list_of_item)).getAdapter().getCount();
    }

    private static List<Long> counts(MainActivity main) {
        SQLiteDatabase db = OpenDB.openDB(main);
        List<Long> counts = new ArrayList<>();
        for (String table : TABLES) {
            // queryNumEntries counts a table's rows, and the counts are kept in TABLES order.
            counts.add(DatabaseUtils.queryNumEntries(db, table));
        }
        return counts;
    }
}
