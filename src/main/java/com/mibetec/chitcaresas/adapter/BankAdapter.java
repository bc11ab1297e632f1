/*
 * Lists BankModel entries in a RecyclerView, one bank_list row each showing the bank's name.
 * Tapping a row hands that row's BankModel to the ReceiptEntryActivity stored by setcallback, so
 * setcallback has to run before any row can be tapped.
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
import com.mibetec.chitcaresas.collection_agent.ReceiptEntryActivity;
import com.mibetec.chitcaresas.models.BankModel;

import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.ViewHolder> {
    Context context;
    List<BankModel> bankfinal_list;
    private ReceiptEntryActivity callback;

    public BankAdapter(Context context, List<BankModel> bankfinal_list) {
        this.context = context;
        this.bankfinal_list = bankfinal_list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, because RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BankModel bankModel = bankfinal_list.get(position);
        holder.banks.setText(bankModel.getName());
        // The model is stored on the view's tag so the click listener reads the row's current
        // entry when tapped, even after the holder is rebound to another position.
        holder.banks.setTag(bankModel);

        holder.banks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.sBank((BankModel) v.getTag());

            }
        });


    }

    @Override
    public int getItemCount() {
        return bankfinal_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView banks;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            banks = itemView.findViewById(R.id.banks);
        }
    }

    /**
     * Only one activity is kept; a later call replaces the earlier one.
     */
    public void setcallback(ReceiptEntryActivity callback) {
        this.callback = callback;
    }

}
