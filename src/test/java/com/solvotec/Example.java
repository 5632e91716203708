/*
 * Walks the whole native side once and prints each result. It lists the modules and schedules an
 * alarm from system properties, then fires it and drains the looper. It then reads the
 * notification and the ReminderOption row, records and stops audio for the same card, and prints
 * the premium price. It asserts nothing, so a missing value shows up as an exception rather than a
 * failure message.
 */
package com.solvotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.Date;

/**
 * The start, as far as it runs here: does the bridge's part (JavaScript's calls) and the
 * device's part (the alarm firing), and prints what the project's code did. Run with
 * mvn -q test -Dtest=Example [-Dtitle=… -Dmessage=… -Dhr=… -Dmin=… -Dduration=… -DchannelId=… -DuserType=… -DcardID=…]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

  @Test
  public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    for (NativeModule module : Bridge.modules()) {
      System.out.println("module " + module.getName());
    }

    // The same card id feeds both the alarm and the recording, so the printed file name matches
    // the reminder.
    String cardID = System.getProperty("cardID", "42");
    Bridge.module(AlarmModule.class).setAlarm(System.getProperty("title", "Medicine"),
            System.getProperty("message", "Time for your flashcards"),
            Integer.getInteger("hr", 9), Integer.getInteger("min", 30), Integer.getInteger("duration", 86400000),
            Integer.getInteger("channelId", 1), System.getProperty("userType", "patient"), cardID);
    // This is the only alarm set in this run.
    ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    System.out.println("alarm at " + new Date(alarm.getTriggerAtMs()) + ", every " + alarm.getIntervalMs() + " ms");

    alarm.operation.send();
    // Delivers the broadcast, so AlarmReceiver has posted notification 3 and written the row
    // before they are read.
    shadowOf(Looper.getMainLooper()).idle();
    Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3);
    System.out.println("notification on " + notification.getChannelId() + ": "
            + shadowOf(notification).getContentTitle() + " / " + shadowOf(notification).getContentText());
    try (DBHelper db = new DBHelper(app);
         Cursor row = db.getReadableDatabase().rawQuery("SELECT * FROM ReminderOption", null)) {
      // SELECT * relies on column order: id, then user type, then card id, as AlarmReceiverTest
      // names them.
      row.moveToFirst();
      System.out.println("ReminderOption row " + row.getInt(0) + ", " + row.getString(1) + ", " + row.getInt(2));
    }

    AudioRecorderModule recorder = Bridge.module(AudioRecorderModule.class);
    recorder.startRecording(cardID, new PromiseImpl(args -> System.out.println("recording started"), null));
    // The recorder is held in a local so its shadow can still be read after stopRecording.
    MediaRecorder mediaRecorder = recorder.mediaRecorder;
    System.out.println("recording to " + shadowOf(mediaRecorder).getOutputPath());
    recorder.stopRecording();
    // This prints false when stop works, since stop is expected to release the recorder.
    System.out.println("still recording after stop: " + (shadowOf(mediaRecorder).getState() == ShadowMediaRecorder.STATE_RECORDING));

    System.out.println("premiumDetails " + Bridge.module(PremiumModule.class).premiumDetails());
  }
}
