package com.braronix.madou.common.utils;

import com.google.gson.Gson;

public class GsonHelper {
    public static Gson gson = new Gson();
}
