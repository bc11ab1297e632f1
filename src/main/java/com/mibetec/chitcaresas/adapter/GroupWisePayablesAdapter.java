/*
 * Shows group-wise bid payables in a RecyclerView, one groupwisepayables row each with the chit
 * reference, the person's name, and the bid payable, paid and balance amounts. Amounts come from
 * the model as strings and are turned into rounded whole numbers for display.
 */
package com.mibetec.chitcaresas.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.models.GroupWiseBidPayables;

import java.util.List;

public class GroupWisePayablesAdapter extends RecyclerView.Adapter<GroupWisePayablesAdapter.ViewHolder> {
    Context context;
    List<GroupWiseBidPayables> groupWiseBidPayablelist;

    public GroupWisePayablesAdapter(Context context, List<GroupWiseBidPayables> groupWiseBidPayablelist) {
        this.context = context;
        this.groupWiseBidPayablelist = groupWiseBidPayablelist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the context given to the constructor rather than the parent's, so rows
        // take that context's theme.
        View itemView = LayoutInflater.from(context).inflate(R.layout.groupwisepayables, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GroupWiseBidPayables groupWiseBidPayables = groupWiseBidPayablelist.get(position);
        holder.group_ref_text.setText(groupWiseBidPayables.getChitRef());
        // The name gets a fixed label prefix, so a null name still shows the label followed by the
        // text null.
        holder.person_name.setText("Name  :  " + groupWiseBidPayables.getPersonName());
        // The three amounts arrive as strings, are parsed, then rounded to whole numbers before
        // formatting. For example, "2500.49" shows as 2500. A null or blank balance shows empty;
        // any other null or non-numeric string throws during binding.
        holder.bid_payable_text.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(groupWiseBidPayables.getBidPayable())))));
        holder.paid_text.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(groupWiseBidPayables.getPaid())))));
        String balance = groupWiseBidPayables.getBalance();
        // Only the balance tolerates a blank value. It is trimmed just for the check, so " 12.5 "
        // still parses and shows as the formatted form of 13.
        holder.balance.setText(balance == null || balance.trim().isEmpty() ? "" : String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(balance)))));

    }

    @Override
    public int getItemCount() {
        return groupWiseBidPayablelist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each field is looked up once here and reused each time the holder is rebound.
         */
        TextView group_ref_text, bid_payable_text, person_name, paid_text, balance;

        public ViewHolder(View itemView) {
            super(itemView);

            group_ref_text = itemView.findViewById(R.id.group_ref_text);
            person_name = itemView.findViewById(R.id.person_name);
            bid_payable_text = itemView.findViewById(R.id.bid_payable_text);
            paid_text = itemView.findViewById(R.id.paid_text);
            balance = itemView.findViewById(R.id.balance);

        }
    }
}
