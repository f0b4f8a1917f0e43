package org.bravelin.SexBook.integration.dao;

import java.util.ArrayList;

import org.bravelin.SexBook.integration.dao.dto.ChartEntryDTO;
import org.bravelin.SexBook.utils.CalendarUtils;

/**
 * Fills gaps in chart series with zero-valued entries labelled by month or by day.
 */
public abstract class AQueryStartsEngine {
    private String[] listMonth;
    private Integer[] listDayOwMonth;
	
	/**
	 * Both arrays are read by month number 1 to 12. The day counts apply to initYear only until
	 * setEmptyDay moves to a later year.
	 */
	public void initList(String[] initListMonth, int initYear)
	{
		//Set month and calcolate day of month
		listMonth = initListMonth;
		listDayOwMonth = CalendarUtils.getLastDayOfMonth(initYear);
	}
	
	//Cauculate the month between two dates
	protected static int getNumMonthBetween(String MinDate, String MaxDate)
	{
		int minYear = Integer.parseInt( MinDate.substring(0, 4) );
		int minMonth = Integer.parseInt( MinDate.substring(4, 6) );
		
		//Set integer for max data
		int maxYear = Integer.parseInt( MaxDate.substring(0, 4) );
		int maxMonth = Integer.parseInt( MaxDate.substring(4, 6) );
		
		//Cauculate the month between
		int yearDate = (maxYear - minYear) * 12;
		
		int numMonth;
		
		if (yearDate == 0) {
			numMonth = maxMonth - minMonth + 1; //+1 to count both months
		}
		else {
			if (yearDate == 12) {
				numMonth = (12 - minMonth  + 1) + maxMonth; //+1 to count both months
			}
			else {
				numMonth =  (yearDate - 12) + (12 - minMonth + 1) + maxMonth; //+1 to count both months	 
			}
		}
		
		return numMonth;
	}
	
	/**
	 * Adds the months after the min month up to and including the max month. Min must not be after
	 * max, or the loop never ends.
	 */
	protected void setEmptyMonth(ArrayList<ChartEntryDTO> listEntry, int maxMonth, int maxYear, int minMonth, int minYear)
	{
		while ( (maxYear != minYear) || (maxMonth != minMonth) )
		{
			minMonth++;
			if (minMonth > 12)
			{
				minYear++;
				minMonth = 1;
			}
			
			ChartEntryDTO entry = new ChartEntryDTO();
			entry.setValue(0.0f);
			entry.setLabel(listMonth[minMonth] + " " + Integer.toString(minYear));
			listEntry.add(entry);
		}
	}
	
	/**
	 * Adds the days after the min day up to the day before maxDay. When the year rolls over, the
	 * day counts are reloaded.
	 */
	protected void setEmptyDay(ArrayList<ChartEntryDTO> listEntry, int maxDay, int maxMonth, int maxYear, int minDay, int minMonth, int minYear)
	{
		while ( (maxYear != minYear) || (maxMonth != minMonth) || ((maxDay -1) != minDay) )
		{
			minDay++;
			if (minDay > listDayOwMonth[minMonth])
			{
				minMonth++;
				minDay = 1;
			}
			
			if (minMonth > 12)
			{
				minYear++;
				listDayOwMonth = CalendarUtils.getLastDayOfMonth(minYear);
				minMonth = 1;
			}
			
			// a maxDay of 1 has its day before in the previous month: stop on reaching maxDay
			if ((maxYear == minYear) && (maxMonth == minMonth) && (maxDay == minDay))
				break;
			
			ChartEntryDTO entry = new ChartEntryDTO();
			entry.setValue(0.0f);
			entry.setLabel(Integer.toString(minDay) + " " + listMonth[minMonth] + " " + Integer.toString(minYear));
			listEntry.add(entry);
		}
	}
}
