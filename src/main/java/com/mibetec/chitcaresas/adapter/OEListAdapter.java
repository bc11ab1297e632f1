/*
 * Shows a filterable list of AutoList entries, one subscriber name per row. It keeps two lists:
 * details, the full list given to the constructor, and suggestions, the subset currently shown.
 * CustomFilter builds matches from details off the UI thread, then swaps them into suggestions and
 * notifies the list. Tapping a row passes that row's AutoList to the hosting activity, chosen by
 * the runtime type of the context. The matching setCallBack overload must therefore be called
 * before the first tap.
 */
package com.mibetec.chitcaresas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.collection_agent.OutstandingEnquiryActivity;
import com.mibetec.chitcaresas.collection_agent.ReceiptEntryActivity;
import com.mibetec.chitcaresas.director.PersonEnquiryActivity;
import com.mibetec.chitcaresas.models.AutoList;

import java.util.ArrayList;
import java.util.List;

public class OEListAdapter extends BaseAdapter implements Filterable {
    LayoutInflater inflator;
    Context mContext;
    String type;
    private AutoList pholioObj;
    private OutstandingEnquiryActivity callbacksOutstanding;
    /**
     * The unfiltered source list, held by reference; the filter reads it on every pass and never
     * changes it.
     */
    List<AutoList> details;
    /**
     * What the list actually shows, starting as a copy of all of details; getCount, getItem and
     * getView all index into this list, not details.
     */
    private List<AutoList> suggestions;
    private ReceiptEntryActivity callbacks;
    PersonEnquiryActivity callback;
    /**
     * A single filter instance is returned by every getFilter call.
     */
    private Filter filter = new CustomFilter();
    public OEListAdapter(Context context, List<AutoList> details) {
        this.mContext = context;
        this.details = details;
        suggestions = new ArrayList<AutoList>();
        suggestions.addAll(this.details);
    }
    public int getCount() {
        return suggestions.size();
    }
    /**
     * Returns the group reference string of the shown item, not the AutoList itself.
     */
    public String getItem(int position) {
        return suggestions.get(position).getGroupRef();
    }
    /**
     * Every row reports id 0, so row ids cannot tell items apart.
     */
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Viewholder holder;
        inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This field is overwritten on every getView call, so the click handler reads the item
        // back from the view tag instead of from this field.
        pholioObj = suggestions.get(position);
        if (convertView == null) {
            holder = new Viewholder();
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            convertView = inflator.inflate(R.layout.trailer_view, null);
            holder.trailer_txt = (TextView) convertView.findViewById(R.id.trailer_txt);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        holder.trailer_txt.setText(pholioObj.getSubscriberName());
        // The tag carries this row's own item into the click listener, including when the row view
        // is recycled for another position.
        holder.trailer_txt.setTag(pholioObj);
        holder.trailer_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dispatch checks OutstandingEnquiryActivity first, then PersonEnquiryActivity;
                // any other context falls through to the ReceiptEntryActivity callback.
                if (mContext instanceof OutstandingEnquiryActivity) {
                    callbacksOutstanding.selectedId((AutoList) v.getTag());
                }else if(mContext instanceof PersonEnquiryActivity){
                    callback.selectpersonname((AutoList) v.getTag());
                }
                else {
                    callbacks.selectedAgrementId((AutoList) v.getTag());
                }
            }
        });
        return convertView;
    }
    public Filter getFilter() {
        return filter;
    }
    public void setCallBack(OutstandingEnquiryActivity activity) {
        callbacksOutstanding = activity;
    }
    public void setCallBack(PersonEnquiryActivity activity) {
        callback = activity;
    }
    public void setCallBack(ReceiptEntryActivity activity) {
        callbacks = activity;
    }

    /**
     * Same effect as setCallBack(OutstandingEnquiryActivity); both write callbacksOutstanding.
     */
    public void setCallBackOutstanding(OutstandingEnquiryActivity activity) {
        callbacksOutstanding = activity;
    }
    class Viewholder {
        TextView trailer_txt;
        LinearLayout cardView;
    }
    private class CustomFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a worker thread, so the matches go into a new list; the shown list is
                // replaced only in publishResults. A null constraint gives no matches. An empty
                // constraint matches every item, because every string contains "".
                List<AutoList> matches = new ArrayList<AutoList>();
                if (details != null && constraint != null) { // Check if the Original List and Constraint aren't null.
                    for (int i = 0; i < details.size(); i++) {
                        // Both sides are lowercased, so the constraint "ram" matches a subscriber
                        // named "SriRam K". A null subscriber name would throw here.
                        if (details.get(i).getSubscriberName().toLowerCase().contains(constraint.toString().toLowerCase())) { // Compare item in original list if it contains constraints.
                            matches.add(details.get(i)); // If TRUE add item to the matches.
                        }
                    }
                }
                FilterResults results = new FilterResults(); // Create new Filter Results and return this to publishResults;
                results.values = matches;
                results.count = matches.size();
                return results;
            }
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // Clears and refills suggestions in place, keeping the same list object. A result
                // count of 0 invalidates the list instead of just marking it changed.
                suggestions.clear();
                suggestions.addAll((List<AutoList>) results.values);
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
