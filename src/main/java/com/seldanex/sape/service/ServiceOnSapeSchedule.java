package com.seldanex.sape.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.seldanex.sape.helpers.PrefsHelper;
import com.seldanex.sape.ui.notification.NotificationHelper;

/**
 * Служба запускающая SyncManager на обновление информации
 */
public class ServiceOnSapeSchedule extends Service {

	private AlarmManager alarmManager;
	private PendingIntent repeatIntent;
	/**
	 * Every start uses the same id, so repeated starts update one notification rather than adding
	 * more.
	 */
	private static int notificationId = 1;

	public ServiceOnSapeSchedule() {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onDestroy() {
		/*
		при удалении службы вырубить AlarmManager если это возможно
		*/
		try {
			// alarmManager is still null if onStartCommand never ran; the catch absorbs that case.
			alarmManager.cancel(repeatIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onCreate();

		/*
		если в настройках включён "autostartpriority", тогда :
		- создать уведомление и сделать сервис исполняющимся в приоритетном режиме
		иначе:
		- снять приоритетный режим, оставив уведомление
		*/
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Boolean priorityMode = preferences.getBoolean("autostartpriority", false);
		if (priorityMode) {
			NotificationHelper notificationFactory = NotificationHelper.getInstance(this);
			Notification lowPriorityNotification = notificationFactory.createSilentNotification();
			startForeground(notificationId, lowPriorityNotification);
		} else {
			// Passing false leaves foreground state but keeps the notification shown.
			stopForeground(false);
		}

		/*
		получить SAPE поток и запустить/зарегистрировать его через pendingIntent с заданным в настройках интервалом
		*/
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent repeatReceiverIntent = new Intent(this, ReceiverRepeatScheduled.class);
		// Request code 1 with the same intent gives an equal PendingIntent, so each start replaces
		// the earlier alarm instead of adding a second one.
		repeatIntent = PendingIntent.getBroadcast(this, 1, repeatReceiverIntent, 0);
		// ELAPSED_REALTIME_WAKEUP matches the elapsedRealtime base. The first run
		// comes one hour after start, and the period is the configured number of hours, e.g. 3
		// gives 3,600,000 × 3 = 10,800,000 ms.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, ((int) AlarmManager.INTERVAL_HOUR * PrefsHelper.getUpdateInterval(this)), repeatIntent);
		return super.onStartCommand(intent, flags, startId);
	}
}
