/*
 * Checks the main shell's bottom tabs, which show one fragment at a time, each for the role that
 * logged in: leader or saler. It also checks the double back press that exits the app, and
 * recreation of the shell. shown() finds the single fragment that is not hidden, and tab() clicks
 * a tab and flushes pending fragment transactions so that the check sees the result at once.
 */
package com.brarolor.com.sale.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.fragment.CustomerFragment;
import com.brarolor.com.sale.fragment.MineFragment;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.fragment.achievement.AchievementFragment;
import com.brarolor.com.sale.fragment.achievement.AchievementSaleFragment2;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainShellTest extends AppTestBase {

    /** The one fragment of the container that is shown. */
    static Fragment shown(MainActivity main) {
        // Stays null if every fragment is hidden, so callers that use instanceof then fail.
        Fragment visible = null;
        List<Fragment> all = main.getSupportFragmentManager().getFragments();
        for (Fragment f : all) {
            if (!f.isHidden()) {
                // A second fragment that is not hidden fails the test, because only one tab may
                // show at a time.
                assertTrue("two tabs shown", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Runs the click's fragment transaction now. Without this, shown() could still see the
        // previous tab.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void leaderTabsShowLeaderFragments() throws Exception {
        MainActivity main = login("leader", "123456");
        assertTrue(shown(main) instanceof AchievementFragment);
        tab(main, R.id.rb_task);
        assertTrue(shown(main) instanceof TaskFragment);
        tab(main, R.id.rb_customer);
        assertTrue(shown(main) instanceof CustomerFragment);
        tab(main, R.id.rb_mine);
        assertTrue(shown(main) instanceof MineFragment);
        tab(main, R.id.rb_achievement);
        assertTrue(shown(main) instanceof AchievementFragment);
    }

    @Test
    public void salerTabsShowSalerFragments() throws Exception {
        MainActivity main = login("saler", "123456");
        // A saler starts on its own achievement fragment rather than the leader's.
        assertTrue(shown(main) instanceof AchievementSaleFragment2);
        tab(main, R.id.rb_customer);
        assertTrue(shown(main) instanceof CustomerFragment);
        tab(main, R.id.rb_mine);
        assertTrue(shown(main) instanceof MineFragment);
    }

    @Test
    public void doubleBackExits() throws Exception {
        MainActivity main = login("saler", "123456");
        // The first back press only shows a toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u9500\u552e\u5ba2\u6237\u7aef", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press right after the first finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedShellHoldsItsFourTabsOnceAndLeavesTheBus() throws Exception {
        login("saler", "123456");
        // A separate shell is built and then recreated, as happens on a configuration change.
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = shell.get();
        shell.recreate();
        MainActivity main = shell.get();
        // Flushes the transactions the new instance queued while it was created.
        main.getSupportFragmentManager().executePendingTransactions();
        // After recreation the manager must hold exactly four fragments, so the restored tabs are
        // not added a second time.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(main) instanceof AchievementSaleFragment2);
        // The destroyed instance must no longer be registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(old));
    }
}
