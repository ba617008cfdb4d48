/*
 * Shows the 消息 tab as a single TextView built in code rather than inflated from a layout.
 * newInstance stores its type under the "from" argument, which this class never reads.
 */
package com.braronix.madou.view.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The 消息 tab.
 */
public class Fragment_Msg extends Fragment {

    public static Fragment_Msg newInstance(String type) {
        Fragment_Msg fragment = new Fragment_Msg();
        Bundle bundle = new Bundle();
        bundle.putString("from", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText("消息");
        return view;
    }
}
