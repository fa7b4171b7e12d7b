/*
 * Robolectric tests that drive the login, register, find-password, sign-out, contact and feedback
 * screens by typing into fields and clicking views. They check both what the screens show and what
 * the server then answers. Driver provides the helpers used here: unique names, new members,
 * sign-in, waiting for a condition or a toast, the next started screen, and raw requests. Each
 * test makes its own member under a unique name, so runs do not depend on each other.
 */
package com.example.woodson.myddkz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.example.woodson.myddkz.Main.ContactUs;
import com.example.woodson.myddkz.Main.LoginActivity;
import com.example.woodson.myddkz.Main.MainActivity;
import com.example.woodson.myddkz.Main.MineSet;
import com.example.woodson.myddkz.Main.SendBug;
import com.example.woodson.myddkz.config.MainApplication;
import com.example.woodson.myddkz.config.comFuncation;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Builds a fresh LoginActivity and runs it through create, start and resume, for tests that
     * begin on the login form.
     */
    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lets a request that should not have been sent come back, then idles. */
    private static void settle() throws InterruptedException {
        Thread.sleep(500);
        Driver.waitUntil(() -> true);
    }

    @Test
    public void memberLogsInAndMainOpens() {
        String name = Driver.unique("acc");
        String id = Driver.newMember(name, true);
        // With the chat session ended, the started MainActivity is expected to lead straight to
        // LoginActivity, which Driver.next returns.
        EMClient.getInstance().logout(true);
        LoginActivity login = Driver.next(Robolectric.buildActivity(MainActivity.class).setup().get());
        type(login, R.id.login_username, name);
        type(login, R.id.password, "pw");
        click(login, R.id.email_sign_in_button);
        Driver.waitUntil(login::isFinishing);
        // A successful login must store the member id, set isjoin to "1" in the "mine" preferences
        // and sign the chat client in under that same id.
        assertEquals(id, comFuncation.getId(login));
        assertEquals("1", MainApplication.getShareMinePreferences("isjoin", ""));
        assertEquals(id, EMClient.getInstance().getCurrentUser());
        MainActivity main = Driver.next(login);
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyName() throws Exception {
        String name = Driver.unique("acc");
        Driver.newMember(name, false);
        LoginActivity login = loginScreen();
        type(login, R.id.login_username, name);
        type(login, R.id.password, "wrong");
        click(login, R.id.email_sign_in_button);
        Driver.waitForToast("登陆失败");
        // A refused login leaves the stored id empty and the screen open.
        assertEquals("", comFuncation.getId(login));
        assertFalse(login.isFinishing());

        type(login, R.id.login_username, "");
        click(login, R.id.email_sign_in_button);
        settle();
        assertEquals(login.getString(R.string.error_field_required),
                ((EditText) login.findViewById(R.id.login_username)).getError().toString());
        // Exactly one toast in total, the earlier failure. The empty-name attempt shows only the
        // field error and sends nothing that could produce a second toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        String name = Driver.unique("reg");
        LoginActivity login = loginScreen();
        click(login, R.id.regist_account);
        type(login, R.id.regist_username, name);
        type(login, R.id.regist_email, name + "@example.com");
        type(login, R.id.regist_password, "pw");
        type(login, R.id.regist_repassword, "pw");
        click(login, R.id.regist);
        // Success switches back to the login form. A direct server login with the new name and
        // password then answers evi 1.
        Driver.waitForToast("注册成功");
        assertTrue(shown(login, R.id.login_form));
        assertFalse(shown(login, R.id.regist_view));
        assertTrue(Driver.call("do=set_user_login&username=" + name + "&password=pw").contains("\"evi\":\"1\""));
    }

    @Test
    public void registerRefusesBadEmailAndTakenName() throws Exception {
        String name = Driver.unique("reg");
        LoginActivity login = loginScreen();
        click(login, R.id.regist_account);
        type(login, R.id.regist_username, name);
        type(login, R.id.regist_email, "not-an-email");
        type(login, R.id.regist_password, "pw");
        type(login, R.id.regist_repassword, "pw");
        click(login, R.id.regist);
        // The toast is checked right after the click, without waiting, because the email format is
        // rejected before any request. The later server login answering evi 0 shows that no
        // account was made.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(Driver.call("do=set_user_login&username=" + name + "&password=pw").contains("\"evi\":\"0\""));

        String taken = Driver.unique("reg");
        Driver.newMember(taken, false);
        type(login, R.id.regist_username, taken);
        // The email is the unused one from the first attempt, so the failure can only come from
        // the taken name, and the register form stays up.
        type(login, R.id.regist_email, name + "@example.com");
        click(login, R.id.regist);
        Driver.waitForToast("注册失败");
        assertTrue(shown(login, R.id.regist_view));
    }

    @Test
    public void findPasswordShowsTheStartOfTheAnswer() {
        String name = Driver.unique("find");
        Driver.newMember(name, false);
        LoginActivity login = loginScreen();
        click(login, R.id.forget_password);
        type(login, R.id.find_email, name + "@example.com");
        click(login, R.id.find);
        Driver.waitForToast("密码已发送至");
        // The member made by newMember is expected to have the name at example.com as its email.
        // Prefixing "nobody" gives an address that no member has.
        type(login, R.id.find_email, "nobody" + name + "@example.com");
        click(login, R.id.find);
        Driver.waitForToast("邮箱未注册");
    }

    @Test
    public void termsAndFormLinksSwitchForms() {
        LoginActivity login = loginScreen();
        // Each link shows one form and hides the form it came from. The terms page returns to
        // whichever form opened it, login or register.
        click(login, R.id.service);
        assertTrue(shown(login, R.id.service_view));
        assertFalse(shown(login, R.id.login_form));
        click(login, R.id.service_back);
        assertTrue(shown(login, R.id.login_form));
        assertFalse(shown(login, R.id.service_view));
        click(login, R.id.regist_account);
        click(login, R.id.service_regist);
        assertTrue(shown(login, R.id.service_view));
        click(login, R.id.service_back);
        assertTrue(shown(login, R.id.regist_view));
        assertFalse(shown(login, R.id.service_view));
        click(login, R.id.login_back);
        assertTrue(shown(login, R.id.login_form));
        click(login, R.id.forget_password);
        assertTrue(shown(login, R.id.find_password));
        assertFalse(shown(login, R.id.login_form));
        click(login, R.id.find_back);
        assertTrue(shown(login, R.id.login_form));
        assertFalse(shown(login, R.id.find_password));
    }

    @Test
    public void signOutClosesMainAndLeadsToLogin() {
        Driver.signIn(Driver.newMember(Driver.unique("out"), false), false);
        // A MainActivity opened while signed in must be closed by the sign-out on the settings
        // screen, not only the settings screen itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        MineSet set = Robolectric.buildActivity(MineSet.class).setup().get();
        click(set, R.id.out_account);
        Driver.waitUntil(main::isFinishing);
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals("", comFuncation.getId(set));
        assertTrue(Driver.next(set) instanceof LoginActivity);
        // After sign-out, a fresh MainActivity finishes at once and leads to LoginActivity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertTrue(Driver.next(again) instanceof LoginActivity);
    }

    @Test
    public void contactUsShowsTextAndGoesBack() {
        ActivityController<MineSet> settings = Robolectric.buildActivity(MineSet.class).setup();
        MineSet set = settings.get();
        click(set, R.id.contanctus);
        settings.pause();
        ContactUs contact = Driver.next(set);
        ArrayList<View> found = new ArrayList<>();
        contact.getWindow().getDecorView().findViewsWithText(found, "support@example.com", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        click(contact, R.id.back);
        Driver.waitUntil(contact::isFinishing);
        // Back closes only the contact page; the settings screen below stays open.
        assertFalse(set.isFinishing());
    }

    @Test
    public void feedbackReachesTheServer() {
        String id = Driver.newMember(Driver.unique("bug"), false);
        Driver.signIn(id, false);
        MineSet set = Robolectric.buildActivity(MineSet.class).setup().get();
        click(set, R.id.sendtousbug);
        SendBug bug = Driver.next(set);
        // The ampersand and spaces check that the feedback reaches the server exactly as typed,
        // where it is listed as "id: text".
        String text = Driver.unique("按钮 & 太小");
        type(bug, R.id.bugcontent, text);
        click(bug, R.id.send);
        Driver.waitForToast("感谢您的反馈");
        assertTrue(bug.isFinishing());
        assertTrue(Driver.call("do=admin_get_suggest").contains(id + ": " + text));
    }

    @Test
    public void blankFeedbackIsNotSent() throws Exception {
        Driver.signIn(Driver.newMember(Driver.unique("bug"), false), false);
        SendBug bug = Robolectric.buildActivity(SendBug.class).setup().get();
        // Spaces alone count as empty. The screen shows a prompt, stays open, and after settle has
        // shown just that one toast.
        type(bug, R.id.bugcontent, "   ");
        click(bug, R.id.send);
        assertEquals("请输入有效的评论", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(bug.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
