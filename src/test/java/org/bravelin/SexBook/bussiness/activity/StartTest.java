/*
 * Robolectric tests of how the app starts. Launching shows the calendar for the current month,
 * with a side drawer whose entries swap the content fragment or close the app. When local
 * authentication is switched on in the default shared preferences, a login screen that checks the
 * stored password comes first. If a pro app with a launcher activity is registered in the package
 * manager, the free app hands control to it and answers its backup request. Each test prepares
 * preferences or package-manager state before the first launch, because the launched activities
 * read that state at start-up.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.fragment.CalendarFragment;
import org.bravelin.SexBook.bussiness.fragment.PartnerFragment;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchOpensTheCalendarOfThisMonthAndTheDrawerOpensAPage() {
        MainActivity main = App.launchMain();

        // The calendar fragment is what frame_container holds right after launch, before any
        // drawer choice.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof CalendarFragment);
        DateIntDTO today = CalendarUtils.getToday();
        // getMonth indexes R.array.month directly, and the header text must contain that entry.
        String month = main.getResources().getStringArray(R.array.month)[today.getMonth()];
        assertTrue(((TextView) main.findViewById(R.id.calendar_date_display)).getText().toString().contains(month));
        // 49 cells are 7 day-name header cells plus six weeks of 7 day cells.
        assertEquals(49, ((GridView) main.findViewById(R.id.calendar_grid)).getAdapter().getCount());
        assertTrue(App.menu(main).findItem(R.id.action_change_date).isVisible());

        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        assertEquals(11, drawer.getAdapter().getCount());
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(drawer);
        // Position 2 opens the partner page; the pause lets the fragment swap run before
        // frame_container is checked.
        shadowOf(drawer).performItemClick(2);
        App.idle(1000);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof PartnerFragment);
        // The action bar title becomes the label of the chosen drawer entry.
        assertEquals(main.getResources().getStringArray(R.array.nav_drawer_items)[2], main.getSupportActionBar().getTitle());
        assertFalse(App.menu(main).findItem(R.id.action_change_date).isVisible());

        // The exit entry finishes the activity instead of replacing the fragment.
        shadowOf(drawer).performItemClick(10);
        assertTrue(main.isFinishing());
    }

    @Test
    public void localAuthenticationAsksThePasswordFirst() {
        // commit writes synchronously, so the preferences are in place before launch reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("settingUseLocalAuth", true).putString("settingUserName", "me").putString("settingPassword", "s3cret").commit();
        // With local authentication on, start-up leads to LoginActivity, which prefills the stored
        // user name.
        LoginActivity login = App.follow(App.launch(), LoginActivity.class);
        assertEquals("me", ((TextView) login.findViewById(R.id.username)).getText().toString());

        AutoCompleteTextView password = (AutoCompleteTextView) login.findViewById(R.id.password);
        password.setText("wrong");
        login.findViewById(R.id.login_sign_in_button).performClick();
        // A wrong password puts an error on the field, keeps the login screen open and starts no
        // activity.
        assertEquals(login.getString(R.string.error_incorrect_password), password.getError().toString());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText("s3cret");
        login.findViewById(R.id.login_sign_in_button).performClick();
        // The matching password finishes the login screen and goes on to MainActivity.
        assertTrue(login.isFinishing());
        App.follow(login, MainActivity.class);
    }

    @Test
    public void theFreeAppHandsOverToAnInstalledProApp() {
        ComponentName proSplash = new ComponentName("org.bravelin.sexbook.pro", "org.bravelin.sexbook.pro.SplashActivity");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(proSplash);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(proSplash, launcher);

        Activity splash = App.launch();
        // The free splash finishes and starts exactly one activity, the pro splash; the second
        // read returning null proves that no other activity was started.
        assertTrue(splash.isFinishing());
        assertEquals(proSplash, shadowOf(splash).getNextStartedActivity().getComponent());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // the pro app asks for a backup of this app's data before it restores it
        Activity backup = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("BACKUP", "GOBCK")).setup().get();
        // Launched with BACKUP=GOBCK, the splash dumps the data, shows the success toast, writes
        // the dump file and starts an activity that carries BACKUP=GORST back.
        assertEquals(backup.getString(R.string.message_toast_db_dump_ok), ShadowToast.getTextOfLatestToast());
        // The dump is written under external storage at this fixed relative path.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MySexbook/backup/dump_sexbook_v3.data").isFile());
        assertEquals("GORST", shadowOf(backup).getNextStartedActivity().getStringExtra("BACKUP"));
    }
}
