/*
 * Runs the favorites list shown inside MainActivity. The constructor opens its own connection and
 * builds the favorite and icon DAOs on it. goFragment is the entry point: it shows the add button
 * when license functionality 400 allows another favorite, then fills the list. Row taps, choices
 * from the action dialog and the add button all go through goAction, which opens
 * FavoriteEventActivity for a result with the favorite's id and the chosen action.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.FavoriteEventActivity;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.integration.dao.dto.LicenseDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;
import org.bravelin.SexBook.presentation.adapter.ListFavoriteEventAdapter;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;

public class FavoriteEventFragmentManager extends AManager {

    private MainActivity mainActivity;

    private Context context;

    private SQLiteDatabase connectDB;

    private SQLiteWFavoriteEvent sqLiteWFavoriteEvent;

    private SQLiteWIcon sqLiteWIcon;

    private LicenseManager licenseManager;

    /**
     * Set by goFragment before startListView reads it; if false, no scroll listener is attached.
     */
    private Boolean enabledFabScrool = false;

    public FavoriteEventFragmentManager(MainActivity mainActivity) {

        this.context = mainActivity.getApplicationContext();
        this.mainActivity = mainActivity;

        connectDB = OpenDB.openDB(this.context);

        sqLiteWFavoriteEvent = new SQLiteWFavoriteEvent(this.context, connectDB);

        sqLiteWIcon = new SQLiteWIcon(this.context, connectDB);

        licenseManager = new LicenseManager(mainActivity);

    }

    public void goFragment() {

        // The add button appears only when functionality 400 is visible and the number of stored
        // favorites is below its item limit; with a limit of 5 and 5 favorites, there is no
        // button.
        LicenseDTO licenseDTO = licenseManager.getLicenseFunctionality(400);
        if (licenseDTO.isVisible()) {
            if (sqLiteWFavoriteEvent.getNumFavoriteEvent() < licenseDTO.getItemMax()) {
                FabInit(mainActivity, R.mipmap.fab_add, View.VISIBLE);
                enabledFabScrool = true;
            }
        }

        // The list is filled whether or not the add button was enabled.
        startListView();

    }

    public void FabActionExec() {

        // An empty favorite from the DAO supplies the id sent with "action_add".
        goAction(sqLiteWFavoriteEvent.getEmptyFavoriteEvent(), "action_add");
        // The add button is shown again after the delay defined in Main.
        FabShowDelay(mainActivity, Main.FAB_DELAY_TIME);

    }

    private void startListView() {

        final ListView listView = (ListView) mainActivity.findViewById(R.id.list_of_item);

        if (enabledFabScrool) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The button is hidden once the first visible row is past row 0 and shown
                    // again when the list is back at the top.
                    if (firstVisibleItem > 0) {
                        FabHide(mainActivity);
                    } else {
                        FabShow(mainActivity);
                    }
                }
            });
        }

        // Favorites and icons are read fresh on each call, so calling goFragment again reloads the
        // list from the database.
        final ArrayList<FavoriteEventDTO> listFavoriteEvent = sqLiteWFavoriteEvent.getFavoriteEventList();
        final ArrayList<IconDTO> listIcon = sqLiteWIcon.getListIcon();

        // The adapter gets this manager so that its rows can call choiseAction.
        listView.setAdapter(new ListFavoriteEventAdapter(context, this, listFavoriteEvent, listIcon));

        listView.setClickable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes the same list given to the adapter, so a tap opens that
                // favorite for editing.
                FavoriteEventDTO favoriteEventDTO = listFavoriteEvent.get(position);
                goAction(favoriteEventDTO, "action_mod");

            }
        });

    }

    public void choiseAction(final FavoriteEventDTO favoriteEventDTO) {

        // This always uses the three-entry action list with no favorite entry, so unlike the event
        // list no index shift is needed.
        new DialogSingleChoise(mainActivity, R.string.alertd_title_select_action
                , R.mipmap.alertd_crud, R.array.vmd_choise) {

            @Override
            public void singleChoiseSelected(int choiseSelected) {

                String action;

                // 0 means view, 1 modify and 2 delete; any other index falls back to view.
                switch (choiseSelected) {
                    case 0:
                        action = "action_view";
                        break;
                    case 1:
                        action = "action_mod";
                        break;
                    case 2:
                        action = "action_del";
                        break;
                    default:
                        action = "action_view";
                }

                goAction(favoriteEventDTO, action);

            }

        };

    }

    /**
     * The result arrives in MainActivity under Constants.ACTIVITY_REQUEST_FAVORITE_EVENT.
     */
    private void goAction(FavoriteEventDTO favoriteEventDTO, String action) {

        Intent favoriteEventActivity = new Intent(mainActivity, FavoriteEventActivity.class);
        favoriteEventActivity.putExtra("action", action);
        favoriteEventActivity.putExtra("item_id", favoriteEventDTO.getIdFavoriteEvent());
        mainActivity.startActivityForResult(favoriteEventActivity, Constants.ACTIVITY_REQUEST_FAVORITE_EVENT);

    }

}
