/*
 * Handles the broadcast scheduled by AlarmModule: it reads the extras into fields, makes sure a
 * notification channel exists on Android O and later, posts a notification that opens
 * MainActivity, then stores the user type and card ID through DBHelper. onReceive must fill the
 * fields first, since the channel and notification steps read title, message and channel_id from
 * them.
 */
package com.solvotec;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class AlarmReceiver extends BroadcastReceiver {
  private String title;
  private String message;
  private String userType;
  private int cardID;
  /**
   * Prefix that onReceive extends with the channel ID extra, so "channel_" plus "5" gives
   * "channel_5".
   */
  private String channel_id = "channel_";


  private void createNotificationChannels(Context context) {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The channel ID doubles as its visible name, and the alarm's message becomes its
      // description.
      NotificationChannel channel = new NotificationChannel(channel_id, channel_id, NotificationManager.IMPORTANCE_HIGH);
      channel.setDescription(message);

      NotificationManager manager = context.getSystemService(NotificationManager.class);
      manager.createNotificationChannel(channel);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    System.out.println("Channel Id " + intent.getStringExtra("channel_id"));
    channel_id = channel_id + intent.getStringExtra("channel_id");
    title = intent.getStringExtra("title");
    message = intent.getStringExtra("message");
    userType = intent.getStringExtra("userType");
    // The cardID extra must be a decimal integer string; Integer.parseInt throws
    // NumberFormatException for null or other text.
    cardID = Integer.parseInt(intent.getStringExtra("cardID"));
    this.createNotificationChannels(context);
    this.sendOnChannel(context);
  }

  public void sendOnChannel(Context context) {
    NotificationCompat.Builder nb = new NotificationCompat.Builder(context, channel_id)
            .setSmallIcon(R.drawable.ic_icon)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE);

    Intent notificationIntent = new Intent(context, MainActivity.class);

    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    nb.setContentIntent(pendingIntent);
    NotificationManagerCompat nmc = NotificationManagerCompat.from(context);

    // With the fixed ID 3, each new alarm notification replaces one still on screen.
    nmc.notify(3, nb.build());
    DBHelper db = null;

    // Database errors are printed and swallowed so the already posted notification stands, and the
    // helper is closed in every case.
    try {
      db = new DBHelper(context);
      db.insertToReminderTable(userType, cardID);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      if (db!=null) {
        db.close();
      }
    }

  }

}
