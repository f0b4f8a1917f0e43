/*
 * Treats an Integer as valued only when it is non-null and non-zero.
 */
package org.bravelin.SexBook.utils;

public class IntegerUtils {

	public static Boolean isValued(Integer obj) {
		if(obj == null || obj.equals(0)){
			return false;
		}
		return true;
	}

	public static Boolean isNotValued(Integer obj) {
		return !isValued(obj);
	}

}
