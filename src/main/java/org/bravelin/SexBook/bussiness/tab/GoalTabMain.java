/*
 * A fragment tab that shows and edits the main fields of the goal held by the host GoalActivity:
 * title, partner, date range, item type, item and event count, plus a score image. onAttach binds
 * to the activity and builds four data-access helpers over the activity's shared database
 * connection, opening one if the activity has none yet. onCreateView then fills each widget from
 * the goal. Every edit writes straight into the activity's goal object and sets its changed flag,
 * and most edits then call updateThisScore, which recomputes the score only once partner, item and
 * both dates are set. Click and text handlers are attached only when the goal's action is add or
 * modify; otherwise the title and number fields are disabled and the other fields get no handlers.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.GoalActivity;
import org.bravelin.SexBook.bussiness.manager.impl.GoalActivityManager;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWGoal;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWList;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.presentation.dialog.impl.DialogDate;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.IntegerUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

public class GoalTabMain extends Fragment {

	private Context context;
	private GoalActivity goalActivity;
	/**
	 * The data-access helpers are built in onAttach over the connection stored on the activity, so
	 * they are only usable after the fragment is attached.
	 */
	private SQLiteWList sqLiteWList;
	private SQLiteWPartner sqLiteWPartner;
	private SQLiteWItem sqLiteWItem;
	private SQLiteWGoal sqLiteWGoal;

	// component
	private EditText edtTitle;
	private TextView cmbPartner;
	private TextView datFrom;
	private TextView datTo;
	private TextView typeItem;
	/**
	 * Assigned in setItem but also reset from the type-item click handler. Both are wired in
	 * onCreateView before any click can reach them.
	 */
	private TextView item;
	private NumberPicker numberEvent;
	/**
	 * Set from the stored score in setImage, and replaced again by updateThisScore after each
	 * successful recompute.
	 */
	private ImageView imageGoal;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Create Connection
		goalActivity = ((GoalActivity) activity);
		context = goalActivity.getApplicationContext();
		// Reuse the activity's connection when one is already open. Only when it is missing is a
		// new one opened and stored back on the activity, so all helpers below share one
		// connection.
		if(goalActivity.getConnectDB()==null){
			goalActivity.setConnectDB(OpenDB.openDB(context));
		}
		sqLiteWList = new SQLiteWList(context,goalActivity.getConnectDB());		
		sqLiteWPartner = new SQLiteWPartner(context,goalActivity.getConnectDB());
		sqLiteWItem = new SQLiteWItem(context,goalActivity.getConnectDB());
		sqLiteWGoal = new SQLiteWGoal(context,goalActivity.getConnectDB());
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.tab_goal_main, container, false);
		
	    // Each setter reads the current goal and wires its own widget. The handlers run later,
	    // after every widget field has been assigned, so cross-references such as the item label
	    // cleared by the type handler are already in place when they fire.
	    setImage(view);
		setTitle(view);
		setPartner(view);
		setFrom(view);
		setTo(view);
		setTypeItem(view);
		setItem(view);
		setNumber(view);
		
    	// Hide Keyboard
		ViewUtils.hideKeyboard(goalActivity);
		
		return view;
    }
	
	private void setImage(View view){
		imageGoal = (ImageView) view.findViewById(R.id.img_tab_goal);
		
		// getImageScore maps a score to a drawable resource id. The same mapping is applied after
		// each recompute in updateThisScore.
		Integer scoreImage = GoalActivityManager.getImageScore(goalActivity.getGoal().getScore());
		imageGoal.setImageResource(scoreImage);
	}
	
	private void setTitle(View view){
		edtTitle = (EditText) view.findViewById(R.id.edt_tab_goal_title_goal);
		edtTitle.setText(goalActivity.getGoal().getTitle());
		// Enable and Disable	
		if(isViewEnabled()){
			// Each edit copies the whole text into the goal title and marks the goal changed.
			// Title edits never trigger a score recompute.
			edtTitle.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s){
					goalActivity.getGoal().setIsChanged(true);
					goalActivity.getGoal().setTitle(s.toString());
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void onTextChanged(CharSequence s, int start, int before, int count){}
			});



		}else{
			edtTitle.setEnabled(false);
		}
	}
	
	private void setPartner(View view){
		cmbPartner = (TextView) view.findViewById(R.id.cmb_tab_goal_partner);
		
		// The label is looked up by the stored partner key. A blank key shows the empty-partners
		// message and skips the lookup.
		if (StringUtils.isNotBlank(goalActivity.getGoal().getFkPartner())) {
			CodeDescriptionDTO partner = sqLiteWPartner.getPartnerListDesc(goalActivity.getGoal().getFkPartner());
			cmbPartner.setText(partner.getDescription());
		}else{
			cmbPartner.setText(R.string.message_partners_empty);
		}
		

		if(isViewEnabled()){
			cmbPartner.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ViewUtils.hideKeyboard(goalActivity);
					
					// The list is reloaded from the database on every click, so it reflects the
					// current rows rather than those present when the view was built.
					final ArrayList<CodeDescriptionDTO> listPartners = sqLiteWPartner.getPartnerListDesc();
					
					// Type 1 means the item itself is a partner (see setItem), so the partner
					// already chosen as the item is left out. For example, with partners A, B, C
					// and item B, the dialog offers A and C. Codes are compared ignoring case. A
					// null item key matches nothing, so then all partners are offered.
					if (goalActivity.getGoal().getTypeItem() == 1){
						final ArrayList<CodeDescriptionDTO> listItens = new ArrayList<CodeDescriptionDTO>();
						for(CodeDescriptionDTO cdd: listPartners){
							if(!cdd.getCode().equalsIgnoreCase(goalActivity.getGoal().getFkTypeItem()))
								listItens.add(cdd);
						}
						
						// The index passed back refers to the filtered listItens, not
						// listPartners, so the code and label must be read from listItens.
						new DialogSingleChoise(goalActivity, R.string.alertd_title_select_color,R.mipmap.alertd_list, listItens){
							@Override
			    			public void singleChoiseSelected(int index) {
								String labelPartner = listItens.get(index).getDescription();
								cmbPartner.setText(labelPartner);
								goalActivity.getGoal().setIsChanged(true);
								goalActivity.getGoal().setFkPartner(listItens.get(index).getCode());
								updateThisScore();
			    			}
		    			};
					}else{
						// List all Partners
			    		new DialogSingleChoise(goalActivity, R.string.alertd_title_select_color,R.mipmap.alertd_list, listPartners){
							@Override
			    			public void singleChoiseSelected(int index) {
								String labelPartner = listPartners.get(index).getDescription();
								cmbPartner.setText(labelPartner);
								goalActivity.getGoal().setIsChanged(true);
								goalActivity.getGoal().setFkPartner(listPartners.get(index).getCode());	
								updateThisScore();
			    			}
		    			};
					}
				}
			});
		}
	}
	
	/**
	 * Shows the start date, or the empty-date message when it is missing or flagged invalid.
	 * Clicks open the picker through setDateTogetherFrom.
	 */
	private void setFrom(View view){
		datFrom = (TextView) view.findViewById(R.id.dat_tab_goal_dateFrom);
		
		// Date from
		if (goalActivity.getGoal().getFrom() == null || !goalActivity.getGoal().getFrom().getIsValid())
			datFrom.setText(R.string.message_date_empty);
		else
			datFrom.setText(goalActivity.getGoal().getFrom().toString());

		if(isViewEnabled()){
			datFrom.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ViewUtils.hideKeyboard(goalActivity);
					setDateTogetherFrom();
				}
			});
		}
	}
	
	private void setTo(View view){
		datTo = (TextView) view.findViewById(R.id.dat_tab_goal_dateTo);

		// Date to
	    if (goalActivity.getGoal().getTo() == null || !goalActivity.getGoal().getTo().getIsValid())
			datTo.setText(R.string.message_date_empty);
		else
			datTo.setText(goalActivity.getGoal().getTo().toString());

		if(isViewEnabled()){
			datTo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    // Hide Keyboard
				    ViewUtils.hideKeyboard(goalActivity);
				    setDateTogetherTo();
				}
			});
		}
	}

	/**
	 * Seeds the date dialog with the current start date when it is non-null, valid and renders to
	 * non-blank text, and otherwise with today. The end date goes in the last argument slot.
	 * setDateTogetherTo mirrors this, passing the start date in the third slot instead.
	 */
	private void setDateTogetherFrom(){
		DateIntDTO dateBase = null;

		if (goalActivity.getGoal().getFrom() != null && goalActivity.getGoal().getFrom().getIsValid() && StringUtils.isNotBlank(goalActivity.getGoal().getFrom().toString()))
			dateBase = goalActivity.getGoal().getFrom();
		else
			dateBase = CalendarUtils.getToday();

		new DialogDate(goalActivity, dateBase, null, goalActivity.getGoal().getTo()){
			public void dateChanged(DateIntDTO newData) {
				goalActivity.getGoal().setFrom(newData);
				goalActivity.getGoal().setIsChanged(true);
				datFrom.setText(newData.toString());
				updateThisScore();
			}
		};
	}
	
	/**
	 * On a chosen date, the end date, its label and the changed flag are updated, and a rescore is
	 * attempted. Editing the start date follows the same sequence.
	 */
	private void setDateTogetherTo(){
		DateIntDTO dateBase = null;
		
		if (goalActivity.getGoal().getTo() != null && goalActivity.getGoal().getTo().getIsValid() && StringUtils.isNotBlank(goalActivity.getGoal().getTo().toString()))
			dateBase = goalActivity.getGoal().getTo();		
		else
			dateBase = CalendarUtils.getToday();

		new DialogDate(goalActivity, dateBase, goalActivity.getGoal().getFrom(), null){
			public void dateChanged(DateIntDTO newData) {
				goalActivity.getGoal().setTo(newData);
				goalActivity.getGoal().setIsChanged(true);
				datTo.setText(newData.toString());
				updateThisScore();
			}
		};
	}
	
	private void setTypeItem(View view){
		typeItem = (TextView) view.findViewById(R.id.cmb_tab_goal_itemType);
		// Type codes are 1-based in the goal, while the label array is 0-based. A stored type 3
		// shows labels[2], and picking dialog index 2 stores type 3. Zero means no type has been
		// chosen.
		final String[] labels = view.getResources().getStringArray(R.array.goal_type_item);
		if (goalActivity.getGoal().getTypeItem() == 0)
			typeItem.setText(R.string.message_generic_empty);
		else
			typeItem.setText(labels[goalActivity.getGoal().getTypeItem()-1]);

		if(isViewEnabled()){
			typeItem.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// List all item types
		    		new DialogSingleChoise(goalActivity, R.string.alertd_title_select_item,R.mipmap.alertd_crud, R.array.goal_type_item){
						@Override
		    			public void singleChoiseSelected(int index) {
							typeItem.setText(labels[index]);
							goalActivity.getGoal().setIsChanged(true);
							goalActivity.getGoal().setTypeItem(index+1);
							// A new type invalidates the chosen item, whose key belongs to the
							// previous type's source, so both the label and the key are cleared.
							// No rescore happens here, and updateThisScore keeps skipping until a
							// new item is picked.
							item.setText(R.string.message_generic_empty);
							goalActivity.getGoal().setFkTypeItem(null);
		    			}
	    			};
				}
			});
		}
	}
	
	private void setItem(View view){
		item = (TextView) view.findViewById(R.id.cmb_tab_goal_item);
		
		// A null item key shows the empty label without any lookup.
		if(goalActivity.getGoal().getFkTypeItem()==null){
			item.setText(R.string.message_generic_empty);
		}else{
			CodeDescriptionDTO itemDesc;

			// The stored key is resolved against the source for the current type: 1 partners, 2
			// activity items, 3 position items, 4 the practices table, 5 gadget items. If a key no
			// longer resolves, it is cleared from the goal, so the goal does not keep a reference
			// the view cannot show.
			switch (goalActivity.getGoal().getTypeItem()){
				case 1:
					itemDesc = sqLiteWPartner.getPartnerListDesc(goalActivity.getGoal().getFkTypeItem());
					if(itemDesc==null){
						item.setText(R.string.message_generic_empty);
						goalActivity.getGoal().setFkTypeItem(null);
					}else{
						item.setText(itemDesc.getDescription());
					}
					break;
				case 2:
					itemDesc = sqLiteWItem.getItemDesc("activity",goalActivity.getGoal().getFkTypeItem());
					if(itemDesc==null){
						item.setText(R.string.message_generic_empty);
						goalActivity.getGoal().setFkTypeItem(null);
					}else{
						item.setText(itemDesc.getDescription());
					}
					break;
				case 3:
					itemDesc = sqLiteWItem.getItemDesc("position",goalActivity.getGoal().getFkTypeItem());
					if(itemDesc==null){
						item.setText(R.string.message_generic_empty);
						goalActivity.getGoal().setFkTypeItem(null);
					}else{
						item.setText(itemDesc.getDescription());
					}
					break;
				case 4:
					itemDesc = sqLiteWList.getGenericDesc("sex_practices", "id_practice", goalActivity.getGoal().getFkTypeItem());
					if(itemDesc==null){
						item.setText(R.string.message_generic_empty);
						goalActivity.getGoal().setFkTypeItem(null);
					}else{
						item.setText(itemDesc.getDescription());
					}
					break;
				case 5:
					itemDesc = sqLiteWItem.getItemDesc("gadget",goalActivity.getGoal().getFkTypeItem());
					if(itemDesc==null){
						item.setText(R.string.message_generic_empty);
						goalActivity.getGoal().setFkTypeItem(null);
					}else{
						item.setText(itemDesc.getDescription());
					}
					break;

				// Covers type 0 (none chosen) and any value outside 1 to 5. The key cannot be
				// resolved without a type, so it is dropped.
				default:
					item.setText(R.string.message_generic_empty);
					goalActivity.getGoal().setFkTypeItem(null);
					break;
			}
		}

		if(isViewEnabled()){
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

		    		// List the items of the selected type
					switch (goalActivity.getGoal().getTypeItem()){
						case 1:
							ArrayList<CodeDescriptionDTO> listAll = sqLiteWPartner.getPartnerListDesc();

							final ArrayList<CodeDescriptionDTO> listPartners = new ArrayList<CodeDescriptionDTO>();
							for(CodeDescriptionDTO cdd: listAll){
								// This mirrors the filter in setPartner: the partner already
								// chosen for the goal is left out, so the same code cannot be
								// picked for both fields through these dialogs.
								if(!cdd.getCode().equalsIgnoreCase(goalActivity.getGoal().getFkPartner()))
									listPartners.add(cdd);
							}
							
							new DialogSingleChoise(goalActivity, R.string.alertd_title_select_participation,R.mipmap.alertd_list, listPartners){
								@Override
								public void singleChoiseSelected(int index) {
									item.setText(listPartners.get(index).getDescription());
									goalActivity.getGoal().setFkTypeItem(listPartners.get(index).getCode());
									goalActivity.getGoal().setIsChanged(true);
					    			updateThisScore();
								}
							};
							break;
						case 2:
							final ArrayList<CodeDescriptionDTO> listActivities = sqLiteWItem.getListItemDesc("activity");
				    		new DialogSingleChoise(goalActivity, R.string.alertd_title_select_activities,R.mipmap.alertd_list, listActivities){
								@Override
								public void singleChoiseSelected(int index) {
									item.setText(listActivities.get(index).getDescription());
									goalActivity.getGoal().setFkTypeItem(listActivities.get(index).getCode());
									goalActivity.getGoal().setIsChanged(true);
					    			updateThisScore();
								}
							};
							break;
						case 3:
				    		final ArrayList<CodeDescriptionDTO> listPositions = sqLiteWItem.getListItemDesc("position");
				    		new DialogSingleChoise(goalActivity, R.string.alertd_title_select_positions,R.mipmap.alertd_list, listPositions){
								@Override
								public void singleChoiseSelected(int index) {
									item.setText(listPositions.get(index).getDescription());
									goalActivity.getGoal().setFkTypeItem(listPositions.get(index).getCode());
									goalActivity.getGoal().setIsChanged(true);
					    			updateThisScore();
								}
							};
							break;
						case 4:
				    		final ArrayList<CodeDescriptionDTO> listPracticies = sqLiteWList.getGenericListDesc("sex_practices", "id_practice");
				    		new DialogSingleChoise(goalActivity, R.string.alertd_title_select_practices,R.mipmap.alertd_list, listPracticies){
								@Override
								public void singleChoiseSelected(int index) {
									item.setText(listPracticies.get(index).getDescription());
									goalActivity.getGoal().setFkTypeItem(listPracticies.get(index).getCode());
									goalActivity.getGoal().setIsChanged(true);
					    			updateThisScore();
								}
							};
							break;
						case 5:
				    		final ArrayList<CodeDescriptionDTO> listGadget = sqLiteWItem.getListItemDesc("gadget");
				    		new DialogSingleChoise(goalActivity, R.string.alertd_title_select_gadgets,R.mipmap.alertd_list, listGadget){
								@Override
								public void singleChoiseSelected(int index) {
									item.setText(listGadget.get(index).getDescription());
									goalActivity.getGoal().setFkTypeItem(listGadget.get(index).getCode());
									goalActivity.getGoal().setIsChanged(true);
					    			updateThisScore();
								}
							};
							break;
					}
				}
			});
		}
	}
	
	/**
	 * The count ranges from 1 to 100 and wraps around. When isValued rejects the stored count, the
	 * picker shows 1, but the goal keeps its stored value until the picker is moved.
	 */
	private void setNumber(View view) {
		numberEvent = (NumberPicker) view.findViewById(R.id.npk_tab_goal_number);
		numberEvent.setEnabled(isViewEnabled());
        numberEvent.setMinValue(1);
		numberEvent.setMaxValue(100);
		numberEvent.setWrapSelectorWheel(true);
		// Keeps the inner edit field from taking focus, so values change only through the selector
		// wheel and no soft keyboard opens.
		numberEvent.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		ViewUtils.setDividerColor(numberEvent, R.color.black);
		if(IntegerUtils.isValued(goalActivity.getGoal().getNumEvent()))
			numberEvent.setValue(goalActivity.getGoal().getNumEvent());
		else
			numberEvent.setValue(1);
		
		// This listener is attached even in read-only mode, where the picker has been disabled by
		// the setEnabled call above.
		numberEvent.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				goalActivity.getGoal().setIsChanged(true);
				goalActivity.getGoal().setNumEvent(newVal);
				updateThisScore();
			}
		});
		
	}
	
	/**
	 * Fields are editable only when the goal's action equals action_mod or action_add exactly. Any
	 * other action makes this tab read-only.
	 */
	private Boolean isViewEnabled(){
		Boolean result = true;
		
		//Disable change data
		if(!goalActivity.getGoal().getAction().equals("action_mod") && !goalActivity.getGoal().getAction().equals("action_add"))
			result = false;

		return result;
	}

	/**
	 * Rescoring needs a non-null partner, a non-null item and two non-null valid dates. Until all
	 * are present the call does nothing, and the image and stored score keep their previous
	 * values. When it runs, the score returned by updateScore both refreshes the image and is
	 * written back to the goal.
	 */
	private void updateThisScore(){
		if(goalActivity.getGoal().getFkPartner() != null 
				&& goalActivity.getGoal().getFkTypeItem() != null 
				&& goalActivity.getGoal().getFrom() != null 
				&& goalActivity.getGoal().getFrom().getIsValid()
				&& goalActivity.getGoal().getTo() != null 
				&& goalActivity.getGoal().getTo().getIsValid()){

			Integer score = sqLiteWGoal.updateScore(goalActivity.getGoal(), false);
			Integer scoreImage = GoalActivityManager.getImageScore(score);
			imageGoal.setImageResource(scoreImage);
			goalActivity.getGoal().setScore(score);
		}
	}
	
}
