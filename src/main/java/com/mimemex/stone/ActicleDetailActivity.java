/*
 * Opens an article page in the inherited web view, building its address from the base connection
 * URL and the "articleID" extra.
 */
package com.mimemex.stone;

import com.mimemex.stone.util.GlobalVars;

/** 文章详情：按 extra "articleID" 打开文章页面 */
public class ActicleDetailActivity extends CampaignActivity {

    @Override
    protected String getUrl() {
        return GlobalVars.ConnectionUrl + "m/view/articleDetails.html?id=" + getIntent().getExtras().get("articleID");
    }

    @Override
    protected String getPageTitle() {
        return "文章详情";
    }
}
