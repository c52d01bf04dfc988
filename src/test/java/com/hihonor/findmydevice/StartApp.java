package com.hihonor.findmydevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start command (README "Start"), not a test: the name keeps it out of the normal test run.
 * Opens the app as a user does, in Robolectric: the manifest's Application (created by the runner),
 * the phone finder server stand-in, then the launcher activity; prints each screen the user gets
 * (its texts and buttons). System properties: "account" signs that user ID in on the account stand-in
 * first; "open" then opens that activity (class name, simple or full) as well.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Pages followed one after the other when a page opens the next on its own.
     */
    private static final int MAX_HOPS = 5;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("App started: " + app.getClass().getName());
        PhoneFinderTestEnv.setUp(app);
        try {
            String account = System.getProperty("account", "");
            if (!account.isEmpty()) {
                CloudAccountManager.signIn(PhoneFinderTestEnv.account(account));
                System.out.println("Signed in on the account stand-in: user " + account);
            }
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            show(launcher);
            String open = System.getProperty("open", "");
            if (!open.isEmpty()) {
                show(new Intent().setClassName(app, activityName(app, open)));
            }
        } finally {
            PhoneFinderServer.stop();
        }
    }

    /**
     * Opens the activity the intent resolves to and prints it, then each page it opens in turn.
     */
    private static void show(Intent intent) throws Exception {
        for (int hop = 0; intent != null && hop < MAX_HOPS; hop++) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("No activity of this app for " + intent);
                return;
            }
            Class<? extends Activity> page = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(page, intent).setup().get();
            settle();
            print(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && !RuntimeEnvironment.getApplication().getPackageName().equals(target(intent))) {
                System.out.println("Opens outside the app: " + intent);
                return;
            }
        }
    }

    private static String target(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
    }

    /**
     * Runs the posted work and lets background work (server calls) answer for up to a second.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity) {
        System.out.println();
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : "") + " ==");
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null && actionBar.isShowing() && actionBar.getTitle() != null
                && actionBar.getTitle().length() > 0) {
            System.out.println("  (title) " + actionBar.getTitle());
        }
        printViews(activity.findViewById(android.R.id.content), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("  -- dialog --");
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            Button button = (Button) view;
            System.out.println(indent + "[ " + button.getText() + " ]" + (button.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent);
            }
        }
    }

    /**
     * The full class name of the app's activity named name (simple or full).
     */
    private static String activityName(Context app, String name) throws PackageManager.NameNotFoundException {
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo activity : activities) {
            if (activity.name.equals(name) || activity.name.endsWith("." + name)) {
                return activity.name;
            }
        }
        throw new IllegalArgumentException("No activity " + name + " in the manifest");
    }
}
