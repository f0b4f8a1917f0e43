package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.bussiness.validator.impl.ValidatorPartner;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.libs.StorageLib;
import org.bravelin.SexBook.presentation.dialog.impl.DialogQuestion;

/**
 * Drives PartnerActivity: title, save, update and delete, plus cleanup of stored statistics that
 * refer to the partner.
 */
public class PartnerActivityManager extends AManager {

	private Context context;
	// private variable of PartnerActivity
	private PartnerActivity partnerActivity; 
	private ViewPager viewPager;
	// private variable with reference to SQLite Connection
	private SQLiteWPartner sqLiteWPartner;

	// constructor
	public PartnerActivityManager(PartnerActivity partnerActivity, ViewPager viewPager){
		this.context = partnerActivity;
		this.partnerActivity = partnerActivity;
		this.viewPager = viewPager;
		// The DAO shares the activity's open database connection instead of opening its own.
		this.sqLiteWPartner = new SQLiteWPartner(this.context, this.partnerActivity.getConnectDB());
	}

	/*
	 * gestire il pulsante back
	 */
	public void closeActivity(){

		Intent intent = new Intent();

		// Result 302 tells MainActivityManager to reload the partner page (view 2). Result 301
		// leaves it as it is.
		if(this.partnerActivity.getPartner().getIsChanged()){
			this.partnerActivity.setResult(Constants.ACTIVITY_RESULT_PARTNER_REFRESH, intent);
		}else{
			this.partnerActivity.setResult(Constants.ACTIVITY_RESULT_PARTNER_NOACTION, intent);
		}
		this.partnerActivity.finish();
	}

	/*
	 * seleziona il title giusto in base al tipo di form con cui si sta lavorando
	 */
	public String[] getTitle() {
		String[] arrayAttInTitle = this.context.getResources().getStringArray(R.array.nav_drawer_items);
		String[] arrayAttOutTitle = new String[2];
		// Index 2 of nav_drawer_items is the partner entry, the same position as in the drawer.
		// The subtitle at [1] stays null for an unknown action.
		arrayAttOutTitle[0] = arrayAttInTitle[2];

		// A switch on a String throws NullPointerException if getAction() returns null.
		switch (this.partnerActivity.getPartner().getAction()) {
		case "action_add":
			arrayAttOutTitle[1] = this.context.getResources().getString(R.string.activity_subtitle_partner_add);		// set subtitle of activity with action add
			break;
		case "action_mod":
			// Flag "M" selects the "myself" subtitles instead of the partner ones.
			if(this.partnerActivity.getPartner().getFlagTypePartner().equals("M")){
				arrayAttOutTitle[1] = this.context.getResources().getString(R.string.activity_subtitle_myself_modify);			// set subtitle of activity with action mod
			}else{
				arrayAttOutTitle[1] = this.context.getResources().getString(R.string.activity_subtitle_partner_modify);			// set subtitle of activity with action mod
			}
			break;
		case "action_del":
			arrayAttOutTitle[1] = this.context.getResources().getString(R.string.activity_subtitle_partner_delete);
			break;
		case "action_view":
			if(this.partnerActivity.getPartner().getFlagTypePartner().equals("M")){
				arrayAttOutTitle[1] = this.context.getResources().getString(R.string.activity_subtitle_myself_view);			// set subtitle of activity with action view
			}else{
				arrayAttOutTitle[1] = this.context.getResources().getString(R.string.activity_subtitle_partner_view);			// set subtitle of activity with action view
			}
			break;
		default:
			break;
		}	
		return arrayAttOutTitle;
	}

	/*
	 * controllo i dati e salvo, al salvataggio passo l instanza che mi arriva dal view
	 * che dal modello con l setter la passo al control, che lancia una validazione del dato, nel caso
	 * sia corretto modifico nella mappa
	 */
	public void saveNewItem(){

		ValidatorPartner validator = new ValidatorPartner(this.partnerActivity);
		// Saving happens only when validation passes. Otherwise the activity stays open.
		Boolean isValid = validator.validInsert(this.viewPager);
		if (isValid) {
			// Inserting new row
			this.sqLiteWPartner.insertNewPartner(this.partnerActivity.getPartner());
			// Closing activity
			this.closeActivity();
		}
	}

