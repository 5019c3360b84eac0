package com.brarolor.com.sale.user;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.MineFragment;
import com.brarolor.com.sale.user.activity.UserInfo;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

/** Steps shared by the account tests. */
public abstract class AccountTestBase extends AppTestBase {

    /** Taps the Mine tab and returns its fragment. */
    public static MineFragment mine(MainActivity main) {
        main.findViewById(R.id.rb_mine).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment && !f.isHidden()) return (MineFragment) f;
        throw new AssertionError("Mine tab not shown");
    }

    /** From the Mine tab's title to the profile screen, its data loaded. */
    public static UserInfo profile(MainActivity main) throws Exception {
        mine(main).getView().findViewById(R.id.title_layout).performClick();
        final UserInfo info = next(main, UserInfo.class);
        waitFor(() -> text(info, R.id.sysid).length() > 0);
        return info;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The showing dialog that holds a view with this id, or null. */
    public static Dialog shownDialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        return null;
    }

    /** Ends a session on the server as a logout from elsewhere would: the token stops working. */
    public static void endSession(int port, String token) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/s_user/loginOut?access_token=" + token).openStream()) {
            while (in.read() >= 0) ;
        }
    }
}
