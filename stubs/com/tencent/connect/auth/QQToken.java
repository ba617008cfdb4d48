// Stand-in for the QQ open SDK's QQToken (not served): the signed-in openid and token, and the profile the sign-in result carried.
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {
    private final String openId;
    private final String accessToken;
    private final JSONObject profile;

    public QQToken(String openId, String accessToken, JSONObject profile) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.profile = profile;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public JSONObject getProfile() {
        return profile;
    }
}
