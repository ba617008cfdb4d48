// Replacement for OkGo's Request (not served): sends the params as a form POST through OkHttp with the common headers.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

public abstract class Request<T, R extends Request> {
    private final String url;
    private final HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    /** onStart now on this thread; onSuccess (HTTP 2xx) or onError later on the main thread. */
    public void execute(Callback<T> callback) {
        callback.onStart(this);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                form.add(e.getKey(), value == null ? "" : value);
            }
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url).post(form.build());
        for (Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            request.header(h.getKey(), h.getValue());
        }
        Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response answer) {
                try (okhttp3.Response a = answer) {
                    Response<T> response = new Response<>(callback.convertResponse(a), null);
                    boolean ok = a.isSuccessful();
                    main.post(() -> {
                        if (ok) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
