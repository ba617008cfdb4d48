package com.braronix.madou.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.braronix.madou.utils.Tools;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AppContext extends Application {
    public static Context applicationContext;
    /** WeChat's app id, used when the server stored none under "appId". */
    public static final String APP_ID = "wxmadou";

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
    }

    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * Stores Longitude, Latitude, District, City and Province from the device's location: the last
     * known fix, or else the first one that an enabled provider other than the passive one makes.
     * The location permission must be granted.
     */
    @SuppressLint("MissingPermission")
    public static void initLocation() {
        LocationManager manager = (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                saveLocation(location);
                return;
            }
        }
        // The passive provider only hands on fixes that others make, so it starts none.
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (providers.isEmpty()) {
            return;
        }
        manager.requestLocationUpdates(providers.get(0), 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                manager.removeUpdates(this);
                saveLocation(location);
            }
        }, Looper.getMainLooper());
    }

    private static void saveLocation(Location location) {
        Tools.setSharedPreferencesValues(applicationContext, "Longitude", String.valueOf(location.getLongitude()));
        Tools.setSharedPreferencesValues(applicationContext, "Latitude", String.valueOf(location.getLatitude()));
        try {
            List<Address> addresses = new Geocoder(applicationContext, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                Tools.setSharedPreferencesValues(applicationContext, "District", address.getSubLocality());
                Tools.setSharedPreferencesValues(applicationContext, "City", address.getLocality());
                Tools.setSharedPreferencesValues(applicationContext, "Province", address.getAdminArea());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
