/*
 * Covers service screens end to end under Robolectric: the main screen's service list with paging
 * and reloads, search by typing or by shortcut labels, a service's detail page with comments,
 * publishing a service and managing one's own services. Each test seeds services through the
 * server API, then checks the rows by flattening each row's TextView texts into one "|"-joined
 * string. Expected values such as page sizes and ordering are read back from the same API the app
 * calls, and Driver.waitUntil polls until the list counts match. started() checks and consumes the
 * next started intent, so each navigation check sees only its own click.
 */
package com.example.woodson.myddkz;

import static com.example.woodson.myddkz.Driver.call;
import static com.example.woodson.myddkz.Driver.unique;
import static com.example.woodson.myddkz.Driver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.woodson.myddkz.Main.AddServiceActivity;
import com.example.woodson.myddkz.Main.MainActivity;
import com.example.woodson.myddkz.Main.MineSend;
import com.example.woodson.myddkz.Main.PersonActivity;
import com.example.woodson.myddkz.Main.SearchActivity;
import com.example.woodson.myddkz.Main.ServiceActivity;
import com.example.woodson.myddkz.Main.TellActivity;
import com.example.woodson.myddkz.bean.serviceData;
import com.example.woodson.myddkz.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private static void addService(String uid, String name, String title) {
        // Every field apart from the title is derived from name: with name "x" the content is "cx"
        // and the address "ax", while money, time and contact are fixed.
        call("do=set_serve_info&user_id=" + uid + "&name=" + name + "&serve_title=" + title
                + "&serve_content=c" + name + "&serve_money=30&serve_time=noon&contact=13812345678&address=a" + name);
    }

    private static List<serviceData> services(String query) {
        // Parses the server's JSON reply into serviceData objects with the app's own JsonUtil.
        return JsonUtil.stringToList(call(query), serviceData.class);
    }

    private static String texts(View v) {
        // Each TextView's text is followed by "|", walking parent before children, so a row with
        // title "T" and money "30元" starts "T|30元|".
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static int count(RecyclerView rv) {
        // Counts the adapter's items, not the laid-out children.
        return rv.getAdapter().getItemCount();
    }

    private static Intent started(android.app.Activity a, Class<?> cls) {
        // The intent is removed from the queue, so a second call sees the next started activity.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void serviceListShowsPagesPullsReloadsAndOpens() {
        // The 11 services below leave at least one for the second page.
        String uid = Driver.newMember(unique("sl"), true);
        for (int i = 0; i < 11; i++) {
            addService(uid, unique("sl"), "代拿快递");
        }
        Driver.signIn(uid, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(1);
        // Idling the main looper runs the work posted by the tab switch.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView rv = main.findViewById(R.id.main_service_rec);
        serviceData first = services("do=get_all_serve_info&page=1").get(0);
        // The second page's size is read from the server rather than assumed, and the list must
        // grow by exactly that much.
        final int page2 = services("do=get_all_serve_info&page=2").size();
        waitUntil(() -> count(rv) == 10 && rv.getChildCount() > 0);
        // A row reads title, money with 元, username, content and address, in that order.
        assertEquals(first.getServe_title() + "|" + first.getServe_money() + "元|" + first.getUsername() + "|"
                + first.getServe_content() + "|" + first.getAddress() + "|", texts(rv.getChildAt(0)));
        ViewGroup fresh = main.findViewById(R.id.service_fresh);
        rv.scrollToPosition(9);
        // Reaching the bottom comes before the upward pull, so that the pull triggers a load-more.
        waitUntil(() -> !rv.canScrollVertically(1));
        Driver.pull(fresh, -300);
        waitUntil(() -> count(rv) == 10 + page2);
        // after a load-more, "addService" replaces the list with page 1
        main.sendBroadcast(new Intent("addService"));
        waitUntil(() -> count(rv) == 10);
        Driver.pull(fresh, -300);
        waitUntil(() -> count(rv) == 10 + page2);
        // Back at the top, a downward pull refreshes the list to its first page of 10.
        rv.scrollToPosition(0);
        waitUntil(() -> !rv.canScrollVertically(-1));
        Driver.pull(fresh, 300);
        waitUntil(() -> count(rv) == 10 && rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        // The opened detail screen must receive the first row's service as its "data" extra.
        assertEquals(first.getId(), ((serviceData) started(main, ServiceActivity.class).getSerializableExtra("data")).getId());
        main.findViewById(R.id.goto_search).performClick();
        started(main, SearchActivity.class);
    }

    @Test
    public void searchTypesShortcutsClearsAndOpens() {
        String uid = Driver.newMember(unique("se"), true), name = unique("se");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final EditText box = search.findViewById(R.id.searchview_edit);
        final RecyclerView rv = search.findViewById(R.id.search_rev);
        // The shortcut labels' own texts become the five titles, all under one name.
        int[] labels = {R.id.find_daida, R.id.find_study, R.id.find_kuaidi, R.id.find_waimai, R.id.find_other};
        for (int id : labels) {
            addService(uid, name, ((TextView) search.findViewById(id)).getText().toString());
        }
        box.setText(name);
        // Typing the shared name matches all five services.
        waitUntil(() -> count(rv) == 5 && rv.getChildCount() > 0);
        // The newest service, titled by the last label, is expected first.
        assertTrue(texts(rv.getChildAt(0)).startsWith("其他|30元|"));
        for (int id : labels) {
            box.setText("");
            // Clearing the box must empty the list at once, without waiting.
            assertEquals(0, count(rv));
            TextView label = search.findViewById(id);
            label.performClick();
            // Tapping a label copies its text into the box, which runs a search for it.
            assertEquals(label.getText().toString(), box.getText().toString());
            final int n = services("do=get_search_info&content=" + label.getText()).size();
            waitUntil(() -> count(rv) == n);
        }
        // After the loop the last search is for the last label, so row 0 carries that title.
        rv.getChildAt(0).performClick();
        assertEquals("其他", ((serviceData) started(search, ServiceActivity.class).getSerializableExtra("data")).getServe_title());
    }

    @Test
    public void serviceDetailShowsHeaderCommentsAndPostsAndDeletes() {
        String ownerName = unique("ow"), owner = Driver.newMember(ownerName, true), name = unique("de");
        String me = Driver.newMember(unique("me"), false);
        addService(owner, name, "学习辅导");
        // The search by the unique name yields the service just added, including its server id.
        serviceData d = services("do=get_search_info&content=" + name).get(0);
        call("do=set_serve_comment&serve_id=" + d.getId() + "&user_id=" + owner + "&content=hello");
        Driver.signIn(me, false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class).putExtra("data", d);
        ServiceActivity a = Robolectric.buildActivity(ServiceActivity.class, open).setup().get();
        assertEquals(name, ((TextView) a.findViewById(R.id.title)).getText().toString());
        final ListView list = a.findViewById(R.id.service_comment_list);
        // Item 0 is the header built from the service, so one comment makes a count of 2.
        waitUntil(() -> list.getCount() == 2);
        View header = list.getAdapter().getView(0, null, list);
        // The header reads owner name, title, money with 元, time, address, contact and content, in
        // that order.
        assertEquals(ownerName + "|学习辅导|30元|noon|a" + name + "|13812345678|c" + name + "|", texts(header));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).startsWith(ownerName + "|"));

        a.findViewById(R.id.send_comment).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_comment_linear).getVisibility());
        // Sending with an empty box only shows a toast.
        a.findViewById(R.id.need_send_btn).performClick();
        assertEquals("请填写留言内容", ShadowToast.getTextOfLatestToast());
        EditText edit = a.findViewById(R.id.need_liuyan_edit);
        // The space and ampersand check that the content reaches the server whole.
        edit.setText("a b&c");
        a.findViewById(R.id.need_send_btn).performClick();
        Driver.waitForToast("发表成功");
        assertEquals("", edit.getText().toString());
        // The new comment is expected at position 1, directly under the header.
        waitUntil(() -> list.getCount() == 3);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).endsWith("|a b&c|"));
        Dialog before = ShadowDialog.getLatestDialog();
        list.performItemClick(header, 0, 0);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // Neither the header nor the owner's comment opens a dialog for the signed-in member.
        assertSame(before, ShadowDialog.getLatestDialog());
        // The member's own comment offers 删除.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除", shadowOf(menu).getItems()[0].toString());
        shadowOf(menu).clickOnItem(0);
        Driver.waitForToast("删除成功");
        waitUntil(() -> list.getCount() == 2);

        header.findViewById(R.id.service_contact).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // The contact number from the header is offered to the dialer as a tel: uri.
        assertEquals(Intent.ACTION_DIAL + " tel:13812345678", dial.getAction() + " " + dial.getDataString());
        a.findViewById(R.id.service_need_btn).performClick();
        // Both the chat button and the head image target the service's owner.
        assertEquals(owner, started(a, TellActivity.class).getStringExtra("userId"));
        header.findViewById(R.id.head_view).performClick();
        assertEquals(owner, started(a, PersonActivity.class).getStringExtra("id"));
    }

    @Test
    public void memberWithIsjoinPublishesAService() {
        String uid = Driver.newMember(unique("pu"), true), name = unique("pu");
        Driver.signIn(uid, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(2);
        // Selecting the third tab is expected to show a dialog whose add_skill entry opens the
        // publish screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_skill).performClick();
        AddServiceActivity add = Driver.next(main);
        int[] ids = {R.id.add_service_name, R.id.add_service_title, R.id.add_service_content, R.id.add_service_money,
                R.id.add_service_time, R.id.contact_service_phone, R.id.add_service_site};
        // values is parallel to ids and in the same order as stored, so the final join compares
        // field by field.
        String[] values = {name, "代拿外卖", "C++ & 外卖 #1", "25", "午间", "1391234", "东门"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) add.findViewById(ids[i])).setText(values[i]);
        }
        add.findViewById(R.id.publish_service).performClick();
        // The seven-digit contact is rejected before anything is sent.
        assertEquals("电话格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.contact_service_phone)).setText(values[5] = "13912345678");
        // values[5] was replaced above, so the final comparison expects the corrected number.
        add.findViewById(R.id.publish_service).performClick();
        Driver.waitForToast("发布成功");
        assertTrue(add.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Publishing ends with the "addService" broadcast, the same action that reloads the main
        // service list.
        assertEquals("addService", sent.get(sent.size() - 1).getAction());
        // The first item of the member's first page is expected to be the service just published.
        serviceData s = services("do=get_user_serve_info&user_id=" + uid + "&page=1").get(0);
        String[] stored = {s.getName(), s.getServe_title(), s.getServe_content(), s.getServe_money(),
                s.getServe_time(), s.getContact(), s.getAddress()};
        assertEquals(String.join("|", values), String.join("|", stored));
    }

    @Test
    public void myServicesPagesPullsDeletesAndEdits() {
        String uid = Driver.newMember(unique("my"), true);
        // Titles t0 to t10 give 11 services, one more than a page.
        for (int i = 0; i < 11; i++) {
            addService(uid, unique("my"), "t" + i);
        }
        Driver.signIn(uid, true);
        MineSend send = Robolectric.buildActivity(MineSend.class).setup().get();
        ((TabLayout) send.findViewById(R.id.mine_send_tablayout)).getTabAt(1).select();
        final RecyclerView rv = send.findViewById(R.id.mine_service_rec);
        // The services tab shows a first page of 10.
        waitUntil(() -> count(rv) == 10 && rv.getChildCount() > 0);
        assertTrue(texts(rv.getChildAt(0)).startsWith("t9|30元|"));
        ViewGroup swipe = send.findViewById(R.id.swipe);
        rv.scrollToPosition(9);
        waitUntil(() -> !rv.canScrollVertically(1));
        // At the list's end an upward pull loads the eleventh service; a downward pull at the top
        // resets to 10.
        Driver.pull(swipe, -300);
        waitUntil(() -> count(rv) == 11);
        rv.scrollToPosition(0);
        waitUntil(() -> !rv.canScrollVertically(-1));
        Driver.pull(swipe, 300);
        waitUntil(() -> count(rv) == 10);

        rv.getChildAt(0).findViewById(R.id.edite_dismiss).performClick();
        Driver.waitForToast("删除成功");
        // After the delete the list is refilled to 10 with t10 at the top.
        waitUntil(() -> count(rv) == 10 && texts(rv.getChildAt(0)).startsWith("t10|"));
        // The server holds 10 of the member's services after the delete.
        assertEquals(10, services("do=get_user_serve_info&user_id=" + uid).size());

        rv.getChildAt(0).findViewById(R.id.edit_service).performClick();
        // Editing opens the publish screen filled with the row's values.
        AddServiceActivity edit = Driver.next(send);
        EditText title = edit.findViewById(R.id.add_service_title);
        assertEquals("t10", title.getText().toString());
        title.setText("t10 new");
        edit.findViewById(R.id.publish_service).performClick();
        Driver.waitForToast("修改成功");
        // Saving the edit changes the stored title of the member's first listed service.
        assertEquals("t10 new", services("do=get_user_serve_info&user_id=" + uid + "&page=1").get(0).getServe_title());
    }
}
