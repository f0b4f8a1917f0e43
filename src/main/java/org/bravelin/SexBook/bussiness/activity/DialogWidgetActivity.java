/*
 * Shows a single-choice dialog, with no layout of its own, that lists favorite event titles read
 * through SQLiteWFavoriteEvent. If an entry's id matches the one stored under WIDGET_IDFAVORITE,
 * that entry is pre-checked. OK broadcasts APPWIDGET_UPDATE to every WidgetProvider instance with
 * the chosen favorite's id, then closes the activity; with nothing selected it shows a toast
 * instead. Cancel or the back key also closes the activity. onCreate must fill listFavoriteEvent
 * and the title array before showDialog, because list view positions index both.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.dto.FavoriteEventDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWFavoriteEvent;
import org.bravelin.SexBook.integration.provider.WidgetProvider;
import org.bravelin.SexBook.libs.StorageLib;

public class DialogWidgetActivity extends Activity
{
    /******************************************* CONSTANTS *******************************************/
    private static final int OK_CANCEL_DIALOG = 0;





    /********************************************* FIELDS ********************************************/
    private Intent intent                       = null;
    /**
     * Captures the activity itself as the Context used inside the listeners.
     */
    private Context context                     = this;
    private ListView dialog_ListView;

    //Favorite events
    private ArrayList<FavoriteEventDTO> listFavoriteEvent;
    /**
     * Titles in the same order as listFavoriteEvent, so one list position indexes both.
     */
    private  String[]            sListFavoriteEvent;
    //Selected favorite
    private Integer iFavoriteEvent;


    /************************************* ACTIVITY METHODS ********************************************/
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Use the Bundle to get the extras
        intent = (Intent) getIntent().getParcelableExtra("intent");

        //Load favorite events
        listFavoriteEvent = new SQLiteWFavoriteEvent(context).getFavoriteEventList();
        // The array is sized to the list, so each index maps one to one.
        sListFavoriteEvent = new String[listFavoriteEvent.size()];

        //Add all favorite to list
        for (int i=0; i < listFavoriteEvent.size(); i++) {
            sListFavoriteEvent[i] = listFavoriteEvent.get(i).getTitleFavoriteEvent();
        }

        // showDialog calls onCreateDialog with this id the first time it is used.
        showDialog(OK_CANCEL_DIALOG);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        if(id==OK_CANCEL_DIALOG)
        {
            View dialog_view = LayoutInflater.from(this).inflate(R.layout.widget_dialog_listview, null);
            AlertDialog.Builder dialog_alertdialog_builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.dialogTheme));
           
            dialog_alertdialog_builder.setIcon(R.mipmap.alertd_list);
            dialog_alertdialog_builder.setTitle(context.getString(R.string.alertd_title_select_favorite).toUpperCase());
            dialog_alertdialog_builder.setView(dialog_view);
            // Cancelable, so the back key triggers the cancel listener set below.
            dialog_alertdialog_builder.setCancelable(true);
            
            
            //Button Cancel
            dialog_alertdialog_builder.setNegativeButton(R.string.alertd_button_cancel, new DialogInterface.OnClickListener()
            {
                // These empty listeners only make the builder add the buttons; the real handlers
                // are attached to the button views after show.
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });

            //Button Done
            dialog_alertdialog_builder.setPositiveButton(R.string.alertd_button_ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                }
            });

            final AlertDialog alertDialog = dialog_alertdialog_builder.create();
            // getButton returns the buttons only once the dialog is shown. Listeners set directly
            // on those button views replace the builder's auto-dismiss, so the dialog stays open
            // when OK is pressed with nothing chosen.
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // iFavoriteEvent stays null until a row is tapped or the stored favorite is
                    // matched below.
                    if(iFavoriteEvent != null)
                    {
                        //Notify the widgets of the selected favorite
                        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
                        Intent intent = new Intent(context, WidgetProvider.class);
                        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                        intent.putExtra("ACTION", "SELECTED");
                        // The position is mapped back to the favorite's id, which is sent together
                        // with the SELECTED action.
                        intent.putExtra("IDFAVORITE", listFavoriteEvent.get(iFavoriteEvent).getIdFavoriteEvent());
                        context.sendBroadcast(intent);

                        alertDialog.dismiss();
                        // The activity is finished after the dialog is dismissed so no blank
                        // activity is left behind.
                        finish();
                    }
                    else
                    {
                        Toast.makeText(context, R.string.error_toast_widget_no_select_favoriteevent, Toast.LENGTH_LONG).show();
                    }
                }
            });


            //Button Cancel
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    finish();
                }
            });


            //Cancel
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    alertDialog.dismiss();
                    finish();
                }
            });

            // After show, the custom view belongs to the dialog's window, so the list is looked up
            // through the dialog.
            dialog_ListView = (ListView) alertDialog.findViewById(R.id.listWidgetDialog);


            //LIST FAVORITE
            ArrayAdapter<String> adapter_Category = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, sListFavoriteEvent);
            dialog_ListView.setAdapter(adapter_Category);
            dialog_ListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            dialog_ListView.setClickable(true);


            //OnClick stay selected
            dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Keeps the tapped position, which the OK handler uses to index
                    // listFavoriteEvent.
                    iFavoriteEvent = position;
                }
            });


            //Read favorite by default select
            if(StorageLib.getStorageString(context, "WIDGET_IDFAVORITE", null) != null)
            {
                // The stored id is compared ignoring case. If several favorites match, the last
                // one ends up both checked and selected.
                for (int i=0; i < listFavoriteEvent.size(); i++)
                {
                    if(listFavoriteEvent.get(i).getIdFavoriteEvent().equalsIgnoreCase(StorageLib.getStorageString(context, "WIDGET_IDFAVORITE", "")))
                    {
                        dialog_ListView.setItemChecked(i, true);
                        iFavoriteEvent = i;
                    }
                }
            }


        }
        // The dialog built above is not handed back to the activity; it runs only through its own
        // show call and listeners.
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
    }
}
