package com.hihonor.android.remotecontrol.ui.activation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hihonor.account.login.HisyncAccountManager;
import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.android.remotecontrol.util.SharedPreferenceUtil;
import com.hihonor.android.remotecontrol.util.account.AccountDataWriter;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.ui.ViewUtil;
import com.hihonor.cloudservice.common.internal.CloudAccount;
import com.hihonor.cloudservice.common.internal.LoginHandler;
import com.hihonor.cloudservice.honorid.api.CloudAccountManager;
import com.hihonor.honorid.core.helper.handler.ErrorStatus;

import java.lang.ref.WeakReference;

/**
 * Activation lock screen, opened by the reboot check when the signed-in user is not the owner
 * bound in the anti-theft store. Signing in with the owner's account stores is_owner_passed 1 and
 * closes it; the appeal entry opens the unbind-code appeal page.
 */
public class ActivationNormalActivity extends ActivationBaseActivity {
    private static final String TAG = "ActivationNormalActivity";

    private static final int OWNER_PASSED = 1;

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.activation_lock_title);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activation_normal;
    }

    @Override
    protected int pfGetContentLayoutMagic8() {
        return R.layout.activation_normal;
    }

    @Override
    protected int pfGetContentLayoutMagic9() {
        return R.layout.activation_normal;
    }

    @Override
    protected int pfGetContentLayoutMagic10() {
        return R.layout.activation_normal;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView desc = (TextView) ViewUtil.findViewById(this, R.id.activation_lock_desc);
        desc.setText(getString(R.string.activation_lock_desc,
            AccountDataWriter.readAccountInfoFromAntiTheft(this).getAccountName()));
        ViewUtil.findViewById(this, R.id.activation_sign_in).setOnClickListener(this);
        ViewUtil.findViewById(this, R.id.activation_appeal_entry).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (R.id.activation_sign_in == viewId) {
            // the user must sign in here, so the account service may show its sign-in page
            CloudAccountManager.getAccountsByType(getApplicationContext(), getPackageName(),
                HisyncAccountManager.request(true, null), new SignInHandler(this));
        } else if (R.id.activation_appeal_entry == viewId) {
            // The appeal page hands the token on to the network settings it may open.
            Intent intent = new Intent(this, ActivationAppealActivity.class);
            intent.putExtra(ControlConstants.FRP_TOKEN,
                new HiHonorSafeIntent(getIntent()).getStringExtra(ControlConstants.FRP_TOKEN));
            startActivity(intent);
        }
    }

    /**
     * Only the anti-theft store's user passes; anyone else is told to use that account.
     */
    private void onSignedIn(CloudAccount account) {
        String ownerId = AccountDataWriter.readAccountInfoFromAntiTheft(this).getUserID4RC();
        if (!TextUtils.isEmpty(ownerId) && ownerId.equals(account.getUserId())) {
            FinderLogger.i(TAG, "owner signed in");
            SharedPreferenceUtil.setIntFromSP(getApplicationContext(), SharedPreferenceUtil.IS_OWNER_PASSED,
                OWNER_PASSED);
            finish();
        } else {
            FinderLogger.i(TAG, "signed in user is not the owner");
            Toast.makeText(this, R.string.activation_lock_not_owner, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Holds the page weakly, so a late answer does not keep a closed page alive.
     */
    private static class SignInHandler implements LoginHandler {
        private final WeakReference<ActivationNormalActivity> mActivity;

        SignInHandler(ActivationNormalActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onLogin(CloudAccount[] accounts, int index) {
            ActivationNormalActivity activity = mActivity.get();
            CloudAccount account = HisyncAccountManager.getAccount(accounts, index);
            if (activity == null || activity.isFinishing() || account == null) {
                FinderLogger.w(TAG, "onLogin ignored");
                return;
            }
            activity.onSignedIn(account);
        }

        @Override
        public void onLogout(CloudAccount[] accounts, int index) {
            FinderLogger.i(TAG, "onLogout");
        }

        @Override
        public void onFinish(CloudAccount[] accounts) {
            FinderLogger.i(TAG, "onFinish");
        }

        @Override
        public void onError(ErrorStatus errorStatus) {
            FinderLogger.e(TAG, "sign in failed: " + (errorStatus == null ? "" : errorStatus.getErrorCode()));
        }
    }
}
