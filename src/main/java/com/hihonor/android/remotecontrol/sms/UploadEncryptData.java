/*
 * Builds an SMS from account data and sends it to a configured number, and also offers a helper
 * that packs three strings into a JSON text. sendMessage reads the SMS uid and serial id from
 * AccountHelper and joins the uid with a CtrUtil-derived value. It reads the result as hex pairs
 * and maps each pair to one character of DICT. It then registers UpMessageReceiver for the sent
 * and delivery result actions and sends the text with pending intents for those actions.
 */
package com.hihonor.android.remotecontrol.sms;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;

import androidx.core.content.ContextCompat;

import com.hihonor.android.remotecontrol.config.ParamConfig;
import com.hihonor.android.remotecontrol.util.account.AccountHelper;
import com.hihonor.base.common.HiHonorSafeIntent;
import com.hihonor.base.log.FinderLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadEncryptData {
    /**
     * Created eagerly; the class holds no mutable fields, so every caller shares the same
     * stateless object.
     */
    private static final UploadEncryptData sInstance = new UploadEncryptData();

    private static final String TAG = "UploadEncryptData";

    /**
     * Lookup table indexed by byte value in sendMessage; a pair such as "ff" reads index 255, so
     * it must hold at least 256 characters.
     */
    private static final String DICT =
            "程天地玄黄宇宙洪荒日月盈昃辰宿列张寒来暑往秋收冬藏闰余成岁律吕调阳"
                    + "云腾致雨露结为霜金生丽水玉出昆冈剑号巨阙珠称夜光果珍李柰菜重芥姜海咸河淡"
                    + "鳞潜羽翔龙师火帝鸟官人皇始制文字乃服衣裳推位让国有虞陶唐吊民伐罪周殷汤"
                    + "坐朝问道垂拱平章爱育黎首臣伏戎羌遐迩一体率宾归王鸣凤在竹白驹食场化被草木"
                    + "赖及万方盖此身发四大五常恭惟鞠养岂敢毁伤女慕贞洁男效才良知过必改得能莫忘"
                    + "罔谈彼短靡恃己长信使可覆器欲难量墨悲丝染诗赞羔羊景行维贤克念作圣德建名立"
                    + "形端表正空谷传声虚堂习听祸因恶积福缘善庆尺璧非宝寸阴是竞资父事君曰严与敬"
                    + "孝当竭力忠则尽威";

    /**
     * getInstance.
     *
     * @return return sInstance
     */
    public static UploadEncryptData getInstance() {
        return sInstance;
    }

    /**
     * encaseEncryptInfo.
     *
     * @param iv iv
     * @param publicKey publicKey
     * @param enDeviceId enDeviceId
     * @return content
     */
    public String encaseEncryptInfo(String iv, String publicKey, String enDeviceId) {
        // On Android, putting a null value removes that key, so a null argument simply leaves its
        // field out of the output.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("iv", iv);
            jsonObject.put("publicKey", publicKey);
            jsonObject.put("enDeviceId", enDeviceId);
        } catch (JSONException e) {
            FinderLogger.e(TAG, "encaseUpdateInfo failed! JSONException");
            // Callers get null instead of an exception and must check for it.
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * sendMessage.
     *
     * @param context context
     */
    public void sendMessage(Context context) throws Exception {
        String deviceSnId = AccountHelper.getAccountInfo(context).getSnId();
        String smsUid = AccountHelper.getAccountInfo(context).getSmsUid();
        // The whole string, smsUid included, is parsed as hex below, so any non-hex pair makes
        // parseInt throw NumberFormatException out of this method.
        String uploadContent =
                smsUid +
                        CtrUtil.getEncryptedPassword(smsUid,
                                CtrUtil.getSHA256Str(deviceSnId));

        // Map each hex byte of the content to one character of DICT
        StringBuilder encoded = new StringBuilder();
        // Steps two characters at a time and stops while a full pair remains: for a length of 5, i
        // takes 0 and 2, and the last character is dropped.
        for (int i = 0; i <= uploadContent.length() - 2; i += 2) {
            int byteValue = Integer.parseInt(uploadContent.substring(i, i + 2), 16);
            encoded.append(DICT.charAt(byteValue));
        }

        SmsManager smsManager = SmsManager.getDefault();
        String number = ParamConfig.getInstance().getUpMessageNumber();
        FinderLogger.i(TAG, "sendMessage-->");
        FinderLogger.d(TAG, "number-->" + number);

        Context sendContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hihonor.findmydevice.sms.action.RESULT_SENT");
        filter.addAction("com.hihonor.findmydevice.sms.action.RESULT_DELIVERY");
        // Registered on the application context with a permission string, so only senders holding
        // that permission can deliver these broadcasts to the receiver.
        sendContext.registerReceiver(UpMessageReceiver.getInstance(), filter,
                "com.hihonor.findmydevice.internal", null);

        Intent sentIntent = new HiHonorSafeIntent("com.hihonor.findmydevice.sms.action.RESULT_SENT");
        sentIntent.setPackage(sendContext.getPackageName());
        // Both intents use request code 0 but different actions, so they stay distinct;
        // FLAG_UPDATE_CURRENT reuses an existing one with the same action.
        PendingIntent sentPI = PendingIntent.getBroadcast(sendContext, 0, sentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent deliveryIntent = new HiHonorSafeIntent("com.hihonor.findmydevice.sms.action.RESULT_DELIVERY");
        deliveryIntent.setPackage(sendContext.getPackageName());
        PendingIntent deliveryPI = PendingIntent.getBroadcast(sendContext, 0, deliveryIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With MODIFY_PHONE_STATE the message is sent without being written to the SMS provider;
        // otherwise the normal send stores it there.
        if (ContextCompat.checkSelfPermission(sendContext, Manifest.permission.MODIFY_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            FinderLogger.i(TAG, "sendMessage--> without persisting");
            smsManager.sendTextMessageWithoutPersisting(number, null, encoded.toString(), sentPI, deliveryPI);
        } else {
            FinderLogger.i(TAG, "sendMessage-->");
            smsManager.sendTextMessage(number, null, encoded.toString(), sentPI, deliveryPI);
        }
    }
}
