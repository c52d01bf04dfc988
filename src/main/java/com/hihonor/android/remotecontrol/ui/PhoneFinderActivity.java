package com.hihonor.android.remotecontrol.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.base.log.FinderLogger;

/**
 * The phone finder's main page: shows whether the phone finder is on. On create it tells the pages
 * that led here (the tips page and TransitionActivity) to close.
 */
public class PhoneFinderActivity extends BaseActivity {
    /**
     * Extra of OPEN_PHONEFINDER_ACTIVITY: when this page was created (ms); older tips pages close.
     */
    public static final String INTENT_KEY_CREATE_TIME = "INTENT_KEY_CREATE_TIME";

    /**
     * The broadcast TransitionActivity closes on.
     */
    public static final String ACTION_TRANSITION_FINISH_ACTIVITY =
            "com.hihonor.android.findmyphone.intent.ACTION_TRANSITION_FINISH_ACTIVITY";

    private static final String TAG = "PhoneFinderActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinderLogger.i(TAG, "onCreate from " + getIntent().getStringExtra("from"));
        setContentView(R.layout.phone_finder_activity);
        Intent opened = new Intent(ControlConstants.Action.ACTION_OPEN_PHONEFINDER_ACTIVITY);
        opened.putExtra(INTENT_KEY_CREATE_TIME, System.currentTimeMillis());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(opened);
        sendBroadcast(new Intent(ACTION_TRANSITION_FINISH_ACTIVITY), ControlConstants.BROADCAST_PERMISSION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, as the switch may change while another page is in front.
        boolean isOn = AntiTheftDataManager.getPhoneFinderSwitch(this);
        TextView state = findViewById(R.id.pf_main_state);
        state.setText(isOn ? R.string.phonefinder_on_tips : R.string.phonefinder_off_tips);
    }
}
