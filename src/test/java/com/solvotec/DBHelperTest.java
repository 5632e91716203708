/*
 * Checks DBHelper's failure path. When the database cannot be opened, insertToReminderTable must
 * show a toast starting with "Error: " and return false instead of throwing.
 */
package com.solvotec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

  @Test
  public void insertThatThrowsShowsErrorToastAndReturnsFalse() {
    Application app = RuntimeEnvironment.getApplication();
    // A folder where the database file belongs: opening it throws.
    assertTrue(app.getDatabasePath("MedicineApp.db").mkdirs());

    // Any user type and card id will do, since the insert never reaches a table.
    assertFalse(new DBHelper(app).insertToReminderTable("patient", 42));
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
  }
}
