/*
 * Fills a 7 by 7 month grid: the first row holds short day names, then days of the previous month,
 * the selected month and the next month follow. Days of other months, and in the current month the
 * days after today, are drawn disabled and take no clicks. A click on an enabled day highlights
 * it, clears the cell selected before, writes the day into the shared selectedDay and shows the
 * FAB. Day numbers index listMonth to show an event icon and a count of extra events.
 */
package org.bravelin.SexBook.presentation.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.MainActivity;
import org.bravelin.SexBook.integration.dao.dto.DayEventDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteWIcon;
import org.bravelin.SexBook.presentation.view.FabView;
import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.ClonerUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;

public class CalendarAdapter extends BaseAdapter {
    
    MainActivity mainActivity;

    private Context context;
    /**
     * The same object the caller passed in; clicks change its day.
     */
    private DateIntDTO selectedDay;
    private Integer initDelta;
    private String[] listShortDay;
    private Boolean isPartialToday;
    private DateIntDTO toDay;
    /**
     * Grid position of the highlighted cell, null until one is clicked or drawn selected.
     */
    private Integer lastPosSelected;
    private Integer numDayPrevMonth;
    private Integer numDayMonth;
    private Integer SdkVer = android.os.Build.VERSION.SDK_INT;
    private ArrayList<DayEventDTO> listMonth;

    /**
     * Day of month to draw with the selected layout; -1 matches no day.
     */
    private int selectedPosition = -1;

    public CalendarAdapter(MainActivity ctx, ArrayList<DayEventDTO> _listMonth, DateIntDTO _selectedDay) {
        context = ctx;
        mainActivity = ctx;
        selectedDay = _selectedDay;
        listMonth=_listMonth;

        lastPosSelected = null;
        listShortDay = context.getResources().getStringArray(R.array.short_day);

        toDay = CalendarUtils.getToday();
        // True when the selected month is the current month, which disables the days after today.
        isPartialToday = ( selectedDay.getMonth().equals(toDay.getMonth()) && selectedDay.getYear().equals(toDay.getYear()) );

        DateIntDTO first_day =  ClonerUtils.deepCopy(selectedDay, DateIntDTO.class);
        // Day 1 of the selected month gives the weekday the grid starts from.
        first_day.setDay(1);

        // offset of the first day of the month, after the header row of day names
        Integer firstDayOffset = ( first_day.getDayOfWeek() - 2 );

        // After both corrections firstDayOffset lies in 2..8, so at least two previous-month days are
        // always shown. E.g. getDayOfWeek() 2 gives 0, which is raised to 7; a value of 4 gives 2.
        if( firstDayOffset < 0) {
            firstDayOffset += 7;
        }

        if( firstDayOffset < 2) {
            firstDayOffset += 7;
        }
        // initDelta is the grid position of day 1: seven header cells plus firstDayOffset
        // previous-month cells, so it lies in 9..15, e.g. an offset of 2 gives 9.
        initDelta = firstDayOffset + 7;

        // For a 30-day month with initDelta 9, days fill positions 9..38 and positions 39..48 show
        // days 1..10 of the next month.
        numDayPrevMonth = CalendarUtils.getLastDayOfMonth(CalendarUtils.getPrevMonth(selectedDay));
        numDayMonth = CalendarUtils.getLastDayOfMonth(selectedDay);
    }

