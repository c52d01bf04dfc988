package com.hihonor.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hihonor.android.commonlib.util.CommonUtil;

/**
 * Base of the UI kit's pages: the status bar takes the page's colour.
 */
public class UIActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.setupWindowStatusBarColor(this, getWindow());
    }
}
