package com.boxit.gameNotifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytelor.marmalade.LoaderActivity;

/**
 * Schedules one reminder a day after the game leaves the foreground, and posts it when the alarm
 * arrives.
 */
public class GameNotificationsManager extends BroadcastReceiver
{
	/**
	 * Needs m_Activity set. Each call moves the one pending alarm to a day from the call.
	 */
	public static void InitGameNotificationsService()
	{
		Context context = LoaderActivity.m_Activity;
		// The same PendingIntent each time, so the new alarm replaces the one set before.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, GameNotificationsManager.class), 0);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device; since API 19 set() is inexact and may fire late.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pi);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// If notification_text is missing, this is 0, which makes getString throw.
		int text = context.getResources().getIdentifier("notification_text", "string", context.getPackageName());
		Notification notification = new Notification.Builder(context)
			.setSmallIcon(android.R.drawable.ic_dialog_info)
			.setContentText(context.getString(text))
			.setAutoCancel(true)
			.setContentIntent(PendingIntent.getActivity(context, 0, launch, 0))
			.build();
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 0: a newer reminder replaces one still on screen.
		nm.notify(0, notification);
	}
}
