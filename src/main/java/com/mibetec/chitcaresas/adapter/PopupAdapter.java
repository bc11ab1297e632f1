/*
 * Binds a list of InstalmentsModel entries to popup_list rows in a RecyclerView. Each row shows
 * the instalment number, the month and the amount, rounded to a whole number and then formatted by
 * Utilities.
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
import com.mibetec.chitcaresas.models.InstalmentsModel;

import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.MyViewHolder> {
    Context context;
    List<InstalmentsModel> instalmentsModelList;

    public PopupAdapter(Context context, List<InstalmentsModel> ledgerModelList) {
        this.context = context;
        // The list is kept by reference, so getItemCount reflects later changes the caller makes
        // to it.
        this.instalmentsModelList = ledgerModelList;
    }
    @NonNull
    @Override
    public PopupAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.popup_list, viewGroup, false);
        PopupAdapter.MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PopupAdapter.MyViewHolder myViewHolder, int i) {
        InstalmentsModel ledgerModel = instalmentsModelList.get(i);
        myViewHolder.inst_no.setText(ledgerModel.getInstallmentno());
        myViewHolder.month.setText(ledgerModel.getInstallmentMonth());
        // The amount is rounded before formatting; 1500.5 becomes 1501, so fractional amounts
        // never reach the row.
        myViewHolder.net_due.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(ledgerModel.getAmount()))));
    }

    @Override
    public int getItemCount() {
        return instalmentsModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView inst_no,month,net_due;

        /**
         * The three text views are looked up once, when the holder is created.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            inst_no = itemView.findViewById(R.id.tv_inst);
            month = itemView.findViewById(R.id.tv_month);
            net_due = itemView.findViewById(R.id.tv_due);
        }
    }
}
