package com.alnonix.auto_athkar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules the next zekr alarm, getTime() ms from now. The pending intent is always the same, so
 * a new alarm replaces the earlier one.
 */
public class AlarmHandler {

    Context context;

    public AlarmHandler(Context context) {
        this.context = context;
    }

    /**
     * getTime() is read on each call, so a changed interval counts from the moment of the call.
     */
    public void setAlarmManager() {
        Intent intent = new Intent(context, ExcutableService.class);
        // FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An inexact alarm needs no exact-alarm permission.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MainActivity.mMemoryPreference.getTime(), pendingIntent);
    }
}
