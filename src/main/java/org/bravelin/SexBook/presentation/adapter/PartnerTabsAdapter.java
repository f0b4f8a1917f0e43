/*
 * Keeps two parallel lists, the fragments and their tab titles, filled by addFragment; the pager
 * reads the page count, each page and its title by the same position.
 */
package org.bravelin.SexBook.presentation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a tabbed detail screen, each with its tab title.
 */
public class PartnerTabsAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
    private final ArrayList<String> listTitle = new ArrayList<String>();

    public PartnerTabsAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Adding both together keeps the lists the same length, so getPageTitle(i) names getItem(i).
     */
    public void addFragment(Fragment fragment, String title) {
        listFragment.add(fragment);
        listTitle.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }
}
