/*
 * Home-screen widget that times an event between a start button and a stop button, can record
 * audio through RecService while timing, and saves the result as a favorite event. Widget state
 * lives in StorageLib keys shared across broadcasts: WIDGET_ACTION, WIDGET_IDFAVORITE,
 * WIDGET_ORA_START, WIDGET_ORA_STOP and WIDGET_MIC. onUpdate() redraws each widget at 00:00, wires
 * its buttons through WidgetProviderManager and restores the selected favorite and the microphone
 * mode. Button presses arrive in onReceive() as update broadcasts carrying an ACTION extra. A
 * favorite must be selected before START, and STOP reads the start time that START saved.
 */
package org.bravelin.SexBook.integration.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.List;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.DialogWidgetActivity;
import org.bravelin.SexBook.bussiness.manager.impl.LicenseManager;
import org.bravelin.SexBook.bussiness.manager.impl.WidgetProviderManager;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.dto.OreMinutiDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.bravelin.SexBook.integration.io.IO;
import org.bravelin.SexBook.integration.service.RecService;
import org.bravelin.SexBook.libs.StorageLib;
import org.bravelin.SexBook.utils.StringUtils;

public class WidgetProvider extends AppWidgetProvider {

    //*** ENDS A RECORDING AFTER Main.MAX_LEN_RECORDING; A NEW START CANCELS THE END STILL PENDING
    private static final Handler recordingLimit = new Handler(Looper.getMainLooper());

