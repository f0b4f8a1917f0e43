/*
 * Drives the navigation drawer. Position 0 is a header showing the app name and the pro or free
 * label. When goals are licensed and a score exists, the header also shows a progress bar and an
 * image for the main menu score. Other positions are menu rows with an icon and title from the
 * item list. Licenses for eight functions are read once in the constructor. isEnabled and getView
 * both map fixed positions 2 to 9 onto them, so an entry whose license isn't visible is disabled
 * and drawn with the disabled text color.
 */
package org.bravelin.SexBook.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.manager.impl.GoalActivityManager;
import org.bravelin.SexBook.bussiness.manager.impl.LicenseManager;
import org.bravelin.SexBook.integration.dao.dto.LicenseDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.presentation.adapter.dto.NavDrawerItem;

public class NavDrawerListAdapter extends BaseAdapter {
    /**
     * Opened once in the constructor and handed to the goal DAO, which reads the header score
     * through it.
     */
    private SQLiteDatabase connectDB;

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    private LicenseManager licenseManager;
    private SQLiteWGoal sqLiteWGoal;

    /**
     * Each license is fetched once in the constructor and held. isEnabled and getView only read
     * isVisible from these held objects.
     */
    private LicenseDTO licenseFavorite;
    private LicenseDTO licensePartner;
    private LicenseDTO licenseActivity;
    private LicenseDTO licensePosition;
    private LicenseDTO licenseLocation;
    private LicenseDTO licenseGadget;
    private LicenseDTO licenseGoals;
    private LicenseDTO licenseStatistics;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems){
        this.context = context;
        this.navDrawerItems = navDrawerItems;

        // The connection is opened before the goal DAO is built, since the DAO is given this
        // connection.
        connectDB = OpenDB.openDB(this.context);
        sqLiteWGoal = new SQLiteWGoal(this.context, this.connectDB);

        // The cast requires the context passed in to be an Activity; any other Context fails here
        // with a ClassCastException.
        licenseManager = new LicenseManager((Activity)this.context);
        // Functionality codes pair with drawer positions: 400 favorites at 3, 200 partners at 2,
        // 500 activities at 4, 600 positions at 5, 700 locations at 6, 800 gadgets at 7, 900 goals
        // at 8 and 1000 statistics at 9.
        licenseFavorite = licenseManager.getLicenseFunctionality(400);
        licensePartner = licenseManager.getLicenseFunctionality(200);
        licenseActivity = licenseManager.getLicenseFunctionality(500);
        licensePosition = licenseManager.getLicenseFunctionality(600);
        licenseLocation = licenseManager.getLicenseFunctionality(700);
        licenseGadget = licenseManager.getLicenseFunctionality(800);
        licenseGoals = licenseManager.getLicenseFunctionality(900);
        licenseStatistics = licenseManager.getLicenseFunctionality(1000);
    }

    @Override
    public int getCount() {
		// The header counts as one of these items, so the drawer shows as many rows as the list
		// holds.
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
        return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A position whose license isn't visible is disabled. Positions 0 and 1, and any beyond 9,
	 * have no license check and fall through to the default rule.
	 */
	@Override
    public boolean isEnabled(int position){
        // FAVORITES
        if (position == 3){
            if(!licenseFavorite.isVisible()) return false;
        }

        // PARTNER CHECK
        if (position == 2){
            if(!licensePartner.isVisible()) return false;
        }

        // ACTIVITIES CHECK
        if (position == 4){
            if(!licenseActivity.isVisible()) return false;
        }

        // POSITIONS CHECK
        if (position == 5){
            if(!licensePosition.isVisible()) return false;
        }

        // LOCATIONS CHECK
        if (position == 6){
            if(!licenseLocation.isVisible()) return false;
        }

        // GADGETS CHECK
        if (position == 7){
            if(!licenseGadget.isVisible()) return false;
        }

        // GOALS CHECK
        if (position == 8){
            if(!licenseGoals.isVisible()) return false;
        }

        // STATISTICS CHECK
        if (position == 9){
            if(!licenseStatistics.isVisible()) return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        /* DRAWER TITLE */
        if (position == 0){
            convertView = mInflater.inflate(R.layout.item_list_drawer_title,null);
            TextView txtDrawerText = (TextView) convertView.findViewById(R.id.txtDrawerText);
            TextView txtDrawerSubText = (TextView) convertView.findViewById(R.id.txtDrawerSubText);

            RelativeLayout rlyMainMenuScore = (RelativeLayout) convertView.findViewById(R.id.rly_main_menu_score);

            txtDrawerText.setText(R.string.app_name);
            // The subtitle shows the pro label when the license manager reports the pro version,
            // and the free label otherwise.
            if (licenseManager.getIsProVersion()){
                txtDrawerSubText.setText(R.string.app_pro_version);
            }else{
                txtDrawerSubText.setText(R.string.app_free_version);
            }
            // The score block shows only when goals are licensed and the stored score is 0 or
            // more. A negative score, or an unlicensed goals entry, hides it with INVISIBLE, which
            // keeps its space.
            if(licenseGoals.isVisible()) {
                Integer mainMemuScore = sqLiteWGoal.getMainMemuScore();
                if (mainMemuScore >= 0) {
                    rlyMainMenuScore.setVisibility(View.VISIBLE);

                    ProgressBar pbarMainMemuScore = (ProgressBar) convertView.findViewById(R.id.pbar_main_menu_score);
                    // One score drives both the progress bar and the image chosen by
                    // GoalActivityManager, e.g. a score of 60 sets the bar to 60 and picks the
                    // image for 60.
                    pbarMainMemuScore.setProgress(mainMemuScore);

                    ImageView imgMainMenuScore = (ImageView) convertView.findViewById(R.id.img_main_menu_score);
                    imgMainMenuScore.setImageResource(GoalActivityManager.getImageScore(mainMemuScore));
                } else {
                    rlyMainMenuScore.setVisibility(View.INVISIBLE);
                }
            }else{
                rlyMainMenuScore.setVisibility(View.INVISIBLE);
            }

        /* LIST ROW */
        } else {
            
            TextView txtDrawerTitle;
            // A reused view without a drawer_title child is a header layout, so a menu row layout
            // is inflated in its place.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_list_drawer_row,null);
                txtDrawerTitle = (TextView) convertView.findViewById(R.id.drawer_title);
            } else {
                txtDrawerTitle = (TextView) convertView.findViewById(R.id.drawer_title);
                if (txtDrawerTitle == null) {
                    convertView = mInflater.inflate(R.layout.item_list_drawer_row,null);
                    txtDrawerTitle = (TextView) convertView.findViewById(R.id.drawer_title);
                }
            }

            ImageView icon = (ImageView) convertView.findViewById(R.id.drawer_icon);

            // FAVORITES enabled
            if (position == 3){
                if(!licenseFavorite.isVisible()) {
                    txtDrawerTitle.setTextColor(context.getResources()
                            .getColor(R.color.item_drawer_textrow_disabled));
                }

            // PARTNER enabled
            }else if (position == 2){
                if(!licensePartner.isVisible()) {
                    txtDrawerTitle.setTextColor(context.getResources()
                            .getColor(R.color.item_drawer_textrow_disabled));
                }

            // ACTIVITY enabled
            }else if (position == 4){
                if(!licenseActivity.isVisible()) {
                    txtDrawerTitle.setTextColor(context.getResources()
                            .getColor(R.color.item_drawer_textrow_disabled));
                }

            // POSITION enabled
            }else if (position == 5){
                if(!licensePosition.isVisible()) {
                    txtDrawerTitle.setTextColor(context.getResources()
                            .getColor(R.color.item_drawer_textrow_disabled));
                }

            // LOCATION enabled
            }else if (position == 6){
                if(!licenseLocation.isVisible()) {
                    txtDrawerTitle.setTextColor(context.getResources()
                            .getColor(R.color.item_drawer_textrow_disabled));
                }

            // GADGET enabled
            }else if (position == 7){
                if(!licenseGadget.isVisible()) {
                    txtDrawerTitle.setTextColor(context.getResources()
                            .getColor(R.color.item_drawer_textrow_disabled));
                }

            // GOALS enabled
            }else if (position == 8){
                if(!licenseGoals.isVisible()) {
                    txtDrawerTitle.setTextColor(context.getResources()
                            .getColor(R.color.item_drawer_textrow_disabled));
                }

            // STATISTICS enabled
            }else if (position == 9){
                if(!licenseStatistics.isVisible()) {
                    txtDrawerTitle.setTextColor(context.getResources()
                            .getColor(R.color.item_drawer_textrow_disabled));
                }

            }

            // Icon and title come from navDrawerItems at the same position as the row. The header
            // at position 0 reads none of its item's fields but still counts in getCount.
            icon.setImageResource(navDrawerItems.get(position).getIcon());
            txtDrawerTitle.setText(navDrawerItems.get(position).getTitle());
        }
        return convertView;
    }
}
