/*
 * Shows a statistics tab for the partner currently held by the hosting PartnerActivity. onAttach
 * keeps that activity, and onCreateView later reads the partner from it, picks a layout and fills
 * text views from SQLiteWReport queries. If the partner has no gender, a placeholder layout is
 * shown and no queries run. Otherwise the last-month figures are filled in both the free and the
 * pro layout. The all-time totals, durations and most-used items are filled only when
 * LicenseManager reports the pro version.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.bussiness.manager.impl.LicenseManager;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWReport;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

public class PartnerTabReport extends Fragment {
	private PartnerActivity partnerActivity;
	private Context context;
	/**
	 * Created in onCreateView only on the gendered path, so it is null whenever the placeholder
	 * layout is shown.
	 */
	SQLiteWReport sqLiteWReport;
	/**
	 * Today's date, set with the helper; it is the reference date for every month query.
	 */
	private DateIntDTO date; 
	
		
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be hosted by PartnerActivity; any other host
		// throws ClassCastException here.
		partnerActivity = (PartnerActivity) activity;
		context = partnerActivity.getApplicationContext();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// The gender is a parameter of both calorie queries, so report figures are computed only
		// once it is set.
		if (StringUtils.isNotBlank(partnerActivity.getPartner().getFkSexGender())) {
	        // The license is read again each time the view is rebuilt, so the chosen layout
	        // follows the current licence state.
	        Boolean proVersion = new LicenseManager(partnerActivity).getIsProVersion();
	        if (proVersion)
	        	view = inflater.inflate(R.layout.tab_partner_report, container, false);
	        else
	        	view = inflater.inflate(R.layout.tab_partner_report_free, container, false);
	        
	        
	        // Built per view creation, so a view recreated on a later day queries with that day's
	        // date.
	        sqLiteWReport = new SQLiteWReport(context);
			date = CalendarUtils.getToday();
		
			// Both report layouts must contain the month views; findViewById would otherwise
			// return null and setText would throw.
			this.setNumEventLM(view);
			this.setKCalLM(view);
			this.setMaxFreqPartnerLM(view);
			
			// These setters look up the repfull view ids, which are looked for only when the pro
			// layout was inflated.
			if (proVersion) {
				this.setNumEventTot(view);
				this.setTotKCal(view);
				this.setMaxFreqPartner(view);
				
				this.setTotalTime(view);
				this.setAverageTime(view);
				
				this.SetNamePositionMax(view); 
				this.SetNameActivityMax(view);
				this.SetNameGadgetMax(view);
				this.SetNameLocationMax(view);
				this.SetNamePracticesMax(view);
			}
		} else
			view = inflater.inflate(R.layout.tab_partner_gender_undefined, container, false);
		
		ViewUtils.hideKeyboard(partnerActivity);
		
		return view;
	}

	private void setKCalLM(View view) {
		TextView monthCal = (TextView) view.findViewById(R.id.view_tab_partner_replm_cal);
		// The monthly calorie text depends on partner id, gender and the reference month.
		monthCal.setText(sqLiteWReport.getNumMonthKCcal(partnerActivity.getPartner().getIdPartner(), partnerActivity.getPartner().getFkSexGender(), date));
	}
	
	private void setNumEventLM(View view) {
		TextView numEventLM = (TextView) view.findViewById(R.id.view_tab_partner_replm_numevent);
		// The count is turned into a String first, because TextView.setText(int) would treat the
		// number as a string resource id.
		numEventLM.setText(Integer.toString(sqLiteWReport.getNumMonthEvent(partnerActivity.getPartner().getIdPartner(), date)));
	}
	
	private void setMaxFreqPartnerLM(View view) {
		TextView monthPartner = (TextView) view.findViewById(R.id.view_tab_partner_replm_partnermaxfreq);
		monthPartner.setText(sqLiteWReport.getMaxMonthFreqPartner(partnerActivity.getPartner().getIdPartner(), date));
	}
		
	private void setNumEventTot(View view) {
		TextView numEventTot = (TextView) view.findViewById(R.id.view_tab_partner_repfull_numevent);
		// Same conversion as the monthly count, applied to the all-time number of events.
		numEventTot.setText(Integer.toString(sqLiteWReport.getNumTotalEvent(partnerActivity.getPartner().getIdPartner())));
	}
	
	private void setTotKCal(View view) {
		TextView totCal = (TextView) view.findViewById(R.id.view_tab_partner_repfull_cal);
		totCal.setText(sqLiteWReport.getNumTotKCcal(partnerActivity.getPartner().getIdPartner(), partnerActivity.getPartner().getFkSexGender()));
	}
	
	private void setMaxFreqPartner(View view) {
		TextView maxPartner = (TextView) view.findViewById(R.id.view_tab_partner_repfull_partnermaxfreq);
		maxPartner.setText(sqLiteWReport.getMaxFreqPartner(partnerActivity.getPartner().getIdPartner()));
	}
	
	private void setTotalTime(View view) {
		TextView totTime = (TextView) view.findViewById(R.id.view_tab_partner_repfull_timetotal);
		totTime.setText(sqLiteWReport.getTotalTime(partnerActivity.getPartner().getIdPartner()));
	}
	
	private void setAverageTime(View view) {
		TextView avgTime = (TextView) view.findViewById(R.id.view_tab_partner_repfull_timeavg);
		avgTime.setText(sqLiteWReport.getAverageTime(partnerActivity.getPartner().getIdPartner()));
	}
	
	private void SetNameActivityMax(View view) {
		TextView nameActivity = (TextView) view.findViewById(R.id.view_tab_partner_repfull_activities);
		nameActivity.setText(sqLiteWReport.getNumTotalActivity(partnerActivity.getPartner().getIdPartner()));
	}
	
	private void SetNamePositionMax(View view) {
		TextView namePosition = (TextView) view.findViewById(R.id.view_tab_partner_repfull_positions);
		namePosition.setText(sqLiteWReport.getNumTotalPosition(partnerActivity.getPartner().getIdPartner()));
	}
	
	private void SetNameLocationMax(View view) {
		TextView nameLocation = (TextView) view.findViewById(R.id.view_tab_partner_repfull_location);
		nameLocation.setText(sqLiteWReport.getNumTotalLocation(partnerActivity.getPartner().getIdPartner()));
	}
	
	private void SetNameGadgetMax(View view) {
		TextView nameGadget = (TextView) view.findViewById(R.id.view_tab_partner_repfull_gadget);
		nameGadget.setText(sqLiteWReport.getNumTotalGadget(partnerActivity.getPartner().getIdPartner()));
	}
	
	private void SetNamePracticesMax(View view) {
		TextView namePractice = (TextView) view.findViewById(R.id.view_tab_partner_repfull_practices);
		namePractice.setText(sqLiteWReport.getNumTotalPracticies(partnerActivity.getPartner().getIdPartner()));
	}
	
	/**
	 * True only for the "action_mod" and "action_add" actions; a null action would throw here
	 * because equals is called on it.
	 */
	private Boolean isViewEnabled() {
		if (partnerActivity.getPartner().getAction().equals("action_mod") || partnerActivity.getPartner().getAction().equals("action_add")) 
			return true;
		else
			return false;
	}
	
}
