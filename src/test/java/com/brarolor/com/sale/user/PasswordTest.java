/*
 * Drives the change-password screen in Robolectric tests, using login, profile, next and waitFor
 * inherited from AccountTestBase. open walks from the main screen through the profile to the
 * screen, and submit fills its three fields and presses submit. One test changes the password and
 * expects a return to the login form, where the old password fails and the new one logs in. The
 * other test triggers each client-side input check in turn, reading the latest toast after each.
 * It ends with a server refusal that leaves both the screen and the session in place.
 */
package com.brarolor.com.sale.user;

import android.text.InputType;
import android.widget.EditText;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.user.activity.LoginActivity;
import com.brarolor.com.sale.user.activity.UpdatePass;
import com.brarolor.com.sale.user.activity.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AccountTestBase {

    /**
     * Reaches the screen as a user would: from a main screen returned by login, to the profile,
     * then through its update-pass entry.
     */
    static UpdatePass open(MainActivity main) throws Exception {
        UserInfo info = profile(main);
        info.findViewById(R.id.update_pass).performClick();
        return next(info, UpdatePass.class);
    }

    /**
     * Sets all three fields on every call, so nothing from an earlier attempt carries over;
     * callers read the outcome from the latest toast.
     */
    static void submit(UpdatePass screen, String old, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.orign_pass)).setText(old);
        ((EditText) screen.findViewById(R.id.newpass)).setText(fresh);
        ((EditText) screen.findViewById(R.id.reinput)).setText(again);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void changedPasswordIsNeededAtTheNextLogin() throws Exception {
        final UpdatePass screen = open(login("saler", "123456"));
        submit(screen, "123456", "abc12345", "abc12345");
        // The screen finishes only after the change is accepted, so the success toast is checked
        // after this wait.
        waitFor(() -> screen.isFinishing());
        assertEquals("\u4fee\u6539\u6210\u529f", ShadowToast.getTextOfLatestToast());
        LoginActivity form = next(screen, LoginActivity.class);
        // After a change the user must log in again on this form, which keeps the account name
        // filled in.
        assertFalse("login screen jumped to the shell", form.isFinishing());
        assertEquals("saler", ((EditText) form.findViewById(R.id.account)).getText().toString());
        ((EditText) form.findViewById(R.id.pass)).setText("123456");
        form.findViewById(R.id.login).performClick();
        // The old password must now be refused; the wait covers the server's answer.
        waitFor(() -> "\u5bc6\u7801\u9519\u8bef".equals(ShadowToast.getTextOfLatestToast()));
        form.finish();
        // The new password must log in.
        login("saler", "abc12345");
    }

    @Test
    public void inputChecksAndServerRefusal() throws Exception {
        UpdatePass screen = open(login("zhaomin", "123456"));
        // All three fields mask their input as password text.
        for (int id : new int[]{R.id.orign_pass, R.id.newpass, R.id.reinput})
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) screen.findViewById(id)).getInputType());
        // Each attempt below breaks a single rule and keeps the other fields valid, so the toast
        // shows which check fired; a blank old password is refused first.
        submit(screen, " ", "abc12345", "abc12345");
        assertEquals("\u8bf7\u8f93\u5165\u539f\u59cb\u5bc6\u7801", ShadowToast.getTextOfLatestToast());
        submit(screen, "123456", "", "abc12345");
        assertEquals("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801", ShadowToast.getTextOfLatestToast());
        // Five characters, one under the lower limit.
        submit(screen, "123456", "abc12", "abc12");
        assertEquals("\u65b0\u5bc6\u7801\u81f3\u5c116\u4f4d\u5b57\u7b26", ShadowToast.getTextOfLatestToast());
        // Seventeen characters, one over the upper limit.
        submit(screen, "123456", "abcdefghij1234567", "abcdefghij1234567");
        assertEquals("\u65b0\u5bc6\u7801\u81f3\u591a16\u4f4d\u5b57\u7b26", ShadowToast.getTextOfLatestToast());
        // An empty repeat is refused, then a repeat that differs in its last character.
        submit(screen, "123456", "abc123", "");
        assertEquals("\u8bf7\u91cd\u65b0\u8f93\u5165\u5bc6\u7801", ShadowToast.getTextOfLatestToast());
        submit(screen, "123456", "abc123", "abc124");
        assertEquals("\u65b0\u5bc6\u7801\u548c\u786e\u8ba4\u5bc6\u7801\u4e0d\u4e00\u81f4", ShadowToast.getTextOfLatestToast());
        // the edges pass the checks: 6 and 16 characters reach the server, which refuses a wrong old password
        submit(screen, "654321", "abcdefghij123456", "abcdefghij123456");
        waitFor(() -> "\u539f\u5bc6\u7801\u9519\u8bef".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal by the server keeps the screen open and the user logged in.
        assertFalse(screen.isFinishing());
        assertTrue(SessionManager.getInstance().isLogin());
    }
}