	/*
	 * modifico i dati e salvo, al salvataggio passo l instanza che mi arriva dal view
	 * che dal modello con l setter la passo al control, che lancia una validazione del dato, nel caso
	 * sia corretto modifico nella mappa
	 */
	public void updateItem(){

		ValidatorPartner validator = new ValidatorPartner(this.partnerActivity);
		Boolean isValid = validator.validInsert(this.viewPager);
		if (isValid) {
			// Updating row
			this.sqLiteWPartner.updatePartner(this.partnerActivity.getPartner());
			// Closing activity
			this.closeActivity();
		}
	}

	/*
	 * delete item in DB
	 */
	public void deleteItem() {
		// Storage keys of the saved statistics filters. Key 0 holds one partner id, and the others
		// may hold comma-separated lists.
		final String STATS_LI_0_ID = "STATS_LI_0_ID";
		final String STATS_LI__DESC = "STATS_LI__DESC";
		final String STATS_LI_1_ID = "STATS_LI_1_ID";
		final String STATS_LI_1_DESC = "STATS_LI_1_DESC";
		final String STATS_LI_3_ID = "STATS_LI_3_ID";
		final String STATS_LI_3_DESC = "STATS_LI_3_DESC";
		final String STATS_LI_4_ID = "STATS_LI_4_ID";
		final String STATS_LI_4_DESC = "STATS_LI_4_DESC";
		final String STATS_LI_5_ID = "STATS_LI_5_ID";
		final String STATS_LI_5_DESC = "STATS_LI_5_DESC";
		final String STATS_LI_6_ID = "STATS_LI_6_ID";
		final String STATS_LI_6_DESC = "STATS_LI_6_DESC";
		final String STATS_LI_7_ID = "STATS_LI_7_ID";
		final String STATS_LI_7_DESC = "STATS_LI_7_DESC";

		ValidatorPartner validator = new ValidatorPartner(this.partnerActivity);
		int errInteger = validator.validDetete(); 
		// Code 0 allows the delete after confirmation. Codes 1 to 3 block it because the partner
		// is still used by events, favorite events or goals. Any other code does nothing.
		switch (errInteger) {
		case 0:

			new DialogQuestion(this.partnerActivity, R.string.alertd_title_delete_partner, R.mipmap.alertd_delete, R.string.alertd_message_delete_partner){
				@Override
				public void questionPositiveSelected(int position) {

					// delete statistics attachment of partner	
					deleteStatsEqualPartner(STATS_LI_0_ID, STATS_LI__DESC);


					deleteStatsContainPartner(STATS_LI_1_ID, STATS_LI_1_DESC);
					deleteStatsContainPartner(STATS_LI_3_ID, STATS_LI_3_DESC);
					deleteStatsContainPartner(STATS_LI_4_ID, STATS_LI_4_DESC);
					deleteStatsContainPartner(STATS_LI_5_ID, STATS_LI_5_DESC);
					deleteStatsContainPartner(STATS_LI_6_ID, STATS_LI_6_DESC);
					deleteStatsContainPartner(STATS_LI_7_ID, STATS_LI_7_DESC);

					// Deleting
					sqLiteWPartner.delPartner(partnerActivity.getPartner());

					// Marking the partner as changed makes closeActivity return 302, so the list
					// is refreshed.
					partnerActivity.getPartner().setIsChanged(true);

					// Closing activity
					closeActivity();	


				}

				@Override
				public void questionNegativeSelected(int position) {
				}};


				break;

		case 1:

			Toast.makeText(this.context, R.string.alert_toast_partner_event_in_use, Toast.LENGTH_LONG).show();
			break;

		case 2:

			Toast.makeText(this.context, R.string.alert_toast_partner_favorite_event_in_use, Toast.LENGTH_LONG).show();
			break;

		case 3:

			Toast.makeText(this.context, R.string.alert_toast_partner_goal_in_use, Toast.LENGTH_LONG).show();
			break;


		default:
			break;
		}


	}

