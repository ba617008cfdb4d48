package com.braronix.madou.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.braronix.madou.bean.activity.GiftListBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads each gift of the "gift" list that is missing from cutechatgift/, saved under the
 * part of its address from "vod" on (the name MainActivity.getFile looks for), then stops.
 */
public class DownGiftloadService extends Service {
    private static final String CHANNEL = "gift";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, "礼物下载", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle("正在下载礼物").build());
        }
        List<GiftListBean.DataBean> gifts = intent == null ? null : (List<GiftListBean.DataBean>) intent.getSerializableExtra("gift");
        new Thread(() -> {
            if (gifts != null) {
                File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "cutechatgift");
                for (GiftListBean.DataBean gift : gifts) {
                    String img = gift.getImg();
                    if (img != null && img.contains("vod")) {
                        download(img, new File(dir, img.substring(img.indexOf("vod"))));
                    }
                }
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    /** A failed download leaves no file, so the next start tries it again. */
    private void download(String url, File file) {
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        // Written outside cutechatgift/ first, so that getFile never takes a partial file for the gift.
        File part = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file.getName() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            part.delete();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
