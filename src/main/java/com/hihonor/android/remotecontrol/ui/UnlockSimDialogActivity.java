/*
 * Hosts a single confirmation dialog and nothing else. onCreate sets the notch flag and shows an
 * UnlockDialog under the tag "confirm". The positive button opens the settings class
 * com.android.settings.MSimIccLockSettings and finishes the activity. The negative button cancels
 * the dialog, and onCancel then finishes the activity, so every choice also closes the host.
 */
package com.hihonor.android.remotecontrol.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hihonor.android.commonlib.util.CommonUtil;
import com.hihonor.android.remotecontrol.sdk.R;
import com.hihonor.base.common.SystemUtil;
import com.hihonor.base.log.FinderLogger;
import com.hihonor.base.ui.NotchUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * UnlockSimDialogActivity for class.
 */
@NBSInstrumented
public class UnlockSimDialogActivity extends Activity {
    private static final String TAG = "UnlockSimDialogActivity";

    private static final String FRAGMENT_TAG = "confirm";

    public NBSTraceUnit _nbs_trace;

    /**
     * After a recreation the FragmentManager restores the dialog under the same tag, so looking it
     * up first prevents a second copy. If a fragment of another type holds the tag, it is treated
     * as absent and a new dialog is shown.
     */
    private void showDialog() {
        UnlockDialog fragment;
        try {
            fragment = (UnlockDialog) getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        } catch (ClassCastException exception) {
            FinderLogger.i(TAG, "showDialog error:" + exception.getMessage());
            fragment = null;
        }
        if (fragment == null) {
            fragment = new UnlockDialog();
            fragment.show(getFragmentManager(), FRAGMENT_TAG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        FinderLogger.i(TAG, "onCreate");
        NotchUtils.setNotchFlag(this);
        showDialog();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FinderLogger.i(TAG, "onDestroy");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        FinderLogger.i(TAG, "onResume");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * dispatchTouchEvent the key down event.
     *
     * @param ev touch event
     * @return boolean if true event process over
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * nested class for UnlockDialog.
     */
    public static class UnlockDialog extends DialogFragment implements DialogInterface.OnClickListener {
        @Override
        public Dialog onCreateDialog(Bundle icicle) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.close_sim_title)
                    .setMessage(R.string.close_sim_msg)
                    .setNegativeButton(R.string.cloudbackup_Cancel, this)
                    .setPositiveButton(R.string.go_close, this);
            AlertDialog alertDialog = builder.create();
            // Applies the cutout mode to this dialog before it is returned for display.
            CommonUtil.setCutoutMode(getActivity(), alertDialog);
            return alertDialog;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            FinderLogger.i(TAG, "onCancel");
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        /**
         * onClick in UnlockDialog.
         *
         * @param which button which
         * @param dialog dialog
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismissing does not go through onCancel, so the positive branch finishes the
            // activity itself, and only when the host is an UnlockSimDialogActivity. The negative
            // branch calls cancel() instead, which routes to onCancel and closes the activity
            // there.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    FinderLogger.i(TAG, "positive");
                    dialog.dismiss();
                    Activity activity = getActivity();
                    if (activity instanceof UnlockSimDialogActivity) {
                        Intent intent = new Intent();
                        String packageName = "com.android.settings";
                        String className = "com.android.settings.MSimIccLockSettings";
                        intent.setClassName(packageName, className);
                        SystemUtil.startActivity(activity, intent);

                        activity.finish();
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    FinderLogger.i(TAG, "negative");
                    dialog.cancel();
                    break;
                default:
                    break;
            }
        }
    }

}