    @Override
    public int getCount() {
        // One header row and six rows of days; even with initDelta 15 and a 31-day month, three
        // next-month cells remain.
        return 49;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View view;
        // getListIcon is called again for each day cell that has an event icon.
        final SQLiteWIcon sqLiteWIcon = new SQLiteWIcon(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A recycled cell is kept only for its own position; a cell of another position has
        // another day, layout and listener, so the cell is built anew.
        if (convertView == null || !Integer.valueOf(position).equals(convertView.getTag())) {
            if( position < 7 ) {

                view = inflater.inflate(R.layout.cell_grid_calendar_title_day, null);
                TextView txt_grid_title_day = (TextView) view.findViewById(R.id.txt_grid_title_day);
                // Positions 0..6 read short_day entries 2..8, so the array needs at least nine
                // items.
                txt_grid_title_day.setText(listShortDay[position+2]);

            } else if( position < initDelta ) {

                // Counts back from the previous month's last day: with 31 days and initDelta 9,
                // position 7 shows 30 and position 8 shows 31.
                Integer dayNumber = ((numDayPrevMonth - initDelta) + (position + 1));

                view = inflater.inflate(R.layout.cell_grid_calendar_disabled, null);
                TextView txt_grid_day = (TextView) view.findViewById(R.id.txt_grid_day);
                txt_grid_day.setText(Integer.toString(dayNumber));
                txt_grid_day.setTextColor(ContextCompat.getColor(context,R.color.text_disabled));

            } else if( position >= ( numDayMonth + initDelta )) {
                // Next-month days restart at 1 at position numDayMonth + initDelta.
                Integer dayNumber = (position + 1 - numDayMonth - initDelta );

                view = inflater.inflate(R.layout.cell_grid_calendar_disabled, null);
                TextView txt_grid_day = (TextView) view.findViewById(R.id.txt_grid_day);
                txt_grid_day.setText(Integer.toString(dayNumber));
                txt_grid_day.setTextColor(ContextCompat.getColor(context,R.color.text_disabled));

            } else {

                // In the current month a later day, e.g. the 21st when today is the 20th, gets the
                // disabled layout and no click listener.
                if( isPartialToday && (( ( position + 1) - initDelta ) > toDay.getDay() ) ) {
                    Integer dayNumber = ( ( position + 1 ) - initDelta );

                    view = inflater.inflate(R.layout.cell_grid_calendar_disabled, null);
                    TextView txt_grid_day = (TextView) view.findViewById(R.id.txt_grid_day);
                    txt_grid_day.setText(Integer.toString(dayNumber));
                    txt_grid_day.setTextColor(ContextCompat.getColor(context,R.color.text_disabled));

                } else {
                    final Integer mValore = ( ( position + 1) - initDelta );

                    // selectedPosition is compared with the day number, not the grid position; a
                    // match draws the cell selected and records its position so the next click can
                    // clear it.
                    if( mValore == selectedPosition ) {
                        view = inflater.inflate(R.layout.cell_grid_calendar_selected, null);
                            lastPosSelected = position;
                    } else {
                        view = inflater.inflate(R.layout.cell_grid_calendar_normal, null);
                    }

                    TextView txt_grid_day = (TextView) view.findViewById(R.id.txt_grid_day);
                    txt_grid_day.setText(Integer.toString(mValore));
                    txt_grid_day.setTextColor(ContextCompat.getColor(context,R.color.text));

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The previous cell is found with parent.getChildAt at its grid
                            // position, and its background goes back to the normal day.
                            if(lastPosSelected!=null) {
                                // setBackground exists only from JELLY_BEAN, so older releases use
                                // setBackgroundDrawable.
                                if(SdkVer<Build.VERSION_CODES.JELLY_BEAN) {
                                    parent.getChildAt(lastPosSelected).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_calendar_normal_day));
                                } else {
                                    parent.getChildAt(lastPosSelected).setBackground(ContextCompat.getDrawable(context,R.drawable.background_calendar_normal_day));
                                }
                            }
                            if(SdkVer<Build.VERSION_CODES.JELLY_BEAN) {
                                v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_calendar_selected_day));
                            } else {
                                v.setBackground(ContextCompat.getDrawable(context,R.drawable.background_calendar_selected_day));
                            }
                            // selectedDay is the constructor's object, so the new day is visible
                            // to the caller.
                            if( lastPosSelected == null || (lastPosSelected != position )) {
                                selectedDay.setDay(mValore);
                            }
                            lastPosSelected = position;

                            FabView fabButton = (FabView) mainActivity.findViewById(R.id.fabButton);
                            fabButton.showFab();
                        }
                    });

                    // listMonth is indexed by day number, 1 up to numDayMonth, so it needs
                    // numDayMonth + 1 entries; a null entry or null icon id leaves no icon, and
                    // three events show "+2".
                    if(listMonth.get(mValore)!=null) {
                        if (listMonth.get(mValore).getIdIcon() != null) {
                            ImageView img_grid_day = (ImageView) view.findViewById(R.id.img_grid_day);
                            img_grid_day.setImageResource(sqLiteWIcon.getIconResource(sqLiteWIcon.getListIcon(),listMonth.get(mValore).getIdIcon()).getLink());
                            if (listMonth.get(mValore).getNumEvent()>1) {
                                TextView txt_ne_grid_day = (TextView) view.findViewById(R.id.txt_ne_grid_day);
                                txt_ne_grid_day.setText("+"+Integer.toString(listMonth.get(mValore).getNumEvent()-1));
                            }
                        }
                    }

                }

            }
            // The tag makes the recycle check above accept this view only for the same position.
            view.setTag(position);
        } else {
            view = convertView;
        }

        return view;
    }

    /**
     * Takes a day of month, not a grid position, and only affects cells built after the call.
     */
    public void setSelectedPosition( int pos ){
        selectedPosition = pos;
    }

}
