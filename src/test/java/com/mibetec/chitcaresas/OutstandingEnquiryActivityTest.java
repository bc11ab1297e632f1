/*
 * Exercises the outstanding enquiry screen reached from the main menu: listing by group ref,
 * group, person and all, the pending instalment popup, the dial, SMS and WhatsApp actions, failure
 * toasts, and two races around suggestion filtering and type switching. screen() opens the screen
 * and waits until group ref suggestions exist. pick() types text and taps the single suggestion
 * left, and rows() binds every adapter position so that off-screen rows are read too. Responses
 * come from the base class's server, whose outbox records sent SMS and which can be stopped or
 * intercepted to provoke failures. Loading is asynchronous, so every check that depends on a
 * response goes through waitFor.
 */
package com.mibetec.chitcaresas;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.common.util.concurrent.Uninterruptibles;
import com.mibetec.chitcaresas.collection_agent.OutstandingEnquiryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import okio.Buffer;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OutstandingEnquiryActivityTest extends ScreenTestBase {

    /**
     * The same text must come out of the send, preview and WhatsApp paths, so all three are
     * checked against this one string.
     */
    private static final String A17_SMS = "Dear Ezhil Arasan, your chit A1/7 has 5 pending instalment(s): due Rs.40500, penalty Rs.2000,"
            + " total Rs.42500. Kindly pay. Demo Chits Pvt Ltd";

    /** Opens the screen from the main menu as Ravi, once the group refs have loaded. */
    private static OutstandingEnquiryActivity screen() {
        loggedInAs("Collection", "2");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.outstanding_enquiry_director_menu).performClick();
        OutstandingEnquiryActivity a = Robolectric.buildActivity(OutstandingEnquiryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> suggestions(a, R.id.outStanding_autoCompl).size() > 0);
        return a;
    }

    /**
     * Each suggestion is read by inflating its view and taking the trailer_txt text, so the list
     * shows what the adapter displays. A null adapter gives an empty list, which lets waitFor poll
     * before the adapter is attached.
     */
    private static List<String> suggestions(OutstandingEnquiryActivity a, int box) {
        ListAdapter ad = ((AutoCompleteTextView) a.findViewById(box)).getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            l.add(((TextView) ad.getView(i, null, new FrameLayout(a)).findViewById(R.id.trailer_txt)).getText().toString());
        }
        return l;
    }

    /** Types into the box and taps the one suggestion left. */
    private static void pick(OutstandingEnquiryActivity a, int box, String text) {
        AutoCompleteTextView view = a.findViewById(box);
        view.setText(text);
        // pick needs text that narrows the list to exactly one suggestion, so that tapping
        // position 0 is unambiguous.
        waitFor(() -> suggestions(a, box).size() == 1);
        // The click goes to trailer_txt on a freshly built view, because the pick listener sits on
        // that inner view and not on the row.
        view.getAdapter().getView(0, null, new FrameLayout(a)).findViewById(R.id.trailer_txt).performClick();
    }

    private static void choose(OutstandingEnquiryActivity a, String type) {
        a.findViewById(R.id.selctdate_type).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item index is the type's position in this list, so the list must follow the dialog's
        // item order; for example, "Person Wise" is item 2.
        chooser.getListView().performItemClick(null, Arrays.asList("Group Ref", "Group Wise", "Person Wise", "All").indexOf(type), 0);
        // The chooser must write the chosen type back as the label of the selector.
        assertEquals(type, text(a.getWindow().getDecorView(), R.id.selctdate_type));
    }

    /** Every row of the outstanding list, bound as the list binds them. */
    @SuppressWarnings("unchecked")
    private static List<View> rows(OutstandingEnquiryActivity a) {
        RecyclerView list = a.findViewById(R.id.outstanding_Tbllyt);
        // Waits until the list is both visible and has an adapter, so rows are never read from a
        // previous or partial load.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < ad.getItemCount(); i++) {
            // Creating and binding a holder for every position skips layout, so rows beyond the
            // visible area are still checked.
            RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            rows.add(h.itemView);
        }
        return rows;
    }

    private static List<String> refs(List<View> rows) {
        List<String> l = new ArrayList<>();
        for (View r : rows) l.add(text(r, R.id.common_grpRef_Tv));
        return l;
    }

    /** Installs WhatsApp with an activity for its https view intent. */
    static void installWhatsApp() {
        // Registers an activity under com.whatsapp with a filter for https VIEW intents, so that
        // intent resolution finds a handler. The method is package-visible so that other tests can
        // call it.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.addActivityIfNotPresent(whatsApp);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        pm.addIntentFilterForActivity(whatsApp, view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View a17(OutstandingEnquiryActivity a) {
        // a17 fails unless picking A1/7 yields exactly one row.
        pick(a, R.id.outStanding_autoCompl, "A1/7");
        List<View> rows = rows(a);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void groupRefGroupWisePersonWiseAndAllListTheOutstanding() {
        OutstandingEnquiryActivity a = screen();
        // In Group Ref mode the suggestions are the full chit refs, in the order the server
        // returns them.
        assertEquals(Arrays.asList("A1/1", "A1/2", "A1/7", "B2/1", "C3/5", "D4/1"), suggestions(a, R.id.outStanding_autoCompl));
        View row = a17(a);
        // Amounts are comma-grouped, and the total of 42,500 is due 40,500 plus penalty 2,000 plus
        // others 0.
        assertEquals(Arrays.asList("A1/7", "5", "40,500", "2,000", "0", "42,500", "Ezhil Arasan", "9876500005"), Arrays.asList(
                text(row, R.id.common_grpRef_Tv), text(row, R.id.common_pendInst_Tv), text(row, R.id.common_due_Tv), text(row, R.id.common_penality_Tv),
                text(row, R.id.common_others_Tv), text(row, R.id.common_total_Tv), text(row, R.id.name_tv), text(row, R.id.mobile_tv)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.smsServices).getVisibility());
        a.findViewById(R.id.cancel).performClick();
        // Cancel hides the outstanding list again.
        assertEquals(View.GONE, a.findViewById(R.id.outstanding_Tbllyt).getVisibility());

        choose(a, "Group Wise");
        // Group Wise relabels the title, and the suggestions switch to group names.
        assertEquals("Group Name     :", text(a.getWindow().getDecorView(), R.id.group_ref_title_text));
        waitFor(() -> suggestions(a, R.id.outStanding_autoCompl).equals(Arrays.asList("A1", "B2", "C3", "D4")));
        pick(a, R.id.outStanding_autoCompl, "B2");
        // Picking group B2 lists its two refs.
        assertEquals(Arrays.asList("B2/1", "B2/6"), refs(rows(a)));

        choose(a, "Person Wise");
        assertEquals(View.VISIBLE, a.findViewById(R.id.personLinearLayout).getVisibility());
        // Person Wise shows the person box, and its suggestions are subscriber names.
        waitFor(() -> suggestions(a, R.id.outStanding_personAutoCompl).equals(Arrays.asList("Arun Kumar", "Bhavani Shankar", "Dinesh Babu",
                "Ezhil Arasan", "Farida Begum", "Ganesh Raj", "Hema Latha")));
        pick(a, R.id.outStanding_personAutoCompl, "Arun");
        assertEquals(Arrays.asList("A1/1", "B2/1"), refs(rows(a)));

        choose(a, "All");
        // All needs no pick: choosing it hides the group box and loads the full list directly.
        assertEquals(View.GONE, a.findViewById(R.id.groupLinearLayout).getVisibility());
        assertEquals(Arrays.asList("A1/1", "A1/2", "A1/7", "B2/1", "B2/6", "C3/2", "C3/5", "D4/1"), refs(rows(a)));
    }

    @Test
    public void pendingInstalmentsOpenTheInstalmentPopupWithItsTotals() {
        OutstandingEnquiryActivity a = screen();
        a17(a).findViewById(R.id.common_pendInst_Tv).performClick();
        // Waits for the popup that holds the instalment list, since it only appears after the
        // response arrives.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyc_popup) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        View p = popup.getWindow().getDecorView();
        // The previous due is shown raw as 30500 while the other figures are comma-grouped. The
        // total of 42,500 is the net due of 40,500 plus a penalty of 2,000.
        assertEquals(Arrays.asList("40,500", "Previous Due :", "30500", "40,500", "2,000", "42,500"), Arrays.asList(text(p, R.id.tv_due),
                text(p, R.id.prevous_due_title), text(p, R.id.tv_privious_due), text(p, R.id.tv_net_due), text(p, R.id.tv_Penalty_due), text(p, R.id.tv_total_due)));
        RecyclerView list = popup.findViewById(R.id.recyc_popup);
        // Five items, matching the five pending instalments shown in the A1/7 row.
        assertEquals(5, list.getAdapter().getItemCount());
        // Child views only exist after layout, so the test waits before calling getChildAt(0).
        waitFor(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        // The first pending month is four months before the current one, in English "MMM yyyy"
        // form, so the check follows the current date.
        String month = YearMonth.now().minusMonths(4).format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH));
        assertEquals(Arrays.asList("2", month, "7,000"), Arrays.asList(text(first, R.id.tv_inst), text(first, R.id.tv_month), text(first, R.id.tv_due)));
        popup.findViewById(R.id.img_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void theNumberOpensTheDialerAndTheSmsIconsSendPreviewOrOpenWhatsApp() throws Exception {
        OutstandingEnquiryActivity a = screen();
        View row = a17(a);
        row.findViewById(R.id.dial_lyt).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI only opens the dialer with the number and does not place the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500005", dial.getDataString());

        row.findViewById(R.id.txtMessage).performClick();
        waitFor(() -> "Successfully Sent".equals(ShadowToast.getTextOfLatestToast()));
        // The SMS icon sends through the server, and the outbox must hold exactly this one
        // message.
        assertEquals(1, server.outbox().size());
        assertEquals("9876500005", server.outbox().get(0).mobileNo);
        assertEquals(A17_SMS, server.outbox().get(0).message);

        row.findViewById(R.id.viewMessage).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.viewSMS) != null);
        assertEquals(A17_SMS, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.viewSMS));
        // The preview shows the text without sending, so the outbox stays at one.
        assertEquals(1, server.outbox().size());

        // Makes Robolectric reject intents that no installed activity can handle, so the first
        // WhatsApp tap, made before installing it, ends in the install toast.
        shadowOf((Application) app()).checkActivities(true);
        row.findViewById(R.id.whatsAppClk).performClick();
        waitFor(() -> "Please Install WhatsApp".equals(ShadowToast.getTextOfLatestToast()));
        installWhatsApp();
        row.findViewById(R.id.whatsAppClk).performClick();
        // The chat intent is started asynchronously, so the test waits until one is queued.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        // The phone goes in raw with "+91 " and its space, while the message is URL-encoded as
        // UTF-8; the whole data string must match exactly.
        assertEquals("https://api.whatsapp.com/send?phone=+91 9876500005&text=" + URLEncoder.encode(A17_SMS, "UTF-8"), chat.getDataString());
    }

    @Test
    public void failedCallsShowTheirToastsAndNoList() {
        OutstandingEnquiryActivity a = screen();
        View row = a17(a);
        // After the stored company code is changed, the server answers the instalment call with a
        // failure, which shows "Fail...".
        Utilities.savePref(app(), "CompanyCode", "nope");
        row.findViewById(R.id.common_pendInst_Tv).performClick();
        waitFor(() -> "Fail...".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, the same tap fails at the transport and shows the network
        // failure toast instead.
        server.stop();
        row.findViewById(R.id.common_pendInst_Tv).performClick();
        waitFor(() -> "NetWork Failure.......".equals(ShadowToast.getTextOfLatestToast()));
        choose(a, "All");
        // A failed list load shows a toast naming the server host, and the list stays hidden.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertEquals(View.GONE, a.findViewById(R.id.outstanding_Tbllyt).getVisibility());
    }

    @Test
    public void typedNamesChangeTheShownSuggestionsOnlyWhenTheyArePublished() throws Exception {
        OutstandingEnquiryActivity a = screen();
        choose(a, "Person Wise");
        AutoCompleteTextView box = a.findViewById(R.id.outStanding_personAutoCompl);
        // Waits until all seven person names are loaded before filtering.
        waitFor(() -> box.getAdapter() != null && box.getAdapter().getCount() == 7);
        // A device runs this step on the filter's worker thread (Robolectric runs the whole filter at once).
        Method work = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        work.setAccessible(true);
        // Runs only the background half of filtering. The adapter must still report seven, so
        // results may reach the adapter only when they are published.
        work.invoke(((Filterable) box.getAdapter()).getFilter(), "Arun");
        assertEquals(7, box.getAdapter().getCount());
        box.setText("Arun");
        // setText runs the whole filter, including publishing, so only one name is left.
        assertEquals(1, box.getAdapter().getCount());
    }

    @Test
    public void aTypeLeftWhileItsListLoadsLeavesTheNextTypeAlone() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // The interceptor holds any request whose JSON body has "Type":2 until it is released,
        // waiting at most five seconds so the test cannot hang.
        interceptRequests(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            if (body.readUtf8().contains("\"Type\":2")) Uninterruptibles.awaitUninterruptibly(release, 5, TimeUnit.SECONDS);
            return chain.proceed(chain.request());
        });
        OutstandingEnquiryActivity a = screen();
        // Person Wise starts the held load; its dialog is then cancelled and Group Ref is chosen
        // while that response is still pending.
        choose(a, "Person Wise");
        ShadowDialog.getLatestDialog().cancel();
        choose(a, "Group Ref");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Releases the stale response, and idleAwhile lets it arrive. Picking B2/1 must still list
        // only that ref, which shows that the late reply did not replace the Group Ref state.
        release.countDown();
        idleAwhile();
        pick(a, R.id.outStanding_autoCompl, "B2/1");
        assertEquals(Collections.singletonList("B2/1"), refs(rows(a)));
    }
}
