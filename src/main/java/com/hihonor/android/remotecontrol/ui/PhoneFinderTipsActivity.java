/*
 * Shows a tips page that asks the user to turn on phone finder, and closes itself as soon as the
 * user moves on or the feature is on. On each resume, a logged-in owner user outside the privacy
 * space is sent straight to PhoneFinderActivity through OpenMainPageHandler. The start button
 * checks login and verifies the account password, then calls PhoneFinder.openPhoneFinderInBack. It
 * then waits for a local result broadcast, with a 15-second timer that finishes the page if the
 * broadcast never comes. The guide button hands off to TransitionActivity instead. The flag
 * isFinishAfterJumpOther is shared state: after any jump it tells finish() to skip the settings
 * exit transition and tells onStop to finish the page.
 */
package com.hihonor.android.remotecontrol.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.account.hwid.QueryHwIdLoginCallback;
import com.hihonor.account.login.HisyncAccountManager;
import com.hihonor.android.commonlib.util.HwAnimationReflection;
import com.hihonor.android.commonlib.util.UIUtil;
import com.hihonor.android.remotecontrol.bi.BIUtils;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.phonefinder.PhoneFinder;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.android.remotecontrol.ui.widget.AutoLoadButton;
import com.hihonor.android.remotecontrol.ui.widget.SingleLineButton;
import com.hihonor.android.remotecontrol.ui.widget.TopAnimatorView;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.ui.extend.NotchFitLinearLayout;
import com.hihonor.android.ui.extend.NotchTopFitRelativeLayout;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.common.MAGICVersionHelper;
import com.hihonor.base.common.SystemUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.ui.ViewUtil;
import com.hihonor.cloudservice.common.handler.CloudRequestHandler;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.devicefinder.account.api.PfAccountManager;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;
import com.hihonor.report.bi.BICommonUtil;
import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The page holds two local receivers. openMainPageReceiver belongs to each instance and lives from
 * onCreate to onDestroy. mOpenReceiver is static and only exists while a start request is waiting
 * for its result.
 */
