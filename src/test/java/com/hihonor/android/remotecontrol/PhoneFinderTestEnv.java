package com.hihonor.android.remotecontrol;

import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.account.AccountApplication;
import com.hihonor.account.hwid.AccountSetting;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.phonefinder.PhoneFinder;
import com.hihonor.android.remotecontrol.service.PhoneFinderService;
import com.hihonor.android.remotecontrol.util.device.AntiTheftInf;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.devicefinder.asyncexcutor.api.AsyncExecutorApi;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * What the phone finder tests share: the app as PhoneFinderApplication would set it up, with
 * nobody signed in, an empty anti-theft store and the server stand-in running.
 */
public final class PhoneFinderTestEnv {
    private PhoneFinderTestEnv() {
    }

    public static PhoneFinderServer setUp(Context context) throws ReflectiveOperationException, InterruptedException {
        awaitBackgroundWork();
        ContextHolder.init(context);
        AccountApplication.getInstance().initContext(context);
        // a local broadcast manager of this test's app (not one kept from an earlier test, whose
        // receivers get that test's app), with the receiver registered on it as at app start
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        PhoneFinderManager.getInstance().init(context);
        Field setting = AccountSetting.class.getDeclaredField("setting");
        setting.setAccessible(true);
        setting.set(null, null);
        CloudAccountManager.signOut();
        CloudAccountManager.setPasswordAccepted(true);
        PhoneFinder.setInActiveType(ControlConstants.TYPE_CLOSE_MANUAL);
        AntiTheftInf.clearAccountData();
        forgetLastOpen();
        // a device that has finished its setup wizard
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        PhoneFinderServer server = PhoneFinderServer.start(EnvConfigManager.getEnvConfig("phonefinder_server_url"));
        server.reset();
        return server;
    }

    /**
     * Waits for the background work that an earlier test started to end, so that it cannot reach
     * this test's app (a late close would clear its signed-in account or anti-theft store).
     */
    public static void awaitBackgroundWork() throws InterruptedException {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncExecutorApi.getInstance().getExecutor();
        waitFor(() -> background.getActiveCount() == 0);
    }

    /**
     * Stands for three seconds passing since PhoneFinderService's last accepted open.
     */
    public static void forgetLastOpen() throws ReflectiveOperationException {
        Field lastOpen = PhoneFinderService.class.getDeclaredField("lastOpenServiceTime");
        lastOpen.setAccessible(true);
        lastOpen.set(null, 0L);
    }

    public static CloudAccount account(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("deviceId", "dev-" + userId);
        bundle.putString("serviceToken", "st-" + userId);
        bundle.putString("accountName", "user" + userId + "@example.com");
        return new CloudAccount(bundle);
    }

    /**
     * The user signs in with userId's account and turns the finder on through the app's open path;
     * returns once the open has bound the account in the anti-theft store.
     */
    public static void openFinder(Context context, String userId) throws InterruptedException {
        CloudAccount account = account(userId);
        CloudAccountManager.signIn(account);
        AccountSetting.getInstance().saveAccountSp(account);
        PhoneFinder.openPhoneFinderInBack(context, false, false);
        waitFor(AntiTheftInf::getEnable);
    }

    /**
     * Runs the service that started resolves to through the package manager, as on a device.
     */
    public static Service startResolvedService(Context context, Intent started) throws ClassNotFoundException {
        ResolveInfo resolved = context.getPackageManager().resolveService(started, 0);
        return Robolectric.buildService(Class.forName(resolved.serviceInfo.name).asSubclass(Service.class), started)
                .create().startCommand(0, 1).get();
    }

    /**
     * Waits up to 15 s (a loaded machine is slow) for background work to bring about the condition.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
