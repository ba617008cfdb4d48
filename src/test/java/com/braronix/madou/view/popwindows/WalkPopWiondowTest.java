/*
 * Tests WalkPopWiondow, a popup of plans in a ViewPager2 whose pay button on each page opens a
 * Login_Pay_Popwindows. choosePlan turns to a page, presses its button and returns that pay popup;
 * each pay test then picks Alipay or WeChat and checks the parameters recorded for "pay_sign" and
 * what follows. The success tests send a message to the private mHandler by reflection, or post
 * "Main" on EventBus. After either, assertPaid expects both pay flags and MainActivity.changNum
 * set to 1, Fragment_Frist_Child.refresh true and the popup closed. close unregisters the popup
 * from the default EventBus after each test.
 */
package com.braronix.madou.view.popwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.braronix.madou.R;
import com.braronix.madou.TestServer;
import com.braronix.madou.common.AppContext;
import com.braronix.madou.logic.main.aActivity.MainActivity;
import com.braronix.madou.utils.Tools;
import com.braronix.madou.view.fragment.main.fristchild.Fragment_Frist_Child;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
// Umeng's classes come without stack map frames; Robolectric's instrumentation writes them anew.
public class WalkPopWiondowTest {
    private Activity activity;
    private WalkPopWiondow walk;

    @Before
    public void open() {
        // A bare Activity is enough to anchor the popup.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        walk = new WalkPopWiondow(activity, activity.findViewById(android.R.id.content));
        // Lets the pager lay out its pages before the tests look for view holders.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        // The default bus is shared by all tests, so a popup left registered would still receive
        // later posts.
        EventBus.getDefault().unregister(walk);
    }

    /** Shows plan page `page`, presses its button and returns the pay type popup that opens. */
    private Login_Pay_Popwindows choosePlan(int page) {
        ViewPager2 pager = walk.getContentView().findViewById(R.id.view_pager);
        // false turns the page without a smooth scroll.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2 holds its pages in a RecyclerView as its first child.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.pay_bt).performClick();
        return (Login_Pay_Popwindows) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Login_Pay_Popwindows pay, int id) {
        return ((TextView) pay.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void joinPlanWithAlipaySignsAndTheSdksAnswerOtherThan9000Fails() {
        // The data is a plain string here, unlike the WeChat reply's object.
        TestServer.answer("pay_sign", "{\"code\":1,\"msg\":\"ok\",\"data\":\"app_id=1&biz_content=%7B%7D&sign=x\"}");
        Login_Pay_Popwindows pay = choosePlan(0);
        assertEquals("¥30", text(pay, R.id.price_tv));
        pay.getContentView().findViewById(R.id.alipay_tv).performClick();

        // The real Alipay SDK answers without the Alipay app, never with 9000.
        TestServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> params = TestServer.last("pay_sign");
        // Plan 0 signs as "join" with no id.
        assertEquals("join", params.get("type"));
        assertEquals("alipay", params.get("payType"));
        assertNull(params.get("id"));
        // The failed payment leaves is_pay at 0 and the plan popup open.
        assertEquals(0, Tools.getSharedPreferencesValues(AppContext.applicationContext, "is_pay", 0));
        assertTrue(walk.isShowing());
    }

    @Test
    public void coinPlanWithWechatSignsAndSendsThePayReq() {
        TestServer.answer("pay_sign", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"appid\":\"wxmadou\",\"partnerid\":\"19\","
                + "\"prepayid\":\"wx27\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":1412000000,\"sign\":\"C3\"}}");
        // Cleared so only this test's SDK log lines can match below.
        ShadowLog.clear();
        Login_Pay_Popwindows pay = choosePlan(1);
        // Turning to page 1 also checks the rb_msg indicator.
        assertTrue(((RadioButton) walk.getContentView().findViewById(R.id.rb_msg)).isChecked());
        RecyclerView pages = (RecyclerView) ((ViewPager2) walk.getContentView().findViewById(R.id.view_pager)).getChildAt(0);
        assertEquals("金币套餐+红包 ¥198", ((TextView) pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.plan_tv)).getText().toString());
        assertEquals("¥198", text(pay, R.id.price_tv));
        pay.getContentView().findViewById(R.id.wechat_tv).performClick();

        // Without WeChat installed the real SDK refuses the request, and says so.
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq")));
        Map<String, String> params = TestServer.last("pay_sign");
        assertEquals("coin", params.get("type"));
        // Plan 1 sends coin type, id "8" and send_red_package "1".
        assertEquals("8", params.get("id"));
        assertEquals("1", params.get("send_red_package"));
        assertEquals("wechat", params.get("payType"));
        // The pay popup closes once the request is sent, whatever the SDK does with it.
        assertFalse(pay.isShowing());
    }

    private void assertPaid() {
        assertEquals(1, Tools.getSharedPreferencesValues(AppContext.applicationContext, "is_pay", 0));
        assertEquals(1, Tools.getSharedPreferencesValues(AppContext.applicationContext, "showis_pay", 0));
        assertEquals(1, MainActivity.changNum);
        assertTrue(Fragment_Frist_Child.refresh);
        assertFalse(walk.isShowing());
    }

    @Test
    public void alipay9000OrTheMainMessageMarkPaid() throws Exception {
        // Both statics are reset so assertPaid proves this path set them.
        MainActivity.changNum = -1;
        Fragment_Frist_Child.refresh = false;
        Field handler = WalkPopWiondow.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        // what 1 with resultStatus 9000, which this test expects the handler to take as paid.
        Message msg = Message.obtain(null, 1, Map.of("resultStatus", "9000", "result", "{}", "memo", ""));
        ((Handler) handler.get(walk)).sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertPaid();

        // Unregisters the first popup so only the new one receives "Main".
        close();
        // Reset so the "Main" post must set is_pay again.
        Tools.setSharedPreferencesValues(AppContext.applicationContext, "is_pay", 0);
        MainActivity.changNum = -1;
        walk = new WalkPopWiondow(activity, activity.findViewById(android.R.id.content));
        EventBus.getDefault().post("Main");
        shadowOf(Looper.getMainLooper()).idle();
        // The "Main" path toasts with a full-width "！", which tells it apart from the handler
        // path.
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertPaid();
    }
}
