/*
 * Base for setup-style screens that route creation, layout, clicks and back/next navigation to
 * version-specific hooks chosen by comparing MAGICVersionHelper.getMagicVersion against fixed
 * ranges. An "entry_type" intent extra picks between two families of layout helpers and decides
 * whether the action bar is hidden, the bottom navigation shown, window flags applied and portrait
 * forced. onCreate runs these steps in a fixed order and onConfigurationChanged rebuilds the
 * layout helper and reapplies orientation. Subclasses supply layouts, click and navigation
 * handlers and observer registration.
 */
package com.hihonor.android.oobe.ui.activity;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.hihonor.android.commonlib.util.CommonUtil;
import com.hihonor.android.commonlib.util.UIUtil;
import com.hihonor.android.oobe.R;
import com.hihonor.android.oobe.ui.handler.OOBELayoutBaseHelper;
import com.hihonor.android.oobe.ui.handler.OOBELayoutHelper;
import com.hihonor.android.oobe.ui.handler.OOBELayoutHelper10;
import com.hihonor.android.oobe.ui.handler.OOBELayoutHelper9;
import com.hihonor.android.oobe.ui.handler.OOBELayoutMagic81Helper;
import com.hihonor.android.oobe.ui.handler.OOBELayoutMagic81SettingHelper;
import com.hihonor.android.oobe.ui.handler.OOBELayoutMagic8Helper;
import com.hihonor.android.oobe.ui.handler.OOBELayoutMagic9SettingHelper;
import com.hihonor.android.oobe.ui.handler.OOBELayoutSettingHelper;
import com.hihonor.android.oobe.ui.uiextend.OOBENavLayout;
import com.hihonor.android.oobe.ui.uiextend.OOBETopView;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.common.LanguageUtil;
import com.hihonor.base.common.MAGICVersionHelper;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.ui.SidePaddingUtil;
import com.hihonor.devicefinder.pagestyle.activity.BaseBlurPageStyleActivity;
import com.hihonor.hidisk.common.util.commonutil.StatusBarUtil;
import com.hihonor.secure.android.common.intent.SafeBundle;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class OOBEBaseActivity extends BaseBlurPageStyleActivity implements View.OnClickListener {
    private static final String TAG = "OOBEBaseActivity";

    /**
     * Read from the intent in initEntryType and kept at 1 when the extra is absent; 1 and 2 are
     * the only values tested, and any other value follows the non-1 path where 1 is tested and the
     * non-2 path where 2 is tested.
     */
    protected int mEntryType = 1;
    protected OOBETopView topLayout;
    protected RelativeLayout mainRegion;
    protected OOBENavLayout navLayout;
    protected OOBELayoutBaseHelper mLayoutHelper;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the menu key, so neither super nor any menu handling ever sees
        // it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private OOBELayoutBaseHelper getLayoutHelper() {

        // This is the only dispatcher with a Magic10 range: a version of 21 or 22 gets the Magic10
        // helper here, while view, data, click and navigation dispatch send the same version to
        // their Current hooks.
        if (MAGICVersionHelper.getMagicVersion() <= 14) {
            // Magic8
            return getLayoutHelperMagic8();
        } else if (MAGICVersionHelper.getMagicVersion() >= 15
                && MAGICVersionHelper.getMagicVersion() < 17) {
            // Magic8.1
            return getLayoutHelperMagic81();
        } else if (MAGICVersionHelper.getMagicVersion() >= 17
                && MAGICVersionHelper.getMagicVersion() < 21) {
            // Magic9
            return getLayoutHelperMagic9();
        } else if (MAGICVersionHelper.getMagicVersion() < 23) {
            // Magic10
            return getLayoutHelperMagic10();
        } else {
            return getLayoutHelperCurrent();
        }
    }

    /**
     * mLayoutHelper is only set by layoutContent, so this and the two methods below do nothing
     * before that runs.
     */
    protected void setPhoneAllOrientation() {
        if (mLayoutHelper != null) {
            mLayoutHelper.layoutPhoneAllOrientation(this, topLayout, mainRegion, navLayout);
        }
    }

    protected void setFoldableExpandAllOrientation() {
        if (mLayoutHelper != null) {
            mLayoutHelper.layoutFoldableExpandAllOrientation(this, topLayout, mainRegion, navLayout);
        }
    }

    protected void setPadAllOrientation() {
        if (mLayoutHelper != null) {
            mLayoutHelper.layoutPadAllOrientation(this, topLayout, mainRegion, navLayout);
        }
    }

    /**
     * Subclasses return true to have layoutSetting add the extra pad padding after the pad land or
     * portrait layout.
     */
    protected boolean needPadLayoutPadding() {
        return false;
    }

    protected OOBELayoutBaseHelper getLayoutHelperMagic8() {
        return new OOBELayoutMagic8Helper();
    }

    protected OOBELayoutBaseHelper getLayoutHelperMagic81() {
        // Every entry type other than 1, not just 2, gets the setting-style helper here and in the
        // three methods below.
        if (mEntryType == 1) {
            return new OOBELayoutMagic81Helper();
        } else {
            return new OOBELayoutMagic81SettingHelper();
        }
    }

    protected OOBELayoutBaseHelper getLayoutHelperMagic9() {
        if (mEntryType == 1) {
            return new OOBELayoutHelper9();
        } else {
            return new OOBELayoutMagic9SettingHelper();
        }
    }

    protected OOBELayoutBaseHelper getLayoutHelperMagic10() {
        if (mEntryType == 1) {
            return new OOBELayoutHelper10();
        } else {
            return new OOBELayoutSettingHelper();
        }
    }

    /**
     * Shares OOBELayoutSettingHelper with the Magic10 range for non-1 entry types; only entry type
     * 1 gets a distinct helper.
     */
    protected OOBELayoutBaseHelper getLayoutHelperCurrent() {
        if (mEntryType == 1) {
            return new OOBELayoutHelper();
        } else {
            return new OOBELayoutSettingHelper();
        }
    }

    private void initCutMode() {
        // Applies only from version 17 on and only on notched devices; OR-ing the fullscreen
        // layout flag keeps any visibility flags already set.
        if (MAGICVersionHelper.getMagicVersion() >= 17) {
            if (BaseCommonUtil.hasNotchInHihonor(this)) {
                CommonUtil.setCutoutMode(this);
                Window window = getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        decorView.setSystemUiVisibility(
                                decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }
        }
    }

    private void initViewByMagicVersion() {
        if (MAGICVersionHelper.getMagicVersion() <= 14) {
            // Magic8
            initViewMagic8();
        } else if (MAGICVersionHelper.getMagicVersion() >= 15
                && MAGICVersionHelper.getMagicVersion() < 17) {
            // Magic8.1
            initViewMagic81();
        } else if (MAGICVersionHelper.getMagicVersion() >= 17
                && MAGICVersionHelper.getMagicVersion() < 21) {
            // Magic9
            initViewMagic9();
        } else {
            initViewMagicCurrent();
        }
    }

    protected void initDataByMagicVersion() {
        if (MAGICVersionHelper.getMagicVersion() <= 14) {
            // Magic8
            initDataMagic8();
        } else if (MAGICVersionHelper.getMagicVersion() >= 15
                && MAGICVersionHelper.getMagicVersion() < 17) {
            // Magic8.1
            initDataMagic81();
        } else if (MAGICVersionHelper.getMagicVersion() >= 17
                && MAGICVersionHelper.getMagicVersion() < 21) {
            // Magic9
            initDataMagic9();
        } else {
            initDataMagicCurrent();
        }
    }

    private void onClickByMagicVersion(View v) {
        if (MAGICVersionHelper.getMagicVersion() <= 14) {
            // Magic8
            onClickMagic8(v);
        } else if (MAGICVersionHelper.getMagicVersion() >= 15
                && MAGICVersionHelper.getMagicVersion() < 17) {
            // Magic8.1
            onClickMagic81(v);
        } else if (MAGICVersionHelper.getMagicVersion() >= 17
                && MAGICVersionHelper.getMagicVersion() < 21) {
            // Magic9
            onClickMagic9(v);
        } else {
            onClickCurrent(v);
        }
    }

    /**
     * Returns getContentLayout whatever the version, so this value is what onCreate passes to
     * setContentView.
     */
    protected int getContentLayoutByMagicVersion() {
        return getContentLayout();
    }

    /**
     * Builds a new helper on each call, including every configuration change, so the helper always
     * matches the current version and entry type; a null resource or configuration leaves the new
     * helper set but skips layout.
     */
    protected void layoutContent() {
        mLayoutHelper = getLayoutHelper();
        if (mLayoutHelper == null) {
            FinderLogger.e(TAG, "mLayoutHelper null");
            return;
        }
        Resources resources = getResources();
        if (resources == null) {
            FinderLogger.e(TAG, "resources null");
            return;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            FinderLogger.e(TAG, "configuration null");
            return;
        }
        layoutSetting(configuration);
    }

    protected void layoutSetting(Configuration configuration) {
        // Branch order matters: a pad in multi-window mode fails this test, falls through the
        // foldable check when the screen is not an expanded foldable, and gets the multi-window
        // layout with the phone all-orientation step.
        if (UIUtil.isPad() && !isInMultiWindowMode()) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutHelper.layoutPadLand(this, topLayout, mainRegion);
                if (needPadLayoutPadding()) {
                    mLayoutHelper.layoutPadLandPadding(this);
                }
            } else {
                mLayoutHelper.layoutPadPortrait(this, topLayout, mainRegion);
                if (needPadLayoutPadding()) {
                    mLayoutHelper.layoutPadPortraitPadding(this);
                }
            }

            setPadAllOrientation();
        } else if (UIUtil.isFoldableScreenExpand(this)) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutHelper.layoutFoldableExpandLand(this, topLayout, mainRegion, navLayout);
            } else {
                mLayoutHelper.layoutFoldableExpandPortrait(this, topLayout, mainRegion, navLayout);
            }

            setFoldableExpandAllOrientation();
        } else if (isInMultiWindowMode()) {
            mLayoutHelper.layoutPadInMultiMode(this);

            setPhoneAllOrientation();
        } else {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutHelper.layoutPhoneLand();
            } else {
                mLayoutHelper.layoutPhonePortrait();
            }

            setPhoneAllOrientation();
        }
    }

    protected void initView() {
    }

    protected void initViewMagic8() {
    }

    protected void initViewMagic81() {
    }

    protected void initViewMagic9() {
    }

    protected void initViewMagicCurrent() {
    }

    protected void initDataMagic8() {
    }

    protected void initDataMagic81() {
    }

    protected void initDataMagic9() {
    }

    protected void initDataMagicCurrent() {
    }

    protected abstract void moveBackMagic8();

    protected abstract void moveBackMagic81();

    protected abstract void moveBackMagic9();

    protected abstract void moveBackCurrent();

    protected abstract void moveNextMagic8();

    protected abstract void moveNextMagic81();

    protected abstract void moveNextMagic9();

    protected abstract void moveNextCurrent();

    /**
     * Uses the same ranges as view and data dispatch, so for example version 16 calls
     * moveNextMagic81 and version 22 calls moveNextCurrent.
     */
    protected void moveNext() {
        if (MAGICVersionHelper.getMagicVersion() <= 14) {
            // Magic8
            moveNextMagic8();
        } else if (MAGICVersionHelper.getMagicVersion() >= 15
                && MAGICVersionHelper.getMagicVersion() < 17) {
            // Magic8.1
            moveNextMagic81();
        } else if (MAGICVersionHelper.getMagicVersion() >= 17
                && MAGICVersionHelper.getMagicVersion() < 21) {
            // Magic9
            moveNextMagic9();
        } else {
            moveNextCurrent();
        }
    }

    protected void moveBack() {
        if (MAGICVersionHelper.getMagicVersion() <= 14) {
            // Magic8
            moveBackMagic8();
        } else if (MAGICVersionHelper.getMagicVersion() >= 15
                && MAGICVersionHelper.getMagicVersion() < 17) {
            // Magic8.1
            moveBackMagic81();
        } else if (MAGICVersionHelper.getMagicVersion() >= 17
                && MAGICVersionHelper.getMagicVersion() < 21) {
            // Magic9
            moveBackMagic9();
        } else {
            moveBackCurrent();
        }
    }

    protected abstract int getContentLayoutMagic8();

    protected abstract int getContentLayoutMagic81();

    protected abstract int getContentLayoutMagic9();

    protected abstract int getContentLayoutMagic10();

    protected abstract int getContentLayout();

    protected abstract void onClickMagic8(View v);

    protected abstract void onClickMagic81(View v);

    protected abstract void onClickMagic9(View v);

    protected abstract void onClickCurrent(View v);

    /**
     * Called from onDestroy after super.onDestroy, pairing with registerObserved in onCreate.
     */
    protected abstract void unregisterObserved();

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterObserved();
    }

    protected abstract void registerObserved();

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Clicks judged too fast are dropped before any handler runs.
        if (BaseCommonUtil.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.oobe_nav_back_layout) {
            moveBack();
        } else if (v.getId() == R.id.oobe_nav_next_layout) {
            moveNext();
        }
        // Runs for every click, including back and next, so version handlers still see the
        // navigation views after moveBack or moveNext.
        onClickByMagicVersion(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The up arrow enabled in setActionBar arrives as android.R.id.home and is treated as a
        // back press; the exit hook is called before either return.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        FinderLogger.i(TAG, "onPause");
        // Pairs with disableStatusBar in onResume, so the status bar is blocked only while this
        // screen is in the foreground.
        UIUtil.enableStatusBar(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FinderLogger.i(TAG, "onResume");
        UIUtil.disableStatusBar(this);
        // From version 35 on only the status bar background colour is set; below that,
        // setNoNavAndStatusBar changes the window only when mEntryType is 1.
        if (MAGICVersionHelper.getMagicVersion() >= 35) {
            StatusBarUtil.setStatusBarBackground(this, R.color.magic_color_bg_cardview);
        } else {
            setNoNavAndStatusBar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The content view must exist before the view setup. initEntryType must
        // run before setNoTitle, layoutContent, setNoStartButton and the orientation call, because
        // they all read mEntryType. registerObserved runs while mEntryType still holds its
        // default.
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutByMagicVersion());
        registerObserved();
        initEntryType();
        setActionBar();
        initCutMode();
        SidePaddingUtil.applyCurveSidePadding(this);
        setNoTitle();
        initView();
        initViewByMagicVersion();
        layoutContent();
        initDataByMagicVersion();
        setNoStartButton();
        supportScreenOrientationChange();
    }

    protected void initEntryType() {
        HiHonorSafeIntent hiHonorSafeIntent = new HiHonorSafeIntent(getIntent());
        Bundle bundle = hiHonorSafeIntent.getExtras();
        // With no extras mEntryType keeps its default of 1, and with extras but no "entry_type"
        // key it is set to 1.
        if (bundle == null) {
            FinderLogger.e(TAG, "intEntryType，bundle is null");
            return;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);
        mEntryType = safeBundle.getInt("entry_type", 1);
        FinderLogger.i(TAG, "mEntryType=" + mEntryType);
    }

    protected void setConfigurationChanged() {
        // Used after configuration changes: an expanded foldable or pad with an entry type other
        // than 2 may rotate freely, and every other case is locked to portrait; for example a pad
        // with entry type 2 is forced to portrait.
        if (UIUtil.isFoldableScreenExpand(this) || UIUtil.isPad()) {
            if (mEntryType != 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                return;
            }
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void supportScreenOrientationChange() {
        // Used at creation: same test as setConfigurationChanged, but the free-rotation case
        // leaves the requested orientation untouched instead of setting it to unspecified.
        if (UIUtil.isFoldableScreenExpand(this) || UIUtil.isPad()) {
            if (mEntryType != 2) {
                return;
            }
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void setNoTitle() {
        // setActionBar has already enabled the up arrow, so entry types other than 1 keep a
        // visible action bar with working up navigation.
        if (1 == mEntryType) {
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        }
    }

    protected void setActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setActionBarTitle(int titleId) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(titleId));
        }
    }

    protected void setNoNavAndStatusBarWithoutColor() {
        if (1 == mEntryType) {
            CommonUtil.setCompatibleWindowUIFlagNoTranslucent(getWindow());
            // The listener reapplies the flags on every system UI visibility change, so they
            // return after the system clears them.
            getWindow().getDecorView()
                .setOnSystemUiVisibilityChangeListener(visibility
                    -> CommonUtil.setCompatibleWindowUIFlagNoTranslucent(getWindow()));
        }
    }

    /* 设置无底部虚拟导航变色和状态栏变色 */
    protected void setNoNavAndStatusBar() {
        if (1 == mEntryType) {
            CommonUtil.setCompatibleWindowUIFlag(getWindow());
            // The listener reapplies both the flags and the status bar colour on each visibility
            // change, using the application context; the colour is also set once immediately.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                CommonUtil.setCompatibleWindowUIFlag(getWindow());
                CommonUtil.setupWindowStatusBarColor(getApplicationContext(), getWindow());
            });
            CommonUtil.setupWindowStatusBarColor(this, getWindow());
        }
    }

    protected void setNoStartButton() {
        // navLayout is used without a null check, so it must be assigned before onCreate reaches
        // this call.
        if (2 == mEntryType) {
            navLayout.setVisibility(View.GONE);
        } else {
            navLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // The language plugin is initialised before super handles the change; afterwards the
        // layout helper is rebuilt and the orientation rule applied for the new configuration.
        LanguageUtil.initLanguagePlugin(this);
        super.onConfigurationChanged(config);
        layoutContent();
        setConfigurationChanged();
    }
}
