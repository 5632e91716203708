/*
 * Checks AlarmModule's scheduling through Robolectric's shadow AlarmManager. setAlarm must leave
 * one repeating wake-up alarm per channel, at the given hour and minute plus 15 seconds, carrying
 * its texts to AlarmReceiver. cancelAlarm must remove only its own channel, and inAppTest must
 * show a toast.
 */
package com.solvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmModuleTest {
  /**
   * The module is created per test instance through Bridge, so it wraps the same application whose
   * AlarmManager the shadow below inspects.
   */
  private final AlarmModule alarm = Bridge.module(AlarmModule.class);
  private final ShadowAlarmManager alarms =
          shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));

  @Test
  public void setAlarmSchedulesRepeatingBroadcastAndSameChannelReplacesExtras() {
    alarm.setAlarm("Pills", "Take two", 9, 30, 86400000, 7, "patient", "42");
    // This call uses the same channel 7 and the same time. The test expects it to replace the
    // first alarm rather than add one, with the second call's extras.
    alarm.setAlarm("Water", "Drink", 9, 30, 86400000, 7, "carer", "43");

    List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
    assertEquals(1, scheduled.size());
    ScheduledAlarm scheduledAlarm = scheduled.get(0);
    assertEquals(AlarmManager.RTC_WAKEUP, scheduledAlarm.getType());
    assertEquals(86400000, scheduledAlarm.getIntervalMs());
    long now = System.currentTimeMillis();
    // The first trigger must fall within one interval after now, so it never lies in the past.
    assertTrue(scheduledAlarm.getTriggerAtMs() > now && scheduledAlarm.getTriggerAtMs() <= now + 86400000);
    Calendar at = Calendar.getInstance();
    at.setTimeInMillis(scheduledAlarm.getTriggerAtMs());
    // Seconds are checked too: 9:30 is expected to become 9:30:15.
    assertEquals("9:30:15", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));

    PendingIntent operation = scheduledAlarm.operation;
    // The request code equals the channel id, which is also what AlarmReceiverTest.fire matches
    // on.
    assertEquals(7, shadowOf(operation).getRequestCode());
    Intent intent = shadowOf(operation).getSavedIntent();
    assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
    // channel_id travels as a string, even though setAlarm takes an int.
    assertEquals("7", intent.getStringExtra("channel_id"));
    assertEquals("Water", intent.getStringExtra("title"));
    assertEquals("Drink", intent.getStringExtra("message"));
    assertEquals("carer", intent.getStringExtra("userType"));
    assertEquals("43", intent.getStringExtra("cardID"));
  }

  @Test
  public void timePassedTodayFirstFiresTomorrow() {
    // 0:00:15 has passed, unless this runs in the first 15 seconds of the day.
    alarm.setAlarm("Pills", "Take two", 0, 0, 86400000, 7, "patient", "42");

    Calendar tomorrow = Calendar.getInstance();
    tomorrow.add(Calendar.DAY_OF_YEAR, 1);
    Calendar at = Calendar.getInstance();
    at.setTimeInMillis(alarms.getNextScheduledAlarm().getTriggerAtMs());
    assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
  }

  @Test
  public void cancelAlarmLeavesOtherChannels() {
    alarm.setAlarm("Pills", "Take two", 9, 30, 86400000, 7, "patient", "42");
    alarm.setAlarm("Water", "Drink", 10, 0, 3600000, 8, "patient", "43");

    alarm.cancelAlarm(7);

    List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
    assertEquals(1, scheduled.size());
    // Only channel 8 is left, the one set for 10:00 every hour.
    assertEquals(8, shadowOf(scheduled.get(0).operation).getRequestCode());
  }

  @Test
  public void inAppTestShowsLongToast() {
    alarm.inAppTest();

    assertEquals("inAppTest....", ShadowToast.getTextOfLatestToast());
    assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
  }
}
