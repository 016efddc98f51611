/*
 * Robolectric tests for the two grids of the me tab: cells 0 to 5 of gridViewZ and cells 1 and 2
 * of gridViewH each open a screen that is checked against seeded data. myTab logs in, switches to
 * the tab and waits for the first project to become current. pickProject2 switches to the second
 * project through the picker, which several tests do before opening a cell. open clicks a cell and
 * returns the started activity; tap returns only the intent, so the caller can drive the lifecycle
 * itself. rows waits until a list shows all its rows, and page checks a WebView's URL and cookies.
 */
package com.mimemex.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mimemex.stone.PO.FinalAppraisalPO;
import com.mimemex.stone.ipeye.utils.SystemValue;
import com.mimemex.stone.main.AttachmentsActivity;
import com.mimemex.stone.main.BuilderDetailsActivity;
import com.mimemex.stone.main.BuilderDiariesActivity;
import com.mimemex.stone.main.BuildingActivity;
import com.mimemex.stone.main.CameraListActivity;
import com.mimemex.stone.main.ContractAmendItem;
import com.mimemex.stone.main.ContractAmendsActivity;
import com.mimemex.stone.main.FinalAcceptanceActivity;
import com.mimemex.stone.main.FinalAppraisaEditActivity;
import com.mimemex.stone.main.FinalAppraisalPraiseActivity;
import com.mimemex.stone.main.PDFWebView;
import com.mimemex.stone.main.SchedulePlansActivity;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** The "me" tab's construction documents (grid Z) and appraisal and life guide (grid H). */
@Config(qualifiers = "h1600dp") // a screen tall enough to show every row of these lists at once
public class ProjectDocsTest extends AppTestBase {

    /**
     * The projID that must become current when the picker's second row is chosen.
     */
    static final long PROJECT2 = 281474976760002L;

    /** Logs the customer in and shows the me tab once the current project (the first) is loaded. */
    static MainActivity myTab() throws Exception {
        loginCustomer();
        MainActivity main = StartTest.startMain();
        main.findViewById(R.id.tab_my).performClick();
        waitUntil("projects", new Callable<Boolean>() {
            public Boolean call() {
                // The current project is set after an asynchronous load, and the screens opened
                // afterwards work on it.
                return GlobalVars.myProject != null;
            }
        });
        return main;
    }

    /** Makes the customer's second project the current one through the project picker. */
    static void pickProject2(MainActivity main) throws Exception {
        // Tapping the project header starts the picker. Choosing row 1 sets GlobalVars.myProject,
        // which the assertion confirms before any cell is opened.
        main.findViewById(R.id.layout_content_project).performClick();
        SelectProjectActivity select = started(main, SelectProjectActivity.class);
        click((AdapterView<?>) select.findViewById(R.id.mylist), 1);
        assertEquals(PROJECT2, GlobalVars.myProject.getProjID().longValue());
    }

    static void click(AdapterView<?> list, int position) {
        // getChildAt counts only the views on screen, so the adapter position is shifted by the
        // first visible position: position 5 with row 3 at the top is child 2. The item id comes
        // from the adapter, as a real tap would pass it.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getAdapter().getItemId(position));
    }

