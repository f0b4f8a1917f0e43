/*
 * Builds the performance tab of an event editor. It reads the event held by the host activity and
 * shows its extra-power flag, its contraceptive and its lists of practices, positions, activities
 * and gadgets, and it writes any user change back into that same event object. onAttach must run
 * before onCreateView, because it caches the host activity, makes sure the activity has a database
 * connection and builds the lookup helper that every set method uses. onCreateView then fills each
 * widget, and it attaches click handlers and dialogs only when the event's action is add or
 * modify, so in any other mode the tab only displays values. Every accepted edit also flags the
 * event as changed.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.FavoriteEventActivity;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWList;
import org.bravelin.SexBook.presentation.dialog.impl.DialogMultiChoise;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.utils.CollectionUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;

public class FavoriteEventTabPerformance extends Fragment {

    /**
     * Host activity, which owns the event being edited and the shared database connection; this
     * fragment reads and writes the event through it on every access instead of keeping its own
     * copy.
     */
    private FavoriteEventActivity favoriteEventActivity;
    private Context context;
    /**
     * Lookup helper over the activity's connection, used both to turn stored codes into display
     * text and to load the choice lists for the dialogs.
     */
    private SQLiteWList sqLiteWList;
    private CheckBox chkUseExtraPower;
    private TextView cmbContraceptive;
    private TextView cmbPractices;
    private TextView cmbPositions;
    private TextView cmbActivities;
    private TextView cmbGadgets;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        favoriteEventActivity = (FavoriteEventActivity) activity;
        context  = favoriteEventActivity.getApplicationContext();
        // An existing connection on the activity is reused, so only the first fragment to attach
        // opens one and later tabs share it.
        if(favoriteEventActivity.getConnectDB()==null){
            favoriteEventActivity.setConnectDB(OpenDB.openDB(context));
        }
        // The helper is rebuilt on every attach so that it always wraps the activity's current
        // connection.
        sqLiteWList = new SQLiteWList(context, favoriteEventActivity.getConnectDB());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.tab_event_performance, container, false);
        // Each set method fills its widget from the current event and, when the view is editable,
        // installs that widget's click handler.
        setUseExtraPower(rootView);
        setActivities(rootView);
        setContraceptive(rootView);
        setPractices(rootView);
        setPositions(rootView);
        setGadgets(rootView);
        ViewUtils.hideKeyboard(favoriteEventActivity);
        return rootView;
    }

    private void setUseExtraPower(View view){
        chkUseExtraPower = (CheckBox) view.findViewById(R.id.chk_tab_event_use_extra_power);
        // getExtraPower returns a Boolean that may be null, and the null check prevents an
        // unboxing NullPointerException; null is shown as unchecked.
        if (favoriteEventActivity.getFavoriteEvent().getExtraPower()!=null && favoriteEventActivity.getFavoriteEvent().getExtraPower()) {
            chkUseExtraPower.setChecked(true);
        }
        // When editing is off, the box still shows the stored value but the user cannot toggle it.
        chkUseExtraPower.setEnabled(isViewEnabled());
        if(isViewEnabled()){
            chkUseExtraPower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The handler runs after the click has already toggled the box, so isChecked
                    // holds the value the user now sees.
                    favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
                    favoriteEventActivity.getFavoriteEvent().setExtraPower(chkUseExtraPower.isChecked());
                }
            });
        }
    }

    private void setContraceptive(View view){
        cmbContraceptive = (TextView) view.findViewById(R.id.cmb_tab_event_contraceptive);
        // A blank key means that nothing was chosen, so the placeholder text is shown and no
        // lookup is made.
        if (StringUtils.isNotBlank(favoriteEventActivity.getFavoriteEvent().getFkSelectedContraceptive())) {
            String description = sqLiteWList.getGenericDescById("contraceptive", "id_contraceptive", favoriteEventActivity.getFavoriteEvent().getFkSelectedContraceptive());
            cmbContraceptive.setText(description);
        } else {
            cmbContraceptive.setText(R.string.message_contraceptive_empty);
        }
        if(isViewEnabled()){
            cmbContraceptive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ViewUtils.hideKeyboard(favoriteEventActivity);
                    // Unlike the lists used by the multi-choice dialogs, this list includes a null
                    // entry so the user can clear the choice; it is queried again on every click,
                    // so it reflects the current table contents.
                    final ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWList.getGenericListNullDesc("contraceptive", "id_contraceptive");

                    new DialogSingleChoise(favoriteEventActivity,
                            R.string.alertd_title_select_contraceptive,
                            R.mipmap.alertd_list,
                            choiseTitles) {
                        @Override
                        public void singleChoiseSelected(int selectedIndex) {
                            // the null entry stands for "no contraceptive selected"
                            String description = choiseTitles.get(selectedIndex).getCode().equals("__QUERY_ENGINE_FIELD_NULL__") ? context.getString(R.string.message_contraceptive_empty) : choiseTitles.get(selectedIndex).getDescription();
                            cmbContraceptive.setText(description);
                            favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
                            // The raw code of the chosen entry is stored, so picking the null
                            // entry saves that marker string as the contraceptive key.
                            favoriteEventActivity.getFavoriteEvent().setFkSelectedContraceptive(choiseTitles.get(selectedIndex).getCode());
                        }
                    };
                }
            });
        }
    }

    private void setPractices(View view){
        cmbPractices = (TextView) view.findViewById(R.id.cmb_tab_event_practices);
        // An empty or missing list shows the placeholder; practices use their own join query,
        // while positions, activities and gadgets all go through getItemJoinDesc.
        if (CollectionUtils.isNotEmpty(favoriteEventActivity.getFavoriteEvent().getListFkSelectedPractices())) {
            String descriptionsJoined = sqLiteWList.getPracticesJoinDesc(favoriteEventActivity.getFavoriteEvent().getListFkSelectedPractices());
            cmbPractices.setText(descriptionsJoined);
        } else {
            cmbPractices.setText(R.string.message_practices_empty);
        }
        if(isViewEnabled()){
            cmbPractices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ViewUtils.hideKeyboard(favoriteEventActivity);
                    // The event's current selection is passed to the dialog so that these codes
                    // start out checked.
                    ArrayList<String> chosenChecks = favoriteEventActivity.getFavoriteEvent().getListFkSelectedPractices() ;
                    ArrayList<CodeDescriptionDTO> multiChoiseTitles = sqLiteWList.getGenericListDesc("sex_practices", "id_practice");

                    new DialogMultiChoise (favoriteEventActivity,
                            R.string.alertd_title_select_practices,
                            R.mipmap.alertd_check,
                            chosenChecks,
                            multiChoiseTitles) {
                        @Override
                        public void multiChoiseSelected(String wList, ArrayList<String> selectedCodes) {
                            // wList is the text the dialog builds from the checked items; a blank
                            // value means nothing is checked, so the placeholder is shown instead.
                            // The selected codes then replace the event's whole practices list.
                            String description = StringUtils.isBlank(wList) ? favoriteEventActivity.getString(R.string.message_practices_empty) : wList;
                            cmbPractices.setText(description);
                            favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
                            favoriteEventActivity.getFavoriteEvent().setListFkSelectedPractices(selectedCodes);
                        }
                    };
                }
            });
        }
    }

    private void setPositions(View view){
        cmbPositions = (TextView) view.findViewById(R.id.cmb_tab_event_positions);
        if (CollectionUtils.isNotEmpty(favoriteEventActivity.getFavoriteEvent().getListFkSelectedPositions())) {
            // Positions share getItemJoinDesc with activities and gadgets; the stored codes alone
            // determine the joined text.
            String descriptionsJoined = sqLiteWList.getItemJoinDesc(favoriteEventActivity.getFavoriteEvent().getListFkSelectedPositions());
            cmbPositions.setText(descriptionsJoined);
        } else {
            cmbPositions.setText(R.string.message_positions_empty);
        }
        if(isViewEnabled()){
            cmbPositions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ViewUtils.hideKeyboard(favoriteEventActivity);
                    ArrayList<String> chosenChecks = favoriteEventActivity.getFavoriteEvent().getListFkSelectedPositions() ;
                    // getItemListDesc takes a category name, and position, activity and gadget
                    // each select one kind of item.
                    ArrayList<CodeDescriptionDTO> multiChoiseTitles = sqLiteWList.getItemListDesc("position");

                    new DialogMultiChoise (favoriteEventActivity,
                            R.string.alertd_title_select_positions,
                            R.mipmap.alertd_check,
                            chosenChecks,
                            multiChoiseTitles) {
                        @Override
                        public void multiChoiseSelected(String wList, ArrayList<String> selectedCodes) {
                            // A blank result from the dialog restores the placeholder, and the new
                            // codes fully replace the previous positions list.
                            String description = StringUtils.isBlank(wList) ? favoriteEventActivity.getString(R.string.message_positions_empty) : wList;
                            cmbPositions.setText(description);
                            favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
                            favoriteEventActivity.getFavoriteEvent().setListFkSelectedPositions(selectedCodes);
                        }
                    };
                }
            });
        }
    }

    private void setActivities(View view){
        cmbActivities = (TextView) view.findViewById(R.id.cmb_tab_event_activities);
        if (CollectionUtils.isNotEmpty(favoriteEventActivity.getFavoriteEvent().getListFkSelectedActivities())) {
            // Same lookup as for positions, applied to the event's activity codes.
            String descriptionsJoined = sqLiteWList.getItemJoinDesc(favoriteEventActivity.getFavoriteEvent().getListFkSelectedActivities());
            cmbActivities.setText(descriptionsJoined);
        } else {
            cmbActivities.setText(R.string.message_activities_empty);
        }
        if(isViewEnabled()){
            cmbActivities.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ViewUtils.hideKeyboard(favoriteEventActivity);
                    ArrayList<String> chosenChecks = favoriteEventActivity.getFavoriteEvent().getListFkSelectedActivities() ;
                    ArrayList<CodeDescriptionDTO> multiChoiseTitles = sqLiteWList.getItemListDesc("activity");

                    new DialogMultiChoise (
                            favoriteEventActivity,
                            R.string.alertd_title_select_activities,
                            R.mipmap.alertd_check,
                            chosenChecks,
                            multiChoiseTitles) {
                        @Override
                        public void multiChoiseSelected(String wList, ArrayList<String> selectedCodes) {
                            // The new selection replaces the activities list, even when it is
                            // empty.
                            String description = StringUtils.isBlank(wList) ? favoriteEventActivity.getString(R.string.message_activities_empty) : wList;
                            cmbActivities.setText(description);
                            favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
                            favoriteEventActivity.getFavoriteEvent().setListFkSelectedActivities(selectedCodes);
                        }
                    };
                }
            });
        }
    }

    private void setGadgets(View view){
        cmbGadgets = (TextView) view.findViewById(R.id.cmb_tab_event_gadgets);
        if (CollectionUtils.isNotEmpty(favoriteEventActivity.getFavoriteEvent().getListFkSelectedGadget())) {
            // Gadget codes are turned into joined text with the same helper as positions and
            // activities.
            String descriptionsJoined = sqLiteWList.getItemJoinDesc(favoriteEventActivity.getFavoriteEvent().getListFkSelectedGadget());
            cmbGadgets.setText(descriptionsJoined);
        } else {
            cmbGadgets.setText(R.string.message_gadget_empty);
        }
        if(isViewEnabled()){
            cmbGadgets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ViewUtils.hideKeyboard(favoriteEventActivity);
                    ArrayList<String> chosenChecks = favoriteEventActivity.getFavoriteEvent().getListFkSelectedGadget() ;
                    ArrayList<CodeDescriptionDTO> multiChoiseTitles = sqLiteWList.getItemListDesc("gadget");

                    new DialogMultiChoise (
                            favoriteEventActivity,
                            R.string.alertd_title_select_gadgets,
                            R.mipmap.alertd_check,
                            chosenChecks,
                            multiChoiseTitles) {
                        @Override
                        public void multiChoiseSelected(String wList, ArrayList<String> selectedCodes) {
                            // The new selection replaces the whole gadgets list, and the
                            // placeholder is shown when nothing is checked.
                            String description = StringUtils.isBlank(wList) ? favoriteEventActivity.getString(R.string.message_gadget_empty) : wList;
                            cmbGadgets.setText(description);
                            favoriteEventActivity.getFavoriteEvent().setIsChanged(true);
                            favoriteEventActivity.getFavoriteEvent().setListFkSelectedGadget(selectedCodes);
                        }
                    };
                }
            });
        }
    }

    /**
     * The event's action is read on each call, so editability follows its current mode; a null
     * action would throw NullPointerException here. Every set method consults this check, and the
     * extra-power box uses it twice, once for enabling and once for the listener.
     */
    private Boolean isViewEnabled(){
        return favoriteEventActivity.getFavoriteEvent().getAction().equals("action_mod") || favoriteEventActivity.getFavoriteEvent().getAction().equals("action_add");
    }
}
