/*
 * Schedules and cancels exact system alarms for work items, keeping a stored mapping from each
 * work spec id to an integer alarm id. setAlarm looks up that mapping, reusing and first
 * cancelling an existing id or generating and storing a new one, then scheduleAlarm registers a
 * service PendingIntent for it. cancelSystemIdInfo cancels the alarm and then deletes the mapping.
 * The alarm id is the PendingIntent request code, so scheduling and cancelling find the same
 * intent only when they use the same id and work spec id.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.work.impl.WorkDatabase;

import logging.Logger;

import workspec.AlarmIdDao;
import workspec.AlarmIdEntries;
import workspec.AlarmIdEntry;
import workspec.WorkSpecId;

import workutil.AlarmIdGenerator;

public class AlarmHelper {
   public static final String TAG = Logger.createTag("Alarms");

   /**
    * Does nothing when no entry is stored. The alarm is cancelled before the entry is removed
    * because the entry is the only source of its id.
    */
   public static void cancelSystemIdInfo(Context context, WorkDatabase workDatabase, WorkSpecId workSpecId) {
      AlarmIdDao workSpecDao = workDatabase.F();
      AlarmIdEntry systemIdInfo = workSpecDao.find(workSpecId);
      if (systemIdInfo != null) {
         cancelAlarm(context, workSpecId, systemIdInfo.systemId);
         Logger.get().debug(TAG, "Removing SystemIdInfo for workSpecId (" + workSpecId + ")");
         workSpecDao.remove(workSpecId);
      }
   }

   public static void cancelAlarm(Context context, WorkSpecId workSpecId, int alarmId) {
      AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
      // FLAG_NO_CREATE | FLAG_IMMUTABLE: only look up an already scheduled intent
      PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, androidx.work.impl.background.systemalarm.a_2.b(context, workSpecId), 603979776);
      // With FLAG_NO_CREATE, getService returns null when no matching intent exists, meaning there
      // is no alarm to cancel.
      if (pendingIntent != null && alarmManager != null) {
         Logger.get().debug(TAG, "Cancelling existing alarm with (workSpecId, systemId) (" + workSpecId + ", " + alarmId + ")");
         alarmManager.cancel(pendingIntent);
      }
   }

   public static void setAlarm(Context context, WorkDatabase workDatabase, WorkSpecId workSpecId, long triggerAtMillis) {
      AlarmIdDao workSpecDao = workDatabase.F();
      AlarmIdEntry systemIdInfo = workSpecDao.find(workSpecId);
      int alarmId;
      // An existing id is reused so the stored mapping stays valid, and the old alarm is cancelled
      // before a new one is set.
      if (systemIdInfo != null) {
         alarmId = systemIdInfo.systemId;
         cancelAlarm(context, workSpecId, alarmId);
      } else {
         // A fresh id is persisted before scheduling so a later cancel can find it.
         alarmId = (new AlarmIdGenerator(workDatabase)).nextAlarmId();
         workSpecDao.insert(AlarmIdEntries.create(workSpecId, alarmId));
      }

      scheduleAlarm(context, workSpecId, alarmId, triggerAtMillis);
   }

   public static void scheduleAlarm(Context context, WorkSpecId workSpecId, int alarmId, long triggerAtMillis) {
      AlarmManager alarmManager = (AlarmManager)context.getSystemService("alarm");
      // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
      PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, androidx.work.impl.background.systemalarm.a_2.b(context, workSpecId), 201326592);
      if (alarmManager != null) {
         // Type 0 is RTC_WAKEUP, so triggerAtMillis is wall-clock time in milliseconds and the
         // alarm wakes the device.
         AlarmCompat.scheduleExact(alarmManager, 0, triggerAtMillis, pendingIntent);
      }

   }

   public static class AlarmCompat {
      public static void scheduleExact(AlarmManager alarmManager, int type, long triggerTime, PendingIntent pendingIntent) {
         alarmManager.setExact(type, triggerTime, pendingIntent);
      }
   }
}
