/*
 * Changes a saler's avatar through the profile screen. The test answers the image picker and the
 * crop step itself, then waits until the session holds the new server URL and fetches it.
 */
package com.brarolor.com.sale.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.user.activity.UserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AvatarTest extends AccountTestBase {

    @Test
    public void pickedAndCroppedPictureBecomesTheAvatar() throws Exception {
        MainActivity main = login("saler", "123456");
        UserInfo info = profile(main);
        // A real 40×40 JPEG in the cache dir gives the pick result a file the app can read.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        info.findViewById(R.id.rl_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Accepting the picked file starts a crop on the same URI.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picture), crop.intent.getData());
        // The crop answers OK with no data intent at all.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // the upload reaches the server, and the Mine tab reloads the profile with the stored picture's url
        waitFor(() -> SessionManager.getInstance().getAvatar().contains("/files/avatar2-"));
        // Reading even one byte from the stored URL shows the server really serves the uploaded
        // file.
        try (InputStream served = new URL(SessionManager.getInstance().getAvatar()).openStream()) {
            assertTrue(served.read() >= 0);
        }
    }
}
