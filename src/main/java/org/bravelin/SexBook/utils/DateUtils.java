/*
 * Validates, parses and formats dd/MM/yyyy date strings, and reports parts of the current date and
 * time as zero-padded text. Parsing and formatting go through a strict Italian-locale formatter
 * that getDefaultDateFormat builds anew on each call, so no formatter instance is shared between
 * callers. isValid checks a string's shape with a regex before trying a parse, and the range check
 * relies on it to reject bad input first.
 */
package org.bravelin.SexBook.utils;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

public final class DateUtils {

	public static final String DEFAULT_SEPARATOR = "/";

	/**
	 * The regex fixes only the shape: two digits, two digits and four digits joined by slashes.
	 * Whether the day exists in that month is left to the parse.
	 */
	public static final String DEFAULT_DATE_REGEX = "[0-9]{2}" + DEFAULT_SEPARATOR + "[0-9]{2}" + DEFAULT_SEPARATOR + "[0-9]{4}";
	public static final String DEFAULT_DATE_FORMAT = "dd" + DEFAULT_SEPARATOR + "MM" + DEFAULT_SEPARATOR + "yyyy";

	private DateUtils(){

		super();

	}

	public static boolean isValid (String date){

		return isValid (date, DEFAULT_DATE_REGEX);

	}

	public static boolean isNotValid (String date){

		return !isValid (date);

	}

	/**
	 * A custom regex can only narrow the accepted shape, since the parse always uses the
	 * dd/MM/yyyy format; strings in any other layout fail here.
	 */
	public static boolean isValid (String date, String dateRegex){

		if (StringUtils.isBlank (date) || !Pattern.matches (dateRegex, date))
			return false;

		try{

			getDefaultDateFormat().parse (date);

		}catch (ParseException e){

			return false;

		}

		return true;

	}

	public static boolean isValidRange (String dateFrom, String dateTo) throws ParseException{

		if (isNotValid (dateFrom) || isNotValid (dateTo))
			return false;

		// Equal dates count as a valid range, and an invalid endpoint returns false before any
		// parse could throw.
		return (getDefaultDateFormat().parse (dateFrom).compareTo (getDefaultDateFormat().parse (dateTo)) <= 0) ? true : false;

	}

	public static Date toDate (String date) throws ParseException{

		if (StringUtils.isBlank (date))
			return null;

		// The string is read as midnight in the JVM's default time zone and wrapped as an SQL
		// date; a malformed string throws ParseException.
		return new Date (getDefaultDateFormat().parse (date).getTime());

	}

	public static String toString (Date date){

		if (date == null)
			return null;

		return getDefaultDateFormat().format (date);

	}

	public static String toString (java.util.Date date){

		if (date == null)
			return null;

		return getDefaultDateFormat().format (date);

	}

	public static String convertToString (java.util.Date date) {

		if (date==null) {

			return null;

		}else {

			SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy", Locale.getDefault());

			return sdf.format (date);

		}

	}

	private static DateFormat getDefaultDateFormat(){

		DateFormat dateFormat = new SimpleDateFormat (DEFAULT_DATE_FORMAT, Locale.ITALY);

		// Without strict parsing, an out-of-range day such as 32 would roll over into the next
		// month instead of failing.
		dateFormat.setLenient (false);

		return dateFormat;

	}

	public static String getAnnoCorrente() {

		GregorianCalendar gc = new GregorianCalendar();
		return Integer.toString(gc.get(Calendar.YEAR));

	}

	public static String getMeseCorrente() {

		GregorianCalendar gc = new GregorianCalendar();
		// Calendar months are zero-based, hence the plus one; the padding turns month 3 into "03".
		int mese = gc.get(Calendar.MONTH)+1;
		return ((mese<10)?"0":"")+ Integer.toString(mese);

	}

	public static String getGiornoCorrente() {

		GregorianCalendar gc = new GregorianCalendar();
		int giorno = gc.get(Calendar.DAY_OF_MONTH);
		return ((giorno<10)?"0":"")+ Integer.toString(giorno);

	}

	public static String getOraCorrente() {

		GregorianCalendar gc = new GregorianCalendar();
		int ora = gc.get(Calendar.HOUR_OF_DAY);
		return ((ora<10)?"0":"")+ Integer.toString(ora);

	}

	public static String getMinutiCorrenti() {

		GregorianCalendar gc = new GregorianCalendar();
		int minuti = gc.get(Calendar.MINUTE);
		return ((minuti<10)?"0":"")+Integer.toString(minuti);

	}

	public static String getDataCorrente() {

		return getDataCorrente (DEFAULT_SEPARATOR);

	}

	public static String getDataCorrente (String separator) {

		if (StringUtils.isBlank (separator))
			separator = DEFAULT_SEPARATOR;

		return getGiornoCorrente() + separator + getMeseCorrente() + separator + getAnnoCorrente();

	}

	public static Timestamp getTimestampDataCorrente(){

		java.util.Date fechaActual = new java.util.Date();

		return new Timestamp (fechaActual.getTime());

	}

}
