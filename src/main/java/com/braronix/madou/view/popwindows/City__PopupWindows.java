/*
 * Loads the provinces from assets/city.json with Gson and lists their names in province_lv.
 * Tapping a province stores its position, marks it, fills city_lv with its cities and reports type
 * 1 with the province name. Tapping a city reports type 2 with the city name and the stored
 * province position, then closes the popup. Reset reports type 3 with "" and 0, then closes.
 * adapterPosition is the state the two lists share, so a city tap relies on setAdapterPosition1
 * having run for the province whose cities are listed.
 */
package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braronix.madou.R;
import com.braronix.madou.common.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * City choice from assets/city.json: the provinces, then the chosen province's cities. Reports
 * 1 (province picked), 2 (city picked) or 3 (reset) with the province's position; the caller shows
 * it below its filter bar.
 */
public class City__PopupWindows extends BasePopWindows {
    ListView province_lv;
    ListView city_lv;
    TextView reset_tv;
    PopOnClick popOnClick;
    List<Province> provinces;
    int adapterPosition;

    public void setPopOnClick(PopOnClick popOnClick) {
        this.popOnClick = popOnClick;
    }

    public City__PopupWindows(Activity context) {
        super(context, R.layout.city_popupwindows);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        init(context);
    }

    void init(Activity mContext) {
        province_lv = contentView.findViewById(R.id.province_lv);
        city_lv = contentView.findViewById(R.id.city_lv);
        reset_tv = contentView.findViewById(R.id.reset_tv);

        // The try-with-resources block closes the reader. A missing or unreadable file ends in an
        // IllegalStateException from the constructor, so the popup can't be built without the
        // asset.
        try (Reader reader = new InputStreamReader(mContext.getAssets().open("city.json"), StandardCharsets.UTF_8)) {
            // The TypeToken carries the generic List<Province> type, which a class literal can't
            // express, so Gson returns Province objects rather than generic maps.
            provinces = GsonHelper.gson.fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.name);
        }
        // Uses a row style that can show the checked state set in setAdapterPosition1.
        province_lv.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_activated_1, names));
        province_lv.setOnItemClickListener((parent, view, position, id) -> {
            setAdapterPosition1(position);
            popOnClick.Onclick(1, provinces.get(position).name, position);
        });
        city_lv.setOnItemClickListener((parent, view, position, id) -> {
            // The city is looked up in the province stored in adapterPosition: after province 2
            // was tapped, city row 0 reports provinces.get(2).city.get(0) together with 2.
            popOnClick.Onclick(2, provinces.get(adapterPosition).city.get(position), adapterPosition);
            dismiss();
        });
        reset_tv.setOnClickListener(v -> {
            // Reset reports an empty name and position 0, and leaves the marked province and the
            // city list as they were.
            popOnClick.Onclick(3, "", 0);
            dismiss();
        });
    }

    /**
     * Marks the province at this position and lists its cities.
     */
    public void setAdapterPosition1(int position) {
        // Callers can also use this to restore an earlier choice; it does not report to the
        // listener.
        adapterPosition = position;
        province_lv.setItemChecked(position, true);
        // Each call sets a new adapter, so the previous province's cities are replaced rather than
        // added to.
        city_lv.setAdapter(new ArrayAdapter<>(province_lv.getContext(), android.R.layout.simple_list_item_1, provinces.get(position).city));
    }

    static class Province {
        String name;
        List<String> city;
    }

    public interface PopOnClick {
        void Onclick(int type, String city, int adapterPosition);
    }
}
