package com.mimemex.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimemex.stone.main.ConstructContract;
import com.mimemex.stone.main.QuotesActivity;
import com.mimemex.stone.service.MqttService;
import com.mimemex.stone.service.TodoService;
import com.mimemex.stone.sql.MySQLiteHelper;
import com.mimemex.stone.util.GlobalVars;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Pushed to-dos: badge and notification, done on opening, claimed case completed. */
public class TodoTest extends AppTestBase {

    /**
     * The logged-in customer's user ID. Its to-do topic is MqttService.TOPIC_TODO followed by this
     * number.
     */
    static final long USER = 281474976720001L;
    /** Seeded to-dos: a notice of the construction contract of project 1, and one for the designer. */
    static final String NOTICE = todo(281474976794002L, "ConstructContract", 281474976750012L, 281474976710701L, USER, true);
    /**
     * Owned by another user and published to that user's topic, so the customer's app must neither
     * store it nor show it.
     */
    static final String OTHERS = todo(281474976794005L, "DesignContract", 281474976750021L, 281474976710700L, 281474976720002L, true);

    /**
     * Set by start() and destroyed in disconnect() after each test. It stays null in tests that
     * never call start().
     */
    MqttService mqtt;

    static String todo(long task, String module, long caseID, long procID, long owner, boolean notice) {
        return "{\"taskID\":" + task + ",\"moduleCode\":\"" + module + "\",\"caseID\":" + caseID + ",\"procID\":" + procID
                + ",\"ownerID\":" + owner + ",\"isNotice\":" + notice + ",\"taskName\":\"待办" + task + "\",\"taskContent\":\"请查看\"}";
    }

