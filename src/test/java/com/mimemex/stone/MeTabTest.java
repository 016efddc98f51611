/*
 * Tests the "me" tab of MainActivity and the screens that its header and its three grids
 * (gridViewQ, gridViewZ and gridViewH) open, both logged out and as the seeded customer. Most
 * tests begin with myTabLoggedIn, which logs in, opens the tab and waits for the app's worker
 * threads to set GlobalVars.myProject; later steps rely on that current project and on the session
 * cookies in GlobalVars.mCookie. The helpers poll the main looper until lists, views, tabs,
 * dialogs or service intents appear, and fetch pages over HttpURLConnection to compare a request
 * with the session cookie and one without it. Some tests write to or read from the database
 * through AppTestBase.update and query, and two rebuild a screen from its saved state passed
 * through a Parcel.
 */
package com.mimemex.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimemex.stone.fragment.MyFragment;
import com.mimemex.stone.main.ConstructContract;
import com.mimemex.stone.main.ContactActivity;
import com.mimemex.stone.main.DesignContract;
import com.mimemex.stone.main.MyDesignActivity;
import com.mimemex.stone.main.MyPaysActivity;
import com.mimemex.stone.main.QuotesActivity;
import com.mimemex.stone.main.SupportCreateActivity;
import com.mimemex.stone.main.SupportDetailActivity;
import com.mimemex.stone.main.SupportsActivity;
import com.mimemex.stone.util.GlobalVars;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The "me" tab: header and project, members, design, quote, contracts, payments, support. */
public class MeTabTest extends AppTestBase {

    /**
     * PROJ1 is the project that becomes current after each login; PROJ2 is the second one in the
     * picker.
     */
    static final String PROJ1 = "281474976760001";
    static final String PROJ2 = "281474976760002";

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads through the window's decor view, so this finds views anywhere in the activity,
     * including those inside its fragments.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Builds a new MainActivity on each call and switches it to the me tab before returning.
     */
    static MainActivity myTab() {
        MainActivity main = StartTest.startMain();
        main.findViewById(R.id.tab_my).performClick();
        StartTest.shadowIdle();
        return main;
    }

    /**
     * GlobalVars.myProject is set only after the app has loaded the projects on a worker thread,
     * so the wait keeps callers from reading the tab before that.
     */
    static MainActivity myTabLoggedIn() throws Exception {
        loginCustomer();
        MainActivity main = myTab();
        waitUntil("projects", new Callable<Boolean>() {
            public Boolean call() {
                return GlobalVars.myProject != null;
            }
        });
        return main;
    }

    /**
     * Uses getChildAt(position), so the cell is found only while the grid's first child is
     * position 0; the position is also passed as the item id.
     */
    static void clickCell(Activity main, int grid, int position) {
        AdapterView<?> g = (AdapterView<?>) main.findViewById(grid);
        g.performItemClick(g.getChildAt(position), position, position);
    }

