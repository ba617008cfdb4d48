/*
 * Runs the app's main four-tab screen and decides, from flags cached in shared preferences, which
 * popups to show over it: the update prompt, the change prompts, the code, teenager, girl and
 * estimate prompts, and a login prompt for logged-out users. Startup asks for location, storage
 * and camera permissions. Once they are granted it starts location and posts the position. When a
 * login exists, each resume posts requests that refresh the tab badges, user details and member
 * data, and the IM connection uses the stored token. The fields popWindows, islogin and isFront
 * let the login popup, onPause and the back key agree on whether closing that popup should end the
 * screen.
 */
package com.braronix.madou.logic.main.aActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braronix.madou.R;
import com.braronix.madou.bean.activity.GiftListBean;
import com.braronix.madou.bean.activity.MessageCountBean;
import com.braronix.madou.bean.activity.MicEvent;
import com.braronix.madou.bean.login.LoginBean;
import com.braronix.madou.bean.login.QQLoginInfo;
import com.braronix.madou.bean.login.QQUserInfo;
import com.braronix.madou.common.AppContext;
import com.braronix.madou.common.api.URLs;
import com.braronix.madou.common.base.BaseActivity;
import com.braronix.madou.common.base.BaseBean;
import com.braronix.madou.common.utils.DateUtil;
import com.braronix.madou.common.utils.GsonHelper;
import com.braronix.madou.common.utils.UIhelper;
import com.braronix.madou.dialogview.AppUpdateProgressDialog;
import com.braronix.madou.service.DownGiftloadService;
import com.braronix.madou.service.DownloadApk;
import com.braronix.madou.utils.DeviceIdFactory;
import com.braronix.madou.utils.Tools;
import com.braronix.madou.view.activity.login.Login_Activity;
import com.braronix.madou.view.activity.login.Login_Pay_Activity;
import com.braronix.madou.view.activity.login.Perfect_Data_Activity;
import com.braronix.madou.view.broadcastreceiver.HomeWatcherReceiver;
import com.braronix.madou.view.custom.tabhost.TabItem;
import com.braronix.madou.view.custom.tabhost.XFragmentTabHost;
import com.braronix.madou.view.fragment.main.Fragment_Mine;
import com.braronix.madou.view.fragment.main.Fragment_Msg;
import com.braronix.madou.view.fragment.main.usermanagement.Fragment_FirstNew;
import com.braronix.madou.view.fragment.main.usermanagement.NoPayOrderFragment;
import com.braronix.madou.view.popwindows.Girl_Popwindows;
import com.braronix.madou.view.popwindows.MainChangePopwindows;
import com.braronix.madou.view.popwindows.MainChangeThreePopwindows;
import com.braronix.madou.view.popwindows.MainChangeTwoPopwindows;
import com.braronix.madou.view.popwindows.MainCodePopwindows;
import com.braronix.madou.view.popwindows.MainPopWindows;
import com.braronix.madou.view.popwindows.Main_Estimate_Popwindows;
import com.braronix.madou.view.popwindows.Main_Ohter_Login_PopWindows;
import com.braronix.madou.view.popwindows.TeenagerPopwiondows;
import com.braronix.madou.view.popwindows.WalkPopWiondow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.push.RongPushClient;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three popup callbacks: EstimateClick sends the survey text as feedback, Onclick and
 * mainDis answer the update popup, and checked answers the first change popup. Every popup here is
 * built with main_content as its parent view.
 */
public class MainActivity extends BaseActivity implements Main_Estimate_Popwindows.EstimateListener, MainPopWindows.MainListerner, MainChangePopwindows.Mainlistener {
    /**
     * Serves as the fragment container given to mTabHost.setup and as the parent of every popup.
     * Its post() queue is used to delay popup checks until the view is attached and laid out.
     */
    @BindView(R.id.main_content)
    RelativeLayout main_content;//根布局
    /**
     * Besides the tabs, the custom tab host provides the badge views through getMsgNum(2) and
     * getMsgNum(3), which onResume reads.
     */
    @BindView(R.id.main_tabHost)
    XFragmentTabHost mTabHost;

