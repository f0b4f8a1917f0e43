/*
 * Wraps one SharedPreferences file, named by Main.STORAGE_ID, with typed setters and getters keyed
 * by a string, plus resetStorage, which empties and then deletes every preferences file of the
 * app. Setters write with apply(), so later reads in the same process see the value at once while
 * the disk write runs in the background. Getters without a default return null, 0 or false for a
 * missing key; the overloads with a default return the given value instead.
 */
package org.bravelin.SexBook.libs;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import org.bravelin.SexBook.conf.Main;

public class StorageLib {

    public static void resetStorage(Context ctx) {
        // Preference files live as XML in shared_prefs under the app's data directory, which is
        // the parent of getFilesDir().
        File fSP=new File(ctx.getFilesDir().getParent()+"/shared_prefs/");
        // list() gives null when the directory does not exist, and then nothing is cleared or
        // deleted.
        String[] listaSP=fSP.list();
        if(listaSP!=null) {
            for(int i=0;i<listaSP.length;i++) {
                // The preference name is the file name without ".xml", e.g. "settings.xml" opens
                // "settings"; replace removes every ".xml" in the name, not just the suffix.
                SharedPreferences prefs = ctx.getSharedPreferences(listaSP[i].replace(".xml", ""), Context.MODE_PRIVATE);
                // commit() writes synchronously, so each file holds its cleared contents before
                // the deletion loop runs.
                prefs.edit().clear().commit();
            }
            // Pauses one second between clearing and deleting; an interrupt only cuts the pause
            // short and is ignored, so deletion still runs.
            try {
                Thread.sleep(1000);
            } catch(InterruptedException ex) {
            }
            for(int i=0;i<listaSP.length;i++) {
                // The result of delete() is not checked, so a file that cannot be removed is left
                // in place without notice.
                File curFile=new File(fSP,listaSP[i]);
                curFile.delete();
            }
        }
    }

    /**
     * Each setter stores one key in the Main.STORAGE_ID file; writing an existing key replaces its
     * value, whatever type it had.
     */
    public static void setStorage(Context ctx,String chiave,String valore) {
            SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(chiave, valore);
            editor.apply();
        }

    public static void setStorage(Context ctx,String chiave,int valore) {
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(chiave, valore);
        editor.apply();
    }

    public static void setStorage(Context ctx,String chiave,long valore) {
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(chiave, valore);
        editor.apply();
    }

    public static void setStorage(Context ctx,String chiave,boolean valore) {
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(chiave, valore);
        editor.apply();
    }

    public static String getStorageString(Context ctx,String chiave){
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        // A missing key gives null; a key stored with another type makes getString throw
        // ClassCastException.
        String result = prefs.getString(chiave,null);
        return result;
    }

    public static String getStorageString(Context ctx,String chiave,String valueIfNull){
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        String result = prefs.getString(chiave,valueIfNull);
        return result;
    }

    public static int getStorageInt(Context ctx,String chiave){
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        // A missing key reads as 0, so a stored 0 and an absent key look the same here.
        int result = prefs.getInt(chiave,0);
        return result;
    }

    public static int getStorageInt(Context ctx,String chiave,int valueIfNull){
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        int result = prefs.getInt(chiave,valueIfNull);
        return result;
    }

    public static long getStorageLong(Context ctx,String chiave){
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        long result = prefs.getLong(chiave, 0);
        return result;
    }

    public static long getStorageLong(Context ctx,String chiave,long valueIfNull){
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        long result = prefs.getLong(chiave,valueIfNull);
        return result;
    }

    public static boolean getStorageBoolean(Context ctx,String chiave){
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        // A missing key reads as false; the overload below lets the caller pick the default.
        boolean result = prefs.getBoolean(chiave, false);
        return result;
    }

    public static boolean getStorageBoolean(Context ctx,String chiave,boolean valueIfNull){
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        boolean result = prefs.getBoolean(chiave,valueIfNull);
        return result;
    }

    /**
     * Removes one key from the Main.STORAGE_ID file; removing an absent key changes nothing.
     */
    public static void delStorage(Context ctx,String chiave){
        SharedPreferences prefs = ctx.getSharedPreferences(Main.STORAGE_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(chiave);
        editor.apply();
    }

}
