/*
 * Robolectric tests of the need screens: the need list in MainActivity, the detail and take flow
 * in NeedActivity, publishing and editing in AddNeedActivity, and the MineSend and MineGet lists.
 * Setup goes straight to the server through Driver.call, registering members and posting or taking
 * needs, and expected values are read back with the same queries. Requests run on real threads, so
 * each check that depends on a response waits with waitUntil or waitForToast. Location tests fake
 * a GPS fix and a geocoder answer through Robolectric shadows.
 */
package com.example.woodson.myddkz;

import static com.example.woodson.myddkz.Driver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.example.woodson.myddkz.Main.*;
import com.example.woodson.myddkz.bean.needData;
import com.example.woodson.myddkz.utils.JsonUtil;
import com.example.woodson.myddkz.utils.Location;
import com.example.woodson.myddkz.utils.webService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NeedsTest {
    final Application app = RuntimeEnvironment.getApplication();

    static void need(String uid, String content) {
        // The fixed money 5 and contact 13800000000 come back in later assertions, such as "5元"
        // and the dial URI.
        call("do=set_indent_info&user_id=" + uid + "&content=" + content + "&money=5&address=A&contact=13800000000&x=1&y=2");
    }

    static List<needData> list(String q) {
        // Reads the server's JSON directly, so expected values come from the same data the screens
        // load.
        return JsonUtil.stringToList(call(q), needData.class);
    }

    static View find(Object root, int id) {
        // Lets the helpers below take either an activity or a row view as the root.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    static void click(Object root, int id) {
        find(root, id).performClick();
    }

    static View row(RecyclerView rv, int pos) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only rows on screen can be read.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    boolean sent() {
        // Searches every broadcast sent so far, not only the most recent one.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "addNeed".equals(i.getAction()));
    }

    static Intent started(Object a) {
        return shadowOf((Activity) a).getNextStartedActivity();
    }

    static NeedActivity open(needData n) {
        // NeedActivity reads the need to show from the serializable "detail" extra.
        return Robolectric.buildActivity(NeedActivity.class, new Intent().putExtra("detail", n)).setup().get();
    }

    /** The device's fix (31.23, 121.47) and the geocoder's address for it. */
    void locate(Address a) {
        // Grants both location permissions and makes GPS enabled with a fresh last-known fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The geocoder returned by GeocodeSearch.geocoder answers reverse lookups with the given
        // address.
        shadowOf(GeocodeSearch.geocoder(app)).setFromLocation(Collections.singletonList(a));
    }

    static boolean logged(String tag, String msg) {
        // Needs an exact match of the whole message under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void needListPagesReloadsAndOpensANeed() {
        String me = newMember(unique("n"), false);
        // Eleven needs guarantee a second page, whose size is read from the server as p2.
        for (int i = 0; i < 11; i++) need(me, "c" + i);
        signIn(me, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup fresh = main.findViewById(R.id.need_fresh);
        RecyclerView rv = main.findViewById(R.id.main_need_rcv);
        List<needData> p1 = list("do=get_indent_info&page=1"), p2 = list("do=get_indent_info&page=2");
        waitUntil(() -> count(rv) == p1.size());
        needData top = p1.get(0);
        View r = row(rv, 0);
        // Times are stored in seconds and shown in milliseconds, so the expected value multiplies
        // by 1000 before formatting.
        assertEquals(top.getUsername() + top.getMoney() + "元" + top.getContent() + top.getAddress()
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(top.getTime()) * 1000),
                text(r, R.id.need_username) + text(r, R.id.need_money) + text(r, R.id.need_content) + text(r, R.id.need_adress) + text(r, R.id.sendtime));
        r.performClick();
        assertEquals(top.getId(), ((needData) started(main).getSerializableExtra("detail")).getId());
        // A negative dy drags upward, which loads the next page and adds p2 to the list; a
        // positive dy pulls down, which reloads from page 1.
        Driver.pull(fresh, -300);
        waitUntil(() -> count(rv) == p1.size() + p2.size());
        Driver.pull(fresh, 300);
        waitUntil(() -> count(rv) == p1.size());
        Driver.pull(fresh, -300);
        waitUntil(() -> count(rv) == p1.size() + p2.size());
        // An addNeed broadcast also resets the list to its first page.
        main.sendBroadcast(new Intent("addNeed"));
        waitUntil(() -> count(rv) == p1.size());
    }

    @Test
    public void takingANeed() {
        // Only the taker is registered with isjoin, so only the taker is allowed to take orders.
        String poster = newMember(unique("p"), false), taker = newMember(unique("t"), true);
        need(poster, "take");
        // get_add_indent_info lists the needs that a member has posted.
        needData n = list("do=get_add_indent_info&user_id=" + poster).get(0);
        signIn(taker, true);
        NeedActivity a = open(n);
        assertEquals(n.getUsername() + "5元take", text(a, R.id.need_xiangxi_username) + text(a, R.id.need_xiangxi_money) + text(a, R.id.need_content));
        click(a, R.id.need_contact);
        Intent i = started(a);
        assertEquals(Intent.ACTION_DIAL + " tel:13800000000", i.getAction() + " " + i.getData());
        click(a, R.id.need_talk_btn);
        assertEquals(poster, started(a).getStringExtra("userId"));
        click(a, R.id.need_xiangxi_head);
        i = started(a);
        assertEquals(PersonActivity.class.getName() + poster, i.getComponent().getClassName() + i.getStringExtra("id"));
        // A successful take shows a toast, finishes the screen and broadcasts addNeed so the lists
        // reload.
        click(a, R.id.need_need_btn);
        waitForToast("接单成功");
        assertTrue(a.isFinishing() && sent());
    }

    @Test
    public void takingRefusals() {
        String poster = newMember(unique("p"), false), taker = newMember(unique("t"), true), late = newMember(unique("l"), true);
        need(poster, "x");
        needData n = list("do=get_add_indent_info&user_id=" + poster).get(0);
        // Another member takes the need on the server before late tries, so late is refused and
        // the screen stays open.
        call("do=set_indent_received&indent_id=" + n.getId() + "&user_id=" + taker);
        signIn(late, true);
        NeedActivity a = open(n);
        click(a, R.id.need_need_btn);
        waitForToast("订单被抢");
        assertFalse(a.isFinishing());
        signIn(taker, true);
        // The taker's own taken need shows a disabled button. A member signed in with isjoin false
        // sees a different disabled label.
        assertEquals("已接单false", state(open(list("do=get_receive_info&user_id=" + taker).get(0))));
        signIn(late, false);
        assertEquals("权限不足false", state(open(n)));
    }

    static String state(NeedActivity a) {
        // Joins the button label with its enabled flag so that a single assertion checks both.
        return text(a, R.id.need_need_btn) + find(a, R.id.need_need_btn).isEnabled();
    }

    @Test
    public void publishingANeed() {
        String me = newMember(unique("a"), false), content = unique("pub");
        signIn(me, false);
        Address at = new Address(Locale.CHINA);
        // The expected address "浦东新区世纪大道100号" is sublocality, thoroughfare and subthoroughfare
        // joined in that order.
        at.setSubLocality("浦东新区");
        at.setThoroughfare("世纪大道");
        at.setSubThoroughfare("100号");
        locate(at);
        AddNeedActivity a = Robolectric.buildActivity(AddNeedActivity.class).setup().get();
        ((TextView) find(a, R.id.add_service_content)).setText(content);
        ((TextView) find(a, R.id.contact_service_phone)).setText("13912345678");
        click(a, R.id.need_adress);
        // Waits until the geocoded address has filled the field before publishing.
        waitUntil(() -> text(a, R.id.add_service_adress).equals("浦东新区世纪大道100号"));
        click(a, R.id.publish_service);
        waitForToast("发布成功");
        assertTrue(a.isFinishing() && sent());
        needData n = list("do=get_add_indent_info&user_id=" + me).get(0);
        assertEquals(content + "浦东新区世纪大道100号", n.getContent() + n.getAddress());
        List<ShadowLog.LogItem> req = ShadowLog.getLogsForTag("str==");
        // The last request logged under "str==" must carry latitude as x and longitude as y.
        assertTrue(req.get(req.size() - 1).msg.contains("&x=31.23&y=121.47&"));
    }

    @Test
    public void publishRefusals() {
        signIn(newMember(unique("r"), false), false);
        AddNeedActivity a = Robolectric.buildActivity(AddNeedActivity.class).setup().get();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // -1 is PackageManager.PERMISSION_DENIED, so the refusal dialog appears.
        a.onRequestPermissionsResult(0, asked, new int[]{-1});
        assertEquals("去设置", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        ((TextView) find(a, R.id.contact_service_phone)).setText("12345");
        click(a, R.id.publish_service);
        waitForToast("请选取位置");
        // An empty address still sets a location, so the next refusal is the bad phone number
        // rather than the missing place.
        locate(new Address(Locale.CHINA));
        click(a, R.id.need_adress);
        // An always-true condition just idles the main looper once.
        waitUntil(() -> true);
        click(a, R.id.publish_service);
        waitForToast("电话格式不正确");
    }

    @Test
    public void locationCallsRunOnTheStandIn() {
        Address at = new Address(Locale.CHINA);
        at.setLocality("烟台市");
        at.setAddressLine(0, "烟台市莱山区");
        locate(at);
        Location.Location(app);
        Location.chaxun(app);
        Location.ceju(app, "GPS");
        // Location, chaxun and ceju run on their own threads, so the test waits until all of their
        // expected logs have appeared.
        waitUntil(() -> logged("location", "烟台市纬度：31.23经度：121.47") && logged("formatAddress", "formatAddress:烟台市莱山区"));
        assertTrue(logged("locationa", "0.0===0.0"));
    }

    @Test
    public void retrofitNeedDataLogsTheCount() {
        int n = list("do=get_indent_info").size();
        webService.getNeedData();
        // The count logged under "size" must equal what the server reports for the same query.
        waitUntil(() -> logged("size", "" + n));
    }

    static RecyclerView myNeeds(String me, int n) {
        signIn(me, false);
        RecyclerView rv = Robolectric.buildActivity(MineSend.class).setup().get().findViewById(R.id.mine_need_fragment_list);
        // Returns only once the first load has shown exactly n rows.
        waitUntil(() -> count(rv) == n);
        return rv;
    }

    static String state(View row) {
        // Joins the sign text, whether delete and edit are enabled, and whether the contact-taker
        // view is shown.
        return text(row, R.id.sign) + find(row, R.id.mine_need_delete).isEnabled() + find(row, R.id.mine_need_edit).isEnabled()
                + find(row, R.id.lianxijiedanren).isShown();
    }

    @Test
    public void myNeedsShowStateAndChatWithTaker() {
        String me = newMember(unique("m"), false), taker = newMember(unique("t"), true);
        for (String c : new String[]{"open", "taken", "done"}) need(me, c);
        List<needData> mine = list("do=get_add_indent_info&user_id=" + me);
        // The first two needs are taken and the first is also finished. Rows follow the server's
        // order, so row 0 is finished, row 1 is taken and row 2 is open.
        for (int i = 0; i < 2; i++) call("do=set_indent_received&indent_id=" + mine.get(i).getId() + "&user_id=" + taker);
        call("do=set_indent_finished&indent_id=" + mine.get(0).getId() + "&user_id=" + taker);
        RecyclerView rv = myNeeds(me, 3);
        assertEquals("已完成truefalsetrue", state(row(rv, 0)));
        assertEquals("falsefalsetrue", state(row(rv, 1)));
        assertEquals("未完成truetruefalse", state(row(rv, 2)));
        click(row(rv, 1), R.id.lianxijiedanren);
        Intent chat = started(rv.getContext());
        assertEquals(TellActivity.class.getName() + taker, chat.getComponent().getClassName() + chat.getStringExtra("userId"));
    }

    @Test
    public void myNeedsPageFromOneOnRefreshAndDelete() {
        String me = newMember(unique("m"), false);
        for (int i = 0; i < 11; i++) need(me, "c" + i);
        // The first page shows 10 of the 11 needs, so pulling up shows 11 and pulling down goes
        // back to 10.
        RecyclerView rv = myNeeds(me, 10);
        ViewGroup twk = (ViewGroup) rv.getParent();
        Driver.pull(twk, -300);
        waitUntil(() -> count(rv) == 11);
        Driver.pull(twk, 300);
        waitUntil(() -> count(rv) == 10);
        Driver.pull(twk, -300);
        waitUntil(() -> count(rv) == 11);
        // Deleting a row leaves 10 rows.
        click(row(rv, 9), R.id.mine_need_delete);
        waitUntil(() -> count(rv) == 10);
        assertEquals("c1", text(row(rv, 9), R.id.mine_need_content));
    }

    @Test
    public void editingMyNeed() {
        String me = newMember(unique("e"), false), taker = newMember(unique("t"), true);
        need(me, "old");
        need(me, "gone");
        RecyclerView rv = myNeeds(me, 2);
        click(row(rv, 1), R.id.mine_need_edit);
        AddNeedActivity a = next((Activity) rv.getContext());
        // The edit screen is prefilled with the content, money 5 and phone, labels its button 修改
        // and hides the address picker.
        assertEquals("old513800000000修改" + View.GONE, text(a, R.id.add_service_content) + text(a, R.id.add_service_money)
                + text(a, R.id.contact_service_phone) + text(a, R.id.publish_service) + find(a, R.id.need_adress).getVisibility());
        ((TextView) find(a, R.id.add_service_content)).setText("new");
        click(a, R.id.publish_service);
        waitForToast("修改成功");
        assertTrue(a.isFinishing() && sent());
        List<needData> mine = list("do=get_add_indent_info&user_id=" + me);
        assertEquals("new", mine.get(1).getContent());
        click(row(rv, 0), R.id.mine_need_edit);
        AddNeedActivity b = next((Activity) rv.getContext());
        // The need is taken on the server after b opened, so the save is refused and b stays open.
        call("do=set_indent_received&indent_id=" + mine.get(0).getId() + "&user_id=" + taker);
        click(b, R.id.publish_service);
        waitForToast("订单已被接，无法修改");
        assertFalse(b.isFinishing());
    }

    @Test
    public void ordersITook() {
        String poster = newMember(unique("p"), false), me = newMember(unique("g"), true);
        need(poster, "a");
        need(poster, "b");
        // The same member takes both of poster's needs, so MineGet lists two orders.
        for (needData n : list("do=get_add_indent_info&user_id=" + poster)) call("do=set_indent_received&indent_id=" + n.getId() + "&user_id=" + me);
        signIn(me, true);
        MineGet g = Robolectric.buildActivity(MineGet.class).setup().get();
        RecyclerView rv = g.findViewById(R.id.mine_get_indent);
        waitUntil(() -> count(rv) == 2);
        // Row 0 shows the need with content "b" and money 5.
        assertEquals("b5元", text(row(rv, 0), R.id.indent_service) + text(row(rv, 0), R.id.indent_money));
        click(row(rv, 0), R.id.minservice);
        Intent i = started(g);
        assertEquals(NeedActivity.class.getName() + "b", i.getComponent().getClassName() + ((needData) i.getSerializableExtra("detail")).getContent());
        click(row(rv, 0), R.id.finish_service);
        waitUntil(() -> text(row(rv, 0), R.id.finish_service).equals("已完成"));
        // Once finished, both the finish and cancel buttons are disabled.
        assertFalse(find(row(rv, 0), R.id.finish_service).isEnabled() || find(row(rv, 0), R.id.cancel_service).isEnabled());
        click(row(rv, 1), R.id.cancel_service);
        // Cancelling removes the order, leaving only "b".
        waitUntil(() -> count(rv) == 1);
        assertEquals("b", text(row(rv, 0), R.id.indent_service));
    }
}
