package com.mimemex.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mimemex.stone.util.GlobalVars;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the stand-ins that .ci/run starts (backend on
 * GlobalVars.ConnectionUrl and dbURL, MQTT broker on GlobalVars.mqttServer).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seeded customer with two projects. */
    static final String CUSTOMER = "13800000001";
    static final String PASSWORD = "123456";

    static {
        // -Dstubs.httpPort=.. -Dstubs.tdsPort=.. point the tests at stand-ins on other ports.
        String http = System.getProperty("stubs.httpPort");
        String tds = System.getProperty("stubs.tdsPort");
        if (http != null) {
            GlobalVars.ConnectionUrl = "http://localhost:" + http + "/";
        }
        if (tds != null) {
            GlobalVars.dbURL = GlobalVars.dbURL.replace(":1433/", ":" + tds + "/");
        }
    }

    @Before
    public void logOut() {
        GlobalVars.sysUser = null;
        GlobalVars.mCookie = null;
        GlobalVars.myProject = null;
        GlobalVars.myProjects = null;
        GlobalVars.myContracts = null;
    }

    /**
     * Lets the screens' worker threads ("Thread-N") of this test end and hand their results to
     * the main looper here, so that none reaches a later test.
     */
    @After
    public void finishWork() throws Exception {
        for (int i = 0; i < 200 && workerRunning(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean workerRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (the app's worker threads post back to it). */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    static void waitForToast(final String text) throws Exception {
        waitUntil("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The activity that the given one started last, created from that intent. */
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen, as a user does. */
    static LoginActivity login(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_usercode, user);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.rbtn)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs the seeded customer in and waits until the login screen is done with it. */
    static void loginCustomer() throws Exception {
        final LoginActivity login = login(CUSTOMER, PASSWORD);
        waitUntil("login", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /** The first column of the first row of a query on the stand-in's database, or null. */
    static String query(String sql, Object... args) throws Exception {
        Class.forName(GlobalVars.driverName);
        try (Connection c = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
             PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                s.setObject(i + 1, args[i]);
            }
            ResultSet rs = s.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Runs an INSERT, UPDATE or DELETE on the stand-in's database. */
    static void update(String sql, Object... args) throws Exception {
        Class.forName(GlobalVars.driverName);
        try (Connection c = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
             PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                s.setObject(i + 1, args[i]);
            }
            s.executeUpdate();
        }
    }
}
