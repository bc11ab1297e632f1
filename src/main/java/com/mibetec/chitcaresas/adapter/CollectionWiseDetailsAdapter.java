/*
 * Shows outstanding dues per subscriber in a RecyclerView. Each common_item_row shows the group
 * reference, pending installments, rounded due, penalty, other charges and net due, with the
 * subscriber's name and mobile number. Taps on the pending installments, the dial area and the
 * three message icons all pass the row's CollectionAgentWise to the OutstandingEnquiryActivity set
 * through setCallBack or setCallBack2, which must be set before any row is tapped. The message
 * icons first write a code into the shared static Utilities.whatsapp, then call sendMessage with
 * the same row.
 */
package com.mibetec.chitcaresas.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.collection_agent.OutstandingEnquiryActivity;
import com.mibetec.chitcaresas.models.CollectionAgentWise;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CollectionWiseDetailsAdapter extends RecyclerView.Adapter<CollectionWiseDetailsAdapter.MyViewHolder> {
    Context context;
    List<CollectionAgentWise> collection_detail_list;
    /**
     * Receives every click from the rows; both setters store into this one field.
     */
    OutstandingEnquiryActivity outstandingEnquiryActivity;

    public CollectionWiseDetailsAdapter(Context context, List<CollectionAgentWise> collection_detail_list) {
        this.context = context;
        this.collection_detail_list = collection_detail_list;
    }

    @NonNull
    @NotNull
    @Override
    public CollectionWiseDetailsAdapter.MyViewHolder onCreateViewHolder(@NonNull @org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_row, parent, false);
        return new CollectionWiseDetailsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull CollectionWiseDetailsAdapter.MyViewHolder holder, int position) {
        final CollectionAgentWise collectionAgentWise = collection_detail_list.get(position);
        holder.grPref.setText(collectionAgentWise.getGroupRef());
        // Each amount is rounded half up to a whole number before formatting, so 120.5 shows as
        // the formatted form of 121.
        holder.due.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(collectionAgentWise.getDue()))));
        holder.penalty.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(collectionAgentWise.getPenalty()))));
        holder.others.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(collectionAgentWise.getOthers()))));
        holder.netDue.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(collectionAgentWise.getNetDue()))));
        holder.name.setText(collectionAgentWise.getSubscriberName());
        String mob_no = collectionAgentWise.getMobileNo();
        SpannableString spanMobil = new SpannableString(mob_no);
        // The mobile number is underlined across its full length, so it must be non-null, since
        // its length sets the span's end.
        spanMobil.setSpan(new UnderlineSpan(), 0, mob_no.length(), 0);
        holder.moblie.setText(spanMobil);
        // The SMS row shows only when the stored SMSStatusView preference is exactly "1". An unset
        // preference reads as empty and hides it, and the preference is read again on every bind.
        if (Utilities.getPref(context, "SMSStatusView", "").equals("1")) {
            holder.smsServices.setVisibility(View.VISIBLE);
        } else {
            holder.smsServices.setVisibility(View.GONE);
        }

        String pendingInst = collectionAgentWise.getPendingInst();

        SpannableString spannablependingInt = new SpannableString(pendingInst);

        spannablependingInt.setSpan(new UnderlineSpan(), 0, pendingInst.length(), 0);

        holder.pendingInt.setText(spannablependingInt);
        // Each clickable view carries the row's model in its tag, and every listener reads it back
        // from the tag, so a recycled holder always acts on the entry it was last bound to.
        holder.pendingInt.setTag(collectionAgentWise);
        holder.pendingInt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outstandingEnquiryActivity.collecctionItem((CollectionAgentWise) view.getTag());
            }
        });
        holder.dial_lyt.setTag(collectionAgentWise);
        holder.dial_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outstandingEnquiryActivity.mobileDialItem((CollectionAgentWise) view.getTag());
            }
        });
        holder.whatsAppClk.setTag(collectionAgentWise);
        holder.whatsAppClk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three message icons differ only in the code written to Utilities.whatsapp: 1
                // here, 0 for the text icon and 2 for the view icon. Because the field is static,
                // the value is set immediately before sendMessage so the call runs with this tap's
                // code.
                Utilities.whatsapp = 1;
                outstandingEnquiryActivity.sendMessage((CollectionAgentWise) view.getTag());
            }
        });
        holder.txtMessage.setTag(collectionAgentWise);
        holder.txtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.whatsapp = 0;
                outstandingEnquiryActivity.sendMessage((CollectionAgentWise) view.getTag());
            }
        });

        holder.viewSms.setTag(collectionAgentWise);
        holder.viewSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.whatsapp = 2;
                outstandingEnquiryActivity.sendMessage((CollectionAgentWise) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return collection_detail_list.size();
    }

    /**
     * setCallBack and setCallBack2 do the same thing; either one stores the activity that handles
     * every click.
     */
    public void setCallBack(OutstandingEnquiryActivity outstandingEnquiryActivity) {
        this.outstandingEnquiryActivity = outstandingEnquiryActivity;
    }

    public void setCallBack2(OutstandingEnquiryActivity outstandingEnquiryActivity) {
        this.outstandingEnquiryActivity = outstandingEnquiryActivity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView grPref, pendingInt, due, penalty, others, netDue, name, moblie;
        LinearLayout dial_lyt, smsServices;
        ImageView whatsAppClk, viewSms, txtMessage;

        public MyViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            grPref = (TextView) itemView.findViewById(R.id.common_grpRef_Tv);
            pendingInt = (TextView) itemView.findViewById(R.id.common_pendInst_Tv);
            due = (TextView) itemView.findViewById(R.id.common_due_Tv);
            penalty = (TextView) itemView.findViewById(R.id.common_penality_Tv);
            others = (TextView) itemView.findViewById(R.id.common_others_Tv);
            netDue = (TextView) itemView.findViewById(R.id.common_total_Tv);
            name = (TextView) itemView.findViewById(R.id.name_tv);
            moblie = (TextView) itemView.findViewById(R.id.mobile_tv);

            dial_lyt = (LinearLayout) itemView.findViewById(R.id.dial_lyt);
            whatsAppClk = (ImageView) itemView.findViewById(R.id.whatsAppClk);
            viewSms = (ImageView) itemView.findViewById(R.id.viewMessage);
            txtMessage = (ImageView) itemView.findViewById(R.id.txtMessage);
            smsServices = (LinearLayout) itemView.findViewById(R.id.smsServices);

        }
    }

}
