package org.bravelin.SexBook.utils;

import java.util.Iterator;

public class StringUtils {

	public static boolean isBlank(CharSequence string){
		return org.apache.commons.lang3.StringUtils.isBlank(string);
	}

	public static boolean isNotBlank (CharSequence string){

		return org.apache.commons.lang3.StringUtils.isNotBlank (string);

	}

	public static String defaultString(String str) {
		return org.apache.commons.lang3.StringUtils.defaultString(str);
	}

	public static <T> String join(Iterable<T> iterable, String separator, String format){
		StringBuilder sb = new StringBuilder();
		Iterator<T> i = iterable.iterator();
		if(i.hasNext()) {
			// Null elements print as "null", and the format needs one %s. The separator goes only
			// between elements, and an empty iterable gives "".
			sb.append(String.format(format,  String.valueOf(i.next())));
			while(i.hasNext()) {
				sb.append(separator);
				sb.append(String.format(format,  String.valueOf(i.next())));
			}
		}
		return sb.toString();
	}

	public static String convertUpChar2SpaceLowChar(String text){
		if(isNotBlank(text)){
			String ris = "";
			char[] caratteri = text.toCharArray();
			for (int i=0; i<caratteri.length; i++) {
				if(i==0){
					ris = ( ris + caratteri[i] ).toUpperCase();
				}else{
					// ASCII 'A' to 'Z' (65 to 90) gets a space before it, and the first char is
					// uppercased. For example, "firstName" becomes "First Name".
					ris = ris + ((caratteri[i]>=65 && caratteri[i]<=90) ? " " : "") + caratteri[i];
				}
			}
			return ris;
		}
		return text;
	}

	/**
	 * Returns true if the string contains only alpha-numeric values and spaces
	 * @param text can be null
	 * @return true if only letters, digits and ' ' (space)
	 */
	public static boolean isAlphanumericSpace (String text){
		int sz;
		if (text == null) {
			return false;
		}
		sz = text.length();
		for (int i = 0; i < sz; i++) {
			// Letters and digits of any script pass, but only the plain space, not tabs. An empty
			// string returns true.
			if (Character.isLetterOrDigit(text.charAt(i)) == false && text.charAt(i)!= ' ') {
				return false;
			}
		}
		return true;
	}

	/**
	 * <p>Gets the substring after the last occurrence of a separator.
	 * The separator is not returned.</p>
	 *
	 * <p>A <code>null</code> string input will return <code>null</code>.
	 * An empty ("") string input will return the empty string.
	 * An empty or <code>null</code> separator will return the empty string if
	 * the input string is not <code>null</code>.</p>
	 *
	 * <pre>
	 * StringUtils.substringAfterLast(null, *)      = null
	 * StringUtils.substringAfterLast("", *)        = ""
	 * StringUtils.substringAfterLast(*, "")        = ""
	 * StringUtils.substringAfterLast(*, null)      = ""
	 * StringUtils.substringAfterLast("abc", "a")   = "bc"
	 * StringUtils.substringAfterLast("abcba", "b") = "a"
	 * StringUtils.substringAfterLast("abc", "c")   = ""
	 * StringUtils.substringAfterLast("a", "a")     = ""
	 * StringUtils.substringAfterLast("a", "z")     = ""
	 * </pre>
	 *
	 * @param str  the String to get a substring from, may be null
	 * @param separator  the String to search for, may be null
	 * @return the substring after the last occurrence of the separator,
	 *  <code>null</code> if null String input
	 */
	public static String substringAfterLast(String str, String separator) {
		// Blank input is returned as is, so "  " stays "  ". A whitespace-only separator also
		// counts as blank and yields "".
		if (isBlank(str)) {
			return str;
		}
		if (isBlank(separator)) {
			return org.apache.commons.lang3.StringUtils.EMPTY;
		}
		int pos = str.lastIndexOf(separator);
		// A separator at the very end leaves nothing after it, so the result is "".
		if (pos == -1 || pos == (str.length() - separator.length())) {
			return org.apache.commons.lang3.StringUtils.EMPTY;
		}
		return str.substring(pos + separator.length());
	}

	public static String cleanString(String str){

		char newDest[] 		= str.toCharArray();
		// each accented vowel expands to two chars, so the buffer is twice the input
		char newDestTemp[] 	= new char[newDest.length * 2];
		int i = 0;
		for(char elemento: newDest){
			switch(elemento){
				// Each accented vowel becomes its base letter plus a backtick, e.g. "città"
				// becomes "citta`". Both é and è become "e`".
				case  'à' : newDestTemp[i]='a';newDestTemp[++i]='`'; 	break;
	  			case  'é' :
	  			case  'è' : newDestTemp[i]='e';newDestTemp[++i]='`'; 	break;
	  			case  'ì' : newDestTemp[i]='i';newDestTemp[++i]='`'; 	break;
	  			case  'ò' : newDestTemp[i]='o';newDestTemp[++i]='`'; 	break;
	  			case  'ù' : newDestTemp[i]='u';newDestTemp[++i]='`'; 	break;
	  			default   :
	  				// A one-char string's hashCode equals the char's code, so this maps a
	  				// non-breaking space (160) to a plain space.
	  				if ((String.valueOf(elemento).hashCode()==160))
	  					newDestTemp[i]=' ';
	  				else
	  					newDestTemp[i]=elemento;break;
				}
			i++;
		}
		// i counts the chars actually written, so the unused tail of the buffer is cut off.
		return new String(newDestTemp).substring(0, i);
	}

	public static String[] getString2Array(String s){
		String campi[] = null;
		if(s.length() > 0){
			// The last char is dropped before splitting on '|', so "a|b|" gives ["a","b"]. Empty
			// input returns null.
			campi = s.substring(0,s.length()-1).split("\\|");
		}
		return (campi);
	}

	public static String getMeseEsteso(String Mese) {
		// Three-letter Italian month abbreviations expand to the full name. Anything else is
		// returned unchanged, and null throws.
		switch (Mese) {
		case "Gen":
			Mese = "Gennaio";
			break;
		case "Feb":
			Mese = "Febbraio";
			break;
		case "Mar":
			Mese = "Marzo";
			break;
		case "Apr":
			Mese = "Aprile";
			break;
		case "Mag":
			Mese = "Maggio";
			break;
		case "Giu":
			Mese = "Giugno";
			break;
		case "Lug":
			Mese = "Luglio";
			break;
		case "Ago":
			Mese = "Agosto";
			break;
		case "Set":
			Mese = "Settembre";
			break;
		case "Ott":
			Mese = "Ottobre";
			break;
		case "Nov":
			Mese = "Novembre";
			break;
		case "Dic":
			Mese = "Dicembre";
			break;
		 default:
			break;
		}
		return Mese;
	}

	public static String properCase(String s){

		if (s.length() == 0) return "";
		if (s.length() == 1) return s.toUpperCase();
		// "hELLO" becomes "Hello". Empty input gives "", and a single char is just uppercased.
		return s.substring (0, 1).toUpperCase() + s.substring (1).toLowerCase();

	}

}
