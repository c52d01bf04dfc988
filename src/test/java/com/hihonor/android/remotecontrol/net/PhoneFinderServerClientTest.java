package com.hihonor.android.remotecontrol.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hihonor.android.constant.ControlConstants;
import com.hihonor.base.common.ContextHolder;
import com.hihonor.base.common.EnvConfigManager;
import com.hihonor.base.exception.CException;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneFinderServerClientTest {
    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    @Test
    public void postsJsonAndFailsOnNonSuccessStatus() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
        PhoneFinderServer server = PhoneFinderServer.start(EnvConfigManager.getEnvConfig("phonefinder_server_url"));
        server.reset();
        JSONObject body = new JSONObject().put(ControlConstants.Json.KEY_DEVICEID, "d2")
                .put(ControlConstants.Json.KEY_ACTIVE, 1);

        JSONObject answer = PhoneFinderServerClient.post(context, ControlConstants.Url.URL_REGISTRATION_PREFIX, body);
        assertEquals(ControlConstants.RESULT_CODE_SUCCESS, answer.getInt(ControlConstants.STR_RESULT_CODE));
        assertTrue(server.isActive("d2"));
        assertEquals("d2", server.received(ControlConstants.Url.URL_REGISTRATION_PREFIX).get(0)
                .getString(ControlConstants.Json.KEY_DEVICEID));
        assertThrows(CException.class, () -> PhoneFinderServerClient.post(context, "/unknown", body));
    }
}
