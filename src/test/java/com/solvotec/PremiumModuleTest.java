/*
 * Checks PremiumModule's two calls: the price it reports, and the user row that addPremium writes
 * through DBHelper.
 */
package com.solvotec;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PremiumModuleTest {
  private final PremiumModule premium = Bridge.module(PremiumModule.class);

  @Test
  public void premiumDetailsIs350() {
    // A tolerance of zero means the value must be exactly 350.0.
    assertEquals(350.0, premium.premiumDetails(), 0.0);
  }

  @Test
  public void addPremiumRecordsPremiumUser() {
    premium.addPremium();

    try (DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
         Cursor row = db.getReadableDatabase().rawQuery("SELECT userID, type FROM User", null)) {
      // On a fresh database, exactly one row is expected, with id 1 and type premium.
      assertEquals(1, row.getCount());
      row.moveToFirst();
      assertEquals(1, row.getInt(0));
      assertEquals("premium", row.getString(1));
    }
  }
}
