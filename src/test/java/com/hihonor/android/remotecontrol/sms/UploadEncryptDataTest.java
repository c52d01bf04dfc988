/*
 * Checks the SMS that UploadEncryptData.sendMessage sends after activation by rebuilding the
 * expected text in the test. The text starts from the SMS UID the server issued for the device,
 * followed by the hex HMAC-SHA256 of that UID keyed with the hex SHA-256 of the build serial.
 * Every two hex digits are then replaced by the DICT character at that byte value. The test also
 * checks that encaseEncryptInfo places its three arguments under "iv", "publicKey" and
 * "enDeviceId".
 */
package com.hihonor.android.remotecontrol.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SmsManager;

import com.hihonor.android.remotecontrol.PhoneFinderTestEnv;
import com.hihonor.findmydevice.standin.PhoneFinderServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class UploadEncryptDataTest {
    /**
     * Formats each byte as two lower-case hex digits; a negative byte is formatted unsigned, so
     * (byte) -1 gives "ff".
     */
    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @After
    public void tearDown() {
        PhoneFinderServer.stop();
    }

    @Test
    public void sendMessageSendsMappedUidAndPasswordToConfiguredNumber() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhoneFinderTestEnv.setUp(context);
        // A fixed serial makes the key derivation repeatable.
        ShadowBuild.setSerial("SN0001");
        // the activation sends the serial and is answered with the device's SMS UID
        PhoneFinderTestEnv.openFinder(context, "1001");
        String smsUid = PhoneFinderServer.smsUid("dev-1001");

        UploadEncryptData.getInstance().sendMessage(context);

        // The key is the UTF-8 bytes of the 64-character hex digest, not the 32 raw digest bytes.
        String key = hex(MessageDigest.getInstance("SHA-256").digest("SN0001".getBytes(StandardCharsets.UTF_8)));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String content = smsUid + hex(mac.doFinal(smsUid.getBytes(StandardCharsets.UTF_8)));
        // DICT is private and static, so it is read by reflection to map with the same table the
        // class uses.
        Field dictField = UploadEncryptData.class.getDeclaredField("DICT");
        dictField.setAccessible(true);
        String dict = (String) dictField.get(null);
        StringBuilder expected = new StringBuilder();
        // Each two-digit pair is parsed as hex and used as an index, so "3f" picks
        // DICT.charAt(63), and the text is half as long as content.
        for (int i = 0; i < content.length(); i += 2) {
            expected.append(dict.charAt(Integer.parseInt(content.substring(i, i + 2), 16)));
        }
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10690000", sent.getDestinationAddress());
        assertEquals(expected.toString(), sent.getText());
        // Both a sent intent and a delivery intent must accompany the message.
        assertNotNull(sent.getSentIntent());
        assertNotNull(sent.getDeliveryIntent());

        JSONObject encased = new JSONObject(UploadEncryptData.getInstance().encaseEncryptInfo("iv1", "pk1", "dev1"));
        assertEquals("iv1", encased.getString("iv"));
        assertEquals("pk1", encased.getString("publicKey"));
        assertEquals("dev1", encased.getString("enDeviceId"));
    }
}
