/*
 * Logs in as the leader, opens the list of all salers from the main screen and checks how they are
 * ranked, then drives the search bar. An empty search only shows a toast, a part of a name opens
 * the search screen with just the matching salers, and a new name typed there replaces those
 * results. Each waitFor runs the main looper until the server's answers fill a list, so the checks
 * run only after the rows have arrived.
 */
package com.brarolor.com.sale.achievement;

import android.widget.EditText;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.SalerAchievementSearchActivity;
import com.brarolor.com.sale.achievement.activity.saleleader.AchievementAllSalerActivity;
import com.brarolor.com.sale.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** All salers of the day, and the search among them. */
public class AllSalersTest extends AchievementTestBase {

    /**
     * The pull-to-refresh widget wraps a plain ListView, and rowTexts needs that inner view
     * because its adapter builds the rows. The all-salers screen and the search screen use the
     * same id, so this one helper serves both.
     */
    static ListView list(android.app.Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.rlv_salerOrder)).getRefreshableView();
    }

    @Test
    public void leaderListsAllSalersAndSearchesThem() throws Exception {
        MainActivity main = login("leader", "123456");
        // The day amount filling in shows that the leader's first load has landed before the more
        // link is tapped.
        waitFor(() -> !text(main.getWindow().getDecorView(), R.id.tv_saleLeaderDayOrderAmount).isEmpty());
        main.findViewById(R.id.ll_salerLevelMore).performClick();
        AchievementAllSalerActivity all = next(main, AchievementAllSalerActivity.class);
        waitFor(() -> rowTexts(list(all)).contains("李娜"));
        List<String> rows = rowTexts(list(all));
        assertTrue(rows.indexOf("孙磊") < rows.indexOf("王强"));

        // The title's search icon opens the search bar; an empty name is refused.
        all.findViewById(R.id.iv_right_first).performClick();
        // Tapping search with the box still empty must be refused with a toast and must not start
        // the search screen.
        all.findViewById(R.id.tv_searchbtn).performClick();
        assertEquals("请输入您要搜索的销售员姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) all.findViewById(R.id.et_searchsalerid)).setText("王");
        all.findViewById(R.id.tv_searchbtn).performClick();
        SalerAchievementSearchActivity search = next(all, SalerAchievementSearchActivity.class);
        waitFor(() -> rowTexts(list(search)).contains("王强"));
        assertTrue(!rowTexts(list(search)).contains("李娜"));

        // A new name typed on the search screen searches again.
        search.findViewById(R.id.iv_right_first).performClick();
        ((EditText) search.findViewById(R.id.et_searchsalerid)).setText("赵");
        // The search screen searches again in place, so the wait looks for the new name and for
        // the old result being gone.
        search.findViewById(R.id.tv_searchbtn).performClick();
        waitFor(() -> rowTexts(list(search)).contains("赵敏") && !rowTexts(list(search)).contains("王强"));
    }
}
