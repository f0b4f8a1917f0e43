package org.bravelin.SexBook.bussiness.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.fragment.CalendarFragment;
import org.bravelin.SexBook.bussiness.manager.impl.MainActivityManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.integration.storage.NavigationStorage;
import org.bravelin.SexBook.presentation.adapter.NavDrawerListAdapter;

/**
 * The main screen: a drawer of pages (calendar, partners, favourites, items, goals, statistics)
 * shown one at a time in the frame container.
 */
public class MainActivity extends AppCompatActivity {
    private MainActivityManager manager;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private Toolbar toolbar;
    private String[] navMenuTitles;
    /**
     * True while an event list result is routed: the calendar then keeps the day it was refreshed to.
     */
    private boolean keepCalendar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        manager = new MainActivityManager(this);
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.action_bar_text));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.action_bar_sub_text));
        toolbar.setNavigationIcon(R.mipmap.actionbar_drawer);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setTintColor(getResources().getColor(R.color.activity_sysbar));
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.activity_sysbar));
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerList.setAdapter(new NavDrawerListAdapter(this, manager.getNavDrawerItems(navMenuTitles)));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            }
        });

        if (savedInstanceState == null) {
            int page = getIntent().getIntExtra("GO_TO_PAGE", 0);
            if (page > 0) {
                displayView(page);
            } else {
                manager.startFirst();
            }
        }
    }

    /**
     * Shows the page of the drawer row; row 10 closes the app, row 0 (the header) does nothing.
     */
    public void displayView(int position) {
        if (position == Constants.ID_NAVMENU_EXIT) {
            finish();
            return;
        }
        Fragment fragment = manager.getFragment(position);
        if (fragment == null) {
            return;
        }
        Fragment shown = getFragmentManager().findFragmentById(R.id.frame_container);
        if (!(keepCalendar && shown instanceof CalendarFragment && position == Constants.ID_NAVMENU_CALENDAR)) {
            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }

        mDrawerList.setItemChecked(position, true);
        getSupportActionBar().setTitle(navMenuTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);

        NavigationStorage.setInfopageValue(this, position, null);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        manager.setMenuVisibility(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Boolean handled = manager.actionSelectedMenu(item.getItemId());
        return handled != null ? handled : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        keepCalendar = (requestCode == Constants.ACTIVITY_REQUEST_EVENT);
        manager.resultOfActivity(requestCode, resultCode, data != null ? data : new Intent());
        keepCalendar = false;
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            super.onBackPressed();
        }
    }
}
