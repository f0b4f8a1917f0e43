/*
 * Shows one goal in a tabbed screen whose behaviour is driven by the "action" string from the
 * launching intent. "action_add" builds an empty goal with a fresh id, and any other action loads
 * the goal by "item_id" through SQLiteWGoal. The action is stored on the GoalDTO, and the options
 * menu, the tab set and the save branch all read it back from there. Saving, updating, deleting
 * and the toolbar titles are delegated to GoalActivityManager, which receives this activity and
 * the ViewPager. Every exit path returns ACTIVITY_RESULT_GOALS_REFRESH when the goal's isChanged
 * flag is set and ACTIVITY_RESULT_GOALS_NOACTION otherwise.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.manager.impl.GoalActivityManager;
import org.bravelin.SexBook.bussiness.manager.impl.LicenseManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import org.bravelin.SexBook.bussiness.tab.GoalTabMain;
import org.bravelin.SexBook.bussiness.tab.GoalTabQRCode;
import org.bravelin.SexBook.bussiness.tab.GoalTabScore;
import org.bravelin.SexBook.bussiness.tab.GoalTabShare;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.presentation.adapter.GoalTabsAdapter;
import org.bravelin.SexBook.utils.ViewUtils;

public class GoalActivity extends AppCompatActivity {
	/**
	 * Aliases of this, passed to helpers that need the activity as a Context (OpenDB, SQLiteWGoal)
	 * or as a GoalActivity (managers, ViewUtils).
	 */
	private Context context = this;
	private Toolbar toolbar;
	private GoalDTO goal;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private GoalActivity goalActivity = this;
	private GoalActivityManager goalActivityManager; //mi serve per fare un po di logica fuori dall'activity
	private SQLiteWGoal sqLiteWGoal;
	/**
	 * Connection opened once in onCreate and shared with sqLiteWGoal; other code holding this
	 * activity reaches it through getConnectDB.
	 */
	private SQLiteDatabase connectDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goal);

		viewPager = (ViewPager) findViewById(R.id.viewPagerGoal);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		// The database is opened before the DAO is built so it can be passed in; note that the
		// manager below is constructed while goal is still null.
		connectDB = OpenDB.openDB(context);
		goalActivityManager = new GoalActivityManager(goalActivity, viewPager);

		sqLiteWGoal = new SQLiteWGoal(context,connectDB);
		Intent intent = getIntent();
		String id = intent.getStringExtra("item_id");
		String action = intent.getStringExtra("action");
		// The caller must supply an "action" extra, since calling equalsIgnoreCase on a missing
		// one throws NullPointerException; letter case is ignored in this match.
		if (action.equalsIgnoreCase("action_add")){
			goal = sqLiteWGoal.getEmptyGoal();
			// A goal being added has no stored row yet, so its id comes from OpenDB.getUniqueID()
			// here.
			goal.setIdGoal(OpenDB.getUniqueID());
		} else {
			// For every other action the goal is read by id and the first element is used, so the
			// lookup is expected to return at least one goal.
			goal = sqLiteWGoal.getGoalList(id).get(0);}

		// Reset after loading so that only edits made on this screen mark the goal as changed;
		// every close path reads this flag to pick the result code.
		goal.setIsChanged(false);
		goal.setAction(action);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
			toolbar.setTitleTextColor(getResources().getColor(R.color.action_bar_text));
			toolbar.setSubtitleTextColor(getResources().getColor(R.color.action_bar_sub_text));
			if (getSupportActionBar() != null) {
				// getTitle is expected to return at least two strings: index 0 becomes the title
				// and index 1 the subtitle.
				String[] stringTitle = goalActivityManager.getTitle();
				getSupportActionBar().setTitle(stringTitle[0]);
				getSupportActionBar().setSubtitle(stringTitle[1]);
			}
		}

		// KITKAT
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setTintColor(getResources().getColor(R.color.activity_sysbar));
		} else {
			// From Lollipop on, setStatusBarColor only takes effect when the window draws system
			// bar backgrounds and the translucent status flag is off, so both flag changes come
			// first.
			Window window = getWindow();
			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.activity_sysbar));
		}

		// This runs outside the null check above, so the layout must contain R.id.toolbar.
		toolbar.setNavigationIcon(R.mipmap.actionbar_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("MESSAGE", "CAZZO RET");
				// Same result logic as onBackPressed and closeActivity, so the caller can tell
				// from the result code alone whether the goal was changed.
				if(goal.getIsChanged()) {
					setResult(Constants.ACTIVITY_RESULT_GOALS_REFRESH, intent);
				} else {
					setResult(Constants.ACTIVITY_RESULT_GOALS_NOACTION,intent);
				}
				finish();
			}
		});

		// The adapter must be attached before setupWithViewPager, which builds the tabs from the
		// adapter's page titles.
		setupViewPager(viewPager);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabTextColors(getResources().getColor(R.color.viewpager_text), getResources().getColor(R.color.viewpager_text_selected));
        tabLayout.setActivated(true);
    }

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("MESSAGE","CAZZO BACK");
		if(goal.getIsChanged()){
			setResult(Constants.ACTIVITY_RESULT_GOALS_REFRESH, intent);
		} else {
			setResult(Constants.ACTIVITY_RESULT_GOALS_NOACTION,intent);
		}
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LicenseManager licenseManager = new LicenseManager(goalActivity);
		getMenuInflater().inflate(R.menu.menu_goal, menu);
		// The action is non-null here because onCreate already dereferenced it. For example,
		// "action_mod" shows only Save, "action_del" only Delete, and any other value hides both.
		switch(goal.getAction()) {
			case "action_add":
			case "action_mod":
				menu.findItem(R.id.action_save).setVisible(true);
				menu.findItem(R.id.action_delete).setVisible(false);
				break;
			case "action_del":
				menu.findItem(R.id.action_save).setVisible(false);
				menu.findItem(R.id.action_delete).setVisible(true);
				break;
			default: //if the activity is started just for watching
				menu.findItem(R.id.action_save).setVisible(false);
				menu.findItem(R.id.action_delete).setVisible(false);
				break;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case R.id.action_save :
				// The keyboard is hidden before the manager runs; the add check picks saveNewItem
				// for a new goal and updateItem for every other action.
				ViewUtils.hideKeyboard(goalActivity);
				if (goal.getAction().equals("action_add")){
					goalActivityManager.saveNewItem();
				} else {
					goalActivityManager.updateItem();
				}
				break;
			case R.id.action_delete :
				ViewUtils.hideKeyboard(goalActivity);
				goalActivityManager.deleteItem();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Public counterpart of the back handlers for callers holding this activity, with its own
	 * MESSAGE texts; the result code still depends only on isChanged.
	 */
	public void closeActivity(){
		Intent intent = new Intent();
		if(getGoal().getIsChanged()) {
			intent.putExtra("MESSAGE", "devo aggiornare");
			setResult(Constants.ACTIVITY_RESULT_GOALS_REFRESH, intent);
		} else {
			intent.putExtra("MESSAGE","tt ok");
			setResult(Constants.ACTIVITY_RESULT_GOALS_NOACTION,intent);
		}
		finish();
	}

	private void setupViewPager(ViewPager viewPager) {
		GoalTabsAdapter adapter;
		adapter = new GoalTabsAdapter(getSupportFragmentManager());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		// Tab sets by action: add shows Main and Share; modify shows Score, Main and Share; delete
		// shows Main and Share; any other action shows Score, Main and Share, plus QR code when
		// typeShare is "M". Pages follow addFragment order, so Score is the first page whenever it
		// is present.
		if(goal.getAction().equals("action_add")) {
			adapter.addFragment(new GoalTabMain(), getResources().getString(R.string.tab_title_goal_main));
			adapter.addFragment(new GoalTabShare(), getResources().getString(R.string.tab_title_goal_share));
		} else {
			if (goal.getAction().equals("action_mod")){
				adapter.addFragment(new GoalTabScore(), getResources().getString(R.string.tab_title_goal_score));
				adapter.addFragment(new GoalTabMain(), getResources().getString(R.string.tab_title_goal_main));
				adapter.addFragment(new  GoalTabShare(), getResources().getString(R.string.tab_title_goal_share));
			} else if (goal.getAction().equals("action_del")) {
				adapter.addFragment(new GoalTabMain(), getResources().getString(R.string.tab_title_goal_main));
				adapter.addFragment(new  GoalTabShare(), getResources().getString(R.string.tab_title_goal_share));
			} else {
				// Comparing from the literal keeps a null typeShare on the three-tab branch
				// instead of throwing.
				if ("M".equals(goal.getTypeShare())) {
					adapter.addFragment(new GoalTabScore(), getResources().getString(R.string.tab_title_goal_score));
					adapter.addFragment(new GoalTabMain(), getResources().getString(R.string.tab_title_goal_main));
					adapter.addFragment(new GoalTabShare(), getResources().getString(R.string.tab_title_goal_share));
					adapter.addFragment(new GoalTabQRCode(), getResources().getString(R.string.tab_title_goal_qrcode));
				} else {
					adapter.addFragment(new GoalTabScore(), getResources().getString(R.string.tab_title_goal_score));
					adapter.addFragment(new GoalTabMain(), getResources().getString(R.string.tab_title_goal_main));
					adapter.addFragment(new GoalTabShare(), getResources().getString(R.string.tab_title_goal_share));
				}
			}
		}
		viewPager.setAdapter(adapter);
	}

	/**
	 * Returns the activity's own instance, so flags set through it, such as isChanged, are exactly
	 * what the close paths later read.
	 */
	public GoalDTO getGoal() {
		return goal;
	}

	public SQLiteDatabase getConnectDB() {
		return connectDB;
	}

	/**
	 * Replaces only this field; sqLiteWGoal keeps the connection it was constructed with in
	 * onCreate.
	 */
	public void setConnectDB(SQLiteDatabase connectDB) {
		this.connectDB = connectDB;
	}

}
