/*
 * Turns each entry of PLANS into one full-size page with the plan text and a pay button. A tap on
 * the button reports the page's position plus one to the listener given to
 * setHorizontalVpListener, so the three pages report types 1, 2 and 3. The listener is read only
 * when a button is tapped, so it must be set before then.
 */
package com.braronix.madou.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.madou.R;

/**
 * The pay popup's plan pages: type 1 is the ¥30 join plan, types 2 and 3 both the ¥198 coin plan
 * with a red package, as WalkPopWiondow sends them.
 */
public class HorizontalVpAdapter extends RecyclerView.Adapter<HorizontalVpAdapter.ViewHolder> {
    /**
     * The order of these entries fixes the type each page reports: index 0 reports 1 and index 2
     * reports 3.
     */
    private static final String[] PLANS = {"认证会员 ¥30", "金币套餐+红包 ¥198", "金币套餐+红包 ¥198"};
    private final Context context;
    private HorizontalVpListener horizontalVpListener;

    public HorizontalVpAdapter(Context context) {
        this.context = context;
    }

    public void setHorizontalVpListener(HorizontalVpListener horizontalVpListener) {
        this.horizontalVpListener = horizontalVpListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_horizontal_vp, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.plan_tv.setText(PLANS[position]);
        // Position 0 reports type 1.
        holder.pay_bt.setOnClickListener(view -> horizontalVpListener.Onclick(position + 1));
    }

    @Override
    public int getItemCount() {
        return PLANS.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView plan_tv;
        Button pay_bt;

        ViewHolder(View itemView) {
            super(itemView);
            // The item was inflated with a null parent, so it has no layout params of its own;
            // these make it fill the page in both directions.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            plan_tv = itemView.findViewById(R.id.plan_tv);
            pay_bt = itemView.findViewById(R.id.pay_bt);
        }
    }

    public interface HorizontalVpListener {
        void Onclick(int type);
    }
}
