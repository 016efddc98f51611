/*
 * Only overrides CampaignActivity's two hooks, returning a page under GlobalVars.ConnectionUrl and
 * a fixed title.
 */
package com.mimemex.stone.main;

import com.mimemex.stone.CampaignActivity;
import com.mimemex.stone.util.GlobalVars;

/** 关于我们：后台的介绍页面 */
public class AboutActivity extends CampaignActivity {

    @Override
    protected String getUrl() {
        return GlobalVars.ConnectionUrl + "m/view/about.html";
    }

    @Override
    protected String getPageTitle() {
        return "关于我们";
    }
}
