/*
 * Copies the app's SQLite database file to and from a fixed dump file on external storage, and can
 * wipe the database. Each of the three static methods first opens the database through OpenDB only
 * to read its file path, then closes it so the file is not held open while it is deleted or
 * copied. Backup and restore use the same file name in the same folder, so a new backup overwrites
 * the previous one and restore always reads the latest. Outcomes reach the user as Toast messages,
 * not as return values or thrown exceptions.
 */
package org.bravelin.SexBook.integration.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import org.bravelin.SexBook.R;

public class OperationDB {
	
	/**
	 * Metodo che elimina il files fisico del DB
	 */
	public static void resetDatabase(Context context){
		SQLiteDatabase dbSource = OpenDB.openDB(context);
		String pathSource = dbSource.getPath();
		dbSource.close();
		File fileSource = new File(pathSource);	
		// The boolean from delete is ignored, so if the file cannot be removed the method carries
		// on and reopens the existing database unchanged.
		fileSource.delete();
//		CREO IL DATABASE DI NUOVO VUOTO
		SQLiteDatabase db = OpenDB.openDB(context);
		db.close();
		return;
		
	}
	
	/**
	 * metodo che fa il back up del database
	 * @param context
	 */
	public static void backupDatabase(Context context){
		SQLiteDatabase dbSource = OpenDB.openDB(context);
		String pathSource = dbSource.getPath();
		dbSource.close();
		if(pathSource == null){
			Toast.makeText(context, R.string.error_toast_db_select, Toast.LENGTH_LONG).show();
			return;
		}
		try {
			File output = new File(Environment.getExternalStorageDirectory().getPath() + File.separator);
			
			// The target is the external storage root plus the backup folder path; mkdirs creates
			// every missing level in one call.
			File backupDir = new File(output.getPath() + File.separator + "MySexbook" + File.separator + "backup" + File.separator);
			
			if(!backupDir.exists()){
				backupDir.mkdirs();
			}
			
			// canWrite on the folder is the only permission test; when it fails nothing is copied
			// and the user gets the permission toast.
			if (backupDir.canWrite()){
				File fileSource = new File(pathSource);	
            	File fileBk = new File(backupDir, "dump_sexbook_v3.data");
				FileChannel src = new FileInputStream(fileSource).getChannel();
			    FileChannel dst = new FileOutputStream(fileBk).getChannel();
			    // transferFrom copies src.size() bytes starting at position 0, which is the whole
			    // database file as it is on disk.
			    dst.transferFrom(src, 0, src.size());
			    src.close();
			    dst.close();
			    
			    Toast.makeText(context, R.string.message_toast_db_dump_ok, Toast.LENGTH_LONG).show();			    
			}else{
				Log.e("Permission denied","Can't write to SD card, add permission");
				Toast.makeText(context, R.string.error_toast_no_permission_sd, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any failure, including a missing file or an I/O error during the copy, ends up here
			// and is shown as the exception text.
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();	
		}
	}
	
	/**
	 * Metodo che ripristina il DB dal backup se esiste
	 * @param context
	 */
	public static void restoreDatabase(Context context){
		SQLiteDatabase dbSource = OpenDB.openDB(context);
		String pathSource = dbSource.getPath();
		dbSource.close();
		if(pathSource == null){
			Toast.makeText(context, R.string.error_toast_db_select, Toast.LENGTH_LONG).show();
			return;
		}
		File fileSource = new File(pathSource);
		if(!fileSource.exists()){
			Toast.makeText(context, R.string.error_toast_db_select_exist, Toast.LENGTH_LONG).show();
			return;
		}
		// backupDir holds the full path of the dump file itself, the same file backupDatabase
		// writes.
		File backupDir = new File(	Environment.getExternalStorageDirectory().getPath()
				+ File.separator 
				+ "MySexbook" + File.separator + "backup" + File.separator + "dump_sexbook_v3.data");
		
		if(!backupDir.exists()){
			Toast.makeText(context, R.string.error_toast_db_file_backup, Toast.LENGTH_LONG).show();
			return;
		}
		
		try {
			if (fileSource.canWrite()){				
				FileChannel src = new FileInputStream(backupDir).getChannel();
			    // FileOutputStream truncates the live database file before the copy, so its old
			    // contents are replaced entirely by the dump.
			    FileChannel dst = new FileOutputStream(fileSource).getChannel();
			    dst.transferFrom(src, 0, src.size());
			    src.close();
			    dst.close();
			    
			    Toast.makeText(context, R.string.message_toast_db_restore_ok, Toast.LENGTH_LONG).show();			    
			}else{
				Log.e("Permission denied","Can't write to SD card, add permission");
				Toast.makeText(context, R.string.error_toast_no_permission_sd, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();	
		}
	}
}
