/*
 * Hosts the settings preference screen, adds a toolbar and a coloured status bar around it, and
 * wires each preference to an action. onCreate builds the layout and the LicenseManager.
 * onPostCreate runs afterwards and uses that manager, plus a check for whether another package is
 * installed, to choose which preference XML to load, so every later findPreference lookup depends
 * on that choice. A database restore or reset sets isChanged, and closeActivity, reached from both
 * the toolbar arrow and the back key, turns that flag into the result code for the caller. A
 * static summary listener keeps the user name and password summaries in step with their stored
 * values.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.manager.impl.LicenseManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.OperationDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteCreateIcon;
import org.bravelin.SexBook.libs.DebugLib;
import org.bravelin.SexBook.libs.SystemLib;
import org.bravelin.SexBook.presentation.dialog.impl.DialogMessage;
import org.bravelin.SexBook.presentation.dialog.impl.DialogQuestion;

public class SettingsActivity extends PreferenceActivity {

    /**
     * Holds this activity so the anonymous listeners below can use it as a Context, or cast it to
     * Activity for the dialogs.
     */
    private final Context context = this;
    private LinearLayout linearLayout;
    private Toolbar toolbar;

    private LicenseManager licenseManager;
    /**
     * Set in onPostCreate. It is true only when getPackageInfo finds the other package, and
     * together with the pro flag it decides which preference resource loads and whether the import
     * entry gets a listener.
     */
    private boolean isAppInstalled;

    private String sTrans = "Visit: Setting";
    /**
     * Boxed flag that stays null until a restore or reset is confirmed, so closeActivity must
     * treat null the same as false.
     */
    private Boolean isChanged;
    private SettingsActivity settingsActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Ice Cream Sandwich on, the preference list sits three parents below a LinearLayout.
        // The toolbar layout is inserted at index 0 of that LinearLayout so it appears above the
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
            linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.inc_toolbar_setting, root, false);
            root.addView(linearLayout, 0);
            toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        } else {
            // On older releases the first child of the content frame is taken to be the list. All
            // children are removed, then the toolbar layout and the list are added back in that
            // order.
            ViewGroup root = (ViewGroup) findViewById(android.R.id.content);

            ListView content = (ListView) root.getChildAt(0);

            root.removeAllViews();

            linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.inc_toolbar_setting, root, false);

            root.addView(linearLayout);
            toolbar = (Toolbar) root.findViewById(R.id.toolbar);

            int height;
            TypedValue tv = new TypedValue();
            // Uses the theme's actionBarSize, converted to pixels, as the top padding so the list
            // starts below the toolbar. If the attribute does not resolve, the toolbar's current
            // height is used instead.
            if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)){
                height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }else{
                height = toolbar.getHeight();
            }

            content.setPadding(0, height, 0, 0);

            root.addView(content);
        }

        toolbar.setTitleTextColor(getResources().getColor(R.color.action_bar_text));
        toolbar.setNavigationIcon(R.mipmap.actionbar_back);
        // The navigation arrow goes through closeActivity so a result code is set before the
        // screen finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        // Below Lollipop the status bar colour comes from SystemBarTintManager. From Lollipop on,
        // the window draws its own bar background, translucent status is cleared, and the colour
        // is set directly.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.activity_sysbar));
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.activity_sysbar));
        }

        // onPostCreate runs after onCreate and reads this manager, so it must be created here.
        this.licenseManager = new LicenseManager(this);
    }


    @Override
    public void onBackPressed(){
        // The back key takes the same route as the toolbar arrow, so a result is set on both
        // paths.
        closeActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item navigates up with NavUtils rather than closeActivity, so no result code is
        // set on this path.
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // check if app is installed
        PackageManager pm = getPackageManager();
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException, and that
            // exception is the only thing that sets isAppInstalled to false.
            pm.getPackageInfo("org.bravelin.sexbook", PackageManager.GET_ACTIVITIES);
            this.isAppInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            this.isAppInstalled = false;
        }

        // The pro resource loads only when both conditions hold; otherwise the base resource
        // loads. The casts and lookups below rely on keys defined in whichever resource was
        // loaded.
        if (this.licenseManager.getIsProVersion() && this.isAppInstalled) {
            addPreferencesFromResource(R.xml.setting_pro);
        } else {
            addPreferencesFromResource(R.xml.setting_base);
        }

        // LOGIN - aggiungo listener sulle opzioni che interessano

        ((CheckBoxPreference) getPreferenceManager().findPreference("settingUseLocalAuth")).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the proposed checkbox state. Returning true lets the framework store
                // it, whether it is on or off.
                boolean value = (Boolean) newValue;
                if (value) {
                 DebugLib.debugToast(context, "premuto");
                }
                return true;
            }
        });

        // SINCRONIZZAZIONE CONDIVISA PARTNER
        ((CheckBoxPreference) getPreferenceManager().findPreference("settingSharedPartnerSex")).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean value = (Boolean) newValue;
                if (value) {
                    // Switching sharing on builds a warning DialogMessage from its title, icon and
                    // message resources. Its positive handler does nothing, and the change is
                    // accepted either way.
                    DialogMessage dm = new DialogMessage(SettingsActivity.this.context, R.string.alertd_title_warning, R.mipmap.alertd_warning, R.string.alertd_barcode_view_partner) {
                        @Override
                        public void questionPositiveSelected(int iUniqueId) {
                            // do nothing
                        }
                    };
                }
                return true;
            }
        });

        // bind dei dati
        bindPreferenceSummaryToValue(findPreference("settingUserName"));
        // Each bind call fills in the summary from the stored string at once and keeps it updated
        // on later edits.
        bindPreferenceSummaryToValue(findPreference("settingPassword"));

        final Preference prefv = getPreferenceManager().findPreference("settingVersion");
        // A lookup returns null when the loaded resource lacks that key. The listener blocks below
        // check for null before attaching.
        Preference prefb = getPreferenceManager().findPreference("settingBackup");
        Preference prefr = getPreferenceManager().findPreference("settingRestore");
        Preference prefc = getPreferenceManager().findPreference("settingReset");
        Preference prefw = getPreferenceManager().findPreference("settingWearDevice");
        // prefi stays null unless the pro resource was loaded, because the import key is looked up
        // only in that case.
        Preference prefi = null;

        if (this.licenseManager.getIsProVersion() && this.isAppInstalled) {
            prefi = getPreferenceManager().findPreference("settingImportBackup");
        }

        // The summary joins the version name and version code from SystemLib into one line.
        prefv.setSummary("Version: " + SystemLib.getVersionName(this.context) + " -  code: " + SystemLib.getVersionCode());

        // The wear device entry is shown disabled. Its listener only consumes the click and
        // returns true.
        prefw.setEnabled(false);

        if (prefw != null) {
            prefw.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference arg0) {
                        return true;
                    }
                }
            );
        }

        if (prefi != null && this.licenseManager.getIsProVersion() && this.isAppInstalled) {
            prefi.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference arg0) {
                        // Once confirmed, the import entry launches the other package's entry
                        // activity with the BACKUP extra set to GOBCK, then finishes. In
                        // SplashActivity, GOBCK backs up the database and launches the pro package
                        // with GORST, which triggers a restore there.
                        DialogQuestion dq = new DialogQuestion((Activity) SettingsActivity.this.context, R.string.alertd_title_restore_db, R.mipmap.alertd_warning, R.string.alertd_message_restore_db) {
                            @Override
                            public void questionPositiveSelected(int iUniqueId) {
                                // hand over to the other installed app, asking it to back up its database
                                Intent mintent_bck = SettingsActivity.this.getPackageManager().getLaunchIntentForPackage("org.bravelin.sexbook");
                                mintent_bck.putExtra("BACKUP", "GOBCK");
                                SettingsActivity.this.startActivity(mintent_bck);
                                // Calling finish directly skips closeActivity, so this path sets
                                // no result.
                                SettingsActivity.this.finish();
                            }
                            @Override
                            public void questionNegativeSelected(int iUniqueId) {
                                // non serve fare nulla!
                            }
                        };
                        return true;
                    }
                }
            );
        }

        if (prefb != null) {
            prefb.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference arg0) {
                        // Backup runs as soon as the entry is clicked, with no confirmation
                        // dialog, unlike restore and reset.
                        OperationDB.backupDatabase(context);
                        return true;
                    }
                }
            );
        }

        if (prefr != null) {
            prefr.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference arg0) {
                        DialogQuestion dq = new DialogQuestion((Activity) SettingsActivity.this.context, R.string.alertd_title_restore_backup, R.mipmap.alertd_warning, R.string.alertd_message_restore_backup) {
                            @Override
                            public void questionPositiveSelected(int iUniqueId) {
                                // After the restore, the database is reopened and icons are
                                // regenerated from it. isChanged is then set so that leaving the
                                // screen reports ACTIVITY_RESULT_SETTING_REFRESH.
                                OperationDB.restoreDatabase(SettingsActivity.this.context);
                                SQLiteDatabase db = OpenDB.openDB(SettingsActivity.this.context);
                                SQLiteCreateIcon sqliteCreateIcon = new SQLiteCreateIcon(SettingsActivity.this.context, db);
                                sqliteCreateIcon.regenerationIcon();
                                SettingsActivity.this.isChanged = true;
                            }
                            @Override
                            public void questionNegativeSelected(int iUniqueId) {
                                // non serve fare nulla!
                            }
                        };
                        return true;
                    }
                }
            );
        }

        if (prefc != null) {
            prefc.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference arg0) {
                        DialogQuestion dq = new DialogQuestion((Activity) SettingsActivity.this.context, R.string.alertd_title_reset_db, R.mipmap.alertd_delete, R.string.alertd_message_reset_db) {
                            @Override
                            public void questionPositiveSelected(int iUniqueId) {
                                // Same sequence as restore: reset the database, reopen it,
                                // regenerate icons, then flag the change for closeActivity.
                                OperationDB.resetDatabase(SettingsActivity.this.context);
                                SQLiteDatabase db = OpenDB.openDB(SettingsActivity.this.context);
                                SQLiteCreateIcon sqliteCreateIcon = new SQLiteCreateIcon(SettingsActivity.this.context, db);
                                sqliteCreateIcon.regenerationIcon();
                                SettingsActivity.this.isChanged = true;
                            }
                            @Override
                            public void questionNegativeSelected(int iUniqueId) {
                                // non serve fare nulla!
                            }
                        };
                        return true;
                    }
                }
            );
        }

        if (prefv != null) {
            prefv.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference arg0) {
                        // Clicking the version entry only shows a debug toast.
                        DebugLib.debugToast(context, "premuto");
                        return true;
                    }
                }
            );
        }
    }

    /**
     * One static listener is shared by every bound preference and chooses the summary text by key.
     * The user name shows its own value, or an empty-name message when blank. The password never
     * shows its value, only a filled or an empty message. Any other key gets its raw string.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {

            String stringValue = value.toString();

            switch (preference.getKey()) {
                case "settingUserName":
                    // For example, the value "abc" becomes the summary "abc", while "" becomes the
                    // setting_username_msg_empty text.
                    stringValue = ((value.toString() != null) && (!value.toString().isEmpty()) ? value.toString() : preference.getContext().getResources().getString(R.string.setting_username_msg_empty));
                    break;

                case "settingPassword":
                    // For example, "abc" yields setting_password_msg_full and "" yields
                    // setting_password_msg_empty, so the stored text never appears.
                    stringValue = ((value.toString() != null) && ((!value.toString().isEmpty())) ? preference.getContext().getResources().getString(R.string.setting_password_msg_full) : preference.getContext().getResources().getString(R.string.setting_password_msg_empty));
                    break;

            }

            preference.setSummary(stringValue);
            return true;
        }
    };

    /**
     * Attaches the shared listener, then calls it at once with the stored string, or "" when the
     * key has none, so the summary is correct before any edit.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {

        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        // Trigger the listener immediately with the preference's
        // current value.
        sBindPreferenceSummaryToValueListener.onPreferenceChange(
                preference,
                PreferenceManager.getDefaultSharedPreferences(
                        preference.getContext()).getString(preference.getKey(), ""));
    }

    // Metodo utilizzato per riportare gli intent con correttamente impostati nella main activity
    public void closeActivity(){
        Intent returnIntent = new Intent();
        // Both branches attach a MESSAGE extra. The REFRESH code is set only when isChanged is
        // true; null or false gives NOACTION.
        if ((this.isChanged != null) && (this.isChanged)) {
            returnIntent.putExtra("MESSAGE","devo aggiornare");
            this.setResult(Constants.ACTIVITY_RESULT_SETTING_REFRESH,returnIntent);
        } else {
            returnIntent.putExtra("MESSAGE","tt ok");
            this.setResult(Constants.ACTIVITY_RESULT_SETTING_NOACTION,returnIntent);
        }
        finish();
    }
}
