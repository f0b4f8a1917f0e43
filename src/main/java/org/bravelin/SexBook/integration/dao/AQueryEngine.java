/*
 * Builds INSERT and UPDATE statements as text, one column at a time, and reads single values from
 * query cursors. initQuery picks the command and seeds two buffers: the column part, and a
 * trailing part that is the VALUES list for INSERT or the WHERE clause for UPDATE. Each setter
 * appends to them, and getQuery joins and logs the result. Calls must run as initQuery, then
 * setters, then one getQuery; a setter before any initQuery throws NullPointerException from
 * switching on a null command.
 */
package org.bravelin.SexBook.integration.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.Locale;

import org.bravelin.SexBook.utils.CalendarUtils;
import org.bravelin.SexBook.utils.dto.DateIntDTO;
import org.bravelin.SexBook.utils.dto.TimeIntDTO;

public abstract class AQueryEngine 
{
	private String sqlResult;
	/**
	 * Trailing text held back until getQuery: the VALUES list for INSERT, the WHERE clause for
	 * UPDATE.
	 */
	private String sqlSupport;
	/**
	 * Only "INSERT" and "UPDATE" have cases; any other command leaves both buffers as they were.
	 */
	private String sqlCommand;
	
	/**
	 * Example: ("UPDATE", "t", "id", "7") seeds "UPDATE t SET id = '7'" and " WHERE id = '7'", so
	 * the key is set to itself and later setters add ", col = value". ("INSERT", "t", "id", "7")
	 * seeds "INSERT into t ( id" and ") VALUES ( '7'".
	 */
	public void initQuery(String command, String TableName, String TableField, String PrimaryKey)
	{
		this.sqlCommand = command;
		switch(sqlCommand)
		{
			case "INSERT":
				this.sqlResult = String.format("INSERT into %s ( %s", TableName, TableField);
				this.sqlSupport = String.format(") VALUES ( '%s'", PrimaryKey);
				break;
			case "UPDATE":
				this.sqlResult = String.format("UPDATE %s SET %s = '%s'", TableName, TableField, PrimaryKey);
				this.sqlSupport =  String.format(" WHERE %s = '%s'", TableField, PrimaryKey);
				break;
		}
	}
	
	/**
	 * Null adds nothing and returns false, so the column is left out of the statement; the other
	 * setters work the same way. On INSERT, setIntegerField("n", 3) adds ", n" and ", 3".
	 */
	public boolean setIntegerField(String FieldName, Integer Value)
	{
		//verify Integer
		if (Value == null)
			return false;
		
		//build field
		switch(sqlCommand)
		{
			case "INSERT":
				this.sqlResult += String.format(", %s", FieldName);
				this.sqlSupport += String.format(", %d", Value);
				break;
			case "UPDATE":
				this.sqlResult += String.format(", %s = %d", FieldName, Value);
				break;
		}
		
		return true;
	}
	
	public boolean setFloatField(String FieldName, Float Value)
	{
		//verify Float
		if (Value == null)
			return false;
		
		//build field
		switch(sqlCommand)
		{
			case "INSERT":
				this.sqlResult += String.format(", %s", FieldName);
				// Locale.ENGLISH keeps a dot as decimal separator on any device locale; %.1f keeps
				// one decimal, so 3.14f is written 3.1.
				this.sqlSupport += String.format(Locale.ENGLISH, ", %.1f", Value);
				break;
			case "UPDATE":
				this.sqlResult += String.format(Locale.ENGLISH, ", %s = %.1f", FieldName, Value);
				break;
		}
		
		return true;
	}
	
	public boolean setDoubleField(String FieldName, Double Value)
	{
		//verify Double
		if (Value == null)
			return false;
		
		//build field
		switch(sqlCommand)
		{
			case "INSERT":
				this.sqlResult += String.format(", %s", FieldName);
				// Six decimals here, so 45.1234567 is written 45.123457.
				this.sqlSupport += String.format(Locale.ENGLISH, ", %.6f", Value);
				break;
			case "UPDATE":
				this.sqlResult += String.format(Locale.ENGLISH, ", %s = %.6f", FieldName, Value);
				break;
		}
		
		return true;
	}
	
