/*
 * Covers start-up and login. The splash goes to the full login or to quick login depending on
 * whether a user name is saved, and it reads the app version even without the phone-state
 * permission. Login checks for blank fields and shows the server's refusal, and a good login
 * stores the token and the user flag. Quick re-login and the switch to another account each end by
 * opening the main shell.
 */
package com.brarolor.com.sale.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.net.NetworkUtil;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.user.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashGoesToLoginWithoutSavedUser() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null);
        // Moves the main looper three seconds ahead so that the splash's delayed step runs.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        next(splash, LoginActivity.class);
    }

    @Test
    public void splashReadsTheAppVersionWithoutThePhonePermission() throws Exception {
        // Denies the phone-state permission and clears appVersion, so the check proves the splash
        // fills the version in without that permission.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        NetworkUtil.appVersion = "";
        start(SplashActivity.class, null);
        assertEquals("1.0", NetworkUtil.appVersion);
    }

    @Test
    public void splashGoesToQuickLoginWithSavedUser() throws Exception {
        // A saved user name is enough to send the splash to quick login.
        SessionManager.getInstance().setUserName("saler");
        SplashActivity splash = start(SplashActivity.class, null);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        next(splash, AlreadyLoginActivity.class);
    }

    @Test
    public void loginOpensMainShell() throws Exception {
        login("saler", "123456");
        // A successful login stores a token that is not empty.
        assertTrue(SessionManager.getInstance().getAccessToken().length() > 0);
        // A saler gets user flag 0, while the leader gets 1, as checked at the end of the
        // switch-account test.
        assertEquals(0, SessionManager.getInstance().getUserFlag());
        assertEquals("saler", SessionManager.getInstance().getUserName());
    }

    @Test
    public void loginChecksFieldsAndShowsServerRefusal() throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        EditText account = login.findViewById(R.id.account), pass = login.findViewById(R.id.pass);
        // The password field masks its input: text class plus the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
        // Input of spaces only counts as empty. Two spaces in the account field bring the first
        // prompt.
        account.setText("  ");
        login.findViewById(R.id.login).performClick();
        assertEquals("\u8bf7\u8f93\u5165\u8d26\u53f7", ShadowToast.getTextOfLatestToast());
        account.setText("saler");
        // With an account filled in, a single space in the password field brings the password
        // prompt.
        pass.setText(" ");
        login.findViewById(R.id.login).performClick();
        assertEquals("\u8bf7\u8f93\u5165\u5bc6\u7801", ShadowToast.getTextOfLatestToast());
        // The wrong password passes the local checks and goes to the server, so its toast arrives
        // asynchronously.
        pass.setText("654321");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "\u5bc6\u7801\u9519\u8bef".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal, the login screen stays open and no session is stored.
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.getInstance().isLogin());
    }

    @Test
    public void quickReLoginAndSwitchAccount() throws Exception {
        SessionManager.getInstance().setUserName("saler");
        final AlreadyLoginActivity quick = start(AlreadyLoginActivity.class, null);
        assertEquals("saler", ((TextView) quick.findViewById(R.id.tv_login_name)).getText().toString());
        // The quick login screen shows the saved name and a masked password field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) quick.findViewById(R.id.et_password)).getInputType());
        // Tapping login with an empty password is stopped locally with the password prompt.
        quick.findViewById(R.id.bt_login).performClick();
        assertEquals("\u8bf7\u8f93\u5165\u5bc6\u7801", ShadowToast.getTextOfLatestToast());
        ((EditText) quick.findViewById(R.id.et_password)).setText("123456");
        quick.findViewById(R.id.bt_login).performClick();
        // The login answer is asynchronous; once it arrives the quick screen finishes and starts
        // the shell.
        waitFor(() -> quick.isFinishing());
        next(quick, MainActivity.class);
        assertEquals(0, SessionManager.getInstance().getUserFlag());

        // Clears the session before the quick screen is reopened for the account switch.
        SessionManager.getInstance().clearSession();
        AlreadyLoginActivity again = start(AlreadyLoginActivity.class, null);
        // The switch link opens a full login form with its own masked password field.
        again.findViewById(R.id.tv_switch_account).performClick();
        final SwitchLoginActivity other = next(again, SwitchLoginActivity.class);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) other.findViewById(R.id.pass)).getInputType());
        ((EditText) other.findViewById(R.id.account)).setText("leader");
        ((EditText) other.findViewById(R.id.pass)).setText("123456");
        other.findViewById(R.id.login).performClick();
        waitFor(() -> other.isFinishing());
        next(other, MainActivity.class);
        assertEquals("leader", SessionManager.getInstance().getUserName());
        // Logging in as the leader replaces the stored name and sets flag 1.
        assertEquals(1, SessionManager.getInstance().getUserFlag());
    }
}
