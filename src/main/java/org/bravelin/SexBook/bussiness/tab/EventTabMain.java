/*
 * Shows and edits the main fields of the event held by the hosting EventActivity: icon,
 * satisfaction rating, title, location, partners, start time and end time. onAttach takes the
 * activity and makes sure it has a database connection, then builds the icon, list and partner
 * DAOs on that connection. onCreateView inflates the layout, and each set* method binds one field
 * from eventActivity.getEvent(). Every edit is written straight back into that shared event object
 * and flags it with setIsChanged(true). Click and text listeners are attached only when
 * isViewEnabled sees an add or modify action; otherwise the fields show their values read-only.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.EventActivity;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.dto.IconDTO;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWList;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.presentation.dialog.impl.DialogIconGallery;
import org.bravelin.SexBook.presentation.dialog.impl.DialogMultiChoise;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.presentation.dialog.impl.DialogTime;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.CollectionUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;
import org.bravelin.SexBook.utils.dto.TimeIntDTO;

/**
 * tab main to create an event 
 */
public class EventTabMain extends Fragment {
     
    /**
     * Application context taken from the activity, used for the DAOs and for the time warning
     * toasts.
     */
    private Context context;
    /**
     * Owns the event being edited and the database connection that every DAO in this fragment
     * uses.
     */
    private EventActivity eventActivity;
     
