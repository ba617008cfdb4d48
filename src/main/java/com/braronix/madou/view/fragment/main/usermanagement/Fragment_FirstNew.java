package com.braronix.madou.view.fragment.main.usermanagement;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.braronix.madou.R;
import com.braronix.madou.view.fragment.main.fristchild.Fragment_city;

/**
 * The home tab: shows the same-city list.
 */
public class Fragment_FirstNew extends Fragment {
    public Fragment_FirstNew() {
        super(R.layout.fragment_first_new);
    }

    public static Fragment_FirstNew newInstance(String type) {
        return new Fragment_FirstNew();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The child manager keeps its Fragment_city while the tab is detached; add one only if it has none.
        if (getChildFragmentManager().findFragmentByTag("city") == null) {
            getChildFragmentManager().beginTransaction().add(R.id.first_content, Fragment_city.newInstance("city"), "city").commit();
        }
    }
}
