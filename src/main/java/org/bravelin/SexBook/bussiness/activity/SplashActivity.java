/*
 * Start-up screen that first acts on the BACKUP extra of its launch intent. It then shows version
 * text, asks once for runtime permissions, prepares the directory and database, and after a fixed
 * delay opens either the main or the login screen. onCreate follows one of three paths: GOBCK
 * backs up and hands off to the pro package with GORST; GORST restores and continues; with no
 * extra, a free edition that finds the pro package installed launches it and finishes.
 * partPermission reaches onCreatePartTwo either directly or through onRequestPermissionsResult.
 * Separately, onCreate posts a goal notification when the silence setting is on.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.manager.impl.LicenseManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.OperationDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteCreateIcon;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.integration.io.IO;
import org.bravelin.SexBook.integration.webServices.SharedGoal;
import org.bravelin.SexBook.libs.DebugLib;
import org.bravelin.SexBook.libs.DialogLib;
import org.bravelin.SexBook.libs.StorageLib;
import org.bravelin.SexBook.libs.SystemLib;
import org.bravelin.SexBook.utils.CalendarUtils;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before onCreatePartTwo starts the next screen.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private SharedPreferences prefs;
    private android.content.Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // start preparation
        LicenseManager licenseManager = new LicenseManager(this);

        // verifica che ci siano stati chiamate con "GOBCK" / "GORST" / nulla!
        Intent mintent = getIntent();
        // getStringExtra returns null when the BACKUP extra is absent, and both null checks then
        // send control to the normal start-up path. The comparison ignores case.
        String backupMsg = mintent.getStringExtra("BACKUP");

        // The database is backed up before the pro package is launched with GORST, so that
        // package's start-up can restore from the backup. This activity finishes without calling
        // partPermission.
        if ((backupMsg != null) && (backupMsg.equalsIgnoreCase("GOBCK"))) {
            // backup msg
            OperationDB.backupDatabase(context);
            Intent intent = getPackageManager().getLaunchIntentForPackage("org.bravelin.sexbook.pro");
            intent.putExtra("BACKUP", "GORST");
            startActivity(intent);
            DebugLib.debugToast(context, "Application is already installed.");

            finish();
        } else if ((backupMsg != null) && (backupMsg.equalsIgnoreCase("GORST"))) {
            // restore db!
            OperationDB.restoreDatabase(context);
            // The restore replaces the database, so it is reopened and icons are regenerated
            // before normal start-up continues.
            SQLiteDatabase db = OpenDB.openDB(context);
            // regenerate icon?
            SQLiteCreateIcon sqliteCreateIcon = new SQLiteCreateIcon(context, db);
            sqliteCreateIcon.regenerationIcon();

            // proseguo en la normale routine
            partPermission();
        } else {
            // is free version check
            if (licenseManager.getIsFreeVersion()) {
                // check if installed the pro version
                boolean isAppInstalled = false;
                PackageManager pm = getPackageManager();
                try {
                    // Presence is detected the same way as in settings: NameNotFoundException
                    // means the package is absent.
                    pm.getPackageInfo("org.bravelin.sexbook.pro", PackageManager.GET_ACTIVITIES);
                    isAppInstalled = true;
                }
                catch (PackageManager.NameNotFoundException e) {
                    isAppInstalled = false;
                }

                // isIntalled
                if (isAppInstalled){
                    // When the pro package is found, the free edition launches it with no extra
                    // and finishes, skipping its own permission and database steps.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("org.bravelin.sexbook.pro");
                    startActivity(intent);
                    DebugLib.debugToast(context, "Application is already installed.");

                    finish();
                }
                else{
                    DebugLib.debugToast(context, "Application is not currently installed.");
                    partPermission();
                }
            } else {
                partPermission();
            }
        }

        // check notifiche settaggio!
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // This check runs on every path, including those that already called finish, because
        // finish does not stop the rest of onCreate.
        boolean settingSilenceNotify = prefs.getBoolean("settingSilenceNotify", false);
        if (settingSilenceNotify) {
            partNotification();
        }
    }

    private void partNotification() {

        // check notifica
        SQLiteWGoal sqLiteWGoal = new SQLiteWGoal(context);

        // Prendo i goals notificabili
        String currentDate = CalendarUtils.getConvertDate2Unformatted(CalendarUtils.getToday().toString());
        // currentDate is today's date converted by CalendarUtils into the form the goal queries
        // take. Shared goals take priority: a local goal is queried only when the shared result is
        // null.
        ArrayList<CodeDescriptionDTO> goalNotifySharedFromDB = sqLiteWGoal.getNotifySharedGoal(currentDate);
        if (goalNotifySharedFromDB != null) {
            // lancio la notifica wear sulla parte condivisa
            SharedGoal.viewNotify(context, goalNotifySharedFromDB);

        } else {
            CodeDescriptionDTO goalNotifyFromDB = sqLiteWGoal.getNotifyLocalGoal(currentDate);
            if (goalNotifyFromDB != null) {
                // invio la notifica
                viewNotification(goalNotifyFromDB.getCode(), goalNotifyFromDB.getDescription());
            }
        }
    }

    /**
     * Tapping the notification opens MainActivity on the goals page. The text is the goal message,
     * then the description, then a percent sign, and the vibration pattern waits one second and
     * then vibrates for one second.
     */
    private void viewNotification(String id, String text) {

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Intent viewIntent = new Intent(context, MainActivity.class);
        viewIntent.putExtra("GO_TO_PAGE", Constants.ID_NAVMENU_GOALS);
        PendingIntent viewPendingIntent = PendingIntent.getActivity(context, 0, viewIntent, 0);

        NotificationCompat.WearableExtender wearableExtender =
                new NotificationCompat.WearableExtender()
                        .setBackground(BitmapFactory.decodeResource(context.getResources(), R.mipmap.background_wear));

        Notification notification = new NotificationCompat.Builder(context)
            .setSmallIcon(R.mipmap.ic_launcher_simple)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_simple))
            .setContentTitle(id)
            .setContentText(context.getResources().getString(R.string.message_notify_goal) + " " + text + "%")
            .setContentIntent(viewPendingIntent)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setVibrate(new long[] { 1000L, 1000L })
            .extend(wearableExtender)
            .build();

        final int notifyID = Constants.NOTIFY_GOAL;  // numero identificativo della notifica
        // Posting under a fixed id replaces any earlier goal notification rather than adding
        // another.
        notificationManager.notify(notifyID, notification);
    }

    private void partPermission() {
        /**
         * Versione APP
         */
        String appVersion = SystemLib.getVersionName(context);
        // Fills in the splash texts before the permission step, whichever path led here.
        TextView txtSplashText = (TextView) findViewById(R.id.txtSplashText);
        txtSplashText.setText(R.string.app_name);

        LicenseManager licenseManager = new LicenseManager(this);
        TextView txtSplashTextBeta = (TextView) findViewById(R.id.txtSplashTextBeta);
        if (licenseManager.getIsProVersion()) {
            txtSplashTextBeta.setText(R.string.app_pro_version);
        } else {
            txtSplashTextBeta.setText(R.string.app_free_version);
        }

        TextView txtSplashSubText = (TextView) findViewById(R.id.txtSplashSubText);
        // Creo il messaggio da inserire
        txtSplashSubText.setText("by " + getString(R.string.app_company) + " - version " + appVersion);

        // recupero storage
        Boolean storedPermission = StorageLib.getStorageBoolean(context, "PERMISSION_GRANTED", false);
        List<String> listPermissionAsk = new ArrayList<>();

        // Runtime checks apply only from Marshmallow on. Each permission not yet granted is
        // collected; RECORD_AUDIO is collected only for the pro edition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !storedPermission) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                listPermissionAsk.add(android.Manifest.permission.READ_PHONE_STATE);
            }

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                listPermissionAsk.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                listPermissionAsk.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (licenseManager.getIsProVersion()) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionAsk.add(android.Manifest.permission.RECORD_AUDIO);
                }
            }

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                listPermissionAsk.add(android.Manifest.permission.CAMERA);
            }

            // create storage
            StorageLib.setStorage(context, "PERMISSION_GRANTED", true);

            // With nothing to ask, start-up continues at once. Otherwise it resumes in
            // onRequestPermissionsResult.
            if (listPermissionAsk.size() > 0) {
                //chiedo i permessi da applicazione
                ActivityCompat.requestPermissions(this, listPermissionAsk.toArray(new String[listPermissionAsk.size()]), Main.ID_REQUEST_PERMISSION);
            }
            else{
                onCreatePartTwo();
            }
        }
        else{
            onCreatePartTwo();
        }
    }

    // ascolto il risultato della richiesta
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Main.ID_REQUEST_PERMISSION:
                // Both branches call onCreatePartTwo, so start-up continues whatever the user
                // chose. Only grantResults[0] is inspected.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    onCreatePartTwo();
                }
                else{
                    onCreatePartTwo();
                }

                return;
        }
    }

    /**
     * Creates the app directory and opens the database. When the stored REGENERATE_ICON_VAL
     * differs from Main.REGENERATE_ICON_VAL, it regenerates icons and stores the new value, so
     * that work runs once for each change of the constant.
     */
    private void onCreatePartTwo(){
        //creo directory
        IO.createDirIfNotExists(context);

        //apro Database
        SQLiteDatabase db = OpenDB.openDB(context);

        // check regeneration icon
        int regenerationClass = StorageLib.getStorageInt(context, "REGENERATE_ICON_VAL");
        if (regenerationClass != Main.REGENERATE_ICON_VAL) {
            SQLiteCreateIcon sqliteCreateIcon = new SQLiteCreateIcon(context, db);
            sqliteCreateIcon.regenerationIcon();
            //scrivo nelle preferenze
            StorageLib.setStorage(context, "REGENERATE_ICON_VAL", Main.REGENERATE_ICON_VAL);
        }

        // start app!
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                boolean settingUseLocalAuth = prefs.getBoolean("settingUseLocalAuth", false);
                Intent intent;
                if (!settingUseLocalAuth) {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                // close Activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Builds a non-cancelable permission error dialog whose only button dismisses it and finishes
     * the activity. DialogLib applies the colours after the dialog is shown.
     */
    private void showDialogErrorStart() {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.dialogTheme));
        builder.setTitle(R.string.permission_title);
        builder.setMessage(R.string.permission_text);
        builder.setIcon(R.mipmap.layout_data_error);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.alertd_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });

        // Create the AlertDialog object and show it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        DialogLib.SetColorDialog(context, alertDialog);
    }

}
