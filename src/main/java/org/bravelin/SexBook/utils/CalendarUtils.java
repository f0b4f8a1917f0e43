/*
 * Static helpers for dates and times held in DateIntDTO and TimeIntDTO objects, used from Android
 * code. Most arithmetic turns a DTO into text with toString, parses it with a SimpleDateFormat
 * pattern (dd/MM/yyyy or HH:mm, Italian locale), lets Calendar do the carrying, then splits the
 * formatted result back into integer fields. Day, month and holiday names come from string arrays
 * in the app resources, so those calls need a Context. Each set* method changes its argument in
 * place; the matching get* method applies the same change to the object returned by
 * ClonerUtils.deepCopy. The Limited variants compare against today and set the isLimitedError flag
 * instead of moving past it, and further methods detect holidays and convert to and from compact
 * yyyyMMdd and HHmm strings.
 */
package org.bravelin.SexBook.utils;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.utils.dto.DateExtDTO;
import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.bravelin.SexBook.utils.dto.DateStringDTO;
import org.bravelin.SexBook.utils.dto.HolidayDTO;
import org.bravelin.SexBook.utils.dto.StateCityDTO;
import org.bravelin.SexBook.utils.dto.TimeIntDTO;

/**
 * Holds no fields, so every result depends only on the arguments, the device clock and the
 * resources.
 */
public class CalendarUtils {
	
    /**
     * getNameMonth and getConvertDateExtra index this array with the month number 1 to 12 as it
     * is.
     */
    public static String [] getListNameMonth(Context context) {
    	
		return context.getResources().getStringArray(R.array.month);
	}
	    		
	public static String [] getListNameDayOfWeek(Context context) {

       return context.getResources().getStringArray(R.array.day);
    }
	
	public static String [] getListShortNameDayOfWeek(Context context) {

        return context.getResources().getStringArray(R.array.short_day);
    }
	
	public static String [] getListHoliday(Context context) {
		
		return context.getResources().getStringArray(R.array.holiday);
	}
	
	/**
	 * Reads the device clock in the default time zone, with a 24-hour hour.
	 */
	public static TimeIntDTO getHourNow() {
		
		TimeIntDTO hour = new TimeIntDTO();
		Calendar c = Calendar.getInstance();
		hour.setHour(c.get(Calendar.HOUR_OF_DAY));
		hour.setMinute(c.get(Calendar.MINUTE));
		return hour;
	}
	
	/**
	 * Returns hour2 minus hour1 as hours and minutes, e.g. 08:30 to 10:15 gives 1 hour 45 minutes;
	 * if hour2 is earlier the difference is negative and both fields come out negative.
	 */
	public static TimeIntDTO getDiffHours(TimeIntDTO hour1, TimeIntDTO hour2) {
		
		long differenza = 0;
	    long minuti = 0;
	    long ore = 0;

		try
		{
			// Both times are put on the same fixed day so that the subtraction measures only the
			// time of day.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY);

			/* date base */
			Date dateBase = dateFormat.parse("31/10/1971"+" "+hour1.toString());
			
			Date dateCurrent = dateFormat.parse("31/10/1971"+" "+hour2.toString());

			/* ricavare il tempo in millisecondi */
			differenza = dateCurrent.getTime() - dateBase.getTime();

			// Integer division truncates toward zero: 105 minutes gives 105 % 60 = 45 minutes and
			// 1 hour, while -105 minutes gives -45 and -1.
			minuti = (differenza / (1000 * 60)) % 60;
			ore = differenza / (1000 * 60 * 60);
			
		}
		catch(ParseException pe)
		{
			Log.e("ERR TRY (getDiffHours)",pe.getMessage());
		}

		// If either time fails to parse, the counters keep their starting 0 and the result is
		// 00:00.
		TimeIntDTO diff_hours = new TimeIntDTO();
		diff_hours.setHour((int) ore);
		diff_hours.setMinute((int) minuti);
		
		return diff_hours;
		
	}
	
	/**
	 * Compares two times of day on a shared fixed date and returns one of the
	 * Main.RESULT_COMPARE_HOUR1_* codes.
	 */
	public static Integer isCompareHours(TimeIntDTO hour1, TimeIntDTO hour2) {
		
		try
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY);

			Date dateCurrent = dateFormat.parse("31/10/1971"+" "+hour1.toString());

			Date dateCurrent2 = dateFormat.parse("31/10/1971"+" "+hour2.toString());

