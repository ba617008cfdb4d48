package com.braronix.madou.utils;

import android.content.Context;

import java.util.UUID;

/**
 * The device's id: a UUID made once and kept in the preferences.
 */
public class DeviceIdFactory {
    private static DeviceIdFactory instance;
    private final Context context;

    private DeviceIdFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceIdFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdFactory(context);
        }
        return instance;
    }

    public String getDeviceUuid() {
        String uuid = Tools.getSharedPreferencesValues(context, "device_uuid");
        if (Tools.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            Tools.setSharedPreferencesValues(context, "device_uuid", uuid);
        }
        return uuid;
    }
}
