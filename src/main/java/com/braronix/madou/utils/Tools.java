package com.braronix.madou.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braronix.madou.common.utils.DateUtil;
import com.lzy.okgo.model.HttpParams;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Tools {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("madou", Context.MODE_PRIVATE);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * The stored text, or null when nothing is stored under the key.
     */
    public static String getSharedPreferencesValues(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static int getSharedPreferencesValues(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void setSharedPreferencesValues(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setSharedPreferencesValues(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Adds the request time and the signature: the MD5 of the parameters sorted by name.
     */
    public static void getSign(HttpParams httpParams) {
        httpParams.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : new TreeMap<>(httpParams.urlParamsMap).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue().get(0)).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes());
            httpParams.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isToday(String date) {
        return DateUtil.stampToDate1(System.currentTimeMillis()).equals(date);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
