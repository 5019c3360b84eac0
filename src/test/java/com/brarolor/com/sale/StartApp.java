package com.brarolor.com.sale;

import android.app.Activity;

import com.brarolor.com.sale.activity.SplashActivity;
import com.brarolor.com.sale.user.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Not a test: the README's way to start the app on its host. Launches the manifest's launcher
 * activity with SaleApplication against the stand-in server, past the splash; with -Duser=NAME
 * (and -Dpassword, default 123456) it logs in there. The screen that comes up is saved to
 * target/screen.png. Run: mvn -q test -Dtest=StartApp [-Duser=leader]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = start(SplashActivity.class, null);
        idleMainLooper(3, TimeUnit.SECONDS);
        screen = next(screen, LoginActivity.class);
        String user = System.getProperty("user", "");
        if (!user.isEmpty()) {
            screen.finish();
            screen = login(user, System.getProperty("password", "123456"));
            waitFor(() -> false, 3000);
        }
        File out = shot(screen, "screen");
        System.out.println("screen of " + screen.getClass().getSimpleName() + " saved to " + out.getCanonicalPath());
    }
}