	// cancella statistiche di ricerche eseguite sul partner
	private void deleteStatsEqualPartner(String STATS_ID, String STATS_DESC){
		// STATS bulding
		String idPartner = this.partnerActivity.getPartner().getIdPartner();

		// Both keys are removed only when the stored id equals this partner exactly.
		String statsPartnerID = StorageLib.getStorageString(this.context, STATS_ID, null);
		if(statsPartnerID != null){
			if(idPartner.equals(statsPartnerID)){
				StorageLib.delStorage(this.context, STATS_ID);
				StorageLib.delStorage(this.context, STATS_DESC);
			}
		}

	}

	// cancella statistiche di ricerche eseguite sul partner
	private void deleteStatsContainPartner(String STATS_ID, String STATS_DESC){
		// STATS bulding
		String idPartner = this.partnerActivity.getPartner().getIdPartner();

		String statsPartnerID = StorageLib.getStorageString(this.context, STATS_ID, null);
		// The ID and DESC keys hold parallel comma lists, for example "4,7,9" and "a,b,c".
		// Removing partner 7 leaves "4,9" and "a,c". A lone matching id removes both keys.
		if(statsPartnerID != null){
			try {
				if(idPartner.equals(statsPartnerID)){
					// cancelling stats
					StorageLib.delStorage(this.context, STATS_ID);
					StorageLib.delStorage(this.context, STATS_DESC);
				}else{
					// list cancelling of id partner
					if(statsPartnerID.contains(idPartner)){

						String statsPartnerDESC = StorageLib.getStorageString(this.context, STATS_DESC); 

						String[] arrayStatsPartnerID = statsPartnerID.replace(" ", "").split(",");
						// The descriptions are split on ", " as they are stored, so a description
						// keeps its inner spaces.
						String[] arrayStatsPartnerDESC = statsPartnerDESC.split(", ");

						ArrayList<String> listAppPartnerID = new ArrayList<String>();
						ArrayList<String> listAppPartnerDESC = new ArrayList<String>();
						for (int i = 0; i < arrayStatsPartnerID.length; i++) {
							if(!arrayStatsPartnerID[i].equals(idPartner)){
								listAppPartnerID.add(arrayStatsPartnerID[i]);
								listAppPartnerDESC.add(arrayStatsPartnerDESC[i]);
							}
						}

						//Cancello dello statistiche eliminate
						String stringUpdate = listAppPartnerID.toString();
						// ArrayList.toString gives "[4, 9]", and this turns it into "4,9". An
						// empty list is stored as "".
						stringUpdate = stringUpdate.replace("[", "");
						stringUpdate = stringUpdate.replace("]", "");
						stringUpdate = stringUpdate.replace(" ", "");

						StorageLib.setStorage(this.context, STATS_ID, stringUpdate);
						String stringUpdateDESC = listAppPartnerDESC.toString();
						// Spaces are not removed here, so the descriptions are stored as "a, c".
						stringUpdateDESC = stringUpdateDESC.replace("[", "");
						stringUpdateDESC = stringUpdateDESC.replace("]", "");

						StorageLib.setStorage(this.context, STATS_DESC, stringUpdateDESC);

					}
				}
			} catch (Exception e) {

				// cancelling stats
				StorageLib.delStorage(this.context, STATS_ID);
				// Any failure, such as a missing DESC value or a DESC list shorter than the ID
				// list, drops both keys instead of leaving them inconsistent.
				StorageLib.delStorage(this.context, STATS_DESC);

			}
		}
	}

}
