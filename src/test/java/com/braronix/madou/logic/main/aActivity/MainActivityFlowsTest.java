/*
 * Drives MainActivity under Robolectric through whole user flows against the shared test server.
 * Each test first seeds shared preferences and server answers. It then starts the activity through
 * start(), which makes sure the server is up, optionally marks the user logged in and idles the
 * main looper once. Popups are reached through the activity's fields, or by searching every window
 * root for a view id with shown(). Anything that waits on the network is awaited with
 * TestServer.waitFor, which keeps idling the looper until its condition holds.
 */
package com.braronix.madou.logic.main.aActivity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.madou.R;
import com.braronix.madou.TestServer;
import com.braronix.madou.common.api.URLs;
import com.braronix.madou.common.utils.DateUtil;
import com.braronix.madou.service.DownGiftloadService;
import com.braronix.madou.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityFlowsTest {
    /**
     * Every permission is granted at once in the tests that need them. The order lines up with the
     * five grant results passed to onRequestPermissionsResult.
     */
    private static final String[] ALL = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE};

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * String-valued preference lookup, so null (absent) and "" (cleared) stay distinct in
     * assertions; int values use the overload that takes a default.
     */
    private static String get(String key) {
        return Tools.getSharedPreferencesValues(app(), key);
    }

    /**
     * The login flag must be stored before setup(), which runs create through resume. The later
     * idle runs whatever those steps posted to the main thread.
     */
    private static MainActivity start(boolean login) {
        TestServer.server();
        if (login) {
            Tools.setSharedPreferencesValues(app(), "login", "login");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Searches the popup's own content view rather than the activity layout, because a popup lives
     * in its own window.
     */
    private static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    /** The text views with this id in the windows now on screen, one a window; tip_tv for the tip popups (code, three, teenager, girl). */
    private static List<TextView> shown(int id) {
        List<TextView> tips = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Every root registered with the window manager is searched, so the activity window and
        // each popup are all found; roots without the id are skipped.
        for (String name : windows.getViewRootNames()) {
            TextView tip = windows.getRootView(name).findViewById(id);
            if (tip != null) {
                tips.add(tip);
            }
        }
        return tips;
    }

    /** Back pressed and released as a phone routes it: to a popup that takes key focus, else to the activity. */
    private static void back(MainActivity activity, PopupWindow popup) {
        // A real key press arrives as a down followed by an up, so both are sent.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            // A focusable popup takes key input, so the event goes to its root view; otherwise the
            // activity gets it.
            if (popup.isFocusable()) {
                popup.getContentView().getRootView().dispatchKeyEvent(event);
            } else {
                activity.dispatchKeyEvent(event);
            }
        }
    }

    private static boolean tipShown(String part) {
        // Matching on a word inside the text lets the start-up tips be told apart.
        return shown(R.id.tip_tv).stream().anyMatch(tip -> tip.getText().toString().contains(part));
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndInstalls() throws Exception {
        shadowOf(app()).grantPermissions(ALL);
        // A stored version code of 2 with force 1 is what this test expects to produce the forced
        // update popup at start, downloading from the server's files folder.
        Tools.setSharedPreferencesValues(app(), "VersionCode", 2);
        Tools.setSharedPreferencesValues(app(), "VersionForce", 1);
        Tools.setSharedPreferencesValues(app(), "VersionDetail", "修复了一些问题");
        Tools.setSharedPreferencesValues(app(), "VersionUrl", URLs.BASE + "/files/app.apk");
        MainActivity activity = start(false);
        PopupWindow popup = activity.mainPopWindows;
        assertTrue(popup.isShowing());
        assertEquals("修复了一些问题", ((TextView) popup.getContentView().findViewById(R.id.detail_tv)).getText().toString());
        // A forced update has no close button, so the popup cannot be tapped away.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.close_tv).getVisibility());

        // Back must not dismiss a forced update: a toast asks for the update and the popup stays
        // up.
        back(activity, popup);
        assertEquals("亲,请更新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        click(popup, R.id.update_tv);
        assertTrue(activity.dialog.isShowing());
        // The dialog closes when the download finishes, and its text must then read 100%.
        TestServer.waitFor(() -> !activity.dialog.isShowing());
        assertEquals("100%", ((TextView) activity.dialog.findViewById(R.id.progress_tv)).getText().toString());
        // The finished file is handed to the package installer through a content URI with read
        // permission granted, and its bytes must match the served app.apk.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(Files.readAllBytes(TestServer.file("files/app.apk").toPath()),
                activity.getContentResolver().openInputStream(install.getData()).readAllBytes());
    }

    @Test
    public void changeFlowGoesBackOnTenAndPostsTheChosenType() {
        // Code 1 makes the change request succeed.
        TestServer.answer("mainchange", "{\"code\":1,\"msg\":\"ok\"}");
        // check_skill and tips_switch both set to 1, with a logged-in user, are the conditions
        // under which this test expects the change popup at start.
        Tools.setSharedPreferencesValues(app(), "check_skill", 1);
        Tools.setSharedPreferencesValues(app(), "tips_switch", 1);
        shadowOf(app()).grantPermissions(ALL);
        MainActivity activity = start(true);
        PopupWindow first = activity.mainChangePopwindows;
        assertTrue(first.isShowing());
        // Exactly one window holds type_two_tv, so the first popup was not shown twice.
        assertEquals(1, shown(R.id.type_two_tv).size());
        click(first, R.id.type_two_tv);
        click(activity.mainChangeTwoPopwindows, R.id.back_tv);
        // Going back from the second step builds a new first popup instead of reshowing the old
        // instance.
        assertNotSame(first, activity.mainChangePopwindows);
        assertTrue(activity.mainChangePopwindows.isShowing());

        click(activity.mainChangePopwindows, R.id.type_two_tv);
        click(activity.mainChangeTwoPopwindows, R.id.confirm_tv);
        // Success shows as check_skill turning 0. The default of 1 keeps the wait going while the
        // key is still absent.
        TestServer.waitFor(() -> Tools.getSharedPreferencesValues(app(), "check_skill", 1) == 0);
        // Choosing the second type posts type "2".
        assertEquals("2", TestServer.last("mainchange").get("type"));
    }

    /** The device's geocoder answers every location with one address. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        /**
         * The three fields set are the ones checked later: admin area as the stored Province,
         * sub-locality as place and locality as city.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setSubLocality("西湖区");
            address.setLocality("杭州市");
            address.setAdminArea("浙江省");
            return Collections.singletonList(address);
        }
    }

    /**
     * Latitude is 30.25 in every fix, so only the longitude shows which provider's fix was used:
     * 120.16 for GPS and 120.2 for network.
     */
    private static Location fix(String provider, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(30.25);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Province is checked before any waiting, so it must already be stored when the caller gets
     * here.
     */
    private static void assertStoredAndSent(String longitude) {
        assertEquals("浙江省", get("Province"));
        // Waits for a change_user request whose log equals this longitude, since an earlier
        // request may carry another value.
        TestServer.waitFor(() -> TestServer.last("change_user") != null && longitude.equals(TestServer.last("change_user").get("log")));
        Map<String, String> sent = TestServer.last("change_user");
        assertEquals("30.25", sent.get("lat"));
        assertEquals("西湖区", sent.get("place"));
        assertEquals("杭州市", sent.get("city"));
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void grantedLocationIsStoredAndSentToChangeUser() {
        MainActivity activity = start(false);
        shadowOf(app()).grantPermissions(ALL);
        // Permissions are granted only after start. The GPS last-known fix is set before the
        // result is delivered.
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 120.16));

        // The permission result is delivered by hand with request code 1, and all five results are
        // 0, which is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, ALL, new int[]{0, 0, 0, 0, 0});
        assertStoredAndSent("120.16");
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void withGpsOffAFixFromTheNetworkIsStoredAndSent() {
        MainActivity activity = start(false);
        shadowOf(app()).grantPermissions(ALL);
        ShadowLocationManager locations = shadowOf(app().getSystemService(LocationManager.class));
        // GPS off and network on leave the network provider as the only source of a fix.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        activity.onRequestPermissionsResult(1, ALL, new int[]{0, 0, 0, 0, 0});
        // A phone's network provider makes fixes only while someone asks it for them.
        assertFalse(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        // The fix goes to the listener the activity registered, and the idle then runs the
        // main-thread work it causes.
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 120.2));
        shadowOf(Looper.getMainLooper()).idle();
        assertStoredAndSent("120.2");
    }

    private static TextView badge(MainActivity activity, String tab) {
        // Gets the unread-count view from inside the indicator registered under this tab tag.
        return shadowOf(shadowOf(activity.mTabHost).getSpecByTag(tab)).getIndicatorAsView().findViewById(R.id.msg_num_tv);
    }

    @Test
    public void badgesAddViewsToSystemUnreadAndStoreTheCoins() {
        // The server reports 4 views and 120 coins.
        TestServer.answer("checkcount", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"views_num\":\"4\",\"count\":\"120\"}}");
        // Three unread private messages are queued before start: one from "system" and two from
        // "u1".
        RongIMClient.getInstance().receive(Conversation.ConversationType.PRIVATE, "system");
        RongIMClient.getInstance().receive(Conversation.ConversationType.PRIVATE, "u1");
        RongIMClient.getInstance().receive(Conversation.ConversationType.PRIVATE, "u1");
        MainActivity activity = start(true);
        // The stored coin count shows that the checkcount answer has been handled.
        TestServer.waitFor(() -> "120".equals(get("coin")));
        TextView messages = badge(activity, "消息");
        // getMsgNum(3) must be the very view in the 消息 indicator.
        assertSame(activity.mTabHost.getMsgNum(3), messages);
        assertEquals(View.VISIBLE, messages.getVisibility());
        // 4 views plus the 1 unread from "system" gives 5.
        assertEquals("5", messages.getText().toString());
        // Tab 2, 发现, counts private unread without "system": 3 - 1.
        assertSame(activity.mTabHost.getMsgNum(2), badge(activity, "发现"));
        assertEquals("2", badge(activity, "发现").getText().toString());
    }

    @Test
    public void ratingPopupRefusesEmptyTextThenSendsFeedbackAndStops() {
        MainActivity activity = start(true);
        // For this logged-in user, switching to tab 1 is what brings up the rating popup.
        activity.mTabHost.setCurrentTab(1);
        PopupWindow popup = activity.estimate_popwindows;
        // Submitting with no text shows a toast and keeps the popup open.
        click(popup, R.id.submit_tv);
        assertEquals("请输入您的评价", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        ((EditText) popup.getContentView().findViewById(R.id.estimate_et)).setText("很好用");
        click(popup, R.id.submit_tv);
        assertFalse(popup.isShowing());
        // survey becomes "4" once the feedback has gone through.
        TestServer.waitFor(() -> "4".equals(get("survey")));
        Map<String, String> sent = TestServer.last("feedback");
        assertEquals("很好用", sent.get("content"));
        // The fixed type "2" and market "official-madou" go with the content.
        assertEquals("2", sent.get("type"));
        assertEquals("official-madou", sent.get("market"));
        activity.mTabHost.setCurrentTab(3);
        // A later tab change leaves the same instance, so the popup is not rebuilt.
        assertSame(popup, activity.estimate_popwindows);
    }

    @Test
    public void leavingHomeWhileTheListLoadsKeepsOneListThatTakesTheAnswer() {
        MainActivity activity = start(true);
        TestServer.waitForHomeList(activity);
        // The adapter is kept so the test can see whether the late answer still lands in it.
        RecyclerView.Adapter<?> rows = ((RecyclerView) activity.findViewById(R.id.samecity_rv)).getAdapter();
        // The refresh answer holds exactly one row, so a count of 1 means this answer was applied.
        TestServer.answer("cate_screen", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"hasNext\":false,\"data\":[{\"user_id\":\"30001\","
                + "\"nick_name\":\"晚到\",\"gets\":[],\"skill\":{\"voice\":\"\",\"skill_name\":\"陪玩\",\"type\":1},"
                + "\"need\":{\"skill_id\":3,\"id\":601,\"user_id\":\"30001\",\"skill_type\":1,\"skill_name\":\"陪玩\"}}]}}");
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_find)).autoRefresh();
        activity.mTabHost.setCurrentTab(1);
        activity.getSupportFragmentManager().executePendingTransactions(); // 发现 is shown before the answer is handled
        // With 发现 shown, the home list is no longer in the view tree.
        assertNull(activity.findViewById(R.id.samecity_rv));
        // The answer still reaches the original adapter while home is hidden.
        TestServer.waitFor(() -> rows.getItemCount() == 1);
        activity.mTabHost.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("首页");
        // Returning home keeps a single child fragment rather than adding a second copy.
        assertEquals(1, home.getChildFragmentManager().getFragments().size());
        RecyclerView list = activity.findViewById(R.id.samecity_rv);
        // The shown list both holds the answer's one row and has laid it out.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
    }

    @Test
    public void teenagerPopupOncePerDayGirlPopupOnceAndProfileCached() {
        // free_nums 3 and free_num 2 should be stored as Free_nums 5, their sum, along with
        // unlock_money_line 9.
        TestServer.answer("getuser_info", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"sex\":1,\"coin_sort\":5,\"free_nums\":3,"
                + "\"free_num\":2,\"config\":{\"unlock_money\":\"6\",\"unlock_money_line\":\"9\"}}}");
        // is_sex set to "sex" is the condition for the girl popup. It must read "" after start, so
        // that popup shows once.
        Tools.setSharedPreferencesValues(app(), "is_sex", "sex");
        start(true);
        assertTrue(tipShown("12岁"));
        assertTrue(tipShown("真人认证"));
        // timeGetTime holds today's date in stampToDate1 form, which limits the teenager tip to
        // once a day.
        assertEquals(DateUtil.stampToDate1(System.currentTimeMillis()), get("timeGetTime"));
        assertEquals("", get("is_sex"));
        TestServer.waitFor(() -> Tools.getSharedPreferencesValues(app(), "Free_nums", 0) == 5);
        assertEquals("9", get("unlock_money_line"));
        TestServer.waitFor(() -> get("memberBean") != null);

        // Each tip is closed through its own close button before starting again.
        for (TextView tip : shown(R.id.tip_tv)) {
            tip.getRootView().findViewById(R.id.close_tv).performClick();
        }
        // A second start on the same day, with is_sex cleared, must show neither tip.
        start(true);
        assertTrue(shown(R.id.tip_tv).isEmpty());
    }

    @Test
    public void codePopupClosingOffersThePaidPopupOnce() {
        // A paying, unverified user of sex 1 with showis_pay 1 gets the code popup at start.
        Tools.setSharedPreferencesValues(app(), "is_pay", 1);
        Tools.setSharedPreferencesValues(app(), "is_verify", 0);
        Tools.setSharedPreferencesValues(app(), "sex", 1);
        Tools.setSharedPreferencesValues(app(), "showis_pay", 1);
        MainActivity activity = start(true);
        assertTrue(activity.mainCodePopwindows.isShowing());
        // The paid popup is not built until the code popup closes.
        assertNull(activity.mainChangeThreePopwindows);
        click(activity.mainCodePopwindows, R.id.close_tv);
        assertTrue(activity.mainChangeThreePopwindows.isShowing());
        // showis_pay drops to 0, so the offer is made only once.
        assertEquals(0, Tools.getSharedPreferencesValues(app(), "showis_pay", 1));
    }

    @Test
    public void missingGiftStartsTheForegroundServiceWhichDownloadsIt() throws Exception {
        // Three known bytes are served as the gift image so the downloaded copy can be compared.
        Files.write(TestServer.file("files/vod_rose.png").toPath(), new byte[]{1, 2, 3});
        TestServer.answer("gift_list", "{\"code\":1,\"msg\":\"ok\",\"data\":[{\"img\":\"" + URLs.BASE + "/files/vod_rose.png\"}]}");
        MainActivity activity = start(true);
        TestServer.waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(DownGiftloadService.class.getName(), intent.getComponent().getClassName());
        // getFile is true while the gift is still to be downloaded and false once it is on disk.
        assertTrue(activity.getFile("vod_rose.png"));

        // Robolectric only records service starts, so the recorded intent is replayed on a service
        // built by hand, with flags 0 and start id 1.
        ServiceController<DownGiftloadService> service = Robolectric.buildService(DownGiftloadService.class, intent).create().startCommand(0, 1);
        // The service must go to the foreground, and it stops itself once the file is written.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        TestServer.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        // The gift lands in the app's downloads folder under cutechatgift with its served name.
        File gift = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "cutechatgift/vod_rose.png");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(gift.toPath()));
        assertFalse(activity.getFile("vod_rose.png"));
    }

    @Test
    public void floatPermissionIsOneWhenNoVendorProviderAnswers() {
        MainActivity activity = start(false);
        // With no vendor provider answering under Robolectric, the status falls back to 1.
        assertEquals(1, activity.getFloatPermissionStatus(activity));
    }
}
