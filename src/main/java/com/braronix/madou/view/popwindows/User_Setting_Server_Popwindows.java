/*
 * Shows a full-screen popup anchored to the bottom of the screen, listing ServerBeam entries in a
 * vertical RecyclerView above a cancel button. All the work happens in the constructor. init
 * inflates the layout, sets up and shows the window, wires cancel to dismiss, then hands the list
 * to a ServerAdaprer.
 */
package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.braronix.madou.R;
import com.braronix.madou.bean.activity.ServerBeam;
import com.braronix.madou.view.adapter.popwindows.ServerAdaprer;

import java.util.List;

public class User_Setting_Server_Popwindows extends PopupWindow {
    RecyclerView server_rv;
    TextView cancel_tv;

    public User_Setting_Server_Popwindows(Context mContext, View parent, List<ServerBeam> list) {
        super(mContext);
        init(mContext, parent, list);
    }

    /**
     * Runs once from the constructor, so the popup is already on screen when the constructor
     * returns, and callers never call a show method themselves.
     */
    void init(Context mContext, View parent, List<ServerBeam> list) {

        View contentView = View.inflate(mContext, R.layout.popwindows_user_setting_server, null);
        ButterKnife.bind(this, contentView);
        contentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_anim_fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background, together with the focusable and outside-touchable flags, is what
        // lets a PopupWindow close on outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        server_rv = contentView.findViewById(R.id.server_rv);
        cancel_tv = contentView.findViewById(R.id.cancel_tv);

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        ServerAdaprer server_adaprer = new ServerAdaprer();
        server_rv.setLayoutManager(new LinearLayoutManager(mContext));
        server_rv.setAdapter(server_adaprer);
        // The rows come only from setList, which is called after the adapter is attached to the
        // RecyclerView.
        server_adaprer.setList(list);


    }
}
