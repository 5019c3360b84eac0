/*
 * Drives the update check that runs after login against versions published on the test server. A
 * version equal to the app's 1.0 opens no dialog. A newer one offers an update that downloads the
 * APK to external storage, and a forced one has no cancel button and finishes the shell once the
 * download is done. When the APK cannot be fetched, the progress notification goes away, and a
 * forced update offers its dialog again. updateDialog waits for the dialog, and noNotification
 * reads the notifications that Robolectric records.
 */
package com.brarolor.com.sale.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;


import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.AccountTestBase;
import com.brarolor.com.sale.user.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VersionCheckTest extends AccountTestBase {

    /**
     * Waits until a dialog holding the update's OK button is shown, then returns it.
     */
    static Dialog updateDialog() throws Exception {
        waitFor(() -> shownDialogWith(R.id.umeng_update_id_ok) != null);
        return shownDialogWith(R.id.umeng_update_id_ok);
    }

    /** The stand-in server stops serving the APK, so a download gets 404. */
    private void apkGone() {
        ((Map<?, ?>) ReflectionHelpers.getField(server, "files")).remove("/download/sale.apk");
    }

    private static boolean noNotification() {
        // True when the shadow NotificationManager holds no notifications. It is used to watch the
        // download's progress notification appear and go away.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().isEmpty();
    }

    @Test
    public void sameVersionOpensNoDialog() throws Exception {
        login("saler", "123456");
        // After login the server's version is stored. Since it equals 1.0, no update dialog may
        // open.
        waitFor(() -> "1.0".equals(SessionManager.getInstance().getLastVersion()));
        assertNull(shownDialogWith(R.id.umeng_update_id_ok));
    }

    @Test
    public void newerVersionOffersUpdateAndDownloadsIt() throws Exception {
        // Publishes version 2.0 with flag 0 and its notes. The forced tests use flag 1, and their
        // dialog has no cancel button.
        server.publishVersion("2.0", 0, "new charts");
        login("saler", "123456");
        Dialog dialog = updateDialog();
        String text = ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString();
        // The dialog text must show both the new version and its notes.
        assertTrue(text, text.contains("2.0") && text.contains("new charts"));
        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        assertEquals("\u6b63\u5728\u540e\u53f0\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u540e...", ShadowToast.getTextOfLatestToast());
        // The file is named after the version, so 2.0 gives 2.0_sale.apk. The wait ends as soon as
        // any bytes are written.
        File apk = new File(Environment.getExternalStorageDirectory(), "2.0_sale.apk");
        waitFor(() -> apk.length() > 0);
        // The saved bytes must be the APK content the test server serves.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("stand-in APK"));
    }

    @Test
    public void forcedUpdateShowsProgressAndEndsTheShell() throws Exception {
        server.publishVersion("2.1", 1, "required");
        final MainActivity main = login("leader", "123456");
        Dialog dialog = updateDialog();
        // A forced update offers no way to cancel.
        assertTrue(dialog.findViewById(R.id.umeng_update_id_cancel) == null);
        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        // Once the forced download is done the shell finishes, and the file is already on disk.
        waitFor(() -> main.isFinishing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "2.1_sale.apk").length() > 0);
    }

    @Test
    public void failedDownloadsTakeDownTheirProgress() throws Exception {
        server.publishVersion("2.0", 0, "new charts");
        apkGone();
        login("saler", "123456");
        updateDialog().findViewById(R.id.umeng_update_id_ok).performClick();
        // The progress notification is up right after the click, and it must disappear after the
        // download fails.
        assertFalse(noNotification());
        waitFor(() -> noNotification());
    }

    @Test
    public void failedForcedDownloadOffersTheUpdateAgain() throws Exception {
        server.publishVersion("2.1", 1, "required");
        apkGone();
        final MainActivity main = login("leader", "123456");
        final Dialog first = updateDialog();
        first.findViewById(R.id.umeng_update_id_ok).performClick();
        // A failed forced download shows a new update dialog, not the first one again.
        waitFor(() -> shownDialogWith(R.id.umeng_update_id_ok) != null && shownDialogWith(R.id.umeng_update_id_ok) != first);
        // Neither a progress dialog nor a notification may be left behind, and the shell stays
        // open.
        assertNull(shownDialogWith(R.id.pb_indicate));
        assertTrue(noNotification());
        assertFalse(main.isFinishing());
    }
}
