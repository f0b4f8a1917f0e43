/*
 * Drives the main screen: it builds the navigation drawer entries, maps a drawer position to a new
 * fragment, sets which action-bar items are visible, and runs the action picked from that bar. It
 * also routes the results of child activities back to a page through MainActivity.displayView. The
 * held MainActivity also serves as the Context, so every call runs against that one activity.
 * Edition checks go through a new LicenseManager each time, and the current page is read from
 * NavigationStorage rather than kept here. The free-slot dialog subtracts stored counts from fixed
 * caps.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.ListView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.activity.ManualActivity;
import org.bravelin.SexBook.bussiness.activity.SettingsActivity;
import org.bravelin.SexBook.bussiness.fragment.ActivityFragment;
import org.bravelin.SexBook.bussiness.fragment.CalendarFragment;
import org.bravelin.SexBook.bussiness.fragment.FavoriteEventFragment;
import org.bravelin.SexBook.bussiness.fragment.GadgetFragment;
import org.bravelin.SexBook.bussiness.fragment.GoalFragment;
import org.bravelin.SexBook.bussiness.fragment.LocationFragment;
import org.bravelin.SexBook.bussiness.fragment.PartnerFragment;
import org.bravelin.SexBook.bussiness.fragment.PositionFragment;
import org.bravelin.SexBook.bussiness.fragment.StatisticsFragment;
import org.bravelin.SexBook.bussiness.manager.IMainActivityManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.conf.License;
import org.bravelin.SexBook.dto.FreeSlotDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFreeSlot;
import org.bravelin.SexBook.integration.storage.NavigationStorage;
import org.bravelin.SexBook.libs.DebugLib;
import org.bravelin.SexBook.presentation.adapter.dto.NavDrawerItem;
import org.bravelin.SexBook.presentation.dialog.impl.DialogMessage;

public class MainActivityManager implements IMainActivityManager {

	private Context context;
	/**
	 * This is the same object as context, kept with its own type so that activity-only calls such
	 * as displayView and startActivityForResult can be made.
	 */
	private MainActivity mainActivity;

	// Constructor
	public MainActivityManager(MainActivity mainActivity){
		this.mainActivity = mainActivity;
		this.context = this.mainActivity;
	}

	//
	// Find the title list in string resource and create a object NavDrawerItem
	// Table then, passed to Adapter for fill the spinner item with icon and text title
	//

	@Override
	public ArrayList<NavDrawerItem> getNavDrawerItems(String[] navMenuTitles) {
		// The array must hold at least eleven titles, or indexing throws
		// ArrayIndexOutOfBoundsException. The first entry gets icon 0, and the rest pair a title
		// with a fixed drawer icon in this order.
		ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], 0));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], R.mipmap.menu_calendar));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], R.mipmap.menu_partner));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], R.mipmap.menu_favorite_event));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], R.mipmap.menu_activity));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], R.mipmap.menu_position));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], R.mipmap.menu_location));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], R.mipmap.menu_gadget));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[8], R.mipmap.menu_goals));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], R.mipmap.menu_graph));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], R.mipmap.menu_exit));

		return navDrawerItems;
	}

	//
	// Call the constructor Fragment using id position
	//

	@Override
	public Fragment getFragment(int position) {
		// The fragment stays null for any position not listed, so the caller gets no fragment for
		// it.
		Fragment fragment = null;
		switch (position) {
		case Constants.ID_NAVMENU_CALENDAR:
			fragment = new CalendarFragment();
			break;
		case Constants.ID_NAVMENU_PARTNER:
			fragment = new PartnerFragment();
			break;
		case Constants.ID_NAVMENU_FAVORITE_EVENT:
			fragment = new FavoriteEventFragment();
			break;
		case Constants.ID_NAVMENU_ACTIVITY:
			fragment = new ActivityFragment();
			break;
		case Constants.ID_NAVMENU_POSITION:
			fragment = new PositionFragment();
			break;
		case Constants.ID_NAVMENU_LOCATION:
			fragment = new LocationFragment();
			break;
		case Constants.ID_NAVMENU_GADGET:
			fragment = new GadgetFragment();
			break;
		case Constants.ID_NAVMENU_GOALS:
			fragment = new GoalFragment();
			break;
		case Constants.ID_NAVMENU_STATISTICS:
			fragment = new StatisticsFragment();
			break;

		default:
			break;
		}
		return fragment;
	}

	//
	// with this method show or hide the menu item at action bar top of page
	//

	@Override
	public void setMenuVisibility(Menu menu){

		// A new manager is built on each call. Its edition flag decides whether the upgrade and
		// free-slot items appear: both are shown for the free edition and both are hidden
		// otherwise.
		LicenseManager licenseManager = new LicenseManager(this.mainActivity);

		if(licenseManager.getIsFreeVersion()){
			menu.findItem(R.id.action_pro_version).setVisible(true);
			menu.findItem(R.id.action_slot_free).setVisible(true);
		}else{
			menu.findItem(R.id.action_pro_version).setVisible(false);
			menu.findItem(R.id.action_slot_free).setVisible(false);
		}

		// get the page visible and authorize change date only if you view the calendar page
		Integer idPage = NavigationStorage.getInfopageIDPage(this.context);
		// The stored page id is unboxed for the comparison with an int constant, so a null from
		// storage would throw NullPointerException. Change date is shown only on the calendar
		// page, and the instruction item is hidden in both branches.
		if(idPage != Constants.ID_NAVMENU_CALENDAR){
			menu.findItem(R.id.action_change_date).setVisible(false);
			menu.findItem(R.id.action_instruction).setVisible(false);
		}else{
			menu.findItem(R.id.action_change_date).setVisible(true);
			menu.findItem(R.id.action_instruction).setVisible(false);
		}

	}


	//
	// open the menu item at action bar top page
	//

	@Override
	public Boolean actionSelectedMenu(int item) {

		// The result stays null unless the item is change date, settings or instruction, so the
		// other handled items and unknown ids return null, not false.
		Boolean boolReturn = null;

		// open the menu item selected
		switch (item) {

		case R.id.action_change_date:

			CalendarFragmentManager calendarFragmentManager = new CalendarFragmentManager(this.mainActivity);
			calendarFragmentManager.goFragment();

			boolReturn = true;
			break;

		case R.id.action_settings:

			Intent objIntentSetting = new Intent(this.mainActivity, SettingsActivity.class);
			// The activity is started for a result, so resultOfActivity later receives
			// ACTIVITY_REQUEST_SETTING and may redisplay the stored page.
			this.mainActivity.startActivityForResult(objIntentSetting, Constants.ACTIVITY_REQUEST_SETTING);

			boolReturn = true;
			break;

		case R.id.action_slot_free:

			SQLiteWFreeSlot sqLiteWFreeSlot = new SQLiteWFreeSlot(this.context);
			FreeSlotDTO freeSlotDTO = sqLiteWFreeSlot.getFreeSlot();

			// with string return by resources I have value to hold a replace char to put data
			String messageDialog = null;
			// Each placeholder in the message resource is replaced with the slots left, worked out
			// as cap minus stored count and floored at zero: with 120 events stored, __NUMVAL1__
			// becomes 380. Replacing __NUMVAL1__ first does not touch __NUMVAL10__, because that
			// token goes on with 0 rather than the closing underscores.
			messageDialog = this.mainActivity.getResources().getString(R.string.alertd_free_slot_message);
			messageDialog = messageDialog.replace("__NUMVAL1__", this.calcolaFreeSlot(500, freeSlotDTO.getNumEvent()));
			// The remaining counts use a cap of 3, except shared goals with 1, the same numbers as
			// the free limits set in LicenseManager, where events get 500.
			messageDialog = messageDialog.replace("__NUMVAL2__", this.calcolaFreeSlot(3, freeSlotDTO.getNumPartner()));
			messageDialog = messageDialog.replace("__NUMVAL3__", this.calcolaFreeSlot(3, freeSlotDTO.getNumPartner_share()));
			messageDialog = messageDialog.replace("__NUMVAL4__", this.calcolaFreeSlot(3, freeSlotDTO.getNumEventFavorite()));
			messageDialog = messageDialog.replace("__NUMVAL5__", this.calcolaFreeSlot(3, freeSlotDTO.getNumActivity()));
			messageDialog = messageDialog.replace("__NUMVAL6__", this.calcolaFreeSlot(3, freeSlotDTO.getNumPosition()));
			messageDialog = messageDialog.replace("__NUMVAL7__", this.calcolaFreeSlot(3, freeSlotDTO.getNumLocation()));
			messageDialog = messageDialog.replace("__NUMVAL8__", this.calcolaFreeSlot(3, freeSlotDTO.getNumGadget()));
			messageDialog = messageDialog.replace("__NUMVAL9__", this.calcolaFreeSlot(3, freeSlotDTO.getNumGoal()));
			messageDialog = messageDialog.replace("__NUMVAL10__", this.calcolaFreeSlot(1, freeSlotDTO.getNumGoal_share()));

			// The positive handler does nothing, and no reference to the dialog object is kept.
			new DialogMessage(this.context, R.string.alertd_free_slot, R.mipmap.alertd_list, messageDialog){
				@Override
				public void questionPositiveSelected(int position) {
				}
			};

			break;


		case R.id.action_pro_version:

			Intent intentPro;
			// The market: scheme opens the store app. If no activity can handle it,
			// ActivityNotFoundException sends the same package to the store's web page instead.
			try {
				intentPro = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + License.LICENSE_APP_GOOGLE_PRO));
				this.mainActivity.startActivity(intentPro);
			} catch (android.content.ActivityNotFoundException anfe) {
				intentPro = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + License.LICENSE_APP_GOOGLE_PRO));
				this.mainActivity.startActivity(intentPro);
			}

			break;

		case R.id.action_vote:

			Intent intent;
			LicenseManager licenseManager = new LicenseManager(this.mainActivity);

			// Each edition opens its own listing, the free package for the free edition and the
			// pro package otherwise, with the same web fallback.
			if(licenseManager.getIsFreeVersion()){
				try {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + License.LICENSE_APP_GOOGLE));
					this.mainActivity.startActivity(intent);
				} catch (android.content.ActivityNotFoundException anfe) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + License.LICENSE_APP_GOOGLE));
					this.mainActivity.startActivity(intent);
				}
			}else{
				try {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + License.LICENSE_APP_GOOGLE_PRO));
					this.mainActivity.startActivity(intent);
				} catch (android.content.ActivityNotFoundException anfe) {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + License.LICENSE_APP_GOOGLE_PRO));
					this.mainActivity.startActivity(intent);
				}
			}

			break;

		case R.id.action_manual:

			Intent objIntentManual = new Intent(this.mainActivity, ManualActivity.class);
			this.mainActivity.startActivity(objIntentManual);

			break;

		case R.id.action_credits:

			new DialogMessage(this.context, R.string.alertd_credits_title, R.mipmap.alertd_license, R.string.alertd_credits_message){
				@Override
				public void questionPositiveSelected(int position) {
				}
			};

			break;

		case R.id.action_facebook:

			Intent facebookIntent;

			try {
				// getPackageInfo throws when the package is not installed, and any exception
				// switches to the web address, so an intent is always set before startActivity.
				this.context.getPackageManager().getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
				facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000" )); //Trys to make intent with FB's URI
			} catch (Exception e) {
				facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000000")); //catches and opens a url to the corresponding fb.
			} 

			this.mainActivity.startActivity(facebookIntent);

			break;

		case R.id.action_instruction:

			Intent objIntentInstructions = new Intent(this.context, SettingsActivity.class);
			// This uses plain startActivity, so unlike the settings item no result comes back to
			// resultOfActivity.
			this.context.startActivity(objIntentInstructions);

			// close the drawer layout of view if exists
			DrawerLayout mDrawerLayout = (DrawerLayout) ((MainActivity)this.context).findViewById(R.id.drawer_layout);
			ListView mDrawerList = (ListView) ((MainActivity)this.context).findViewById(R.id.list_slidermenu);

			// close the drawer layout and disable sliding scroll
			if(mDrawerList != null && mDrawerLayout != null){
				mDrawerLayout.closeDrawer(mDrawerList);
			}

			boolReturn = true;
			break;
		default:

			break;
		}

		return boolReturn;
	}


	//
	// Start the normal flow of page opening
	// Link to the first event with the id of spinner page
	//

	@Override
	public void startFirst(){
		// Opens the calendar page first; the later page changes in this class also go through
		// displayView.
		this.mainActivity.displayView(Constants.ID_NAVMENU_CALENDAR);
	}

	//
	// With the calling activity result I called events
	//

	@Override
	public void resultOfActivity(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		// data must not be null here, since getStringExtra is called on it before the result code
		// is checked. Result codes other than the two below do nothing.
		case Constants.ACTIVITY_REQUEST_EVENT:

			// Activity Calendar select Date
			String selectDateToSave = data.getStringExtra("date_selected");

			switch (resultCode) {
			case Constants.ACTIVITY_RESULT_EVENT_NOACTION:
				DebugLib.debugToast(this.context, "NOACTION " + selectDateToSave);
				this.mainActivity.displayView(Constants.ID_NAVMENU_CALENDAR);
				break;
			case Constants.ACTIVITY_RESULT_EVENT_REFRESH:
				DebugLib.debugToast(this.context, "REFRESH " + selectDateToSave);

				// The calendar is refreshed to the date passed back before the page is shown
				// again.
				CalendarFragmentManager calendarFragmentManager = new CalendarFragmentManager(this.mainActivity);
				calendarFragmentManager.refreshFragment(selectDateToSave);
				this.mainActivity.displayView(Constants.ID_NAVMENU_CALENDAR);
				break;
			}

			break;

		// Unlike the event, favorite, setting and goals branches, this switch and the item one
		// report unknown result codes through a debug toast.
		case Constants.ACTIVITY_REQUEST_PARTNER:

			// Activity Partner
			switch (resultCode) {
			case Constants.ACTIVITY_RESULT_PARTNER_NOACTION:
				break;
			case Constants.ACTIVITY_RESULT_PARTNER_REFRESH:
				this.mainActivity.displayView(Constants.ID_NAVMENU_PARTNER);
				break;
			default:
				DebugLib.debugToast(this.context, "ACTIVITY_RESULT_PARTNER_REFRESH - Back: requestCode: " + requestCode + " , resultCode: " + resultCode);
				break;
			}

			break;

		case Constants.ACTIVITY_REQUEST_FAVORITE_EVENT:

			// Activity Event
			switch (resultCode) {
			case Constants.ACTIVITY_RESULT_FAVORITE_EVENT_NOACTION:
				DebugLib.debugToast(this.context, "NOACTION ");
				break;
			case Constants.ACTIVITY_RESULT_FAVORITE_EVENT_REFRESH:
				DebugLib.debugToast(this.context, "REFRESH ");
				this.mainActivity.displayView(Constants.ID_NAVMENU_FAVORITE_EVENT);
				break;

			}

			break;

		case Constants.ACTIVITY_REQUEST_ITEM:

			// Activity Setup
			switch (resultCode) {
			// Result code 301 is listed only to leave the switch without the debug toast given by
			// the default case.
			case 301:
				//no action
				break;
			case Constants.ACTIVITY_RESULT_ITEM_ACTIVITY_REFRESH:
				this.mainActivity.displayView(Constants.ID_NAVMENU_ACTIVITY);
				break;
			case Constants.ACTIVITY_RESULT_ITEM_POSITION_REFRESH:
				this.mainActivity.displayView(Constants.ID_NAVMENU_POSITION);
				break;
			case Constants.ACTIVITY_RESULT_ITEM_GADGET_REFRESH:
				this.mainActivity.displayView(Constants.ID_NAVMENU_GADGET);
				break;
			case Constants.ACTIVITY_RESULT_ITEM_LOCATION_REFRESH:
				this.mainActivity.displayView(Constants.ID_NAVMENU_LOCATION);
				break;
			default:
				DebugLib.debugToast(this.context, "Back: requestCode: " + requestCode + " , resultCode: " + resultCode);
				break;
			}

			break;

		case Constants.ACTIVITY_REQUEST_SETTING:

			// Activity Settings
			switch (resultCode) {
			case Constants.ACTIVITY_RESULT_SETTING_NOACTION:
				DebugLib.debugToast(this.context, "NOACTION ");
				break;
			case Constants.ACTIVITY_RESULT_SETTING_REFRESH:

				// On refresh, the page the storage holds as current is shown again. The id is
				// unboxed by Integer.toString, so it must not be null.
				Integer idPage = NavigationStorage.getInfopageIDPage(this.context);
				DebugLib.debugToast(this.context, "REFRESH " + Integer.toString(idPage));
				this.mainActivity.displayView(idPage);

				break;

			}

			break;

		case Constants.ACTIVITY_REQUEST_GOALS:

			// Activity Goal
			switch (resultCode) {
			// Both goal result codes show the goals page again and differ only in the debug text.
			case Constants.ACTIVITY_RESULT_GOALS_NOACTION:
				DebugLib.debugToast(this.context, "NOACTION ");
				this.mainActivity.displayView(Constants.ID_NAVMENU_GOALS);
				break;
			case Constants.ACTIVITY_RESULT_GOALS_REFRESH:
				DebugLib.debugToast(this.context, "REFRESH ");
				this.mainActivity.displayView(Constants.ID_NAVMENU_GOALS);
				break;
			}

			break;

		default:
			DebugLib.debugToast(this.context, "Back: requestCode: " + requestCode + " , resultCode: " + resultCode);
			break;
		}






	}

	//
	// Calculate and return the number of slot free
	//

	private String calcolaFreeSlot(int max, int count){
		// Returns the slots left as text and never a negative number: max 3 with count 5 gives -2,
		// which is raised to 0 and returned as "0", while max 500 with count 120 gives "380".
		String output = "";
		int numReturn = max - count;
		if(numReturn < 0){numReturn = 0;}
		output = Integer.toString(numReturn);
		return output;
	}
}
