package org.bravelin.SexBook.integration.storage;

import android.content.Context;

import org.bravelin.SexBook.libs.StorageLib;

/**
 * Main storage
 * this class was use for store personal attributes
 * 
 */

public class MainStorage {

    /** Set main is logged */
    public static void setMainLogged(Context context, boolean loaded)
    {
            // Stored under MAIN_ISLOGGED; isMainLogged reads the same key and returns false until
            // this has been called once.
            StorageLib.setStorage(context, "MAIN_ISLOGGED", loaded);
    }

    /** Is main logged */
    public static boolean isMainLogged(Context context)
    {
            return StorageLib.getStorageBoolean(context, "MAIN_ISLOGGED", false);
    }

    /** Reset main */
    public static void resetMainUser(Context context)
    {
            // Clears the three profile keys by writing null. The MAIN_ISLOGGED flag is left
            // unchanged, so it has to be reset separately with setMainLogged.
            StorageLib.setStorage(context, "MAIN_USER_FIRSTNAME", null);
            StorageLib.setStorage(context, "MAIN_USER_LASTNAME", null);
            StorageLib.setStorage(context, "MAIN_USER_EMAIL", null);
    }
    
    /** Set Main firstname */
    public static void setMainUserFirstname(Context context, String firstname)
    {
            StorageLib.setStorage(context, "MAIN_USER_FIRSTNAME", firstname);
    }

    /** Set Main lastname */
    public static void setMainUserLastname(Context context, String lastname)
    {
            StorageLib.setStorage(context, "MAIN_USER_LASTNAME", lastname);
    }

    /** Set Main email */
    public static void setMainUserEmail(Context context, String email)
    {
            StorageLib.setStorage(context, "MAIN_USER_EMAIL", email);
    }

    /** Get Main Firstname */
    public static String getMainUserFirstname(Context context)
    {
            // The key must match the one written by setMainUserFirstname and cleared by
            // resetMainUser.
            return StorageLib.getStorageString(context, "MAIN_USER_FIRSTNAME");
    }

    /** Get Main lastname */
    public static String getMainUserLastname(Context context)
    {
            return StorageLib.getStorageString(context, "MAIN_USER_LASTNAME");
    }

    /** Get Main email */
    public static String getMainUserEmail(Context context)
    {
            return StorageLib.getStorageString(context, "MAIN_USER_EMAIL");
    }
    
}
