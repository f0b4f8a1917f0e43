/*
 * Inflates the geolocation tab of the partner screen and hides the keyboard; it builds no controls
 * and reads no partner data when creating its view.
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
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.utils.ViewUtils;

public class PartnerTabGeoLocal extends Fragment {
    private Context context;
    private PartnerActivity partnerActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PartnerActivity, or this cast throws ClassCastException.
        partnerActivity = (PartnerActivity) activity;
        context = partnerActivity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.tab_partner_geolocal, container, false);
        ViewUtils.hideKeyboard(partnerActivity);
        return view;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
//private method
////////////////////////////////////////////////////////////////////////////////////////////////////
    private Boolean isViewEnabled() {
        // Returns true only for the actions "action_mod" or "action_add"; every other action
        // counts as read-only.
        if (partnerActivity.getPartner().getAction().equals("action_mod") || partnerActivity.getPartner().getAction().equals("action_add")) {
            return true;
        } else {
            return false;
        }
    }

}
