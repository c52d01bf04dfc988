package com.hihonor.devicefinder.pagestyle.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.hihonor.findmydevice.R;

/**
 * Base of the pages with the blurred page style. Here the style is a plain page background colour.
 */
public class BaseBlurPageStyleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(getColor(R.color.magic_color_bg)));
    }
}
