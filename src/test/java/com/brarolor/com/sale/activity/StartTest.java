package com.brarolor.com.sale.activity;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.user.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void splashGoesToLoginWithoutSavedUser() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        next(splash, LoginActivity.class);
    }

    @Test
    public void splashGoesToQuickLoginWithSavedUser() throws Exception {
        SessionManager.getInstance().setUserName("saler");
        SplashActivity splash = start(SplashActivity.class, null);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        next(splash, AlreadyLoginActivity.class);
    }

    @Test
    public void loginOpensMainShell() throws Exception {
        MainActivity main = login("saler", "123456");
        assertTrue(SessionManager.getInstance().getAccessToken().length() > 0);
    }
}
