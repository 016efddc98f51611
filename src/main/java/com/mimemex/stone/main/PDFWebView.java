package com.mimemex.stone.main;

import com.mimemex.stone.CampaignActivity;

/** 文档阅读：打开 extra "url" 的 PDF 文档 */
public class PDFWebView extends CampaignActivity {

    @Override
    protected String getPageTitle() {
        return "文档阅读";
    }
}
