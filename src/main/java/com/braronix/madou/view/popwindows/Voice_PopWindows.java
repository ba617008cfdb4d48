/*
 * Shows a full-screen popup anchored to the bottom of the screen, with three choice items, a
 * cancel item and an item_v view, and reports the tapped choice to a VoiceListerner as an integer
 * code. init builds and shows the window from the constructor, so setVoiceListerner is always
 * called on a popup that is already visible. The listener must still be set before the user taps a
 * choice, because each choice handler calls it directly. A choice calls the listener first and
 * then dismisses the window.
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

import com.braronix.madou.R;

public class Voice_PopWindows extends PopupWindow {
    VoiceListerner voiceListerner;
    View item_v;
    TextView item_popupwindows_camera;
    TextView item_popupwindows_Photo;
    TextView delete_Photo;
    TextView item_popupwindows_cancel;

    public void setVoiceListerner(VoiceListerner voiceListerner) {
        this.voiceListerner = voiceListerner;
    }

    public Voice_PopWindows(Context mContext, View parent) {
        super(mContext);
        init(mContext, parent);
    }

    void init(Context mContext, View parent) {

        View contentView = View.inflate(mContext, R.layout.voice_popwindows, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_anim_fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Tapping item_v, like tapping the cancel item, only dismisses the window and never
        // reaches the listener.
        item_v = contentView.findViewById(R.id.item_v);
        item_popupwindows_camera = contentView.findViewById(R.id.item_popupwindows_camera);
        item_popupwindows_Photo = contentView.findViewById(R.id.item_popupwindows_Photo);
        delete_Photo = contentView.findViewById(R.id.delete_Photo);
        item_popupwindows_cancel = contentView.findViewById(R.id.item_popupwindows_cancel);


        // Codes sent to the listener: the camera item sends 0, the Photo item sends 1, and
        // delete_Photo sends 2.
        item_popupwindows_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                voiceListerner.Listener(1);
                dismiss();
            }
        });

        delete_Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                voiceListerner.Listener(2);
                dismiss();
            }
        });
        item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dismiss();
            }
        });
        item_popupwindows_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                voiceListerner.Listener(0);
                dismiss();
            }
        });
        item_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }


    /**
     * Receives only 0, 1 or 2 from the three choice items; cancel and item_v never produce a call.
     */
    public interface VoiceListerner {
        void Listener(int type);
    }

}
