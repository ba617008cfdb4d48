// Stand-in for the QQ open SDK's UserInfo (not served): answers with the profile that the sign-in result carried, no profile of its own.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || token.getOpenId() == null || token.getAccessToken() == null || token.getProfile() == null) {
            listener.onError(new UiError(-1, "no signed-in profile", null));
        } else {
            listener.onComplete(token.getProfile());
        }
    }
}
