/*
 * Tests the two group-wise director screens, bid payables and vacant chits, by typing into their
 * suggestion box and tapping rows as a user would. On the bid payable screen the date type changes
 * what the box searches. Position 0 searches group references, 1 searches group names, and 2 lists
 * every payable with the group input hidden. Several tests change what the server answers, either
 * by restarting it on edited seed data or by rewriting or failing one endpoint. This covers the
 * empty, decimal, null and timeout cases.
 */
package com.mibetec.chitcaresas;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mibetec.chitcaresas.director.GroupWiseBidPaybleActivity;
import com.mibetec.chitcaresas.director.GroupWiseVacantChitsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GroupWiseTest extends DirectorTestBase {

    /**
     * Joins the five visible fields of a payable row with a bar, so one assertion covers the whole
     * row.
     */
    private static String payable(View row) {
        return String.join("|", text(row, R.id.group_ref_text), text(row, R.id.person_name), text(row, R.id.bid_payable_text),
                text(row, R.id.paid_text), text(row, R.id.balance));
    }

    @Test
    public void bidPayablesByGroupRefGroupAndAll() {
        GroupWiseBidPaybleActivity s = open(GroupWiseBidPaybleActivity.class);
        settle();
        AutoCompleteTextView box = s.findViewById(R.id.outStanding_autoCompl);
        RecyclerView list = s.findViewById(R.id.groupwise_bid_payble);

        // A1/1 is a single reference, so one row and the person's name are shown.
        pick(box, "A1", "A1/1");
        assertEquals("Arun Kumar", text(s, R.id.person_name));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("A1/1|Name  :  Arun Kumar|80,000|40,000|40,000", payable(row(list, 0)));
        assertEquals("Total: 40,000", text(s, R.id.total_text));

        // Position 1 switches the box to group names and hides the person and the total until a
        // group is picked.
        choose(s.findViewById(R.id.selctdate_type), 1);
        assertEquals("Group Name     :", text(s, R.id.group_ref_title_text));
        assertEquals(View.GONE, s.findViewById(R.id.personLinearLayout).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.total_text).getVisibility());
        pick(box, "C3", "C3");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("C3/9|Name  :  Ezhil Arasan|42,000|20,000|22,000", payable(row(list, 1)));
        assertEquals("Total: 22,000", text(s, R.id.total_text));

        // Position 2 hides the group input and loads all nine payables, totalling 377,000.
        choose(s.findViewById(R.id.selctdate_type), 2);
        assertEquals(View.GONE, s.findViewById(R.id.groupLinearLayout).getVisibility());
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("Total: 377,000", text(s, R.id.total_text));
    }

    @Test
    public void unprizedChitHasNoBidPayableAndCancelClears() {
        GroupWiseBidPaybleActivity s = open(GroupWiseBidPaybleActivity.class);
        settle();
        AutoCompleteTextView box = s.findViewById(R.id.outStanding_autoCompl);
        pick(box, "C3", "C3/5");
        // C3/5 has no bid payable, so a toast replaces the list and the total stays hidden.
        assertEquals("There is no data", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.findViewById(R.id.total_text).getVisibility());
        assertEquals(0, ((RecyclerView) s.findViewById(R.id.groupwise_bid_payble)).getAdapter().getItemCount());

        // Cancel clears the box and the person name, then hides itself.
        s.findViewById(R.id.cancel).performClick();
        assertEquals("", box.getText().toString());
        assertEquals("", text(s, R.id.person_name));
        assertEquals(View.GONE, s.findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void vacantChitsOfThePickedGroup() {
        GroupWiseVacantChitsActivity s = open(GroupWiseVacantChitsActivity.class);
        settle();
        AutoCompleteTextView box = s.findViewById(R.id.outStanding_autoCompl);
        pick(box, "A1", "A1");
        // Vacant numbers are joined by a comma and two spaces; trim drops the padding around the
        // list.
        assertEquals("3,  6,  8,  9,  10", text(s, R.id.vacant_chits_list_text).trim());
        assertEquals(View.VISIBLE, s.findViewById(R.id.cancel).getVisibility());
        pick(box, "C3", "C3");
        assertEquals("1,  4,  6,  7,  8,  10", text(s, R.id.vacant_chits_list_text).trim());
    }

    @Test
    public void fullGroupHasNoVacantChits() throws Exception {
        // Sets count of the first seed group to 2, so the A1 pick below finds no vacant chits.
        restartServerWith(d -> ((JsonObject) d.getAsJsonArray("groups").get(0)).addProperty("count", 2));
        GroupWiseVacantChitsActivity s = open(GroupWiseVacantChitsActivity.class);
        settle();
        pick(s.findViewById(R.id.outStanding_autoCompl), "A1", "A1");
        assertEquals("There are no chits", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void decimalOrMissingBalancesStillTotal() throws Exception {
        interceptRequests(chain -> {
            okhttp3.Response r = chain.proceed(chain.request());
            // Only BidPayableOutstanding answers are rewritten; all others pass through unchanged.
            if (!chain.request().url().encodedPath().endsWith("BidPayableOutstanding")) return r;
            // The body can be read only once, so the edited JSON is put into a new body with the
            // same content type.
            JsonArray a = JsonParser.parseString(r.body().string()).getAsJsonArray();
            // The first row gets a decimal string balance, and the second gets a JSON null.
            a.get(0).getAsJsonObject().addProperty("Balance", "0.6");
            a.get(1).getAsJsonObject().add("Balance", JsonNull.INSTANCE);
            return r.newBuilder().body(ResponseBody.create(r.body().contentType(), a.toString())).build();
        });
        GroupWiseBidPaybleActivity s = open(GroupWiseBidPaybleActivity.class);
        settle();
        choose(s.findViewById(R.id.selctdate_type), 2);
        RecyclerView list = s.findViewById(R.id.groupwise_bid_payble);
        // The two edited rows' original balances total 25,000, since the unedited total is
        // 377,000. Those drop out and 0.6 counts as 1: 377,000 - 25,000 + 1 = 352,001.
        assertEquals("Total: 352,001", text(s, R.id.total_text));
        // The null balance shows as an empty string.
        assertEquals("1|", text(row(list, 0), R.id.balance) + "|" + text(row(list, 1), R.id.balance));
    }

    @Test
    public void vacantChitsTimeoutHidesTheLoader() throws Exception {
        interceptRequests(chain -> {
            // Only the vacant-chits call times out, so the group list still loads and the pick can
            // happen.
            if (chain.request().url().encodedPath().endsWith("GetVacantChits")) throw new SocketTimeoutException("timeout");
            return chain.proceed(chain.request());
        });
        GroupWiseVacantChitsActivity s = open(GroupWiseVacantChitsActivity.class);
        settle();
        pick(s.findViewById(R.id.outStanding_autoCompl), "A1", "A1");
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void filteringLeavesTheShownRowsUntilPublished() throws Exception {
        GroupWiseVacantChitsActivity s = open(GroupWiseVacantChitsActivity.class);
        settle();
        ListAdapter adapter = ((AutoCompleteTextView) s.findViewById(R.id.outStanding_autoCompl)).getAdapter();
        int all = adapter.getCount();
        // Android runs this half on its filter thread (Robolectric's filter() runs both halves at once).
        Method worker = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        worker.setAccessible(true);
        // Runs only the worker half, with a prefix that matches no row. Without publishResults,
        // the adapter must keep reporting every row.
        worker.invoke(((Filterable) adapter).getFilter(), "zzz");
        assertEquals(all, adapter.getCount());
    }
}
