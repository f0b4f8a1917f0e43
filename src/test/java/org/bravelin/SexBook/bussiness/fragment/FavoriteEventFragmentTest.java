/*
 * Robolectric tests of the favourites page, reached through drawer entry 3. One test walks one
 * favourite through add, validation, edit, read-only view and delete; another shows the add button
 * hiding once three favourites exist. FavoriteEventActivity is started for result with request
 * code 400 and returns 401 or 402. App.returnResult hands that result back to MainActivity, and
 * the list count is read only after it. Database effects are checked with SQL through App.query,
 * including rows in the position link table.
 */
package org.bravelin.SexBook.bussiness.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.bravelin.SexBook.App;
import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.FavoriteEventActivity;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoriteEventFragmentTest {

    @Test
    public void favouritesPageAddsModifiesViewsAndDeletesAFavourite() {
        MainActivity main = favourites();
        App.press(main.findViewById(R.id.fabButton));
        // The fab starts the editor for result with request code 400 and action "action_add".
        assertEquals(400, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        FavoriteEventActivity favourite = App.follow(main, FavoriteEventActivity.class);
        assertEquals("action_add", favourite.getIntent().getStringExtra("action"));
        // Saving with both titles empty toasts the missing favourite title; with that title
        // filled, the toast names the missing event title, and the editor stays open.
        save(favourite);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(favourite.getString(R.string.tab_favorite_event__textTitleFavoriteEvent)));
        ((EditText) favourite.findViewById(R.id.edt_tab_favorite_event_title_favorite)).setText("Quickie");
        save(favourite);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(favourite.getString(R.string.tab_favorite_event__textTitle)));
        assertFalse(favourite.isFinishing());
        ((EditText) favourite.findViewById(R.id.edt_tab_favorite_event_title)).setText("Morning");
        ((ViewPager) favourite.findViewById(R.id.viewPagerEvent)).setCurrentItem(1);
        App.idle(100);
        favourite.findViewById(R.id.chk_tab_event_use_extra_power).performClick();
        favourite.findViewById(R.id.cmb_tab_event_positions).performClick();
        App.choose(0, 1);
        save(favourite);
        // 402 is the result code of a successful save.
        assertEquals(402, shadowOf(favourite).getResultCode());
        // The row is found by both titles and the extra-power flag, and its id keys the position
        // links.
        String id = App.query("select id_favorite_event from favorite_event where title_favorite_event = 'Quickie' and title = 'Morning' and use_extra_power = 1").get(0);
        assertEquals(2, App.query("select * from r_favorite_event_position where fk_favorite_event = ?", id).size());
        App.returnResult(main, favourite);
        ListView list = (ListView) main.findViewById(R.id.list_of_item);
        assertEquals(1, list.getAdapter().getCount());

        // Tapping a row opens the editor with "action_mod", and the saved change replaces the
        // title, so only "Evening" remains.
        shadowOf(list).performItemClick(0);
        favourite = App.follow(main, FavoriteEventActivity.class);
        assertEquals("action_mod", favourite.getIntent().getStringExtra("action"));
        ((EditText) favourite.findViewById(R.id.edt_tab_favorite_event_title)).setText("Evening");
        save(favourite);
        assertEquals(Arrays.asList("Evening"), App.query("select title from favorite_event"));
        App.returnResult(main, favourite);

        // The row menu offers 3 entries. Entry 0 opens the favourite read-only: save is hidden,
        // the title is disabled, and going back returns 401.
        favourite = App.rowMenu(main, 0, FavoriteEventActivity.class);
        assertEquals(3, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        assertFalse(App.menu(favourite).findItem(R.id.action_save).isVisible());
        assertFalse(favourite.findViewById(R.id.edt_tab_favorite_event_title).isEnabled());
        favourite.onBackPressed();
        assertEquals(401, shadowOf(favourite).getResultCode());
        App.returnResult(main, favourite);

        // Row-menu entry 2 deletes the favourite after confirmation, removing its position links
        // as well and returning 402.
        favourite = App.rowMenu(main, 2, FavoriteEventActivity.class);
        App.menu(favourite).performIdentifierAction(R.id.action_delete, 0);
        App.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(402, shadowOf(favourite).getResultCode());
        assertEquals(0, App.query("select * from favorite_event").size());
        assertEquals(0, App.query("select * from r_favorite_event_position").size());
        App.returnResult(main, favourite);
        assertEquals(0, ((ListView) main.findViewById(R.id.list_of_item)).getAdapter().getCount());
    }

    @Test
    public void addButtonStopsAtTheThirdFavourite() {
        // Two favourites are written straight through the DAO before launch, so the fab is still
        // visible when the page opens.
        SQLiteWFavoriteEvent favourites = new SQLiteWFavoriteEvent(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"One", "Two"}) {
            FavoriteEventDTO favourite = favourites.getEmptyFavoriteEvent();
            favourite.setTitleFavoriteEvent(name);
            favourite.setTitle(name);
            favourites.insertNewFavoriteEvent(favourite);
        }
        MainActivity main = favourites();
        App.press(main.findViewById(R.id.fabButton));
        FavoriteEventActivity third = App.follow(main, FavoriteEventActivity.class);
        ((EditText) third.findViewById(R.id.edt_tab_favorite_event_title_favorite)).setText("Three");
        ((EditText) third.findViewById(R.id.edt_tab_favorite_event_title)).setText("Three");
        save(third);
        App.returnResult(main, third);
        // With the third favourite saved, the list holds 3 rows and the fab becomes INVISIBLE,
        // which matches the limit of 3 in LicenseManagerTest.
        assertEquals(3, ((ListView) main.findViewById(R.id.list_of_item)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fabButton).getVisibility());
    }

    private static MainActivity favourites() {
        // Opens drawer entry 3 and checks that the favourite fragment and a visible fab are in
        // place before the test goes on.
        MainActivity main = App.launchMain();
        shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(3);
        App.idle(1000);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof FavoriteEventFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabButton).getVisibility());
        return main;
    }

    private static void save(FavoriteEventActivity favourite) {
        // Saves through the menu item, then pauses so that the toast or the finish takes effect.
        App.menu(favourite).performIdentifierAction(R.id.action_save, 0);
        App.idle(100);
    }
}
