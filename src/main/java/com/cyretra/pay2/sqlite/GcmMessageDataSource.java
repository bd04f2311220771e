/*
 * Reads and writes two SQLite tables through a MySQLiteHelper. Rows in tbl_cart are added, then
 * changed or removed by their autoid key. Rows in tbl_fcm_message hold messages, and get() turns
 * them back into FcmMessage objects. Every method uses the database field that open() sets, so
 * open() must run before any other call, and a fresh open() is needed after close(). The results
 * of insert, update and delete are not passed back to callers.
 */
package com.cyretra.pay2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyretra.pay2.model.FcmMessage;

import java.util.ArrayList;
import java.util.List;

public class GcmMessageDataSource {
	  private static final String tag = "GcmMessageDataSource";
	  /**
	   * Null until open() runs; every query and write goes through this handle.
	   */
	  private SQLiteDatabase database;
	  private MySQLiteHelper dbHelper;
	    
	  /**
	   * Order matters: cursorToGcmMessage reads columns by position 0 to 5, so reordering this
	   * array swaps the fields it fills.
	   */
	  private String[] allColumns = { "id", "date_time", "message","title" , "icon" , "sender" };
	  private String[] allColumnsCart = { "autoid","dbitem_id","dbitemname","dbitemdescription","dbitemimage","dbitemprice","dbitemtaxrate","dbbaseunit","dbbaseqty","dbcategory_id","dbcartqty","dbextra1","dbextra2","dbextra3" ,"dbextra4","dbbrand" };

	  public static final String COLUMN_dbextra1 = "dbextra1";
	  public static final String COLUMN_dbextra2 = "dbextra2";
	  public static final String COLUMN_dbextra3 = "dbextra3";
	  public static final String COLUMN_dbextra4 = "dbextra4";

	  public GcmMessageDataSource(Context context) {
		    dbHelper = new MySQLiteHelper(context);
	  }

	  /**
	   * Gets a writable handle from the helper, which opens the database file.
	   */
	  public void open() throws SQLException {

	    database = dbHelper.getWritableDatabase();
	  }

	  /**
	   * Closes the helper's database, but the database field still points at the closed handle.
	   */
	  public void close() {

		  dbHelper.close();
	  }
	  /**
	   * Inserts one cart row with one string value per column; autoid is not set here, and the new
	   * row id is not returned.
	   */
	  public void saveCart(String dbitem_id,String dbitemname,String dbitemdescription,String dbitemimage,String dbitemprice,String dbitemtaxrate,String dbbaseunit,String dbbaseqty,String dbcategory_id,String dbcartqty,String dbextra1,String dbextra2,String dbextra3,String dbextra4,String brandname)
	  {
		    ContentValues values = new ContentValues();
		    values.put("dbitem_id",dbitem_id);
		    values.put("dbitemname",dbitemname);
		    values.put("dbitemdescription",dbitemdescription);
		    values.put("dbitemimage",dbitemimage);
		    values.put("dbitemprice",dbitemprice);
		    values.put("dbitemtaxrate",dbitemtaxrate);
		    values.put("dbbaseunit",dbbaseunit);
		    values.put("dbbaseqty",dbbaseqty);
		    values.put("dbcategory_id",dbcategory_id);
		    values.put("dbcartqty",dbcartqty);
		    values.put("dbextra1",dbextra1);
		    values.put("dbextra2",dbextra2);
		    values.put("dbextra3",dbextra3);
		    values.put("dbextra4",dbextra4);
		    values.put("dbbrand",brandname);

		    database
		        .insert("tbl_cart", null, values);
	  }
	  /**
	   * Overwrites every cart column except dbbrand on the row whose autoid equals tid; for
	   * example, tid 7 gives the clause autoid=7. If no row matches, the table is unchanged.
	   */
	  public void updateCartItem(int tid,String dbitem_id,String dbitemname,String dbitemdescription,String dbitemimage,String dbitemprice,String dbitemtaxrate,String dbbaseunit,String dbbaseqty,String dbcategory_id,String dbcartqty,String dbextra1,String dbextra2,String dbextra3,String dbextra4)
	  {
		    ContentValues values = new ContentValues();
		    values.put("dbitem_id",dbitem_id);
		    values.put("dbitemname",dbitemname);
		    values.put("dbitemdescription",dbitemdescription);
		    values.put("dbitemimage",dbitemimage);
		    values.put("dbitemprice",dbitemprice);
		    values.put("dbitemtaxrate",dbitemtaxrate);
		    values.put("dbbaseunit",dbbaseunit);
		    values.put("dbbaseqty",dbbaseqty);
		    values.put("dbcategory_id",dbcategory_id);
		    values.put("dbcartqty",dbcartqty);
		    values.put("dbextra1",dbextra1);
		    values.put("dbextra2",dbextra2);
		    values.put("dbextra3",dbextra3);
		    values.put("dbextra4",dbextra4);
		    
		    database
		            .update("tbl_cart", values, "autoid" + "=" + tid, null);
		  }
	  
	  /**
	   * Changes only the quantity column of the row with the given autoid, storing the quantity as
	   * the given string.
	   */
	  public void updateFilterCart(int id,String cartqty)
	  {
	    ContentValues values = new ContentValues();
	    values.put("dbcartqty",cartqty);
	    database
	        .update("tbl_cart", values, "autoid" + "=" + id, null);
	  }
	  
	  public void deletemsgCart(int idd) {		
		  Log.i(tag, "delete:message:" + idd);
		  database.delete("tbl_cart", "autoid=" + idd, null);
	  }
	  /**
	   * A null where clause removes every row but keeps the table.
	   */
	  public void deleteCartTable() {		
		  database.delete("tbl_cart", null, null);
	  }
	  
	   /**
	    * Returns stored messages by id, highest first; limit is passed as SQLite's LIMIT text, so
	    * "10" yields the ten highest ids and null yields all rows.
	    */
	   public List<FcmMessage> get(String limit) {
		  List<FcmMessage> gcmMessages = new ArrayList<FcmMessage>();
	
		  Cursor cursor = database.query("tbl_fcm_message",allColumns, null, null, null, null, "id DESC", limit);
	
		  // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
		  // skipped and an empty list is returned.
		  cursor.moveToFirst();
		  while (!cursor.isAfterLast()) {
			  FcmMessage gcmMessage = cursorToGcmMessage(cursor);
			  gcmMessages.add(gcmMessage);
			  cursor.moveToNext();
		  }
		  // make sure to close the cursor
		  cursor.close();
		  return gcmMessages;
	  }
	
	  private FcmMessage cursorToGcmMessage(Cursor cursor) {
		  FcmMessage gcmMessage = new FcmMessage();
		  gcmMessage.setId(cursor.getInt(0));
		  gcmMessage.setDateTime(cursor.getString(1));
		  gcmMessage.setMessage(cursor.getString(2));		
		  gcmMessage.setTitle(cursor.getString(3));
		  gcmMessage.setIcon(cursor.getString(4));
		  gcmMessage.setSender(cursor.getString(5));
		  return gcmMessage;
	  }
	
	  /**
	   * Adds a message row; orderid is stored in the sender column.
	   */
	  public void save(String date_time,String message,String orderid,String title,String icon) {
		  ContentValues values = new ContentValues();
		  values.put("date_time", date_time);
		  values.put("message", message);
		  values.put("sender", orderid);
		  values.put("icon", icon);
		  values.put("title", title);	
		  database.insert("tbl_fcm_message", null, values);
	  }

	}
