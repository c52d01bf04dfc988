package com.hihonor.android.remotecontrol.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.hihonor.base.log.FinderLogger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * Main-thread handler that replaces the tips page with the main phone finder page.
 */
@NBSInstrumented
class PhoneFinderTipsActivity$1 extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    final PhoneFinderTipsActivity activity;

    PhoneFinderTipsActivity$1(PhoneFinderTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The message content is not examined. Any message triggers the hand-off.
        super.handleMessage(message);
        FinderLogger.d("PhoneFinderTipsActivity", "mHandler--->");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this.activity.getPackageName(), "com.hihonor.android.remotecontrol.ui.PhoneFinderActivity"));
        this.activity.startActivity(intent);
        // Set before finish() so the settings exit transition is skipped.
        this.activity.isFinishAfterJumpOther = true;
        this.activity.finish();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
