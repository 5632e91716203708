/*
 * Exposes to React Native JavaScript, under the name "Alarm", calls that schedule and cancel a
 * repeating wake-up broadcast to AlarmReceiver. setAlarm packs the notification text, user type
 * and card ID into string extras and keys the PendingIntent by channelId as its request code.
 * cancelAlarm rebuilds a PendingIntent with the same target and request code so AlarmManager can
 * match and drop it.
 */
package com.solvotec;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.Calendar;

public class AlarmModule extends ReactContextBaseJavaModule {
  /**
   * The React application context, kept for system services, intents and toasts.
   */
  Context appContext;

  public AlarmModule(ReactApplicationContext reactContext) {
    super(reactContext);
    appContext = reactContext;
  }

  @ReactMethod
  public void setAlarm(String title, String message, int hr, int min, int duration, int channelId, String userType, String cardID) {
    AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
    Intent alarmIntent = new Intent(appContext, AlarmReceiver.class);
            // channelId travels as a string, which AlarmReceiver appends to its channel name
            // prefix; cardID is also a string that the receiver parses back to an integer.
            alarmIntent.putExtra("channel_id", String.valueOf(channelId));
            alarmIntent.putExtra("title", title);
            alarmIntent.putExtra("message", message);
            alarmIntent.putExtra("userType", userType);
            alarmIntent.putExtra("cardID", cardID);


            // channelId as request code lets alarms for different channels coexist, while
            // FLAG_UPDATE_CURRENT makes a repeat call for the same channel overwrite the extras of
            // the existing pending intent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, channelId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The next hr:min:15: today, or tomorrow if that time has already passed today.
            calendar.set(Calendar.HOUR_OF_DAY, hr);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 15);
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            // duration is the repeat interval in milliseconds, so 86400000 fires once a day after
            // the first trigger.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), duration, pendingIntent);
    }

    @ReactMethod
  public void cancelAlarm(int channelId) {
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(appContext, AlarmReceiver.class);
            // Intent matching ignores extras, so this bare intent with the same target class and
            // request code finds the one set by setAlarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, channelId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            alarmManager.cancel(pendingIntent);
    }

  @ReactMethod
  public void inAppTest() {
    Toast.makeText(appContext, "inAppTest....", Toast.LENGTH_LONG).show();
  }

  @Override
  public String getName() {
    // The name JavaScript uses to reach this module.
    return "Alarm";
  }
}
