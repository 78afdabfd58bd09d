package app.notify.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNotificationManager;

import app.crypto.text.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * The notification service is looked up under a hidden name: the test registers it under that name.
     * A download notification shows, takes its progress, keeps the finished file and goes on cancel;
     * type 3 shows none, and a plain one after a progress-style one takes its progress as well; with a second
     * download shown, the first one's progress still goes to its own notification.
     */
    @Test
    public void showsUpdatesAndCancelsADownloadNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager service = app.getSystemService(NotificationManager.class);
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(StringDecoder.decode(new byte[]{}, 113), service);
        ShadowNotificationManager notifications = shadowOf(service);
        NotificationHelper helper = new NotificationHelper(app);
        String path = "/downloads/game.apk";

        helper.showNotification("Game update", "Downloading", path, 0, 1);
        assertEquals(1, notifications.size());
        assertEquals("Game update", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        helper.updateProgress(40, path);
        Notification updated = notifications.getAllNotifications().get(0);
        assertEquals(1, notifications.size());
        assertEquals(40, updated.extras.getInt(Notification.EXTRA_PROGRESS));

        File file = new File(app.getCacheDir(), "game.apk");
        helper.showComplete(file, path);
        assertSame(file, helper.getFile(path));

        helper.cancelNotification(path);
        assertEquals(0, notifications.size());
        assertNull(helper.getFile(path));
        assertTrue(helper.notificationIds.isEmpty());

        helper.showNotification("Silent", "", "/downloads/other.apk", 0, 3);
        assertEquals(0, notifications.size());

        helper.showNotification("Styled", "", "/downloads/styled.apk", 0, 2);
        helper.showNotification("Plain", "", path, 0, 1);
        helper.updateProgress(70, path);
        assertEquals(70, notifications.getNotification(helper.toHashId(path)).extras.getInt(Notification.EXTRA_PROGRESS));

        helper.showNotification("Second", "", "/downloads/second.apk", 0, 1);
        helper.updateProgress(80, path);
        Notification first = notifications.getNotification(helper.toHashId(path));
        assertEquals("Plain", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(80, first.extras.getInt(Notification.EXTRA_PROGRESS));
    }
}