	public boolean setBooleanField(String FieldName, Boolean Value)
	{
		//verify Boolean
		if (Value == null)
			return false;
		
		//build field
		switch(sqlCommand)
		{
			case "INSERT":
				this.sqlResult += String.format(", %s", FieldName);
				this.sqlSupport += ", ";
				this.sqlSupport += (Value ? "1" :"0");
				break;
			case "UPDATE":
				this.sqlResult += String.format(", %s = ", FieldName);
				this.sqlResult += (Value ? "1" :"0");
				break;
		}
		
		return true;
	}
	
	public boolean setStringField(String FieldName, String Value)
	{
		//verify string
		if (Value == null)
			return false;
		
		//Verify null field
		String str_Value;
		// This marker writes an unquoted SQL null; other text is quoted with each single quote
		// doubled, so O'Neil becomes 'O''Neil'.
		if (Value.equals("__QUERY_ENGINE_FIELD_NULL__"))
			str_Value = "null";
		else
			str_Value = "'" + Value.replace("'", "''") + "'";
		
		//build field
		switch(sqlCommand)
		{
			case "INSERT":
				this.sqlResult += String.format(", %s", FieldName);
				this.sqlSupport += String.format(", %s", str_Value);
				break;
			case "UPDATE":
				this.sqlResult += String.format(", %s = %s", FieldName, str_Value);
				break;
		}
		
		return true;
	}
	
	/**
	 * An invalid time is rejected like a null one; a valid time is quoted as CalendarUtils formats
	 * it.
	 */
	public boolean setTimeField(String FieldName, TimeIntDTO Value)
	{
		//verify Time
		if ( (Value == null) || (!Value.getIsValid()) )
			return false;
		
		//build field
		switch(sqlCommand)
		{
			case "INSERT":
				this.sqlResult += String.format(", %s", FieldName);
				this.sqlSupport += String.format(", '%s'", CalendarUtils.getConvertDBTime(Value));
				break;
			case "UPDATE":
				this.sqlResult += String.format(", %s = '%s'", FieldName, CalendarUtils.getConvertDBTime(Value));
				break;
		}
		
		return true;
	}
	
	public boolean setDateField(String FieldName, DateIntDTO Value)
	{
		//verify Date
		if ( (Value == null) || (!Value.getIsValid()) )
			return false;
		
		//build field
		switch(sqlCommand)
		{
			case "INSERT":
				this.sqlResult += String.format(", %s", FieldName);
				this.sqlSupport += String.format(", '%s'", CalendarUtils.getConvertDBDate(Value));
				break;
			case "UPDATE":
				this.sqlResult += String.format(", %s = '%s'", FieldName, CalendarUtils.getConvertDBDate(Value));
				break;
		}
		
		return true;
	}
	
	/**
	 * Appends the trailing buffer, plus a closing bracket for INSERT, giving e.g. "INSERT into t (
	 * id, n) VALUES ( '7', 3)"; a second call appends it again.
	 */
	public String getQuery()
	{
		//close bracket		
		switch(sqlCommand)
		{
			case "INSERT":
				this.sqlResult += (sqlSupport + ")");
				break;
			case "UPDATE":
				this.sqlResult += sqlSupport;
				break;
		}
		
		//record and return query
		Log.d("QUERY-ENGINE", this.sqlResult);
		return this.sqlResult;
	}
	
	//This field can be used with a totals sql querys like count(), sum(), etc..
	public static Integer getNumElement(Context context, Cursor cursor, String Tag)
	{
		// Returned when the cursor has no rows; otherwise the first row's Tag column is read and
		// the cursor closed even if the read throws.
		Integer elementReturn = 999;
		
		//Get the value
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			
			try
			{
				elementReturn = cursor.getInt( cursor.getColumnIndex(Tag) );
			}
			finally {
				cursor.close();
			}			
		}				
			
		return elementReturn;
	}
	
	//Reads a single string column from the first row
	public static String getNameElement(Context context, Cursor cursor, String Tag)
	{
		// Stays empty when the cursor has no rows.
		String elementReturn = "";
				
		//Get the value
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			
			try
			{
				elementReturn = cursor.getString( cursor.getColumnIndex(Tag) );
			}
			finally {
				cursor.close();
			}
		}				
			
		return elementReturn;
	}
}
