// Stand-in for the QQ open SDK sign-in (not served): login starts an activity for a result; that result's JSON goes to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login() starts ACTION_LOGIN (extras "app_id", "scope") for REQUEST_LOGIN. The answering activity
 * returns RESULT_OK with EXTRA_RESPONSE, a JSON string such as
 * {"openid":..,"access_token":..,"expires_in":..,"profile":{"nickname":..,"gender":..,"figureurl_2":..}},
 * or RESULT_CANCELED.
 */
public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String EXTRA_RESPONSE = "key_response";
    private static JSONObject lastProfile; // "profile" of the last sign-in result handed on
    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).putExtra("app_id", appId).putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "no QQ sign-in app", e.getMessage()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        return resultCode == Activity.RESULT_OK && handleResultData(data, listener);
    }

    /** Hands the result's JSON on once (the extra is removed), whichever of the two calls comes first. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        String json = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (json == null) {
            return false;
        }
        data.removeExtra(EXTRA_RESPONSE);
        try {
            JSONObject response = new JSONObject(json);
            lastProfile = response.optJSONObject("profile");
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad sign-in result", json));
        }
        return true;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String token, String expires) {
        this.accessToken = token;
    }

    public QQToken getQQToken() {
        return new QQToken(openId, accessToken, lastProfile);
    }
}
