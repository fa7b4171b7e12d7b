/*
 * Robolectric tests of MainActivity's bottom navigation and its publish dialog. Each test
 * registers and signs in a fresh member, and isjoin decides whether that member may publish
 * services. Tabs are driven by clicking children of the bottom bar's item container. Dialog
 * animations are stepped by pausing the Choreographer and advancing the main looper in 10 ms
 * steps, so panel positions can be sampled over time.
 */
package com.example.woodson.myddkz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.woodson.myddkz.Fragment.MineFragment;
import com.example.woodson.myddkz.Fragment.NeedFragment;
import com.example.woodson.myddkz.Fragment.ServiceFragment;
import com.example.woodson.myddkz.Main.AddNeedActivity;
import com.example.woodson.myddkz.Main.AddServiceActivity;
import com.example.woodson.myddkz.Main.MainActivity;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static MainActivity start(boolean isjoin) {
        return controller(isjoin).get();
    }

    private static ActivityController<MainActivity> controller(boolean isjoin) {
        // The same isjoin flag is given to the server registration and to the local sign-in, so
        // both agree on whether the member may publish.
        Driver.signIn(Driver.newMember(Driver.unique("main"), isjoin), isjoin);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void tap(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container)).getChildAt(position).performClick();
        // Idling runs the fragment transaction that the click posts, so the next lookup sees the
        // new tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 发布; animation frames then wait for the clock. */
    private static Dialog publish(MainActivity main) {
        // While the Choreographer is paused, frames run only when the looper clock moves, so the
        // panels stay still until advance is called.
        ShadowChoreographer.setPaused(true);
        tap(main, 2);
        return ShadowDialog.getLatestDialog();
    }

    /** A paused Choreographer draws one frame per step. */
    private static void advance(long ms) {
        // One frame per 10 ms step. For example, 1000 ms gives 100 steps, and 15 ms rounds up to 2
        // steps, or 20 ms.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The one fragment shown in the content area. */
    private static Fragment shown(MainActivity main) {
        // Checks that exactly one fragment is not hidden. If there is none, shown stays null and
        // the isShown check fails.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull(shown);
                shown = f;
            }
        }
        assertTrue(shown.getView().isShown());
        return shown;
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_text_view)).getText().toString();
    }

    @Test
    public void eachTabShowsItsFragmentUnderItsTitleAndKeepsIt() {
        ActivityController<MainActivity> controller = controller(false);
        MainActivity main = controller.get();
        assertTrue(shown(main) instanceof NeedFragment);
        String[] titles = {"需求", "服务", "发布", "消息", "我的"};
        Class<?>[] kinds = {NeedFragment.class, ServiceFragment.class, null, EaseConversationListFragment.class, MineFragment.class};
        // Positions 1 and 3 are visited twice to check that fragments are reused. Position 2 is
        // skipped because it opens the publish dialog instead of a fragment, which is why its kind
        // is null.
        for (int position : new int[]{1, 3, 4, 0, 1, 3}) {
            tap(main, position);
            assertEquals(titles[position], title(main));
            assertTrue(kinds[position].isInstance(shown(main)));
        }
        // Need, service, messages and mine were each created once, even though tabs were tapped
        // again.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        // recreated, as on rotation: the need tab alone, as at a start
        main = controller.recreate().get();
        assertEquals("需求", title(main));
        assertTrue(shown(main) instanceof NeedFragment);
        assertEquals(0, ((BottomNavigationBar) main.findViewById(R.id.navigation)).getCurrentSelectedPosition());
        controller.pause().stop().destroy();
        // Once destroyed, the activity must have no addNeed or addService receivers left
        // registered.
        assertFalse(shadowOf(main.getApplication()).hasReceiverForIntent(new Intent("addNeed")));
        assertFalse(shadowOf(main.getApplication()).hasReceiverForIntent(new Intent("addService")));
    }

    @Test
    public void publishPanelsRiseOneAfterAnotherOvershootAndSettle() {
        MainActivity main = start(false);
        Dialog dialog = publish(main);
        assertTrue(dialog.isShowing());
        View[] panels = {dialog.findViewById(R.id.service_linear), dialog.findViewById(R.id.skill_linear), dialog.findViewById(R.id.add_close_linear)};
        int[] rose = new int[3];
        float[] highest = new float[3];
        // Samples every 10 ms up to 1200 ms. rose keeps the first time each panel became visible,
        // and highest keeps its lowest translationY; since it starts at 0, only upward positions
        // count.
        for (int t = 10; t <= 1200; t += 10) {
            for (int i = 0; i < 3; i++) {
                if (rose[i] == 0 && panels[i].getVisibility() == View.VISIBLE) {
                    rose[i] = t;
                }
                highest[i] = Math.min(highest[i], panels[i].getTranslationY());
            }
            advance(10);
        }
        // The panels must become visible in order: service first, then skill, then close.
        assertTrue(rose[0] > 0 && rose[0] < rose[1] && rose[1] < rose[2]);
        for (int i = 0; i < 3; i++) {
            // Each panel overshoots more than 5 px above its rest position and then settles back
            // to 0.
            assertTrue(highest[i] < -5);
            assertEquals(0f, panels[i].getTranslationY(), 0.01f);
        }
    }

    @Test
    public void publishDialogNeedButtonCloseButtonAndReopening() {
        MainActivity main = start(false);
        // The service tab is chosen first so the test can check that closing the dialog leaves
        // that tab selected.
        tap(main, 1);
        Dialog dialog = publish(main);
        advance(1000);
        View close = dialog.findViewById(R.id.add_close_linear);
        dialog.findViewById(R.id.add_close).performClick();
        advance(300);
        // After 300 ms the dialog is still showing while the close panel slides down.
        assertTrue(dialog.isShowing() && close.getTranslationY() > 0);
        advance(700);
        assertFalse(dialog.isShowing());
        // After 1000 ms in total the dialog is gone and the close panel rests 1000 px down.
        assertEquals(1000f, close.getTranslationY(), 0.01f);
        assertEquals(1, ((BottomNavigationBar) main.findViewById(R.id.navigation)).getCurrentSelectedPosition());
        assertEquals("服务", title(main));
        assertTrue(shown(main) instanceof ServiceFragment);

        dialog = publish(main);
        dialog.findViewById(R.id.add_service).performClick();
        // The add_service view opens AddNeedActivity and dismisses the dialog.
        assertEquals(AddNeedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        tap(main, 2);
        // Tapping position 2 again shows a new dialog, not the dismissed one.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serviceButtonOpensAddServiceOnlyForMembersWhoMayPublish() {
        MainActivity main = start(false);
        Dialog dialog = publish(main);
        dialog.findViewById(R.id.add_skill).performClick();
        // The refusal is awaited as a toast because Driver runs requests on real threads; the
        // dialog stays open and nothing is started.
        Driver.waitForToast("权限不足，无法发布服务");
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main = start(true);
        dialog = publish(main);
        dialog.findViewById(R.id.add_skill).performClick();
        assertEquals(AddServiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