    /**
     * Kept in a field and not as a local because the nested unread-count callback in getCOUNT
     * reads it after onSuccess has returned.
     */
    BaseBean<MessageCountBean> countBeanBaseBean;
    /**
     * The latest parsed gift list. getGiftList replaces it on each successful response before it
     * checks which gift files are missing.
     */
    GiftListBean giftListBean;
    /**
     * The titles also act as tab ids. onTabChanged compares its string with them, changeTabTitle
     * starts at index 0, and the mine fragment is found by the tag mTabTitle[3].
     */
    private final String[] mTabTitle = {"首页", "发现", "消息", "我的"};
    /**
     * Matches mTabTitle by index: the icon at i belongs to the tab titled mTabTitle[i].
     */
    private final int[] mImageResId = {R.drawable.sel_tab_home, R.drawable.sel_tab_chat, R.drawable.sel_tab_message, R.drawable.sel_tab_mine};
    /**
     * Stays empty until initData fills all four slots. That has to happen before initTabHost,
     * whose loop runs over this array's length of 4.
     */
    private final Class[] mFragClass = new Class[4];
    //升级弹窗
    MainPopWindows mainPopWindows;
    //换一换弹窗
    MainChangePopwindows mainChangePopwindows;
    /**
     * The second-step change popup, built in checked() with the type the first popup reported.
     */
    MainChangeTwoPopwindows mainChangeTwoPopwindows;
    /**
     * Built only when sex is 1, is_pay is 1 and showis_pay is 1. Each time it is built, showis_pay
     * is reset to 0.
     */
    MainChangeThreePopwindows mainChangeThreePopwindows;
    /**
     * At most one is built per activity instance, because shownMainCodePopwindows is set right
     * after it is created.
     */
    MainCodePopwindows mainCodePopwindows;
    /**
     * The survey popup. ShowEstimate replaces it on each qualifying tab change, and its dismiss
     * listener counts how many times it was shown.
     */
    Main_Estimate_Popwindows estimate_popwindows;
    /**
     * While this popup is showing, the tab-change listener returns at once, so no tab switch is
     * acted on.
     */
    WalkPopWiondow walkPopWiondow;
    /**
     * The download progress dialog. showDialog hands it to the DownloadApk worker thread along
     * with the VersionUrl preference.
     */
    AppUpdateProgressDialog dialog;
    /**
     * True from onResume until onPause. changeLogin runs after a 500 ms delay on another thread,
     * so it checks this flag and shows no login popup once the screen has left the foreground.
     */
    private boolean isFront = false;
    /**
     * Copied from the "sex" preference. The fallback differs by caller: initData falls back to 2
     * and onResume to 1.
     */
    private int sex = 2;
    /**
     * Stays true until the first result for request code 1 arrives, whatever the outcome. Until
     * then, every onStart asks for the permissions again and every onResume runs checkPermission
     * and the change-popup check.
     */
    boolean getPermissions = true;
    /**
     * When true, dismissing the login popup does not finish the activity. It is set when the user
     * picks QQ or account login and when onPause hides the popup, and onResume clears it.
     */
    private boolean islogin = false;
    /**
     * Makes the code popup appear at most once per activity instance, even though onResume checks
     * for it on every resume.
     */
    private boolean shownMainCodePopwindows = false;
    //QQ登录
    private QQCallback mIUiListener;
    /**
     * Stays null until initQQ runs, that is, until the user picks QQ in the login popup.
     * onActivityResult forwards results to the QQ SDK only when it is non-null.
     */
    Tencent mTencent;
    /**
     * Built in getQQUserInfo from the QQ token that QQCallback stores on mTencent.
     */
    UserInfo userInfo;
    /** The app's id with QQ's sign-in. */
    private static final String QQ_APP_ID = "madou";
    /**
     * Static, so code outside this screen can choose the tab to open. onResume applies any value
     * below 4 other than -1 and then resets it to -1. Its default of 0 selects the home tab on the
     * first resume.
     */
    public static int changNum;//跳转选择第几项
    /**
     * Shared by two timers. The back key treats two presses within 2000 ms as an exit, and
     * getQQUserInfo drops a second login attempt within 1000 ms. So a recent back press can also
     * hold back a QQ login.
     */
    private long mExitTime; // 上一次点击的时间
    /**
     * Static flag. While it is true, every onStart posts a MicEvent with show set to 3.
     */
    public static boolean serviceShow = false;//是否显示语音聊天
    /**
     * The tab last accepted by the tab-change listener. When a resume finds it is not the home
     * tab, otherChangeLogin checks the login state.
     */
    public String changeTabTitle = mTabTitle[0];
    /****首页红点提示********/
    TextView home_num_tv;
    /****消息红点提示********/
    TextView home_num_tv3;
    /**
     * Registered in initData and unregistered in onDestroy. The null check there covers a destroy
     * that happens before registration.
     */
    private HomeWatcherReceiver mHomeKeyReceiver = null;
    /**
     * Holds the last parsed user-info response. getUserInfo copies its fields into preferences.
     */
    BaseBean<com.braronix.madou.bean.login.UserInfo> userInfoBaseBean;

    /**
     * Posts the stored location, as longitude, latitude, district and city, to the change-user
     * endpoint. The response is ignored. If no longitude is stored yet, it starts a thread that
     * sleeps one second and calls itself again, and this repeats every second for as long as the
     * preference stays empty. Later attempts therefore start their request from a worker thread.
     * It is called right after AppContext.initLocation once location permission is granted.
     */
    @SuppressLint("CheckResult")
    private void changeUser() {
        HttpParams httpParams = new HttpParams();
        if (!Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "Longitude"))) {
            httpParams.put("log", Tools.getSharedPreferencesValues(AppContext.applicationContext, "Longitude"));
        } else {
            // 位置尚未获取到，1秒后重试
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                    changeUser();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
            return;
        }
        httpParams.put("lat", Tools.getSharedPreferencesValues(AppContext.applicationContext, "Latitude"));
        httpParams.put("place", Tools.getSharedPreferencesValues(AppContext.applicationContext, "District"));
        httpParams.put("city", Tools.getSharedPreferencesValues(AppContext.applicationContext, "City"));
        // Called after the last parameter is added, as in the other signed requests in this class.
        Tools.getSign(httpParams);
        OkGo.<String>post(URLs.CHANGE_USER).params(httpParams).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Called by the first change popup with the type the user chose, and opens the second-step
     * popup for that type. If that popup reports 10, a new first popup is built with this activity
     * as its listener, so the two steps can cycle. Any other type is sent to the server through
     * MainChange.
     */
    @Override
    public void checked(int type) {
        /*
         * 选择升级后的类型
         * */
        mainChangeTwoPopwindows = new MainChangeTwoPopwindows(MainActivity.this, main_content, type);
        mainChangeTwoPopwindows.setMainlistener(new MainChangeTwoPopwindows.Mainlistener() {
            @Override
            public void checked(int type) {
                if (type == 10) {
                    mainChangePopwindows = new MainChangePopwindows(MainActivity.this, main_content);
                    mainChangePopwindows.setMainlistener(MainActivity.this);
                } else {
                    MainChange(type);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    AppContext.initLocation();
                    changeUser();
                }
                // Set whatever the result, so onStart and onResume stop asking for permissions for
                // the rest of this activity's life.
                getPermissions = false;
                break;
            }
            case 111: {
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    // Once storage is granted, this runs after layout. The update popup appears
                    // when the stored VersionCode is above the installed versionCode: for example
                    // 12 against 10 shows it with the stored detail and force flag. The change
                    // popup is offered only when no VersionDetail is stored. This differs from the
                    // granted branch of checkPermission, where the change popup can follow the
                    // update popup.
                    main_content.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "VersionDetail"))) {
                                int code = Tools.getSharedPreferencesValues(AppContext.applicationContext, "VersionCode", 0);
                                String detail = Tools.getSharedPreferencesValues(AppContext.applicationContext, "VersionDetail");
                                int aForce = Tools.getSharedPreferencesValues(AppContext.applicationContext, "VersionForce", 0);
                                if (code > getLocalVersion(MainActivity.this)) {
                                    mainPopWindows = new MainPopWindows(MainActivity.this, main_content, detail, aForce);
                                    mainPopWindows.setMainListerner(MainActivity.this);
                                }
                            } else if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "check_skill", 0) == 1 && Tools.getSharedPreferencesValues(AppContext.applicationContext, "tips_switch", 0) == 1) {
                                if (!Login_Activity.isLogin(AppContext.applicationContext)) {
                                    return;
                                }
                                // A change popup that was created earlier, showing or closed,
                                // blocks a new one, so it is offered at most once per activity
                                // instance.
                                if (mainChangePopwindows != null) {
                                    return;
                                }
                                mainChangePopwindows = new MainChangePopwindows(MainActivity.this, main_content);
                                mainChangePopwindows.setMainlistener(MainActivity.this);
                            }
                        }
                    });
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {

        super.onPause();
        isFront = false;
        if (popWindows != null && popWindows.isShowing()) {
            // Not a close by the user: onResume shows the popup again on a tab other than home.
            islogin = true;
            popWindows.dismiss();
        }
    }

    @Override
    public void mainDis() {

    }

    @Override
    public void initData() {
        darkImmerseFontColor();
        registerHomeKeyReceiver(this);
        sex = Tools.getSharedPreferencesValues(AppContext.applicationContext, "sex", 2);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_content);
        mFragClass[0] = Fragment_FirstNew.newInstance("首页").getClass();
        mFragClass[1] = NoPayOrderFragment.newInstance("发现").getClass();
        mFragClass[2] = Fragment_Msg.newInstance("消息").getClass();
        mFragClass[3] = Fragment_Mine.newInstance("我的").getClass();
        initTabHost();
        // The IM connection starts only when an IM token is already stored. After a fresh QQ
        // login, otherLogin connects with the new token instead.
        if (!Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "r_token"))) {
            connect(Tools.getSharedPreferencesValues(AppContext.applicationContext, "r_token"));
        }