    /**
     * Clears the stored action, favorite and times when the first widget instance is added, so a
     * new widget starts with no selection and no running timer. WIDGET_MIC is left as it was.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        StorageLib.setStorage(context, "WIDGET_ACTION", null);
        StorageLib.setStorage(context, "WIDGET_IDFAVORITE", null);
        StorageLib.setStorage(context, "WIDGET_ORA_START", null);
        StorageLib.setStorage(context, "WIDGET_ORA_STOP", null);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        RemoteViews views;
        String ora;
        String minuti;

        // Each widget gets its own freshly built RemoteViews, but the click handlers and view
        // helpers below receive the whole appWidgetIds array.
        for (int widgetId : appWidgetIds) {

            views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_layout);

            //*** IMPOSTA IL TEMPO IN TESTA
            ora = "00";
            minuti = "00";
            // The shown time is reset to 00:00 on every update, even when a timer was started
            // earlier.
            views.setTextViewText(R.id.txtWidgetEventTime, new StringBuilder()
                    .append(ora).append(":").append(minuti).toString());

            //*** SETTO EVENTO CLICK START
            WidgetProviderManager.setOnClickStart(context, appWidgetIds, views);
            //*** SETTO EVENTO CLICK STOP
            WidgetProviderManager.setOnClickStop(context, appWidgetIds, views);
            //*** SETTO EVENTO CLICK ADD NEW FAVORITE
            WidgetProviderManager.setOnClickSelectFavorite(context, appWidgetIds, views);
            //*** STOP MIC
            WidgetProviderManager.setOnClickRecOff(context, appWidgetIds, views);
            //*** START MIC
            WidgetProviderManager.setOnClickRecOn(context, appWidgetIds, views);
            //*** OPEN APP
            WidgetProviderManager.setOnClickOpenApp(context, views);

            //*** ID FAVORITE SELECTED
            String strTitleFavoriteEvent = "";
            // With no stored favorite the title stays empty; otherwise the title is read from the
            // first entry that the database returns for that id.
            String strIdFavoriteEvent = StorageLib.getStorageString(context, "WIDGET_IDFAVORITE");
            if (strIdFavoriteEvent != null) {
                List<FavoriteEventDTO> listFavComb = new SQLiteWFavoriteEvent(context).getFavoriteEventList(strIdFavoriteEvent);
                strTitleFavoriteEvent = listFavComb.get(0).getTitleFavoriteEvent();
            }
            //*** SELECTED MODE MIC
            if (Boolean.valueOf(StorageLib.getStorageBoolean(context, "WIDGET_MIC", false))) {
                // Reached when WIDGET_MIC is true; a value that was never set counts as false, so
                // the microphone shows as off.
                WidgetProviderManager.setViewMicOn(appWidgetIds, views, appWidgetManager);
            } else {
                WidgetProviderManager.setViewMicOff(appWidgetIds, views, appWidgetManager);
            }
            WidgetProviderManager.setViewSelected(strTitleFavoriteEvent, appWidgetIds, views, appWidgetManager);

            // Pushes the configured views to this one widget.
            appWidgetManager.updateAppWidget(widgetId, views);
        }

    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // The base class handles the standard widget broadcasts first, so an update broadcast can
        // also reach onUpdate() before the ACTION extra is handled below.
        super.onReceive(context, intent);

        LicenseManager licenseManager = new LicenseManager(context);

        //*** CONTROLLA CHE L'APP SIA IN PRO E ATTUA L'AZIONE CORRISPONDENTE

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The handlers below update all instances of this widget together.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        RemoteViews widgetView = new RemoteViews(context.getApplicationContext().getPackageName(),
                R.layout.widget_layout);

        // Only update broadcasts are handled. Button intents use this action and are told apart by
        // their ACTION extra, which is saved as WIDGET_ACTION before the dispatch.
        switch (intent.getAction()) {
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:

                //*** CARICA IL TEMPO
                if (StringUtils.isNotBlank(intent.getStringExtra("ACTION"))) {
                    StorageLib.setStorage(context, "WIDGET_ACTION", intent.getStringExtra("ACTION"));
                    switch (intent.getStringExtra("ACTION")) {

                        case "START":
                            // START needs a selected favorite; without one only a toast is shown
                            // and no start time is stored.
                            if (StorageLib.getStorageString(context, "WIDGET_IDFAVORITE", null) != null) {
                                //*** AVVIA IL CRONOMETRO
                                StorageLib.setStorage(context, "WIDGET_ORA_START", System.currentTimeMillis() / 1000L);
                                // The start time was just saved in whole seconds since the epoch,
                                // which is the unit calculateDiff() expects.
                                WidgetProviderManager.setViewStart(appWidgetIds, widgetView, appWidgetManager);
                                //*** SE BOTTONE MICROFONO E' ATTIVATO PARTE LA REG
                                if (licenseManager.getIsProVersion()) {
                                    //*** AVVIA IL SERVIZIO X REC
                                    //*** PULIZIA CARTELLA!!!
                                    IO.deleteFile(IO.getStringPathRecFolder() + "tempRec.3gpp");
                                    // Recording starts only in the pro version with the microphone
                                    // switched on. In the pro case the old temporary recording
                                    // file is deleted first, whether or not the microphone is on.
                                    if (StorageLib.getStorageBoolean(context, "WIDGET_MIC", false)) {
                                        context.startService(new Intent(context, RecService.class));
                                        final Context application = context;
                                        // Cancels any stop still pending from an earlier START so
                                        // that it cannot end this new recording early, then
                                        // schedules a stop after Main.MAX_LEN_RECORDING
                                        // milliseconds. The handler is static because a new
                                        // provider instance may serve each broadcast, and
                                        // application is the final copy that the callback needs.
                                        recordingLimit.removeCallbacksAndMessages(null);
                                        recordingLimit.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                application.stopService(new Intent(application, RecService.class));
                                            }
                                        }, Main.MAX_LEN_RECORDING);
                                    }
                                }
                            } else {
                                Toast.makeText(context, R.string.error_toast_widget_no_favoriteid, Toast.LENGTH_LONG).show();
                            }
                            break;
                        case "STOP":
                            //*** STOP SERVIZIO REC
                            if (licenseManager.getIsProVersion() && StorageLib.getStorageBoolean(context, "WIDGET_MIC", false))
                                context.stopService(new Intent(context, RecService.class));
                            //*** STOP CRONOMETRO
                            Long stopRec = System.currentTimeMillis() / 1000L;
                            // The stop time is stored in seconds, matching the start time.
                            StorageLib.setStorage(context, "WIDGET_ORA_STOP", stopRec.longValue());
                            //*** APPLICA TEMPO
                            Long startRec = StorageLib.getStorageLong(context, "WIDGET_ORA_START");
                            // Converts the elapsed seconds to hours and minutes for the display;
                            // the same start and stop seconds are then saved as a favorite event.
                            OreMinutiDTO diff = calculateDiff(startRec, stopRec);
                            WidgetProviderManager.setViewStop(diff.toString(), appWidgetIds, widgetView, appWidgetManager);
                            //*** SALVA TEMPO --> WIDGET
                            WidgetProviderManager.createFavoriteEvent(context, startRec, stopRec);
                            break;
                        case "SELECT":
                            // Opens the selection activity; the SELECTED case below reads the
                            // chosen id from an IDFAVORITE extra.
                            dialogFavorite(context);
                            break;
                        case "SELECTED":
                            // The id is stored before the lookup so that onUpdate() can show the
                            // same title later.
                            StorageLib.setStorage(context, "WIDGET_IDFAVORITE", intent.getStringExtra("IDFAVORITE"));
                            String strTitleFavoriteSelected = new SQLiteWFavoriteEvent(context).getFavoriteEventList(intent.getStringExtra("IDFAVORITE")).get(0).getTitleFavoriteEvent();
                            WidgetProviderManager.setViewSelected(strTitleFavoriteSelected, appWidgetIds, widgetView, appWidgetManager);
                            break;
                        case "REC_OFF":
                            // Switching the microphone off needs no pro check. Switching it on
                            // below does, and a non-pro user only sees a toast.
                            StorageLib.setStorage(context, "WIDGET_MIC", false);
                            WidgetProviderManager.setViewMicOff(appWidgetIds, widgetView, appWidgetManager);
                            break;
                        case "REC_ON":
                            if (licenseManager.getIsProVersion()) {
                                StorageLib.setStorage(context, "WIDGET_MIC", true);
                                WidgetProviderManager.setViewMicOn(appWidgetIds, widgetView, appWidgetManager);
                            } else {
                                Toast.makeText(context, R.string.error_toast_no_pro_version, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
                break;
        }

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

/**
 * DIALOG PER SELEZIONE DEL FAVORITE
 *
 * @param context
 */
    private void dialogFavorite(Context context) {
        // The new-task flag is required because the activity is started from a receiver context
        // rather than from an activity.
        Intent dialogIntent = new Intent(context, DialogWidgetActivity.class);
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialogIntent);
    }

/**
 * DIFFERENZA (IN SECONDI) CONVERTITA IN ORE E MINUTI
 */

    private OreMinutiDTO calculateDiff(Long start, Long stop) {
        OreMinutiDTO oreMinutiDTO = new OreMinutiDTO();
        // The cast applies to the difference in seconds before the division, so partial minutes
        // are dropped. For example, start 1000 and stop 4930 give 3930 s, which is 65 minutes, so
        // hours is 1 and minutes is 65 - 60 = 5.
        Integer timeDiff = (int) ((stop - start)) / 60;
        oreMinutiDTO.setOre(timeDiff / 60);
        oreMinutiDTO.setMinuti(timeDiff - (oreMinutiDTO.getOre() * 60));
        return oreMinutiDTO;
    }

}
