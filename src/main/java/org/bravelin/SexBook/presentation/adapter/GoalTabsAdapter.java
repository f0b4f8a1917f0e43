/*
 * Uses PartnerTabsAdapter unchanged; pages and titles come from addFragment calls, in order.
 */
package org.bravelin.SexBook.presentation.adapter;

import android.support.v4.app.FragmentManager;

/**
 * Pages of the goal screen.
 */
public class GoalTabsAdapter extends PartnerTabsAdapter {

    public GoalTabsAdapter(FragmentManager manager) {
        super(manager);
    }
}
