/*
 * Sets up the app process at start-up and wires in-app language handling and analytics follow-up
 * work. Activity lifecycle callbacks and the updater are set up first, and the remaining steps run
 * only when the current process name is known. Those steps run in a fixed order, each inside
 * safeInit, so a failing step is logged and the ones after it still run. The object also listens
 * for the analytics set-up result: a finish schedules the switch-token task and the pending
 * wear-device reports, and a success schedules the version-change report.
 */
package com.hihonor.findmydevice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.BaiduPrivacyTools;
import com.hihonor.account.AccountApplication;
import com.hihonor.android.commonlib.hn.base.HnApplication;
import com.hihonor.android.commonlib.util.CommonUtil;
import com.hihonor.android.manager.HiHonorPowerKitManager;
import com.hihonor.android.remotecontrol.PhoneFinderManager;
import com.hihonor.android.remotecontrol.bluetooth.weardevice.WearDeviceDisconnectLocateCache;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.phonefinder.PhoneFinder;
import com.hihonor.android.remotecontrol.task.PhoneFinderTask;
import com.hihonor.android.remotecontrol.task.ReportVersionChangeWorker;
import com.hihonor.android.remotecontrol.task.SwitchTokenWork;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.StringUtil;
import com.hihonor.android.remotecontrol.util.control.ControlUtils;
import com.hihonor.base.common.BaseCommonUtil;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.base.config.Properties;
import com.hihonor.base.exception.CException;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.task.frame.CloudTaskManager;
import com.hihonor.common.grs.GlobalRoutingServiceImpl;
import com.hihonor.devicefinder.account.api.PfAccountManager;
import com.hihonor.devicefinder.asyncexcutor.api.AsyncExecutorApi;
import com.hihonor.devicefinder.updater.api.UpdaterManager;
import com.hihonor.findmydevice.env.EnvInitial;
import com.hihonor.helper.NbsAppAgentHelper;
import com.hihonor.report.bi.HiAnalyticsUtil;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Locale;

/**
 * Because the class is the analytics set-up listener, onFinish and onSuccess can run after
 * onCreate has returned, on whatever thread the analytics code uses to report back.
 */
@NBSInstrumented
public class PhoneFinderApplication extends Application implements HiAnalyticsUtil.OnHiAnalyticsInitFinishListener {
    private static final String TAG = "PhoneFinderApplication";

    /**
     * Once set, it stays true for the life of the process, so the switch to English is applied at
     * most once, even if the system language later changes.
     */
    private boolean mSetAppLanguageDone = false;

    /**
     * Lambda target for safeInit; init() declares no checked exceptions, and safeInit catches
     * anything unchecked it throws.
     */
    private interface IInit {
        void init();
    }

