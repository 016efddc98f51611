package com.mimemex.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void registerScreenShowsItsViews() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.et_forget_phone));
        assertNotNull(activity.findViewById(R.id.tv_forget_go));
        assertEquals("注册", ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString());
    }
}
