/*
 * Lists a person's chit groups in a RecyclerView, one GetPersonAllGroups per row. Each row shows
 * the chit reference, running instalment, rounded and formatted chit value, paid-up-to value and
 * enrol position. Rows whose enrol position is "PS" hide the next-auction line and its divider;
 * other rows show them. A tap sends the row's model and position to the PersonEnquiryActivity
 * registered through setCallBack, which must be set before any tap.
 */
package com.mibetec.chitcaresas.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.director.PersonEnquiryActivity;
import com.mibetec.chitcaresas.models.GetPersonAllGroups;

import java.util.List;

public class PersonListAdapter  extends RecyclerView.Adapter<PersonListAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference and not copied, so the item count follows whatever the caller puts into
     * this list.
     */
    List<GetPersonAllGroups> myChitsList;
    PersonEnquiryActivity callBack;

    public PersonListAdapter(Context context, List<GetPersonAllGroups> myChitsList) {
        this.context = context;
        this.myChitsList = myChitsList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView myChits_Groupref_Txtve, myChits_NextAuctionDate_Txtvew, myChits_NOofInst_Txtvew, myChits_ChitValue_Txtvew, myChits_PaidUpTo_Txtvew, myChits_Status_Txtvew;
        LinearLayout layout;
        View  vieww;

        /**
         * Looks up every row view once per holder, so binding does not search the layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            myChits_Groupref_Txtve = itemView.findViewById(R.id.myChits_Groupref_Txtve);
            myChits_NextAuctionDate_Txtvew = itemView.findViewById(R.id.myChits_NextAuctionDate_Txtvew);
            myChits_NOofInst_Txtvew = itemView.findViewById(R.id.myChits_NOofInst_Txtvew);
            myChits_ChitValue_Txtvew = itemView.findViewById(R.id.myChits_ChitValue_Txtvew);
            myChits_PaidUpTo_Txtvew = itemView.findViewById(R.id.myChits_PaidUpTo_Txtvew);
            myChits_Status_Txtvew = itemView.findViewById(R.id.myChits_Status_Txtvew);
            layout = itemView.findViewById(R.id.layout);
            vieww = itemView.findViewById(R.id.view);
        }
    }

    @NonNull
    @Override
    public PersonListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the row layout's parameters, while
        // leaving the RecyclerView to attach the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.personlist, viewGroup, false);

        return new PersonListAdapter.ViewHolder(view);
    }

    public void setCallBack(PersonEnquiryActivity activity) {
        callBack = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull PersonListAdapter.ViewHolder viewHolder, int i) {
        GetPersonAllGroups chitModel = myChitsList.get(i);
        // The null check comes before equalsIgnoreCase, and the comparison ignores case, so "ps"
        // takes this branch too.
        if (chitModel.getEnrollPosition() != null && chitModel.getEnrollPosition().equalsIgnoreCase("PS")){
            viewHolder.myChits_NextAuctionDate_Txtvew.setVisibility(View.GONE);
            viewHolder.vieww.setVisibility(View.GONE);
            viewHolder.myChits_Groupref_Txtve.setText(chitModel.getChitReference());
            viewHolder.myChits_NOofInst_Txtvew.setText(chitModel.getRunningInst());
            // The chit value must parse as a number; otherwise onBindViewHolder throws
            // NumberFormatException. It is rounded before formatting, so "100000.6" is shown as
            // the formatted form of 100001.
            double cValue = Double.parseDouble(chitModel.getChitValue());
            viewHolder.myChits_ChitValue_Txtvew.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(cValue))));
            viewHolder.myChits_PaidUpTo_Txtvew.setText(chitModel.getPaidUpto());
            viewHolder.myChits_Status_Txtvew.setText(chitModel.getEnrollPosition());
        }else {
            viewHolder.myChits_Groupref_Txtve.setText(chitModel.getChitReference());
            viewHolder.myChits_NOofInst_Txtvew.setText(chitModel.getRunningInst());
            // A recycled holder may have had the next-auction line and the divider hidden by a
            // "PS" row, so both are shown again explicitly.
            viewHolder.myChits_NextAuctionDate_Txtvew.setVisibility(View.VISIBLE);
            viewHolder.vieww.setVisibility(View.VISIBLE);
            double cValue = Double.parseDouble(chitModel.getChitValue());
            viewHolder.myChits_ChitValue_Txtvew.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(cValue))));
            viewHolder.myChits_PaidUpTo_Txtvew.setText(chitModel.getPaidUpto());
            viewHolder.myChits_Status_Txtvew.setText(chitModel.getEnrollPosition());
            // Only non-"PS" rows get the next-auction text, with the "Next Auction Dt:" prefix.
            viewHolder.myChits_NextAuctionDate_Txtvew.setText("Next Auction Dt:"+chitModel.getNextAuctionDate());
        }
        // The model travels in the tag and the adapter position in the content description as a
        // string. For example, position 3 is stored as "3" and parsed back to 3 when the row is
        // clicked.
        viewHolder.layout.setTag(chitModel);
        viewHolder.layout.setContentDescription(String.valueOf(i));
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.selectitem((GetPersonAllGroups) v.getTag(), Integer.parseInt(v.getContentDescription().toString()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return myChitsList.size();
    }
}