    /**
     * Throws NullPointerException when the activity has started nothing since the last call.
     */
    static String startedClass(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** "status body" of a GET with the given Cookie header (none when null). */
    static String fetch(String url, String cookie) throws Exception {
        // Opens a new connection for each call, without the app's cookie store, so only the given
        // header carries a session.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        // getResponseCode sends the request; the body has not been read at this point.
        int status = c.getResponseCode();
        // For a status of 400 or more getInputStream would throw, so the body comes from the error
        // stream, which may be null.
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        // With no error stream the result is just the status and a space, for example "401 ".
        return status + " " + (in == null ? "" : new String(in.readAllBytes(), "UTF-8"));
    }

    /**
     * isShown also requires every ancestor to be visible, so a view on a hidden tab does not end
     * the wait.
     */
    static <T extends View> T waitFor(final Activity a, final int id) throws Exception {
        waitUntil("view " + id, new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(id) != null && a.findViewById(id).isShown();
            }
        });
        return a.findViewById(id);
    }

    /**
     * Unlike HomeTest.row, waits until the last position, count - 1, has a view holder, so any
     * position below count can be read; if the list cannot lay out all count items, the wait times
     * out.
     */
    static View item(final RecyclerView list, final int count, int position) throws Exception {
        waitUntil("items", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                        && list.findViewHolderForAdapterPosition(count - 1) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns once the list has an adapter and is on screen; the adapter may still be empty at
     * that point.
     */
    static ListView listed(final Activity a) throws Exception {
        final ListView list = (ListView) a.findViewById(R.id.mylist);
        waitUntil("list", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.isShown();
            }
        });
        return list;
    }

    /** The row of the list whose tv_problem shows the problem, or -1. */
    static int rowOf(ListView list, String problem) {
        // Each row is built fresh with getView, so rows that have not been drawn are searched too;
        // a null adapter or no match gives -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (problem.equals(text(list.getAdapter().getView(i, null, list), R.id.tv_problem))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fails unless the latest dialog is still showing; the URL comes from the WebView inside that
     * dialog.
     */
    static String dialogUrl() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The screen made again from the state it saved, passed through a Parcel as after process death. */
    static <T extends Activity> ActivityController<T> restored(ActivityController<T> controller, Class<T> cls) {
        // The state is saved into this bundle between pause and stop, as Android does before it
        // destroys an activity.
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved).stop().destroy();
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a Parcel and reading it back requires every saved value to be
        // parcelable, which a bundle kept in memory would not check.
        parcel.writeBundle(saved);
        // Rewinds the parcel to position 0, without which readBundle would read past the written
        // data.
        parcel.setDataPosition(0);
        // The screen's class loader lets app classes stored in the bundle be found when it is read
        // back.
        Bundle state = parcel.readBundle(cls.getClassLoader());
        parcel.recycle();
        // The new activity gets the old intent and is set up with the restored bundle as its saved
        // state.
        return Robolectric.buildActivity(cls, controller.getIntent()).setup(state);
    }

    /** Selects the second tab once the screen's data has loaded and added the tabs. */
    static void secondTabOnceLoaded(Activity a) throws Exception {
        // The tabs are added only after the screen's data has loaded, so selecting index 1 earlier
        // would find no tab.
        final TabLayout tabs = (TabLayout) a.findViewById(R.id.mTabLayout);
        waitUntil("tabs", new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        tabs.getTabAt(1).select();
    }

    @Test
    public void headerShowsUserAndFirstProjectAndPickerMakesTappedProjectCurrent() throws Exception {
        loginCustomer();
        // The controller is kept so that the same activity can later be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        main.findViewById(R.id.tab_my).performClick();
        waitUntil("project name", new Callable<Boolean>() {
            public Boolean call() {
                return "阳光花园3栋1201".equals(text(main, R.id.content_project));
            }
        });
        assertEquals("张先生", text(main, R.id.tv_user_name));
        assertEquals(CUSTOMER, text(main, R.id.tv_user_id));
        assertEquals(PROJ1, String.valueOf(GlobalVars.myProject.getProjID()));
        // The picker arrow is visible while the customer has more than one project; the end of
        // this test checks the case of a single project.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_select1).getVisibility());

        main.findViewById(R.id.layout_content_project).performClick();
        SelectProjectActivity picker = started(main, SelectProjectActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.mylist);
        assertEquals(2, list.getCount());
        assertEquals("阳光花园3栋1201", text(list.getAdapter().getView(0, null, list), R.id.tv_projName));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("滨江公寓12楼", text(second, R.id.tv_projName));
        assertEquals("施工中", text(second, R.id.text_projecting));
        // Tapping index 1 finishes the picker and makes PROJ2 the current project in
        // GlobalVars.myProject.
        list.performItemClick(second, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(PROJ2, String.valueOf(GlobalVars.myProject.getProjID()));
        // Back on the me tab, the header names the tapped project; the tab still listens once.
        controller.pause().resume();
        assertEquals("滨江公寓12楼", text(main, R.id.content_project));
        int listening = 0;
        // Counts the registered receivers that are the shown fragment's receiver; a count of
        // exactly 1 means resuming did not register it a second time.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            listening += w.broadcastReceiver == ((MyFragment) StartTest.shown(main)).receiver ? 1 : 0;
        }
        assertEquals(1, listening);
        // Members now come from the tapped project's construction contract.
        main.findViewById(R.id.img_contact).performClick();
        // The id passed to the members screen is now the second project's contract, not the
        // 281474976750012 checked for PROJ1 in membersListTheCurrentProjectsGroupFromSql.
        assertEquals("281474976750022", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        // A new login without logging out (as after a password change) fetches again and makes the
        // first project current.
        login(CUSTOMER, PASSWORD);
        // The new login clears GlobalVars.myProject, so the wait shows that the login finished and
        // dropped the picked project.
        waitUntil("new login", new Callable<Boolean>() {
            public Boolean call() {
                return GlobalVars.myProject == null;
            }
        });
        // Resuming loads the projects again and makes the first one current.
        controller.pause().resume();
        waitUntil("first project again", new Callable<Boolean>() {
            public Boolean call() {
                return "阳光花园3栋1201".equals(text(main, R.id.content_project));
            }
        });
        assertEquals(PROJ1, String.valueOf(GlobalVars.myProject.getProjID()));

        // A customer with a single project gets no picker arrow.
        logOut();
        login("13800000005", PASSWORD);
        waitUntil("login", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for GlobalVars.sysUser instead of the screen finishing, because the login
                // activity is not kept here.
                return GlobalVars.sysUser != null;
            }
        });
        final MainActivity single = myTab();
        waitUntil("single project", new Callable<Boolean>() {
            public Boolean call() {
                return "虹桥小区5号601".equals(text(single, R.id.content_project));
            }
        });
        // With one project the arrow is GONE, so it takes no space in the layout either.
        assertEquals(View.GONE, single.findViewById(R.id.img_select1).getVisibility());
    }

    @Test
    public void loggedOutEveryGridCellAndTheHeaderLeadToLogin() throws Exception {
        MainActivity main = myTab();
        // The three grids of the tab; all of their cells are tapped below.
        int[] grids = { R.id.gridViewQ, R.id.gridViewZ, R.id.gridViewH };
        int cells = 0;
        for (int grid : grids) {
            AdapterView<?> g = (AdapterView<?>) main.findViewById(grid);
            // cells counts every cell across all three grids, and each tap must start
            // LoginActivity.
            for (int i = 0; i < g.getCount(); i++, cells++) {
                clickCell(main, grid, i);
                assertEquals("cell " + i, LoginActivity.class.getName(), startedClass(main));
            }
        }
        // Fifteen cells in all, so a cell added or removed fails here even if it also leads to
        // login.
        assertEquals(15, cells);
        // Each cell shows its name under its shape.
        assertEquals("我的设计", text(((AdapterView<?>) main.findViewById(R.id.gridViewQ)).getChildAt(0), R.id.tv_name));
        assertEquals("生活指南", text(((AdapterView<?>) main.findViewById(R.id.gridViewH)).getChildAt(2), R.id.tv_name));
        // Each part of the header, the area and the views inside it, must lead to login when
        // logged out.
        for (int id : new int[] { R.id.head_layout, R.id.iv_user_head, R.id.tv_user_name, R.id.layout_content_project }) {
            main.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), startedClass(main));
        }
    }

    @Test
    public void membersListTheCurrentProjectsGroupFromSql() throws Exception {
        MainActivity main = myTabLoggedIn();
        main.findViewById(R.id.img_contact).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The members screen gets the current project's construction contract id, the same
        // contract the new support request is stored under in the last test.
        assertEquals("281474976750012", intent.getStringExtra("id"));
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.expolist);
        Map<String, String> shown = new HashMap<>();
        // The three rows go into a map of name to department and role, so their order does not
        // matter.
        for (int i = 0; i < 3; i++) {
            View row = item(list, 3, i);
            shown.put(text(row, R.id.tv_name), text(row, R.id.tv_dept_role));
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("王工长", "工程部 - 项目经理");
        expected.put("李设计", "设计部 - 设计师");
        expected.put("赵客服", "客服部 - 客服");
        assertEquals(expected, shown);
    }

    @Test
    public void myDesignShowsSummaryAndPicturesOpenPanoramaOrPicture() throws Exception {
        MainActivity main = myTabLoggedIn();
        clickCell(main, R.id.gridViewQ, 0);
        MyDesignActivity design = started(main, MyDesignActivity.class);
        // The designer's name appears only after the order has loaded, so waiting for it covers
        // every field checked after it.
        TextView designer = waitFor(design, R.id.empName);
        assertEquals("李设计", designer.getText().toString());
        assertEquals("三室两厅", text(design, R.id.houseTypeID));
        assertEquals("120.50平方", text(design, R.id.buildingArea));
        assertEquals("98.50平方", text(design, R.id.insideArea));
        assertEquals("180000.00", text(design, R.id.estimatedValue));
        ListView rooms = (ListView) design.findViewById(R.id.mylist);
        assertEquals(3, rooms.getCount());
        View first = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("1、客厅", text(first, R.id.roomName));
        // The room label is built from the room's position, numbered from 1, and its name.
        assertEquals("地面面积  32.50 平方", text(first, R.id.floorArea));

        ((TabLayout) design.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        // The pictures grid is on the second tab and is waited for until it is shown.
        RecyclerView pics = waitFor(design, R.id.gv);
        // The first picture has a panorama link, so tapping it starts ExpoDetailActivity with that
        // link as its url extra.
        item(pics, 2, 0).findViewById(R.id.img_photo).performClick();
        Intent pano = shadowOf(design).getNextStartedActivity();
        assertEquals(ExpoDetailActivity.class.getName(), pano.getComponent().getClassName());
        assertEquals("http://localhost:8080/Expo3D/show3D/281474976784003", pano.getStringExtra("url"));
        // The second picture has no link, so tapping it shows the picture in a dialog's WebView
        // instead.
        item(pics, 2, 1).findViewById(R.id.img_photo).performClick();
        assertEquals(GlobalVars.ConnectionUrl + "upload/p2.jpg", dialogUrl());
        // The picture is served without a session cookie.
        assertTrue(fetch(dialogUrl(), null).startsWith("200 "));
    }

    @Test
    public void myDesignPicturesAfterOneWithoutAFileKeepTheirOwnLinks() throws Exception {
        // The order's first picture has a panorama link but no file, so it gets no tile.
        update("INSERT INTO DesignOrderPic VALUES (?, ?, N'餐厅', NULL, ?, 1)", 281474976796100L, 281474976796001L,
                "http://localhost:8080/Expo3D/show3D/281474976784004");
        // The finally block deletes the inserted row even when an assertion fails, so the database
        // stays the same for later tests.
        try {
            MainActivity main = myTabLoggedIn();
            clickCell(main, R.id.gridViewQ, 0);
            MyDesignActivity design = started(main, MyDesignActivity.class);
            waitFor(design, R.id.empName);
            ((TabLayout) design.findViewById(R.id.mTabLayout)).getTabAt(1).select();
            RecyclerView pics = waitFor(design, R.id.gv);
            // The tile list skips the row without a file, so the first tile must still open its
            // own link and not the inserted row's link.
            item(pics, 2, 0).findViewById(R.id.img_photo).performClick();
            assertEquals("http://localhost:8080/Expo3D/show3D/281474976784003",
                    shadowOf(design).getNextStartedActivity().getStringExtra("url"));
            item(pics, 2, 1).findViewById(R.id.img_photo).performClick();
            // The second tile starts no activity; it only opens the dialog.
            assertEquals(null, shadowOf(design).getNextStartedActivity());
            assertEquals(GlobalVars.ConnectionUrl + "upload/p2.jpg", dialogUrl());
        } finally {
            update("DELETE FROM DesignOrderPic WHERE picID = ?", 281474976796100L);
        }
    }

    @Test
    public void myDesignShowsTheOrderAgainWhenRestored() throws Exception {
        MainActivity main = myTabLoggedIn();
        clickCell(main, R.id.gridViewQ, 0);
        ActivityController<MyDesignActivity> controller =
                Robolectric.buildActivity(MyDesignActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Waits until the order has loaded before saving, so the saved state is taken from a
        // filled screen.
        waitFor(controller.get(), R.id.empName);
        MyDesignActivity again = restored(controller, MyDesignActivity.class).get();
        assertEquals("李设计", ((TextView) waitFor(again, R.id.empName)).getText().toString());
        // The restored screen must load again and add its tabs before the pictures tab can be
        // selected.
        secondTabOnceLoaded(again);
        item(waitFor(again, R.id.gv), 2, 1);
    }

    @Test
    public void quoteContractsAndPaymentsLoadTheirPagesWithTheSessionAndClaimTheirCase() throws Exception {
        MainActivity main = myTabLoggedIn();
        // Each entry holds the screen class, the page path under ConnectionUrl, text the page must
        // contain, and the case claim the screen must send, or null when it sends none.
        Object[][] screens = {
                { QuotesActivity.class, "PersonalCenter/MyQuote?isApp=true&projId=" + PROJ1, "阳光花园3栋1201 装修报价",
                        "procid=281474976710703&caseid=281474976793001&prepared=True" },
                { DesignContract.class, "CRM/DesignContracts/Text?projId=" + PROJ1, "阳光花园3栋1201 设计合同",
                        "procid=281474976710700&caseid=281474976750011&prepared=True" },
                { ConstructContract.class, "CRM/ConstructContracts/Text?projId=" + PROJ1, "阳光花园3栋1201 施工合同",
                        "procid=281474976710701&caseid=281474976750012&prepared=True" },
                { MyPaysActivity.class, "PersonalCenter/MyPays?isApp=true&projId=" + PROJ1, "id=\"dueTotal\">￥54000.00", null } };
        for (int i = 0; i < screens.length; i++) {
            // The screens are cells 1 to 4 of gridViewQ; cell 0 is the design screen.
            clickCell(main, R.id.gridViewQ, i + 1);
            @SuppressWarnings("unchecked")
            final Activity screen = started(main, (Class<Activity>) screens[i][0]);
            final String url = GlobalVars.ConnectionUrl + screens[i][1];
            // The page URL is loaded only after data arrives from a worker thread, so the test
            // polls until the WebView has asked for it.
            waitUntil(url, new Callable<Boolean>() {
                public Boolean call() {
                    return url.equals(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
                }
            });
            String cookies = CookieManager.getInstance().getCookie(url);
            for (Cookie c : GlobalVars.mCookie.getCookies()) {
                assertTrue(cookies, cookies.contains(c.getName() + "=" + c.getValue()));
            }
            String page = fetch(url, cookies);
            assertTrue(page, page.startsWith("200 ") && page.contains((String) screens[i][2]));
            // The same URL without the cookie gets 401, which shows the page check above passed
            // because of the session.
            assertTrue(fetch(url, null).startsWith("401 "));
            // The payments entry has null here, so no claim is checked for it.
            if (screens[i][3] != null) {
                assertEquals(screens[i][3], claimedCase(screen));
            }
        }
    }

    /** The case the screen asked TodoService to claim (read from its document's JSON). */
    static String claimedCase(final Activity screen) throws Exception {
        // A one-element array lets the anonymous Callable store the value it finds.
        final String[] found = new String[1];
        waitUntil("case claim", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll drains the services started since the last one and discards any
                // without the getcase action; once one is found the loop stops taking intents.
                for (Intent i; found[0] == null && (i = shadowOf(screen).getNextStartedService()) != null; ) {
                    if ("com.mimemex.getcase".equals(i.getAction())) {
                        found[0] = i.getStringExtra("todo_getrcase_url");
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    @Test
    public void supportAndRepairsListTheUsersRequestsAndDetailShowsThemWithPhotos() throws Exception {
        MainActivity main = myTabLoggedIn();
        // Cell 0 of gridViewH opens the same SupportsActivity class under a different title than
        // cell 5 of gridViewQ.
        clickCell(main, R.id.gridViewH, 0);
        assertEquals("保修维修", text(started(main, SupportsActivity.class), R.id.title_bar_name));
        clickCell(main, R.id.gridViewQ, 5);
        SupportsActivity supports = started(main, SupportsActivity.class);
        assertEquals("客户支持", text(supports, R.id.title_bar_name));
        ListView list = listed(supports);
        // Rows are found by their problem text with rowOf, because the test does not rely on the
        // list's order.
        View noise = list.getAdapter().getView(rowOf(list, "施工噪音时间过早，早上七点开始电钻"), null, list);
        assertEquals("受理中", text(noise, R.id.tv_status));
        assertEquals("投诉", text(noise, R.id.tv_supportType));
        int at = rowOf(list, "卫生间地漏返味");
        View row = list.getAdapter().getView(at, null, list);
        assertEquals("已完成", text(row, R.id.tv_status));
        assertEquals("报修", text(row, R.id.tv_supportType));
        assertEquals("张先生", text(row, R.id.tv_personName));
        assertEquals("2024-05-10", text(row, R.id.tv_createDate));

        // The row's position is passed as both position and id.
        list.performItemClick(row, at, at);
        final SupportDetailActivity detail = started(supports, SupportDetailActivity.class);
        // The detail fields are filled on a worker thread; the support number appearing ends the
        // wait.
        waitUntil("detail", new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.tv_supportNo) != null && "KF-2024-001".equals(text(detail, R.id.tv_supportNo));
            }
        });
        assertEquals("卫生间地漏返味", text(detail, R.id.tv_problem));
        assertEquals("张先生", text(detail, R.id.tv_personName));
        assertEquals("报修", text(detail, R.id.tv_supportType));
        ((TabLayout) detail.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        RecyclerView photos = waitFor(detail, R.id.gv);
        // A photo tile opens the picture in a dialog's WebView, whose URL is then checked and
        // fetched without a cookie.
        item(photos, 2, 0).findViewById(R.id.item_grida_image).performClick();
        assertEquals(GlobalVars.ConnectionUrl + "Upload/s1.jpg", dialogUrl());
        assertTrue(fetch(dialogUrl(), null).startsWith("200 "));
    }

    @Test
    public void supportDetailShowsTheRequestAgainWhenRestored() throws Exception {
        loginCustomer();
        // The detail screen is started directly with a long supportID extra, without going through
        // the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportDetailActivity.class)
                .putExtra("supportID", 281474976795001L);
        ActivityController<SupportDetailActivity> controller =
                Robolectric.buildActivity(SupportDetailActivity.class, intent).setup();
        waitFor(controller.get(), R.id.tv_supportNo);
        SupportDetailActivity again = restored(controller, SupportDetailActivity.class).get();
        assertEquals("KF-2024-001", ((TextView) waitFor(again, R.id.tv_supportNo)).getText().toString());
        assertEquals("卫生间地漏返味", text(again, R.id.tv_problem));
        secondTabOnceLoaded(again);
        item(waitFor(again, R.id.gv), 2, 1);
    }

    @Test
    public void newRequestIsRefusedWhenEmptyElseCreatedForTheCurrentProjectAndListed() throws Exception {
        MainActivity main = myTabLoggedIn();
        clickCell(main, R.id.gridViewQ, 5);
        ActivityController<SupportsActivity> controller =
                Robolectric.buildActivity(SupportsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final ListView list = listed(controller.get());
        controller.get().findViewById(R.id.txt_new).performClick();
        SupportCreateActivity create = started(controller.get(), SupportCreateActivity.class);

        // A problem of only spaces counts as empty and gets the same message as no text.
        type(create, R.id.et_problem, "   ");
        create.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal, so the user can go on typing.
        assertFalse(create.isFinishing());

        // The nanoTime suffix makes each run's problem unique, so the queries below find only this
        // run's row even though rows from earlier runs stay in the table.
        final String problem = "客厅墙面开裂" + System.nanoTime();
        type(create, R.id.et_problem, problem);
        create.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交成功");
        assertTrue(create.isFinishing());
        // The new row is stored under the current project, PROJ1, and its construction contract.
        assertEquals(PROJ1, query("SELECT projID FROM Support WHERE problem = ?", problem));
        assertEquals("281474976750012", query("SELECT contractID FROM Support WHERE problem = ?", problem));
        assertEquals("2", query("SELECT supportType FROM Support WHERE problem = ?", problem));

        // Stopping and starting the list screen again makes it load the list anew.
        controller.pause().stop().restart().start().resume();
        // Polls until the new request is at position 0, the top of the list.
        waitUntil("new request listed first", new Callable<Boolean>() {
            public Boolean call() {
                return rowOf(list, problem) == 0;
            }
        });
        assertEquals("新服务", text(list.getAdapter().getView(0, null, list), R.id.tv_status));
    }
}
