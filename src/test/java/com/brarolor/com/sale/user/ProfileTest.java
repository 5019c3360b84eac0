/*
 * Tests the profile screen against the account data the server returns for a login. The tests open
 * the name and phone edit screens for a result and wait for each to finish. returnResult then
 * hands the outcome back to the profile, which Robolectric does not do by itself. A sex change
 * goes through a dialog instead. Each edit is checked twice: on the profile that made it, and by
 * polling freshly opened profiles until one shows the stored value.
 */
package com.brarolor.com.sale.user;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.user.activity.ModifyNameActivity;
import com.brarolor.com.sale.user.activity.ModifyPhoneActivity;
import com.brarolor.com.sale.user.activity.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AccountTestBase {

    /** Waits for the edit screen to close on the server's answer and hands its result back to the profile, as the system does. */
    static void returnResult(UserInfo info, Intent started, Activity edit) throws Exception {
        waitFor(edit::isFinishing);
        // receiveResult feeds the profile's result handling with the code and intent the edit
        // screen set, under the intent it was started with.
        shadowOf(info).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void profileShowsTheServersAccount() throws Exception {
        MainActivity main = login("wangqiang", "123456");
        // The profile is opened only once the session holds the latest version, so the update
        // views are judged after that answer.
        waitFor(() -> "1.0".equals(SessionManager.getInstance().getLastVersion()));
        UserInfo info = profile(main);
        // the installed version is the newest: no update offer
        assertEquals(View.GONE, info.findViewById(R.id.tv_update_now).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.tv_last_version).getVisibility());
        // Each field must show the data the server holds for this login.
        assertEquals("3", text(info, R.id.sysid));
        assertEquals("wangqiang", text(info, R.id.useraccount));
        assertEquals("S003", text(info, R.id.no));
        assertEquals("\u4e0a\u6d77 \u5f90\u6c47\u533a", text(info, R.id.tv_city_area));
        assertEquals("13800000003", text(info, R.id.tv_user_mobile));
        assertEquals("\u738b\u5f3a", text(info, R.id.tv_username));
        assertEquals("\u7537", text(info, R.id.tv_sex));
    }

    @Test
    public void editNameIsStored() throws Exception {
        MainActivity main = login("saler", "123456");
        UserInfo info = profile(main);
        info.findViewById(R.id.rl_name).performClick();
        // The started intent is kept so the result can be returned under the same request.
        Intent started = shadowOf(info).peekNextStartedActivityForResult().intent;
        ModifyNameActivity edit = next(info, ModifyNameActivity.class);
        // The edit field starts with the current name.
        assertEquals("\u674e\u5a1c", ((EditText) edit.findViewById(R.id.et_modify)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_modify)).setText("");
        edit.findViewById(R.id.tv_ok).performClick();
        // An empty name is refused on the spot: a toast appears, the screen stays open and the
        // result code stays canceled.
        assertEquals("\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        ((EditText) edit.findViewById(R.id.et_modify)).setText("\u674e\u5c0f\u5a1c");
        edit.findViewById(R.id.tv_ok).performClick();
        returnResult(info, started, edit);
        // The profile shows the new name straight from the returned result.
        assertEquals("\u674e\u5c0f\u5a1c", text(info, R.id.tv_username));
        // A profile opened anew must also show the name, which proves the change was stored and
        // not only displayed; it is polled because the store answers later.
        waitFor(() -> "\u674e\u5c0f\u5a1c".equals(text(profile(main), R.id.tv_username)));
    }

    @Test
    public void editPhoneChecksLengthAndIsStored() throws Exception {
        MainActivity main = login("saler", "123456");
        UserInfo info = profile(main);
        info.findViewById(R.id.rl_sale_phone).performClick();
        Intent started = shadowOf(info).peekNextStartedActivityForResult().intent;
        ModifyPhoneActivity edit = next(info, ModifyPhoneActivity.class);
        EditText number = edit.findViewById(R.id.et_modify);
        assertEquals("13800000002", number.getText().toString());
        // The field takes phone input and caps its length: twelve digits typed leave the first
        // eleven.
        assertEquals(InputType.TYPE_CLASS_PHONE, number.getInputType());
        number.setText("139123456789");
        assertEquals("13912345678", number.getText().toString());
        // Seven digits are refused before any request is sent.
        number.setText("1390000");
        edit.findViewById(R.id.tv_ok).performClick();
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        number.setText("23912345678"); // eleven digits, but the server refuses them: the screen stays
        edit.findViewById(R.id.tv_ok).performClick();
        // The wait ends on the server's answer, after which the screen must still be open.
        waitFor(() -> answered());
        assertFalse(edit.isFinishing());
        number.setText("13912345678");
        edit.findViewById(R.id.tv_ok).performClick();
        returnResult(info, started, edit);
        // The profile takes the number from the result, and a fresh profile then confirms it was
        // stored.
        assertEquals("13912345678", text(info, R.id.tv_user_mobile));
        waitFor(() -> "13912345678".equals(text(profile(main), R.id.tv_user_mobile)));
    }

    @Test
    public void changeSexIsStored() throws Exception {
        MainActivity main = login("saler", "123456");
        UserInfo info = profile(main);
        // This account starts with the other value, so the first pick must change it.
        assertEquals("\u5973", text(info, R.id.tv_sex));
        info.findViewById(R.id.rl_sex).performClick();
        // Picking an option in the dialog updates this profile at once; the wait then checks a
        // freshly opened one.
        shownDialogWith(R.id.rl_man).findViewById(R.id.rl_man).performClick();
        assertEquals("\u7537", text(info, R.id.tv_sex));
        waitFor(() -> "\u7537".equals(text(profile(main), R.id.tv_sex)));
        UserInfo again = profile(main);
        // Switching back leaves the account with the value it started with.
        again.findViewById(R.id.rl_sex).performClick();
        shownDialogWith(R.id.rl_woman).findViewById(R.id.rl_woman).performClick();
        waitFor(() -> "\u5973".equals(text(profile(main), R.id.tv_sex)));
    }
}
