/*
 * Exposes to JavaScript, under the name "Premium", a fixed price value and a call that marks the
 * user premium by writing a row to the User table through DBHelper.
 */
package com.solvotec;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class PremiumModule extends ReactContextBaseJavaModule {
  Context appContext;

  public PremiumModule(ReactApplicationContext reactContext) {
    super(reactContext);
    appContext = reactContext;
  }


  @ReactMethod
  public Double premiumDetails() {
    return 350.0;
  }

  /**
   * Records the user as premium in the User table.
   */
  @ReactMethod
  public void addPremium() {
    // A short-lived helper; insertToUserTable closes its own handle, and close releases the helper
    // afterward.
    DBHelper db = new DBHelper(appContext);
    db.insertToUserTable("premium");
    db.close();
  }

  @Override
  public String getName() {
    return "Premium";
  }
}
