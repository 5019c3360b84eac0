/*
 * Ends a logged-in session on the test server, then triggers a request and checks how the app
 * reacts. On a detail screen, the expired dialog leads to the quick re-login screen; on a tab, it
 * offers to quit. In both cases the login is cleared but the user name is kept, and the shell
 * finishes.
 */
package com.brarolor.com.sale.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.AccountTestBase;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.user.activity.UserInfo;

import org.junit.Test;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionExpiredTest extends AccountTestBase {

    @Test
    public void endedSessionOnAScreenOffersReLogin() throws Exception {
        MainActivity main = login("saler", "123456");
        // Tapping the title of the mine tab opens the user info screen, whose request will meet
        // the ended session.
        mine(main).getView().findViewById(R.id.title_layout).performClick();
        // Ends the session of the current access token on the test server.
        endSession(server.port(), SessionManager.getInstance().getAccessToken());
        final UserInfo info = next(main, UserInfo.class);
        waitFor(() -> shownDialogWith(R.id.tv_sure) != null);
        shownDialogWith(R.id.tv_sure).findViewById(R.id.tv_sure).performClick();
        // The info screen, not the shell, starts the re-login, with "expired" as its from extra.
        Intent again = shadowOf(info).getNextStartedActivity();
        assertEquals(AlreadyLoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("expired", again.getStringExtra("from"));
        // Both the shell and the info screen must finish, so no screen of the ended session stays
        // open.
        assertTrue(main.isFinishing() && info.isFinishing());
        assertFalse(SessionManager.getInstance().isLogin());
        assertEquals("saler", SessionManager.getInstance().getUserName());
        // Starting the quick login screen must not make the info screen start anything more.
        start(AlreadyLoginActivity.class, again);
        assertTrue(shadowOf(info).getNextStartedActivity() == null);
    }

    @Test
    public void endedSessionOnATabCanQuit() throws Exception {
        MainActivity main = login("leader", "123456");
        mine(main);
        endSession(server.port(), SessionManager.getInstance().getAccessToken());
        Message refresh = new Message();
        // A Message with what 11 posted on the default bus makes the tab send a request, whose
        // answer brings up the quit dialog.
        refresh.what = 11;
        EventBus.getDefault().post(refresh);
        waitFor(() -> shownDialogWith(R.id.tv_quit) != null);
        // Quit finishes the shell and clears the login, but keeps the user name.
        shownDialogWith(R.id.tv_quit).findViewById(R.id.tv_quit).performClick();
        assertTrue(main.isFinishing());
        assertFalse(SessionManager.getInstance().isLogin());
        assertEquals("leader", SessionManager.getInstance().getUserName());
    }
}