    /**
     * Created, started and resumed each call setAppLanguage, so the first activity to reach any of
     * these states sets the language. Paused, saved-state and stopped events are ignored.
     */
    private final Application.ActivityLifecycleCallbacks callbacks =
        new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setAppLanguage(activity);
                FinderLogger.i(TAG, "onActivityCreated " + activity.getLocalClassName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                FinderLogger.i(TAG, "onActivityDestroyed " + activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setAppLanguage(activity);
                FinderLogger.i(TAG, "onActivityResumed " + activity.getLocalClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setAppLanguage(activity);
                FinderLogger.i(TAG, "onActivityStarted " + activity.getLocalClassName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        };

    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        FinderLogger.i(TAG, "onCreate");

        // The privacy-agreement flag is set before any other set-up step runs.
        BaiduPrivacyTools.setAgreePrivacy(true);

        // The name is looked up from the current pid; if it is empty, set-up stops after the
        // callbacks and updater below are in place.
        String processName = BaseCommonUtil.getProcessName(this, android.os.Process.myPid());
        FinderLogger.i(TAG, "processName:" + processName);
        // These three calls come before the process-name check, so they also take effect when the
        // rest of set-up is skipped.
        registerActivityLifecycleCallbacks(callbacks);
        UpdaterManager.getInstance().init(this);
        super.onCreate();

        if (TextUtils.isEmpty(processName)) {
            FinderLogger.e(TAG, "processName empty, stop init");
            // The early return must still close the start-up trace begun at the top of onCreate.
            NBSAppInstrumentation.applicationCreateEndIns();
            return;
        }

        safeInit("AccountApplication", () -> AccountApplication.getInstance().initContext(this));
        safeInit("PhoneFinderManager", () -> PhoneFinderManager.getInstance().setApplicationContext(this));
        safeInit("init account manager", () -> PfAccountManager.getInstance().init(this));
        safeInit("init async excutor", () -> AsyncExecutorApi.getInstance().init("FindMyDevice"));
        safeInit("init run env", () -> initEnv());
        safeInit("init grs", () -> initGrs());
        // Runs outside safeInit, so an exception here leaves onCreate and skips every step after
        // it.
        EnvConfigManager.loadFromAssets(this);
        // The listener is registered before the analytics set-up call below, so a finish reported
        // during that call already reaches this object.
        HiAnalyticsUtil.setOnFinishListener(this);
        safeInit("initUnloginHiAnalytics", () -> CommonUtil.initUnloginHiAnalytics(this));
        safeInit("init apm", () -> startApm());
        safeInit("changeToGCM", () -> ControlUtils.changeToEncryptCoding(this));
        safeInit("initModule", () -> initModule());
        safeInit("Properties", () -> Properties.load(this));
        safeInit("openUpdaterDebugLog", () -> openUpdaterDebugLog());
        safeInit("setWearDeviceReceiverState", () -> setWearDeviceReceiverState());

        FinderLogger.i(TAG, "onCreate finish");
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    private void openUpdaterDebugLog() {
    }

    private void initModule() {
        ContextHolder.init(getApplicationContext());
        // Repeats the account context set-up from onCreate, this time with the application
        // context, and then adds the account module's own lifecycle callbacks.
        AccountApplication.getInstance().initContext(getApplicationContext());
        registerActivityLifecycleCallbacks(AccountApplication.getInstance().getActivityLifecycleCallbacks());
        initCommon();
        HnApplication.getInstance().initContext(getApplicationContext());
        PhoneFinderManager.getInstance().init(this.getApplicationContext());
    }

    private void initEnv() {
        EnvInitial.getInstance().init(this);
    }

    private void initCommon() {
        HiHonorPowerKitManager.getInstance(getApplicationContext());
    }

    /**
     * The switch is read and applied inside a task handed to CloudTaskManager, not on the thread
     * running onCreate.
     */
    private void setWearDeviceReceiverState() {
        CloudTaskManager.getInstance().execute(new PhoneFinderTask() {
            @Override
            public void call() throws CException {
                PhoneFinder.setWearDeviceReceiverState(PhoneFinderApplication.this.getApplicationContext(),
                    AntiTheftDataManager.getPhoneFinderSwitch(PhoneFinderApplication.this.getApplicationContext()));
            }
        });
    }

    private void initGrs() {
        String countryCode = BaseCommonUtil.getUnloginCountryCode(this);
        GlobalRoutingServiceImpl.getInstance().initGRSParams(this, countryCode, false);
    }

    private void startApm() {
        NbsAppAgentHelper.getInstance().init();
        NbsAppAgentHelper.getInstance().start();
    }

    @Override
    public void onFinish() {
        // Each task is wrapped on its own, so a failure in the first still lets the wear-device
        // reports run.
        safeInit("initScheduleSwitchTask", () -> initScheduleSwitchTask());
        safeInit("checkLastLocateReport", () -> doWearDisLocationReport());
    }

    @Override
    public void onSuccess() {
        safeInit("start report verson change worker", () -> startReportVersionChangeWorker());
    }

    @Override
    public void onFail() {
    }

    private void startReportVersionChangeWorker() {
        CloudTaskManager.getInstance().execute(new ReportVersionChangeWorker());
    }

    private void doWearDisLocationReport() {
        WearDeviceDisconnectLocateCache.getInstance().reportAllDisHisList();
    }

    /**
     * A stored push_status equal to PUSH_STATUS_QUERY is rewritten to PUSH_STATUS_FAIL; any other
     * value is left as it is. SwitchTokenWork is scheduled in both cases.
     */
    private void initScheduleSwitchTask() {
        if (SharedPreferenceUtil.getIntFromSP(this, "push_status") == SharedPreferenceUtil.PUSH_STATUS_QUERY) {
            FinderLogger.i(TAG, "reset switch state");
            SharedPreferenceUtil.setIntFromSP(this, "push_status", SharedPreferenceUtil.PUSH_STATUS_FAIL);
        }
        CloudTaskManager.getInstance().execute(new SwitchTokenWork());
    }

    /**
     * Catches Throwable, so Errors are logged here as well and do not stop the steps that follow.
     */
    private void safeInit(String moduleName, IInit init) {
        try {
            init.init();
            FinderLogger.i(TAG, "safeInit success: " + moduleName);
        } catch (Throwable e) {
            FinderLogger.e(TAG, "safeInit failed: " + moduleName, e);
        }
    }

    private void setAppLanguage(Context context) {
        //手机语言不支持全球语言的参与者，需要默认展示英文
        if (context != null && !mSetAppLanguageDone
            && !StringUtil.isSupportLanguage(context.getApplicationContext())) {
            StringUtil.setAppLanguage(context, Locale.ENGLISH);
            mSetAppLanguageDone = true;
            FinderLogger.i(TAG, "setAppLanguage done");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }
}
