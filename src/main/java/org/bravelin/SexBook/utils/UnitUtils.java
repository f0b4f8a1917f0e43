/*
 * Formats byte counts as text with binary or SI prefixes to one decimal place.
 */
package org.bravelin.SexBook.utils;

public class UnitUtils {

	/**  Binary unit prefix step */
	private static final int BINARY_UNIT = 1024;

	/** SI unit prefix step */
	private static final int SI_UNIT = 1000;

	public static String toHumanReadableSize (byte[] content){

		// A null or empty array is reported as "-1 B", since -1 is below either unit.
		return toHumanReadableSize (org.apache.commons.lang3.ArrayUtils.isNotEmpty (content) ? content.length : -1L);

	}

	public static String toHumanReadableSize (long bytes){

		return toHumanReadableSize (bytes, false);

	}

	public static String toHumanReadableSize (long bytes, boolean si){

		int unit = si ? SI_UNIT : BINARY_UNIT;

		if (bytes < unit) return bytes + " B";

		// exp is the largest power of the unit that fits. For example, 1536 in binary gives exp 1,
		// prefix index 0 and "1.5 KiB".
		int exp = (int)(Math.log (bytes) / Math.log (unit));
		String pre = "" + ((si ? "kMGTPE" : "KMGTPE").charAt (exp - 1)) + (si ? "" : "i");

		return String.format ("%.1f %sB", bytes / Math.pow (unit, exp), pre);

	}

}
