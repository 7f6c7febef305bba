/*
 * Delivers one push carrying both data and a notification straight to MyFirebaseMessagingService,
 * then checks its two effects. Exactly one notification must be posted, and its content intent
 * must open MainActivity with the push's newsId extra. Exactly one WorkManager job tagged with
 * MyWorker's class name must be queued.
 */
package com.selvefen.lottery.glolottery.FCM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.selvefen.lottery.glolottery.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Test
    public void aPushQueuesItsWorkAndShowsANotificationThatOpensTheMainScreenWithItsData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The system starts the app's providers with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.selvefen.lottery.agent.androidx-startup");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The data map supplies typeCode and newsId, but only newsId is checked below, on the
        // notification's intent.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("typeCode", "2000", "newsId", "N001"),
                new RemoteMessage.Notification("ข่าวใหม่", "ประกาศผลรางวัล")));

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The saved intent is the one wrapped in the notification's PendingIntent, so its
        // component and extras are what a tap would deliver.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("N001", opens.getStringExtra("newsId"));

        // The tag is MyWorker's fully qualified class name, and get() blocks on the future until
        // WorkManager answers.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get();
        assertEquals(1, work.size());
    }
}
