package com.mimemex.stone;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start command runs this: the app's launcher under Robolectric. */
public class StartTest extends AppTestBase {

    @Test
    public void registerScreenShowsItsViews() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("注册", ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString());
        assertEquals("发送验证码", ((TextView) activity.findViewById(R.id.tv_modify_pw)).getText().toString());
    }
}
