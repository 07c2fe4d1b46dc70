/*
 * Drives ChatRotateService with a repeating AlarmManager alarm and tracks in static fields whether
 * rotation is running and at which speed. startChatRotate schedules it to fire at once and then
 * every 2000 ms, or 6000 ms when slow. stopChatRotate and pauseChatRotate both cancel the alarm,
 * but only stop also stops the service. Each method builds the same PendingIntent, with request
 * code 0 and the same intent, so cancel matches the alarm that start registered.
 */
package com.melmeria.nmp.chat.custom.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.melmeria.nmp.chat.custom.service.ChatRotateService;

public class ChatAlarm {

  private static boolean start = false;
  private static boolean slow = false;
  private static final long delay = 2000L;
  private static final long delayM = 6000L;

  public static void stopChatRotate(Context ctx) {
    Intent i = new Intent(ctx, ChatRotateService.class);
    PendingIntent pIntent =
        PendingIntent.getService(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    alarm.cancel(pIntent);
    ctx.stopService(i);

    start = false;
  }

  public static void pauseChatRotate(Context ctx) {
    Intent i = new Intent(ctx, ChatRotateService.class);
    PendingIntent pIntent =
        PendingIntent.getService(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    alarm.cancel(pIntent);

    start = false;
  }

  public static void startChatRotate(Context ctx, boolean isSlow) {
    // A second start while running is ignored even with a different speed; restartChatRotate stops
    // first so a new speed takes effect.
    if (start) return;

    //重复定时
    AlarmManager alarm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    long oneTime = SystemClock.elapsedRealtime();
    Intent i = new Intent(ctx, ChatRotateService.class);
    PendingIntent pIntent =
        PendingIntent.getService(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

    slow = isSlow;
    alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, oneTime, slow ?
        delayM : delay, pIntent);

    start = true;
  }

  public static void restartChatRotate(Context ctx, boolean isSlow) {
    stopChatRotate(ctx);
    startChatRotate(ctx, isSlow);
  }

  public static boolean isStart() {
    return start;
  }

  public static boolean isSlow() {
    return slow;
  }

}
