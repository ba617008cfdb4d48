/*
 * Tests drive Fragment_city, which setUp finds as the child fragment tagged "city" of a
 * Fragment_FirstNew added to a bare FragmentActivity, and check it against replies set per
 * endpoint with TestServer.answer. setUp seeds shared preferences (area, token, pay flag,
 * free-unlock threshold), sets the list, balance and unlock replies, and waits until page one and
 * the balance have loaded, so every test starts from ten laid-out rows. The helpers row, popup,
 * popupText, pull and sort reach rows, the latest popup window and the sort popup. Each test swaps
 * in other replies, acts on the UI, then checks the parameters TestServer.last recorded, popup or
 * toast text, or the next started activity. The main looper is idled by hand wherever posted work
 * must run before the next step.
 */
package com.braronix.madou.view.fragment.main.fristchild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braronix.madou.R;
import com.braronix.madou.TestServer;
import com.braronix.madou.bean.QQWXbean;
import com.braronix.madou.common.utils.GsonHelper;
import com.braronix.madou.common.utils.UIhelper;
import com.braronix.madou.logic.main.aActivity.MainActivity;
import com.braronix.madou.utils.Tools;
import com.braronix.madou.view.activity.login.GirlTrueActivity;
import com.braronix.madou.view.activity.user.Add_Detail_Acticity;
import com.braronix.madou.view.activity.user.Top_Uping_Activity;
import com.braronix.madou.view.fragment.main.usermanagement.Fragment_FirstNew;
import com.braronix.madou.view.popwindows.WalkPopWiondow;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/** The same-city list on the home tab, against TestServer's answers. */
@RunWith(RobolectricTestRunner.class)
public class Fragment_cityTest {
    /**
     * Only user 1's row carries this clip; the voice tests register media info under this same
     * data source.
     */
    private static final String VOICE = "http://localhost:8765/files/voice1.wav";
    private FragmentActivity activity;
    /**
     * Found in setUp through the home fragment's child fragment manager, not created by the test.
     */
    private Fragment_city city;