    private RatingBar barLike;
    private SQLiteWPartner sqLiteWPartner;
    private SQLiteWList sqLiteWList;
    private SQLiteWIcon sqLiteWIcon;
    private EditText edtTitle;
    private ImageView imageEvent;
    private LinearLayout lLayoutImageEvent;
    private TextView startTime;
    private TextView endTime;
    private TextView cmbLocation;
    private TextView cmbAPartners;

    
    /**
     * The cast requires the host to be an EventActivity; any other host throws ClassCastException
     * here.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    	/*
    	 * get var activity
    	 */
    	eventActivity = (EventActivity) activity;
    	/*
    	 * get context
    	 */
    	context = eventActivity.getApplicationContext();
    	/*
    	 * open db connetion
    	 */
    	if(eventActivity.getConnectDB() == null){
    		// Opens a connection only when the activity has none yet, so an existing connection is
    		// reused rather than replaced. This must run before the DAOs below are built, because
    		// they take getConnectDB() as their connection.
    		eventActivity.setConnectDB(OpenDB.openDB(context));
    	}
		/*
		 * initiate controller
		 */
		sqLiteWIcon = new SQLiteWIcon(context, eventActivity.getConnectDB());
		// All three DAOs take the same connection.
		sqLiteWList = new SQLiteWList(context, eventActivity.getConnectDB());
		sqLiteWPartner = new SQLiteWPartner(context, eventActivity.getConnectDB());
    }    
    
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }    
    
    /**
     * Every set* call reads eventActivity.getEvent(), so onAttach must already have run.
     * setPartners may also write a default partner into the event while building the view.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_event_main, container, false);
        /*
         * set image event
         */
        setImage(view);
        /*
         * set like / dislike
         */
        setBarLike(view);
        /*
         * set title
         */
        setTitle(view);
        /*
         * set location
         */
        setLocation(view);
        /*
         * set a partners
         */
        setPartners(view);
        /*
         * set startTime
         */
        setStartTime(view);
        /*
         * set endTime
         */
        setEndTime(view);
        /*
         * close softkeyboard
         */
        ViewUtils.hideKeyboard(eventActivity);
        /*
         * layout event main tab
         */
        return view;
    }
    
	/**
	 * initial config image
	 * 
	 * @param view - current layout view
	 */    
    private void setImage(View view) {
		/*
		 * initiate register position
		 */
		lLayoutImageEvent =  (LinearLayout)view.findViewById( R.id.lyn_img_tab_event);	
		/*
		 * image event 
		 */
		imageEvent = (ImageView) view.findViewById( R.id.img_tab_event);
		// Chosen from the event's icon key when it has one, otherwise from a fixed default key.
		IconDTO iconDTO;
		/*
		 * icon event
		 */
		if(StringUtils.isNotBlank(eventActivity.getEvent().getFkIcon())){
			// isNotBlank makes a null, empty or whitespace key fall through to the default icon.
			iconDTO = sqLiteWIcon.getIcon(eventActivity.getEvent().getFkIcon());
		}else{
			// Fixed key used whenever the event has no icon of its own.
			iconDTO = sqLiteWIcon.getIcon("10000000-0000-0000-0001-f05549f10009");
		}

		// getLink is passed to setImageResource, so it holds a drawable resource id; iconDTO must
		// not be null here.
		imageEvent.setImageResource(iconDTO.getLink());
	    
	    // In read-only mode the image row gets no listener, so tapping it does nothing.
	    if(isViewEnabled()){
	    	lLayoutImageEvent.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {    
	            	showAlertDialog();
	            }
	        });	
	    }
    }	
		
    /**
     * alert dialog for pick an ico
     */
	private void showAlertDialog(){
		// The dialog's position indexes this same list, so the image and the stored key are both
		// taken from one entry and stay in step.
		final ArrayList<IconDTO> listIcon = sqLiteWIcon.getListIcon();
    	/*
    	 * alert dialog for pick an icon
    	 */ 	   	
    	new DialogIconGallery(eventActivity, R.string.alertd_title_select_icon, R.mipmap.alertd_image, listIcon){

			// Updates the picture and the event's icon key together, then marks the event as
			// changed.
			@Override public void iconSelected(AdapterView<?> parent, View v, int position, long id) {
                imageEvent.setImageResource(listIcon.get(position).getLink());
                eventActivity.getEvent().setFkIcon(listIcon.get(position).getIdItem());
                eventActivity.getEvent().setIsChanged(true);
			}

			// Cancelling leaves the icon and the event untouched.
			@Override public void questionNegativeSelected() {
				
			}  		
       	};
	}
	
    /**
     * set binding view
     * 
     * @param view - current view layout
     */
	private void setBarLike(View view){
		// The bar is disabled in read-only mode, so the listener below can only fire for an
		// editable event.
		barLike = (RatingBar)view.findViewById(R.id.barSatisfaction);
		barLike.setEnabled(isViewEnabled());	
		/*
		 * set review of event
		 */
		barLike.setRating(eventActivity.getEvent().getSatisfaction());
		// The listener is attached after setRating, so loading the stored rating does not mark the
		// event as changed.
		barLike.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			// rating is the raw float from the bar and is stored as-is, for example 3.5 for three
			// and a half stars.
			@Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				eventActivity.getEvent().setIsChanged(true);
				eventActivity.getEvent().setSatisfaction(rating);
			}
		});
	}
	
    /**
     * set binding view
     * 
     * @param view - current view layout
     */	
    private void setTitle(View view){
		// The text is set before any watcher exists, so loading the title does not mark the event
		// as changed.
		edtTitle = (EditText) view.findViewById( R.id.edt_tab_event_title);
		edtTitle.setText(eventActivity.getEvent().getTitle());
		/*
		 * top care for event caption
		 */
	    if(isViewEnabled()){	    	
			/*
			 * set care title
			 */
			edtTitle.addTextChangedListener(new TextWatcher() { 
				// Every edit copies the whole current text into the event, so the title always
				// matches the field.
				@Override public void afterTextChanged(Editable s) {
					eventActivity.getEvent().setIsChanged(true);
					eventActivity.getEvent().setTitle(s.toString());
				}
				@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				@Override public void onTextChanged(CharSequence s, int start, int before,int count) {}
			});	
	    }else{
	    	// Read-only mode disables the field instead of adding a watcher.
	    	edtTitle.setEnabled(false);
	    }	
    }	   
    
    /**
     * set binding view 
     * 
     * @param view - current view layout
     */	
    private void setLocation(View view){
		/*
		 * view location event
		 */
		cmbLocation = (TextView)view.findViewById(R.id.cmb_tab_event_location);
		// The stored location key is looked up by description through the "id_item" column of the
		// "item" table.
		if(StringUtils.isNotBlank(eventActivity.getEvent().getFkSelectedLocation())){
			final String locationDescription = sqLiteWList.getGenericDescById("item", "id_item", eventActivity.getEvent().getFkSelectedLocation());
			cmbLocation.setText(locationDescription);
		}else{
			// A blank key shows the empty-location message.
			cmbLocation.setText(R.string.message_location_empty);
		}		
	    if(isViewEnabled()){
			/*
			 * event car action on input location
			 */	    
			cmbLocation.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					/*
					 * hide keyboard
					 */
					ViewUtils.hideKeyboard(eventActivity);		
					/*
					 * get dialog choise
					 */
					final ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWList.getItemListNullDesc("location");	
					/*
					 * init dialog
					 */
					new DialogSingleChoise(eventActivity, R.string.alertd_title_select_location, R.mipmap.alertd_list, choiseTitles){

						// The "__QUERY_ENGINE_FIELD_NULL__" entry offered by getItemListNullDesc
						// stands for "no location": it shows the empty message, but its code is
						// still stored as the key.
						@Override public void singleChoiseSelected(int choise) {
		                	String fieldSelected = choiseTitles.get(choise).getCode().equals("__QUERY_ENGINE_FIELD_NULL__")?context.getString(R.string.message_location_empty):choiseTitles.get(choise).getDescription();
		                	cmbLocation.setText(fieldSelected);
		                	eventActivity.getEvent().setIsChanged(true);
		                	eventActivity.getEvent().setFkSelectedLocation(choiseTitles.get(choise).getCode());	
						}
						
					};					
				}
			});			
	    }		
    }	
    
    /**
     * set binding view 
     * 
     * @param view - current view layout
     */	  
    private void setPartners(View view){
    	/*
    	 * get list partner
    	 */
		final ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWPartner.getPartnerListDesc();
		/*
		 * view participation event
		 */
		cmbAPartners = (TextView)view.findViewById(R.id.cmb_tab_event_partners);
		// An event that already has partners shows their joined descriptions.
		if(CollectionUtils.isNotEmpty(eventActivity.getEvent().getListFkSelectedPartner())){
			// The description is built from the event's stored partner keys.
			String partnerDescription = sqLiteWPartner.getPartnerJoinDesc(eventActivity.getEvent().getListFkSelectedPartner());
			cmbAPartners.setText(partnerDescription);
		}else{
			/*
			 * default partner
			 */
			cmbAPartners.setText(choiseTitles.get(0).getDescription());
			// The first entry of the partner list becomes the default selection, so that list must
			// hold at least one entry. It is written into the event without setIsChanged, so
			// opening the tab alone does not flag an edit.
			ArrayList<String> idDefault = new ArrayList<String>();
			idDefault.add(choiseTitles.get(0).getCode());
			eventActivity.getEvent().setListFkSelectedPartner(idDefault);
		}		
	    if(isViewEnabled()){
			/*
			 * event car action on input location (choise participation)
			 */	    
			cmbAPartners.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					/*
					 * hide keyboard
					 */
					ViewUtils.hideKeyboard(eventActivity);				
					/*
					 * get select participation event
					 */
					ArrayList<String> selectedPartner = eventActivity.getEvent().getListFkSelectedPartner();						
					/*
					 * get dialog choise
					 */
					new DialogMultiChoise(eventActivity, R.string.alertd_title_select_participation, R.mipmap.alertd_check, selectedPartner, 0, choiseTitles){
						// A blank joined description shows the empty-partners message. listCode
						// replaces the whole previous selection and is not merged with it.
						@Override public void multiChoiseSelected(String listDescription, ArrayList<String> listCode) {
		                	String descriptionJoin = StringUtils.isBlank(listDescription)?eventActivity.getString(R.string.message_partners_empty):listDescription;
		                	cmbAPartners.setText(descriptionJoin);
		                	eventActivity.getEvent().setIsChanged(true);
		                	eventActivity.getEvent().setListFkSelectedPartner(listCode);
						}	
					};					
				}
			});				
	    }		
    }	   
	
	/**
	 * view time start event
	 * 
	 * @param view - current view layout
	 */
    private void setStartTime(View view){
		/*
		 * view startTime event
		 */
		startTime =  (TextView)view.findViewById(R.id.tim_tab_event_startTime);
		// Only a valid start time is shown; a null or invalid one shows the empty-time message.
		if(eventActivity.getEvent().getStartTime() != null && eventActivity.getEvent().getStartTime().getIsValid()){
			startTime.setText(eventActivity.getEvent().getStartTime().toString());
		}else{
			startTime.setText(R.string.message_time_empty);
		}	
		if(isViewEnabled()){
		    startTime.setOnClickListener(new View.OnClickListener() {
		        @Override public void onClick(View v) {
		        	/*
		        	 * set startTime
		        	 */
		        	ViewUtils.hideKeyboard(eventActivity);
		        	// The field is made focusable before the time dialog opens.
		        	startTime.setFocusable(true);
		        	setTimeStartTime();
		        }
		    });		
		}	
	}  
	
	/**
	 * alert dialog time start on event
	 */
	private void setTimeStartTime() {	

		/*
		 * defaul time now
		 */			
		TimeIntDTO fromTime = (eventActivity.getEvent().getStartTime() != null && eventActivity.getEvent().getStartTime().getIsValid() && StringUtils.isNotBlank(eventActivity.getEvent().getStartTime().toString())) ? eventActivity.getEvent().getStartTime() : CalendarUtils.getHourNow();
		/*
		 * maximum hours
		 */
		TimeIntDTO maxTime = null;
		// The end time is copied into a new TimeIntDTO, used only for the order check after a
		// start time is picked.
		if(eventActivity.getEvent().getEndTime() != null && eventActivity.getEvent().getEndTime().getIsValid()){
			maxTime = new TimeIntDTO();
			maxTime.setHour(eventActivity.getEvent().getEndTime().getHour() );
			maxTime.setMinute(eventActivity.getEvent().getEndTime().getMinute() );
		}
		// A final local is needed so the anonymous dialog class can read the bound; it stays null
		// when there is no valid end time, and then the check is skipped.
		final TimeIntDTO toTimeTemp = maxTime;
		/*
		 * get dialog timer
		 */
    	new DialogTime(eventActivity, fromTime, null){
    		// The new time is stored and shown first; the order check only warns and never rejects
    		// the value.
    		@Override public void timeChanged(TimeIntDTO time) {
	        	eventActivity.getEvent().setStartTime(time);
	        	eventActivity.getEvent().setIsChanged(true);
	            startTime.setText(time.toString());
	            // Warns when the new start is later than the end, for example a start of 22:30
	            // with an end of 21:00. The comparison goes through intValue because both sides
	            // are Integer objects.
	            if(toTimeTemp != null && CalendarUtils.isCompareHours(time, toTimeTemp).intValue() == Main.RESULT_COMPARE_HOUR1_GT_HOUR2.intValue()){			
	    			Toast.makeText(context, R.string.message_toast_warning_beforetime, Toast.LENGTH_LONG).show();	
	            }
    		}
    	};
	} 
	
	/**
	 * view time end event
	 * 
	 * @param view - current view layout
	 */
    private void setEndTime(View view){
		/*
		 * view endTime event
		 */
		endTime = (TextView) view.findViewById(R.id.tim_tab_event_endTime);
		if(eventActivity.getEvent().getEndTime() != null && eventActivity.getEvent().getEndTime().getIsValid()){
			endTime.setText(eventActivity.getEvent().getEndTime().toString());
		}else{
			endTime.setText(R.string.message_time_empty);
		}
		if(isViewEnabled()){
			endTime.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					/*
					 * set endTime
					 */
					ViewUtils.hideKeyboard(eventActivity);
					endTime.setFocusable(true);
					setTimeEndTime();
				}
			});			
		}	
	}    
    
	/**
	 * alert dialog time end on event
	 */
	private void setTimeEndTime() {	

		/*
		 * defaul time now
		 */			
		TimeIntDTO toTime = (eventActivity.getEvent().getEndTime() != null && eventActivity.getEvent().getEndTime().getIsValid() 
				&& StringUtils.isNotBlank(eventActivity.getEvent().getEndTime().toString())) ? eventActivity.getEvent().getEndTime() : CalendarUtils.getHourNow();
		/*
		 * minimum hours
		 */
		TimeIntDTO minTime = null;
		// Mirrors setTimeStartTime: the start time becomes the lower bound used for the order
		// check on the end time.
		if(eventActivity.getEvent().getStartTime() != null && eventActivity.getEvent().getStartTime().getIsValid()){
			minTime = new TimeIntDTO();
			minTime.setHour(eventActivity.getEvent().getStartTime().getHour() );
			minTime.setMinute(eventActivity.getEvent().getStartTime().getMinute() );
		}
		// Stays null when the start time is missing or invalid, which turns the warning off.
		final TimeIntDTO fromTimeTemp = minTime;
		/*
		 * get dialog timer
		 */
    	new DialogTime(eventActivity, toTime, null){
    		// The end time is stored and shown before the check, so an end earlier than the start
    		// is still kept.
    		@Override public void timeChanged(TimeIntDTO time) {
	        	eventActivity.getEvent().setEndTime(time);
	        	eventActivity.getEvent().setIsChanged(true);
	            endTime.setText(time.toString());
	            // The arguments are (start, new end), so the same greater-than constant flags an
	            // end before the start, for example a start of 10:00 with a new end of 09:15.
	            if(fromTimeTemp != null && CalendarUtils.isCompareHours(fromTimeTemp, time).intValue() == Main.RESULT_COMPARE_HOUR1_GT_HOUR2.intValue()){			
	    			Toast.makeText(context, R.string.message_toast_warning_beforetime, Toast.LENGTH_LONG).show();	
	            }
    		}
    	};
	} 	
	
	/**
	 * Only "action_mod" and "action_add" make the tab editable; any other action gives read-only
	 * fields. The action must not be null, because equals is called on it.
	 */
	private Boolean isViewEnabled(){
		if(eventActivity.getEvent().getAction().equals("action_mod") || eventActivity.getEvent().getAction().equals("action_add")){
			return true;
		}else{
			return false;
		}
	}
}
