package com.mimemex.stone.main;

import android.support.v7.app.AppCompatActivity;

/**
 * 照片详情页
 */
public class PhotoDetailsActivity extends AppCompatActivity {
}
