package com.hihonor.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hihonor.base.log.FinderLogger;

/**
 * The account module's hold on the application: its context (used by AccountSetting) and the
 * activity lifecycle callbacks the app registers for it.
 */
public final class AccountApplication {
    private static final String TAG = "AccountApplication";

    private static final AccountApplication INSTANCE = new AccountApplication();

    private Context mContext;

    /**
     * Logs which page of the app the account module sees coming and going.
     */
    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks =
        new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                FinderLogger.d(TAG, "created " + activity.getLocalClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                FinderLogger.d(TAG, "destroyed " + activity.getLocalClassName());
            }
        };

    private AccountApplication() {
    }

    public static AccountApplication getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context of the given context.
     */
    public void initContext(Context context) {
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
    }

    public Context getContext() {
        return mContext;
    }

    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return mLifecycleCallbacks;
    }
}