			if (dateCurrent.after(dateCurrent2))
				return Main.RESULT_COMPARE_HOUR1_GT_HOUR2;
			else
				if (dateCurrent.before(dateCurrent2))
					return Main.RESULT_COMPARE_HOUR1_LT_HOUR2;
				else
					return Main.RESULT_COMPARE_HOUR1_EQ_HOUR2;
			
		}
		catch(ParseException pe)
		{
			Log.e("E TRY (isCompareHours)",pe.getMessage());
			// A time that cannot be parsed is reported as equal, so callers cannot tell it apart
			// from a real tie.
			return Main.RESULT_COMPARE_HOUR1_EQ_HOUR2;
		}
	}
		
	/**
	 * Adds hour2 to hour1 on a clock face: 22:30 plus 03:45 gives 26:15, which formats back as
	 * 02:15.
	 */
	public static TimeIntDTO getSumHours(TimeIntDTO hour1, TimeIntDTO hour2) {
		
		Calendar cal = Calendar.getInstance();

		/* hour2 hh:mm */
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.ITALY);
		// On a parse failure the calendar keeps the current moment from getInstance, so hour2 is
		// then added to the present time.
		try
		{
			/* date1 */
			cal.setTime(dateFormat.parse(hour1.toString()));
		}
		catch(ParseException e)
		{
			Log.e("ERR TRY (getSumHours)",e.getMessage());
		}

		/* aggiungere le ore */
		String orario[] = hour2.toString().split(":");
		// hour2.toString() is expected to give two numeric parts separated by a colon, hours
		// first.
		cal.add(Calendar.HOUR,Integer.parseInt(orario[0]));
		cal.add(Calendar.MINUTE,Integer.parseInt(orario[1]));
		
		// Formatting with HH:mm keeps only the time of day, which is what makes sums past midnight
		// wrap.
		String orario1[] = dateFormat.format(cal.getTime()).split(":");
		TimeIntDTO new_hour = new TimeIntDTO();
		
		new_hour.setHour(Integer.parseInt(orario1[0]));
		new_hour.setMinute(Integer.parseInt(orario1[1]));
		
		return new_hour; 
		
	}
	
	/**
	 * Rounds the minutes down to the start of their quarter, e.g. 10:37 becomes 10:30 and 10:14
	 * becomes 10:00; the hour never changes.
	 */
	public static TimeIntDTO getRoundQuarterHours(TimeIntDTO hour) {
		
		TimeIntDTO new_hour = ClonerUtils.deepCopy(hour,TimeIntDTO.class);
               
        new_hour.setHour(new_hour.getHour());
               
        /* 00-14 = 00 */
        if (hour.getMinute()>=0 && hour.getMinute()<=14)
        	new_hour.setMinute(0);
        /* 15-29 = 15 */
        else
        	if (new_hour.getMinute()>=15 && new_hour.getMinute()<=29)
        		new_hour.setMinute(15);
        /* 30-44 = 30 */
        else
        	if (new_hour.getMinute()>=30 && new_hour.getMinute()<=44)
        		new_hour.setMinute(30);
        /* 45-59 = 45 */
        else
        	if (new_hour.getMinute()>=45 && new_hour.getMinute()<=59)
        		new_hour.setMinute(45);
                
        // Minute values outside 0 to 59 match no branch and are returned unchanged.
        return new_hour;
	}
	
	/**
	 * Maps the time left before max_hour onto an offset from min_hour: with min 08:00, max 20:00
	 * and hour1 18:30 the gap is 1:30, so the result is 09:30.
	 */
	public static TimeIntDTO getHour2Hour(TimeIntDTO min_hour, TimeIntDTO max_hour, TimeIntDTO hour1) {
		
		return getSumHours(getDiffHours(hour1,max_hour),min_hour); 
		
	}
	
	/**
	 * Returns Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday; if the date cannot be
	 * parsed, the calendar still holds the current moment and today's weekday is returned.
	 */
	public static int getIdDayOfWeek(DateIntDTO date) {

		Calendar c = Calendar.getInstance();
	    SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy", Locale.ITALY);
	    
	    try {
			c.setTime(sdf.parse(date.toString()));
	    } 
	    catch(ParseException e)  {
	    	Log.e("ERRORE TRY",e.getMessage());
	    }
	    
	    return c.get(Calendar.DAY_OF_WEEK);

	}
	
	/**
	 * Uses the 1-based weekday directly as the array index, so the name array must hold a name at
	 * positions 1 to 7.
	 */
	public static String getNameDay(Context context,DateIntDTO date) {
		
		Integer id_day_of_week = getIdDayOfWeek(date);	
	    return getListNameDayOfWeek(context)[id_day_of_week];
	    
	}
	
	public static String getShortNameDay(Context context,DateIntDTO date) {
		
		Integer id_day_of_week = getIdDayOfWeek(date);	
	    return getListShortNameDayOfWeek(context)[id_day_of_week];		
	    
	}
	    
	/**
	 * Moves the date forward one day in place, e.g. 31/12/2023 becomes 01/01/2024; if parsing
	 * fails, the result is the day after today.
	 */
	public static void setNextDay(DateIntDTO data) {
		
		Calendar c = Calendar.getInstance();
		String data_temp = data.toString();
	    SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy", Locale.ITALY);
		
	    try {
			c.setTime(sdf.parse(data_temp));
		} 
	    catch (ParseException e) {
	    	Log.e("ERRORE TRY (setNextDay)",e.getMessage());
		}
	    
		// Calendar.add carries into month and year, so the split fields below are already
		// normalised.
		c.add(Calendar.DATE, 1);
		String data1[] = sdf.format(c.getTime()).split("/");
		
		/* FORMATO UE (dd/MM/yyyy) */
		data.setDay(Integer.parseInt(data1[0]));
		data.setMonth(Integer.parseInt(data1[1]));
		data.setYear(Integer.parseInt(data1[2]));
		
	}
	    
	/**
	 * Same step as setNextDay, applied to the object returned by deepCopy.
	 */
	public static DateIntDTO getNextDay(DateIntDTO data) {
		
		/* crea un nuovo oggetto */
		DateIntDTO data1 = ClonerUtils.deepCopy(data,DateIntDTO.class);
		setNextDay(data1);
		return data1;
	}
	    
	/**
	 * Advances only a date strictly before today, so stepping never goes past today: with today
	 * 10/05/2024, 09/05/2024 becomes 10/05/2024, while 10/05/2024 or any later date is refused.
	 */
	public static void setNextDayLimited(DateIntDTO data) {
		
		DateIntDTO oggi = getToday();
                
		/* VEDERE SE LA DATA PASSATA E' LA DATA ODIERNA O ANTECEDENTE ALLA DATA ODIERNA */
		if (!(data.getYear() < oggi.getYear()) &&
			!(data.getYear().equals(oggi.getYear()) && data.getMonth() < oggi.getMonth()) &&
			!(data.getYear().equals(oggi.getYear()) && data.getMonth().equals(oggi.getMonth()) && data.getDay() < oggi.getDay()))
		{
			// On refusal the date is left as it was and only the flag reports the refusal.
			data.setIsLimitedError(true);
            return;
		}
        /* SETTA SUL GIORNO SUCCESSIVO (PER LE RICERCHE) */
        setNextDay(data);
        data.setIsLimitedError(false);
        
    }
	    
	/**
	 * Callers should read isLimitedError on the returned object to know whether it moved.
	 */
	public static DateIntDTO getNextDayLimited(DateIntDTO data) {
		
		/* crea un nuovo oggetto */
		DateIntDTO data1 = ClonerUtils.deepCopy(data,DateIntDTO.class);
		setNextDayLimited(data1);    	
	    return data1;
	    
	}
	    
	/**
	 * Moves the date back one day in place, e.g. 01/03/2024 becomes 29/02/2024; if parsing fails,
	 * the result is the day before today.
	 */
	public static void setPrevDay(DateIntDTO data) {
	    
		Calendar c = Calendar.getInstance();
		String data_temp = data.toString();
	    SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy", Locale.ITALY);
	    
	    try {
	      c.setTime(sdf.parse(data_temp));
	    } 
	    catch(ParseException  e)  {
	    	Log.e("ERR TRY (setPrevDay)",e.getMessage());
	    }
	    
	    c.add(Calendar.DATE,-1); // subtract 1 day
	    String data1[] = sdf.format(c.getTime()).split("/");

        /* FORMATO UE (dd/MM/yyyy) */
        data.setDay(Integer.parseInt(data1[0]));
        data.setMonth(Integer.parseInt(data1[1]));
        data.setYear(Integer.parseInt(data1[2]));

	}
	    
	public static DateIntDTO getPrevDay(DateIntDTO data) {
		
		/* crea un nuovo oggetto */
		DateIntDTO data1 = ClonerUtils.deepCopy(data,DateIntDTO.class);
		setPrevDay(data1);
		return data1;
	    
	}
	    
	/**
	 * Returns the localised name of Saturday or Sunday, or null for a weekday, using the same
	 * 1-based index as getNameDay.
	 */
	private static String getHolidayOfWeek(Context context,DateIntDTO data) {
	    
		String [] days = getListNameDayOfWeek(context);
	    Integer id_day_of_week = getIdDayOfWeek(data);
	    	
	    if (id_day_of_week==Calendar.SUNDAY || id_day_of_week==Calendar.SATURDAY)
            return days[id_day_of_week];
	    else
	    	return null;    
	    
	}
	    
	/**
	 * id_month is used as the array index as it is, so 1 to 12 is expected.
	 */
	public static String getNameMonth(Context context,int id_month) {
		
		String [] month = getListNameMonth(context);
	    return month[id_month];

	}
	    
	/**
	 * Only month and year change, rolling 12 over to 1 of the next year, e.g. 12/2023 becomes
	 * 1/2024; the day value is kept as it is.
	 */
	public static void setNextMonth(DateIntDTO data) {
		
		/* setta sul mese successivo */
		data.setMonth(data.getMonth()+1);
		if (data.getMonth() > 12) {
			data.setMonth(1);
			data.setYear(data.getYear()+1);
		}
		data.setIsLimitedError(false);
		
	}
		
	public static DateIntDTO getNextMonth(DateIntDTO data) {
		
		/* crea un nuovo oggetto */
		DateIntDTO data1 = ClonerUtils.deepCopy(data,DateIntDTO.class);
	    setNextMonth(data1);
	    return data1;

	}
	    
	/**
	 * Advances only months strictly before the current month: with today in May 2024, April 2024
	 * becomes May 2024, while May 2024 or later is refused and flagged.
	 */
	public static void setNextMonthLimited(DateIntDTO data) {
	    
		DateIntDTO oggi = getToday();
	    
		/* vedere se il mese successivo è maggiore di quella odierno */
		if ((data.getYear() > oggi.getYear()) ||
		   (data.getYear().equals(oggi.getYear()) && data.getMonth() >= oggi.getMonth())) 
		{
			 data.setIsLimitedError(true);
		   	 return;
		}
			
		/* setta sul mese successivo (per le ricerche) */
		setNextMonth(data);
		data.setIsLimitedError(false);
	}
	    
	public static DateIntDTO getNextMonthLimited(DateIntDTO data) {
		
		/* crea un nuovo oggetto */
		DateIntDTO data1 = ClonerUtils.deepCopy(data,DateIntDTO.class);
		setNextMonthLimited(data1);
		return data1;

	}
	    
	/**
	 * Rolls month 1 back to 12 of the previous year, e.g. 1/2024 becomes 12/2023; the day value is
	 * kept.
	 */
	public static void setPrevMonth(DateIntDTO data) {
		
		/* setta sul mese precedente */
		data.setMonth(data.getMonth()-1);
		if (data.getMonth() < 1) {
        	data.setMonth(12);
            data.setYear(data.getYear()-1);
        }
		data.setIsLimitedError(false);
		
	}
	    
	public static DateIntDTO getPrevMonth(DateIntDTO data) {
		
		/* crea un nuovo oggetto */
		DateIntDTO data1 = ClonerUtils.deepCopy(data,DateIntDTO.class);
	    setPrevMonth(data1);
	    return data1;
	     
	}
	    
	/**
	 * Slot 0 pads the table so the month number 1 to 12 indexes it directly; February gets 29 in a
	 * leap year.
	 */
	public static Integer getLastDayOfMonth(DateIntDTO data) {
		
		Integer [] end_month = {0,31,28,31,30,31,30,31,31,30,31,30,31};

        /* ANNO BISESTILE */
        if (isBisestile(data.getYear()))
        	end_month[2]++;

        return end_month[data.getMonth()];

	}
	    
	/**
	 * Builds a new table on each call, so a caller can change the returned array without affecting
	 * later calls.
	 */
	public static Integer [] getLastDayOfMonth(Integer year) {
	
	    Integer end_month [] = {0,31,28,31,30,31,30,31,31,30,31,30,31};
	    
        /* ANNO BISESTILE */
        if (isBisestile(year))
        	end_month[2]++;

        return end_month;
        
	}
	    
	public static Boolean isBisestile(Integer year) {

		boolean c1,c2,c3;
		    
		/* ANNI BISESTILI si tutti i multipli di 4, eccetto per i multipli di 100 che non lo sono */
		/* in questo caso devono avare entrambi i requisiti */
		/* quindi TRUE && TRUE && FALSE (Multiplo di 100 non divisibile per 400) = FALSE */
		/* ma per i multipli di 400 essere sempre BISESTILI */
		/* quindi TRUE && TRUE && TRUE = TRUE */
		/* quindi for Esempio: anno BISESTILe = 1948 TRUE && TRUE = TRUE */
		c1 = ((year % 4) == 0);
	    c2 = ((year % 100) == 0);
	    c3 = ((year % 400) == 0);
	    // Traced: 1900 gives c1 true, c2 true, c3 false, so not leap; 2000 gives all three true,
	    // so leap; 2023 fails c1.
	    return (c1 && (!c2 || c3));
	        
	}
	    
	public static void setNextYear(DateIntDTO data) {
		
		data.setYear(data.getYear()+1);
		data.setIsLimitedError(false);
		
	}
	    
	public static DateIntDTO getNextYear(DateIntDTO data) {
		
		DateIntDTO data1 = ClonerUtils.deepCopy(data,DateIntDTO.class);
		setNextYear(data1);
		return data1;
		
	}
	    
	/**
	 * Moves forward a year only while the year is before the current one; otherwise the date stays
	 * and the flag is set.
	 */
	public static void setNextYearhLimited(DateIntDTO data) {
	    
		DateIntDTO oggi = getToday();
		if (data.getYear() < oggi.getYear()) {
			setNextYear(data);
		    data.setIsLimitedError(false);
		}
		else data.setIsLimitedError(true);
		
	}
	  	    
	public static DateIntDTO getNextYearhLimited(DateIntDTO data) {
		
		DateIntDTO data1 = ClonerUtils.deepCopy(data,DateIntDTO.class);
		setNextYearhLimited(data1);
		return data1;
				    
	}
	    
	public static void setPrevYear(DateIntDTO data) {
	    
		data.setYear(data.getYear()-1);
		data.setIsLimitedError(false);
		        
	}
	    
	public static DateIntDTO getPrevYear(DateIntDTO data) {
		
		DateIntDTO data1 = ClonerUtils.deepCopy(data,DateIntDTO.class);
		setPrevYear(data1);
		return data1;
		        
	}
	    
	/**
	 * Builds a fresh DTO from the clock on each call, so two calls around midnight can return
	 * different days.
	 */
	public static DateIntDTO getToday() {
	    
		DateIntDTO oggi = new DateIntDTO();
	    Calendar cal = Calendar.getInstance();
	    oggi.setDay(cal.get(Calendar.DAY_OF_MONTH));
	    oggi.setMonth(cal.get(Calendar.MONTH)+1); /* ATTENZIONE APRILE E' 3 E NON 4 QUINDI DA +1 */
	    oggi.setYear(cal.get(Calendar.YEAR));
	    return oggi;
	        
	}
	    
	/**
	 * Compares day, month and year separately with equals, so it does not depend on
	 * DateIntDTO.toString.
	 */
	public static boolean isDateToday(DateIntDTO data) {
		
		DateIntDTO OggiOdierno = getToday();
		return (OggiOdierno.getDay().equals(data.getDay()) && OggiOdierno.getMonth().equals(data.getMonth()) && OggiOdierno.getYear().equals(data.getYear()));
		
	}
	    
	/**
	 * Returns the last date of the date's month as dd/MM/yyyy, e.g. month 2 of 2024 gives
	 * 29/02/2024.
	 */
	public static String lastDateOfMonthYear(DateIntDTO data) {

		/* SETTA LA DATA */
		Calendar calendar = Calendar.getInstance();
		// Setting day 1 together with year and month keeps the current day of the month from
		// rolling the calendar into the next month before the maximum is read (a 31st applied to
		// February would land in March).
		calendar.set(data.getYear(),data.getMonth()-1,1);
		calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		
		Date lastMonthDay = calendar.getTime();
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
		return format.format(lastMonthDay);
		
	}
	
	/* RETURN 1 = GT / 0 = EQ / -1 = LT / 3 = ERRORE */
	public static int isCompareDate(DateIntDTO data1,DateIntDTO data2) {
		
		// Returns 1, -1 or 0 when data1 is after, before or equal to data2.
		try
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY);

			String dataS1 = data1.toString();
		
			String dataS2 = data2.toString();

			// A fixed time is appended to both dates so they parse with the same pattern and only
			// the date decides the order.
			Date dataR1 = dateFormat.parse(dataS1+" 10:10");
			
			Date dataR2 = dateFormat.parse(dataS2+" 10:10");

			if (dataR1.after(dataR2))
				return 1;
			else
				if (dataR1.before(dataR2))
					return -1;
				else
					return 0;
		
		}
		catch(ParseException pe)
		{
			Log.e("ERR TRY (isCompareDate)",pe.getMessage());
			return Main.RESULT_COMPARE_DATE1_ER_DATE2;
		}

	}

    /**
     * Returns the localised name if the date is Easter Sunday or the day after in the same month,
     * otherwise null; for 2025 the formula gives i 11, m 23, d 6, so day 29 - 9 = 20 in April.
     */
    private static String isEaster(Context context, DateIntDTO data) {

    	/* calcolo della data di Pasqua (metodo di Gauss) */
    	int Y = data.getYear();
    	int i = Y % 19;
    	int m = (19*i+24) % 30;
    	int d = (2*(Y % 4)+4*(Y % 7)+6*m+5) % 7;
    	int day;
    	int month = 4;
    	
    	// A small m + d puts Easter in March: for 2024, i 10, m 4 and d 5 give day 9 + 22 = 31,
    	// i.e. 31 March.
    	if ((m+d) < 10) {
    		day = m + d + 22;
    		month = 3;
    	}
    	else {
    		day = m + d - 9;
    		// These two adjustments move the April date back a week in the cases the formula
    		// lists, e.g. a computed 26 April becomes 19 April.
    		if (day == 26)
    			day = 19;
    		else
    			if (day == 25 && d == 6 && i > 10)
    				day = 18;
    	}
    	
    	String [] hList = getListHoliday(context);

    	// The Monday check adds 1 to the day while keeping the same month number.
    	if (data.getDay()==day && data.getMonth()==month)
    		/* EASTER */
    		return hList[Main.HOLIDAY_EASTER];
    	else if (data.getDay()==day+1 && data.getMonth()==month)
    		/* EASTER MONDAY */
    		return hList[Main.HOLIDAY_MONDAY_EASTER];
    	else return null;

    }
    	    
	/**
	 * Builds a HolidayDTO for the date: first a name from fixed dates, the Easter computation or
	 * city-specific days, then weekend marking; home must not be null, since its city and state
	 * are read at once.
	 */
	public static HolidayDTO getPublicHoliday(Context context,DateIntDTO data,StateCityDTO home) {
		
		String [] hList = getListHoliday(context);

		String sCity = home.getCity();
		String sState = home.getState();
		HolidayDTO holiday = new HolidayDTO();
		holiday.setName(null);
		holiday.setIsInternational(false);
		holiday.setIsLocal(false);
		holiday.setIsWeekEnd(false);
		
		// Each match sets the name and one of the international, national or local flags; months
		// with no entry leave the name null.
		switch (data.getMonth()) {
			/* GENNAIO */
			case 1 :	if (data.getDay()==1) {
							/* Day of start */
							holiday.setName(hList[Main.HOLIDAY_NEWYEARDAY]);
							holiday.setIsInternational(true);
	    				}
	    				else if (data.getDay()==6) {
	    							/* Epiphany */
	    							holiday.setName(hList[Main.HOLIDAY_EPIPHANY]);
	    							holiday.setIsInternational(true);
	    				}
	    				break;
	    				/* MARZO */
			case 3 :	/* Easter (Pasqua) - NON FISSO */
						// isEaster is consulted only in March and April, the two months its
						// formula can produce.
						holiday.setName(isEaster(context,data));
						holiday.setIsInternational(holiday.getName() != null);
	    				break;
						/* APRILE */
			case 4 :	if (data.getDay()==25) {
	    					/* Liberation Day */
							holiday.setName(hList[Main.HOLIDAY_INDIPENDENCEDAY_ITA]);
							// Day 25 is tested first, so on 25 April the name is this holiday's
							// and isEaster is not called.
							holiday.setIsNational(true);
						}
	    				else { 
	    					/* Easter (Pasqua) - NON FISSO */
	    					holiday.setName(isEaster(context,data));
	    					holiday.setIsInternational(holiday.getName() != null);
	    				}
	    				break;
						/* MAGGIO */
			case 5 :	if (data.getDay() == 1) {
	    					/* Labour Day */
							holiday.setName(hList[Main.HOLIDAY_WORKERS_ITA]);
	    					holiday.setIsNational(true);
	    				}
	    				break;
						/* GIUGNO */
			case 6 :	if (data.getDay() == 2) {
	    					/* Republic Day */
							holiday.setName(hList[Main.HOLIDAY_REPUBLIC_ITA]);
	    					holiday.setIsNational(true);
	    			    }
	    				else if (data.getDay()==24 && "Torino".equalsIgnoreCase(sCity) && "Italy".equalsIgnoreCase(sState)) {
	    					/* Patron San Giovanni TORINO */
	    					holiday.setName(hList[Main.HOLIDAY_PATRONFEAST_ITA_TORINO]);
	    					// Reached only on 24 June for a matching city and state, compared
	    					// ignoring case; putting the literal first makes a null city or state
	    					// compare as false instead of throwing.
	    					holiday.setIsLocal(true);
	    				}
	    				break;
						/* AGOSTO */
			case 8 :	if (data.getDay()==15) {
	    					/* Feast of the Assumption */
							holiday.setName(hList[Main.HOLIDAY_MIDAUGUST_ITA]);
	    					holiday.setIsNational(true);
	  					}
	    				break;
					    /* OTTOBRE */
			case 10 :	if (data.getDay()==31) {
	    					/* Day of the Protestant Reformation */
							holiday.setName(hList[7]);
	    					holiday.setIsNational(true);
	    				}
	    				break;
	    				/* NOVEMBRE */
			case 11 :	if (data.getDay()==1) {
	    					/* Day of All Saints */
							holiday.setName(hList[Main.HOLIDAY_ALLSAINTS_ITA]);
	    					holiday.setIsNational(true);
	    				}
	    				break;
                        /* DICEMBRE */
			case 12 :	if (data.getDay()==7 && "Milano".equalsIgnoreCase(sCity) && "Italy".equalsIgnoreCase(sState)) {
	    					/* Patron Sant Ambrogio MILANO */
							holiday.setName(hList[Main.HOLIDAY_PATRONFEAST_ITA_MILANO]);
	    					holiday.setIsLocal(true);
	    				}
	    				else if (data.getDay()==8) {
	    					/* Day of the Immaculate Conception */
	    					holiday.setName(hList[Main.HOLIDAY_IMMACULATECONCEPTION]);
	    					holiday.setIsInternational(true);
	    				}
	    				else if (data.getDay()==25) {
	    						/* Day of Christmas */
	    						holiday.setName(hList[Main.HOLIDAY_CHRISTMASDAY]);
	    						holiday.setIsInternational(true);
	    				}
	    				else if (data.getDay()==26) {
	    						/* Day of Saint Stefan */
	    						holiday.setName(hList[Main.HOLIDAY_SAINTSTEPHEN]);
	    						holiday.setIsNational(true);
	    				}
	    				else if (data.getDay()==31) {
	    						/* Day of New Year's Eve */
	    						holiday.setName(hList[Main.HOLIDAY_NEWYEAREVE]);
	    						holiday.setIsNational(true);
	    				}
	    				break;
                /* nel caso data del mese mese non proprio festa all'anno */
  	    		default:	break;
		}
  	
		// Weekend marking runs after the switch: a Saturday or Sunday sets isWeekEnd and supplies
		// the weekday name only when no holiday name was found, e.g. a Sunday 25 December keeps
		// the Christmas name.
		String holiday_of_week = getHolidayOfWeek(context, data);
	    if (holiday_of_week!=null) {
	        /* SETTARE FESTA SETTIMANALE ALTERNATIVA */
	    	holiday.setIsWeekEnd(true);
	    	if (holiday.getName()==null)
		    	holiday.setName(holiday_of_week);
	    }
  		  	
	    return holiday;
	    
	}
	    
	/**
	 * Builds the display form of a date: numbers as text plus weekday and month names, looked up
	 * with Datab.getDayOfWeek() and the month number as they are.
	 */
	public static DateExtDTO getConvertDateExtra(Context context,DateIntDTO Datab) {
		
		DateExtDTO data = new DateExtDTO();
		String [] monthName = getListNameMonth(context); 
		String [] dayOfWeekName= getListNameDayOfWeek(context); 
		String [] dayOfShortNameWeek= getListShortNameDayOfWeek(context);	    
		
		/* FORMATO UE (dd/MM/yyyy) */
		Integer dayOfWeek = Datab.getDayOfWeek();
		data.setDay(Integer.toString(Datab.getDay()));
		data.setDayOfWeek(dayOfWeek);
		data.setDsDay(dayOfWeekName[dayOfWeek]);
		data.setDsDayShort(dayOfShortNameWeek[dayOfWeek]);
		data.setDsMonth(monthName[Datab.getMonth()]);
		data.setMonth(Integer.toString(Datab.getMonth()));
		data.setYear(Integer.toString(Datab.getYear()));
		return data;
				
	}
	    
	/**
	 * Splits a dd/MM/yyyy string, e.g. "05/03/2024" gives day 5, month 3, year 2024; no range
	 * check is made, and text that is not a number makes Integer.parseInt throw.
	 */
	public static DateIntDTO getConvertDate(String date) {

		/* FORMATO UE (dd/MM/yyyy) */
		String parts[] = date.split("/");

		DateIntDTO newDate = new DateIntDTO();
		newDate.setDay(Integer.parseInt(parts[0]));
		newDate.setMonth(Integer.parseInt(parts[1]));
		newDate.setYear(Integer.parseInt(parts[2]));
		return newDate;
				
	}
	    
	/**
	 * Copies each number as plain text with no padding, so day 5 becomes "5".
	 */
	public static DateStringDTO getConvertDate(DateIntDTO datas) {
		       
		DateStringDTO data = new DateStringDTO();
		
		data.setDay(Integer.toString(datas.getDay()));
		data.setMonth(Integer.toString(datas.getMonth()));
		data.setYear(Integer.toString(datas.getYear()));
		return data;
						
	}
	
	/**
	 * Reverse of the method above; each field must hold decimal digits or Integer.parseInt throws.
	 */
	public static DateIntDTO getConvertDate(DateStringDTO datas) {
	       
		DateIntDTO data = new DateIntDTO();
		
		data.setDay(Integer.parseInt(datas.getDay()));
		data.setMonth(Integer.parseInt(datas.getMonth()));
		data.setYear(Integer.parseInt(datas.getYear()));
		return data;
						
	}
	
	/**
	 * Builds the compact yyyyMMdd form, e.g. 5/3/2024 gives "20240305"; a null or invalid date
	 * gives null.
	 */
	public static String getConvertDBDate(DateIntDTO newDateI) {
		
		if (newDateI!=null && newDateI.getIsValid()) 
			return Integer.toString(newDateI.getYear()) +
				   formatTwoDigit(Integer.toString(newDateI.getMonth())) + 
				   formatTwoDigit(Integer.toString(newDateI.getDay()));
		else 
			return null;
				
	}

    /**
     * Reads yyyyMMdd by fixed positions; a string of any other length returns the new DTO with
     * none of its fields set here.
     */
    public static  DateIntDTO getConvertDBDate(String newDate) {

        /* is a Date */
        DateIntDTO newDateI = new DateIntDTO();

        if (newDate.length()==8){
            String year = newDate.substring(0,4);
            String month = newDate.substring(4,6);
            String day= newDate.substring(6);
            newDateI.setYear(Integer.parseInt(year));
            newDateI.setMonth(Integer.parseInt(month));
            newDateI.setDay(Integer.parseInt(day));
        }
        return newDateI;

    }
    
    /**
     * Reorders dd/MM/yyyy into yyyyMMdd by fixed positions, e.g. "05/03/2024" gives "20240305";
     * only the length of 10 is checked.
     */
    public static String getConvertDate2Unformatted(String newDate) {
    	
    	String Result;

    	if (newDate.length()==10)
    		Result = newDate.substring(6)+newDate.substring(3,5)+newDate.substring(0,2);
    	else Result = null;

        return Result;
        
    }
    
    /**
     * Reorders yyyyMMdd into dd/MM/yyyy, e.g. "20240305" gives "05/03/2024"; any length other than
     * 8 gives null.
     */
    public static String getConvertDate2Formatted(String newDate) {
    	
    	String Result;

    	if (newDate.length()==8) {
    		// Logs the day, month and year parts at debug level before joining them.
    		Log.d(">>>>>>>>",newDate.substring(6));
    		Log.d(">>>>>>>>",newDate.substring(4,6));
    		Log.d(">>>>>>>>",newDate.substring(0,4));
    		Result = newDate.substring(6)+"/"+newDate.substring(4,6)+"/"+newDate.substring(0,4);
    	}
    	else Result = null;
    	    
    	return Result;
    		
    }
    
    /**
     * Returns today's date in the text form DateIntDTO.toString gives, the same form the parsing
     * methods here feed to the dd/MM/yyyy pattern.
     */
    public static String getPrintableNow() {
        DateIntDTO today = getToday();
        return today.toString();
    }
    
    /**
     * Builds the compact HHmm form, e.g. 9:05 gives "0905"; a null or invalid time gives null.
     */
    public static String getConvertDBTime(TimeIntDTO newHourI) {
    	
       	if (newHourI!=null && newHourI.getIsValid())
    		return formatTwoDigit(Integer.toString(newHourI.getHour()))+formatTwoDigit(Integer.toString(newHourI.getMinute()));
       	else
       		return null;

    }
    
    /**
     * Reads HHmm by fixed positions, e.g. "0905" gives hour 9, minute 5; any other length leaves
     * the new DTO unset.
     */
    public static TimeIntDTO getConvertDBTime(String newHour) {
    	
    	TimeIntDTO newHourI = new TimeIntDTO();

        if (newHour.length()==4) {
            String hour = newHour.substring(0,2);
            String minute = newHour.substring(2);
            newHourI.setHour(Integer.parseInt(hour));
            newHourI.setMinute(Integer.parseInt(minute));
        }
        return newHourI;
    	
    }
    
    /**
     * Pads only a single character, so "7" becomes "07" while "", "12" and "-5" come back
     * unchanged.
     */
    public static String formatTwoDigit(String value) {
    	
    	if (value.length()==1) value = "0"+value;
    	return value;
    		
    }

}
