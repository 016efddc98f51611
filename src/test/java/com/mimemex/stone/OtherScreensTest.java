/*
 * Robolectric tests that start screens by explicit intent, fill them from the seeded backend, and
 * check what they show and what they write back. The helpers flatten a ListView's rows into
 * '|'-joined text, build an amendment screen from its amendID, showBtn and ownerID extras, and
 * press confirm plus one popup button. waitConfirmed then polls the ContractAmend and WfToken
 * tables through query. Loading is asynchronous, so every read of a list or header first waits
 * through waitUntil. Each test that approves or rejects uses an amendment no other test answers,
 * because confirming changes that amendment's rows in the database.
 */
package com.mimemex.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.PO.ContractAmendDetailPO;
import com.mimemex.stone.PO.ProjectPO;
import com.mimemex.stone.PO.QuoteChargePO;
import com.mimemex.stone.main.AboutActivity;
import com.mimemex.stone.main.AddressActivity;
import com.mimemex.stone.main.ContractAmendItemFragment1;
import com.mimemex.stone.main.ContractAmendItemFragment2;
import com.mimemex.stone.main.ContractAmendItemFragment3;
import com.mimemex.stone.main.ContractAmends_DetailActivity2;
import com.mimemex.stone.main.ContractAmendsItem_DetailActivity;
import com.mimemex.stone.main.JavaWebView;
import com.mimemex.stone.main.PhotoDetailsActivity;
import com.mimemex.stone.main.VRActivity;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The screens no menu opens, started by explicit intent with the extras they read. */
public class OtherScreensTest extends AppTestBase {

    /** The amendments only this test approves or rejects (seeded on design contract 750021). */
    static final String AMEND_ITEMS = "281474976770004", AMEND_ROWS = "281474976770005",
            AMEND_REJECT = "281474976770006", AMEND_APPROVE = "281474976770007";

