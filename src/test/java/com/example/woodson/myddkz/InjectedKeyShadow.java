/*
 * Redirects injected input on API 34 and later, so an injected KeyEvent reaches the resumed
 * activity through a post to the main looper. Every other kind of event is ignored.
 */
package com.example.woodson.myddkz;

import android.app.Activity;
import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

import java.util.Collection;

/**
 * common.Back() injects KEYCODE_BACK through Instrumentation, which Robolectric drops. As on a
 * device, this hands an injected key to the resumed activity on the main thread.
 */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false, minSdk = 34)
public class InjectedKeyShadow extends ShadowInputManagerGlobal {
    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode) {
        if (event instanceof KeyEvent) {
            final KeyEvent key = (KeyEvent) event;
            // Posting defers delivery, so the key reaches the activity only once the test idles
            // the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                Collection<Activity> resumed =
                        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
                // With no resumed activity the key is dropped; with several, the first one in the
                // collection's iteration order gets it.
                if (!resumed.isEmpty()) {
                    resumed.iterator().next().dispatchKeyEvent(key);
                }
            });
        }
        // Reports success for every event, whether it was delivered or not.
        return true;
    }
}
