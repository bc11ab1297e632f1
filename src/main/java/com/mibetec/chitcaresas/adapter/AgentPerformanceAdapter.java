/*
 * Shows a list of Director records in a RecyclerView, one agent_item row each with the agent's
 * name and business amount. The caller's list is kept by reference, so its size and order drive
 * getItemCount and binding directly, and changes to it show only after the adapter is notified.
 */
package com.mibetec.chitcaresas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.models.Director;

import java.util.List;

public class AgentPerformanceAdapter extends RecyclerView.Adapter<AgentPerformanceAdapter.ViewHolder> {

    List<Director> notesList;
    Context mContext;

    public AgentPerformanceAdapter(Context context, List<Director> agentperformancelist) {
        this.mContext = context;
        this.notesList = agentperformancelist;
    }

    @Override
    @SuppressLint("NewApi")
    public ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        View itemView = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.agent_item, viewgroup, false);
        return new ViewHolder(itemView, this);
    }

    @SuppressLint("NewApi")
    public void onBindViewHolder(ViewHolder viewholder, int position) {
        Director modelItem = notesList.get(position);
        viewholder.agent_name.setText(modelItem.getAgentName());
        // The business amount arrives as a string and is parsed to a double before comma
        // formatting, so it must hold a number; a null or non-numeric value throws while binding.
        viewholder.amount.setText(Utilities.getDecimalFormatWithCama(Double.parseDouble(modelItem.getBusinessAmount())));
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView agent_name;
        TextView amount;

        public ViewHolder(View itemView, final AgentPerformanceAdapter adapterrr) {
            super(itemView);
            amount = itemView.findViewById(R.id.amount);
            agent_name = itemView.findViewById(R.id.agent_name);
        }

        /**
         * Reads from the adapter's current list by position, so the index must be below
         * getItemCount.
         */
        public Director getItem(int position) {
            return notesList.get(position);
        }

    }
}
