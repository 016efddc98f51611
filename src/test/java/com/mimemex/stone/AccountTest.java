/*
 * Drives the app's account screens under Robolectric, checking toasts, field errors, started
 * activities, global session state and rows read back through query. Helpers at the top create
 * throwaway accounts through HttpURL calls, read verification codes with SQL, and run a login that
 * returns the refusing toast or null. Tests that change or cancel an account first register a
 * fresh random number, so the shared customer account keeps its password and status; the
 * cancellation test checks that account's status is still 1 afterwards.
 */
package com.mimemex.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mimemex.stone.main.AboutActivity;
import com.mimemex.stone.main.OverActivity;
import com.mimemex.stone.main.PDFWebView;
import com.mimemex.stone.main.SettingActivity;
import com.mimemex.stone.service.TodoService;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.Callable;

/** Login, register, passwords, person centre, settings and account cancellation. */
public class AccountTest extends AppTestBase {

    /** Clicks the view and waits for the toast it should bring. */
    static void click(Activity a, int id, String toast) throws Exception {
        // Cleared first so the wait sees a toast from this click, not from an earlier one.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitForToast(toast);
    }

    /** Logs in from a fresh login screen; null when it worked, else the toast that refused it. */
    String tryLogin(String user, String password) throws Exception {
        // Starts from a logged-out state so a previous session cannot make the attempt pass.
        logOut();
        final LoginActivity login = login(user, password);
        ShadowToast.reset(); // the refill toast of saved credentials
        // A successful login finishes the screen and a refused one shows a toast, so whichever
        // comes first ends the wait.
        waitUntil("login answer", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing() || ShadowToast.shownToastCount() > 0;
            }
        });
        return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    void loginAs(String user, String password) throws Exception {
        assertNull(tryLogin(user, password));
        // Clears login toasts so later toast checks start from zero.
        ShadowToast.reset();
    }

    /** A freshly registered customer account (random 139 number) for tests that change or cancel it. */
    static String newAccount(String password) throws Exception {
        String phone = newPhone();
        // The lookup with isLogin=false has to succeed before a register code is read back for the
        // number.
        assertTrue(HttpURL.get(null, "Services/Account?tanantId=1&phoneNum=" + phone + "&isLogin=false").isSuccess());
        String code = code(phone, "register");
        // Registers with the code read straight from the database, so no message has to be
        // received.
        assertTrue(HttpURL.post(null, "Services/Account/Register?tanantId=1&mobile=" + phone + "&name=wo&password="
                + password + "&verifyCode=" + code, "", "POST").isSuccess());
        return phone;
    }

    static String newPhone() {
        // Eight zero-padded random digits after 139: nextInt giving 42 yields 13900000042.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    static String code(String phone, String purpose) throws Exception {
        // Ordered newest first by codeID, for the latest code sent for that number and purpose.
        return query("SELECT code FROM VerifyCode WHERE mobile=? AND purpose=? ORDER BY codeID DESC", phone, purpose);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks that logout cleared both the user and the cookie store, finished the screen and
     * opened the login screen.
     */
    static void assertSessionEndedAtLogin(Activity from) {
        assertNull(GlobalVars.sysUser);
        assertNull(GlobalVars.mCookie);
        assertTrue(from.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginKeepsSessionAndCredentialsThatRefillTheForm() throws Exception {
        Field bitmap = TodoService.class.getDeclaredField("bitmap"); // as before any head photo was loaded
        bitmap.setAccessible(true);
        // Null target because the field is static.
        bitmap.set(null, null);
        loginAs(CUSTOMER, PASSWORD);
        assertEquals("张先生", GlobalVars.sysUser.getUserName());
        // Login also loads the head photo, expected 48 pixels wide, and keeps two cookies.
        assertEquals(48, GlobalVars.myHeadPhoto.getWidth());
        assertEquals(2, GlobalVars.mCookie.getCookies().size());
        // A new login screen refills both fields from the saved credentials.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(CUSTOMER, text(again, R.id.et_usercode));
        assertEquals(PASSWORD, text(again, R.id.et_password));
    }

    @Test
    public void loginRefusesEmptyFieldsUntickedBoxAndWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.rbtn)).setChecked(true);
        click(login, R.id.btn_login, "用户名/密码/为空，或未勾选隐私政策！");
        type(login, R.id.et_usercode, CUSTOMER);
        type(login, R.id.et_password, PASSWORD);
        ((CheckBox) login.findViewById(R.id.rbtn)).setChecked(false);
        click(login, R.id.btn_login, "用户名/密码/为空，或未勾选隐私政策！");
        assertNull(GlobalVars.sysUser);
        assertEquals("用户名或密码错误", tryLogin(CUSTOMER, "wrong-pass"));
        assertNull(GlobalVars.sysUser);
        assertNull(GlobalVars.mCookie);
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheServedPdfs() throws Exception {
        loginCustomer();
        // Screens and link ids pair by index; the last screen has one link, so the inner loop runs
        // seven clicks in all.
        Activity[] screens = { Robolectric.buildActivity(LoginActivity.class).setup().get(),
                Robolectric.buildActivity(PersonCenter.class).setup().get(),
                Robolectric.buildActivity(SettingActivity.class).setup().get(),
                Robolectric.buildActivity(OverActivity.class).setup().get() };
        int[][] links = { { R.id.yonghu, R.id.yinsi }, { R.id.btn_yonghu, R.id.btn_privacy },
                { R.id.btn_yonghu, R.id.btn_privacy }, { R.id.zhuxiao } };
        for (int s = 0; s < screens.length; s++) {
            for (int id : links[s]) {
                screens[s].findViewById(id).performClick();
                PDFWebView pdf = started(screens[s], PDFWebView.class);
                String url = pdf.getIntent().getStringExtra("url");
                // Each link must point to a pdf on the configured server, be the url the PDF
                // screen loads, and answer status 200.
                assertTrue(url, url.startsWith(GlobalVars.ConnectionUrl) && url.endsWith(".pdf"));
                assertEquals(url, shadowOf((WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl());
                assertEquals(url, "200", HttpURL.get(pdf, url).getStatus());
            }
        }
    }

    @Test
    public void registerSendsCodeChecksItAndSendsTheNotice() throws Exception {
        String phone = newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_regist).performClick();
        RegisterActivity register = started(login, RegisterActivity.class);
        type(register, R.id.et_forget_phone, phone);
        register.findViewById(R.id.tv_modify_pw).performClick();
        RegisterNextActivity next = started(register, RegisterNextActivity.class);
        click(next, R.id.tv_forget_go, "发送成功！");
        String code = code(phone, "register");
        type(next, R.id.et_forget_pw, "abc+123");
        type(next, R.id.et_forget_confirm_pw, "abc+123");
        // Types a code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        type(next, R.id.et_forget_code, code.equals("000000") ? "111111" : "000000");
        click(next, R.id.tv_modify_pw, "验证码错误");
        type(next, R.id.et_forget_code, code);
        click(next, R.id.tv_modify_pw, "注册成功！");
        // Success closes both register screens.
        assertTrue(next.isFinishing() && register.isFinishing());
        // A stored short message for the given person id must mention the new number.
        assertNotNull(query("SELECT msgText FROM ShortMessage WHERE msgText LIKE ? AND personID = 281474976712411",
                "%" + phone + "%"));
        // Proves the chosen password works.
        loginAs(phone, "abc+123");
    }

    @Test
    public void registerRefusesBadInput() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.tv_modify_pw, "手机号码不能为空！");
        // Ten digits, one short of a mobile number.
        type(register, R.id.et_forget_phone, "1380000000");
        click(register, R.id.tv_modify_pw, "手机号码格式不正确！");
        // Started directly with the shared customer number, which is already registered.
        RegisterNextActivity next = Robolectric.buildActivity(RegisterNextActivity.class,
                new Intent().putExtra("rphone", CUSTOMER)).setup().get();
        click(next, R.id.tv_forget_go, "该手机号已注册，请直接登录");
        type(next, R.id.et_forget_pw, "abc12");
        type(next, R.id.et_forget_confirm_pw, "abc12");
        click(next, R.id.tv_modify_pw, "密码格式不正确！");
        type(next, R.id.et_forget_pw, "abc123");
        // Password abc123 with confirmation still abc12 gives the format toast again; only once
        // both match does the code check come next.
        click(next, R.id.tv_modify_pw, "密码格式不正确！");
        type(next, R.id.et_forget_confirm_pw, "abc123");
        click(next, R.id.tv_modify_pw, "验证码不能为空！");
    }

    @Test
    public void forgottenPasswordSetsANewOne() throws Exception {
        String phone = newAccount("old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget).performClick();
        ForgetPassword forget = started(login, ForgetPassword.class);
        type(forget, R.id.et_forget_phone, phone);
        click(forget, R.id.tv_forget_go, "发送成功！");
        // Forgotten-password codes are stored under purpose login.
        String code = code(phone, "login");
        type(forget, R.id.et_forget_code, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.tv_modify_pw, "验证码错误");
        type(forget, R.id.et_forget_code, code);
        click(forget, R.id.tv_modify_pw, "验证成功！");
        // Verification moves on to the new-password screen, where only one password field is
        // filled.
        ForgetPw_NextActivity next = started(forget, ForgetPw_NextActivity.class);
        click(next, R.id.tv_modify_pw, "密码不能为空！");
        type(next, R.id.et_forget_pw, "new&456");
        click(next, R.id.tv_modify_pw, "密码修改成功！");
        // Success opens the login screen; afterwards only the new password works.
        assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        loginAs(phone, "new&456");
        assertEquals("用户名或密码错误", tryLogin(phone, "old123"));
    }

    @Test
    public void forgottenPasswordRefusesAnUnknownPhone() throws Exception {
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        click(forget, R.id.tv_forget_go, "手机号码不能为空！");
        type(forget, R.id.et_forget_phone, "13700000009");
        click(forget, R.id.tv_forget_go, "该手机号未注册");
        // The verify button still demands a code even though none was sent.
        click(forget, R.id.tv_modify_pw, "验证码不能为空！");
    }

    @Test
    public void changePasswordChecksFieldsAndOldPassword() throws Exception {
        String phone = newAccount("old123");
        loginAs(phone, "old123");
        PersonCenter center = Robolectric.buildActivity(PersonCenter.class).setup().get();
        center.findViewById(R.id.layout_password).performClick();
        ModifyPasswordActivity modify = started(center, ModifyPasswordActivity.class);
        // Each row gives old, new and confirm values plus the expected error; flagged[s] is the
        // field that must carry it, so a mismatch flags the confirm field.
        String[][] steps = { { "", "", "", "原始密码不能为空！" }, { "old123", "", "", "新密码不能为空！" },
                { "old123", "new+456", "", "确认密码不能为空！" }, { "old123", "new+456", "new+457", "两次输入密码要一致！" } };
        int[] ids = { R.id.et_old, R.id.et_new, R.id.et_confirm };
        int[] flagged = { R.id.et_old, R.id.et_new, R.id.et_confirm, R.id.et_confirm };
        for (int s = 0; s < steps.length; s++) {
            for (int i = 0; i < ids.length; i++) {
                type(modify, ids[i], steps[s][i]);
            }
            modify.findViewById(R.id.btn_confirm).performClick();
            // String.valueOf turns a missing error into "null", so a missing error fails the
            // comparison with a readable value.
            assertEquals(steps[s][3], String.valueOf(((EditText) modify.findViewById(flagged[s])).getError()));
        }
        // These four checks show field errors only, with no toasts.
        assertEquals(0, ShadowToast.shownToastCount());
        // et_new still holds new+456 from the last row, so only old and confirm are retyped.
        type(modify, R.id.et_old, "bad999");
        type(modify, R.id.et_confirm, "new+456");
        click(modify, R.id.btn_confirm, "原密码错误");
        type(modify, R.id.et_old, "old123");
        click(modify, R.id.btn_confirm, "验证成功！");
        // A changed password opens the login screen next.
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        loginAs(phone, "new+456");
        assertEquals("用户名或密码错误", tryLogin(phone, "old123"));
    }

    @Test
    public void personCenterShowsTheUserAndLogsOut() throws Exception {
        loginCustomer();
        PersonCenter center = Robolectric.buildActivity(PersonCenter.class).setup().get();
        assertEquals("张先生", text(center, R.id.tv_userName));
        assertEquals("男", text(center, R.id.tv_gender));
        assertEquals(CUSTOMER, text(center, R.id.tv_phone));
        center.findViewById(R.id.txt_exit).performClick();
        assertSessionEndedAtLogin(center);
    }

    @Test
    public void settingsShowVersionAboutPermissionsCancelAndLogOut() throws Exception {
        loginCustomer();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("当前版本 V3.0.3.5", text(settings, R.id.tv_manager));
        settings.findViewById(R.id.btn_abouts).performClick();
        AboutActivity about = started(settings, AboutActivity.class);
        String url = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
        // The about page comes from the configured server and must answer 200.
        assertEquals(GlobalVars.ConnectionUrl + "m/view/about.html", url);
        assertEquals("200", HttpURL.get(about, url).getStatus());
        settings.findViewById(R.id.btn_shouquan).performClick();
        Intent permissions = shadowOf(settings).getNextStartedActivity();
        // The permissions button opens this app's system details page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, permissions.getAction());
        assertEquals("package:com.mimemex.stone", permissions.getDataString());
        // The cancel-account button leads to OverActivity; logout is checked last because it ends
        // the session.
        settings.findViewById(R.id.btn_over).performClick();
        started(settings, OverActivity.class);
        settings.findViewById(R.id.txt_exit).performClick();
        assertSessionEndedAtLogin(settings);
    }

    @Test
    public void cancelAccountNeedsTheBoxThenEndsTheAccount() throws Exception {
        // Without a login, cancelling asks to log in and opens the login screen.
        OverActivity loggedOut = Robolectric.buildActivity(OverActivity.class).setup().get();
        click(loggedOut, R.id.btn_over, "请先登陆！！！");
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        // Cancels a fresh account, never the shared customer.
        final String phone = newAccount("abc123");
        loginAs(phone, "abc123");
        PersonCenter center = Robolectric.buildActivity(PersonCenter.class).setup().get();
        center.findViewById(R.id.btn_over).performClick();
        OverActivity over = started(center, OverActivity.class);
        // An unticked box refuses and keeps the user logged in.
        click(over, R.id.btn_over, "请先勾选同意相关协议");
        assertNotNull(GlobalVars.sysUser);
        ((CheckBox) over.findViewById(R.id.rbtn)).setChecked(true);
        click(over, R.id.btn_over, "账号已注销！！！");
        assertSessionEndedAtLogin(over);
        // The Prospect row may change after the toast, so the test polls until its status reads
        // -1.
        waitUntil("Prospect cancelled", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "-1".equals(query("SELECT status FROM Prospect WHERE mobile=?", phone));
            }
        });
        // The shared customer must be untouched, with status 1.
        assertEquals("1", query("SELECT status FROM Prospect WHERE mobile=?", CUSTOMER));
        // A cancelled account is refused at login with its own message.
        assertEquals("该账号已停用或已注销", tryLogin(phone, "abc123"));
    }
}
