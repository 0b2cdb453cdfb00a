/*
 * Handles JPush broadcasts. For every intent it reads the message, extra, content type and
 * registration id. It parses the extra as JSON and logs all extras, then dispatches on the intent
 * action. Registration-id and rich-push callbacks store the id in shared preferences under
 * "NewPusid". Opening a notification starts an activity chosen by the extra's "type" field. The
 * remaining actions are only logged, and any exception in the whole flow is caught and logged so
 * the receiver never throws.
 */
package com.chaychan.bottombarlayout.Receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.chaychan.bottombarlayout.Activity.FoodCardsServiceActivity;
import com.chaychan.bottombarlayout.Activity.FoodClipStorageActvity;
import com.chaychan.bottombarlayout.Activity.HomechoolCommunicationActivity;
import com.chaychan.bottombarlayout.Activity.MyNewsActivity;
import com.chaychan.bottombarlayout.Activity.SafetyNoticeActivity;
import com.chaychan.bottombarlayout.Activity.WartCardsServiceActivity;
import com.chaychan.bottombarlayout.Activity.WaterClipStorageActvity;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.Utils.Logger;
import com.chaychan.bottombarlayout.Utils.SharedPreferencesUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * These fields are overwritten on every onReceive, so they only hold values from the most
     * recent broadcast.
     */
    private String content, extra, extratype, regId, Pusid, myValue;
    private static boolean mIsSupportedBade = true;
    private SharedPreferencesUtil perferncesUtils;
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The service is fetched once per receiver instance and reused on later broadcasts to the
        // same instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        try {
            Bundle bundle = intent.getExtras();
            // Recreated on every broadcast using the context passed in with that broadcast.
            perferncesUtils = new SharedPreferencesUtil(context);
            content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            extratype = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            // A null or empty extra is replaced by "{}" so the parse succeeds and msgType becomes
            // "" instead of throwing before the action check.
            JSONObject upjson = new JSONObject(TextUtils.isEmpty(extra) ? "{}" : extra);
            String msgType = upjson.optString("type");
            Logger.d(TAG, "Pusid1" + msgType + ", extras: " + printBundle(bundle));
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                // The id comes from the intent's extras and is saved so it can later be read as
                // the push id, for example when logging in.
                Pusid = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                perferncesUtils.setValue("NewPusid", Pusid);
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String exa = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // Unlike the earlier parse, there is no "{}" fallback here. A missing or non-JSON
                // extra throws, and the outer catch only logs it.
                JSONObject upexa = new JSONObject(exa);
                String outValue = upexa.optString("out");
                // The "out" value is only logged; a custom message triggers no other action.
                Log.v("GZM_Pusid============", "Pusid2" + JPushInterface.getRegistrationID(context) + ", upexa: " + outValue);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Logger.d("gzm", "[MyReceiver] 用户点击打开了通知");
                // The full bundle is handed over so the target activity receives the original push
                // extras.
                openNotification(context, bundle);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                // Rich-push callbacks overwrite the same "NewPusid" preference as the registration
                // action.
                String pushId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                perferncesUtils.setValue("NewPusid", pushId);
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] onReceive error", e);
        }
    }


    private void processCustomMessage(final Context context, Bundle bundle) {

    }

    // 打开自定义的Activity
    private void openNotification(Context context, Bundle bundle) {
        // All failures, including a missing or malformed extra, are logged here and no activity is
        // started.
        try {
            String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String exa = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
            JSONObject upexa = new JSONObject(exa);
            // optString returns "" for a missing key, so myValue is never null and the equals
            // checks below cannot throw.
            myValue = upexa.optString("type");
            // Matching is exact and case-sensitive, including the "=null" suffix on the first
            // three types. A "type" of "xtxx" opens the news screen, while "XTXX" or a missing
            // type falls through to Man.
            if (myValue.equals("patz=null")) {
                Intent hezuoIntent = new Intent(context, SafetyNoticeActivity.class);
                hezuoIntent.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
                // Activity. CLEAR_TOP brings an existing instance of the target to the front and
                // removes any activities above it.
                hezuoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(hezuoIntent);
            } else if (myValue.equals("xyxf=null")) {
                Intent hezuoIntent = new Intent(context, WartCardsServiceActivity.class);
                hezuoIntent.putExtras(bundle);
                hezuoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(hezuoIntent);
            } else if (myValue.equals("skxf=null")) {
                Intent hezuoIntent = new Intent(context, FoodCardsServiceActivity.class);
                hezuoIntent.putExtras(bundle);
                hezuoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(hezuoIntent);
            } else if (myValue.equals("xtxx")) {
                Intent hezuoIntent = new Intent(context, MyNewsActivity.class);
                hezuoIntent.putExtras(bundle);
                hezuoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(hezuoIntent);
            } else if (myValue.equals("ckcz")) {
                Intent hezuoIntent = new Intent(context, WaterClipStorageActvity.class);
                hezuoIntent.putExtras(bundle);
                hezuoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(hezuoIntent);
            } else if (myValue.equals("skcz")) {
                Intent hezuoIntent = new Intent(context, FoodClipStorageActvity.class);
                hezuoIntent.putExtras(bundle);
                hezuoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(hezuoIntent);
            } else if (myValue.equals("jxgtim")) {
                Intent hezuoIntent = new Intent(context, HomechoolCommunicationActivity.class);
                hezuoIntent.putExtras(bundle);
                hezuoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(hezuoIntent);
            } else {
                // Any type not listed above opens Man with the same extras and flags.
                Intent hezuoIntent = new Intent(context, Man.class);
                hezuoIntent.putExtras(bundle);
                hezuoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(hezuoIntent);
                if (mIsSupportedBade) {
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "[MyReceiver] openNotification error", ex);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per bundle key and uses a getter that matches
        // each known key's stored type.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                // The notification id is stored as an int and the connection flag as a boolean.
                // Reading either with getString would give null, so they are read with typed
                // getters.
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or absent extra adds no line and only logs a note.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    // Each JSON key in the extra becomes its own line. For example,
                    // {"type":"xtxx","out":"1"} yields "value: [type - xtxx]" and "value: [out -
                    // 1]", both under the extra's bundle key.
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra adds no lines but does not stop the loop over the other
                    // keys.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Any other key is read with getString, which gives null for values that are not
                // strings.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
