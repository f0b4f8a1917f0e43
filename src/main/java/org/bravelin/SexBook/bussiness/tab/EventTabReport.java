/*
 * Supplies the report tab of an event screen: on attach it keeps the host EventActivity and its
 * application context, and on view creation it inflates the report layout and hides the soft
 * keyboard. The host must be an EventActivity, because onAttach casts to it.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.EventActivity;
import org.bravelin.SexBook.utils.ViewUtils;

/**
 * It is responsible for managing the activity events.
 * <p/>
 * <p/>
 * Activity Event Report Tab
 *
 */

public class EventTabReport extends Fragment {

    private Context context;

    private EventActivity eventActivity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        eventActivity = (EventActivity) activity;
        context = eventActivity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_event_report, container, false);

        ViewUtils.hideKeyboard(eventActivity);

        return view;
    }


    private Boolean isViewEnabled() {
        // True only when the host event's action string is "action_mod" or "action_add".
        return eventActivity.getEvent().getAction().equals("action_mod") || eventActivity.getEvent().getAction().equals("action_add");
    }
}
