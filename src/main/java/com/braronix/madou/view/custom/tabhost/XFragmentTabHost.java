/*
 * Builds each tab's indicator from tab_item with the TabItem's icon and title, and registers the
 * tab with its title as the tag. The indicator's badge view goes into msgNums in the order the
 * tabs were added, and getMsgNum finds a badge by its 1-based place in that order.
 */
package com.braronix.madou.view.custom.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.braronix.madou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment tab host whose tabs show an icon, a title and a badge.
 */
public class XFragmentTabHost extends FragmentTabHost {
    private final List<TextView> msgNums = new ArrayList<>();

    public XFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTabItem(TabItem item, Class<?> fragmentClass, Bundle bundle) {
        View indicator = View.inflate(getContext(), R.layout.tab_item, null);
        ((ImageView) indicator.findViewById(R.id.tab_iv)).setImageResource(item.getImageResId());
        ((TextView) indicator.findViewById(R.id.tab_tv)).setText(item.getTitle());
        // Kept in the same order as the tabs, so the nth badge belongs to the nth tab added.
        msgNums.add(indicator.findViewById(R.id.msg_num_tv));
        addTab(newTabSpec(item.getTitle()).setIndicator(indicator), fragmentClass, bundle);
    }

    /**
     * The badge of the tab at index, counted from 1.
     */
    public TextView getMsgNum(int index) {
        // Index 1 reads msgNums.get(0); an index of 0, or one past the number of tabs, throws
        // IndexOutOfBoundsException.
        return msgNums.get(index - 1);
    }
}
