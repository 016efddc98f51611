/*
 * Drives the home screen, the article and expo tabs and the screens they open, starting
 * MainActivity through StartTest.startMain and polling the main looper with waitUntil until the
 * app's worker threads have filled the views. Each test reads the shown text, checks that a reused
 * row drops a picture its new item lacks, and checks which activity a tap starts and the URL that
 * activity's WebView loads. Several tests also fetch that URL with HttpURL.get to confirm the
 * backend answers with status "200". Tests that need a session call loginCustomer first, because
 * AppTestBase clears the login globals before each test.
 */
package com.mimemex.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimemex.stone.PO.ArticleNWorks;
import com.mimemex.stone.fragment.ArticleFragment;
import com.mimemex.stone.main.SupportCreateActivity;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** Home tab, articles and 3D cases, started from the launcher as a user does. */
public class HomeTest extends AppTestBase {

    /**
     * Banner URLs are compared against this fixed prefix, not against GlobalVars.ConnectionUrl, so
     * they match only while the data lists the pages on port 8080, whatever -Dstubs.httpPort says.
     */
    static final String SITE = "http://localhost:8080/m/view/";

    /**
     * Throws ClassCastException when the id is not a TextView, and NullPointerException when the
     * row does not contain the id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's WebView shadow records each loadUrl call without fetching anything, so this is
     * the URL the screen asked for, not a page that loaded.
     */
    static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Calls StartTest.shadowIdle right after the click so that the work the click posts runs
     * before the caller looks up the views it changed.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        StartTest.shadowIdle();
    }

    /** Waits until the list shows its rows and returns the row of the given position. */
    static View row(final RecyclerView list, final int count, int position) throws Exception {
        // The wait ends once the adapter holds exactly count items and position 0 has a view
        // holder; a position the RecyclerView never laid out still gives null below.
        waitUntil("rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                        && list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        // Throws NullPointerException when position is not laid out, for example past the rows
        // that fit on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bannerShowsOnePagePerBrochureAndCampaignWithImageAndTapOpensIt() throws Exception {
        MainActivity main = StartTest.startMain();
        // The banner's first child is taken to be its ViewPager.
        final ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitUntil("banner", new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        Set<String> opened = new HashSet<>();
        // Visits every page the adapter reports, so a page added or dropped by the data changes
        // both the opened set and the count checked at the end.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            StartTest.shadowIdle();
            // A ViewPager keeps neighbouring pages as children too; the shown page is the child
            // whose left edge equals the current scroll offset.
            View page = null;
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                    page = pager.getChildAt(c);
                }
            }
            // When no child lines up with the scroll offset, page stays null and the click throws
            // NullPointerException.
            page.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(CampaignActivity.class.getName(), intent.getComponent().getClassName());
            // The URLs go into a set, so the test does not depend on the order of the pages.
            opened.add(intent.getStringExtra("url"));
            if (i == 0) {
                // Only the first page is built into a CampaignActivity, to check its title bar and
                // that its WebView loads exactly the URL it was given.
                CampaignActivity campaign = Robolectric.buildActivity(CampaignActivity.class, intent).setup().get();
                assertEquals("活动详情", text(campaign.getWindow().getDecorView(), R.id.title_bar_name));
                assertEquals(intent.getStringExtra("url"), loadedUrl(campaign));
            }
        }
        // Brochures 1-2 and the live campaigns 1-2; brochure 3 has no image, campaign 3 has ended.
        assertEquals(new HashSet<>(Arrays.asList(
                SITE + "brochure.html?id=281474976780001", SITE + "brochure.html?id=281474976780002",
                SITE + "campaign.html?id=281474976781001", SITE + "campaign.html?id=281474976781002")), opened);
        // Four distinct URLs together with a count of 4 show that each page opens a different URL
        // and that no page repeats.
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void homeListShowsNewestArticlesAndWorksAndTapOpensDetail() throws Exception {
        final MainActivity main = StartTest.startMain();
        final ListView list = (ListView) main.findViewById(R.id.mylist);
        waitUntil("home list", new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // getCount counts every item in the adapter, including rows that have not been drawn.
        assertEquals(3, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("新展厅开业", text(first, R.id.tv_articleTitle));
        assertEquals("公司新闻", text(first, R.id.tv_isArticle));
        assertEquals("2024-03-01", text(first, R.id.tv_issueDate));
        // getView with a null convertView builds a fresh row for position 2 without scrolling the
        // list.
        assertEquals("现代简约三居", text(list.getAdapter().getView(2, null, list), R.id.tv_articleTitle));
        // The first row, once its picture is in, reused for a work without a picture shows no cover.
        final ImageView picture = (ImageView) first.findViewById(R.id.img_mediaFile);
        // The row starts out with the R.mipmap.nocover drawable; the wait ends once a loaded
        // picture has replaced it.
        waitUntil("picture", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.nocover;
            }
        });
        ((ArticleNWorks) list.getAdapter().getItem(2)).setMediaFile(null);
        // The row that already holds a loaded picture is rebound to item 2, whose media file is
        // now null, so the adapter must reset the image instead of keeping the old one.
        list.getAdapter().getView(2, first, list);
        assertEquals(R.mipmap.nocover, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Binds the row back to item 0, so the click below opens the first article and not item 2.
        list.getAdapter().getView(0, first, list);

        first.findViewById(R.id.itemLayout).performClick();
        ActicleDetailActivity detail = started(main, ActicleDetailActivity.class);
        String url = GlobalVars.ConnectionUrl + "m/view/articleDetails.html?id=281474976783003";
        assertEquals(url, loadedUrl(detail));
        // Confirms that the detail page exists on the backend, not only that the URL was built.
        assertEquals("200", HttpURL.get(detail, url).getStatus());
    }

    @Test
    public void calculatorAndRepairSendLoggedOutUserToLogin() throws Exception {
        MainActivity main = StartTest.startMain();
        main.findViewById(R.id.btn_deculator).performClick();
        started(main, LoginActivity.class);
        main.findViewById(R.id.btn_Support).performClick();
        started(main, LoginActivity.class);
        // Only the latest toast can be read, so this checks the message from the repair button,
        // the second tap.
        assertEquals("请先登录，再进行报修服务哟！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calculatorOpensTheEstimatePageWithTheSession() throws Exception {
        loginCustomer();
        MainActivity main = StartTest.startMain();
        main.findViewById(R.id.btn_Support).performClick();
        // Once logged in, the repair button opens SupportCreateActivity directly and no longer
        // goes to the login screen.
        assertEquals(SupportCreateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_deculator).performClick();
        DeculatorActivity calculator = started(main, DeculatorActivity.class);
        String url = GlobalVars.ConnectionUrl + "m/view/calculator.html";
        assertEquals(url, loadedUrl(calculator));
        // Every session cookie held in GlobalVars.mCookie must appear as name=value in the WebView
        // cookie store for this URL, so the page is requested with the app's session.
        String cookies = CookieManager.getInstance().getCookie(url);
        for (Cookie c : GlobalVars.mCookie.getCookies()) {
            assertTrue(cookies, cookies.contains(c.getName() + "=" + c.getValue()));
        }
        // 100 m² at the basic grade's 880.00 per m².
        assertTrue(HttpURL.get(calculator, url + "?area=100&grade=basic").getData().contains("88000.00"));
        // A non-numeric area gets the page's input error message instead of a total.
        assertTrue(HttpURL.get(calculator, url + "?area=abc&grade=basic").getData().contains("请输入正确的面积（平方米）"));
    }

    @Test
    public void articleTabAndScreenListNewestArticlesWithCategory() throws Exception {
        MainActivity main = StartTest.startMain();
        click(main, R.id.tab_article);
        // Waits for three rows in the article tab's list and returns the view at position 0.
        View first = row((RecyclerView) main.findViewById(R.id.articlelist), 3, 0);
        assertEquals("新展厅开业", text(first, R.id.tv_articleTitle));
        assertEquals("公司新闻", text(first, R.id.tv_type));
        assertEquals("45人看过", text(first, R.id.tv_hits));
        // The first row, once its picture is in, rebound to an article without a picture shows no cover.
        RecyclerView articles = (RecyclerView) main.findViewById(R.id.articlelist);
        final ImageView picture = (ImageView) first.findViewById(R.id.img_mediaFile);
        waitUntil("picture", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.nocover;
            }
        });
        ((ArticleFragment) StartTest.shown(main)).articleFine.get(2).setMediaFile(null);
        // The holder at position 0 owns the itemView first, so binding it rebinds the row the test
        // holds.
        RecyclerView.ViewHolder holder = articles.findViewHolderForAdapterPosition(0);
        // Article 2 in the fragment's articleFine list now has no media file, so binding it must
        // put the nocover drawable back over the loaded picture.
        articles.getAdapter().bindViewHolder(holder, 2);
        assertEquals(R.mipmap.nocover, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Binds the holder back to position 0 before the click, so the click opens the first
        // article.
        articles.getAdapter().bindViewHolder(holder, 0);
        first.performClick();
        ActicleDetailActivity detail = started(main, ActicleDetailActivity.class);
        assertEquals(GlobalVars.ConnectionUrl + "m/view/articleDetails.html?id=281474976783003", loadedUrl(detail));

        // Switches back to the home tab so that btn_Article can be found; it opens a separate
        // ActicleActivity with its own list.
        click(main, R.id.tab_home);
        main.findViewById(R.id.btn_Article).performClick();
        ActicleActivity screen = started(main, ActicleActivity.class);
        // The second row, at position 1, is used here to check that a tap opens that row's own
        // article id and not the first one.
        View second = row((RecyclerView) screen.findViewById(R.id.articlelist), 3, 1);
        assertEquals("瓷砖怎么选", text(second, R.id.tv_articleTitle));
        assertEquals("装修攻略", text(second, R.id.tv_type));
        second.performClick();
        detail = started(screen, ActicleDetailActivity.class);
        assertEquals(GlobalVars.ConnectionUrl + "m/view/articleDetails.html?id=281474976783002", loadedUrl(detail));
    }

    @Test
    public void expoTabListsCasesAndScreenLists3DWorks() throws Exception {
        MainActivity main = StartTest.startMain();
        click(main, R.id.tab_expo);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.expolist);
        // The expo tab shows exactly two cases.
        View first = row(list, 2, 0);
        assertEquals("北欧两居", text(first, R.id.tv_workName));
        assertEquals("现代简约三居", text(row(list, 2, 1), R.id.tv_workName));
        first.performClick();
        ExpoDetailActivity detail = started(main, ExpoDetailActivity.class);
        // A case opens the expoDetails page with the case id in its query string.
        String url = GlobalVars.ConnectionUrl + "m/view/expoDetails.html?id=281474976784002";
        assertEquals(url, loadedUrl(detail));
        assertEquals("200", HttpURL.get(detail, url).getStatus());

        click(main, R.id.tab_home);
        main.findViewById(R.id.btn_Expo).performClick();
        // ExpoActivity, opened from the home tab's button, lists other works than the expo tab.
        ExpoActivity screen = started(main, ExpoActivity.class);
        list = (RecyclerView) screen.findViewById(R.id.expolist);
        first = row(list, 2, 0);
        assertEquals("轻奢公寓", text(first, R.id.tv_workName));
        assertEquals("新中式别墅", text(row(list, 2, 1), R.id.tv_workName));
        first.performClick();
        detail = started(screen, ExpoDetailActivity.class);
        // Works on this screen open the show3D path with the id at the end of the path, not the
        // expoDetails page.
        url = GlobalVars.ConnectionUrl + "Expo3D/show3D/281474976784004";
        assertEquals(url, loadedUrl(detail));
        assertEquals("200", HttpURL.get(detail, url).getStatus());
    }
}
