/*
 * Checks MainActivity's tabs, its logged-out login popup, its back and home key handling, and QQ
 * login, all under Robolectric against the test server. Every test starts logged out. loginPopup()
 * switches to tab 3 and runs the looper until the delayed popup shows. The QQ tests tap the
 * popup's QQ button, take the login request recorded for a result and feed back a canned Tencent
 * response. Server answers set with TestServer.answer decide whether that login succeeds or is
 * refused.
 */
package com.braronix.madou.logic.main.aActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.braronix.madou.R;
import com.braronix.madou.TestServer;
import com.braronix.madou.common.AppContext;
import com.braronix.madou.utils.Tools;
import com.braronix.madou.view.activity.login.Login_Activity;
import com.braronix.madou.view.activity.login.Perfect_Data_Activity;
import com.braronix.madou.view.fragment.main.Fragment_Mine;
import com.braronix.madou.view.fragment.main.usermanagement.Fragment_FirstNew;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        TestServer.server();
        // No login flag is stored, so every activity built here starts logged out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MainActivity loginPopup() {
        return loginPopup(start());
    }

    /** Logged out: a tab change brings the login popup after its delay. */
    private static MainActivity loginPopup(MainActivity activity) {
        // Tab 3, 我的, while logged out brings up the popup after a delay, so the looper is idled
        // until it shows.
        activity.mTabHost.setCurrentTab(3);
        TestServer.waitFor(() -> activity.popWindows != null && activity.popWindows.isShowing());
        return activity;
    }

    @Test
    public void opensFourTabsOnHome() {
        MainActivity activity = start();
        for (String title : new String[]{"首页", "发现", "消息", "我的"}) {
            assertNotNull(shadowOf(activity.mTabHost).getSpecByTag(title));
        }
        assertEquals("首页", activity.mTabHost.getCurrentTabTag());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("首页") instanceof Fragment_FirstNew);
    }

    @Test
    public void changNumOpensTheTabAskedFor() {
        // changNum is static and set before start to open tab 2, 消息. It must be reset to -1 once
        // used, so later starts go to home.
        MainActivity.changNum = 2;
        MainActivity activity = start();
        assertEquals("消息", activity.mTabHost.getCurrentTabTag());
        assertEquals(-1, MainActivity.changNum);
    }

    @Test
    public void closingTheLoginPopupWhileLoggedOutFinishes() {
        MainActivity activity = loginPopup();
        // Closing the popup while still logged out finishes the activity.
        activity.popWindows.getContentView().findViewById(R.id.close_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoginPopupClosesTheChangePopupOnTheMainThread() {
        Tools.setSharedPreferencesValues(AppContext.applicationContext, "check_skill", 1);
        Tools.setSharedPreferencesValues(AppContext.applicationContext, "tips_switch", 1);
        // The check runs after waitFor has idled the main looper, so the close must have been done
        // or posted on the main thread.
        assertFalse(loginPopup().mainChangePopwindows.isShowing());
    }

    @Test
    public void pausingKeepsTheScreenAndResumingShowsTheLoginPopupAgain() {
        TestServer.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = loginPopup(controller.get());
        // Pausing must not finish the activity, and resuming brings the popup back.
        controller.pause();
        assertFalse(activity.isFinishing());
        controller.resume();
        TestServer.waitFor(() -> activity.popWindows.isShowing());
    }

    @Test
    public void loginPopupItem4OpensTheLoginScreen() {
        MainActivity activity = loginPopup();
        activity.popWindows.getContentView().findViewById(R.id.phone_login_tv).performClick();
        assertFalse(activity.isFinishing());
        // Started activities are taken one at a time until the login screen appears, since others
        // may be started first.
        TestServer.waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(Login_Activity.class.getName());
        });
    }

    @Test
    public void payGateKeepsTheHomeTabAndShowsThePayPopup() {
        // is_mkf set to 1 gates the other tabs: the switch is refused, tab 0 stays current and the
        // pay popup shows.
        Tools.setSharedPreferencesValues(AppContext.applicationContext, "is_mkf", 1);
        MainActivity activity = start();
        activity.mTabHost.setCurrentTab(1);
        assertEquals(0, activity.mTabHost.getCurrentTab());
        assertTrue(activity.walkPopWiondow.isShowing());
    }

    @Test
    public void firstBackShowsTheExitHint() {
        MainActivity activity = start();
        // The first back press is consumed and only shows a hint, without finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeKeyReceiverLivesWithTheActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // A receiver for ACTION_CLOSE_SYSTEM_DIALOGS is registered while the activity lives and is
        // gone after destroy.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(home).isEmpty());
        controller.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(home).isEmpty());
    }

    private static ShadowActivity.IntentForResult chooseQQ(MainActivity activity) {
        // The QQ button must start the Tencent login action for a result. The recorded request is
        // returned so its result can be answered.
        activity.popWindows.getContentView().findViewById(R.id.qq_login_tv).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.ACTION_LOGIN, login.intent.getAction());
        return login;
    }

    private static void answerQQ(MainActivity activity, ShadowActivity.IntentForResult login) {
        // RESULT_OK with a JSON response: openid OPEN1, token fields and a profile whose gender is
        // 男.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"openid\":\"OPEN1\",\"access_token\":\"AT\",\"expires_in\":\"100\","
                        + "\"profile\":{\"nickname\":\"小明\",\"gender\":\"男\",\"figureurl_2\":\"http://localhost/a.png\"}}"));
    }

    @Test
    public void qqLoginStoresTheAnswerAndLogsIn() {
        TestServer.answer("otherlogin", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"token\":\"tok12345xyz\",\"r_token\":\"rt1\","
                + "\"uuid\":77,\"nick_name\":\"小明\",\"room_id\":\"9\",\"is_register\":1}}");
        MainActivity activity = loginPopup();
        answerQQ(activity, chooseQQ(activity));
        // Login completes asynchronously, so the test waits until it is recorded before checking
        // what was sent.
        TestServer.waitFor(() -> Login_Activity.isLogin(activity));
        assertEquals("qq", TestServer.last("otherlogin").get("type"));
        assertEquals("OPEN1", TestServer.last("otherlogin").get("open_id"));
        // The gender 男 is sent as sex "1".
        assertEquals("1", TestServer.last("otherlogin").get("sex"));
        assertEquals("tok12345xyz", Tools.getSharedPreferencesValues(activity, "token"));
        assertEquals("rt1", Tools.getSharedPreferencesValues(activity, "r_token"));
        assertEquals("77", Tools.getSharedPreferencesValues(activity, "uuid"));
        assertEquals("9", Tools.getSharedPreferencesValues(activity, "login_room_id"));
        // With this answer, the next screen opened is Perfect_Data_Activity.
        assertEquals(Perfect_Data_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login popup field is cleared to null once logged in.
        assertFalse(activity.popWindows != null);
        Fragment_Mine mine = (Fragment_Mine) activity.getSupportFragmentManager().findFragmentByTag("我的");
        // The 我的 tab shows the nickname from the server answer.
        assertEquals("小明", ((TextView) mine.getView().findViewById(R.id.nick_name_tv)).getText().toString());
    }

    @Test
    public void qqLoginRefusedShowsTheMessage() {
        TestServer.answer("otherlogin", "{\"code\":0,\"msg\":\"账号已封禁\"}");
        MainActivity activity = loginPopup();
        answerQQ(activity, chooseQQ(activity));
        // A code of 0 shows the server's msg as a toast and leaves the user logged out.
        TestServer.waitFor(() -> "账号已封禁".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Login_Activity.isLogin(activity));
    }
}
