package com.example.woodson.myddkz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.woodson.myddkz.Main.MainActivity;
import com.example.woodson.myddkz.Main.MineSend;
import com.example.woodson.myddkz.Main.NeedActivity;
import com.example.woodson.myddkz.Main.PersonActivity;
import com.example.woodson.myddkz.Main.ServiceActivity;
import com.example.woodson.myddkz.Main.TellActivity;
import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.bean.serviceData;
import com.example.woodson.myddkz.utils.webServiceOkHttp;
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
    private final String me = Driver.newMember(Driver.unique("chatme"), false);
    private final String other = Driver.newMember(Driver.unique("chatto"), false);

    /** A text from {@code from} arrives for the signed-in member {@code to}. */
    private static void arrive(String from, String to, String text) {
        Driver.signIn(from, false);
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        Driver.signIn(to, false);
        EMClient.getInstance().chatManager().sendMessage(message);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first view of the type under root whose text starts with the prefix (any, if null). */
    private static View find(View root, String prefix, Class<?> type) {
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
        find(messagesTab(main), other + "\nhello", TextView.class).performClick();
        assertEquals(View.GONE, badge(main).getVisibility());
        assertEquals(1, assertTalksTo(main, other).getIntExtra("chatType", 0));
    }

    @Test
    public void onlyAMessageForTheSignedInMemberShowsTheBadge() {
        Driver.signIn(me, false);
        MainActivity main = main();
        assertEquals(View.GONE, badge(main).getVisibility());
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("not for me", other));
        assertEquals(View.GONE, badge(main).getVisibility());
        arrive(other, me, "for me");
        assertEquals(View.VISIBLE, badge(main).getVisibility());
    }

    @Test
    public void chatScreenShowsTheConversationAndSendsToTheMember() {
        arrive(other, me, "earlier");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TellActivity.class)
                .putExtra("chatType", 1).putExtra("userId", other);
        TellActivity tell = Robolectric.buildActivity(TellActivity.class, intent).setup().get();
        View screen = tell.findViewById(R.id.container);
        assertNotNull(find(screen, other, TextView.class));
        assertNotNull(find(screen, other + ": earlier", TextView.class));
        ((EditText) find(screen, null, EditText.class)).setText("reply");
        find(screen, "发送", TextView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(screen, me + ": reply", TextView.class));
        assertNotNull(find(messagesTab(main()), other + "\nreply", TextView.class));
    }

    @Test
    public void eachMemberListsOnlyTheirOwnConversationsUnderTheOtherMember() {
        Driver.signIn(me, false);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("private", other));
        Driver.signIn(Driver.newMember(Driver.unique("chat3"), false), false);
        assertNull(find(messagesTab(main()), other + "\nprivate", TextView.class));
        Driver.signIn(other, false);
        assertNotNull(find(messagesTab(main()), me + "\nprivate", TextView.class));
    }

    @Test
    public void everyWayIntoTheChatReachesTheRightMember() {
        Driver.signIn(me, true);
        String taker = Driver.newMember(Driver.unique("taker"), true);
        for (String poster : new String[]{other, me}) {
            Driver.call("do=set_indent_info&content=c&money=1&address=a&contact=1&user_id=" + poster);
        }
        Driver.call("do=set_serve_info&name=n&serve_title=t&serve_content=c&serve_money=1&serve_time=t&contact=1&address=a&user_id=" + other);
        String mine = Driver.call("do=get_add_indent_info&user_id=" + me).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        Driver.call("do=set_indent_received&indent_id=" + mine + "&user_id=" + taker);

        Intent intent = new Intent().putExtra("detail", webServiceOkHttp.getData("do=get_add_indent_info&user_id=" + other, needData.class).get(0));
        NeedActivity need = Robolectric.buildActivity(NeedActivity.class, intent).setup().get();
        need.findViewById(R.id.need_talk_btn).performClick();
        assertTalksTo(need, other);

        intent = new Intent().putExtra("data", webServiceOkHttp.getData("do=get_user_serve_info&user_id=" + other, serviceData.class).get(0));
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        service.findViewById(R.id.service_need_btn).performClick();
        assertTalksTo(service, other);

        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, new Intent().putExtra("id", other)).setup().get();
        person.findViewById(R.id.more).performClick();
        Driver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ((View) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "联系", TextView.class).getParent()).performClick();
        assertTalksTo(person, other);

        MineSend send = Robolectric.buildActivity(MineSend.class).setup().get();
        final RecyclerView list = send.findViewById(R.id.mine_need_fragment_list);
        Driver.waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.lianxijiedanren).performClick();
        assertTalksTo(send, taker);
    }
}
