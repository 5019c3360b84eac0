/*
 * Logs out from the profile screen, first cancelling and then confirming the dialog. It checks
 * that the session ends, both screens close and the quick-login screen shows the account. Last,
 * the old token is put back and refused by the server.
 */
package com.brarolor.com.sale.user;

import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.AlreadyLoginActivity;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.user.activity.UserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends AccountTestBase {

    @Test
    public void logoutEndsTheSessionAndOffersQuickLogin() throws Exception {
        MainActivity main = login("sunlei", "123456");
        final UserInfo info = profile(main);
        // Kept before logout so it can be put back at the end.
        String token = SessionManager.getInstance().getAccessToken();

        info.findViewById(R.id.btn_logout).performClick();
        shownDialogWith(R.id.tv_quit).findViewById(R.id.tv_quit).performClick();
        // Cancelling leaves the session logged in.
        assertTrue(SessionManager.getInstance().isLogin());

        info.findViewById(R.id.btn_logout).performClick();
        shownDialogWith(R.id.tv_sure).findViewById(R.id.tv_sure).performClick();
        waitFor(() -> info.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(SessionManager.getInstance().isLogin());
        // The quick-login screen is started from the profile screen, not from the main screen.
        AlreadyLoginActivity quick = next(info, AlreadyLoginActivity.class);
        assertFalse(quick.isFinishing());
        assertEquals("sunlei", ((TextView) quick.findViewById(R.id.tv_login_name)).getText().toString());

        // the ended token is refused: a screen still holding it offers to log in again
        SessionManager.getInstance().setAccessToken(token);
        start(UserInfo.class, null);
        waitFor(() -> shownDialogWith(R.id.tv_sure) != null);
    }
}
