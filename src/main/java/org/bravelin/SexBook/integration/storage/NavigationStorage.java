package org.bravelin.SexBook.integration.storage;

import android.content.Context;

import org.bravelin.SexBook.libs.StorageLib;

/**
 * Navigation storage
 * this class is used to store navigation attributes
 * 
 */

public class NavigationStorage {

	/* **********************************************************************
	 *
	 * Navigation support for data registration
	 *
	 * ********************************************************************** */

	/* Set current IDPage, keeping the previous one */
	public static void setInfopageValue(Context context, int valueIDPage, String token)
	{
		/* Check values and reset if new */
		Integer lastID = StorageLib.getStorageInt(context, "INFOPAGE_ID", -1);
		// The keys are written only when the page changes, so setting the same page again keeps
		// the earlier previous ID. For example, pages 3, 3, 5 leave INFOPAGE_PREV_ID at 3 and
		// INFOPAGE_ID at 5.
		if (lastID.intValue() != valueIDPage) {
			// On the first change the previous ID is stored as -1, the default read above. The
			// getters below return 0 for a key that was never written.
			StorageLib.setStorage(context, "INFOPAGE_PREV_ID", lastID.intValue());
			StorageLib.setStorage(context, "INFOPAGE_ID", valueIDPage);
		}

	}

	/* Get current IDPage */
	public static int getInfopageIDPage(Context context)
	{
		return StorageLib.getStorageInt(context, "INFOPAGE_ID", 0);
	}

	/* Get prev value IDPage */
	public static int getInfopageIDPrevPage(Context context)
	{
		return StorageLib.getStorageInt(context, "INFOPAGE_PREV_ID", 0);
	}
	
	/* Return visit */
	public static int getInfopageVisit(Context context) 
	{
		return StorageLib.getStorageInt(context, "INFOPAGE_VISIT", 0);
	}
	
	/* Increment and return visit count */
	public static int setInfopageNextVisit(Context context)
	{	
		// The count starts from 0, so the first call stores and returns 1.
		int lastVisit = StorageLib.getStorageInt(context, "INFOPAGE_VISIT", 0);
		lastVisit ++;
		StorageLib.setStorage(context, "INFOPAGE_VISIT", lastVisit);
		return lastVisit;
	}
	
	/* Generate a new token */
	public static long _setInfopageNewToken(Context context)
	{
		// nanoTime values are not wall-clock time and can only be compared within one run of the
		// VM.
		long newToken = System.nanoTime();
		StorageLib.setStorage(context, "INFOPAGE_TOKEN", newToken);
		return newToken;
	}

	/* Get the current token */
	public static long getInfopageToken(Context context)
	{
		return StorageLib.getStorageLong(context, "INFOPAGE_TOKEN");
	}

	
	

}
