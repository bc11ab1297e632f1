/*
 * Shows CashAndBank entries in a RecyclerView, one row each with the person name and a balance.
 * The balance's number is rounded and formatted, while its trailing word is kept as is.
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
import com.mibetec.chitcaresas.models.CashAndBank;

import java.util.List;

public class CashAndBankAdapter extends RecyclerView.Adapter<CashAndBankAdapter.ViewHolder> {
    Context context;
    List<CashAndBank> cashAndBankList;

    public CashAndBankAdapter(Context context, List<CashAndBank> cashAndBankList) {
        this.context = context;
        this.cashAndBankList = cashAndBankList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.cashandbanklist, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        CashAndBank details = cashAndBankList.get(i);
        viewHolder.bank_name.setText(details.getPersonName());

        // The balance must hold at least two space-separated parts: the first is parsed and
        // rounded to a whole number, and the second is appended after a space. For example "1234.6
        // XY" shows the formatted form of 1235 followed by " XY"; any text after a second space is
        // dropped.
        String bat = details.getBalance().split(" ")[0];
        String bt = details.getBalance().split(" ")[1];
        viewHolder.amount.setText(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(bat))) + " " + bt);

    }

    @Override
    public int getItemCount() {
        return cashAndBankList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView bank_name, amount;

        public ViewHolder(View view) {
            super(view);
            bank_name = view.findViewById(R.id.bank_name);
            amount = view.findViewById(R.id.amount);
        }
    }
}