    /** The app's SQLite helper is a process-wide singleton: start without other tests' to-dos. */
    @Before
    public void clearMessages() {
        MySQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).delete(MySQLiteHelper.TABLE_NAME_APPMESSAGE, null, null);
    }

    @After
    public void disconnect() {
        if (mqtt != null) {
            mqtt.onDestroy();
        }
    }

    /** Runs the service the app started last, as Android would. */
    static <T extends Service> T run(final Class<T> cls) throws Exception {
        // The app starts its services asynchronously, so run() polls until a start intent is
        // queued in the shadow application.
        waitUntil(cls.getSimpleName() + " started", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
            }
        });
        // getNextStartedService removes the intent from the shadow's queue, so the next run() sees
        // the following one. The class-name assertion fails if the app queued the services in
        // another order than run() is called.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The service is created and given onStartCommand with flags 0 and start ID 1. It receives
        // the app's own intent, so that intent's extras arrive.
        return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
    }

    /** Logs the customer in, opens the "me" tab and lets the app's services subscribe to the user's to-dos. */
    MainActivity start() throws Exception {
        loginCustomer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // The tab loads the user's projects in the background; the services are run only once
        // GlobalVars.myProject is set.
        waitUntil("projects", new Callable<Boolean>() {
            public Boolean call() {
                return GlobalVars.myProject != null;
            }
        });
        // The order here must match the order in which the app queues the two services, or run()
        // fails its class-name check.
        run(TodoService.class);
        mqtt = run(MqttService.class);
        return main;
    }

    static void publish(String topic, String json) throws Exception {
        // Each call uses a fresh client with a unique ID. An MQTT broker drops an older connection
        // that has the same client ID, so a shared ID could cut off the app's own session.
        MqttClient c = new MqttClient(GlobalVars.mqttServer, "todo-test-" + System.nanoTime(), new MemoryPersistence());
        c.connect();
        // Sent at QoS 1 and not retained, so a message published before the app subscribes is
        // lost; this is why push() repeats it.
        c.publish(topic, json.getBytes("UTF-8"), 1, false);
        c.disconnect();
        c.close();
    }

    static int rows(String where) {
        Cursor c = MySQLiteHelper.getInstance(RuntimeEnvironment.getApplication())
                .rawQuery("select count(*) from AppMessage where " + where, null);
        // count(*) always yields one row, so moveToFirst succeeds even when nothing matches.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** Publishes a to-do to the customer's topic until the app has stored it (it may not have subscribed yet). */
    static void push(final String json, final long task) throws Exception {
        // Up to 15 publishes, each followed by up to 20 checks 50 ms apart: at most about 15 × 20
        // × 50 ms = 15 s before the assertion below fails. Both loops stop as soon as the row
        // exists.
        for (int i = 0; i < 15 && rows("messageID = " + task) == 0; i++) {
            publish(MqttService.TOPIC_TODO + USER, json);
            for (int j = 0; j < 20 && rows("messageID = " + task) == 0; j++) {
                Thread.sleep(50);
            }
        }
        // Exactly one row is required, so a repeated publish that arrived twice must not have been
        // stored twice.
        assertEquals(1, rows("messageID = " + task));
        // Lets the UI handle what the services posted to the main thread, so badges are updated
        // before callers assert on them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static int badge(Activity main, int grid, int position) {
        AdapterView<?> g = (AdapterView<?>) main.findViewById(grid);
        // Renders a fresh cell from the grid's adapter rather than reading the on-screen view, so
        // the badge reflects the adapter's current data without waiting for layout.
        return g.getAdapter().getView(position, null, g).findViewById(R.id.tv_count).getVisibility();
    }

    static void open(Activity main, int grid, int position) {
        AdapterView<?> g = (AdapterView<?>) main.findViewById(grid);
        // Fires the grid's item-click listener with a freshly rendered cell and row id 0.
        g.performItemClick(g.getAdapter().getView(position, null, g), position, 0);
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushedTodoBadgesItsCellAndNotifiesOnlyItsUser() throws Exception {
        MainActivity main = start();
        push(NOTICE, 281474976794002L);
        // Cell 3 is the construction-contract cell that NOTICE belongs to; cell 1 must stay
        // without a badge.
        assertEquals(View.VISIBLE, badge(main, R.id.gridViewQ, 3));
        assertEquals(View.INVISIBLE, badge(main, R.id.gridViewQ, 1));
        // The (int) cast keeps the low 32 bits, so task 281474976794002 (2^48 + 83346) is looked
        // up as notification 83346. Its title is the taskName from the JSON.
        assertEquals("待办281474976794002", shadowOf(notifications()).getNotification((int) 281474976794002L)
                .extras.getString("android.title"));

        publish(MqttService.TOPIC_TODO + 281474976720002L, OTHERS);
        // There is no row to wait for, so a fixed one-second pause gives the app time to receive
        // the message if it were subscribed to that topic.
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows("entityName = 'DesignContract'"));
        assertEquals(View.INVISIBLE, badge(main, R.id.gridViewQ, 2));
        assertEquals(View.VISIBLE, badge(main, R.id.gridViewQ, 3));
        // Only the notification from NOTICE remains.
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void openingTheDocumentMarksTheTodoDoneAndClearsIt() throws Exception {
        final MainActivity main = start();
        push(NOTICE, 281474976794002L);
        open(main, R.id.gridViewQ, 3);
        // Opening cell 3 must launch the ConstructContract screen.
        started(main, ConstructContract.class);
        // Polls the backend's MyTask row for the task until its finished flag is true.
        waitUntil("to-do done at the backend", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "1".equals(query("SELECT CASE WHEN finished THEN 1 ELSE 0 END FROM MyTask WHERE taskID = ?", 281474976794002L));
            }
        });
        waitUntil("badge cleared", new Callable<Boolean>() {
            public Boolean call() {
                return badge(main, R.id.gridViewQ, 3) == View.INVISIBLE;
            }
        });
        // Once the task is done, both the local row and its notification are gone.
        assertEquals(0, rows("messageID = 281474976794002"));
        assertNull(shadowOf(notifications()).getNotification((int) 281474976794002L));
    }

    @Test
    public void openingAClaimedDocumentCompletesItsCase() throws Exception {
        MainActivity main = start();
        // Switches the current project through the project picker, where position 1 must be the
        // project with ID 281474976760002.
        main.findViewById(R.id.layout_content_project).performClick();
        SelectProjectActivity select = started(main, SelectProjectActivity.class);
        ListView list = (ListView) select.findViewById(R.id.mylist);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals(281474976760002L, (long) GlobalVars.myProject.getProjID());

        final String state = "SELECT caseStatus FROM WfCase WHERE procID = 281474976710703 AND caseID = 281474976793002";
        open(main, R.id.gridViewQ, 1);
        started(main, QuotesActivity.class);
        run(TodoService.class);
        waitUntil("case claimed", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "4".equals(query(state));
            }
        });
        // The claimed case is now owned by the logged-in customer.
        assertEquals(String.valueOf(USER), query("SELECT ownerID FROM WfCase WHERE caseID = 281474976793002"));

        // Opening the claimed document again moves the case to status 9 and sets its completeDate.
        open(main, R.id.gridViewQ, 1);
        started(main, QuotesActivity.class);
        waitUntil("case completed", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "9".equals(query(state));
            }
        });
        assertNotNull(query("SELECT completeDate FROM WfCase WHERE caseID = 281474976793002"));
    }
}
