/*
 * Decides whether a value counts as empty, with one overload per type. Primitives are empty at
 * zero, '\0' or false, and the Object overload checks the runtime type to route strings, numbers
 * and collections to their own overloads.
 */
package org.bravelin.SexBook.utils;

import java.util.Collection;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.math.NumberUtils;

public final class ObjectUtils {

	private ObjectUtils(){

		super();

	}

	public static boolean isEmpty (byte byteValue){

		return (byteValue == 0);

	}

	public static boolean isEmpty (char charValue){

		return (charValue == '\0');

	}

	public static boolean isEmpty (double doubleValue){

		return (doubleValue == 0.0D);

	}

	public static boolean isEmpty (float floatValue){

		return (floatValue == 0.0F);

	}

	public static boolean isEmpty (int intValue){

		return (intValue == 0);

	}

	public static boolean isEmpty (long longValue){

		return (longValue == 0L);

	}

	public static boolean isEmpty (short shortValue){

		return (shortValue == 0);

	}

	public static boolean isEmpty (boolean booleanValue){

		return !booleanValue;

	}

	public static boolean isEmpty (Object[] array){

		return ArrayUtils.isEmpty (array);

	}

	public static boolean isEmpty (Character charObject){

		// Through the String overload, the digit '0' counts as empty because it parses as zero.
		// '\0' does not, since its one-character string is not empty.
		return ObjectUtils.isEmpty (String.valueOf (charObject));

	}

	public static boolean isEmpty (String str){

		// Numeric text is judged by its value, so "0" and "0.00" are empty. Other text is empty
		// only at length 0, so "  " is not.
		if (NumberUtils.isNumber (str))
			return isEmpty (NumberUtils.createNumber (str));

		return (str.length() == 0);

	}

	public static boolean isEmpty (Number numberObject){

		// A value with a fractional part, e.g. 0.5 or -0.5, is compared as a double and is not
		// empty. Otherwise the long value decides.
		return (numberObject.doubleValue() % 1D != 0D) ? numberObject.doubleValue() == 0D : numberObject.longValue() == 0;

	}

	public static boolean isEmpty (Collection<?> collection){

		return collection.isEmpty();

	}

	/**
	 * Funzione generale per effettuare controlli su eventuali valori considerati NULL
	 */
	public static boolean isEmpty (Object object){

		if (object == null)
			return true;

		if (object instanceof Boolean)
			return Boolean.FALSE.equals (object);

		if (object instanceof String)
			return isEmpty ((String)object);

		if (object instanceof Number)
			return isEmpty ((Number)object);

		// Only arrays of reference types match here. An int[], and any other unlisted type such as
		// Character or Map, falls through to false.
		if (object instanceof Object[])
			return (((Object[])object).length == 0);

		if (object instanceof Collection<?>)
			return isEmpty ((Collection<?>)object);

		return false;

	}

}
