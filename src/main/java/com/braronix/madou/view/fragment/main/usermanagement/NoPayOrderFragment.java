/*
 * Shows the 发现 tab as a single TextView built in code, with no layout file. newInstance stores its
 * type under the "from" argument, which this class never reads.
 */
package com.braronix.madou.view.fragment.main.usermanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The 发现 tab.
 */
public class NoPayOrderFragment extends Fragment {

    public static NoPayOrderFragment newInstance(String type) {
        NoPayOrderFragment fragment = new NoPayOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText("发现");
        return view;
    }
}
