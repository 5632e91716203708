/*
 * Follows a fired alarm to the user. AlarmModule.setAlarm schedules it, and fire sends the
 * scheduled PendingIntent and drains the main looper so AlarmReceiver runs. The tests then read
 * the posted notification and the ReminderOption table through DBHelper. They expect one
 * notification channel per alarm channel, one notification slot reused by every alarm, and only
 * the latest reminder kept in the table.
 */
package com.solvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final AlarmModule alarm = Bridge.module(AlarmModule.class);
  private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
  private final ShadowNotificationManager notifications = shadowOf(notificationManager);

  /** Sends the alarm of this channel as AlarmManager does when it fires. */
  private void fire(int channelId) throws PendingIntent.CanceledException {
    // Only alarms whose request code equals channelId are sent. A channel with no alarm sends
    // nothing, but the looper is still idled.
    for (ScheduledAlarm scheduled : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
      if (shadowOf(scheduled.operation).getRequestCode() == channelId) {
        scheduled.operation.send();
      }
    }
    // send only queues the broadcast, so idling the main looper delivers it to AlarmReceiver
    // before the assertions run.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void firedAlarmPostsNotificationAndRecordsLatestReminder() throws Exception {
    alarm.setAlarm("Pills", "Take two", 9, 30, 86400000, 7, "patient", "42");
    fire(7);

    NotificationChannel channel = notificationManager.getNotificationChannel("channel_7");
    assertEquals("channel_7", channel.getName());
    assertEquals("Take two", channel.getDescription());
    // Notification id 3 is expected whichever channel fired.
    Notification notification = notifications.getNotification(3);
    assertEquals("channel_7", notification.getChannelId());
    assertEquals("Pills", shadowOf(notification).getContentTitle());
    assertEquals("Take two", shadowOf(notification).getContentText());
    assertEquals(R.drawable.ic_icon, notification.getSmallIcon().getResId());
    assertEquals(Notification.PRIORITY_HIGH, notification.priority);
    assertEquals(Notification.CATEGORY_MESSAGE, notification.category);
    // Tapping the notification must open MainActivity.
    assertTrue(shadowOf(notification.contentIntent).isActivity());
    assertEquals(MainActivity.class.getName(),
            shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

    alarm.setAlarm("Water", "Drink", 10, 0, 3600000, 8, "carer", "43");
    fire(8);

    // The channel 8 alarm replaced the first notification under id 3 instead of adding a second
    // one.
    assertEquals(1, notifications.size());
    assertEquals("Water", shadowOf(notifications.getNotification(3)).getContentTitle());
    try (DBHelper db = new DBHelper(app);
         Cursor row = db.getReadableDatabase().rawQuery(
                 "SELECT reminderOptionID, remiderType, cardID FROM ReminderOption", null)) {
      // There is still one row after two alarms, with id 1 and the second alarm's user type and
      // card id, so each alarm overwrites the previous reminder.
      assertEquals(1, row.getCount());
      row.moveToFirst();
      assertEquals(1, row.getInt(0));
      assertEquals("carer", row.getString(1));
      assertEquals(43, row.getInt(2));
    }
  }

  @Test
  public void nonNumericCardIdThrowsAndPostsNothing() {
    Intent intent = new Intent(app, AlarmReceiver.class)
            .putExtra("channel_id", "7")
            .putExtra("title", "Pills")
            .putExtra("message", "Take two")
            .putExtra("userType", "patient")
            .putExtra("cardID", "card");

    // cardID is parsed as a number before anything is posted, so "card" throws
    // NumberFormatException and no notification appears.
    assertThrows(NumberFormatException.class, () -> new AlarmReceiver().onReceive(app, intent));
    assertEquals(0, notifications.size());
  }
}
