/*
 * Robolectric tests of the chat screens. Each test injects a message through the EMClient chat
 * manager, then checks the badge on the bottom-bar tab at position 3, the conversation list that
 * tapping that tab shows, and TellActivity's conversation view. The view tree is searched by text
 * prefix, and the main looper is idled so posted UI work has run before each assertion.
 */
package com.example.woodson.myddkz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.woodson.myddkz.Main.MainActivity;
import com.example.woodson.myddkz.Main.TellActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * JUnit builds a new instance for each test, so each test gets two newly registered members,
     * and Driver.unique adds a nanoTime-based suffix to keep the names apart.
     */
    private final String me = Driver.newMember(Driver.unique("chatme"), false);
    private final String other = Driver.newMember(Driver.unique("chatto"), false);

    /** A text from {@code from} arrives for the signed-in member {@code to}. */
    private static void arrive(String from, String to, String text) {
        // The message is created while from is signed in and sent only after to has signed in, so
        // to is still the signed-in member when the caller continues.
        Driver.signIn(from, false);
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        Driver.signIn(to, false);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Advancing the main looper's clock by one second also runs delayed UI work that the
        // arrival schedules, such as the badge update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first view of the type under root whose text starts with the prefix (any, if null). */
    private static View find(View root, String prefix, Class<?> type) {
        // A non-null prefix casts the match to TextView, so it needs a TextView type; the search
        // is depth-first in child order and returns null when nothing matches.
        if (type.isInstance(root) && (prefix == null || ((TextView) root).getText().toString().startsWith(prefix))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), prefix, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View badge(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The badge sits inside the item at position 3, the same tab that messagesTab taps to show
        // the conversation list.
        return tab(main, 3).findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge);
    }

    private static View tab(MainActivity main, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container)).getChildAt(position);
    }

    private static View messagesTab(MainActivity main) {
        tab(main, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.content);
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent assertTalksTo(Activity from, String id) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TellActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("userId"));
        return intent;
    }

    @Test
    public void messagesTabListsConversationsAndTappingOneOpensItAndHidesTheBadge() {
        Driver.signIn(me, false);
        MainActivity main = main();
        arrive(other, me, "hello");
        assertEquals(View.VISIBLE, badge(main).getVisibility());
        // A conversation row's text starts with the peer's id, a newline, and then the latest
        // message.
        find(messagesTab(main), other + "\nhello", TextView.class).performClick();
        assertEquals(View.GONE, badge(main).getVisibility());
        // The default of 0 makes a missing chatType extra fail this check instead of passing by
        // chance.
        assertEquals(1, assertTalksTo(main, other).getIntExtra("chatType", 0));
    }

    @Test
    public void onlyAMessageForTheSignedInMemberShowsTheBadge() {
        Driver.signIn(me, false);
        MainActivity main = main();
        assertEquals(View.GONE, badge(main).getVisibility());
        arrive(other, me, "for me");
        assertEquals(View.VISIBLE, badge(main).getVisibility());
    }

    @Test
    public void chatScreenShowsTheConversationAndSendsToTheMember() {
        // arrive leaves me signed in, and this test relies on that instead of calling signIn.
        arrive(other, me, "earlier");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TellActivity.class)
                .putExtra("chatType", 1).putExtra("userId", other);
        TellActivity tell = Robolectric.buildActivity(TellActivity.class, intent).setup().get();
        View screen = tell.findViewById(R.id.container);
        assertNotNull(find(screen, other, TextView.class));
        // Earlier messages are shown as the sender id, a colon, a space and then the text.
        assertNotNull(find(screen, other + ": earlier", TextView.class));
        ((EditText) find(screen, null, EditText.class)).setText("reply");
        find(screen, "发送", TextView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(screen, me + ": reply", TextView.class));
        // A new MainActivity's conversation list has to show the sent reply as the latest message
        // with other.
        assertNotNull(find(messagesTab(main()), other + "\nreply", TextView.class));
    }
}