    /** Users from..to-1; the need of user 2 is the logged-in user's own (token starts 10000002). */
    private static String page(int from, int to, boolean hasNext) {
        // Worked example: page(1, 11, true) gives users 1 to 10, with need ids 501 to 510 and need
        // owners "10000001" to "100000010"; page(9, 14, false) repeats users 9 and 10.
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < to; i++) {
            // The comma goes before every row but the first, so the array stays valid JSON; an
            // empty range gives "[]".
            rows.append(rows.length() == 0 ? "" : ",").append(String.format("{\"user_id\":\"%d\",\"nick_name\":\"u%d\",\"gets\":[],"
                    + "\"skill\":{\"voice\":\"%s\",\"skill_name\":\"陪玩\",\"type\":1},\"need\":{\"skill_id\":3,\"id\":%d,"
                    + "\"user_id\":\"1000000%d\",\"skill_type\":1,\"skill_name\":\"陪玩\"}}", i, i, i == 1 ? VOICE : "", 500 + i, i));
        }
        // code 1 is the success envelope the other replies also use; hasNext false marks the last
        // page.
        return "{\"code\":1,\"msg\":\"ok\",\"data\":{\"hasNext\":" + hasNext + ",\"data\":[" + rows + "]}}";
    }

    /**
     * Only takes strings; an int preference such as is_pay goes through Tools directly.
     */
    private static void set(String key, String value) {
        Tools.setSharedPreferencesValues(RuntimeEnvironment.getApplication(), key, value);
    }

    @Before
    public void setUp() {
        set("Province", "广东省");
        set("City", "深圳市");
        set("token", "10000002abcdef");
        set("open_auto_check", "1");
        set("unlock_money_line", "10");
        // Marks the user as paid; unlockingBeforePayingOffersThePayPopup sets it back to 0 to get
        // the pay popup instead.
        Tools.setSharedPreferencesValues(RuntimeEnvironment.getApplication(), "is_pay", 1);
        // hasNext true lets scrolling to the end ask for page 2.
        TestServer.answer("cate_screen", page(1, 11, true));
        // A total of 15 is above unlock_money_line 10, so unlocks go through;
        // aShortBalanceLeadsToTopUp raises the line to 20.
        TestServer.answer("balance", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"total\":\"15\"}}");
        TestServer.answer("unlock", "{\"code\":1,\"msg\":\"ok\"}");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Fragment_FirstNew.newInstance("首页"), "home").commitNow();
        // Runs the work the commit left on the main looper before the child fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("home");
        city = (Fragment_city) home.getChildFragmentManager().findFragmentByTag("city");
        // All three are needed: ten items for page one, a non-null balance for unlock clicks, and
        // laid-out children so row() can find view holders.
        TestServer.waitFor(() -> city.samecityRv.getAdapter().getItemCount() == 10 && city.balanceBeanBaseBean != null
                && city.samecityRv.getChildCount() > 0);
    }

    @After
    public void tearDown() {
        // Closes any loading dialog a test left open so the next test does not start with one.
        UIhelper.stopLoadingDialog();
    }

    private TextView row(int position, int id) {
        // A view holder exists only for laid-out positions, so the row is scrolled in and the wait
        // covers the layout that follows.
        city.samecityRv.scrollToPosition(position);
        TestServer.waitFor(() -> city.samecityRv.findViewHolderForAdapterPosition(position) != null);
        return city.samecityRv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The text of the latest popup's content_tv, "" before any popup. */
    private static String popupText() {
        // Null until some popup has been shown, hence the "" case.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? "" : ((TextView) popup.getContentView().findViewById(R.id.content_tv)).getText().toString();
    }

    @Test
    public void listShowsAndPagesWithoutRepeatingAUser() {
        assertEquals("u1", row(0, R.id.nick_tv).getText().toString());
        // The city parameter comes from the City preference seeded in setUp.
        assertEquals("深圳市", TestServer.last("cate_screen").get("city"));
        // Users 9 to 13, of which 9 and 10 are already shown.
        TestServer.answer("cate_screen", page(9, 14, false));
        city.samecityRv.scrollBy(0, 100000);
        // 13 = 10 + 5 − 2: the two repeated users must be dropped, not appended.
        TestServer.waitFor(() -> city.samecityRv.getAdapter().getItemCount() == 13);
        assertEquals("2", TestServer.last("cate_screen").get("page"));
        Set<String> users = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            // Set.add returns false on a repeated nickname, so any duplicate row fails here.
            assertTrue(users.add(row(i, R.id.nick_tv).getText().toString()));
        }
    }

    /** A pull down on the list, as far as a finger goes. */
    private void pull() {
        // Down at y 0, move to y 900 and lift there, all at x 10, with zero times.
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            city.refreshFind.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], 10, event[1], 0));
        }
    }

    @Test
    public void aRefusedRefreshCanBePulledAgain() {
        // A code 0 reply is a refusal.
        TestServer.answer("cate_screen", "{\"code\":0,\"msg\":\"忙\"}");
        pull();
        // The refresh's loading dialog closing shows the refusal was handled.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Lets the refresh layout finish resetting so the second pull starts a new refresh.
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.answer("cate_screen", page(20, 23, false));
        pull();
        // page(20, 23) has users 20 to 22; three rows means the old ten were replaced, not kept.
        TestServer.waitFor(() -> city.samecityRv.getAdapter().getItemCount() == 3);
    }

    @Test
    public void refreshKey1ClearsTheRowsAndLoadsPage1Again() {
        TestServer.answer("cate_screen", page(20, 23, false));
        city.Refresh(1);
        // Checked at once, with no wait: key 1 empties the list before the reload comes back.
        assertEquals(0, city.samecityRv.getAdapter().getItemCount());
        TestServer.waitFor(() -> city.samecityRv.getAdapter().getItemCount() == 3 && city.samecityRv.getChildCount() == 3);
    }

    /** Chooses sort option id and waits for a request with the order and get_number that it sends. */
    private void sort(int id, String order, String getNumber) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        activity.findViewById(R.id.saixuan_tv).performClick();
        city.city_type_popupWindows.getContentView().findViewById(id).performClick();
        // get_number is absent (null) for most options, hence Objects.equals rather than equals.
        TestServer.waitFor(() -> order.equals(TestServer.last("cate_screen").get("order"))
                && Objects.equals(getNumber, TestServer.last("cate_screen").get("get_number")));
    }

    @Test
    public void cityAndSortChoicesChangeTheRequest() {
        // The first request carries an empty order.
        assertEquals("", TestServer.last("cate_screen").get("order"));
        city.city1_tv.performClick();
        ListView provinces = city.city__popupWindows.getContentView().findViewById(R.id.province_lv);
        // Position 3 of the province list; the label check below shows it is the seeded province.
        provinces.performItemClick(null, 3, 0);
        assertEquals("广东省", city.city1_tv.getText().toString());
        ListView cities = city.city__popupWindows.getContentView().findViewById(R.id.city_lv);
        cities.performItemClick(null, 0, 0);
        // The first city of that province replaces the seeded city in the request.
        TestServer.waitFor(() -> "广州".equals(TestServer.last("cate_screen").get("city")));
        assertEquals("", TestServer.last("cate_screen").get("order"));
        // The city label reopens the list on the province picked before.
        city.city2_tv.performClick();
        // Four cities shows the list came back on the province chosen before, not a default one.
        TestServer.waitFor(() -> ((ListView) city.city__popupWindows.getContentView().findViewById(R.id.city_lv)).getCount() == 4);

        // Each choice differs from the previous request in order or get_number, so each wait can
        // pass only on a new request; type1 returns to the default empty order.
        sort(R.id.type2_tv, "new", null);
        sort(R.id.type4_tv, "", "1");
        sort(R.id.type3_tv, "city", null);
        sort(R.id.type1_tv, "", null);
    }

    @Test
    public void unlocksWithAFreeUnlockThenFromTheBalance() {
        // One free unlock, so the first unlock should not touch the balance.
        Tools.setSharedPreferencesValues(activity, "Free_nums", 1);
        row(0, R.id.wx_tv).performClick();
        popup(R.id.confirm_tv).performClick();
        TestServer.waitFor(() -> "微信已解锁".equals(row(0, R.id.wx_tv).getText().toString()));
        assertEquals("wx", TestServer.last("unlock").get("type"));
        // The free count is used up, so the next unlock must go through the balance popup.
        assertEquals(0, Tools.getSharedPreferencesValues(activity, "Free_nums", -1));

        row(0, R.id.qq_tv).performClick();
        assertTrue(popupText().contains("余额：15"));
        popup(R.id.confirm_tv).performClick();
        TestServer.waitFor(() -> "QQ已解锁".equals(row(0, R.id.qq_tv).getText().toString()));
        // The id sent is row 0's user_id, "1".
        assertEquals("1", TestServer.last("unlock").get("id"));

        // An unlock made elsewhere marks the row through EventBus.
        EventBus.getDefault().post(GsonHelper.gson.fromJson("{\"user_id\":\"2\",\"types\":\"qq\"}", QQWXbean.class));
        // Checked without waiting: the post marks row 1, whose user_id is "2", before it returns.
        assertEquals("QQ已解锁", row(1, R.id.qq_tv).getText().toString());
    }

    @Test
    public void unlockingBeforeTheBalanceHasComeAsksForItFirst() {
        TestServer.answer("balance", "{\"code\":0,\"msg\":\"稍后再试\"}");
        // Cleared so the click finds no balance yet.
        city.balanceBeanBaseBean = null;
        row(0, R.id.wx_tv).performClick();
        // A refused reply still sets the bean, but with no data.
        TestServer.waitFor(() -> city.balanceBeanBaseBean != null);
        TestServer.answer("balance", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"total\":\"15\"}}");
        // With the bean present but its data null, the click asks for the balance again instead of
        // opening the popup.
        row(0, R.id.wx_tv).performClick();
        TestServer.waitFor(() -> city.balanceBeanBaseBean.getData() != null);
        // Only now, with data, does the click show the popup with the total.
        row(0, R.id.wx_tv).performClick();
        assertTrue(popupText().contains("余额：15"));
    }

    @Test
    public void unlockingBeforePayingOffersThePayPopup() {
        Tools.setSharedPreferencesValues(activity, "is_pay", 0);
        row(0, R.id.wx_tv).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof WalkPopWiondow);
    }

    @Test
    public void aShortBalanceLeadsToTopUp() {
        set("unlock_money_line", "20");
        row(0, R.id.wx_tv).performClick();
        popup(R.id.confirm_tv).performClick();
        assertEquals("钻石不足，请充值！", popupText());
        popup(R.id.confirm_tv).performClick();
        assertEquals(Top_Uping_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The label stays as it was, since nothing was unlocked.
        assertEquals("解锁微信", row(0, R.id.wx_tv).getText().toString());
    }

    @Test
    public void aVoiceRowCountsDownAndStopsOnASecondTap() throws InterruptedException {
        // A 4000 ms clip with no preparation delay, so playback starts as soon as the thread has
        // run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(VOICE)), new ShadowMediaPlayer.MediaInfo(4000, 0));
        TextView voice = row(0, R.id.yuyin_tv);
        voice.performClick();
        city.thread.join(); // the player's listener is set on that thread, after prepareAsync
        TestServer.waitFor(() -> "4 ″".equals(voice.getText().toString()));
        // One second per step counts 3, 2, 1, then back to 4 when the 4 s clip is over.
        for (String left : new String[]{"3 ″", "2 ″", "1 ″", "4 ″"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left, voice.getText().toString());
        }

        MediaPlayer done = city.mediaPlayer;
        // Tapping after the clip has ended releases that player and starts a new one on a new
        // thread.
        voice.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(done).getState());
        city.thread.join();
        TestServer.waitFor(() -> city.mediaPlayer != null && city.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3 ″", voice.getText().toString());
        // Tapping while the clip plays stops it: the player is dropped and the label reset to 4.
        voice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(city.mediaPlayer);
        assertEquals("4 ″", voice.getText().toString());
    }

    @Test
    public void aVoiceRowScrolledAwayBeforeItsClipIsReadyDropsTheClip() throws InterruptedException {
        // A 1000 ms preparation delay keeps the clip not yet ready when the thread ends.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(VOICE)), new ShadowMediaPlayer.MediaInfo(4000, 1000));
        row(0, R.id.yuyin_tv).performClick();
        city.thread.join();
        // Scrolling to row 9 moves row 0 off screen.
        row(9, R.id.nick_tv);
        // One second passes the preparation delay; the player must be gone by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(city.mediaPlayer);
    }

    @Test
    public void signUpReachesInviteSignAndTheMainScreensTab1() {
        // num 1 of needSignNum 3 leaves 3 − 1 = 2 sign-ups, the "2 次" awaited below.
        TestServer.answer("inviteupdate", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"is_real\":1,\"hasSkill\":1,\"num\":1,"
                + "\"needSignNum\":3,\"type\":1,\"tags\":[\"准时\",\"专业\"]}}");
        TestServer.answer("invitesign", "{\"code\":1,\"msg\":\"报名成功\"}");
        row(0, R.id.sign_tv).performClick();
        TestServer.waitFor(() -> popupText().contains("2 次"));
        // Confirming the count popup opens the tag popup, from which the first tag is picked.
        popup(R.id.confirm_tv).performClick();
        ((LinearLayout) popup(R.id.tags_layout)).getChildAt(0).performClick();
        popup(R.id.confirm_tv).performClick();
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // 501 is the need id of user 1, row 0 (500 + 1).
        assertEquals("501", TestServer.last("invitesign").get("id"));
        assertEquals("准时", TestServer.last("invitesign").get("remark"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // MainActivity.changNum is set to 1 as part of the switch.
        assertEquals(1, MainActivity.changNum);
    }

    @Test
    public void signUpRefusesTheDailyLimitAndOwnNeed() {
        // num equals needSignNum, so the daily limit is reached.
        TestServer.answer("inviteupdate", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"is_real\":1,\"hasSkill\":1,\"num\":3,\"needSignNum\":3,\"type\":1}}");
        row(0, R.id.sign_tv).performClick();
        TestServer.waitFor(() -> "今日3次报名次数已用完".equals(ShadowToast.getTextOfLatestToast()));

        TestServer.answer("inviteupdate", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"is_real\":1,\"hasSkill\":1,\"num\":0,\"needSignNum\":3,\"type\":1}}");
        // Row 1 is user 2, whose need owner "10000002" starts the seeded token, so it is the
        // user's own need.
        row(1, R.id.sign_tv).performClick();
        TestServer.waitFor(() -> "不能报名自己发布的需求！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signUpAsksForVerificationOrTheSkill() {
        // Not verified, so a verification prompt comes before anything else.
        TestServer.answer("inviteupdate", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"is_real\":0}}");
        row(0, R.id.sign_tv).performClick();
        TestServer.waitFor(() -> "完成真人认证后才能报名".equals(popupText()));
        popup(R.id.confirm_tv).performClick();
        assertEquals(GirlTrueActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Verified but without the skill; confirming opens Add_Detail_Acticity with the need's
        // skill_id 3 as "id".
        TestServer.answer("inviteupdate", "{\"code\":1,\"msg\":\"ok\",\"data\":{\"is_real\":1,\"hasSkill\":0,\"type\":0}}");
        row(0, R.id.sign_tv).performClick();
        TestServer.waitFor(() -> popupText().startsWith("当前未申请【陪玩】"));
        popup(R.id.confirm_tv).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Add_Detail_Acticity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));
    }
}
