/*
 * Shows the goals page inside MainActivity and reloads it once when a stored flag asks for it.
 * Attaching clears the WA_RET_GOAL_QRCODE flag. Each resume checks the flag; if it is set, the
 * flag is removed and MainActivity is told to display the goals entry again. View creation sets
 * the toolbar text, inflates the list layout and posts a GoalFragmentManager fill half a second
 * later, which onDestroyView cancels if it is still pending.
 */
package org.bravelin.SexBook.bussiness.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.manager.impl.GoalFragmentManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.libs.DebugLib;
import org.bravelin.SexBook.libs.StorageLib;

public class GoalFragment extends Fragment {

    private MainActivity mainActivity;
    private Context context;
    private GoalFragmentManager fragmentClass;
    private Integer ID_NAVMENU;
    private Handler handler;
    private Runnable runnable;

    public GoalFragment() { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        context = mainActivity.getApplicationContext();
        ID_NAVMENU = Constants.ID_NAVMENU_GOALS;

        // The flag is cleared on every attach, so a value left from an earlier visit cannot
        // trigger the reload in onResume the first time this page appears.
        StorageLib.delStorage(context, "WA_RET_GOAL_QRCODE");
    }


    @Override
    public void onResume() {
        super.onResume();

        // check storage to return to qrcode
        if (StorageLib.getStorageBoolean(context, "WA_RET_GOAL_QRCODE", false)) {
            // The flag is removed before displayView. Then, if that call brings this page back,
            // its next onResume finds the flag false and does not reload again.
            StorageLib.delStorage(context, "WA_RET_GOAL_QRCODE");
            mainActivity.displayView(Constants.ID_NAVMENU_GOALS);

            DebugLib.debugLog("PartnerFragment", "onResume", "E qui ho ripreso conoscenza");
        }
    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set current title
        Toolbar toolbar = (Toolbar) mainActivity.findViewById(R.id.toolbar);
        if(toolbar != null) {
            String[] items = context.getResources().getStringArray(R.array.nav_drawer_items);
            // ID_NAVMENU must index the drawer names; index 5 gives the sixth string.
            String title = items[ID_NAVMENU];
            toolbar.setNavigationIcon(R.mipmap.actionbar_drawer);
            toolbar.setTitle(title);
            toolbar.setSubtitle(context.getResources().getString(R.string.activity_subtitle_goal));
        }

        View rootView = inflater.inflate(R.layout.fragment_list, container, false);


        // The manager receives the activity, not the application context.
        fragmentClass = new GoalFragmentManager(mainActivity);
        runnable = new Runnable() {

            @Override
            public void run() {
                fragmentClass.goFragment();
            }
        };
        handler = new Handler();
        // The handler is bound to the main thread, so goFragment runs there about 500 ms after
        // rootView has been returned.
        handler.postDelayed(runnable, 500);

        return rootView;
    }

    /** A page left before its delayed fill runs is not filled. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(runnable);
    }

}
