/*
 * Robolectric tests of the main menu actions. Free slots and credits open dialogs; buying the pro
 * version and rating start ACTION_VIEW links, with a store URI first and a web URL as fallback.
 * The Facebook item prefers its app when that package is installed, and the manual item opens its
 * screen. Two helpers run a menu item and return either the dialog text, after closing the dialog
 * with its positive button, or the data URI of the next started intent.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.activity.ManualActivity;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityManagerTest {

    @Test
    public void freeSlotsShowWhatIsLeftOfEachLimit() {
        MainActivity main = App.launchMain();
        // After one partner is inserted, the free-slots text shows 2 of the 3 partner slots left.
        SQLiteWPartner partners = new SQLiteWPartner(main);
        PartnerDTO partner = partners.getEmptyPartner();
        partner.setName("Ann");
        partner.setFkSexGender(Constants.UUID_GENDER_FEMALE);
        partners.insertNewPartner(partner);
        SQLiteWItem items = new SQLiteWItem(main);
        // Four position items go over the limit of 3, and the free count shows 0 rather than a
        // negative number.
        for (int i = 0; i < 4; i++) {
            ItemDTO item = items.getEmptyItem(true);
            item.setIdItem(OpenDB.getUniqueID());
            item.setType("position");
            items.insertNewItem(item);
        }

        String message = dialogMessage(main, R.id.action_slot_free);
        // The message is made of "Name: free of limit" lines separated by \n, and it ends with the
        // goals line without a trailing newline.
        assertTrue(message, message.contains("Events: 500 of 500\nPartners: 2 of 3\nShared partners: 3 of 3\n"));
        assertTrue(message, message.contains("Custom activities: 3 of 3\nCustom positions: 0 of 3\n"));
        assertTrue(message, message.endsWith("Goals: 3 of 3\nShared goals: 1 of 1"));
    }

    @Test
    public void creditsShowTheirDialog() {
        MainActivity main = App.launchMain();
        assertEquals(main.getString(R.string.alertd_credits_message), dialogMessage(main, R.id.action_credits));
    }

    @Test
    public void buyProAndRateOpenTheStoreOrElseItsWebPage() {
        MainActivity main = App.launchMain();
        assertTrue(App.menu(main).findItem(R.id.action_pro_version).isVisible());
        // Without activity checking, the market URI is started even though nothing handles it.
        assertEquals("market://details?id=org.bravelin.sexbook.pro", openedBy(main, R.id.action_pro_version));
        assertEquals("market://details?id=org.bravelin.sexbook", openedBy(main, R.id.action_vote));

        // With activity checking on, an unresolved intent fails to start, so only URIs handled by
        // the registered browser succeed and the https fallback is taken.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.View");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, web);
        assertEquals("https://play.google.com/store/apps/details?id=org.bravelin.sexbook.pro", openedBy(main, R.id.action_pro_version));
        assertEquals("https://play.google.com/store/apps/details?id=org.bravelin.sexbook", openedBy(main, R.id.action_vote));
    }

    @Test
    public void facebookOpensTheWebPageOrElseTheApp() {
        MainActivity main = App.launchMain();
        assertTrue(openedBy(main, R.id.action_facebook).startsWith("https://www.facebook.com/"));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        assertTrue(openedBy(main, R.id.action_facebook).startsWith("fb://page/"));
    }

    @Test
    public void manualShowsTheManual() {
        MainActivity main = App.launchMain();
        App.menu(main).performIdentifierAction(R.id.action_manual, 0);
        ManualActivity manual = App.follow(main, ManualActivity.class);
        // The manual screen shows its own title and the manual text, and stays open.
        assertEquals(main.getString(R.string.activity_title_manual), manual.getSupportActionBar().getTitle());
        assertEquals(main.getString(R.string.manual_text), ((TextView) manual.findViewById(R.id.txt_manual)).getText().toString());
        assertFalse(manual.isFinishing());
    }

    private static String dialogMessage(MainActivity main, int menuItem) {
        App.menu(main).performIdentifierAction(menuItem, 0);
        // The latest dialog must be the one the menu item opened and must be showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(100);
        assertFalse(dialog.isShowing());
        return message;
    }

    private static String openedBy(MainActivity main, int menuItem) {
        App.menu(main).performIdentifierAction(menuItem, 0);
        // Each call takes one started intent off the queue, so consecutive calls see consecutive
        // starts.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

}
