/*
 * Points the shared CampaignActivity page screen at the backend's guide page and gives it its
 * title.
 */
package com.mimemex.stone.main;

import com.mimemex.stone.CampaignActivity;
import com.mimemex.stone.util.GlobalVars;

/** 生活指南：后台的指南页面 */
public class BuildingActivity extends CampaignActivity {

    @Override
    protected String getUrl() {
        // Built at each call, so a server address changed in GlobalVars.ConnectionUrl beforehand
        // is used.
        return GlobalVars.ConnectionUrl + "m/view/guide.html";
    }

    @Override
    protected String getPageTitle() {
        return "生活指南";
    }
}