@NBSInstrumented
public class PhoneFinderTipsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra read in initData. When it is true, the action bar is hidden and isGuideHiHonor
     * returns false.
     */
    private static final String GUIDE_OPEN_PHONE_FINDER = "guide_open_phone_finder";
    /**
     * Milliseconds (15 s) that setFinishTimer waits before finishing the page if no result
     * broadcast has arrived.
     */
    private static final long OPEN_TIME_OUT = 15000;
    private static final String TAG = "PhoneFinderTipsActivity";
    /**
     * Static, so there is at most one result receiver across all instances. It is registered in
     * initBroadcastReceiver and cleared on the first broadcast it handles, or when its page is
     * destroyed.
     */
    private static PhoneFinderOpenReceiver mOpenReceiver;
    public NBSTraceUnit _nbs_trace;
    /**
     * Start button. It shows a loading state while the password check runs and is reset by
     * processLoadButton(false) when that check fails.
     */
    private AutoLoadButton mAutoSizeButton;
    private NotchFitLinearLayout mBottomRegion;
    private LinearLayout mGuideOpenRegion;
    private LinearLayout mOpenRegion;
    /**
     * Created lazily by setFinishTimer and set back to null by cancelTimer, so a later request
     * gets a fresh Timer.
     */
    private Timer mOpenTimer;
    /**
     * Kept so that a second call does not stack another dialog while one is showing, and so
     * onDestroy can dismiss it.
     */
    private AlertDialog mPrivacyDialog;
    private LinearLayout mTipsTop;
    private NotchFitLinearLayout mTopRegion;
    /**
     * One of the views that getNotchView returns, together with the top and bottom regions.
     */
    private NotchTopFitRelativeLayout mainNotchView = null;
    private HwScrollView scrollView;

    /**
     * When true, finish() skips the settings exit transition and onStop finishes the page.
     * Package-private so OpenMainPageHandler can set it.
     */
    boolean isFinishAfterJumpOther = false;
    private BroadcastReceiver openMainPageReceiver;
    /**
     * Creation time in milliseconds, stamped when the open-main-page receiver is registered and
     * compared with the INTENT_KEY_CREATE_TIME extra of each broadcast.
     */
    private long createTime;
    private boolean isGuideOpen;
    /**
     * True when the page was launched with FLAG_FROM_SETTINGS. Together with split mode, it makes
     * back and up go to the launcher.
     */
    private boolean mFromSettingsSearch;
    /**
     * Value of the "from" extra. It decides the exit transition in finish(), is passed on to
     * TransitionActivity, and is read by isGuideHiHonor.
     */
    private String guideFrom;
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * constructs the activity.
     */
    private Handler mHandler = new OpenMainPageHandler(this);

    // Finishes the tips page once the phone finder result broadcast arrives.
    public static class PhoneFinderOpenReceiver extends BroadcastReceiver {
        /**
         * The page this receiver finishes. onDestroy compares it with the page being destroyed to
         * decide which page owns the static receiver.
         */
        private Activity mActivity;

        public PhoneFinderOpenReceiver(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with a null intent or context, or a receiver with no page, is ignored
            // without unregistering.
            if (!(intent == null || context == null || this.mActivity == null)) {
                // The receiver unregisters itself before acting, so only the first broadcast it
                // gets is handled. A later start request must register a new one.
                if (mOpenReceiver != null) {
                    LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(mOpenReceiver);
                    mOpenReceiver = null;
                }
                String action = intent.getAction();
                FinderLogger.i(PhoneFinderTipsActivity.TAG, "receive action: " + action);
                // The filter only holds the result action, but the action is checked again before
                // the page is finished.
                if (!TextUtils.isEmpty(action)) {
                    if ("com.hihonor.android.remotecontrol.intent.PHONEFINDER_RESULT".equals(action)) {
                        // The pending timeout is cancelled first so the timer task does not call
                        // finish() a second time.
                        if (this.mActivity instanceof PhoneFinderTipsActivity) {
                            ((PhoneFinderTipsActivity) this.mActivity).cancelTimer();
                        }
                        this.mActivity.finish();
                    }
                }
            }
        }
    }

    @NBSInstrumented
    static class OpenMainPageHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        final PhoneFinderTipsActivity activity;

        OpenMainPageHandler(PhoneFinderTipsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message message) {
            NBSRunnableInstrumentation.preRunMethod(this);
            super.handleMessage(message);
            FinderLogger.d(TAG, "mHandler--->");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.activity.getPackageName(), "com.hihonor.android.remotecontrol.ui.PhoneFinderActivity"));
            this.activity.startActivity(intent);
            this.activity.isFinishAfterJumpOther = true;
            this.activity.finish();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * Timer.cancel drops the scheduled task. The field is cleared because a cancelled Timer cannot
     * schedule again and would throw IllegalStateException in setFinishTimer.
     */
    private void cancelTimer() {
        if (this.mOpenTimer != null) {
            this.mOpenTimer.cancel();
            this.mOpenTimer = null;
        }
    }

    /**
     * Every event is sent with the value "1", the current user ID and the activity channel.
     */
    private void doBiAnalyze(String key) {
        BIUtils.collectEvent(this, key, "1", AccountSetting.getInstance().getUserID(), BICommonUtil.getActivityChannel(this));
    }

    /**
     * Reached only when shouldGoHome is true, from the back key or the up button.
     */
    private void goHome() {
        FinderLogger.d(TAG, "goHome");
        Intent intent = new Intent("android.intent.action.MAIN");
        // The home intent is pinned to the launcher package.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.HOME");
        SystemUtil.setPackage(intent, "com.hihonor.android.launcher");
        startActivity(intent);
    }

    /**
     * Registers only when no receiver exists. If a receiver is already waiting, it stays in place
     * and stays bound to its own page.
     */
    private synchronized void initBroadcastReceiver(Context context) {
        if (mOpenReceiver == null) {
            mOpenReceiver = new PhoneFinderOpenReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.hihonor.android.remotecontrol.intent.PHONEFINDER_RESULT");
            LocalBroadcastManager.getInstance(context).registerReceiver(mOpenReceiver, intentFilter);
        }
    }

    /**
     * Called from initView after the view lookups. If any of the three regions is missing, none of
     * them gets column padding.
     */
    private void initColumnsLayout() {
        if (this.mTipsTop == null || this.mOpenRegion == null || this.mGuideOpenRegion == null) {
            FinderLogger.e(TAG, "layout is null");
            return;
        }
        UIUtil.setPaddingForColumnsLayout(this, this.mTipsTop);
        UIUtil.setPaddingForColumnsLayout(this, this.mOpenRegion);
        UIUtil.setPaddingForColumnsLayout(this, this.mGuideOpenRegion);
    }

    /**
     * Rereads the extras each time it is called, in onCreate and after each configuration change.
     * The guide region is always made visible. In guide-open mode the action bar is hidden;
     * otherwise it gets an empty title and an up arrow.
     */
    private void initData() {
        if (this.mOpenRegion == null || this.mGuideOpenRegion == null) {
            FinderLogger.e(TAG, "initData,view is null");
            return;
        }
        SafeIntent safeIntent = new HiHonorSafeIntent(getIntent());
        this.guideFrom = safeIntent.getStringExtra("from");
        this.isGuideOpen = safeIntent.getBooleanExtra(GUIDE_OPEN_PHONE_FINDER, false);
        this.mFromSettingsSearch = safeIntent.getBooleanExtra("FLAG_FROM_SETTINGS", false);
        this.mGuideOpenRegion.setVisibility(View.VISIBLE);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (this.isGuideOpen) {
                actionBar.hide();
                return;
            }
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            return;
        }
        FinderLogger.e(TAG, "actionBar is null");
    }

    /**
     * Uses the landscape layout only in landscape on a screen that is not an expanded foldable.
     * For example, a phone turned sideways gets pf_tips_activity_land, while an expanded foldable
     * in landscape keeps pf_tips_activity. Each call replaces the content view and rebinds every
     * view field.
     */
    private void initView() {
        if (!UIUtil.isLandscape(this) || UIUtil.isFoldableScreenExpand(this)) {
            setContentView(R.layout.pf_tips_activity);
        } else {
            setContentView(R.layout.pf_tips_activity_land);
        }
        bindBlurBarBgColor(super.getColor(R.color.magic_color_bg));
        RelativeLayout notchFitLayout = (RelativeLayout) ViewUtil.findViewById(this, R.id.tips_notch_fit_layout);
        if (notchFitLayout != null) {
            UIUtil.setPaddingForColumnsLayout(this, notchFitLayout);
        }
        this.mainNotchView = (NotchTopFitRelativeLayout) ViewUtil.findViewById(this, R.id.tips_notch_fit_layout);
        this.mTopRegion = (NotchFitLinearLayout) ViewUtil.findViewById(this, R.id.tips_top_region);
        this.mBottomRegion = (NotchFitLinearLayout) ViewUtil.findViewById(this, R.id.pf_tips_bottom_region);
        // Zero margins apply unless the screen is an expanded foldable that is not in split mode.
        // In that case both regions get the one-eighth pad margin.
        if (!UIUtil.isFoldableScreenExpand(this) || UIUtil.isSplitMode(this)) {
            UIUtil.setLayoutHorizontalMargin(this.mTopRegion, 0.0f);
            UIUtil.setLayoutHorizontalMargin(this.mBottomRegion, 0.0f);
        } else {
            UIUtil.setPadHorizontalMargin1O8(this, this.mTopRegion);
            UIUtil.setPadHorizontalMargin1O8(this, this.mBottomRegion);
        }
        Resources resources = getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // Pad margins override the margins set just above, but only on a pad outside
            // multi-window and split mode.
            if (!(configuration == null || !UIUtil.isPad() || isInMultiWindowMode() || UIUtil.isSplitMode(this))) {
                int padMargin = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? UIUtil.getPadOOBELandPaddingForMagic10(this) : UIUtil.getPadOOBEPortraitPaddingForMagic10(this);
                UIUtil.setLayoutHorizontalMargin(this.mTopRegion, padMargin);
                UIUtil.setLayoutHorizontalMargin(this.mBottomRegion, padMargin);
            }
        }
        this.scrollView = (HwScrollView) ViewUtil.findViewById(this, R.id.pf_tips_scrollview);
        bindBlurScrollView(this.scrollView);
        this.mTipsTop = (LinearLayout) ViewUtil.findViewById(this, R.id.tips_top_layout);
        this.mAutoSizeButton = (AutoLoadButton) ViewUtil.findViewById(this, R.id.start_now_region);
        SingleLineButton singleLineButton = (SingleLineButton) ViewUtil.findViewById(this, R.id.guide_open_pf);
        this.mOpenRegion = (LinearLayout) ViewUtil.findViewById(this, R.id.tips_open_region);
        this.mGuideOpenRegion = (LinearLayout) ViewUtil.findViewById(this, R.id.guide_open_region);
        TextView textView = (HwTextView) ViewUtil.findViewById(this, R.id.guide_open_tips);
        if (textView != null) {
            textView.setText(BaseCommonUtil.getResourceOverlay(this, R.string.open_cloud_tips));
        }
        initColumnsLayout();
        initNotchView();
        if (singleLineButton != null) {
            singleLineButton.setOnClickListener(this);
        }
        if (this.mAutoSizeButton != null) {
            this.mAutoSizeButton.onLoadFinish();
            this.mAutoSizeButton.setOnClickListener(this);
        }
        TopAnimatorView topAnimatorView = (TopAnimatorView) ViewUtil.findViewById(this, R.id.tips_top_animator_view);
        if (topAnimatorView != null) {
            topAnimatorView.onSwitchOpen();
        }
        TextView tipsItem1 = (HwTextView) findViewById(R.id.pf_tips_item1);
        TextView tipsItem2 = (HwTextView) findViewById(R.id.pf_tips_item2);
        // On magic version 31 or lower, both tip lines use the older texts.
        if (MAGICVersionHelper.getMagicVersion() <= 31) {
            tipsItem1.setText(R.string.pf_tips_detail_magic_5);
            tipsItem2.setText(R.string.pf_tips_detail_two_magic_5);
        }
    }

    /**
     * Returns false in guide-open mode. Otherwise it returns true when the page came from
     * settings, and falls back to whether the user is logged out. For example, a page opened from
     * an app with a logged-in user gives false.
     */
    private boolean isGuideHiHonor() {
        if (this.isGuideOpen) {
            return false;
        }
        if (!TextUtils.isEmpty(this.guideFrom) && "com.android.settings".equals(this.guideFrom)) {
            return true;
        }
        return !AccountSetting.getInstance().isLogin();
    }

    /**
     * Returns true only when the phone finder switch is on and the user is logged in. In that case
     * it has already opened PhoneFinderActivity and finished this page with the jump flag set. On
     * false, the caller goes on with its own flow.
     */
    private boolean isJumpToPhoneFinderHome(boolean isLogin) {
        if (!AntiTheftDataManager.getPhoneFinderSwitch(this)) {
            return false;
        }
        if (!isLogin) {
            return false;
        }
        Intent intent = new Intent(this, PhoneFinderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.isFinishAfterJumpOther = true;
        finish();
        return true;
    }

    /**
     * Asks the account service to verify the password, with login channel 16000000 and the current
     * account type. On failure the button is reset. On success the UI switch is written, the phone
     * finder is opened in the background, and the page then waits for the result receiver or the
     * 15-second timer, whichever comes first.
     */
    private void openPhoneFinderAfterVerify() {
        FinderLogger.i(TAG, "openPhoneFinderAfterVerify");
        Bundle bundle = new Bundle();
        bundle.putInt("loginChannel", 16000000);
        bundle.putString("accountType", AccountSetting.getInstance().getAccountType());
        CloudAccountManager.checkHnIdPassword(this, AccountSetting.getInstance().getUserID(), false, new CloudRequestHandler() {
            @Override
            public void onError(ErrorStatus errorStatus) {
                PhoneFinderTipsActivity.this.processLoadButton(false);
                // If the status is null or has an empty reason, the only effect is the button
                // reset.
                if (errorStatus != null && !errorStatus.getErrorReason().isEmpty()) {
                    FinderLogger.e(PhoneFinderTipsActivity.TAG, "checkHnIdPassword onError " + errorStatus.getErrorCode());
                    // Code 3002 is logged but gets no toast; every other code shows its reason to
                    // the user.
                    if (errorStatus.getErrorCode() != 3002) {
                        String errorReason = errorStatus.getErrorReason();
                        FinderLogger.e(PhoneFinderTipsActivity.TAG, "CloudAccount on error reason: " + errorReason);
                        Toast.makeText(PhoneFinderTipsActivity.this, errorReason, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFinish(Bundle bundle) {
                FinderLogger.i(PhoneFinderTipsActivity.TAG, "checkHnIdPassword onFinish");
                Context applicationContext = PhoneFinderTipsActivity.this.getApplicationContext();
                SharedPreferenceUtil.writeUISwitchToFile(applicationContext);
                PhoneFinder.openPhoneFinderInBack(applicationContext, false, false);
                PhoneFinderTipsActivity.this.setFinishTimer();
                PhoneFinderTipsActivity.this.initBroadcastReceiver(applicationContext);
            }
        }, bundle);
    }

    /**
     * true starts the button's loading state and false ends it. A missing button is only logged.
     */
    private void processLoadButton(boolean isLoading) {
        if (this.mAutoSizeButton == null) {
            FinderLogger.e(TAG, "mAutoSizeButton is null");
        } else if (isLoading) {
            this.mAutoSizeButton.onLoadStart();
        } else {
            this.mAutoSizeButton.onLoadFinish();
        }
    }

    // Closes this page when a newer main phone finder page has been opened.
    private void registerOpenMainActivityReceiver() {
        // Taken before registration, so only main pages opened after this page existed can close
        // it.
        this.createTime = System.currentTimeMillis();
        this.openMainPageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast that arrives while the page is already going away is ignored.
                if (PhoneFinderTipsActivity.this.isFinishing() || PhoneFinderTipsActivity.this.isDestroyed()) {
                    FinderLogger.w(PhoneFinderTipsActivity.TAG, "activity is finish when receive");
                    return;
                }
                // A missing extra defaults to 0, which is never later than createTime, so the
                // broadcast is ignored. For example, a page created at 1000 closes on a broadcast
                // stamped 1500 but not on one stamped 900.
                if (intent.getLongExtra("INTENT_KEY_CREATE_TIME", 0) > PhoneFinderTipsActivity.this.createTime) {
                    FinderLogger.w(PhoneFinderTipsActivity.TAG, "clean old activity when received main activity msg");
                    PhoneFinderTipsActivity.this.isFinishAfterJumpOther = true;
                    PhoneFinderTipsActivity.this.finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.android.remotecontrol.intent.OPEN_PHONEFINDER_ACTIVITY");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.openMainPageReceiver, intentFilter);
    }

    /**
     * Reuses an existing timer. Each call adds one more task that finishes the page after 15 s.
     */
    private void setFinishTimer() {
        if (this.mOpenTimer == null) {
            this.mOpenTimer = new Timer();
        }
        this.mOpenTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not on the main thread.
                PhoneFinderTipsActivity.this.finish();
            }
        }, OPEN_TIME_OUT);
    }

    /**
     * Both conditions are needed: opened from settings search and currently in split mode.
     */
    private boolean shouldGoHome() {
        return this.mFromSettingsSearch && UIUtil.isSplitMode(this);
    }

    /**
     * Nothing happens while the dialog is already showing. The only button finishes the page.
     * show() is wrapped because the window may no longer be valid.
     */
    private void showPrivacyUserDialog() {
        if (this.mPrivacyDialog == null || !this.mPrivacyDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(null);
            builder.setMessage(R.string.dialog_msg_privacy_user);
            builder.setPositiveButton(R.string.dialog_btn_known, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PhoneFinderTipsActivity.this.finish();
                }
            });
            this.mPrivacyDialog = builder.create();
            try {
                this.mPrivacyDialog.show();
            } catch (Exception unused) {
                FinderLogger.e(TAG, "showPrivacyUserDialog bad window");
            }
        }
    }

    /**
     * The custom transition applies only when the page came from settings and is not closing after
     * a jump to another page.
     */
    @Override
    public void finish() {
        super.finish();
        if (!this.isFinishAfterJumpOther && "com.android.settings".equals(this.guideFrom)) {
            new HwAnimationReflection(this).overrideTransition(2);
        }
    }

    /**
     * Returns the three views that initView last looked up, in this order; an entry is null if its
     * lookup failed.
     */
    @Override
    protected List<View> getNotchView() {
        ArrayList<View> notchViews = new ArrayList<>();
        notchViews.add(this.mainNotchView);
        notchViews.add(this.mTopRegion);
        notchViews.add(this.mBottomRegion);
        return notchViews;
    }

    @Override
    protected boolean isFixBottomMode() {
        return true;
    }

    /**
     * Clicks that come too fast are only logged. The start and guide buttons both check login
     * asynchronously first and fall back to their own flows only when no jump to the home page
     * happened. "Later" records an event and closes the page; any other id just closes it.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (view == null) {
            FinderLogger.e(TAG, "view is null");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (BaseCommonUtil.isFastClick()) {
            FinderLogger.w(TAG, "click too fast");
        } else {
            int id = view.getId();
            if (id == R.id.start_now_region) {
                PfAccountManager.getInstance().asyncCheckLoginStates(this, isLogin -> {
                    if (!this.isJumpToPhoneFinderHome(isLogin)) {
                        processLoadButton(true);
                        openPhoneFinderAfterVerify();
                        doBiAnalyze("PHONE_FINDER_GUIDE_START_NOW");
                    }
                });
            } else if (id == R.id.guide_open_pf) {
                PfAccountManager.getInstance().asyncCheckLoginStates(this, isLogin -> {
                    if (!this.isJumpToPhoneFinderHome(isLogin)) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(this, TransitionActivity.class);
                            intent.putExtra("from", this.guideFrom);
                            startActivity(intent);
                            // The flag is set only after startActivity succeeds. The page is not
                            // finished here; onStop finishes it once it leaves the screen.
                            this.isFinishAfterJumpOther = true;
                        } catch (Exception unused) {
                            FinderLogger.e(TAG, "startActivity error");
                        }
                        doBiAnalyze("PHONE_FINDER_GUIDE_MASTER");
                    }
                });
            } else if (id == R.id.open_in_setting_later) {
                doBiAnalyze("PHONE_FINDER_GUIDE_LATER");
                finish();
            } else {
                finish();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Rebuilds the layout and rereads the extras so the new orientation or size gets the right
     * layout and margins, then scrolls back to the top.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        initView();
        initData();
        if (this.scrollView != null) {
            this.scrollView.scrollTo(0, 0);
        }
    }

    /**
     * The receiver is registered before the views are built, so createTime marks the start of the
     * page. Users who are not the owner, or who are in the privacy space, see the privacy dialog.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        FinderLogger.i(TAG, "onCreate");
        super.onCreate(bundle);
        registerOpenMainActivityReceiver();
        initView();
        initData();
        // This is the opposite of the condition in onResume, so these users get the dialog and
        // never get the automatic jump.
        if (!BaseCommonUtil.isOwnerUser() || BaseCommonUtil.isPrivacyUser(getApplicationContext())) {
            FinderLogger.i(TAG, "showPrivacyUserDialog");
            showPrivacyUserDialog();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // The per-instance receiver is always removed here.
        super.onDestroy();
        if (this.openMainPageReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.openMainPageReceiver);
        }
        // The static result receiver and the timeout, if this page set them and the result has not
        // come.
        cancelTimer();
        // Only the page that registered the static receiver removes it, so a receiver another page
        // is still waiting on stays registered.
        if (mOpenReceiver != null && mOpenReceiver.mActivity == this) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mOpenReceiver);
            mOpenReceiver = null;
        }
        if (this.mPrivacyDialog != null) {
            this.mPrivacyDialog.dismiss();
            this.mPrivacyDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back goes to the launcher only when the page was opened from settings
        // search in split mode.
        if (keyCode != KeyEvent.KEYCODE_BACK || !shouldGoHome()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        goHome();
        return true;
    }

    /**
     * The up arrow goes to the launcher and closes the page only when shouldGoHome is true.
     * Otherwise the default handling applies.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(menuItem, this);
        boolean handled = true;
        if (menuItem.getItemId() != android.R.id.home || !shouldGoHome()) {
            handled = super.onOptionsItemSelected(menuItem);
        } else {
            goHome();
            this.isFinishAfterJumpOther = true;
            finish();
        }
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Each resume repeats the login check. A logged-in owner user gets message 101, which opens
     * the main page, so such a user sees this page only briefly.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (BaseCommonUtil.isOwnerUser() && !BaseCommonUtil.isPrivacyUser(getApplicationContext())) {
            HisyncAccountManager.getInstance().isHwIdLogin(getApplicationContext(), new QueryHwIdLoginCallback() {
                public void loginResult(boolean isLogin) {
                    FinderLogger.d(PhoneFinderTipsActivity.TAG, "loginResult-->" + isLogin);
                    // The login result comes back asynchronously, so a page that is finishing or
                    // destroyed by then is left alone.
                    if (PhoneFinderTipsActivity.this.isFinishing() || PhoneFinderTipsActivity.this.isDestroyed()) {
                        FinderLogger.w(PhoneFinderTipsActivity.TAG, "activity is finished after login");
                    } else if (isLogin) {
                        PhoneFinderTipsActivity.this.mHandler.sendEmptyMessage(101);
                    }
                }
            });
        } else {
            FinderLogger.d(TAG, "Not the main user or private space");
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected boolean isAdaptedBlurPageStyle() {
        return true;
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * After a jump that did not finish the page itself, such as the guide button, the page is
     * finished once it is no longer visible.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        FinderLogger.i(TAG, "onStop,isFinishAfterJumpOther:" + this.isFinishAfterJumpOther);
        if (this.isFinishAfterJumpOther && !isFinishing()) {
            FinderLogger.i(TAG, "onStop,finish");
            finish();
        }
    }

    /**
     * Each touch event goes to the gesture instrumentation first and then through normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