//        效验融云AndroidManifest.xml是否完整
        RongPushClient.checkManifest(this);
        // The gift list, and any download of missing gift files, is fetched only when this screen
        // is created with a login.
        if (Login_Activity.isLogin(this)) {
            getGiftList();
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start. As long as getPermissions is true, the permission request is sent
        // again, so a user who has not yet answered sees it on each return.
        super.onStart();
        if (serviceShow) {
            MicEvent micEvent = new MicEvent();
            micEvent.setShow(3);
            EventBus.getDefault().post(micEvent);
        }
        if (getPermissions) {
            requestWriteSettings();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    111);
        } else {
            main_content.post(new Runnable() {
                @Override
                public void run() {
                    if (!Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "VersionDetail"))) {
                        int code = Tools.getSharedPreferencesValues(AppContext.applicationContext, "VersionCode", 0);
                        String detail = Tools.getSharedPreferencesValues(AppContext.applicationContext, "VersionDetail");
                        int aForce = Tools.getSharedPreferencesValues(AppContext.applicationContext, "VersionForce", 0);
                        if (code > getLocalVersion(MainActivity.this)) {
                            mainPopWindows = new MainPopWindows(MainActivity.this, main_content, detail, aForce);
                            mainPopWindows.setMainListerner(MainActivity.this);
                        }
                    }
                    if (!Login_Activity.isLogin(AppContext.applicationContext)) {
                        return;
                    }
                    if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "check_skill", 0) == 1 && Tools.getSharedPreferencesValues(AppContext.applicationContext, "tips_switch", 0) == 1) {
                        if (mainChangePopwindows != null) {
                            return;
                        }
                        mainChangePopwindows = new MainChangePopwindows(MainActivity.this, main_content);
                        mainChangePopwindows.setMainlistener(MainActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Fetches the logged-in user's profile and copies fields into preferences. The "sex" value
     * stored here is what onResume and the popup checks read later.
     */
    private void getUserInfo() {
        HttpParams httpParams = new HttpParams();
        Tools.getSign(httpParams);
        OkGo.<String>post(URLs.GETUSER_INFO).params(httpParams).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // A TypeToken keeps the generic argument of BaseBean, which a plain class literal
                // would lose to erasure.
                Type type = new TypeToken<BaseBean<com.braronix.madou.bean.login.UserInfo>>() {
                }.getType();
                userInfoBaseBean = GsonHelper.gson.fromJson(response.body(), type);
                if (userInfoBaseBean == null) {
                    return;
                }
                if (userInfoBaseBean.isSuccess()) {
                    Tools.setSharedPreferencesValues(MainActivity.this, "sex", userInfoBaseBean.getData().getSex());
                    Tools.setSharedPreferencesValues(MainActivity.this, "Job", userInfoBaseBean.getData().getJob());
                    Tools.setSharedPreferencesValues(MainActivity.this, "Age", userInfoBaseBean.getData().getAge());
                    Tools.setSharedPreferencesValues(MainActivity.this, "Wish_object", userInfoBaseBean.getData().getWish_object());
                    Tools.setSharedPreferencesValues(MainActivity.this, "Nick_name", userInfoBaseBean.getData().getNick_name());
                    // Free_nums is free_nums plus free_num when coin_sort is 5, and free_nums
                    // alone otherwise. For example, 3 and 2 give 5 under coin_sort 5, and 3 under
                    // any other value.
                    Tools.setSharedPreferencesValues(MainActivity.this, "Free_nums", userInfoBaseBean.getData().getCoin_sort() == 5 ? userInfoBaseBean.getData().getFree_nums() + userInfoBaseBean.getData().getFree_num() : userInfoBaseBean.getData().getFree_nums());
                    Tools.setSharedPreferencesValues(MainActivity.this, "Share", userInfoBaseBean.getData().getShare());
                    Tools.setSharedPreferencesValues(MainActivity.this, "unlock_money", userInfoBaseBean.getData().getConfig().getUnlock_money());
                    Tools.setSharedPreferencesValues(MainActivity.this, "unlock_money_line", userInfoBaseBean.getData().getConfig().getUnlock_money_line());
                    Tools.setSharedPreferencesValues(MainActivity.this, "is_real", userInfoBaseBean.getData().getIs_real());
                    Tools.setSharedPreferencesValues(MainActivity.this, "header_img", userInfoBaseBean.getData().getHeader_img());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /*
     * 获取消息接口
     * */
    private void getCOUNT() {
        // Requests the message counts, with get_views_num set to "1", for the badge on tab index
        // 3. On success it also caches the count field as the "coin" preference. That write
        // happens right after the unread query is started and does not wait for its result.
        HttpParams httpParams = new HttpParams();
        httpParams.put("get_views_num", "1");
        Tools.getSign(httpParams);
        OkGo.<String>post(URLs.CHECKCOUNT).params(httpParams).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Type type = new TypeToken<BaseBean<MessageCountBean>>() {
                }.getType();
                countBeanBaseBean = GsonHelper.gson.fromJson(response.body(), type);
                if (countBeanBaseBean == null) {
                    return;
                }
                if (countBeanBaseBean.isSuccess()) {
                    // Made visible before the asynchronous unread query returns. If that query
                    // fails, its empty onError leaves the badge visible with whatever text it had.
                    home_num_tv3.setVisibility(View.VISIBLE);
                    RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, "system", new RongIMClient.ResultCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer num) {
                            // The message-tab badge adds the server's views_num to the unread
                            // count of the "system" conversation. For example, views_num "4" plus
                            // 2 unread shows 6; any total above 99 is shown as "99".
                            // views_num arrives as a string and is parsed here, so it has to be a
                            // plain integer.
                            int count = Integer.parseInt(countBeanBaseBean.getData().getViews_num()) + num;
                            if (count > 99) {
                                home_num_tv3.setText("99");
                            } else if (count == 0) {
                                home_num_tv3.setVisibility(View.GONE);
                            } else {
                                home_num_tv3.setVisibility(View.VISIBLE);
                                home_num_tv3.setText(count + "");
                            }

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                    Tools.setSharedPreferencesValues(AppContext.applicationContext, "coin", countBeanBaseBean.getData().getCount());
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        // Runs on each return to this screen. It resets the foreground and login flags, fetches
        // the badge views from the tab host and hides them until counts arrive, and registers the
        // unread observer, which onDestroy removes. It also applies a pending changNum and
        // installs the tab rules. When logged in, it posts requests for counts, user info and
        // member data, and queues the popup checks after layout.
        super.onResume();
        isFront = true;
        islogin = false;
        sex = Tools.getSharedPreferencesValues(AppContext.applicationContext, "sex", 1);
        if (!changeTabTitle.equals(mTabTitle[0])) {
            otherChangeLogin();
        }
        // By index, home_num_tv is the badge of tab 2, fed by the unread observer through the
        // handler. home_num_tv3 is the badge of tab 3, fed by getCOUNT.
        home_num_tv = mTabHost.getMsgNum(2);
        home_num_tv3 = mTabHost.getMsgNum(3);
        home_num_tv.setVisibility(View.INVISIBLE);
        home_num_tv3.setVisibility(View.INVISIBLE);
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadMessageObserver, Conversation.ConversationType.PRIVATE);
        if (changNum != -1 && changNum < 4) {
            mTabHost.setCurrentTab(changNum);
            changNum = -1;
        }
        // Both runnables are queued only until the first permission result. Each builds the change
        // popup only when mainChangePopwindows is still null, so at most one of them succeeds.
        if (getPermissions) {
            home_num_tv.post(() -> checkPermission());
            main_content.post(new Runnable() {
                @Override
                public void run() {
                    if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "check_skill", 0) == 1 && Tools.getSharedPreferencesValues(AppContext.applicationContext, "tips_switch", 0) == 1) {
                        if (mainChangePopwindows != null) {
                            return;
                        }
                        mainChangePopwindows = new MainChangePopwindows(MainActivity.this, main_content);
                        mainChangePopwindows.setMainlistener(MainActivity.this);
                    }
                }
            });
        }


        // Set again on each resume, replacing the previous listener. While is_mkf is 1 and is_pay
        // is 0, choosing any tab but home switches back to tab 0 and opens the walk popup. In that
        // popup, code 2 opens the pay screen. In that case, changeTabTitle is left unchanged.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                if (walkPopWiondow != null && walkPopWiondow.isShowing()) {
                    return;
                }
                if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "is_mkf", 0) == 1) {
                    if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "is_pay", 0) == 0) {
                        if (mTabHost.getCurrentTab() != 0) {
                            mTabHost.setCurrentTab(0);
                            walkPopWiondow = new WalkPopWiondow(MainActivity.this, main_content);
                            walkPopWiondow.setTg_listener(new WalkPopWiondow.Tg_Listener() {
                                @Override
                                public void Onclick(int code) {
                                    if (code == 2) {
                                        startActivity(new Intent(MainActivity.this, Login_Pay_Activity.class));
                                    }
                                }
                            });
                            return;
                        }
                    }
                }
                changeTabTitle = s;

                // The discover tab (index 1) and the mine tab (index 3) offer the survey popup to
                // logged-in users. The mine tab also posts the "fragment_mine" string event.
                if (s.equals(mTabTitle[1])) {
                    if (Login_Activity.isLogin(AppContext.applicationContext)) {
                        ShowEstimate();
                    }
                } else if (s.equals(mTabTitle[3])) {
                    if (Login_Activity.isLogin(AppContext.applicationContext)) {
                        ShowEstimate();
                        //                    修改缓存
                        EventBus.getDefault().post("fragment_mine");
                    }
                }
                // Any tab change while logged out schedules the login popup check.
                if (!Login_Activity.isLogin(MainActivity.this)) {
                    otherChangeLogin();
                }
            }
        });
        if (Login_Activity.isLogin(MainActivity.this)) {

            getCOUNT();

            main_content.post(() -> {
                // is_verify falls back to 1, so the code popup needs a stored 0. It also needs
                // is_pay other than 0 and sex 1. After it, its callback shows the third change
                // popup under the same rule as the else-if branch below. That rule is sex 1,
                // is_pay 1 and showis_pay 1, and it clears showis_pay.
                int verify = Tools.getSharedPreferencesValues(AppContext.applicationContext, "is_verify", 1);
                if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "is_pay", 0) != 0 && verify == 0 && Tools.getSharedPreferencesValues(AppContext.applicationContext, "sex", 1) == 1) {
                    if (shownMainCodePopwindows) {
                        return;
                    }
                    mainCodePopwindows = new MainCodePopwindows(MainActivity.this, main_content);
                    shownMainCodePopwindows = true;
                    mainCodePopwindows.setMainCodeListener(() -> {
                        if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "sex", 1) == 1 && Tools.getSharedPreferencesValues(AppContext.applicationContext, "is_pay", 0) == 1 && Tools.getSharedPreferencesValues(AppContext.applicationContext, "showis_pay", 0) == 1) {
                            Tools.setSharedPreferencesValues(AppContext.applicationContext, "showis_pay", 0);
                            mainChangeThreePopwindows = new MainChangeThreePopwindows(MainActivity.this, main_content);

                        }
                    });

                } else if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "sex", 1) == 1 && Tools.getSharedPreferencesValues(AppContext.applicationContext, "is_pay", 0) == 1
                        && Tools.getSharedPreferencesValues(AppContext.applicationContext, "showis_pay", 0) == 1) {
                    Tools.setSharedPreferencesValues(AppContext.applicationContext, "showis_pay", 0);
                    mainChangeThreePopwindows = new MainChangeThreePopwindows(MainActivity.this, main_content);

                } else {
                    //          判断弹出12岁弹窗的时间
                    String timeGetTime = Tools.getSharedPreferencesValues(AppContext.applicationContext, "timeGetTime");
                    if (Tools.isEmpty(timeGetTime) ||
                            !Tools.isToday(timeGetTime)) {
                        //时间戳转换时间
                        String stampToDate1 = DateUtil.stampToDate1(new Date().getTime());
                        Tools.setSharedPreferencesValues(AppContext.applicationContext, "timeGetTime", stampToDate1);
                        new TeenagerPopwiondows(MainActivity.this, main_content);
                    }
                }
            });

            // The girl popup shows when is_sex holds exactly "sex". The value is then cleared to
            // "", so it shows once for each time something sets that flag.
            main_content.post(() -> {

                if (!Tools.isEmpty(Tools.getSharedPreferencesValues(MainActivity.this, "is_sex"))) {
                    if (Objects.equals(Tools.getSharedPreferencesValues(MainActivity.this, "is_sex"), "sex")) {
                        new Girl_Popwindows(MainActivity.this, main_content);
                        Tools.setSharedPreferencesValues(MainActivity.this,
                                "is_sex", "");
                    }
                }
            });
            // Both requests are sent on every resume while logged in, so the cached profile and
            // member data are refreshed each time the screen returns.
            getUserInfo();
            buyMember();
        }
    }

    /**
     * Stores the raw response body under "memberBean" without parsing it or checking success.
     */
    private void buyMember() {
        HttpParams httpParams = new HttpParams();
        Tools.getSign(httpParams);
        OkGo.<String>post(URLs.BUYMEMBER).params(httpParams).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Tools.setSharedPreferencesValues(MainActivity.this, "memberBean", response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Sends the chosen change type. On success check_skill becomes 0, so every later check that
     * needs check_skill == 1 stops offering the change popup.
     */
    private void MainChange(int type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        Tools.getSign(httpParams);
        OkGo.<String>post(URLs.MAINCHANGE).params(httpParams).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Tools.setSharedPreferencesValues(AppContext.applicationContext, "check_skill", 0);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * IM calls this with the total unread count for private conversations. The count goes onto
     * home_num_tv's queue and then to the handler as message 1011, boxed as obj.
     */
    IUnReadMessageObserver unReadMessageObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int count) {
            home_num_tv.post(() -> handler.obtainMessage(1011, count).sendToTarget());

        }
    };


    /**
     * Returns true only when the gift folder exists or can be created, can be listed, and holds no
     * file whose path contains fileName. In other words, true means the gift still needs a
     * download. For example, a name already in a stored path returns false, and a null listing
     * also returns false.
     */
    boolean getFile(String fileName) {
        String filePath = AppContext.applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        File giftDir = new File(filePath + "/cutechatgift");
        if (!giftDir.exists()) {
            giftDir.mkdir();//创建文件夹
        }
        File[] giftFiles = giftDir.listFiles();
        if (giftFiles == null) {
            return false;
        }
        for (int i = 0; i < giftFiles.length; i++) {
            if (giftFiles[i].getPath().contains(fileName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks success in two steps: first as a plain BaseBean, then as a GiftListBean whose code
     * must be 1. For each gift it takes the image URL from its first "vod" onward and checks the
     * folder. The first missing file starts the download service with the whole list, and the loop
     * then stops, so one call starts the service at most once.
     */
    private void getGiftList() {
        HttpParams httpParams = new HttpParams();
        Tools.getSign(httpParams);
        OkGo.<String>post(URLs.GIFT_LIST).params(httpParams).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean bean = GsonHelper.gson.fromJson(response.body(), BaseBean.class);
                if (bean == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    giftListBean = GsonHelper.gson.fromJson(response.body(), GiftListBean.class);
                    if (giftListBean.getCode() != 1) {
                        return;
                    }
                    for (int i = 0; i < giftListBean.getData().size(); i++) {
                        String img = giftListBean.getData().get(i).getImg();
                        boolean isSaveFile = getFile(img.substring(img.indexOf("vod")));
                        if (isSaveFile) {
                            Intent intent = new Intent(getApplicationContext(), DownGiftloadService.class);
                            if (giftListBean.getData() != null) {
                                intent.setFlags(1);
                                intent.putExtra("gift", giftListBean.getData());
                                // From Android O the service has to be started with
                                // startForegroundService. Below that, a plain startService is
                                // used.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(intent);
                                } else {
                                    startService(intent);
                                }
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 未登录时延迟弹出登录弹窗，已登录则关闭弹窗
     */
    void otherChangeLogin() {
        if (!Login_Activity.isLogin(AppContext.applicationContext)) {
            new Thread(() -> {
                try {
                    Thread.sleep(500);
                    changeLogin();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
        } else {
            if (popWindows != null && popWindows.isShowing()) {
                popWindows.dismiss();
            }
        }
    }

    /**
     * The login popup. onPause, the back key and otherLogin all check whether it is showing. It is
     * set to null after a successful QQ login and in onDestroy.
     */
    Main_Ohter_Login_PopWindows popWindows;

    /**
     * Always dismisses a showing change popup first, even when the screen is not in front. It then
     * builds the login popup if the user is still logged out and none is showing. Choice 1 starts
     * QQ login. Choice 4 closes the popup and opens the account login screen after 500 ms.
     * Dismissing the popup without a choice, while still logged out, finishes this activity.
     */
    void changeLogin() {
        main_content.post(() -> {
            if (mainChangePopwindows != null && mainChangePopwindows.isShowing()) {
                mainChangePopwindows.dismiss();
            }
            if (!isFront) {
                return;
            }
            if (!Login_Activity.isLogin(AppContext.applicationContext)) {
                if (popWindows != null && popWindows.isShowing()) {
                    return;
                }
                popWindows = new Main_Ohter_Login_PopWindows(MainActivity.this, main_content);
                popWindows.setOhterLoginOnclick(new Main_Ohter_Login_PopWindows.OhterLoginOnclick() {
                    @Override
                    public void clickItem(int position) {
                        if (position == 1) {
                            // QQ: islogin keeps the popup's close from finishing the activity.
                            islogin = true;
                            initQQ();
                            mTencent.login(MainActivity.this, "all", mIUiListener);
                        } else if (position == 4) {
                            islogin = true;
                            popWindows.dismiss();
                            new Thread(() -> {
                                try {
                                    Thread.sleep(500);
                                    startActivity(new Intent(MainActivity.this, Login_Activity.class));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }
                    }
                });
                popWindows.setOnDismissListener(() -> {
                    if (!Login_Activity.isLogin(AppContext.applicationContext)) {
                        if (!islogin) {
                            finish();
                        }
                    }

                });
            }
        });
    }


    // 适配android M，检查权限
    public void requestWriteSettings() {
        // When all five permissions are already granted, only location starts here and changeUser
        // is not called. Otherwise all five are requested under code 1 in this order, which fixes
        // which grant indexes onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

        ) {
            AppContext.initLocation();
            //已授权
        } else {
            //申请定位、存储和相机权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1
            );
        }
    }


    /**
     * The "survey" preference counts, as a string, how many times the survey popup was dismissed.
     * The popup is offered while that value is missing or below 4. For example, missing shows it
     * and its dismissal stores "1", and once "4" is stored it stops. A successful FeedBack stores
     * "4" at once.
     */
    public void ShowEstimate() {
        if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "survey") != null) {
            if (Integer.parseInt(Tools.getSharedPreferencesValues(AppContext.applicationContext, "survey")) < 4) {
                estimate_popwindows = new Main_Estimate_Popwindows(MainActivity.this, main_content);
                estimate_popwindows.setEstimateListener(MainActivity.this);
                estimate_popwindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The base is read again at dismissal time, so a value written in the
                        // meantime is used. For example, "4" from FeedBack becomes "5", which
                        // still stops the popup.
                        int count = 0;
                        if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "survey") != null) {
                            count = Integer.parseInt(Tools.getSharedPreferencesValues(AppContext.applicationContext, "survey"));
                        }
                        count++;
                        Tools.setSharedPreferencesValues(MainActivity.this, "survey", count + "");
                    }
                });
            }
        } else {
            estimate_popwindows = new Main_Estimate_Popwindows(this, main_content);
            estimate_popwindows.setEstimateListener(MainActivity.this);
            estimate_popwindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    int count = 0;
                    if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "survey") != null) {
                        count = Integer.parseInt(Tools.getSharedPreferencesValues(AppContext.applicationContext, "survey"));
                    }
                    count++;
                    Tools.setSharedPreferencesValues(MainActivity.this, "survey", count + "");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        popWindows = null;
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadMessageObserver);
        unregisterHomeKeyReceiver(this);
    }

    /**
     * 未读消息数更新
     */
    Handler handler = new Handler() {
        // For message 1011 it subtracts the "system" conversation's unread count from the total.
        // For example, 15 total with 3 from system shows 12. Zero or less hides the badge, and 99
        // or more shows "..". The one-element array lets the inner callback change the count.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1011) {
                home_num_tv.setVisibility(View.VISIBLE);
                final int[] num = new int[]{(int) msg.obj};
                RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, "system", new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (integer > 0) {
                            num[0] -= integer;
                        }
                        if (num[0] <= 0) {
                            home_num_tv.setVisibility(View.GONE);
                        } else if (num[0] >= 99) {
                            home_num_tv.setText("..");
                        } else {
                            home_num_tv.setText(num[0] + "");
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        }

    };

    @Override
    public void EstimateClick(String s) {

        FeedBack(s);
    }

    /*
     * 反馈意见
     * */
    private void FeedBack(String s) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("content", s);
        httpParams.put("market", AppContext.getAppMetaData(this, "UMENG_CHANNEL") + "-" + Tools.getAppName(this));
        httpParams.put("type", 2);
        Tools.getSign(httpParams);
        OkGo.<String>post(URLs.FEEDBACK).params(httpParams).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean bean = GsonHelper.gson.fromJson(response.body(), BaseBean.class);
                if (bean.isSuccess()) {
                    Tools.setSharedPreferencesValues(MainActivity.this, "survey", "4");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    /**
     * 注册Home键广播
     */
    private void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver(Context context) {
        Log.i("this", "unregisterHomeKeyReceiver");
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    /**.
     * 设置QQ监听
     */
    void initQQ() {
        mIUiListener = new QQCallback();
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        /***屏蔽系统默认保存fragment*****/
        super.onSaveInstanceState(new Bundle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String neirong) {

        if (neirong.equals("showOrder")) {
        }

    }

    /**
     * Each tab's bundle carries its index under "num", so every fragment gets its position.
     */
    private void initTabHost() {
        for (int i = 0; i < mFragClass.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("num", i);
            /***通过对应的图标来设置分类的选项*/
            mTabHost.addTabItem(new TabItem(mTabTitle[i], mImageResId[i]),
                    mFragClass[i], bundle);
        }
    }

    @Override
    public int addContentView() {
        return R.layout.activity_main;
    }

    /**
     * 拦截返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. With the login popup showing, it logs out of IM, posts the
        // room exit and ends the process at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the login popup showing, Back cannot just close it. Instead it logs out of IM,
            // posts an outroom of "-1" and ends the process.
            if (popWindows != null && popWindows.isShowing()) {
                //用户退出用户
                RongIM.getInstance().logout();
                MicEvent micEvent = new MicEvent();
                micEvent.setOutroom("-1");
                EventBus.getDefault().post(micEvent);
                //杀死该应用进程
                System.exit(0);
            } else if (mainPopWindows != null && mainPopWindows.isShowing()) {
                // With the update popup showing, a forced update (VersionForce 1) keeps it open
                // with a toast. Any other case dismisses it.
                if (!Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "VersionDetail"))) {
                    if (Tools.getSharedPreferencesValues(AppContext.applicationContext, "VersionForce", 0) == 1) {
                        Toast.makeText(MainActivity.this, "亲,请更新版本", Toast.LENGTH_SHORT).show();
                    } else {
                        mainPopWindows.dismiss();
                    }
                } else {
                    mainPopWindows.dismiss();
                }
            } else {
                // Two presses within 2000 ms exit. For example, a press at t shows the toast and
                // stores t, a press at t+1500 logs out of IM and ends the process, and a press at
                // t+2500 shows the toast again.
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT)
                            .show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    RongIM.getInstance().logout();
                    System.exit(0);
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /***
     * 获取当前版本
     */
    public int getLocalVersion(Context ctx) {
        // Returns 0 if the package cannot be found. Otherwise it returns the installed
        // versionCode, which the update checks compare with the stored VersionCode.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 融云的
     */
    private void connect(String token) {

        // Connects only when the current process name equals the package name. So only the app's
        // main process opens the IM connection, and no extra process that runs this code does.
        if (getApplicationInfo().packageName.equals(AppContext.getCurProcessName(getApplicationContext()))) {
    /**
     * IMKit SDK调用第一步 建立与服务器的连接
     */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误。可以从下面两点检查 1.
                 * Token是否过期，如果过期您需要向App Server重新请求一个新的Token
                 * 2.确保App的融云环境与获取Token 应用的环境配置的一致
                 */
                @Override
                public void onTokenIncorrect() {
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    Log.e("LoginActivity", "--onSuccess");
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码，可到官网 查看错误码对应的注释
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("LoginActivity", "--errorCode" + errorCode);

                }
            });
        }

    }
    /**.
     * QQ登录回调
     */
    public class QQCallback implements IUiListener {

        @Override
        public void onComplete(Object o) {
            QQLoginInfo qqToken = new Gson().fromJson(String.valueOf(o), QQLoginInfo.class);
            mTencent.setOpenId(qqToken.getOpenid());
            mTencent.setAccessToken(qqToken.getAccess_token(), qqToken.getExpires_in());
            getQQUserInfo(qqToken.getOpenid());
        }

        @Override
        public void onError(UiError uiError) {
            Log.v("this", "uiError");
        }

        @Override
        public void onCancel() {
            Log.v("this", "onCancel");
        }

    }
    /**
     * QQ获取个人信息
     */
    public void getQQUserInfo(final String openId) {
        // Maps the QQ gender to the app's code: "男" gives "1", and anything else, including empty,
        // gives "2". The login is sent only if more than 1000 ms have passed since mExitTime,
        // which is then updated. So a second completion within a second is dropped.
        userInfo = new UserInfo(this, mTencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                QQUserInfo qqUserInfo = new Gson().fromJson(String.valueOf(o), QQUserInfo.class);
                String sex = "2";
                if (!Tools.isEmpty(qqUserInfo.getGender())) {
                    String s = qqUserInfo.getGender();
                    if (s.equals("男")) {
                        sex = "1";
                    }
                }
                if (System.currentTimeMillis() - mExitTime > 1000) {
                    otherLogin("qq", openId, qqUserInfo.getNickname(), qqUserInfo.getFigureurl_2(), sex);
                    mExitTime = System.currentTimeMillis();
                }


            }


            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * 登录接口主体
     */
    @SuppressLint("CheckResult")
    private void otherLogin(String type, String openId, String nick_name, String headIcon, String sex) {
        // Sends the third-party login with the device model, the device id when non-empty, and the
        // stored position when a longitude exists. Success stores the tokens, adds the token as an
        // OkGo common header for later requests, connects IM and marks the login. New
        // registrations open the profile screen. A showing login popup is closed and the mine tab
        // is refreshed. Failure shows the server message.
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        httpParams.put("open_id", openId);
        httpParams.put("nick_name", nick_name);
        httpParams.put("header_img", headIcon);
        httpParams.put("model", Build.MODEL);
        // Any value but "1" is sent as "2", so the server only ever receives one of these two
        // codes.
        if (sex.equals("1")) {
            httpParams.put("sex", "1");
        } else {
            httpParams.put("sex", "2");
        }
        String deviceId = DeviceIdFactory.getInstance(this).getDeviceUuid();
        if (!Tools.isEmpty(deviceId)) {
            httpParams.put("IMEI", deviceId);
        }

        if (!Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "Longitude"))) {
            httpParams.put("log", Tools.getSharedPreferencesValues(AppContext.applicationContext, "Longitude"));
            httpParams.put("lat", Tools.getSharedPreferencesValues(AppContext.applicationContext, "Latitude"));
            httpParams.put("place", Tools.getSharedPreferencesValues(AppContext.applicationContext, "District"));
        }
        OkGo.<String>post(URLs.OTHERLOGIN).params(httpParams).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Type type = new TypeToken<BaseBean<LoginBean>>() {
                }.getType();
                BaseBean<LoginBean> loginBeanBaseBean = GsonHelper.gson.fromJson(response.body(), type);
                if (loginBeanBaseBean.isSuccess()) {
                    Tools.setSharedPreferencesValues(AppContext.applicationContext, "token", loginBeanBaseBean.getData().getToken());
                    Tools.setSharedPreferencesValues(AppContext.applicationContext, "r_token", loginBeanBaseBean.getData().getR_token());
                    Tools.setSharedPreferencesValues(AppContext.applicationContext, "uuid", loginBeanBaseBean.getData().getUuid() + "");
                    Tools.setSharedPreferencesValues(AppContext.applicationContext, "nick_name", loginBeanBaseBean.getData().getNick_name());
                    // The room id is kept only when it is non-empty and not "0", so a "0" leaves
                    // any earlier login_room_id in place.
                    if (!Tools.isEmpty(loginBeanBaseBean.getData().getRoom_id())) {
                        if (!loginBeanBaseBean.getData().getRoom_id().equals("0")) {
                            Tools.setSharedPreferencesValues(AppContext.applicationContext, "login_room_id", loginBeanBaseBean.getData().getRoom_id());
                        }

                    }

                    HttpHeaders headers = new HttpHeaders();
                    headers.put("token", loginBeanBaseBean.getData().getToken());
                    OkGo.getInstance().addCommonHeaders(headers);

                    connect(loginBeanBaseBean.getData().getR_token());
                    Tools.setSharedPreferencesValues(MainActivity.this, "login", "login");
                    if (loginBeanBaseBean.getData().getIs_register() == 1) {

                        Intent intent = new Intent(MainActivity.this, Perfect_Data_Activity.class)
                                .putExtra("header_ing", headIcon)
                                .putExtra("nick_name", nick_name)
                                .putExtra("sex", sex)
                                .putExtra("token", loginBeanBaseBean.getData().getToken())
                                .putExtra("r_token", loginBeanBaseBean.getData().getR_token())
                                .putExtra("uuid", loginBeanBaseBean.getData().getUuid() + "");
                        startActivity(intent);
                    }
                    // By now the user is logged in and islogin was set when QQ was picked, so this
                    // dismissal does not finish the activity.
                    if (popWindows != null) {
                        if (popWindows.isShowing()) {
                            popWindows.dismiss();
                            Fragment_Mine mine = (Fragment_Mine) getSupportFragmentManager().findFragmentByTag(mTabTitle[3]);
                            if (mine != null) {
                                mine.Change();
                            }
                            popWindows = null;
                        }
                    }
                } else {
                    UIhelper.ToastMessage(loginBeanBaseBean.getMsg());

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /*****MainPopWindows   升级********/
    @Override
    public void Onclick() {
        // 弹出对话框, 下载最新版并安装

        showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
            Tencent.handleResultData(data, mIUiListener);

        }
        if (requestCode == 1421) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.canWrite(getApplicationContext());
            }
        }
    }

    /**
     * Shows the progress dialog and starts DownloadApk on a new thread with the VersionUrl
     * preference. The first Back press is consumed with a toast, so Back cannot close the dialog.
     * Held-key repeats return false and go to the default handling.
     */
    private void showDialog() {
        dialog = new AppUpdateProgressDialog(this);
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            boolean isBack = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    if (keyEvent.getRepeatCount() == 0) {
                        Toast.makeText(MainActivity.this, "正在下载请稍后", Toast.LENGTH_SHORT).show();
                        isBack = true;
                    }
                    break;
                }
            }
            return isBack;
        });
        dialog.show();
        String url = Tools.getSharedPreferencesValues(AppContext.applicationContext, "VersionUrl");
        new Thread(new DownloadApk(this, dialog, url)).start();
    }

    // 查询悬浮窗权限状态
    public int getFloatPermissionStatus(Context context) {
        // Looks up this package in a device-specific content provider and returns its
        // "currentlmode" column. If the provider returns no cursor or no row, it falls back to
        // getFloatPermissionStatus2.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        String packageName = context.getPackageName();
        Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
        //type is integer
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{packageName};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            cursor.getColumnNames();
            if (cursor.moveToFirst()) {
                int currentmode = cursor.getInt(cursor.getColumnIndex("currentlmode"));
                cursor.close();
                return currentmode;
            }
            cursor.close();
            return getFloatPermissionStatus2(context);
        }
        return getFloatPermissionStatus2(context);
    }

    /**
     * Looks up this package in a second device-specific provider and returns its "currentmode"
     * column. It returns 1 when that provider gives no cursor or no row.
     */
    private static int getFloatPermissionStatus2(@NonNull Context context) {
        String packageName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
        //type is integer
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{packageName};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int currentmode = cursor.getInt(cursor.getColumnIndex("currentmode"));
                cursor.close();
                return currentmode;
            }
            cursor.close();
        }
        return 1;
    }
}
