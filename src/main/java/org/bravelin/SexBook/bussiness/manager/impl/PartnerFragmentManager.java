/*
 * Runs the partner screen of the main activity. goFragment checks two license entries against the
 * current partner counts to decide whether to show the primary add button and the secondary
 * barcode-reader button, then fills the list from the database. A tap on the primary button opens
 * the partner editor in add mode. A tap on the secondary button opens the barcode reader if the
 * camera permission allows it, and a tap on a list row opens the editor in modify mode. All of
 * these paths except the reader go through goAction, and goFragment must set enabledFabScrool
 * before it calls startListView.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.BarcodePartnerReaderActivity;
import org.bravelin.SexBook.bussiness.activity.BarcodePartnerViewActivity;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.bussiness.manager.IFragmentManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.dto.PartnerDTO;
import org.bravelin.SexBook.integration.dao.dto.FindPartnerDTO;
import org.bravelin.SexBook.integration.dao.dto.LicenseDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.presentation.adapter.ListPartnerAdapter;

public class PartnerFragmentManager extends AManager implements IFragmentManager {

    private MainActivity mainActivity;
    private LicenseManager licenseManager;
    private Context context;
    private SQLiteDatabase db;
    private SQLiteWPartner sqLiteWPartner;
    /**
     * Becomes true once either button has been shown. Only startListView reads it, to decide
     * whether scrolling should hide and show the buttons.
     */
    private Boolean enabledFabScrool = false;

    public PartnerFragmentManager(MainActivity mainActivity) {
        this.context = mainActivity.getApplicationContext();
        this.mainActivity = mainActivity;
        this.db = OpenDB.openDB(context);
        this.sqLiteWPartner = new SQLiteWPartner(context);
        this.licenseManager = new LicenseManager(mainActivity);
    }

    @Override
    public void goFragment() {
        //FAB
        LicenseDTO mLicenseDTO = licenseManager.getLicenseFunctionality(200);
        // The add button appears only while the license entry is visible and the count is strictly
        // below the limit. For example, with a limit of 5 and 5 other partners already stored, the
        // button stays hidden.
        if (mLicenseDTO.isVisible() && sqLiteWPartner.getNumOtherPartner() < mLicenseDTO.getItemMax()) {
            FabInit(mainActivity, R.mipmap.fab_add, View.VISIBLE);
            enabledFabScrool = true;
        }

        // The same rule for functionality 203, applied to the shared-partner count, controls the
        // barcode-reader button.
        LicenseDTO mLicenseSecDTO = licenseManager.getLicenseFunctionality(203);
        if (mLicenseSecDTO.isVisible() && sqLiteWPartner.getNumSharedPartner() < mLicenseSecDTO.getItemMax()) {
            FabSecInit(mainActivity, R.mipmap.fab_sec_reader_barcode, View.VISIBLE);
            enabledFabScrool = true;
        }

        // Runs after both checks so the list sees the final value of enabledFabScrool.
        startListView();
    }

    @Override
    public void FabSecActionExec() {
        LicenseDTO mLicenseSecDTO = licenseManager.getLicenseFunctionality(203);
        // The reader button is shown again after the configured delay only while the
        // shared-partner limit is still not reached.
        if (mLicenseSecDTO.isVisible() && sqLiteWPartner.getNumSharedPartner() < mLicenseSecDTO.getItemMax()) {
            FabSecShowDelay(mainActivity, Main.FAB_DELAY_TIME);
        }

        // From API 23 the camera permission is checked at run time. If it is not granted, only a
        // toast appears and no permission request is made here. Older versions grant it at
        // install, so the reader opens directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasCameraPermission = context.getPackageManager().checkPermission(Manifest.permission.CAMERA, context.getPackageName());
            if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                Intent mIntent = new Intent(mainActivity, BarcodePartnerReaderActivity.class);
                // The activity is started from the application context, which needs the new-task
                // flag.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } else {
                Toast.makeText(context, R.string.alert_toast_granted_camera, Toast.LENGTH_LONG).show();
            }
        } else {
            Intent mIntent = new Intent(mainActivity, BarcodePartnerReaderActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }

    @Override
    public void FabActionExec() {
        PartnerDTO mPartnerDTO = new PartnerDTO();
        // The empty id goes to the editor together with action_add, so the editor starts with no
        // existing partner.
        mPartnerDTO.setIdPartner("");
        goAction(mPartnerDTO, "action_add");

        // After launching the editor, the add button is shown again after the delay only if the
        // other-partner limit still allows it.
        LicenseDTO mLicenseDTO = licenseManager.getLicenseFunctionality(200);
        if (mLicenseDTO.isVisible() && sqLiteWPartner.getNumOtherPartner() < mLicenseDTO.getItemMax()) {
            FabShowDelay(mainActivity, Main.FAB_DELAY_TIME);
        }
    }

    private void startListView() {
        ListView listView = (ListView) mainActivity.findViewById(R.id.list_of_item);

        if (enabledFabScrool) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Any scroll that moves the first row out of view hides both buttons, and
                    // returning to the top shows them again.
                    if (firstVisibleItem > 0) {
                        FabHide(mainActivity);
                        FabSecHide(mainActivity);
                    } else {
                        FabShow(mainActivity);
                        FabSecShow(mainActivity);
                    }
                }
            });
        }

        final FindPartnerDTO findPartnerDTO = new FindPartnerDTO();
        findPartnerDTO.setFlagTypePartner(null);
        final ArrayList<PartnerDTO> listPartner = sqLiteWPartner.getListPartner(findPartnerDTO);
        // This manager is handed to the adapter together with the loaded list.
        ListPartnerAdapter adapter = new ListPartnerAdapter(mainActivity, this, listPartner);
        listView.setAdapter(adapter);

        //Listener
        listView.setClickable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                // The tapped position is remapped before the lookup. Position 1 becomes 0,
                // positions above 2 move down by two (5 becomes 3), and positions 0 and 2 stay as
                // they are.
                if (position == 1) {
                    position = 0;
                } else if (position > 2) {
                    position = position - 2;
                }

                PartnerDTO mPartnerDTO = listPartner.get(position);
                goAction(mPartnerDTO, "action_mod");
            }
        });

        //Dividers
        View divider = mainActivity.findViewById(R.id.list_of_item_dividers);
        // The dividers are visible only when at least one partner was loaded. An empty list makes
        // them invisible but keeps their space.
        if (listPartner.size() > 0) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }
    }

    public void goAction(PartnerDTO mPartnerDTO, String action) {
        // action_share opens the barcode view with the partner's id and name. Any other action,
        // including action_add and action_mod, opens the partner editor.
        if (action.equals("action_share")) {
            Intent mIntent = new Intent(mainActivity, BarcodePartnerViewActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("item_id", mPartnerDTO.getIdPartner());
            mIntent.putExtra("item_title", mPartnerDTO.getName());
            context.startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(mainActivity, PartnerActivity.class);
            mIntent.putExtra("item_id", mPartnerDTO.getIdPartner());
            mIntent.putExtra("action", action);
            // Started from the activity so the result comes back to MainActivity with the request
            // code ACTIVITY_REQUEST_PARTNER.
            mainActivity.startActivityForResult(mIntent, Constants.ACTIVITY_REQUEST_PARTNER);
        }
    }
}
