/*
 * Opens the backend calculator page in the inherited web view, built from the base connection URL,
 * under a fixed title.
 */
package com.mimemex.stone;

import com.mimemex.stone.util.GlobalVars;

/** 装修计算器：后台的计算页面，按输入的面积和档次估算造价 */
public class DeculatorActivity extends CampaignActivity {

    @Override
    protected String getUrl() {
        return GlobalVars.ConnectionUrl + "m/view/calculator.html";
    }

    @Override
    protected String getPageTitle() {
        return "装修计算器";
    }
}
