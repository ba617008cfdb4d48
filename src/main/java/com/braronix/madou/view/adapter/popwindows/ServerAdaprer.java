/*
 * Shows ServerBeam items, one row each with name and content. setList replaces the whole list and
 * redraws every row through notifyDataSetChanged. Until setList is called, the list is empty and
 * no rows show.
 */
package com.braronix.madou.view.adapter.popwindows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.madou.R;
import com.braronix.madou.bean.activity.ServerBeam;

import java.util.ArrayList;
import java.util.List;

public class ServerAdaprer extends RecyclerView.Adapter<ServerAdaprer.Holder> {
    /**
     * Starts empty so that getItemCount returns 0 before any data arrives. setList needs a
     * non-null list, because getItemCount calls size() on it.
     */
    private List<ServerBeam> list = new ArrayList<>();

    public void setList(List<ServerBeam> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ServerBeam beam = list.get(position);
        holder.name_tv.setText(beam.getName());
        holder.content_tv.setText(beam.getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name_tv;
        TextView content_tv;

        Holder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
        }
    }
}
