/*
 * Restarts the app: it schedules the launcher Activity with AlarmManager delay milliseconds from
 * now, then ends the app through the application object.
 */
package com.brilaria.timevalue.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brilaria.timevalue.FutureQuoteApplication;

/**
 * Description: 延时重启应用
 */
public class RestartUtil {

    public static void restartAPP(Context context, long delay) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK with NEW_TASK starts the Activity in a fresh task, with no old Activities
        // left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake a sleeping device, so the restart may come
        // later than the delay.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pendingIntent);
        FutureQuoteApplication.getApplicationInstance().finishAPP();
    }
}
