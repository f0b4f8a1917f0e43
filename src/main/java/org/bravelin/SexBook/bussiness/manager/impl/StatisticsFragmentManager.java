/*
 * Drives the statistics screen: each choice field shows the label at an index persisted through
 * StorageLib, and changing one setting calls actionGeneric to rebuild the fields that depend on
 * it. The period type decides the date range: getDateFrom and getDateTo compute it and persist it
 * as STATS_FROMDATE and STATS_TODATE, and only the custom period lets the user pick the dates. The
 * data-table choice selects the item source and the storage keys for the picked items, which are
 * kept as comma-separated ids. The button reads all of this persisted state at click time and
 * starts a chart activity with it as intent extras. goFragment must run first, because it fills
 * the array resource fields that actionGeneric reads.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.ChartBarActivity;
import org.bravelin.SexBook.bussiness.activity.ChartLineActivity;
import org.bravelin.SexBook.bussiness.activity.ChartPieActivity;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.bussiness.manager.AManager;
import org.bravelin.SexBook.bussiness.manager.IFragmentManager;
import org.bravelin.SexBook.conf.Constants;
import org.bravelin.SexBook.integration.dao.dto.ChartEntryDTO;
import org.bravelin.SexBook.integration.dao.dto.CodeDescriptionDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteStatsPie;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWItem;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWList;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWPartner;
import org.bravelin.SexBook.libs.StorageLib;
import org.bravelin.SexBook.libs.TransformationLib;
import org.bravelin.SexBook.presentation.dialog.impl.DialogDate;
import org.bravelin.SexBook.presentation.dialog.impl.DialogMultiChoise;
import org.bravelin.SexBook.presentation.dialog.impl.DialogSingleChoise;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.StringUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

public class StatisticsFragmentManager extends AManager implements IFragmentManager {

    /**
     * Application context, used for storage, resources and toasts; the activity below is used for
     * view lookup, dialogs and starting chart activities.
     */
    private Context context;
    private MainActivity mainActivity;
    /**
     * Decides whether goFragment offers the full or the free lists of tables and period types.
     */
    private LicenseManager licenseManager;

    /**
     * Resource ids of the string arrays in use. They stay 0 until goFragment assigns them, so
     * actionGeneric must not run before it.
     */
    int arrayGroupBy;
    int arrayShortGroupBy;
    int arrayTableFrom;
    int arrayPeriodType;

    /**
     * Only stores collaborators; nothing is bound to views until goFragment is called.
     */
    public StatisticsFragmentManager(MainActivity mainActivity) {
        this.context = mainActivity.getApplicationContext();
        this.mainActivity = mainActivity;
        this.licenseManager = new LicenseManager(mainActivity);
    }

    @Override
    public void goFragment() {

        // Select result on
        setGeneric(R.id.cmb_fragment_statistics_result, R.array.statistics_result_on_choise, "STATS_RESULTON", R.string.alertd_title_select_stats_result);
        arrayGroupBy = R.array.statistics_group_choise;
        arrayShortGroupBy = R.array.statistics_group_short_choise;

        // Both branches write to the same storage keys. A pro user and a free user therefore share
        // persisted indices, and only the label array differs.
        if (licenseManager.getIsProVersion()) {
            arrayTableFrom = R.array.statistics_fromtable_choise;
            arrayPeriodType = R.array.statistics_periodtype_choise;
        } else {
            arrayTableFrom = R.array.statistics_fromtable_free_choise;
            arrayPeriodType = R.array.statistics_periodtype_free_choise;
        }

        // period
        setGeneric(R.id.cmb_fragment_statistics_periodtype, arrayPeriodType, "STATS_PERIODTYPE", R.string.alertd_title_select_stats_periodtype);

        // table
        setGeneric(R.id.cmb_fragment_statistics_fromtable, arrayTableFrom, "STATS_FROMTABLE", R.string.alertd_title_select_stats_fromtable);

        // From date and to
        setFromDate();
        // These first calls persist the computed range, so the stored dates exist before anything
        // reads them.
        setToDate();

        // Replays the stored choices through the same cascade a dialog pick uses. That sets the
        // group field, the date-field listeners and the item picker for the current state.
        actionGeneric("STATS_PERIODTYPE", StorageLib.getStorageInt(context, "STATS_PERIODTYPE"));
        actionGeneric("STATS_FROMTABLE", StorageLib.getStorageInt(context, "STATS_FROMTABLE"));

        setButton();
    }

    /**
     * Shows the from-date and, for the custom period only, makes it pickable. getDateFrom also
     * persists the date. The stored to-date, defaulting to today, is captured here and handed to
     * the dialog as its last argument.
     */
    private void setFromDate() {
        final TextView cmb = (TextView) mainActivity.findViewById(R.id.cmb_fragment_statistics_from);
        final DateIntDTO iFromDate = getDateFrom();
        cmb.setText(iFromDate.toString());
        final DateIntDTO iToDate = CalendarUtils.getConvertDate(StorageLib.getStorageString(context, "STATS_TODATE", CalendarUtils.getToday().toString()));
        // Period type 3 is the custom period: only then the date can be picked
        if (StorageLib.getStorageInt(context, "STATS_PERIODTYPE", -1) == 3) {
            cmb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog receives the from-date and to-date values captured when this
                    // listener was built. They are not re-read at click time.
                    new DialogDate(mainActivity, iFromDate, null, iToDate) {
                        @Override
                        public void dateChanged(DateIntDTO iDateResult) {
                            StorageLib.setStorage(context, "STATS_FROMDATE", iDateResult.toString());

                            cmb.setText(iDateResult.toString());

                            // Rebuilds the to-date field so that its listener captures the newly
                            // stored from-date. Without this, the other picker would keep the old
                            // value. The two setters call each other only from dialog callbacks,
                            // so there is no loop.
                            setToDate();
                        }
                    };
                }
            });
        } else {
            // Clears any listener left from an earlier custom period, so a computed range cannot
            // be edited.
            cmb.setOnClickListener(null);
        }
    }

    /**
     * Mirror of setFromDate for the end of the range. The stored from-date is captured and handed
     * to the dialog as its third argument, with null as the last.
     */
    private void setToDate() {
        final TextView cmb = (TextView) mainActivity.findViewById(R.id.cmb_fragment_statistics_to);
        final DateIntDTO iToDate = getDateTo();
        cmb.setText(iToDate.toString());
        final DateIntDTO iFromDate = CalendarUtils.getConvertDate(StorageLib.getStorageString(context, "STATS_FROMDATE", CalendarUtils.getToday().toString()));
        // Period type 3 is the custom period: only then the date can be picked
        if (StorageLib.getStorageInt(context, "STATS_PERIODTYPE", -1) == 3) {
            cmb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DialogDate(mainActivity, iToDate, iFromDate, null) {
                        @Override
                        public void dateChanged(DateIntDTO iDateResult) {
                            StorageLib.setStorage(context, "STATS_TODATE", iDateResult.toString());

                            cmb.setText(iDateResult.toString());

                            // Refreshes the from-date picker so that its captured to-date matches
                            // the new pick.
                            setFromDate();
                        }
                    };
                }
            });
        } else {
            cmb.setOnClickListener(null);
        }
    }

    /**
     * Binds a single-choice field to an integer storage key. The value -1 means the key was never
     * written; it is then initialised to 0 so the label lookup and later reads get a real index.
     * For example, with nothing stored the field shows the first array entry and the key becomes
     * 0.
     */
    private void setGeneric(int idCmb, final int idResourceArray, final String idStorage, final int idTitle) {
        final TextView cmbGeneric = (TextView) mainActivity.findViewById(idCmb);
        int getSelected = StorageLib.getStorageInt(context, idStorage, -1);
        // The label array is loaded once and captured by the listener, so labels always come from
        // the same array the dialog lists.
        final String[] arrResult = context.getResources().getStringArray(idResourceArray);

        if (getSelected == -1) {
            StorageLib.setStorage(context, idStorage, 0);
            getSelected = 0;
        }
        cmbGeneric.setText(arrResult[getSelected]);

        cmbGeneric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogSingleChoise(mainActivity, idTitle, R.mipmap.alertd_list, idResourceArray) {
                    @Override
                    public void singleChoiseSelected(int iPositionSelected) {
                        StorageLib.setStorage(context, idStorage, iPositionSelected);
                        cmbGeneric.setText(arrResult[iPositionSelected]);

                        // Passes the new index on so that the fields depending on this key are
                        // rebuilt at once.
                        actionGeneric(idStorage, iPositionSelected);
                    }
                };
            }
        });
    }

    /**
     * Every value is read from storage inside onClick, so the chart always reflects the latest
     * choices made on the screen rather than those present when the button was wired.
     */
    private void setButton() {
        TextView txtButton = (TextView) mainActivity.findViewById(R.id.txt_fragment_statistics_button);
        txtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer selectedLine = 0;
                // Chart titles always come from the full table list, indexed by the table
                // position.
                String[] valuesDesc = context.getResources().getStringArray(R.array.statistics_fromtable_choise);
                String sFromDate = CalendarUtils.getConvertDate2Unformatted(StorageLib.getStorageString(context, "STATS_FROMDATE"));
                String sToDate = CalendarUtils.getConvertDate2Unformatted(StorageLib.getStorageString(context, "STATS_TODATE"));
                Integer iGroupType = StorageLib.getStorageInt(context, "STATS_GROUP");
                Integer iFromTable = StorageLib.getStorageInt(context, "STATS_FROMTABLE");
                // The lookup uses -1 as its default, so the first case is reached only when the
                // table key is missing.
                switch (StorageLib.getStorageInt(context, "STATS_FROMTABLE", -1)) {
                    case -1:
                        Toast.makeText(context, "Selezionare un elemento DATI corretto", Toast.LENGTH_LONG).show();
                        break;
                    case 0:
                        // selectedLine picks both the title entry and the STATS_LI_<n> storage
                        // key. For table 0 these are valuesDesc[0] and STATS_LI_0_ID.
                        selectedLine = 0;
                        String sPartner = StorageLib.getStorageString(context, "STATS_LI_"+selectedLine+"_ID", null);
                        // Without a stored selection there is nothing to chart, so the method
                        // returns before starting any activity.
                        if (sPartner == null) {
                            Toast.makeText(context, R.string.alert_toast_item_not_selected, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Table 0 starts the line chart; table 1 below starts the bar chart.
                        Intent iChartLine = new Intent(mainActivity, ChartLineActivity.class);
                        iChartLine.putExtra("TITLE", valuesDesc[selectedLine].toUpperCase());
                        iChartLine.putExtra("FROM", sFromDate);
                        iChartLine.putExtra("TO", sToDate);
                        iChartLine.putExtra("GROUPBY", iGroupType);
                        iChartLine.putExtra("TABLE", iFromTable);
                        // STATS_LI__DESC is the description key that actionGeneric builds for
                        // table 0 from the STATS_LI_ prefix and _DESC.
                        iChartLine.putExtra("LI_DESC", StorageLib.getStorageString(context, "STATS_LI__DESC"));
                        iChartLine.putExtra("LI_ID", StorageLib.getStorageString(context, "STATS_LI_"+selectedLine+"_ID"));
                        // Started with ACTIVITY_REQUEST_CHART as the request code. Any result
                        // therefore comes back to MainActivity under that code.
                        mainActivity.startActivityForResult(iChartLine, Constants.ACTIVITY_REQUEST_CHART);
                        break;
                    case 1:
                        selectedLine = 1;
                        String sWPartners = StorageLib.getStorageString(context, "STATS_LI_"+selectedLine+"_ID", null);
                        if (sWPartners == null) {
                            Toast.makeText(context, R.string.alert_toast_item_not_selected, Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent iChartBars = new Intent(mainActivity, ChartBarActivity.class);
                        iChartBars.putExtra("TITLE", valuesDesc[selectedLine].toUpperCase());
                        iChartBars.putExtra("FROM", sFromDate);
                        iChartBars.putExtra("TO", sToDate);
                        iChartBars.putExtra("GROUPBY", iGroupType);
                        iChartBars.putExtra("TABLE", iFromTable);
                        // For table 1, the id and description keys both use index 1, matching the
                        // keys passed to subAction for that table.
                        iChartBars.putExtra("LI_DESC", StorageLib.getStorageString(context, "STATS_LI_"+selectedLine+"_DESC"));
                        iChartBars.putExtra("LI_ID", StorageLib.getStorageString(context, "STATS_LI_"+selectedLine+"_ID"));
                        mainActivity.startActivityForResult(iChartBars, Constants.ACTIVITY_REQUEST_CHART);
                        break;
                    case 2:
                        selectedLine = 2;
                        // The gender data is queried for the stored range before the pie chart
                        // starts. With no rows, only the toast is shown.
                        SQLiteStatsPie dbpGender = new SQLiteStatsPie(context);
                        ArrayList<ChartEntryDTO> chartEntries = dbpGender.getSexGender(sFromDate, sToDate);
                        try {
                            if (chartEntries != null && chartEntries.size() > 0) {
                                Intent iChartPie = new Intent(mainActivity, ChartPieActivity.class);
                                iChartPie.putExtra("TITLE", valuesDesc[selectedLine].toUpperCase());
                                iChartPie.putExtra("FROM", sFromDate);
                                iChartPie.putExtra("TO", sToDate);
                                iChartPie.putExtra("GROUPBY", iGroupType);
                                iChartPie.putExtra("TABLE", iFromTable);
                                iChartPie.putExtra("LI_DESC", StorageLib.getStorageString(context, "STATS_LI__DESC"));
                                iChartPie.putExtra("LI_ID", StorageLib.getStorageString(context, "STATS_LI_0_ID"));
                                mainActivity.startActivityForResult(iChartPie, Constants.ACTIVITY_REQUEST_CHART);
                            } else {
                                Toast.makeText(context, R.string.alert_toast_gender_not_selected, Toast.LENGTH_LONG).show();
                            }
                        } catch(Exception aoe) {
                            Toast.makeText(context, R.string.alert_toast_gender_not_selected, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3:
                        // Tables 3 to 7 start the pie chart with no extras.
                        Intent iChartPie_1 = new Intent(mainActivity, ChartPieActivity.class);
                        mainActivity.startActivityForResult(iChartPie_1, Constants.ACTIVITY_REQUEST_CHART);
                        break;
                    case 4:
                        Intent iChartPie_2 = new Intent(mainActivity, ChartPieActivity.class);
                        mainActivity.startActivityForResult(iChartPie_2, Constants.ACTIVITY_REQUEST_CHART);
                        break;
                    case 5:
                        Intent iChartPie_3 = new Intent(mainActivity, ChartPieActivity.class);
                        mainActivity.startActivityForResult(iChartPie_3, Constants.ACTIVITY_REQUEST_CHART);
                        break;
                    case 6:
                        Intent iChartPie_4 = new Intent(mainActivity, ChartPieActivity.class);
                        mainActivity.startActivityForResult(iChartPie_4, Constants.ACTIVITY_REQUEST_CHART);
                        break;
                    case 7:
                        Intent iChartPie_5 = new Intent(mainActivity, ChartPieActivity.class);
                        mainActivity.startActivityForResult(iChartPie_5, Constants.ACTIVITY_REQUEST_CHART);
                        break;
                    default:
                        Toast.makeText(context, "Dammi il tempo", Toast.LENGTH_LONG).show();
                        break;
                }

            }
        });
    }

    /**
     * Rebuilds the fields that depend on the setting named by idStorage, given its new index. The
     * result-on choice changes nothing else.
     */
    private void actionGeneric(String idStorage, int iChoiseSelected) {
        final TextView cmbSelectItem = (TextView) mainActivity.findViewById(R.id.cmb_fragment_statistics_selectitem);
        final TextView cmbGroup = (TextView) mainActivity.findViewById(R.id.cmb_fragment_statistics_group);

        // Group labels are always looked up in the full array, even when the dialog lists the
        // short array. The two arrays must keep the same positions.
        String[] strGroups = context.getResources().getStringArray(arrayGroupBy);
        String[] strShortGroups = context.getResources().getStringArray(arrayShortGroupBy);
        ArrayList<CodeDescriptionDTO> arrData;

        switch(idStorage) {
            case "STATS_RESULTON":
                break;
            case "STATS_PERIODTYPE":
                // The date fields read the stored period type to decide both the range and whether
                // they are clickable, so they are rebuilt first.
                setFromDate();
                setToDate();

                // The group field starts without a listener for every period; only the custom
                // period below attaches one again.
                cmbGroup.setOnClickListener(null);

                switch (iChoiseSelected) {
                    // Week and month periods force group 0 and the year period forces group 1. The
                    // user cannot change the group for these.
                    case 0:
                    case 1:
                        StorageLib.setStorage(context, "STATS_GROUP", 0);
                        cmbGroup.setText(strGroups[0]);
                        break;
                    case 2:
                        StorageLib.setStorage(context, "STATS_GROUP", 1);
                        cmbGroup.setText(strGroups[1]);
                        break;
                    case 3:
                        // Custom period: the grouping can be chosen
                        setGeneric(R.id.cmb_fragment_statistics_group, arrayShortGroupBy, "STATS_GROUP", R.string.alertd_title_select_stats_group);
                        int group_choised = StorageLib.getStorageInt(context, "STATS_GROUP", -1);
                        if (group_choised == -1) {
                            StorageLib.setStorage(context, "STATS_GROUP", 0);
                            group_choised = 0;
                        }
                        cmbGroup.setText(strGroups[group_choised]);
                        break;
                }
                break;
            case "STATS_FROMTABLE":
                // Each table n keeps its picked ids and text under STATS_LI_<n>_ID and
                // STATS_LI_<n>_DESC. Switching tables therefore keeps each table's own selection.
                String sKey = "STATS_LI_";
                TextView txt_fragment_statistics_selectitem = (TextView) mainActivity.findViewById(R.id.txt_fragment_statistics_selectitem);
                // Removed first, so that the gender table, which has no item picker, is left
                // without a listener.
                cmbSelectItem.setOnClickListener(null);

                switch(iChoiseSelected) {
                    case 0:
                        // The hint shows the selection limit, which matches the limit argument to
                        // subAction: 1 here and 3 for the other pickable tables.
                        txt_fragment_statistics_selectitem.setText(TransformationLib.fieldReplace(context, R.string.fragment_statistics__selectItemMax, "1"));
                        ArrayList<CodeDescriptionDTO> partners = new SQLiteWPartner(context).getPartnerListDesc();
                        subAction(cmbSelectItem, partners, sKey.concat("0_ID"), sKey.concat("_DESC"), R.string.message_partners_empty, 1);
                        break;
                    case 1:
                        txt_fragment_statistics_selectitem.setText(TransformationLib.fieldReplace(context, R.string.fragment_statistics__selectItemMax, "3"));
                        arrData = new SQLiteWPartner(context).getPartnerListDesc();
                        subAction(cmbSelectItem, arrData, sKey.concat("1_ID"), sKey.concat("1_DESC"), R.string.message_partners_empty, 3);
                        // Re-shows the stored group label, read back from the one-argument
                        // StorageLib lookup.
                        cmbGroup.setText(strGroups[StorageLib.getStorageInt(context,"STATS_GROUP")]);
                        break;
                    case 2:
                        // Gender statistics have no item choice and a fixed group, entry 2 of the
                        // group labels, so neither field stays clickable.
                        cmbGroup.setOnClickListener(null);
                        txt_fragment_statistics_selectitem.setText(R.string.fragment_statistics__selectItemAll);
                        cmbSelectItem.setText(R.string.fragment_stats_item_gender);
                        cmbGroup.setText(strGroups[2]);
                        break;
                    case 3:
                        // Activities, positions, locations and gadgets come from the same item
                        // DAO, selected by the category name.
                        arrData = new SQLiteWItem(context).getListItemDesc("activity");
                        subAction(cmbSelectItem, arrData, sKey.concat("3_ID"), sKey.concat("3_DESC"), R.string.message_activities_empty, 3);
                    break;
                    case 4:
                        arrData = new SQLiteWItem(context).getListItemDesc("position");
                        subAction(cmbSelectItem, arrData, sKey.concat("4_ID"), sKey.concat("4_DESC"), R.string.message_positions_empty, 3);
                    break;
                    case 5:
                        arrData = new SQLiteWItem(context).getListItemDesc("location");
                        subAction(cmbSelectItem, arrData, sKey.concat("5_ID"), sKey.concat("5_DESC"), R.string.message_location_empty, 3);
                        break;
                    case 6:
                        arrData = new SQLiteWItem(context).getListItemDesc("gadget");
                        subAction(cmbSelectItem, arrData, sKey.concat("6_ID"), sKey.concat("6_DESC"), R.string.message_gadget_empty, 3);
                        break;
                    case 7:
                        arrData = new SQLiteWList(context).getGenericListNullDesc("contraceptive", "id_contraceptive");
                        subAction(cmbSelectItem, arrData, sKey.concat("7_ID"), sKey.concat("7_DESC"), R.string.message_contraceptive_empty, 3);
                        break;
                }
                break;
        }
    }

    /**
     * Wires a multi-choice picker whose selection persists as comma-separated ids under storageID
     * and as display text under storageDESC. When no text is stored, the field shows the
     * empty-list message resource instead. The limit is passed to DialogMultiChoise as the maximum
     * number of picks.
     */
    private void subAction(final TextView cmb, final ArrayList<CodeDescriptionDTO> choiseTitles, final String storageID, final String storageDESC, int RESULT_message_id, final int limit) {
        String getTitleSelected = StorageLib.getStorageString(context, storageDESC, null);
        if (getTitleSelected == null) {
            cmb.setText(RESULT_message_id);
        } else {
            cmb.setText(getTitleSelected);
        }

        String storedIds = StorageLib.getStorageString(context, storageID, null);
        final ArrayList<String> checkedTitlesTemp = new ArrayList<>();
        // A blank or missing id string leaves the preselection empty. Otherwise "2,5" becomes the
        // two entries "2" and "5".
        if (StringUtils.isNotBlank(storedIds)) {
            String[] checkedTitlesStored = storedIds.split(",");
            for(String itemSingle : checkedTitlesStored) {
                checkedTitlesTemp.add(itemSingle);
            }
        }

        cmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkedTitlesTemp is built once, when this listener is wired. The callback below
                // re-wires the field so the next dialog starts from the newly stored ids.
                new DialogMultiChoise(mainActivity, R.string.alertd_title_select_item, R.mipmap.alertd_check, checkedTitlesTemp, choiseTitles, limit) {
                    @Override
                    public void multiChoiseSelected(String title, ArrayList<String> arrResult) {
                        cmb.setText(title);
                        // "[a, b]" -> "a,b"
                        String selectedIds = arrResult.toString().replace(" ", "");
                        selectedIds = selectedIds.substring(1, selectedIds.length() - 1);
                        StorageLib.setStorage(context, storageID, selectedIds);
                        StorageLib.setStorage(context, storageDESC, title);

                        // Rebuilds the table-dependent fields from storage, which also re-runs
                        // this method with the fresh ids and text.
                        actionGeneric("STATS_FROMTABLE", StorageLib.getStorageInt(context,"STATS_FROMTABLE"));
                    }
                };
            }
        });
    }

    /**
     * Computes the start of the range for the stored period type, starting from today. The result
     * is always persisted, so a fixed period overwrites any custom from-date. Switching to the
     * custom period afterwards therefore starts from the last computed start.
     */
    private DateIntDTO getDateFrom() {
        DateIntDTO iBackDate = CalendarUtils.getToday();
        switch (StorageLib.getStorageInt(context, "STATS_PERIODTYPE")) {
            case 0:
                // back to the first day of the week
                int iDayWeek = iBackDate.getDayOfWeek();
                int iBackWeek = 0;
                // Steps back dayOfWeek minus one days. A day value of 4 goes back 3 days, and a
                // value of 1 stays on today.
                if (iDayWeek > 1) {
                    iBackWeek = iDayWeek - 1;
                }
                for(int i = iBackWeek; i > 0; i--) {
                    iBackDate = CalendarUtils.getPrevDay(iBackDate);
                }
                break;
            case 1:
                // Month period: the first of the current month. Year period: 1 January, with both
                // day and month reset.
                iBackDate.setDay(1);
                break;
            case 2:
                iBackDate.setDay(1);
                iBackDate.setMonth(1);
                break;
            case 3:
                // For the custom period, today is used only when no from-date has been stored yet.
                String sFromDate = StorageLib.getStorageString(context, "STATS_FROMDATE", null);
                if (sFromDate == null) {
                    StorageLib.setStorage(context, "STATS_FROMDATE", iBackDate.toString());
                } else {
                    iBackDate = CalendarUtils.getConvertDate(sFromDate);
                }
                break;
            // Any other period type keeps today as the start.
            default:
                break;
        }
        StorageLib.setStorage(context, "STATS_FROMDATE", iBackDate.toString());
        return iBackDate;
    }

    /**
     * Computes the end of the range the same way getDateFrom computes its start, and always
     * persists it as STATS_TODATE.
     */
    private DateIntDTO getDateTo() {
        DateIntDTO iFrontDate = CalendarUtils.getToday();
        switch (StorageLib.getStorageInt(context, "STATS_PERIODTYPE")) {
            case 0:
                // forward to the last day of the week
                int iDayWeek = iFrontDate.getDayOfWeek();
                int iFrontWeek = 0;
                // Steps forward 7 minus dayOfWeek days. A value of 4 moves 3 days ahead, and a
                // value of 7 stays on today.
                if (iDayWeek < 7) {
                    iFrontWeek = 7 - iDayWeek;
                }
                for(int i = iFrontWeek; i > 0; i--) {
                    iFrontDate = CalendarUtils.getNextDay(iFrontDate);
                }
                break;
            case 1:
                // last day of the current month
                DateIntDTO nextTemp = CalendarUtils.getNextMonth(iFrontDate);
                nextTemp.setDay(1);
                iFrontDate = CalendarUtils.getPrevDay(nextTemp);
                break;
            case 2:
                // Year period ends on 31 December of the current year.
                iFrontDate.setDay(31);
                iFrontDate.setMonth(12);
                break;
            case 3:
                // Custom period: the stored to-date wins, and today is stored when none exists
                // yet.
                String sToDate = StorageLib.getStorageString(context, "STATS_TODATE", null);
                if (sToDate == null) {
                    StorageLib.setStorage(context, "STATS_TODATE", iFrontDate.toString());
                } else {
                    iFrontDate = CalendarUtils.getConvertDate(sToDate);
                }
                break;
            default:
                break;
        }
        StorageLib.setStorage(context, "STATS_TODATE", iFrontDate.toString());
        return iFrontDate;
    }

}
