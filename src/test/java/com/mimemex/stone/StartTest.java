/*
 * Drives MainActivity and RegisterActivity under Robolectric and checks what the screens show:
 * after each bottom-tab click, which fragment is visible; that destroying the activity before its
 * tabs load does not fail the test; and the register screen's labels. startMain sets the activity
 * up and then drains the main looper. shown() picks the visible fragment from the activity's
 * fragment manager. Each tab click is followed by shadowIdle so the fragment switch has been
 * applied before shown() is checked.
 */
package com.mimemex.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mimemex.stone.fragment.ArticleFragment;
import com.mimemex.stone.fragment.ExpoFragment;
import com.mimemex.stone.fragment.HomeFragment;
import com.mimemex.stone.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** The README's start command runs this: the app's launcher under Robolectric. */
public class StartTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume. The looper is then idled so
     * that posted work, such as fragment transactions, has run before callers look at views.
     */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowIdle();
        return main;
    }

    static void shadowIdle() {
        // Runs the messages now due on the main looper, so that anything posted by click handlers
        // or lifecycle callbacks takes effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab's fragment that is on screen (the others are hidden). */
    static Fragment shown(MainActivity main) {
        // Returns the first fragment whose isVisible() is true, in the manager's list order. With
        // none visible it gives null, which fails the instanceof assertions.
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void launcherShowsHomeAndTabsSwitchFragments() throws Exception {
        final MainActivity main = startMain();
        // The home tab is the one shown right after launch.
        assertTrue(shown(main) instanceof HomeFragment);
        // The home list fills asynchronously, so the test polls until the list is on screen and
        // its adapter holds at least one row.
        waitUntil("home list", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.mylist).isShown()
                        && ((ListView) main.findViewById(R.id.mylist)).getCount() > 0;
            }
        });

        main.findViewById(R.id.tab_article).performClick();
        // The fragment switch takes effect only once the looper is idled; without this, shown()
        // could still return the previous tab.
        shadowIdle();
        assertTrue(shown(main) instanceof ArticleFragment);
        main.findViewById(R.id.tab_expo).performClick();
        shadowIdle();
        assertTrue(shown(main) instanceof ExpoFragment);
        main.findViewById(R.id.tab_my).performClick();
        shadowIdle();
        assertTrue(shown(main) instanceof MyFragment);
        // The "me" tab's user-name field shows the log-in prompt text here.
        assertEquals("点击登陆", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        main.findViewById(R.id.tab_home).performClick();
        shadowIdle();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void leavingTheAppBeforeTheTabsHaveLoadedIsSafe() throws Exception {
        // The activity goes straight through pause, stop and destroy, so the tabs' loads are still
        // running when it is gone.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        finishWork(); // the tabs' loads end and hand their rows to the destroyed fragments
    }

    @Test
    public void registerScreenShowsItsViews() {
        // The title bar and the send-code button must carry the "Register" and "Send verification
        // code" labels.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("注册", ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString());
        assertEquals("发送验证码", ((TextView) activity.findViewById(R.id.tv_modify_pw)).getText().toString());
    }
}
