/*
 * Drives the goal list screen inside MainActivity. goFragment checks two licenses against the
 * stored goal counts to decide whether the add button and the barcode-reader button appear, then
 * startListView fills the list from the database and wires its scroll and tap handlers. Taps, the
 * chooser dialog and the add button all end in goAction, which opens GoalActivity for a result
 * carrying only the action name and goal id. The barcode button opens the reader activity, with a
 * camera permission check on newer Android versions. goFragment must run first, because
 * startListView reads the enabledFabScrool flag it sets to decide whether to attach the scroll
 * listener.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.BarcodeGoalReaderActivity;
import org.bravelin.SexBook.bussiness.activity.GoalActivity;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.integration.dao.dto.LicenseDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;
import org.bravelin.SexBook.presentation.adapter.ListGoalAdapter;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;

public class GoalFragmentManager extends AManager {

    private Context context;
    private MainActivity mainActivity;

    private LicenseManager licenseManager;
    private SQLiteDatabase connectDB;
    private SQLiteWGoal sqLiteWGoal;
    private SQLiteWIcon sqLiteWIcon;

    /**
     * Set true by goFragment when at least one floating button is shown; startListView attaches
     * the hide-on-scroll listener only when it is true.
     */
    private Boolean enabledFabScrool = false;

    public GoalFragmentManager(MainActivity mainActivity) {
        // The application context is used for the database, toasts and activity starts; starting
        // an activity from it needs FLAG_ACTIVITY_NEW_TASK, as FabSecActionExec sets.
        this.context = mainActivity.getApplicationContext();
        this.mainActivity = mainActivity;

        // Both DAOs share this one database connection.
        this.connectDB = OpenDB.openDB(context);
        this.sqLiteWGoal = new SQLiteWGoal(context,connectDB);
        this.sqLiteWIcon = new SQLiteWIcon(context,connectDB);

        this.licenseManager = new LicenseManager(mainActivity);
    }


    public void goFragment() {
        // License functionality 900 gates the add button: it shows only when the license is
        // visible and the stored goal count is below getItemMax. For example, a max of 5 with 5
        // goals keeps it hidden.
        LicenseDTO licenseFunctionality = licenseManager.getLicenseFunctionality(900);
        if (licenseFunctionality.isVisible() && sqLiteWGoal.getNumGoal() < licenseFunctionality.getItemMax()) {
            FabInit(mainActivity, R.mipmap.fab_add, View.VISIBLE);
            enabledFabScrool = true;
        }

        // Functionality 903 applies the same test to shared goals and gates the secondary
        // barcode-reader button.
        LicenseDTO licenseSharedFunctionality = licenseManager.getLicenseFunctionality(903);
        if (licenseSharedFunctionality.isVisible() && sqLiteWGoal.getNumSharedGoal() < licenseSharedFunctionality.getItemMax()) {
            FabSecInit(mainActivity, R.mipmap.fab_sec_reader_barcode, View.VISIBLE);
            enabledFabScrool = true;
        }
        startListView();
    }

    @Override
    public void FabSecActionExec() {
        // The secondary button is shown again after the delay only while the shared-goal limit
        // still allows another one.
        LicenseDTO licenseSharedFunctionality = licenseManager.getLicenseFunctionality(903);
        if (licenseSharedFunctionality.isVisible() && sqLiteWGoal.getNumSharedGoal() < licenseSharedFunctionality.getItemMax()) {
            FabSecShowDelay(mainActivity, Main.FAB_DELAY_TIME);
        }

        // From Android 6.0 (API 23) camera access is a runtime permission, so it is checked before
        // the reader opens. Below that level it is granted at install and the reader opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = mainActivity.getApplicationContext().getPackageManager().checkPermission(Manifest.permission.CAMERA, mainActivity.getApplicationContext().getPackageName());

            if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(mainActivity, BarcodeGoalReaderActivity.class);
                // Required because the start goes through the application context, not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Toast toast = Toast.makeText(context, R.string.alert_toast_granted_camera, Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            Intent intent = new Intent(mainActivity, BarcodeGoalReaderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void FabActionExec() {
        // The blank goal is fetched only so goAction can read its id for the add action.
        final GoalDTO goalDTO = sqLiteWGoal.getEmptyGoal();
        goAction(goalDTO, "action_add");
        FabShowDelay(mainActivity,Main.FAB_DELAY_TIME);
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
                    // firstVisibleItem 0 means the list is at the top. Any further scroll hides
                    // both buttons, and returning to the top shows them again.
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

        final ArrayList<GoalDTO> listItem = sqLiteWGoal.getGoalList();
        final ArrayList<IconDTO> listIcon = sqLiteWIcon.getListIcon();

        // The adapter gets this manager, so rows can call back into it.
        listView.setAdapter(new ListGoalAdapter(context, this, listItem, listIcon));
        listView.setClickable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listItem, the same list given to the adapter. Shared goals
                // (non-null typeShare) open read-only, and the user's own goals open for
                // modification.
                GoalDTO goalDTO = listItem.get(position);
                if (goalDTO.getTypeShare() != null) {
                    goAction(goalDTO, "action_view");
                } else {
                    goAction(goalDTO, "action_mod");
                }
            }
        });

    }

    public void choiseAction(final GoalDTO goalDTO) {
        // Shared goals get the vd_choise list, where index 1 deletes and any other index views.
        // Own goals get vmd_choise, where 1 modifies, 2 deletes and 0 or anything else views.
        if (goalDTO.getTypeShare()!=null) {
            new DialogSingleChoise(mainActivity, R.string.alertd_title_select_action, R.mipmap.alertd_crud, R.array.vd_choise) {
                @Override
                public void singleChoiseSelected(int index) {
                    String action;
                    switch (index) {
                        case 1:
                            action = "action_del";
                            break;
                        default:
                            action = "action_view";
                            break;
                    }

                    goAction(goalDTO, action);
                }
            };
        }else{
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

                    goAction(goalDTO, action);
                }
            };
        }
    }

    /**
     * Only the action name and goal id go into the intent. The result returns to mainActivity
     * under ACTIVITY_REQUEST_GOALS.
     */
    private void goAction(GoalDTO goalDTO, String action){
        Intent intent = new Intent(mainActivity, GoalActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("item_id", goalDTO.getIdGoal());
        mainActivity.startActivityForResult(intent, Constants.ACTIVITY_REQUEST_GOALS);
    }
}
