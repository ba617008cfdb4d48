/*
 * Tests build each popup window class directly on a bare FragmentActivity's content view and work
 * its content views by click. Each test checks what reaches the popup's listener, what the popup
 * shows and whether it closes. Two popups are checked for choice handling: Voice_PopWindows
 * reports an index per item, and Wait_Decided_Refund_Popwindosw toggles reasons, checks for a
 * missing choice and for sensitive words, then reports one joined reason. text trims the shown
 * text before comparison.
 */
package com.braronix.madou.view.popwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.madou.R;
import com.braronix.madou.bean.activity.ServerBeam;
import com.braronix.madou.common.AppContext;
import com.braronix.madou.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    private Context context;
    private View parent;

    @Before
    public void openActivity() {
        // The content view of a set-up activity gives both the anchor and an activity context.
        parent = Robolectric.buildActivity(FragmentActivity.class).setup().get().findViewById(android.R.id.content);
        context = parent.getContext();
    }

    private static String text(PopupWindow pop, int id) {
        return ((TextView) pop.getContentView().findViewById(id)).getText().toString().trim();
    }

    private static void click(PopupWindow pop, int id) {
        pop.getContentView().findViewById(id).performClick();
    }

    @Test
    public void voiceReportsCameraPhotoDeleteAndEveryItemCloses() {
        List<Integer> reported = new ArrayList<>();
        // A new popup per id, since every click is expected to close the popup it was on.
        for (int id : new int[]{R.id.item_popupwindows_camera, R.id.item_popupwindows_Photo, R.id.delete_Photo,
                R.id.item_popupwindows_cancel, R.id.item_v}) {
            Voice_PopWindows pop = new Voice_PopWindows(context, parent);
            pop.setVoiceListerner(reported::add);
            assertTrue(pop.isShowing());
            click(pop, id);
            assertFalse(pop.isShowing());
        }
        // Only camera, photo and delete report, as 0, 1 and 2 in that order; cancel and item_v
        // close without reporting.
        assertEquals(Arrays.asList(0, 1, 2), reported);
    }

    @Test
    public void webShowsTheHtmlsTextAndQqCloses() {
        Web_Popwindows pop = new Web_Popwindows(context, parent, "<p>服务<b>协议</b></p>");
        // The HTML tags are dropped and only their text is shown.
        assertEquals("服务协议", text(pop, R.id.content_tv));
        click(pop, R.id.qq_tv);
        assertFalse(pop.isShowing());
    }

    @Test
    public void serverListsItsBeamsAndCancelCloses() {
        User_Setting_Server_Popwindows pop = new User_Setting_Server_Popwindows(context, parent,
                Arrays.asList(new ServerBeam("在线客服", "9:00-21:00"), new ServerBeam("投诉", "24小时")));
        // Lets the recycler view lay out its rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = pop.getContentView().findViewById(R.id.server_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("投诉", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("24小时", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        click(pop, R.id.cancel_tv);
        assertFalse(pop.isShowing());
    }

    private static int color(View view) {
        // Compares backgrounds by the drawable resource they were created from, not by a colour
        // value.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void refundTogglesReasonsThenChecksChoiceAndSensitiveWords() {
        // A sensitive-word list in the stored reply form, holding one word.
        Tools.setSharedPreferencesValues(AppContext.applicationContext, "Sensitive",
                "{\"code\":1,\"data\":{\"rows\":[\"微信\"]}}");
        Wait_Decided_Refund_Popwindosw pop = new Wait_Decided_Refund_Popwindosw(context, parent);
        List<String> reasons = new ArrayList<>();
        pop.setRefundListener(reasons::add);
        View view = pop.getContentView();
        TextView first = view.findViewById(R.id.refund_tv);
        TextView third = view.findViewById(R.id.refund_tv2);
        int unselected = color(first);

        // With no reason chosen, commit only toasts.
        click(pop, R.id.commit_tv);
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

        first.performClick();
        third.performClick();
        // Tag 1 marks a chosen reason; a second click sets the tag back to null and the unselected
        // background.
        assertEquals(1, first.getTag());
        assertTrue(color(first) != unselected);
        third.performClick();
        assertEquals(null, third.getTag());
        assertEquals(unselected, color(third));

        EditText extra = view.findViewById(R.id.evalute_edt);
        // Contains the listed word, so commit is refused, the listener is not called and the popup
        // stays open.
        extra.setText("加微信退");
        click(pop, R.id.commit_tv);
        assertEquals("内容包含平台敏感词，请重新编辑!", ShadowToast.getTextOfLatestToast());
        assertTrue(reasons.isEmpty());
        assertTrue(pop.isShowing());

        extra.setText("等太久");
        click(pop, R.id.commit_tv);
        // Only the first reason remains, since the third was toggled off; the extra text follows
        // "、 补充原因：".
        assertEquals(Arrays.asList(first.getText() + "、 补充原因：等太久"), reasons);
        assertFalse(pop.isShowing());
    }
}
