package com.brarolor.com.sale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.AppConfigLoader;
import com.brarolor.com.sale.user.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on the port that assets/AppConfig.json names (the app's own setting), fresh for each test,
 * and drives the app's own screens under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadow.class, TabHostShadow.Spec.class}, qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(URI.create(AppConfigLoader.readServerAddress()).getPort());
        // SaleApplication keeps a SessionManager from an earlier test; each test starts signed out.
        new SessionManager(RuntimeEnvironment.getApplication());
        // So is EventBus's default bus, with the screens of earlier tests still subscribed.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // And the Volley queues that all activities, and all fragments, share.
        for (Class<?> c : SHARED_QUEUES) {
            RequestQueue q = ReflectionHelpers.getStaticField(c, "mQueue");
            if (q != null) q.stop();
            ReflectionHelpers.setStaticField(c, "mQueue", null);
        }
    }

    @After
    public void stopServer() throws Exception {
        // Answers still on their way would land in the next test's screens: they land here first.
        waitFor(() -> answered() && server.quiet(300), 10000);
        server.stop();
    }

    private static final Class<?>[] SHARED_QUEUES = {BaseActivity.class, BaseFragment.class};

    /** Whether every request sent through the Volley queues the app's activities and fragments share has been answered and handled. */
    public static boolean answered() {
        for (Class<?> c : SHARED_QUEUES) {
            RequestQueue q = ReflectionHelpers.getStaticField(c, "mQueue");
            if (q == null) continue;
            Set<?> open = ReflectionHelpers.getField(q, "mCurrentRequests");
            synchronized (open) {
                if (!open.isEmpty()) return false;
            }
        }
        return true;
    }

    /** Runs the main looper until the condition holds, while Volley's threads answer. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 0);
    }

    /** As waitFor, but with a timeout of millis it just runs the looper that long. */
    protected static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + (millis > 0 ? millis : 15000);
        // What the last tap posted (a tab shown, a list cleared for its reload) runs before the first look.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (millis > 0 && System.currentTimeMillis() >= end) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    /** Logs in through LoginActivity as a seeded user and returns the MainActivity it opens. */
    protected MainActivity login(String user, String password) throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.account)).setText(user);
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> login.isFinishing());
        return next(login, MainActivity.class);
    }

    /** Types text and clears the box at once, then gives a search it may have left behind a second to land. */
    protected static void typeAndClear(EditText box, String text) throws Exception {
        box.setText(text);
        box.setText("");
        waitFor(() -> false, 1000);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every view of the given type under root, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** Fails unless the view is shown and at least partly inside its window, as a person sees it. */
    protected static void assertOnScreen(View v) {
        assertTrue(v + " not on screen", v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect()));
    }

    /** Saves the activity's window to target/NAME.png (drawn under @GraphicsMode NATIVE). */
    protected static File shot(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }

    /** Clicks the first shown text view under root with this text. */
    protected static void clickText(View root, String text) {
        for (TextView v : views(root, TextView.class))
            if (v.getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        throw new AssertionError("no " + text);
    }
}
