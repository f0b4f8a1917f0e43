/*
 * Shows the activity list page inside MainActivity. On attach it records the drawer index. On view
 * creation it sets the shared toolbar's title and subtitle, inflates the generic list layout and
 * schedules an ItemFragmentManager to fill the page half a second later. The handler and runnable
 * fields carry that pending fill from onCreateView, which posts it, to onDestroyView, which
 * cancels it.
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
import org.bravelin.SexBook.bussiness.manager.impl.ItemFragmentManager;
import org.bravelin.SexBook.conf.Constants;

public class ActivityFragment extends Fragment {

    private MainActivity mainActivity;
    private Context context;
    private ItemFragmentManager fragmentClass;
    private Integer ID_NAVMENU;
    private Handler handler;
    private Runnable runnable;

    public ActivityFragment() { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity. The application
        // context kept beside it is used only to read resources.
        mainActivity = (MainActivity) activity;
        context = mainActivity.getApplicationContext();
        ID_NAVMENU = Constants.ID_NAVMENU_ACTIVITY;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set current title
        Toolbar toolbar = (Toolbar) mainActivity.findViewById(R.id.toolbar);
        if(toolbar != null) {
            String[] items = context.getResources().getStringArray(R.array.nav_drawer_items);
            // ID_NAVMENU indexes the drawer item names and must be below the array length; with
            // index 2 the title is the third string.
            String title = items[ID_NAVMENU];
            toolbar.setNavigationIcon(R.mipmap.actionbar_drawer);
            toolbar.setTitle(title);
            toolbar.setSubtitle(context.getResources().getString(R.string.activity_subtitle_activity));
        }

        View rootView = inflater.inflate(R.layout.fragment_list, container, false);

        // The gadget, location and position pages build the same manager class, passing their own
        // strings in place of "activity".
        fragmentClass = new ItemFragmentManager(mainActivity,"activity");
        runnable = new Runnable() {

            @Override
            public void run() {
                fragmentClass.goFragment();
            }
        };
        handler = new Handler();
        // The Handler is bound to the main thread's looper, so goFragment runs there about 500 ms
        // later, only after this method has returned rootView.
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
