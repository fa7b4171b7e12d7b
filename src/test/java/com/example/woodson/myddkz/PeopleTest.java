/*
 * Drives member-facing screens end to end under Robolectric: a member's profile with its need,
 * service and comment tabs, the profile's more menu (follow, comment, contact), comment deletion,
 * the follow and comments-on-me lists, the main screen's mine tab and profile editing. Each test
 * first seeds server data through Driver.call and Driver.newMember, signs a member in, builds the
 * activity, and then polls with Driver.waitUntil until the views reflect the server's answers. The
 * private helpers at the bottom find views by id or by simple class name, switch tabs, and wait
 * for list counts. Where a screen is torn down while a request is outstanding, the list from
 * Driver.hold is handed back to Driver.release after the teardown.
 */
package com.example.woodson.myddkz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.woodson.myddkz.Main.*;
import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.config.AppSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    @Test
    public void profileShowsMemberWithTheirNeedsAndServices() {
        // The member is created with the true flag and then gets 12 needs and one service, so the
        // need list needs a load-more to show all of them.
        String name = Driver.unique("pp"), id = Driver.newMember(name, true);
        for (int i = 0; i < 12; i++) {
            Driver.call("do=set_indent_info&user_id=" + id + "&content=fix&money=5&address=a&contact=1");
        }
        Driver.call("do=set_serve_info&user_id=" + id + "&name=n&serve_title=t&serve_content=c&serve_money=5&serve_time=1&contact=1&address=a");
        PersonActivity p = open(id);
        // The username arrives asynchronously, so the test polls for it before checking the other
        // header fields.
        Driver.waitUntil(() -> text(p.getWindow().getDecorView(), R.id.person_username).equals(name));
        // The phone field is expected to show the member's email, which get_user_info reports as
        // the name followed by "@example.com".
        assertEquals(name + "@example.com", text(p.getWindow().getDecorView(), R.id.person_phone));
        TabLayout tabs = p.findViewById(R.id.person_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("需求服务评价", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText());
        // Twelve needs with a first page of 10: a negative pull, which is an upward drag at the
        // list's end, loads the remaining 2, so the count goes from 10 to 12.
        Driver.pull((ViewGroup) needs(p, 10).getParent(), -300);
        needs(p, 12);
        tab(p, 1);
        // The 服务 tab holds exactly the one service seeded above.
        row(p.findViewById(R.id.person_rec), 1, 0).performClick();
        assertEquals(ServiceActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // Going to 评价 and back to 需求 is expected to reset the need list to its first page of 10.
        tab(p, 2);
        tab(p, 0);
        RecyclerView back = needs(p, 10);
        back.getChildAt(0).performClick();
        Intent need = shadowOf(p).getNextStartedActivity();
        assertEquals(NeedActivity.class.getName(), need.getComponent().getClassName());
        // The clicked row's need travels as a serializable "detail" extra holding the seeded
        // content.
        assertEquals("fix", ((needData) need.getSerializableExtra("detail")).getContent());
        Driver.pull((ViewGroup) back.getParent(), -300);
        needs(p, 12);
        // the 需求 page is torn down while its load-more is out
        List<Runnable> held = Driver.hold();
        // This load-more is started while requests are held, and both tab switches happen before
        // Driver.release lets it finish.
        Driver.pull((ViewGroup) back.getParent(), -300);
        tab(p, 1);
        tab(p, 2);
        Driver.release(held);
    }

    @Test
    public void menuFollowsUnfollowsCommentsAndOpensChat() {
        // The comment by "me" about "other" exists before the profile opens, so the 评价 tab starts
        // with one row.
        String me = Driver.newMember(Driver.unique("pm"), false), other = Driver.newMember(Driver.unique("po"), false);
        Driver.call("do=set_comment_info&user_id=" + other + "&write_user_id=" + me + "&content=earlier");
        Driver.signIn(me, false);
        PersonActivity p = open(other);
        // Row 0 of the menu reads 关注 while not following; after tapping it the same row reads
        // 取消关注, so each open of the menu reflects the current state.
        assertEquals("关注", menu(p, 0));
        Driver.waitForToast("关注成功");
        assertEquals("取消关注", menu(p, 0));
        Driver.waitForToast("取消关注成功");
        // After unfollowing, the server's own check is expected to report no attention between the
        // two members.
        assertEquals("{\"evi\":\"0\"}", Driver.call("do=jage_attention&user_id=" + me + "&other_id=" + other));
        ListView list = comments(p, 1);
        assertEquals("评价", menu(p, 1));
        // A comment made only of spaces counts as empty and is rejected with a toast.
        comment("  ");
        Driver.waitForToast("您的评论为空");
        menu(p, 1);
        comment("well done");
        Driver.waitForToast("发送成功");
        // A successful comment is expected to send a "refresh" broadcast to the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "refresh".equals(i.getAction())));
        Driver.waitUntil(() -> list.getCount() == 2);
        // a comment sent while the 评价 page is torn down shows when it comes back
        tab(p, 1);
        tab(p, 0);
        menu(p, 1);
        List<Runnable> held = Driver.hold();
        comment("again");
        Driver.release(held);
        // comments() reopens 评价, which must now show the earlier comment and the two sent here.
        comments(p, 3);
        assertEquals("联系", menu(p, 2));
        Intent chat = shadowOf(p).getNextStartedActivity();
        assertEquals(TellActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the profile's member id as its "userId" extra.
        assertEquals(other, chat.getStringExtra("userId"));
    }

    @Test
    public void memberDeletesCommentsAboutThemAndPullsForNewOnes() {
        String me = Driver.newMember(Driver.unique("pd"), false), writer = Driver.newMember(Driver.unique("pw"), false);
        Driver.call("do=set_comment_info&user_id=" + me + "&write_user_id=" + writer + "&content=first");
        Driver.signIn(me, false);
        ListView list = comments(open(me), 1);
        Driver.call("do=set_comment_info&user_id=" + me + "&write_user_id=" + writer + "&content=second");
        // A positive pull is a downward drag that refreshes, picking up the comment added after
        // the list loaded.
        Driver.pull((ViewGroup) list.getParent(), 300);
        Driver.waitUntil(() -> list.getCount() == 2 && list.getChildCount() == 2);
        // Row 0 is expected to be the newer comment, since deleting it leaves "first".
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowAlertDialog pop = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("删除", pop.getItems()[0]);
        pop.clickOnItem(0);
        Driver.waitUntil(() -> list.getCount() == 1);
        assertEquals("first", text(list.getAdapter().getView(0, null, list), R.id.content));
        // Splitting the raw reply on the quoted "content" key gives one more piece than there are
        // comments, so one remaining comment gives 2 pieces and a result of 1.
        assertEquals(1, Driver.call("do=get_comment_info&user_id=" + me).split("\"content\"").length - 1);
    }

    @Test
    public void onlyTheMemberACommentIsAboutGetsTheDeleteMenu() {
        String about = Driver.newMember(Driver.unique("pa"), false), viewer = Driver.newMember(Driver.unique("pv"), false);
        Driver.call("do=set_comment_info&user_id=" + about + "&write_user_id=" + viewer + "&content=hi");
        Driver.signIn(viewer, false);
        ListView list = comments(open(about), 1);
        Driver.waitUntil(() -> list.getChildCount() == 1);
        // The viewer wrote this comment but it is about another member, so the click must not
        // offer deletion.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // An always-true condition still passes through Driver.waitUntil before the dialog check.
        Driver.waitUntil(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void followListShowsFollowedMembersRefreshesAndOpensProfiles() {
        String me = Driver.newMember(Driver.unique("pf"), false), first = Driver.unique("pg"), second = Driver.unique("ph");
        String firstId = Driver.newMember(first, false), secondId = Driver.newMember(second, false);
        Driver.call("do=set_attention&user_id=" + me + "&other_id=" + firstId);
        Driver.signIn(me, false);
        // setup() runs the activity through create, start and resume, so the first load starts
        // here.
        MineFollow f = Robolectric.buildActivity(MineFollow.class).setup().get();
        RecyclerView rec = f.findViewById(R.id.mine_follow);
        assertEquals(first, text(row(rec, 1, 0), R.id.username));
        Driver.call("do=set_attention&user_id=" + me + "&other_id=" + secondId);
        // The second follow is added on the server after the list loaded and only appears after
        // the pull on R.id.twk.
        Driver.pull((ViewGroup) f.findViewById(R.id.twk), 300);
        // Row 0 is expected to be the newer follow once the list holds 2.
        assertEquals(second, text(row(rec, 2, 0), R.id.username));
        row(rec, 2, 0).performClick();
        Intent profile = shadowOf(f).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen takes the member id as its "id" extra.
        assertEquals(secondId, profile.getStringExtra("id"));
    }

    @Test
    public void commentsOnMeShowWriterContentAndTime() {
        String me = Driver.newMember(Driver.unique("pc"), false), writer = Driver.unique("pw");
        Driver.call("do=set_comment_info&user_id=" + me + "&write_user_id=" + Driver.newMember(writer, false) + "&content=kind");
        Driver.signIn(me, false);
        View r = row(Robolectric.buildActivity(MineComment.class).setup().get().findViewById(R.id.recv), 1, 0);
        assertEquals(writer, text(r, R.id.username));
        assertEquals("kind", text(r, R.id.content));
        // The time is expected in year-month-day hour:minute form with zero-padded fields, for
        // example 2020-01-05 09:07.
        assertTrue(text(r, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void mineTabShowsMeAndOpensItsScreens() {
        String name = Driver.unique("pt"), me = Driver.newMember(name, false);
        Driver.signIn(me, false);
        // mineTab waits until the tab shows the signed-in name, and the name is then also expected
        // in the "userInfo" preferences.
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class).setup(), name).get();
        assertEquals(name, AppSPUtils.getValueFromPrefrences("username", "", "userInfo"));
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so both
        // need the same length and order.
        int[] rows = {R.id.mine_send, R.id.mine_get, R.id.my_comment, R.id.follow, R.id.set, R.id.mine_head};
        Class<?>[] screens = {MineSend.class, MineGet.class, MineComment.class, MineFollow.class, MineSet.class, UpdatePersonActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the screen opened by its own click.
            Intent in = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), in.getComponent().getClassName());
        }
        // left before its request returns
        List<Runnable> held = Driver.hold();
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        // The fifth FixedBottomNavigationTab is the mine tab, as in mineTab; its request is held
        // so the activity can be destroyed before the answer arrives.
        all(left.get().findViewById(R.id.navigation), "FixedBottomNavigationTab", new ArrayList<>()).get(4).performClick();
        Driver.waitUntil(() -> true);
        left.pause().stop().destroy();
        Driver.release(held);
    }

    @Test
    public void editingMyProfileUploadsHeadAndNameAndMineTabShowsThem() throws Exception {
        String name = Driver.unique("pe"), me = Driver.newMember(name, false), renamed = Driver.unique("pr");
        Driver.signIn(me, false);
        ActivityController<MainActivity> main = mineTab(Robolectric.buildActivity(MainActivity.class).setup(), name);
        main.get().findViewById(R.id.mine_head).performClick();
        // Driver.next gives the activity that the click started.
        UpdatePersonActivity u = Driver.next(main.get());
        EditText username = u.findViewById(R.id.update_username);
        assertEquals(name, username.getText().toString());
        u.findViewById(R.id.update_head).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Arbitrary bytes that the picked image resolves to; the test later downloads the uploaded
        // head and compares it with them.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri uri = Uri.parse("content://com.example.pictures/head/7");
        // The content resolver is told to serve these bytes for the picked uri, so the upload
        // reads them.
        shadowOf(u.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        // The picker result is delivered to the same intent that was started.
        shadowOf(u).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        username.setText(renamed);
        u.findViewById(R.id.update_save).performClick();
        // The screen finishes only after a successful save, so the stored values below are read
        // after that.
        Driver.waitUntil(u::isFinishing);
        String img = AppSPUtils.getValueFromPrefrences("img", "", "userInfo");
        assertEquals(renamed, AppSPUtils.getValueFromPrefrences("username", "", "userInfo"));
        // The stored record must carry the new name, the unchanged email and the same image URL
        // the app saved in preferences.
        assertTrue(Driver.call("do=get_user_info&id=" + me).endsWith("\"username\":\"" + renamed + "\",\"email\":\"" + name + "@example.com\",\"img\":\"" + img + "\"}]"));
        // Downloading the stored URL must give back the exact bytes that were picked.
        assertArrayEquals(png, new URL(img).openStream().readAllBytes());
        // Pausing and resuming the main activity is expected to make the mine tab show the new
        // name.
        main.pause().resume();
        Driver.waitUntil(() -> mineName(main.get()).equals(renamed));
    }

    private static PersonActivity open(String id) {
        // The profile to show is passed as the "id" extra.
        return Robolectric.buildActivity(PersonActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    private static ActivityController<MainActivity> mineTab(ActivityController<MainActivity> main, String name) {
        // Index 4 is the fifth tab found in depth-first order among the navigation bar's views.
        List<View> tabs = all(main.get().findViewById(R.id.navigation), "FixedBottomNavigationTab", new ArrayList<>());
        tabs.get(4).performClick();
        // Returns only once the tab shows the given name, so callers can rely on the loaded
        // header.
        Driver.waitUntil(() -> mineName(main.get()).equals(name));
        return main;
    }

    private static String mineName(Activity main) {
        // The username shown next to the head image is read from the head view's parent.
        return text((View) main.findViewById(R.id.mine_head).getParent(), R.id.username);
    }

    private static List<View> all(View v, String cls, List<View> out) {
        // Only an exact simple class name matches, so subclasses of the given class are not
        // collected.
        if (v.getClass().getSimpleName().equals(cls)) out.add(v);
        // Depth-first, parent before children, so get(0) on the result is the first match in
        // layout order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), cls, out);
        return out;
    }

    private static String text(View root, int id) {
        // Throws if the id is absent or its view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tab(PersonActivity p, int i) {
        ((ViewGroup) ((TabLayout) p.findViewById(R.id.person_tabs)).getChildAt(0)).getChildAt(i).performClick();
        Driver.waitUntil(() -> true);
    }

    /** Waits for the list to hold count rows and returns the laid-out row at position. */
    private static View row(RecyclerView rec, int count, int position) {
        // Both counts must match, so every row is laid out and position must be below count.
        Driver.waitUntil(() -> rec.getAdapter().getItemCount() == count && rec.getChildCount() == count);
        return rec.getChildAt(position);
    }

    /** Waits for the 需求 tab's list to hold count needs and returns it. */
    private static RecyclerView needs(PersonActivity p, int count) {
        RecyclerView rec = p.findViewById(R.id.person_need_rec);
        // Unlike row(), only one laid-out child is required here, since the list may hold more
        // needs than are laid out.
        Driver.waitUntil(() -> rec.getAdapter().getItemCount() == count && rec.getChildCount() > 0);
        return rec;
    }

    /** Opens the 评价 tab and waits for its list to hold count comments. */
    private static ListView comments(PersonActivity p, int count) {
        tab(p, 2);
        ListView list = p.findViewById(R.id.comment);
        Driver.waitUntil(() -> list.getCount() == count);
        return list;
    }

    /** Taps the more icon, then the menu row at position once the server's answer built the menu; returns its text. */
    private static String menu(PersonActivity p, int position) {
        // The popup seen before the click is kept so the wait can tell that a new one was built,
        // which also works when the same menu is opened again.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.findViewById(R.id.more).performClick();
        Driver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View row = ((ViewGroup) w.getContentView()).getChildAt(position);
        // The row's label is its first TextView in depth-first order.
        String text = ((TextView) all(row, "TextView", new ArrayList<>()).get(0)).getText().toString();
        row.performClick();
        // Every tapped row is expected to close the popup.
        assertFalse(w.isShowing());
        return text;
    }

    private static void comment(String text) {
        // The dialog from the latest menu tap is reused; its first EditText takes the text and the
        // positive button sends it.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) all(d.getWindow().getDecorView(), "EditText", new ArrayList<>()).get(0)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

}
