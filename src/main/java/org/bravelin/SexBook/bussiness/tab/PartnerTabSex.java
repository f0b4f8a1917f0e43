/*
 * Edit tab for a partner's sex-related profile: a multiorgasmic flag, participation and
 * contraceptive choices, and favourite practices, positions, activities and gadgets. onAttach
 * builds a SQLiteWList on the host activity's shared connection, and onCreateView inflates the
 * layout and runs one setter per field. Each setter shows the stored value's description from the
 * lookup tables, or a placeholder string when nothing is set. When the partner's action is add or
 * modify, each field also gets a click handler that opens a single- or multi-choice dialog. The
 * dialog callback updates the label, flags the partner as changed and writes the new code or id
 * list onto the partner object held by the activity. No database writes happen in this class.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.PartnerActivity;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWList;
import org.bravelin.SexBook.presentation.dialog.impl.DialogMultiChoise;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.utils.CollectionUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;

public class PartnerTabSex extends Fragment {
	private PartnerActivity partnerActivity;
	private Context context;
	/**
	 * Created in onAttach, so it exists before onCreateView and the click handlers use it.
	 */
	private SQLiteWList sqLiteWList;
	/**
	 * The field views are kept as fields so the anonymous listeners and dialog callbacks can reach
	 * them after the setters return.
	 */
	private CheckBox chkIsMultiorgasmic;
	private TextView cmbParticipation;
	private TextView cmbContraceptive;
	private TextView cmbPractices;
	private TextView cmbPositions;
	private TextView cmbActivities;
	private TextView cmbGadgets;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		partnerActivity = (PartnerActivity) activity;
		context = partnerActivity.getApplicationContext();
		// Reuses the activity's database connection rather than opening its own.
		sqLiteWList = new SQLiteWList(context, partnerActivity.getConnectDB());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_partner_sex, container, false);
		setIsMultiorgasmic(view);
		setParticipation(view);
		setContraceptive(view);
		setPractices(view);
		setPositions(view);
		setActivities(view);
		setGadgets(view);
		ViewUtils.hideKeyboard(partnerActivity);
		
		return view;
	}
	
	private void setIsMultiorgasmic(View view) {
		chkIsMultiorgasmic = (CheckBox) view.findViewById(R.id.chk_tab_partner_sex_is_multiorgasmic);
		// The null check comes before unboxing; a null or false flag leaves the box in its layout
		// default state.
		if (partnerActivity.getPartner().getIsMultiOrgasmic() != null && partnerActivity.getPartner().getIsMultiOrgasmic()) 
			chkIsMultiorgasmic.setChecked(true);

		// When editing is not allowed the box is disabled and gets no listener, so the partner
		// object is never touched.
		chkIsMultiorgasmic.setEnabled(isViewEnabled());
		if (isViewEnabled()) {
			chkIsMultiorgasmic.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The changed flag is set before the new value, and both are set on every
					// click, even when the box ends up in its old state.
					partnerActivity.getPartner().setIsChanged(true);
					partnerActivity.getPartner().setIsMultiOrgasmic(chkIsMultiorgasmic.isChecked());
				}
			});
		}
	}
	
	private void setParticipation(View view) {
		cmbParticipation = (TextView) view.findViewById(R.id.cmb_tab_partner_participation);
		if (StringUtils.isNotBlank(partnerActivity.getPartner().getFkSexParticipation())) {
			// Generic lookup by table name, id column and stored code; it returns the description
			// shown as the label.
			String descParticipation = sqLiteWList.getGenericDescById("sex_participation", "id_participation", partnerActivity.getPartner().getFkSexParticipation());
			cmbParticipation.setText(descParticipation); 
		} else
			cmbParticipation.setText(R.string.message_partecipation_empty); 
		
		if (isViewEnabled()) {
			cmbParticipation.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewUtils.hideKeyboard(partnerActivity);
					
					// The list is fetched again on every click. Its entries include one whose code
					// is the "__QUERY_ENGINE_FIELD_NULL__" marker, which lets the user clear the
					// choice.
					ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWList.getGenericListNullDesc("sex_participation", "id_participation");
					new DialogSingleChoise(partnerActivity, R.string.alertd_title_select_participation, R.mipmap.alertd_list, choiseTitles) {
						@Override
						public void singleChoiseSelected(int choise) {
							// Picking the marker entry shows the empty-participation text, yet
							// that marker code itself is what gets stored as the partner's
							// participation.
							String descParticipation = choiseTitles.get(choise).getCode().equals("__QUERY_ENGINE_FIELD_NULL__") ? context.getString(R.string.message_partecipation_empty) : choiseTitles.get(choise).getDescription();
							cmbParticipation.setText(descParticipation);
							partnerActivity.getPartner().setIsChanged(true);
							// Only the code is stored on the partner; the description is looked up
							// again the next time the view is built.
							partnerActivity.getPartner().setFkSexParticipation(choiseTitles.get(choise).getCode());
						}
					};
				}
			}); 
		}
	}

	private void setContraceptive(View view) {
		cmbContraceptive = (TextView) view.findViewById(R.id.cmb_tab_partner_contraceptive);
		if (StringUtils.isNotBlank(partnerActivity.getPartner().getFkContraceptive())) {
			// Same lookup as participation, against the contraceptive table and its id column.
			String descContraceptive = sqLiteWList.getGenericDescById("contraceptive", "id_contraceptive", partnerActivity.getPartner().getFkContraceptive());
			cmbContraceptive.setText(descContraceptive); 
		} else
			cmbContraceptive.setText(R.string.message_contraceptive_empty); 
		
		if (isViewEnabled()) {
			cmbContraceptive.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewUtils.hideKeyboard(partnerActivity);
					
					ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWList.getGenericListNullDesc("contraceptive", "id_contraceptive");
					new DialogSingleChoise(partnerActivity, R.string.alertd_title_select_contraceptive, R.mipmap.alertd_list, choiseTitles) {
						@Override
						public void singleChoiseSelected(int choise) {
							// Same marker handling as participation: the label falls back to the
							// empty-contraceptive text while the marker code is stored.
							String descContraceptive = choiseTitles.get(choise).getCode().equals("__QUERY_ENGINE_FIELD_NULL__") ? context.getString(R.string.message_contraceptive_empty) : choiseTitles.get(choise).getDescription();
							cmbContraceptive.setText(descContraceptive); 
							partnerActivity.getPartner().setIsChanged(true);
							partnerActivity.getPartner().setFkContraceptive(choiseTitles.get(choise).getCode());
						}
					};
				}
			}); 
		}
	}
	
	private void setPractices(View view) {
		cmbPractices = (TextView) view.findViewById(R.id.cmb_tab_partner_practices);
		if (CollectionUtils.isNotEmpty(partnerActivity.getPartner().getListFkFavouritePractices())) {
			// Practices use their own join query; positions, activities and gadgets share
			// getItemJoinDesc.
			String descPractices = sqLiteWList.getPracticesJoinDesc(partnerActivity.getPartner().getListFkFavouritePractices());
			cmbPractices.setText(descPractices); 
		} else
			cmbPractices.setText(R.string.message_practices_empty); 

		if (isViewEnabled()) {
			cmbPractices.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewUtils.hideKeyboard(partnerActivity);
					
					// The partner's current id list goes to the dialog together with the full
					// practice list from sex_practices.
					ArrayList<String> listItemIds = partnerActivity.getPartner().getListFkFavouritePractices();
					ArrayList choiseTitles = sqLiteWList.getGenericListDesc("sex_practices", "id_practice");
					new DialogMultiChoise(partnerActivity, R.string.alertd_title_select_practices, R.mipmap.alertd_check, listItemIds, choiseTitles) {
						@Override
						public void multiChoiseSelected(String selectedDesc, ArrayList<String> listItemIds) {
							// The dialog hands back a joined description and the new id list; a
							// blank description means nothing is selected, so the placeholder text
							// is shown.
							String descPractices = StringUtils.isBlank(selectedDesc) ? partnerActivity.getString(R.string.message_practices_empty) : selectedDesc;
							cmbPractices.setText(descPractices); 
							partnerActivity.getPartner().setIsChanged(true);
							// The whole list is replaced with the one from the dialog rather than
							// merged into the old one.
							partnerActivity.getPartner().setListFkFavouritePractices(listItemIds);
						}
					};
				}
			});
		}
	}
	
	private void setPositions(View view) {
		cmbPositions = (TextView) view.findViewById(R.id.cmb_tab_partner_positions);
		if (CollectionUtils.isNotEmpty(partnerActivity.getPartner().getListFkFavouritePositions())) {
			// Positions, activities and gadgets come from one item source filtered by a type
			// string ("position", "activity", "gadget"), unlike practices.
			String descPosizioni = sqLiteWList.getItemJoinDesc(partnerActivity.getPartner().getListFkFavouritePositions());
			cmbPositions.setText(descPosizioni); 
		} else
			cmbPositions.setText(R.string.message_positions_empty); 

		if (isViewEnabled()) {
			cmbPositions.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewUtils.hideKeyboard(partnerActivity);
					
					ArrayList<String> listItemIds = partnerActivity.getPartner().getListFkFavouritePositions();
					// Only items of type "position" are offered.
					ArrayList choiseTitles = sqLiteWList.getItemListDesc("position");
					new DialogMultiChoise(partnerActivity, R.string.alertd_title_select_positions, R.mipmap.alertd_check, listItemIds, choiseTitles) {
						@Override
						public void multiChoiseSelected(String selectedDesc, ArrayList<String> listItemIds) {
							String descPositions = StringUtils.isBlank(selectedDesc) ? partnerActivity.getString(R.string.message_positions_empty) : selectedDesc;
							cmbPositions.setText(descPositions); 
							partnerActivity.getPartner().setIsChanged(true);
							partnerActivity.getPartner().setListFkFavouritePositions(listItemIds);
						}
					};
				}
			});
		}
	}
	
	private void setActivities(View view) {
		cmbActivities = (TextView) view.findViewById(R.id.cmb_tab_partner_activities);
		if (CollectionUtils.isNotEmpty(partnerActivity.getPartner().getListFkFavouriteActivities())) {
			String descActivities = sqLiteWList.getItemJoinDesc(partnerActivity.getPartner().getListFkFavouriteActivities());
			cmbActivities.setText(descActivities); 
		} else
			cmbActivities.setText(R.string.message_activities_empty); 

		if (isViewEnabled()) {
			cmbActivities.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewUtils.hideKeyboard(partnerActivity);
					
					ArrayList<String> listItems = partnerActivity.getPartner().getListFkFavouriteActivities();
					// Only items of type "activity" are offered.
					ArrayList choiseItems = sqLiteWList.getItemListDesc("activity");
					new DialogMultiChoise(partnerActivity, R.string.alertd_title_select_activities, R.mipmap.alertd_check, listItems, choiseItems) {
						@Override
						public void multiChoiseSelected(String selectedDesc, ArrayList<String> listItems) {
							// A blank description shows the empty-activities placeholder; the
							// returned list is stored on the partner as it is.
							String descActivities = StringUtils.isBlank(selectedDesc) ? partnerActivity.getString(R.string.message_activities_empty) : selectedDesc;
							cmbActivities.setText(descActivities); 
							partnerActivity.getPartner().setIsChanged(true);
							partnerActivity.getPartner().setListFkFavouriteActivities(listItems);
						}
					};
				}
			});
		}
	}
	
	private void setGadgets(View view) {
		cmbGadgets = (TextView) view.findViewById(R.id.cmb_tab_partner_gadgets);
		if (CollectionUtils.isNotEmpty(partnerActivity.getPartner().getListFkFavouriteGadgets())) {
			String descGadgets = sqLiteWList.getItemJoinDesc(partnerActivity.getPartner().getListFkFavouriteGadgets());
			cmbGadgets.setText(descGadgets); 
		} else
			cmbGadgets.setText(R.string.message_gadget_empty); 
		
		if (isViewEnabled()) {
			cmbGadgets.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewUtils.hideKeyboard(partnerActivity);
					
					ArrayList<String> listItems = partnerActivity.getPartner().getListFkFavouriteGadgets();
					// Only items of type "gadget" are offered.
					ArrayList choiseItems = sqLiteWList.getItemListDesc("gadget");
					new DialogMultiChoise(partnerActivity, R.string.alertd_title_select_gadgets, R.mipmap.alertd_check, listItems, choiseItems) {
						@Override
						public void multiChoiseSelected(String selectedDesc, ArrayList<String> listItems) {
							// A blank description shows the empty-gadget placeholder.
							String descGadgets = StringUtils.isBlank(selectedDesc) ? partnerActivity.getString(R.string.message_gadget_empty) : selectedDesc;
							cmbGadgets.setText(descGadgets); 
							partnerActivity.getPartner().setIsChanged(true);
							partnerActivity.getPartner().setListFkFavouriteGadgets(listItems);
						}
					};
				}
			});
		}
	}
	
	/**
	 * This check decides whether every field in the tab is editable: only the "action_mod" and
	 * "action_add" actions return true. A null action would throw here.
	 */
	private Boolean isViewEnabled() {
		if (partnerActivity.getPartner().getAction().equals("action_mod") || partnerActivity.getPartner().getAction().equals("action_add")) 
			return true;
		else
			return false;
	}

}
