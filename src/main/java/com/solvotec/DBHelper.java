/*
 * Owns the app's SQLite database, MedicineApp.db at schema version 1, holding a ReminderOption
 * table and a User table. onCreate builds both tables the first time the database is opened, and
 * each insert method opens a writable handle, writes one row with key 1, returns a success flag
 * and closes the handle on every path. Exceptions are logged and shown as a toast instead of being
 * thrown.
 */
package com.solvotec;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

public class DBHelper extends SQLiteOpenHelper {

  private static final String FLASH_CARD_DB = "MedicineApp.db";
  private static final String REMINDER_TABLE = "ReminderOption";
  private static final String RT_RECORD_ID = "reminderOptionID";
  private static final String RT_USER_TYPE = "remiderType";
  private static final String RT_CARD_ID = "cardID";

  private static final String USER_TABLE = "User";
  private static final String UT_RID = "userID";
  private static final String UT_TYPE = "type";

  private static final String TAG = DBHelper.class.getSimpleName();

  /**
   * Used only to show error toasts.
   */
  private Context mContext;

  public DBHelper(Context context) {
    super(context, FLASH_CARD_DB, null, 1);
    this.mContext = context;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    Log.i(TAG, "\tonCreate");
    // The column names written here must match the RT_ and UT_ constants the insert methods use.
    db.execSQL("CREATE TABLE IF NOT EXISTS ReminderOption (reminderOptionID integer PRIMARY KEY, remiderType text, cardID integer)");
    db.execSQL("CREATE TABLE IF NOT EXISTS User (userID integer PRIMARY KEY, type text)");
  }

  public boolean insertToReminderTable(String type, int cardID) {
    SQLiteDatabase myDB = null;
    try {
      myDB = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      // Every row uses key 1, so the table holds at most one row: a new reminder replaces it.
      values.put(RT_RECORD_ID, 1);
      values.put(RT_USER_TYPE, type);
      values.put(RT_CARD_ID, cardID);

      // CONFLICT_REPLACE removes the row already holding key 1 before inserting, so the table
      // always reflects the latest reminder.
      myDB.insertWithOnConflict(REMINDER_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
      return true;
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
      Toast.makeText(this.mContext, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
      return false;
    } finally {
      if (myDB != null) {
        myDB.close();
      }
    }
  }

  public boolean insertToUserTable(String type) {
    SQLiteDatabase myDB = null;
    try {
      myDB = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      // Plain insert does not replace: a second row with key 1 conflicts, and insert reports that
      // by returning -1 rather than throwing, so the boolean here reflects only exceptions.
      values.put(UT_RID, 1);
      values.put(UT_TYPE, type);


      myDB.insert(USER_TABLE, null, values);
      return true;
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
      Toast.makeText(this.mContext, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
      return false;
    } finally {
      if (myDB != null) {
        myDB.close();
      }
    }
  }


  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

  }
}
