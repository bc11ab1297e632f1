/*
 * Backs a filterable drop-down of AutoList entries, each row showing its group reference. The full
 * list passed in is kept in details, while suggestions holds the rows currently shown. The
 * constructor starts suggestions as a copy of every entry, and the filter later replaces its
 * contents. Tapping a row passes its entry to one of several activity callbacks, picked by the
 * runtime type of the context the adapter was built with, so the matching setter must have been
 * called before rows are tapped.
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
import com.mibetec.chitcaresas.director.GroupWiseBidPaybleActivity;
import com.mibetec.chitcaresas.director.GroupWiseVacantChitsActivity;
import com.mibetec.chitcaresas.director.PersonEnquiryActivity;
import com.mibetec.chitcaresas.models.AutoList;

import java.util.ArrayList;
import java.util.List;

public class AutoListAdapter extends BaseAdapter implements Filterable {

    Context mContext;
    LayoutInflater inflator;
    /**
     * Full, unfiltered source list. The filter always searches this and never suggestions, so
     * narrowing a search and then widening it again still finds every entry.
     */
    List<AutoList> details;
    String type;
    PersonEnquiryActivity callback;
    private AutoList item;
    private Filter filter = new CustomFilter();
    /**
     * Entries currently shown; getCount, getItem and getView all index into this list.
     */
    private List<AutoList> suggestions;
    private ReceiptEntryActivity callbacks;
    private GroupWiseVacantChitsActivity callbackgroupwise;
    private OutstandingEnquiryActivity callbacksOutstanding;
    private GroupWiseBidPaybleActivity callbacksGroupWiseBid;

    public AutoListAdapter(Context mContext, List<AutoList> details) {
        this.mContext = mContext;
        this.details = details;
        suggestions = new ArrayList<>();
        suggestions.addAll(this.details);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the group reference string rather than the AutoList entry itself.
        return suggestions.get(position).getGroupRef();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Viewholder viewholder;
        inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // item is a shared field that is overwritten for each row, so the click listener reads the
        // entry from the view's tag instead, which keeps each row tied to its own entry.
        item = suggestions.get(position);
        if (view == null) {
            viewholder = new Viewholder();
            // A recycled view is reused through the Viewholder stored in its tag; only a fresh
            // view is inflated and has its TextView looked up.
            view = inflator.inflate(R.layout.trailer_view, null);
            viewholder.trailer_txt = (TextView) view.findViewById(R.id.trailer_txt);
            view.setTag(viewholder);
        } else {
            viewholder = (Viewholder) view.getTag();
        }

        viewholder.trailer_txt.setText(item.getGroupRef());
        viewholder.trailer_txt.setTag(item);
        viewholder.trailer_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of checks matters only if the context matches more than one type. Any
                // context that is none of the first four falls through to the group-wise bid
                // callback.
                if (mContext instanceof OutstandingEnquiryActivity) {
                    callbacksOutstanding.selectedAgrementId((AutoList) v.getTag());
                } else if (mContext instanceof ReceiptEntryActivity) {
                    callbacks.selectedAgrementId((AutoList) v.getTag());
                } else if (mContext instanceof GroupWiseVacantChitsActivity) {
                    callbackgroupwise.selectgroupwise((AutoList) v.getTag());
                } else if (mContext instanceof PersonEnquiryActivity) {
                    callback.selectpersonname((AutoList) v.getTag());
                } else {
                    callbacksGroupWiseBid.selectGroupwiseBid((AutoList) v.getTag());
                }

            }
        });
        return view;
    }

    public Filter getFilter() {
        return filter;
    }

    /**
     * The setCallBackOutstanding overloads differ only in parameter type, so the compiler picks
     * which field is set from the static type of the argument.
     */
    public void setCallBackOutstanding(PersonEnquiryActivity callback) {
        this.callback = callback;
    }

    public void setCallBackOutstanding(GroupWiseVacantChitsActivity callbackgroupwise) {
        this.callbackgroupwise = callbackgroupwise;
    }

    public void setCallBack(ReceiptEntryActivity callbacks) {
        this.callbacks = callbacks;
    }

    public void setCallBackOutstanding(OutstandingEnquiryActivity callbacksOutstanding) {
        this.callbacksOutstanding = callbacksOutstanding;
    }

    public void setCallBackOutstanding(GroupWiseBidPaybleActivity callbacksGroupWiseBid) {
        this.callbacksGroupWiseBid = callbacksGroupWiseBid;
    }

    class Viewholder {
        LinearLayout cardView;
        TextView trailer_txt;
    }

    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a worker thread, so the matches go into a new list; publishResults puts
            // them into the list that getCount and getView read. A null constraint gives no
            // matches. Matching is a case-insensitive substring test, so an empty constraint
            // matches every entry.
            List<AutoList> matches = new ArrayList<>();

            if (details != null && constraint != null) {

                for (int i = 0; i < details.size(); i++) {
                    if (details.get(i).getGroupRef().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        matches.add(details.get(i));
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            suggestions.clear();
            // When nothing matches, suggestions is left empty and observers are told the data is
            // invalid instead of changed.
            if (results.count > 0) {
                suggestions.addAll((List<AutoList>) results.values);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }


    }
}