    /** The texts of the list's rows once it shows count rows, each row's texts joined by '|'. */
    static List<String> rows(final ListView list, final int count) throws Exception {
        // Waits until both the adapter's count and the laid-out child count equal count, so that
        // each of the count rows has a view getChildAt can return below. The adapter count alone
        // can be reached before layout has made the children.
        waitUntil(count + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count
                        && list.getChildCount() == count;
            }
        });
        // Child i is row i here only because all count rows are on screen at once, as the wait
        // above checked.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(texts(list.getChildAt(i)));
        }
        return out;
    }

    /**
     * Flattens a view depth-first: a TextView, including subclasses such as Button, gives its text
     * and a '|'; a ViewGroup concatenates its children in order; any other view gives an empty
     * string. A row holding TextViews '设计部' and '总机：…' becomes '设计部|总机：…|'. An empty TextView adds
     * a bare '|', which is where the closing '||' of some expected rows comes from.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        // The instanceof test sits in the loop condition, so a plain View skips the loop and
        // yields an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Reads a TextView by id from the activity's content; a missing id or another view type throws
     * instead of returning a value.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Every extra is passed as a String. setup() takes the screen through create, start and
     * resume, so its data load has begun but may not have finished when this returns.
     */
    static <T extends Activity> T amendScreen(Class<T> cls, String amendID, String showBtn, String ownerID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("amendID", amendID).putExtra("showBtn", showBtn).putExtra("ownerID", ownerID);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the confirm button and the popup's button (btn1 approve, btn2 reject). */
    static void confirm(Activity a, int button) {
        // Checking visibility first makes a hidden confirm button fail the test, instead of the
        // click silently doing nothing.
        View confirm = a.findViewById(R.id.btn_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        // The answer buttons live in a PopupWindow, not in the activity, so they are found through
        // the most recent popup the shadow application recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
    }

    /**
     * Polls until the amendment's confirmed column equals retVal ('1' after approving, '0' after
     * rejecting). It then requires that the workflow token whose caseID is the amendment ID has
     * tokenStatus '2' and the same retVal.
     */
    static void waitConfirmed(final String amendID, final String retVal) throws Exception {
        waitUntil("amendment " + amendID + " confirmed " + retVal, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return retVal.equals(query("SELECT confirmed FROM ContractAmend WHERE amendID = ?", amendID));
            }
        });
        assertEquals("2", query("SELECT tokenStatus FROM WfToken WHERE caseID = ?", amendID));
        assertEquals(retVal, query("SELECT retVal FROM WfToken WHERE caseID = ?", amendID));
    }

    @Test
    public void addressListsTheDepartmentsWithAddressAndPhone() throws Exception {
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
        assertEquals(Arrays.asList("设计部|总机：021-60000001|地址：上海市徐汇区漕溪路100号|",
                "工程部|总机：021-60000002|地址：上海市闵行区七莘路200号|",
                "客服部|总机：021-60000003|地址：上海市浦东新区张杨路300号|"),
                rows((ListView) a.findViewById(R.id.myList), 3));
    }

    @Test
    public void vrListsTheProjectsPanoramasAndCommentsAndTapOpensTheLink() throws Exception {
        loginCustomer();
        // VRActivity reads the current project from GlobalVars. So the project list is fetched
        // from services/MyProjects, parsed from JSON, and its first entry made current before the
        // screen is built. The next test, without this setup, gets the VR shows instead.
        GlobalVars.myProjects = new Gson().fromJson(HttpURL.get(RuntimeEnvironment.getApplication(),
                "services/MyProjects").getData(), new TypeToken<List<ProjectPO>>() { }.getType());
        GlobalVars.myProject = GlobalVars.myProjects.get(0);
        VRActivity vr = Robolectric.buildActivity(VRActivity.class).setup().get();
        ListView list = (ListView) vr.findViewById(R.id.mylist);
        List<String> rows = rows(list, 2);
        // Only the presence of the rows is asserted, not their order; indexOf then finds the
        // panorama row so the tap hits its view.
        assertTrue(rows.toString(), rows.contains("效果图-客厅|http://localhost:8080/Expo3D/show3D/281474976784003|"));
        int diary = rows.indexOf("水电全景|https://www.86pano.com/t/281474976791002|");
        // The row index is passed as both position and id.
        list.performItemClick(list.getChildAt(diary), diary, diary);
        ExpoDetailActivity detail = started(vr, ExpoDetailActivity.class);
        assertEquals("https://www.86pano.com/t/281474976791002",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void vrWithoutAProjectListsTheVrShows() throws Exception {
        VRActivity vr = Robolectric.buildActivity(VRActivity.class).setup().get();
        ListView list = (ListView) vr.findViewById(R.id.mylist);
        assertEquals(Arrays.asList("滨江公寓 12楼|http://localhost:8080/Expo3D/show3D/281474976784004|",
                "阳光花园 3栋|http://localhost:8080/Expo3D/show3D/281474976784003|"), rows(list, 2));
    }

    @Test
    public void amendItemDetailShowsHeaderChargesAndItemsAndApproves() throws Exception {
        loginCustomer();
        final ContractAmendsItem_DetailActivity a = amendScreen(ContractAmendsItem_DetailActivity.class,
                AMEND_ITEMS, "1", GlobalVars.s_userID);
        // The header is filled after an asynchronous load, so the other header fields are read
        // only once the amendment number has appeared.
        waitUntil("header", new Callable<Boolean>() {
            public Boolean call() {
                return "BG-2024-004".equals(text(a, R.id.tv_amendNo));
            }
        });
        assertEquals("滨江公寓12楼 设计合同|2024-04-20|书房增加定制书柜|2024-05-18|43天",
                text(a, R.id.tv_contractName) + "|" + text(a, R.id.tv_amendDate) + "|"
                        + text(a, R.id.tv_amendContent) + "|" + text(a, R.id.tv_endDateA) + "|" + text(a, R.id.tv_durationA));
        // mylist1 holds the charges: code, name, value, rate and a note, with value and rate shown
        // to two decimals.
        assertTrue(rows((ListView) a.findViewById(R.id.mylist1), 1).get(0).startsWith("GL|管理费|51.60|0.06|按直接费6%|"));
        String item = rows((ListView) a.findViewById(R.id.mylist), 1).get(0);
        assertTrue(item, item.contains("定制书柜") && item.contains("M-5001") && item.contains("E0级多层板"));
        confirm(a, R.id.btn1);
        waitForToast("确认变更成功！");
        waitConfirmed(AMEND_ITEMS, "1");
        // After a successful answer the confirm button is hidden, so the screen offers no second
        // answer.
        assertEquals(View.GONE, a.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void amendDetail2ShowsItemRowsWithMainMaterialsAndRejects() throws Exception {
        loginCustomer();
        ContractAmends_DetailActivity2 a = amendScreen(ContractAmends_DetailActivity2.class,
                AMEND_ROWS, "1", GlobalVars.s_userID);
        String row = rows((ListView) a.findViewById(R.id.mylist), 1).get(0);
        // Each main material ends in ';\n', and quantity and unit share one cell on two lines. The
        // empty last field gives the closing '||'.
        assertEquals("次卧|RJ-02|乳胶漆墙面|立邦乳胶漆;\n美巢腻子粉;\n|35.00\n平方米|700.00|420.00|50.00||", row);
        confirm(a, R.id.btn2);
        waitForToast("确认变更成功！");
        waitConfirmed(AMEND_ROWS, "0");
    }

    @Test
    public void eachAmendScreenAlsoRunsTheOtherAnswer() throws Exception {
        loginCustomer();
        // The item screen rejects and the second screen approves, the opposite answers from the
        // two tests above.
        confirm(amendScreen(ContractAmendsItem_DetailActivity.class, AMEND_REJECT, "1", GlobalVars.s_userID), R.id.btn2);
        waitConfirmed(AMEND_REJECT, "0");
        confirm(amendScreen(ContractAmends_DetailActivity2.class, AMEND_APPROVE, "1", GlobalVars.s_userID), R.id.btn1);
        waitConfirmed(AMEND_APPROVE, "1");
    }

    @Test
    public void confirmButtonOnlyForShowBtn1AndTheSessionUserAsOwner() throws Exception {
        loginCustomer();
        for (Class<? extends Activity> cls : Arrays.asList(ContractAmendsItem_DetailActivity.class,
                ContractAmends_DetailActivity2.class)) {
            // showBtn '0' hides the button even when the owner is the session user.
            assertEquals(View.GONE, amendScreen(cls, AMEND_ITEMS, "0", GlobalVars.s_userID)
                    .findViewById(R.id.btn_confirm).getVisibility());
            // showBtn '1' with an owner other than the session user hides it too. AMEND_ITEMS is
            // only opened here, never answered.
            assertEquals(View.GONE, amendScreen(cls, AMEND_ITEMS, "1", "281474976720003")
                    .findViewById(R.id.btn_confirm).getVisibility());
        }
    }

    @Test
    public void unknownAmendmentFailsToLoadAndCannotBeConfirmed() throws Exception {
        loginCustomer();
        String unknown = "281474976779999";
        ContractAmendsItem_DetailActivity a = amendScreen(ContractAmendsItem_DetailActivity.class, unknown, "1",
                GlobalVars.s_userID);
        // The two screens report a failed load with different toasts. The confirm button still
        // shows, so confirm() can press it, and the answer for an unknown ID ends in the failure
        // toast.
        waitForToast("数据获取失败  ---  ");
        confirm(a, R.id.btn1);
        waitForToast("执行失败！");
        ContractAmends_DetailActivity2 b = amendScreen(ContractAmends_DetailActivity2.class, unknown, "1",
                GlobalVars.s_userID);
        waitForToast("暂无数据！");
        confirm(b, R.id.btn2);
        waitForToast("执行失败！");
        // A failed answer leaves the button visible.
        assertEquals(View.VISIBLE, b.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void amendAndAddressScreensCloseTheirDatabaseConnections() throws Exception {
        loginCustomer();
        // Lets the background work started by login finish first, so its connections are not part
        // of the baseline count.
        finishWork();
        // open is the number of database sessions before any of these screens run.
        final String sessions = "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS", open = query(sessions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractAmendsItem_DetailActivity.class)
                .putExtra("amendID", AMEND_ITEMS).putExtra("showBtn", "0").putExtra("ownerID", GlobalVars.s_userID);
        // Takes the screen through pause and resume after setup, so any connection opened on
        // resume is counted as well.
        Robolectric.buildActivity(ContractAmendsItem_DetailActivity.class, intent).setup().pause().resume();
        // Waiting for the row makes sure the second screen's load has run before the count is
        // taken.
        rows((ListView) amendScreen(ContractAmends_DetailActivity2.class, AMEND_ROWS, "0", GlobalVars.s_userID)
                .findViewById(R.id.mylist), 1);
        Robolectric.buildActivity(AddressActivity.class).setup();
        finishWork();
        // Connections may close only after the work ends, so the count is polled until it is back
        // at the baseline or lower.
        waitUntil("connections closed", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Integer.parseInt(query(sessions)) <= Integer.parseInt(open); // none left open
            }
        });
    }

    @Test
    public void amendItemFragmentsShowTheirRowsOrTheEmptyLayout() throws Exception {
        // Values are given with four decimals, and the fragments show them with two (20.0000 as
        // 20.00, rate 0.0600 as 0.06).
        ContractAmendDetailPO item = new ContractAmendDetailPO();
        item.setPartName("客厅");
        item.setCategoryName("泥木");
        item.setProductCode("DD-01");
        item.setProductFullName("石膏板吊顶");
        item.setQuantity("20.0000");
        item.setUnit("平方米");
        item.setMaterialFullName("龙牌纸面石膏板;");
        item.setLaborvalue("800.0000");
        item.setMaterialavalue("900.0000");
        item.setMaterialbvalue("100.0000");
        item.setAmendType("1");
        QuoteChargePO charge = new QuoteChargePO();
        charge.setChargeCode("GL");
        charge.setChargeName("管理费");
        charge.setChargeValue("212.0000");
        charge.setChargeRate("0.0600");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<ContractAmendDetailPO> items = Arrays.asList(item);
        // Fragments 1 and 2 take amendment items; fragment 3 takes charges, as an ArrayList.
        Fragment[] full = {new ContractAmendItemFragment1(host, items), new ContractAmendItemFragment2(host, items),
                new ContractAmendItemFragment3(host, new ArrayList<>(Arrays.asList(charge)))};
        Fragment[] empty = {new ContractAmendItemFragment1(host, new ArrayList<ContractAmendDetailPO>()),
                new ContractAmendItemFragment2(host, new ArrayList<ContractAmendDetailPO>()),
                new ContractAmendItemFragment3(host, new ArrayList<QuoteChargePO>())};
        // Fragment 1 shows part, code, product, materials, quantity over unit and three amounts.
        // Fragment 2 shows part, category, materials, quantity over unit and the 800.00 amount.
        // Fragment 3 shows code, name, value and rate. Each row ends in an empty TextView, hence
        // '||'.
        String[] shown = {"客厅|DD-01|石膏板吊顶|龙牌纸面石膏板;|20.00\n平方米|800.00|900.00|100.00||",
                "客厅|泥木|龙牌纸面石膏板;|20.00\n平方米|800.00||", "GL|管理费|212.00|0.06||"};
        for (int i = 0; i < full.length; i++) {
            // commitNow runs the transaction before returning, so getView() on the next line
            // already has the inflated view.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, full[i]).commitNow();
            View v = full[i].getView();
            assertEquals(View.VISIBLE, v.findViewById(R.id.show_main).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.novalue).getVisibility());
            String row = rows((ListView) v.findViewById(R.id.mylist), 1).get(0);
            assertEquals(shown[i], row);
            // With an empty list each fragment hides show_main, shows novalue and never sets an
            // adapter.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, empty[i]).commitNow();
            v = empty[i].getView();
            assertEquals(View.GONE, v.findViewById(R.id.show_main).getVisibility());
            assertEquals(View.VISIBLE, v.findViewById(R.id.novalue).getVisibility());
            assertNull(((ListView) v.findViewById(R.id.mylist)).getAdapter());
        }
    }

    @Test
    public void amendItemFragmentsKeepTheirRowsWhenTheScreenIsRecreated() throws Exception {
        Gson gson = new Gson();
        // Builds the data through Gson rather than setters, leaving every field the JSON does not
        // name unset.
        List<ContractAmendDetailPO> items = Arrays.asList(gson.fromJson("{partName:'客厅',categoryName:'泥木',quantity:'20.0000',"
                + "unit:'平方米',laborvalue:'800.0000',materialavalue:'900.0000',materialbvalue:'100.0000'}", ContractAmendDetailPO.class));
        ArrayList<QuoteChargePO> charges = new ArrayList<>(Arrays.asList(gson.fromJson("{chargeCode:'GL',chargeName:'管理费'}",
                QuoteChargePO.class)));
        for (int i = 0; i < 3; i++) {
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            Fragment f = i == 0 ? new ContractAmendItemFragment1(host.get(), items)
                    : i == 1 ? new ContractAmendItemFragment2(host.get(), items) : new ContractAmendItemFragment3(host.get(), charges);
            // The tag is the only handle on the fragment after recreate(), which tears the
            // activity down and builds a new one.
            host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f, "amend").commitNow();
            host.recreate();
            // The lookup returns whatever fragment the new activity's manager holds under the tag;
            // its list must still show the first row.
            f = host.get().getSupportFragmentManager().findFragmentByTag("amend");
            String row = rows((ListView) f.getView().findViewById(R.id.mylist), 1).get(0);
            // The two item fragments start their row with the part, and the charge fragment with
            // code and name.
            assertTrue(row, row.startsWith(i < 2 ? "客厅|" : "GL|管理费|"));
        }
    }

    @Test
    public void photoDetailsOpens() {
        // Only checks that the screen, started with no extras, does not finish itself during
        // setup.
        assertFalse(Robolectric.buildActivity(PhotoDetailsActivity.class).setup().get().isFinishing());
    }

    @Test
    public void javaWebViewStartsAboutWhichLoadsTheAboutPage() {
        JavaWebView web = Robolectric.buildActivity(JavaWebView.class).setup().get();
        // JavaWebView starts AboutActivity during setup; that screen's title and loaded URL are
        // then checked.
        AboutActivity about = started(web, AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.title_bar_name));
        assertEquals(GlobalVars.ConnectionUrl + "m/view/about.html",
                shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
