/*
 * Shows the stored nick name and uuid when Login_Activity.isLogin reports a login, and 未登录 with an
 * empty id otherwise. Change runs once when the views are set up, and again whenever EventBus
 * delivers the string "fragment_mine" on the main thread. Change writes to the two fields bound by
 * ButterKnife.
 */
package com.braronix.madou.view.fragment.main;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.braronix.madou.R;
import com.braronix.madou.common.base.BaseFragment;
import com.braronix.madou.utils.Tools;
import com.braronix.madou.view.activity.login.Login_Activity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The 我的 tab: shows the name and id that the login stored.
 */
public class Fragment_Mine extends BaseFragment {
    @BindView(R.id.nick_name_tv)
    TextView nick_name_tv;
    @BindView(R.id.uuid_tv)
    TextView uuid_tv;

    /**
     * The type is kept under the "from" argument; nothing in this class reads it.
     */
    public static Fragment_Mine newInstance(String type) {
        Fragment_Mine fragment = new Fragment_Mine();
        Bundle bundle = new Bundle();
        bundle.putString("from", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        Change();
    }

    /**
     * Re-reads what the login stored and shows it.
     */
    public void Change() {
        if (Login_Activity.isLogin(getContext())) {
            nick_name_tv.setText(Tools.getSharedPreferencesValues(getContext(), "nick_name"));
            // The id shows with a prefix: a stored uuid of 1001 appears as "ID: 1001".
            uuid_tv.setText("ID: " + Tools.getSharedPreferencesValues(getContext(), "uuid"));
        } else {
            nick_name_tv.setText("未登录");
            uuid_tv.setText("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Any other posted string is ignored.
        if (message.equals("fragment_mine")) {
            Change();
        }
    }
}
