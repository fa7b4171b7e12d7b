package com.example.woodson.myddkz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.woodson.myddkz.config.MainApplication;
import com.example.woodson.myddkz.staticData.InternetInfo;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Drives the app under Robolectric against the stub server that serve.sh started.
 */
public class Driver {
    private static final OkHttpClient http = new OkHttpClient();

    /** GET index.php?QUERY on the stub server, as the site's administrator or a test setup would. */
    public static String call(String query) {
        Request request = new Request.Builder().url(InternetInfo.GETNEED + "?" + query).build();
        try {
            return http.newCall(request).execute().body().string();
        } catch (IOException e) {
            throw new AssertionError("stub server not reached: " + e);
        }
    }

    /** Registers a new member on the stub; with isjoin the administrator lets it publish services and take orders. Returns its id. */
    public static String newMember(String name, boolean isjoin) {
        call("do=set_user_reg&username=" + name + "&password=pw&repassword=pw&email=" + name + "@example.com");
        String id = call("do=set_user_login&username=" + name + "&password=pw&token=0").replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        if (isjoin) {
            call("do=admin_set_isjoin&user_id=" + id + "&isjoin=1");
        }
        return id;
    }

    /** Keeps a signed-in member where LoginActivity keeps one. */
    public static void signIn(String id, boolean isjoin) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userId", Context.MODE_PRIVATE).edit().putString("id", id).commit();
        MainApplication.setSharedPreferences("isjoin", isjoin ? "1" : "0");
        EMClient.getInstance().login(id, "pw", new EMCallBack() {
            public void onSuccess() {}
            public void onError(int i, String s) {}
            public void onProgress(int i, String s) {}
        });
    }

    public static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000000;
    }

    /** Idles the main looper until the condition holds: AsyncTasks and OkHttp run on real threads. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    public static void waitForToast(final String text) {
        waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Holds the AsyncTasks started from now on, so that a screen can be left while its requests are out. */
    public static List<Runnable> hold() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the held tasks, and those their results start, in order; then tasks run as usual. */
    public static void release(List<Runnable> held) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < held.size(); i++) {
            held.get(i).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * Pulls a refresh layout with real touch events, dy > 0 down and dy < 0 up, after dragging its
     * list to that end.
     */
    public static void pull(ViewGroup layout, int dy) {
        for (int n = 0; n < 30 && layout.getChildAt(0).canScrollVertically(-dy); n++) {
            drag(layout, dy);
        }
        drag(layout, dy);
    }

    private static void drag(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = dy > 0 ? 5 : layout.getHeight() - 5;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        waitUntil(() -> true);
    }

    /** Starts the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
