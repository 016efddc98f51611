package com.mimemex.stone;

/** 案例详情：打开 extra "url" 的案例、3D 或全景页面 */
public class ExpoDetailActivity extends CampaignActivity {

    @Override
    protected String getPageTitle() {
        return "案例详情";
    }
}
