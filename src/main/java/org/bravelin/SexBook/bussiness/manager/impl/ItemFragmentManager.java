/*
 * Drives the list screen for one item type inside MainActivity, set by the type string passed to
 * the constructor. goFragment shows the add button when isVisibleFAB finds the custom-item count
 * below that type's license limit. startListView then loads items and icons from the database and
 * wires scroll, tap and divider behaviour. Taps, the add button and the chooser dialog all end in
 * goAction, which opens ItemActivity for a result with the item's fields packed as extras. The
 * four license records are read once at construction, but the custom-item count is queried on
 * every check.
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
import org.bravelin.SexBook.bussiness.activity.ItemActivity;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.bussiness.manager.IFragmentItemManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.dto.ItemDTO;
import org.bravelin.SexBook.integration.dao.dto.LicenseDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.bravelin.SexBook.presentation.adapter.ListItemAdapter;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;

public class ItemFragmentManager extends AManager
        implements IFragmentItemManager {

    private Context context;
    private MainActivity mainActivity;

    private String itemType;
    private SQLiteDatabase connectDB;
    private SQLiteWItem sqLiteWItem;
    private SQLiteWIcon sqLiteWIcon;

    /**
     * Set by goFragment when the add button is shown; startListView attaches the scroll listener
     * only if it is true.
     */
    private Boolean enabledFabScrool = false;

    /**
     * Per-type limits, looked up once in the constructor from license functionalities 500, 600,
     * 700 and 800 and not refreshed afterwards.
     */
    private LicenseDTO licenseActivity;
    private LicenseDTO licensePosition;
    private LicenseDTO licenseLocation;
    private LicenseDTO licenseGadget;

    public ItemFragmentManager(MainActivity mainActivity, String strType) {
        this.context = mainActivity.getApplicationContext();
        this.mainActivity = mainActivity;
        this.itemType = strType;

        connectDB = OpenDB.openDB(context);
        sqLiteWItem = new SQLiteWItem(context, connectDB);
        sqLiteWIcon = new SQLiteWIcon(context, connectDB);

        LicenseManager licenseManager = new LicenseManager(mainActivity);
        licenseActivity = licenseManager.getLicenseFunctionality(500);
        licensePosition = licenseManager.getLicenseFunctionality(600);
        licenseLocation = licenseManager.getLicenseFunctionality(700);
        licenseGadget =licenseManager.getLicenseFunctionality(800);
    }

    @Override
    public void goFragment() {
        if (isVisibleFAB()) {
            FabInit(mainActivity, R.mipmap.fab_add, View.VISIBLE);
            enabledFabScrool =true;
        }
        startListView();
    }

    @Override
    public void FabActionExec() {
        // The empty item only supplies the extras that goAction sends in add mode.
        ItemDTO itemDTO = sqLiteWItem.getEmptyItem(true);
        goAction(itemDTO, "action_add");

        // The count is read again, so the button reappears only while another custom item is still
        // allowed.
        if (isVisibleFAB()) {
            FabShowDelay(mainActivity, Main.FAB_DELAY_TIME);
        }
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
                    // Only the main button hides when scrolled past the first row; this screen
                    // sets up no secondary button.
                    if (firstVisibleItem > 0) {
                        FabHide(mainActivity);
                    } else {
                        FabShow(mainActivity);
                    }
                }
            });
        }
        final ArrayList<ItemDTO> listItem = sqLiteWItem.getListItem(itemType);
        final ArrayList<IconDTO> listIcon = sqLiteWIcon.getListIcon();

        listView.setAdapter(new ListItemAdapter(context, this, listItem, listIcon));
        listView.setClickable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemDTO itemDTO = listItem.get(position);
                // User-created (custom) items open for modification, and built-in items open
                // read-only.
                if (itemDTO.getIsCustom()) {
                    goAction(itemDTO, "action_mod");
                } else {
                    goAction(itemDTO, "action_view");
                }
            }
        });

        View list_of_item_dividers = mainActivity.findViewById(R.id.list_of_item_dividers);
        // The divider shows only when there is at least one row; INVISIBLE keeps the space it
        // takes in the layout.
        if (listItem.size() > 0) {
            list_of_item_dividers.setVisibility(View.VISIBLE);
        } else {
            list_of_item_dividers.setVisibility(View.INVISIBLE);
        }
    }

    public void choiseAction(final ItemDTO itemDTO) {
        // vmd_choise maps index 1 to modify, 2 to delete, and 0 or any other index to view.
        new DialogSingleChoise(mainActivity, R.string.alertd_title_select_action, R.mipmap.alertd_crud, R.array.vmd_choise) {
            @Override
            public void singleChoiseSelected(int index) {
                String action;
                switch (index) {
                    case 1:
                        action = "action_mod";
                        break;
                    case 2:
                        action = "action_del";
                        break;
                    default:
                        action = "action_view";
                        break;
                }

                goAction(itemDTO, action);
            }
        };
    }

    /**
     * Packs the type, action and the item's id, icon, title and description into the intent. The
     * result returns to mainActivity under ACTIVITY_REQUEST_ITEM.
     */
    private void goAction(ItemDTO itemDTO, String action) {
        Intent intent = new Intent(mainActivity, ItemActivity.class);
        intent.putExtra("type", itemType);
        intent.putExtra("action", action);
        intent.putExtra("item_id", itemDTO.getIdItem());
        intent.putExtra("item_image_id", itemDTO.getFkIcon());
        intent.putExtra("item_title", itemDTO.getTitle());
        intent.putExtra("item_desc", itemDTO.getDescription());
        mainActivity.startActivityForResult(intent, Constants.ACTIVITY_REQUEST_ITEM);
    }

    /**
     * Type matching ignores case, and an unknown type never shows the button. For example,
     * "gadget" with 3 custom items and a gadget limit of 3 gives 3 < 3, which is false, so there
     * is no button.
     */
    private boolean isVisibleFAB(){
        int numItemCustom = sqLiteWItem.getNumItemCustom(itemType);

        if (itemType.equalsIgnoreCase("activity") && numItemCustom < licenseActivity.getItemMax()) {
            return true;
        }
        if (itemType.equalsIgnoreCase("position") && numItemCustom < licensePosition.getItemMax()) {
            return true;
        }
        if (itemType.equalsIgnoreCase("location") && numItemCustom < licenseLocation.getItemMax()) {
            return true;
        }
        if (itemType.equalsIgnoreCase("gadget") && numItemCustom < licenseGadget.getItemMax()) {
            return true;
        }
        
        return false;
    }

}
