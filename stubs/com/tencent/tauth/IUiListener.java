// Stand-in for the QQ open SDK's IUiListener (not served): how sign-in and profile answers come back.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
