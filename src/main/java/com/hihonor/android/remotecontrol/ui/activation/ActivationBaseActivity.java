package com.hihonor.android.remotecontrol.ui.activation;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.hihonor.base.common.MAGICVersionHelper;
import com.hihonor.base.log.FinderLogger;

/**
 * Base of the activation pages: picks the content layout for the ROM's MAGIC version, titles the
 * action bar and lets the page set up its views in initView.
 */
public abstract class ActivationBaseActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "ActivationBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutByMagicVersion());
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setTitle(getActionBarTitle());
        }
        initView();
    }

    protected abstract String getActionBarTitle();

    /**
     * The layout for MAGIC API level 23 and above.
     */
    protected abstract int getContentLayout();

    /**
     * The layout for MAGIC API level 16 and below (Magic8 and 8.1).
     */
    protected abstract int pfGetContentLayoutMagic8();

    /**
     * The layout for MAGIC API levels 17 to 20.
     */
    protected abstract int pfGetContentLayoutMagic9();

    /**
     * The layout for MAGIC API levels 21 and 22.
     */
    protected abstract int pfGetContentLayoutMagic10();

    /**
     * Called once the content view is set.
     */
    protected void initView() {
        FinderLogger.i(TAG, "initView " + getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        FinderLogger.i(TAG, "onClick " + v.getId());
    }

    /**
     * Closes the page, with RESULT_OK when it closes because its purpose is done.
     */
    protected void onBack(boolean isDone) {
        FinderLogger.i(TAG, "onBack " + isDone);
        setResult(isDone ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private int getContentLayoutByMagicVersion() {
        int magicVersion = MAGICVersionHelper.getMagicVersion();
        if (magicVersion < 17) {
            return pfGetContentLayoutMagic8();
        } else if (magicVersion < 21) {
            return pfGetContentLayoutMagic9();
        } else if (magicVersion < 23) {
            return pfGetContentLayoutMagic10();
        }
        return getContentLayout();
    }
}
