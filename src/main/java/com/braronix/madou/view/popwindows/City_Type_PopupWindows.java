/*
 * Offers four sort choices from city_type_popwindows; tapping the nth choice reports n through
 * PopOnClick. It keeps BasePopWindows' full-width set-up but wraps its height to the content. The
 * constructor does not show it, so the caller places it. The listener must be set before a choice
 * is tapped.
 */
package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronix.madou.R;

/**
 * The sort choices of a list, 1 to 4; the caller shows it below its filter bar.
 */
public class City_Type_PopupWindows extends BasePopWindows {
    TextView type1_tv;
    TextView type2_tv;
    TextView type3_tv;
    TextView type4_tv;
    PopOnClick popOnClick;

    public void setPopOnClick(PopOnClick popOnClick) {
        this.popOnClick = popOnClick;
    }

    /**
     * @param from the list that opens it (1: the same-city list)
     */
    public City_Type_PopupWindows(Activity context, int from) {
        super(context, R.layout.city_type_popwindows);
        // Replaces the base class's MATCH_PARENT height, so the popup is only as tall as its four
        // choices.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        init(context);
    }

    void init(Activity mContext) {
        type1_tv = contentView.findViewById(R.id.type1_tv);
        type2_tv = contentView.findViewById(R.id.type2_tv);
        type3_tv = contentView.findViewById(R.id.type3_tv);
        type4_tv = contentView.findViewById(R.id.type4_tv);

        // popOnClick is read at tap time, so setting it after construction is enough.
        type1_tv.setOnClickListener(v -> popOnClick.Onclick(1));
        type2_tv.setOnClickListener(v -> popOnClick.Onclick(2));
        type3_tv.setOnClickListener(v -> popOnClick.Onclick(3));
        type4_tv.setOnClickListener(v -> popOnClick.Onclick(4));
    }

    public interface PopOnClick {
        void Onclick(int type);
    }
}
