package com.hihonor.android.remotecontrol.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.android.remotecontrol.controller.AntiTheftDataManager;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.android.remotecontrol.service.PhoneFinderService;
import com.hihonor.android.remotecontrol.ui.activation.AboutActivity;
import com.hihonor.android.remotecontrol.ui.activation.CheckPwdActivity;
import com.hihonor.base.log.FinderLogger;

/**
 * The phone finder's main page: shows whether the phone finder is on, with a switch that opens it
 * as settings does (PhoneFinderService) and closes it through the password check (CheckPwdActivity),
 * and an About entry in the options menu. On create it tells the pages that led here (the tips page
 * and TransitionActivity) to close.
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

    private static final int MENU_ABOUT = Menu.FIRST;

    private final BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinderLogger.i(TAG, "onCreate from " + getIntent().getStringExtra("from"));
        setContentView(R.layout.phone_finder_activity);
        findViewById(R.id.pf_main_switch).setOnClickListener(view -> {
            if (((Switch) view).isChecked()) {
                startService(new Intent(this, PhoneFinderService.class)
                        .setAction(PhoneFinderService.ACTION_OPEN_PHONE_FINDER));
            } else {
                startActivity(new Intent(this, CheckPwdActivity.class));
            }
        });
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mResultReceiver,
                new IntentFilter(ControlConstants.Action.ACTION_PHONEFINDER_RESULT));
        Intent opened = new Intent(ControlConstants.Action.ACTION_OPEN_PHONEFINDER_ACTIVITY);
        opened.putExtra(INTENT_KEY_CREATE_TIME, System.currentTimeMillis());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(opened);
        sendBroadcast(new Intent(ACTION_TRANSITION_FINISH_ACTIVITY), ControlConstants.BROADCAST_PERMISSION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, as the switch may change while another page is in front.
        showState();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mResultReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, R.string.setting_about);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ABOUT) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showState() {
        boolean isOn = AntiTheftDataManager.getPhoneFinderSwitch(this);
        TextView state = findViewById(R.id.pf_main_state);
        state.setText(isOn ? R.string.phonefinder_on_tips : R.string.phonefinder_off_tips);
        ((Switch) findViewById(R.id.pf_main_switch)).setChecked(isOn);
    }
}
