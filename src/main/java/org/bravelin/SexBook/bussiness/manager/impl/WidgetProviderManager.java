package org.bravelin.SexBook.bussiness.manager.impl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.converter.ConverterEventAndFavorite;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.dto.GoalDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWEvent;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.bravelin.SexBook.integration.io.IO;
import org.bravelin.SexBook.integration.provider.WidgetProvider;
import org.bravelin.SexBook.libs.StorageLib;
import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.bravelin.SexBook.utils.dto.TimeIntDTO;

/**
 * manage the widget
 */
public class WidgetProviderManager {

	/**
	 * set on click widget 
	 * callback to the provider itself
	 * 
	 * ACTION WIDGET:
	 * SELECT	 - Select dialog favorite
	 * REC_ON	 - On register
	 * REC_OFF	 - Off register
	 * STOP		 - Stop event and create
	 * START 	 - Start event timer
	 */
	
	public static void setOnClickStart(Context context, int[] allWidgetIds, RemoteViews remoteViews){
		// Each button targets the provider itself with the standard update action, so a tap
		// reaches the provider's update handling, and the "ACTION" extra tells the buttons apart.
		Intent widgetIntent = new Intent(context, WidgetProvider.class);
		widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		/*
		 * ACTION
		 */
        widgetIntent.putExtra("ACTION", "START");
		// All five buttons use request code 0, and PendingIntent matching ignores extras. Turning
		// the whole intent, extras included, into its data URI makes each button's intent
		// distinct. Without it they would share one PendingIntent, and FLAG_UPDATE_CURRENT would
		// give every button the last "ACTION" set.
		widgetIntent.setData(Uri.parse(widgetIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// The start image sends "START", which the provider handles as starting the event timer.
		remoteViews.setOnClickPendingIntent(R.id.imgWidgetEventStart,
				PendingIntent.getBroadcast(context, 0, widgetIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
	}
	
	/**
	 * set on click stop widget
	 * 
	 * @param context - activity context
	 * @param allWidgetIds - widget ids
	 * @param remoteViews - object WidgetProvider
	 */
	public static void setOnClickStop(Context context, int[] allWidgetIds, RemoteViews remoteViews){
		Intent widgetIntent = new Intent(context, WidgetProvider.class);
		widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		/*
		 * ACTION
		 */
		widgetIntent.putExtra("ACTION", "STOP");
		widgetIntent.setData(Uri.parse(widgetIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// The stop image sends "STOP", which stops the event and creates it.
		remoteViews.setOnClickPendingIntent(R.id.imgWidgetEventStop,
				PendingIntent.getBroadcast(context, 0, widgetIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));		
	}
	
	/**
	 * set on click rec off widget
	 * 
	 * @param context - activity context
	 * @param allWidgetIds - widget ids
	 * @param remoteViews - object WidgetProvider
	 */
	public static void setOnClickRecOff(Context context, int[] allWidgetIds, RemoteViews remoteViews){
		Intent widgetIntent = new Intent(context, WidgetProvider.class);
		widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		/*
		 * ACTION
		 */
		widgetIntent.putExtra("ACTION", "REC_ON");
		widgetIntent.setData(Uri.parse(widgetIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// The image shown while recording is off sends "REC_ON", so a tap switches to the other
		// state.
		remoteViews.setOnClickPendingIntent(R.id.imgWidgetRecOff,
						PendingIntent.getBroadcast(context, 0, widgetIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
	}
	
	/**
	 * set on click rec on widget
	 * 
	 * @param context - activity context
	 * @param allWidgetIds - widget ids
	 * @param remoteViews - object WidgetProvider
	 */
	public static void setOnClickRecOn(Context context, int[] allWidgetIds, RemoteViews remoteViews){
		Intent widgetIntent = new Intent(context, WidgetProvider.class);
		widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		/*
		 * ACTION
		 */
		widgetIntent.putExtra("ACTION", "REC_OFF");
		widgetIntent.setData(Uri.parse(widgetIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// The image shown while recording is on sends "REC_OFF".
		remoteViews.setOnClickPendingIntent(R.id.imgWidgetRecOn,
				PendingIntent.getBroadcast(context, 0, widgetIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));	
	}

	/**
	 * set on click select widget
	 * 
	 * @param context - activity context
	 * @param allWidgetIds - widget ids
	 * @param remoteViews - object WidgetProvider
	 */
	public static void setOnClickSelectFavorite(Context context, int[] allWidgetIds, RemoteViews remoteViews){
		Intent widgetIntent = new Intent(context, WidgetProvider.class);
		widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		/*
		 * ACTION
		 */
		widgetIntent.putExtra("ACTION", "SELECT");
		widgetIntent.setData(Uri.parse(widgetIntent.toUri(Intent.URI_INTENT_SCHEME)));
		remoteViews.setOnClickPendingIntent(R.id.imgWidgetSelectFavorite,
				PendingIntent.getBroadcast(context, 0, widgetIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));	
	}
	
	/**
	 * set click on important event to open app
	 * 
	 * @param context - activity context
	 * @param remoteViews - object WidgetProvider
	 */
	public static void setOnClickOpenApp(Context context, RemoteViews remoteViews){
		// This is an activity PendingIntent, not a broadcast, so its request code 0 does not
		// collide with the broadcast intents above.
		remoteViews.setOnClickPendingIntent(R.id.imgWidgetOpenApp,
				PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));
	}	
	
	/**
	 * set view basic 
	 * start event
	 * 
	 * @param activeWidget - array of widget id
	 * @param remoteViews - object WidgetProvider
	 * @param appWidgetManager - widget manager
	 */
	public static void setViewStart(int[] activeWidget, RemoteViews remoteViews, AppWidgetManager appWidgetManager){
	    // A null id array is skipped and an empty one updates nothing. The same RemoteViews is
	    // pushed to every widget id.
	    if(activeWidget != null) {
	    	for (int widgetId : activeWidget) {
	    		/*
	    		 * start event mode
	    		 */
	    		remoteViews.setViewVisibility(R.id.txtWidgetEventTime, View.INVISIBLE);
	    		// In running mode the progress bar replaces the time text and stop replaces start.
	    		// The favorite selector is hidden so the favorite cannot change while an event
	    		// runs.
	    		remoteViews.setViewVisibility(R.id.barWidgetEventTime, View.VISIBLE);
	    		remoteViews.setViewVisibility(R.id.imgWidgetEventStart, View.INVISIBLE);
	    		remoteViews.setViewVisibility(R.id.imgWidgetEventStop, View.VISIBLE);
	    		/*
	    		 * TURN OFF FAVORITE
	    		 */
	    		remoteViews.setViewVisibility(R.id.imgWidgetSelectFavorite, View.INVISIBLE);
	    	  	/*
	    	  	 * update widget
	    	  	 */
	    	  	appWidgetManager.updateAppWidget(widgetId, remoteViews);
	    	}
	    }
	}
	
	/**
	 * set view basic 
	 * stop event
	 * 
	 * @param time - event time
	 * @param activeWidget - array of widget id
	 * @param remoteViews - object WidgetProvider
	 * @param appWidgetManager - widget manager
	 */
	public static void setViewStop(String time, int[] activeWidget, RemoteViews remoteViews, AppWidgetManager appWidgetManager){
	    if(activeWidget != null) {  	
	    	for (int widgetId : activeWidget) {
	    		/*
	    		 * stop event mode
	    		 */
	    		remoteViews.setViewVisibility(R.id.barWidgetEventTime, View.INVISIBLE);
	    		// This is the reverse of setViewStart, with the elapsed time text shown in place
	    		// of the bar.
	    		remoteViews.setViewVisibility(R.id.txtWidgetEventTime, View.VISIBLE);
	    		remoteViews.setViewVisibility(R.id.imgWidgetEventStop, View.INVISIBLE);
	    		remoteViews.setViewVisibility(R.id.imgWidgetEventStart, View.VISIBLE);
	    		remoteViews.setViewVisibility(R.id.imgWidgetSelectFavorite, View.VISIBLE);
	    		remoteViews.setTextViewText(R.id.txtWidgetEventTime, time);
	    	  	/*
	    	  	 * update widget
	    	  	 */		 
	    	  	appWidgetManager.updateAppWidget(widgetId, remoteViews);
	    	}
	    }
	}	
	
	/**
	 * set view register mic on
	 * 
	 * @param activeWidget - array of widget id
	 * @param remoteViews - object WidgetProvider
	 * @param appWidgetManager - widget manager
	 */
	public static void setViewMicOn(int[] activeWidget, RemoteViews remoteViews, AppWidgetManager appWidgetManager){
	    if(activeWidget != null) {
	    	for (int widgetId : activeWidget) {
	    		/*
	    		 * rec turn on/off
	    		 */
	    		remoteViews.setViewVisibility(R.id.imgWidgetRecOff, View.INVISIBLE);
	    		remoteViews.setViewVisibility(R.id.imgWidgetRecOn, View.VISIBLE);
	    	  	/*
	    	  	 * update widget
	    	  	 */		 
	    	  	appWidgetManager.updateAppWidget(widgetId, remoteViews);
	    	}
	    }
	}
	
	/**
	 * set view register mic off
	 * 
	 * @param activeWidget - array of widget id
	 * @param remoteViews - object WidgetProvider
	 * @param appWidgetManager - widget manager
	 */
	public static void setViewMicOff(int[] activeWidget, RemoteViews remoteViews, AppWidgetManager appWidgetManager){
	    if(activeWidget != null) {
	    	for (int widgetId : activeWidget) {
	    		/*
	    		 * rec turn on/off
	    		 */
	    		remoteViews.setViewVisibility(R.id.imgWidgetRecOn, View.INVISIBLE);
	    		remoteViews.setViewVisibility(R.id.imgWidgetRecOff, View.VISIBLE);
	    	  	/*
	    	  	 * update widget
	    	  	 */		 
	    	  	appWidgetManager.updateAppWidget(widgetId, remoteViews);
	    	}
	    }
	}
	
	/**
	 * set select favorite name event to widget
	 * 
	 * @param nameEvent - name of select event
	 * @param activeWidget - array of widget id
	 * @param remoteViews - object WidgetProvider
	 * @param appWidgetManager - widget manager
	 */
	public static void setViewSelected(String nameEvent, int[] activeWidget, RemoteViews remoteViews, AppWidgetManager appWidgetManager){
	    if(activeWidget != null) {
	    	for (int widgetId : activeWidget) {
	    		remoteViews.setTextViewText(R.id.txtWidgetNameFavorite, nameEvent);
	       		 /*	
	           	  * update widget
	           	  */	
	              appWidgetManager.updateAppWidget(widgetId, remoteViews);
	    	}
	    }
	}
	
	/**
	 * reset favorite name to empty
	 * 
	 * @param context - activity context
	 * @param favoriteDTO - event favorite
	 */	
	public static void setDeleteFavorite(Context context, FavoriteEventDTO favoriteDTO){
		/*
		 * favorite name
		 */ 
		String idFavorite = StorageLib.getStorageString(context, "WIDGET_IDFAVORITE", null);
		// The widget is cleared only when the deleted favorite is the one stored for it. The id
		// comparison ignores case, and if no favorite is stored nothing happens.
		if(idFavorite != null && idFavorite.equalsIgnoreCase(favoriteDTO.getIdFavoriteEvent())){		
			/*
			 * delete id favorite to preference
			 */
			StorageLib.setStorage(context, "WIDGET_IDFAVORITE", null);
			 /* 
			  * get info widget
			  */	
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	
	        /* 
	         * update widget
	         */
	        RemoteViews remoteViews = new RemoteViews(context.getApplicationContext().getPackageName(),R.layout.widget_layout);	      
	        // This RemoteViews holds only the emptied name, so it is merged into each widget's
	        // views, which keep their buttons and state.
	        if(allWidgetIds != null) {
	      	   for (int widgetId : allWidgetIds) {
	      		   
	      		  remoteViews.setTextViewText(R.id.txtWidgetNameFavorite, "");		 
	      		  /*	
	      		   * update widget
	          	   */	
	      		appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
	      	   }
	      	}
		}
	}
	
	/**
	 * called when a goal is deleted; currently does nothing
	 * 
	 * @param context - activity context
	 * @param goalDTO - deleted goal
	 */	
	public static void setDeleteGoal(Context context, GoalDTO goalDTO){
	}
	
	/**
	 * create new event
	 * 
	 * @param startTime - time start
	 * @param endTime - time end
	 */
	public static void createFavoriteEvent(Context context, Long startTime, Long endTime){
		/* 
		 * favorite name
		 */ 
		String idFavorite = StorageLib.getStorageString(context, "WIDGET_IDFAVORITE", null);
        /* 
         * update widget
         */
	    if(idFavorite != null) {
	    	/*
	    	 * create new event and add favorite caracteristic
	    	 */
			SimpleDateFormat formatterCompact = new SimpleDateFormat("yyyy MM dd HH mm");
	        // startTime and endTime are in seconds and are multiplied to milliseconds as long
	        // values, so no int overflow occurs. A null argument throws on unboxing. The pattern
	        // formats in the device's default time zone, and the split gives [0] year, [1] month
	        // from 1 to 12, [2] day, [3] hour from 0 to 23, [4] minute.
	        String[] cleanStartTime = formatterCompact.format(new Date(startTime * 1000)).toString().split(" ");
	        String[] cleanEndTime = formatterCompact.format(new Date(endTime * 1000)).toString().split(" ");
	        /*
	         * create event
	         */
	    	SQLiteWEvent sqLiteWEvent = new SQLiteWEvent(context);
	    	/*
	    	 * get information favorite
	    	 */
	    	SQLiteWFavoriteEvent sqLiteWFavoriteEvent = new SQLiteWFavoriteEvent(context);
	    	// Only the first favorite matching the stored id is used. An empty result throws here,
	    	// before anything is inserted.
	    	EventDTO eventDTO = ConverterEventAndFavorite.convertFavoriteEvent2Event(sqLiteWFavoriteEvent.getFavoriteEventList(idFavorite).get(0));
	        /*
	         * time start/end
	         */
	        TimeIntDTO timeIntDTONew = new TimeIntDTO();
	        // parseInt drops the leading zero of the padded fields, so "07" becomes 7.
	        timeIntDTONew.setHour(Integer.parseInt(cleanStartTime[3]));
	        timeIntDTONew.setMinute(Integer.parseInt(cleanStartTime[4]));
	        eventDTO.setStartTime(timeIntDTONew);
	        /*
	         * time start/end
	         */
	        timeIntDTONew = new TimeIntDTO();
	        timeIntDTONew.setHour(Integer.parseInt(cleanEndTime[3]));
	        timeIntDTONew.setMinute(Integer.parseInt(cleanEndTime[4]));
	        eventDTO.setEndTime(timeIntDTONew);
	        /*
	         * set date event
	         */
	        DateIntDTO date = new DateIntDTO();
	        // The date comes from the end time, so an event that runs past midnight is dated on
	        // the day it ended.
	        date.setDay(Integer.parseInt(cleanEndTime[2]));
	        date.setMonth(Integer.parseInt(cleanEndTime[1]));
	        date.setYear(Integer.parseInt(cleanEndTime[0]));
	        eventDTO.setDateEvent(date);
	        /*
	         * set new id
	         */
			eventDTO.setIdEvent(OpenDB.getUniqueID());
			/*
	         * insert 
	         */
			sqLiteWEvent.insertNewEvent(eventDTO);
			/*
			 * register exist renamed file
			 */
			LicenseManager licenseManager = new LicenseManager(context);
	      	// Only the pro version keeps the recording, moving "tempRec.3gpp" to "<idEvent>.3gpp"
	      	// in the recording folder.
	      	if(licenseManager.getIsProVersion()){
	      		IO.renameFile(IO.getStringPathRecFolder(), "tempRec.3gpp", eventDTO.getIdEvent()+".3gpp");	
	      	}					
	      	Toast.makeText(context, R.string.message_toast_widget_createevent_ok, Toast.LENGTH_LONG).show();
	    }else{
	    	// With no favorite stored, no event is created and only this error is shown.
	    	Toast.makeText(context, R.string.error_toast_widget_error_event_create, Toast.LENGTH_LONG).show();
	    }
	}
}
