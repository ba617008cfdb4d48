/*
 * Shows a full-screen popup anchored to the bottom of the screen, with a ViewPager2 whose page
 * selection is mirrored on a radio group, and lets the user pay from a page through Alipay or
 * WeChat Pay. A page click from HorizontalVpAdapter opens Login_Pay_Popwindows with an amount
 * string. The payment type chosen there drives getJoinSign or getCoinSign, which post signed
 * parameters to URLs.PAY_SIGN. The server reply goes to payV2 for Alipay, whose result returns
 * through mHandler, or to sendPayRequest for WeChat, whose success arrives later as the EventBus
 * string "Main" in onMessageEvent. Both success paths set the pay flags, MainActivity.changNum and
 * Fragment_Frist_Child.refresh, post "finishChange" and dismiss.
 */
package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.alipay.sdk.app.PayTask;
import com.braronix.madou.R;
import com.braronix.madou.bean.activity.AliPayBean;
import com.braronix.madou.bean.activity.WXPayDemo;
import com.braronix.madou.common.AppContext;
import com.braronix.madou.common.api.URLs;
import com.braronix.madou.common.utils.GsonHelper;
import com.braronix.madou.common.utils.UIhelper;
import com.braronix.madou.logic.main.aActivity.MainActivity;
import com.braronix.madou.utils.Tools;
import com.braronix.madou.view.activity.pay.PayResult;
import com.braronix.madou.view.adapter.HorizontalVpAdapter;
import com.braronix.madou.view.fragment.main.fristchild.Fragment_Frist_Child;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalkPopWiondow extends PopupWindow {

   /**
    * Held as an Activity because the Alipay PayTask and the WeChat API are both created from it.
    */
   private Activity context;
   ViewPager2 view_pager;

    /**
     * Created afresh on each sendPayRequest call.
     */
    IWXAPI msgApi;
    RelativeLayout pop_layout;
    ImageView close_iv;
    RadioGroup rg_vp;
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public WalkPopWiondow(Activity context, View parent) {
        super(context);
        this.context = context;
        init(context, parent);
    }

    void init(Context mContext, View parent) {

        View contentView = View.inflate(mContext, R.layout.walkpopwiondow1, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_anim_fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        pop_layout = contentView.findViewById(R.id.pop_layout);
        view_pager = contentView.findViewById(R.id.view_pager);
        close_iv = contentView.findViewById(R.id.close_iv);
        rg_vp = contentView.findViewById(R.id.rg_vp);
        // Registering here is what lets onMessageEvent receive the WeChat success string; it
        // happens once, during construction.
        EventBus.getDefault().register(this);

        HorizontalVpAdapter horizontalVpAdapter = new HorizontalVpAdapter(mContext);
        view_pager.setAdapter(horizontalVpAdapter);

        //关闭弹窗
        close_iv.setOnClickListener(view -> dismiss());


        // Keeps the radio group in step with swipes: pages 0, 1 and 2 check rb_home, rb_msg and
        // rg_my, and any other position changes nothing.
        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        RadioButton rb_home = contentView.findViewById(R.id.rb_home);

                        rb_home.setChecked(true);
                        break;
                    case 1:
                        RadioButton rb_msg = contentView.findViewById(R.id.rb_msg);
                        rb_msg.setChecked(true);
                        break;
                    case 2:
                        RadioButton rb_my = contentView.findViewById(R.id.rg_my);
                        rb_my.setChecked(true);
                        break;

                }
            }
        });

        horizontalVpAdapter.setHorizontalVpListener(new HorizontalVpAdapter.HorizontalVpListener() {
            @Override
            public void Onclick(int type) {
                // Page type 1 shows the amount "30" and later requests a join order; any other
                // type shows "198" and requests a coin order. The nested popup's callback supplies
                // payType, where 1 selects Alipay and 2 selects WeChat.
                new Login_Pay_Popwindows(mContext, parent, type==1?"30":"198").setTg_listener(payType -> {
                    //选择的支付类型

                    if(type==1){
                        getJoinSign(payType);
                    }else {
                        getCoinSign(payType);
                    }

                });
            }
        });

    }

    /**
     * Requests a coin order with the fixed values id 8, version 3 and send_red_package 1. A
     * payType other than 1 or 2 sends no payType field, and the reply is then parsed by neither
     * branch, so nothing further happens.
     */
    private void getCoinSign(int type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", "coin");
        httpParams.put("id", 8);
        httpParams.put("version", 3);
        httpParams.put("send_red_package", 1);


        if (type == 1) {
            httpParams.put("payType", "alipay");
        } else if (type == 2) {
            httpParams.put("payType", "wechat");
        }


        // The return value is ignored, so the call acts on httpParams itself; any field put after
        // this line would not be part of what it sees.
        Tools.getSign(httpParams);


        OkGo.<String>post(URLs.PAY_SIGN)
                .params(httpParams)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // onStart only calls super, while both success and error stop the loading
                        // dialog.
                        UIhelper.stopLoadingDialog();
                        if (type == 1) {
                            AliPayBean aliPayBean = GsonHelper.gson.fromJson(response.body(), AliPayBean.class);
                            // A code of 1 is treated as success; any other code ends the flow
                            // silently for either payment type.
                            if (aliPayBean.getCode() == 1) {
                                payV2(aliPayBean.getData());
                            }
                        } else if (type == 2) {

                            WXPayDemo wxPayDemo = GsonHelper.gson.fromJson(response.body(), WXPayDemo.class);
                            if (wxPayDemo.getCode() == 1) {
                                sendPayRequest(wxPayDemo.getData());
                            }

                        }

                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        UIhelper.stopLoadingDialog();

                    }


                });
    }


    /**
     * The what value that tags Alipay results posted from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the popup, so
     * result handling, toasts and dismiss run there rather than on the payment thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        Map<String, String> map = new HashMap<>();
                        map.put("pay_method", "支付宝");
                        MobclickAgent.onEvent(context, "elitePaySuccess", map);

                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // The sex preference defaults to 2; a value of 2 sets
                        // MainActivity.changNum to 1, and any other value sets it to 0.
                        // onMessageEvent uses the same mapping.
                        if (Tools.getSharedPreferencesValues(context, "sex", 2) == 2) {
                            MainActivity.changNum=1;
                        }else {
                            MainActivity.changNum=0;
                        }
                        EventBus.getDefault().post("finishChange");
                        Fragment_Frist_Child.refresh = true;
                        // Both flags are set to 1 on success, matching the WeChat path in
                        // onMessageEvent.
                        Tools.setSharedPreferencesValues(AppContext.applicationContext, "is_pay", 1);
                        Tools.setSharedPreferencesValues(AppContext.applicationContext, "showis_pay", 1);
                        // Only the success branch dismisses; on failure the popup stays open for
                        // another attempt.
                        dismiss();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();


                    }
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Requests a join order. Unlike getCoinSign, it first logs the chosen method to analytics,
     * labels any type other than 1 as WeChat, and sends no id, version or red-package fields.
     */
    private void getJoinSign(int type) {

        Map<String, String> map = new HashMap<>();
        map.put("pay_method", type == 1 ? "支付宝" : "微信");
        MobclickAgent.onEvent(context, "eliteVerifyPageChoosePaymentMethod", map);

        HttpParams httpParams = new HttpParams();
        httpParams.put("type", "join");
        if (type == 1) {
            httpParams.put("payType", "alipay");
        } else if (type == 2) {
            httpParams.put("payType", "wechat");
        }


        Tools.getSign(httpParams);


        OkGo.<String>post(URLs.PAY_SIGN)
                .params(httpParams)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        UIhelper.stopLoadingDialog();
                        if (type == 1) {
                            AliPayBean aliPayBean = GsonHelper.gson.fromJson(response.body(), AliPayBean.class);
                            if (aliPayBean.getCode() == 1) {
                                payV2(aliPayBean.getData());
                            }
                        } else if (type == 2) {

                            WXPayDemo wxPayDemo = GsonHelper.gson.fromJson(response.body(), WXPayDemo.class);
                            if (wxPayDemo.getCode() == 1) {
                                sendPayRequest(wxPayDemo.getData());
                            }

                        }

                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        UIhelper.stopLoadingDialog();

                    }


                });
    }

    /**
     * The appId used to register with the WeChat API comes from the appId preference when it is
     * set, else from AppContext.APP_ID, while the PayReq itself uses the appid from the server
     * reply.
     */
    public void sendPayRequest(WXPayDemo.DataBean wxPayDemo) {
        String appId;

        if (!Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "appId"))){
            appId = Tools.getSharedPreferencesValues(AppContext.applicationContext, "appId");
        }else {
            appId = AppContext.APP_ID;
        }

        msgApi = WXAPIFactory.createWXAPI(context, appId);
        msgApi.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = wxPayDemo.getAppid();
        req.partnerId = wxPayDemo.getPartnerid();
        req.prepayId = wxPayDemo.getPrepayid();
        req.packageValue = wxPayDemo.getPackageX();
        req.nonceStr = wxPayDemo.getNoncestr();
        // PayReq takes a String timeStamp, so the server value is converted by string
        // concatenation.
        req.timeStamp = wxPayDemo.getTimestamp() + "";
        req.sign = wxPayDemo.getSign();
        //发送请求
        msgApi.sendReq(req);
    }

    /**
     * 支付宝支付业务
     */
    public void payV2(String payInfo) {
        // PayTask.payV2 must not run on the main thread, so it runs on a new thread, and its
        // result map is posted to mHandler under SDK_PAY_FLAG to be handled on the handler's
        // thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(context);
            Map<String, String> result = alipay.payV2(payInfo, true);
            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String mes) {
        if (mes.equals("Main")) {

            Map<String, String> map = new HashMap<>();
            map.put("pay_method", "微信");
            MobclickAgent.onEvent(context, "elitePaySuccess", map);
            Toast.makeText(context, "支付成功！", Toast.LENGTH_SHORT).show();
            Tools.setSharedPreferencesValues(AppContext.applicationContext, "is_pay", 1);
            if (Tools.getSharedPreferencesValues(context, "sex", 2) == 2) {
                MainActivity.changNum=1;
            }else {
                MainActivity.changNum=0;
            }

            Fragment_Frist_Child.refresh = true;
            EventBus.getDefault().post("finishChange");
            Tools.setSharedPreferencesValues(AppContext.applicationContext, "showis_pay", 1);
            dismiss();


        }


    }


    public interface Tg_Listener {
        void Onclick(int type);
    }


}
