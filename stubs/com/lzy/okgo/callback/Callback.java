// Replacement for OkGo's Callback (not served): what a request reports to; onStart on the caller's thread, the rest on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    /** Turns the HTTP answer into the body handed to onSuccess / onError (called off the main thread). */
    T convertResponse(okhttp3.Response response) throws IOException;
}