    /** Taps a cell of a grid of the me tab and returns the intent it started. */
    static Intent tap(MainActivity main, int grid, int cell) {
        click((AdapterView<?>) main.findViewById(grid), cell);
        // getNextStartedActivity removes the intent from the shadow's queue of started activities
        // and hands it to the caller.
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(MainActivity main, int grid, int cell, Class<T> cls) {
        click((AdapterView<?>) main.findViewById(grid), cell);
        return started(main, cls);
    }

    /** Waits until the list shows count rows and returns them. */
    static View[] rows(final AbsListView list, final int count) throws Exception {
        waitUntil(count + " rows", new Callable<Boolean>() {
            public Boolean call() {
                // For an ExpandableListView, getCount() includes the children of expanded groups,
                // so five rows after expanding one group is a count this can reach. The child
                // count must match as well, so that every row has a view.
                return list.getAdapter() != null && list.getCount() == count && list.getChildCount() == count;
            }
        });
        View[] rows = new View[count];
        for (int i = 0; i < count; i++) {
            // Visible child i is row i only because the tall screen shows all count rows together.
            rows[i] = list.getChildAt(i);
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String lines(View row) {
        // Joins the two standard text fields of a two-line row with '|'.
        return text(row, android.R.id.text1) + "|" + text(row, android.R.id.text2);
    }

    /** Waits for the activity's WebView to load a page, checks the session went along, returns the page. */
    static String page(final Activity activity, String url) throws Exception {
        final WebView web = (WebView) activity.findViewById(R.id.webView);
        // Waits for any load first, then asserts it was the expected URL, so a wrong URL fails the
        // assertion rather than timing out.
        waitUntil("page", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Every cookie of the HTTP session must have been copied into the WebView's CookieManager
        // as name=value; otherwise the page would load without the login.
        String cookies = CookieManager.getInstance().getCookie(url);
        for (Cookie c : GlobalVars.mCookie.getCookies()) {
            assertTrue(cookies, cookies.contains(c.getName() + "=" + c.getValue()));
        }
        // The shadow WebView only records the URL, so the page body is fetched separately from the
        // same URL for the caller's content checks.
        return HttpURL.get(activity, url).getData();
    }

    @Test
    public void amendmentsListNewestFirstAndTapOpensItsPortalPage() throws Exception {
        MainActivity main = myTab();
        ContractAmendsActivity screen = open(main, R.id.gridViewZ, 0, ContractAmendsActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.mylist);
        View[] rows = rows(list, 2);
        // Rows show number and date on the first line and content and amount on the second, newest
        // first; a negative amount keeps its sign after the ￥.
        assertEquals("BG-2024-003  2024-05-02|取消阳台地砖  ￥-500.00", lines(rows[0]));
        assertEquals("BG-2024-001  2024-04-10|客厅增加吊顶，卧室改铺木地板  ￥3560.00", lines(rows[1]));

        click(list, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The tapped row passes its amendment ID as the long extra objID, and the portal page URL
        // is built from it with isApp=True.
        assertEquals(281474976770003L, intent.getLongExtra("objID", 0));
        ContractAmendItem item = Robolectric.buildActivity(ContractAmendItem.class, intent).setup().get();
        String html = page(item, GlobalVars.ConnectionUrl + "CRM/ContractAmends/PortalShow/281474976770003?isApp=True");
        assertTrue(html, html.contains("BG-2024-003") && html.contains("￥-500.00"));
    }

    @Test
    public void amendmentsLoadTheNextPageWhenTheListEndsOnAFullPage() throws Exception {
        MainActivity main = myTab();
        pickProject2(main);
        ContractAmendsActivity screen = open(main, R.id.gridViewZ, 0, ContractAmendsActivity.class);
        // 17 amendments: the screen shows its whole first page of 16, so it loads the second.
        View[] rows = rows((ListView) screen.findViewById(R.id.mylist), 17);
        // The second page's single amendment is appended after row 15, the oldest amendment of the
        // first page.
        assertEquals("BG-2024-116  2024-07-17|零星变更16  ￥1600.00", lines(rows[0]));
        assertEquals("BG-2024-101  2024-07-02|零星变更1  ￥100.00", lines(rows[15]));
        assertEquals("BG-2024-002  2024-07-01|厨房增加插座两处  ￥1280.00", lines(rows[16]));
        // After more idling the count is still 17, so no further page was appended.
        StartTest.shadowIdle();
        assertEquals(17, ((ListView) screen.findViewById(R.id.mylist)).getCount());
    }

    @Test
    public void drawingsShowUploaderAndTapOpensTheDocument() throws Exception {
        MainActivity main = myTab();
        AttachmentsActivity screen = open(main, R.id.gridViewZ, 1, AttachmentsActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.mylist);
        View[] rows = rows(list, 2);
        // Rows show file name, uploader name, upload date and size, with the size given in KB to
        // two decimals.
        assertEquals("mep-1201.pdf", text(rows[0], R.id.txt_attaFile));
        assertEquals("王工长", text(rows[0], R.id.tv_uploaderID));
        assertEquals("2024-03-12", text(rows[0], R.id.tv_uploadDate));
        assertEquals("184.32KB", text(rows[0], R.id.tv_size));
        assertEquals("李设计", text(rows[1], R.id.tv_uploaderID));

        click(list, 1);
        PDFWebView doc = started(screen, PDFWebView.class);
        assertEquals("文档阅读", text(doc.getWindow().getDecorView(), R.id.title_bar_name));
        // Row 1 is plan-1201.pdf, loaded from the server's Upload folder; the fetched body must
        // begin with the PDF signature.
        String url = GlobalVars.ConnectionUrl + "Upload/plan-1201.pdf";
        assertEquals(url, shadowOf((WebView) doc.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(HttpURL.get(doc, url).getData().startsWith("%PDF"));
    }

    @Test
    public void drawingsAreListedWhenTheUploaderLookupFails() throws Exception {
        // A document with no uploader recorded: the lookup of the uploaders' names is refused.
        update("INSERT INTO DocArchive VALUES (?, ?, N'现场照片', 'site-1201.pdf', NULL, '2024-04-01 10:00:00', 1024)",
                281474976797005L, 281474976750012L);
        // The finally block removes the extra document even when an assertion fails, so other
        // tests still see two drawings.
        try {
            MainActivity main = myTab();
            AttachmentsActivity screen = open(main, R.id.gridViewZ, 1, AttachmentsActivity.class);
            View[] rows = rows((ListView) screen.findViewById(R.id.mylist), 3);
            // The new document is listed first, and the former row 1 moves to row 2.
            assertEquals("site-1201.pdf", text(rows[0], R.id.txt_attaFile));
            assertEquals("plan-1201.pdf", text(rows[2], R.id.txt_attaFile));
            // A failed lookup must not leave an error dialog showing.
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            update("DELETE FROM DocArchive WHERE docID = ?", 281474976797005L);
        }
    }

    @Test
    public void siteDiaryListsDiariesAndTapShowsDetailsWithPhotos() throws Exception {
        MainActivity main = myTab();
        BuilderDiariesActivity screen = open(main, R.id.gridViewZ, 2, BuilderDiariesActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.mylist);
        View[] rows = rows(list, 2);
        // Diaries show the title on the first line and date plus weather on the second, newest
        // first.
        assertEquals("水电全景|2024-04-01  多云", lines(rows[0]));
        assertEquals("开工交底|2024-03-10  晴", lines(rows[1]));

        click(list, 1);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Row 1's diary ID travels as the long extra diariyID.
        assertEquals(281474976791001L, intent.getLongExtra("diariyID", 0));
        final BuilderDetailsActivity details = Robolectric.buildActivity(BuilderDetailsActivity.class, intent).setup().get();
        // Waiting for both photo cells makes sure the details have loaded before the text fields
        // are read.
        rows((AbsListView) details.findViewById(R.id.grid), 2);
        assertEquals("开工交底", text(details.getWindow().getDecorView(), R.id.BD_details_title));
        assertEquals("今日开工，完成现场交底与成品保护。", text(details.getWindow().getDecorView(), R.id.BD_details_content));
        assertEquals("2024-03-10", text(details.getWindow().getDecorView(), R.id.BD_details_date));
        assertEquals("晴", text(details.getWindow().getDecorView(), R.id.BD_details_weather));
    }

    @Test
    public void diaryPhotoLoadedAfterTheNextCellWasMadeLandsInItsOwnCell() throws Exception {
        MainActivity main = myTab();
        Intent intent = new Intent(main, BuilderDetailsActivity.class).putExtra("diariyID", 281474976791001L);
        BuilderDetailsActivity details = Robolectric.buildActivity(BuilderDetailsActivity.class, intent).setup().get();
        GridView grid = (GridView) details.findViewById(R.id.grid);
        rows(grid, 2);
        // Lets the grid's own photo loads end: a second with nothing posted to the main thread.
        for (int i = 0, quiet = 0; quiet < 10 && i < 300; i++) {
            // quiet counts consecutive idle checks and resets on any busy one. Ten in a row, 100
            // ms apart, end the loop, and 300 rounds bound it at about 30 seconds.
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            StartTest.shadowIdle();
            Thread.sleep(100);
        }
        // A fresh view for position 0, with no view to recycle, starts its own photo load.
        ImageView first = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_photo);
        // Waits, up to 300 rounds of 20 ms, until that load posts its result to the main thread,
        // leaving the posted task unrun.
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // The first cell's photo has loaded; the second cell is made before it is shown.
        ImageView second = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_photo);
        // Running that single task delivers the first cell's photo after the second cell already
        // exists. The assertions require the photo in the first cell and a different bitmap in the
        // second.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Bitmap loaded = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertTrue(second.getDrawable() instanceof BitmapDrawable);
        assertNotSame(loaded, ((BitmapDrawable) second.getDrawable()).getBitmap());
    }

    @Test
    public void scheduleGroupsItemsByTheFirstLetterOfTheirCode() throws Exception {
        MainActivity main = myTab();
        SchedulePlansActivity screen = open(main, R.id.gridViewZ, 3, SchedulePlansActivity.class);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.mylist);
        // Three groups show before any is expanded; each group row carries index, name and planned
        // start.
        View[] groups = rows(list, 3);
        assertEquals("开工准备", text(groups[0], R.id.tv_itemName));
        assertEquals("3", text(groups[2], R.id.tv_index));
        assertEquals("泥木阶段", text(groups[2], R.id.tv_itemName));
        assertEquals("计划开始：2024-04-06", text(groups[2], R.id.tv_planStart));

        // Expanding group 1 inserts its two items below it, so the list grows to five rows and the
        // third group moves to row 4.
        click(list, 1);
        View[] all = rows(list, 5);
        // Items are numbered under their group, as in '2.1'.
        assertEquals("2.1", text(all[2], R.id.tv_index));
        assertEquals("水电开槽布管", text(all[2], R.id.tv_itemName));
        assertEquals("实际完成：2024-03-28", text(all[2], R.id.tv_actualFinish));
        assertEquals("水电验收", text(all[3], R.id.tv_itemName));
        assertEquals("泥木阶段", text(all[4], R.id.tv_itemName));
    }

    @Test
    public void finalAcceptanceShowsChecksAndAcceptPassesIt() throws Exception {
        MainActivity main = myTab();
        // Acceptance is run on project 2, whose contract 281474976750022 is the one the acceptance
        // writes.
        pickProject2(main);
        FinalAcceptanceActivity screen = open(main, R.id.gridViewZ, 4, FinalAcceptanceActivity.class);
        View[] items = rows((ListView) screen.findViewById(R.id.mylist), 2);
        View root = screen.getWindow().getDecorView();
        assertEquals("2024-09-28", text(root, R.id.txt_checkDate));
        assertEquals("公司验收合格，待业主验收", text(root, R.id.txt_finalConclusion));
        assertEquals("2024-09-26", text(root, R.id.txt_actualFinish));
        assertEquals("局部改造完成，自检合格", text(root, R.id.txt_finalSummary));
        // A passed check has an empty second line; a failed one shows the repair note.
        assertEquals("水电  合格|", lines(items[0]));
        assertEquals("泥木  不合格|书房地板一处需返修", lines(items[1]));

        // finalAccepted is read per contract, to show that the write reached only project 2's
        // contract.
        final String accepted = "SELECT finalAccepted FROM Contract WHERE contractID = ?";
        screen.findViewById(R.id.btn_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartTest.shadowIdle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_confirm).getVisibility());
        screen.findViewById(R.id.btn_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("验收成功！");
        waitUntil("accepted", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "1".equals(query(accepted, 281474976750022L));
            }
        });
        assertEquals(View.GONE, screen.findViewById(R.id.btn_confirm).getVisibility());
        // The first project's contract stays unaccepted.
        assertEquals("0", query(accepted, 281474976750012L));

        // Opening the cell again reloads from the server. The conclusion now reads as accepted by
        // the owner, and the accepted date is today's date in yyyy-MM-dd.
        FinalAcceptanceActivity again = open(main, R.id.gridViewZ, 4, FinalAcceptanceActivity.class);
        rows((ListView) again.findViewById(R.id.mylist), 2);
        assertEquals("业主已验收通过", text(again.getWindow().getDecorView(), R.id.txt_finalConclusion));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(again.getWindow().getDecorView(), R.id.txt_acceptedDate));
    }

    @Test
    public void liveRoomListsTheProjectsCamerasAndTapOpensTheLivePage() throws Exception {
        MainActivity main = myTab();
        CameraListActivity screen = open(main, R.id.gridViewZ, 5, CameraListActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.mylist);
        View[] rows = rows(list, 2);
        assertEquals("客厅摄像头", text(rows[0], android.R.id.text1));
        assertEquals("厨房摄像头", text(rows[1], android.R.id.text1));

        click(list, 1);
        // Tapping a camera stores its device ID and password in SystemValue's static fields before
        // the live screen starts.
        assertEquals("IPC-0002", SystemValue.deviceId);
        assertEquals("pass0002", SystemValue.devicePass);
        CampaignActivity live = started(screen, CampaignActivity.class);
        assertEquals("厨房摄像头", text(live.getWindow().getDecorView(), R.id.title_bar_name));
        // The live page is addressed by the device ID in its query string.
        String html = page(live, GlobalVars.ConnectionUrl + "m/view/live.html?deviceId=IPC-0002");
        assertTrue(html, html.contains("IPC-0002"));
    }

    @Test
    public void appraisalShowsTheRatingsGiven() throws Exception {
        MainActivity main = myTab();
        FinalAppraisalPraiseActivity screen = open(main, R.id.gridViewH, 1, FinalAppraisalPraiseActivity.class);
        View[] rows = rows((ListView) screen.findViewById(R.id.mylist), 2);
        assertEquals("★★★★★|工长认真负责，现场干净", lines(rows[0]));
        assertEquals("★★★★☆|客服响应及时", lines(rows[1]));
        // On the first project the create button stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_create).getVisibility());
    }

    @Test
    public void appraisalRefusesAnUnratedPartyThenStoresAllRatingsAndListsThem() throws Exception {
        MainActivity main = myTab();
        pickProject2(main);
        // tap leaves the activity to this test's own controller, so the praise screen can later be
        // paused, stopped and restarted.
        ActivityController<FinalAppraisalPraiseActivity> praise = Robolectric.buildActivity(
                FinalAppraisalPraiseActivity.class, tap(main, R.id.gridViewH, 1)).setup();
        final View create = praise.get().findViewById(R.id.tv_create);
        waitUntil("create", new Callable<Boolean>() {
            public Boolean call() {
                // The create button becomes visible only after the screen's data load, so the test
                // waits rather than clicking it while hidden.
                return create.getVisibility() == View.VISIBLE;
            }
        });
        create.performClick();
        ActivityController<FinalAppraisaEditActivity> edit = Robolectric.buildActivity(FinalAppraisaEditActivity.class,
                shadowOf(praise.get()).getNextStartedActivity()).setup();
        // The praise screen goes to the background while the editor is in front.
        praise.pause().stop();
        View[] parties = rows((ListView) edit.get().findViewById(R.id.mylist), 2);
        assertEquals("赵客服 - 客服", text(parties[0], R.id.txt_payeeName));
        assertEquals("王工长 - 项目经理", text(parties[1], R.id.txt_payeeName));
        ((ViewGroup) parties[1].findViewById(R.id.ratingBar)).getChildAt(4).performClick();
        ((TextView) parties[1].findViewById(R.id.praiseContent)).setText("工期准时");
        // Child 4 of the rating bar, pressed above, is the fifth star. With one of the two parties
        // unrated, sending is refused with a count of the unrated parties, and no row is stored.
        edit.get().findViewById(R.id.tv_create).performClick();
        waitForToast("您还有1项没评价");
        assertEquals("0", query("SELECT COUNT(*) FROM FinalAppraisalPraise WHERE contractID = 281474976750022"));

        ((ViewGroup) parties[0].findViewById(R.id.ratingBar)).getChildAt(2).performClick();
        ((TextView) parties[0].findViewById(R.id.praiseContent)).setText("服务好");
        ((TextView) parties[0].findViewById(R.id.praiseContent)).setText(""); // cleared again
        // Child 2 gave the first party three stars, and its text was cleared, so it is listed
        // later with an empty comment. With both parties rated, the send succeeds and the editor
        // finishes.
        edit.get().findViewById(R.id.tv_create).performClick();
        waitForToast("评价成功");
        assertTrue(edit.get().isFinishing());
        // The five-star rating is stored as satisfaction '5' against the second party's person ID,
        // together with its text.
        assertEquals("5", query("SELECT satisfaction FROM FinalAppraisalPraise WHERE contractID = 281474976750022"
                + " AND praiseeID = 281474976730003 AND praiseContent = '工期准时'"));

        // Restarting the praise screen reloads it; it now lists both ratings and keeps the create
        // button hidden.
        praise.restart().start().resume();
        View[] rows = rows((ListView) praise.get().findViewById(R.id.mylist), 2);
        assertEquals("★★★☆☆|", lines(rows[0]));
        assertEquals("★★★★★|工期准时", lines(rows[1]));
        assertEquals(View.GONE, create.getVisibility());
    }

    /** Opens the appraisal editor on the given parties (JSON), as the appraisal screen hands them over. */
    static FinalAppraisaEditActivity appraisalEditor(String parties) {
        // The editor takes its parties from GlobalVars.appraisal, not from an intent. So the JSON
        // array is wrapped as the parties field of an appraisal and set before the screen is
        // built.
        GlobalVars.appraisal = new Gson().fromJson("{parties:" + parties + "}", FinalAppraisalPO.class);
        return Robolectric.buildActivity(FinalAppraisaEditActivity.class).setup().get();
    }

    @Test
    public void appraisalEditorLeavesOutTheUserAndThePartiesAlreadyPraised() throws Exception {
        loginCustomer();
        // A party whose praiseeID is the logged-in user's person ID.
        String me = "{praiseeID:" + GlobalVars.sysUser.getPersonID() + ",praisee:{payeeName:'我'}}";
        FinalAppraisaEditActivity edit = appraisalEditor("[" + me + ",{praiseeID:281474976730002,praised:true,"
                + "praisee:{payeeName:'赵客服'}},{praiseeID:281474976730003,praisee:{payeeName:'王工长'}}]");
        // Of the three parties the editor lists only 王工长: the user is left out, and so is the
        // party marked praised.
        View[] parties = rows((ListView) edit.findViewById(R.id.mylist), 1);
        assertEquals("王工长", text(parties[0], R.id.txt_payeeName));

        edit = appraisalEditor("[" + me + "]");
        // With the user as the only party the list is empty, and sending leaves the editor open.
        rows((ListView) edit.findViewById(R.id.mylist), 0);
        edit.findViewById(R.id.tv_create).performClick();
        StartTest.shadowIdle();
        assertFalse(edit.isFinishing());
    }

    @Test
    public void lifeGuideLoadsTheGuidePageWithTheSession() throws Exception {
        MainActivity main = myTab();
        BuildingActivity guide = open(main, R.id.gridViewH, 2, BuildingActivity.class);
        // The life guide screen sets its title and loads guide.html with the session cookies.
        assertEquals("生活指南", text(guide.getWindow().getDecorView(), R.id.title_bar_name));
        String html = page(guide, GlobalVars.ConnectionUrl + "m/view/guide.html");
        assertTrue(html, html.contains("新房通风") && html.contains("用电安全"));
    }
}
