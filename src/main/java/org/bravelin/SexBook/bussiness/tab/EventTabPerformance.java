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
import org.bravelin.SexBook.bussiness.activity.EventActivity;
import org.bravelin.SexBook.dto.EventDTO;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWList;
import org.bravelin.SexBook.presentation.dialog.impl.DialogMultiChoise;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.utils.CollectionUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.ViewUtils;

/**
 * Tab of the event screen with the extra-power flag, contraceptive, practices, positions,
 * activities and gadgets of the event held by EventActivity; editable only while the event is
 * added or modified.
 */
public class EventTabPerformance extends Fragment {

    private static final int PRACTICES = 0;
    private static final int POSITIONS = 1;
    private static final int ACTIVITIES = 2;
    private static final int GADGETS = 3;

    private EventActivity eventActivity;
    private Context context;
    private SQLiteWList sqLiteWList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        eventActivity = (EventActivity) activity;
        context = eventActivity.getApplicationContext();
        // The tabs of one screen share the activity's connection.
        if (eventActivity.getConnectDB() == null) {
            eventActivity.setConnectDB(OpenDB.openDB(context));
        }
        sqLiteWList = new SQLiteWList(context, eventActivity.getConnectDB());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_event_performance, container, false);
        setUseExtraPower(rootView);
        setContraceptive(rootView);
        setMultiChoise(rootView, R.id.cmb_tab_event_practices, PRACTICES, R.string.message_practices_empty, R.string.alertd_title_select_practices);
        setMultiChoise(rootView, R.id.cmb_tab_event_positions, POSITIONS, R.string.message_positions_empty, R.string.alertd_title_select_positions);
        setMultiChoise(rootView, R.id.cmb_tab_event_activities, ACTIVITIES, R.string.message_activities_empty, R.string.alertd_title_select_activities);
        setMultiChoise(rootView, R.id.cmb_tab_event_gadgets, GADGETS, R.string.message_gadget_empty, R.string.alertd_title_select_gadgets);
        ViewUtils.hideKeyboard(eventActivity);
        return rootView;
    }

    private EventDTO event() {
        return eventActivity.getEvent();
    }

    private void setUseExtraPower(View view) {
        final CheckBox chkUseExtraPower = (CheckBox) view.findViewById(R.id.chk_tab_event_use_extra_power);
        chkUseExtraPower.setChecked(event().getExtraPower() != null && event().getExtraPower());
        chkUseExtraPower.setEnabled(isViewEnabled());
        if (isViewEnabled()) {
            chkUseExtraPower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    event().setIsChanged(true);
                    event().setExtraPower(chkUseExtraPower.isChecked());
                }
            });
        }
    }

    private void setContraceptive(View view) {
        final TextView cmbContraceptive = (TextView) view.findViewById(R.id.cmb_tab_event_contraceptive);
        if (StringUtils.isNotBlank(event().getFkSelectedContraceptive())) {
            cmbContraceptive.setText(sqLiteWList.getGenericDescById("contraceptive", "id_contraceptive", event().getFkSelectedContraceptive()));
        } else {
            cmbContraceptive.setText(R.string.message_contraceptive_empty);
        }
        if (isViewEnabled()) {
            cmbContraceptive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ViewUtils.hideKeyboard(eventActivity);
                    // The list has a null entry that clears the contraceptive.
                    final ArrayList<CodeDescriptionDTO> choiseTitles = sqLiteWList.getGenericListNullDesc("contraceptive", "id_contraceptive");
                    new DialogSingleChoise(eventActivity, R.string.alertd_title_select_contraceptive, R.mipmap.alertd_list, choiseTitles) {
                        @Override
                        public void singleChoiseSelected(int selectedIndex) {
                            CodeDescriptionDTO choise = choiseTitles.get(selectedIndex);
                            cmbContraceptive.setText(choise.getCode().equals("__QUERY_ENGINE_FIELD_NULL__") ? context.getString(R.string.message_contraceptive_empty) : choise.getDescription());
                            event().setIsChanged(true);
                            event().setFkSelectedContraceptive(choise.getCode());
                        }
                    };
                }
            });
        }
    }

    /**
     * Shows the descriptions of the chosen codes of one list and lets the user choose them again.
     */
    private void setMultiChoise(View view, int idView, final int list, final int idEmpty, final int idTitle) {
        final TextView cmb = (TextView) view.findViewById(idView);
        if (CollectionUtils.isNotEmpty(getList(list))) {
            cmb.setText(list == PRACTICES ? sqLiteWList.getPracticesJoinDesc(getList(list)) : sqLiteWList.getItemJoinDesc(getList(list)));
        } else {
            cmb.setText(idEmpty);
        }
        if (isViewEnabled()) {
            cmb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ViewUtils.hideKeyboard(eventActivity);
                    ArrayList<CodeDescriptionDTO> multiChoiseTitles = getChoises(list);
                    new DialogMultiChoise(eventActivity, idTitle, R.mipmap.alertd_check, getList(list), multiChoiseTitles) {
                        @Override
                        public void multiChoiseSelected(String wList, ArrayList<String> selectedCodes) {
                            cmb.setText(StringUtils.isBlank(wList) ? eventActivity.getString(idEmpty) : wList);
                            event().setIsChanged(true);
                            setList(list, selectedCodes);
                        }
                    };
                }
            });
        }
    }

    private ArrayList<CodeDescriptionDTO> getChoises(int list) {
        switch (list) {
            case PRACTICES:
                return sqLiteWList.getGenericListDesc("sex_practices", "id_practice");
            case POSITIONS:
                return sqLiteWList.getItemListDesc("position");
            case ACTIVITIES:
                return sqLiteWList.getItemListDesc("activity");
            default:
                return sqLiteWList.getItemListDesc("gadget");
        }
    }

    private ArrayList<String> getList(int list) {
        switch (list) {
            case PRACTICES:
                return event().getListFkSelectedPractices();
            case POSITIONS:
                return event().getListFkSelectedPositions();
            case ACTIVITIES:
                return event().getListFkSelectedActivities();
            default:
                return event().getListFkSelectedGadget();
        }
    }

    private void setList(int list, ArrayList<String> codes) {
        switch (list) {
            case PRACTICES:
                event().setListFkSelectedPractices(codes);
                break;
            case POSITIONS:
                event().setListFkSelectedPositions(codes);
                break;
            case ACTIVITIES:
                event().setListFkSelectedActivities(codes);
                break;
            default:
                event().setListFkSelectedGadget(codes);
                break;
        }
    }

    private Boolean isViewEnabled() {
        return event().getAction().equals("action_mod") || event().getAction().equals("action_add");
    }
}
