/*
 * Robolectric tests of the collection-till-now screen, run against the server field inherited from
 * the base class. Each test opens the screen from the main menu, waits until the detail table
 * shows receipt rows, and compares the rows as joined text. The tests cover filtering by the
 * status spinner, the summary mode, picking another date, the message icons on each receipt, and a
 * stale response that arrives after the status has changed. Stopping the server inside a test
 * checks the error path, whose toast names the server host.
 */
package com.mibetec.chitcaresas;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.common.util.concurrent.Uninterruptibles;
import com.mibetec.chitcaresas.collection_agent.CollectionTillnowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectionTillnowActivityTest extends ScreenTestBase {

    /** Opens the screen from the main menu as Ravi, once today's receipts have loaded. */
    private static CollectionTillnowActivity screen() {
        loggedInAs("Collection", "2");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.collectiontillnow_director_menu).performClick();
        // The screen is built from the intent that MainActivity started, so it receives the same
        // extras as it would in the app.
        CollectionTillnowActivity a = Robolectric.buildActivity(CollectionTillnowActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Today's list loads asynchronously; waiting here means every test starts with the rows
        // already shown.
        waitFor(() -> detail(a).size() > 0);
        return a;
    }

    /** The detail rows shown, as "mode|TR|ref|amount|penalty|others|total". */
    private static List<String> detail(CollectionTillnowActivity a) {
        TableLayout t = a.findViewById(R.id.collList_Detail_tbl);
        List<String> rows = new ArrayList<>();
        // Starts at child 1, skipping the first child. A hidden table yields an empty list, so any
        // wait on this list also waits for the table to show.
        for (int i = 1; t.getVisibility() == View.VISIBLE && i < t.getChildCount(); i++) {
            View r = t.getChildAt(i);
            rows.add(String.join("|", text(r, R.id.Collec_mode_Tv), text(r, R.id.Collec_trNo_Tv), text(r, R.id.Collec_GrpRef_Tv),
                    text(r, R.id.Collec_SubAmt_Tv), text(r, R.id.Collec_Penalty_Tv), text(r, R.id.Collec_Others_Tv), text(r, R.id.Collec_Total_Tv)));
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void select(CollectionTillnowActivity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position, false);
    }

    private static void pickDate(CollectionTillnowActivity a, LocalDate date) {
        a.findViewById(R.id.collecTill_ChangeDate_imgvew).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero and LocalDate months from one, hence the minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button posted to the main thread before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The label uses this pattern; for example, 1 January 2020 shows as "01 Jan 2020".
        assertEquals(date.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)), ((TextView) a.findViewById(R.id.coll_date_edttxt)).getText().toString());
    }

    private static View row(CollectionTillnowActivity a, int i) {
        return ((TableLayout) a.findViewById(R.id.collList_Detail_tbl)).getChildAt(i);
    }

    @Test
    public void todaysReceiptsInDetailAndSummaryFilteredByAllMonthlyAndDaily() {
        CollectionTillnowActivity a = screen();
        List<String> a12 = Collections.singletonList(" Cheque|1011| A1/2|10,000|0|0|10,000");
        String b26 = " Cash|1037| B2/6|3,000|0|0|3,000", c35 = " Cash|1058| C3/5|5,000|0|0|5,000";
        // Today there are three receipts: one cheque and two cash.
        assertEquals(Arrays.asList(a12.get(0), b26, c35), detail(a));
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.SmsServices).getVisibility());

        select(a, R.id.coll_status_spr, 1);
        // Status 1 keeps A1/2 and C3/5; status 2 keeps only B2/6.
        waitFor(() -> detail(a).equals(Arrays.asList(a12.get(0), c35)));
        select(a, R.id.coll_status_spr, 2);
        waitFor(() -> detail(a).equals(Collections.singletonList(b26)));

        // Setting the mode to 1 shows the summary table, hides the detail table and resets the
        // status to 0.
        select(a, R.id.coll_mode_spr, 1);
        TableLayout summary = a.findViewById(R.id.collList_Summary_tbl);
        waitFor(() -> summary.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.collList_Detail_tbl).getVisibility());
        assertEquals(0, ((Spinner) a.findViewById(R.id.coll_status_spr)).getSelectedItemPosition());
        // Cash 8,000 is 3,000 + 5,000; cheque is 10,000; the total is 18,000.
        assertEquals(Arrays.asList("8,000", "10,000", "0", "18,000"), Arrays.asList(text(summary, R.id.CashAmt), text(summary, R.id.ChqDDAmt),
                text(summary, R.id.RTGSNEFTAmt), text(summary, R.id.TotalAut)));
        select(a, R.id.coll_status_spr, 1);
        // With status 1, B2/6 drops out, so cash 5,000 plus cheque 10,000 gives 15,000.
        waitFor(() -> summary.getVisibility() == View.VISIBLE && text(summary, R.id.TotalAut).equals("15,000"));
        assertEquals("5,000", text(summary, R.id.CashAmt));
    }

    @Test
    public void thePickedDateListsThatDaysReceiptsOrSaysThereIsNone() {
        CollectionTillnowActivity a = screen();
        pickDate(a, LocalDate.now().minusDays(1));
        waitFor(() -> detail(a).equals(Collections.singletonList(" Cash|1048| C3/2|1,000|0|0|1,000")));
        // A date with no receipts gives the "There is no data" toast and hides both tables.
        pickDate(a, LocalDate.of(2020, 1, 1));
        waitFor(() -> "There is no data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.collList_Detail_tbl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.collList_Summary_tbl).getVisibility());
        // With the server stopped the request fails, the toast names the host, and the detail
        // table stays hidden.
        server.stop();
        pickDate(a, LocalDate.now());
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertEquals(View.GONE, a.findViewById(R.id.collList_Detail_tbl).getVisibility());
    }

    @Test
    public void eachReceiptsSmsIconsSendPreviewOrOpenWhatsApp() throws Exception {
        CollectionTillnowActivity a = screen();
        View a12 = row(a, 1);
        a12.findViewById(R.id.txtMessage).performClick();
        // Sending goes through the server, whose outbox records one message to the receipt's
        // mobile number.
        waitFor(() -> "Successfully Sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.outbox().size());
        String sms = server.outbox().get(0).message;
        assertEquals("9876500002", server.outbox().get(0).mobileNo);
        assertTrue(sms, sms.startsWith("Dear Bhavani Shankar, received Rs.10000 for A1/2 on ") && sms.contains("vide receipt no 11 (TR 1011)"));

        // The preview shows the same text and sends nothing, so the outbox still holds just one
        // message.
        a12.findViewById(R.id.viewMessage).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.viewSMS) != null);
        assertEquals(sms, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.viewSMS));
        assertEquals(1, server.outbox().size());

        // Makes Robolectric refuse to start activities that no installed app resolves, so the
        // first chat click gets the install prompt toast.
        shadowOf((Application) app()).checkActivities(true);
        a12.findViewById(R.id.whatsAppClk).performClick();
        waitFor(() -> "Please Install WhatsApp".equals(ShadowToast.getTextOfLatestToast()));
        OutstandingEnquiryActivityTest.installWhatsApp();
        a12.findViewById(R.id.whatsAppClk).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The message is URL-encoded into the text parameter of the chat link.
        assertEquals("https://api.whatsapp.com/send?phone=+91 9876500002&text=" + URLEncoder.encode(sms, "UTF-8"), chat.getDataString());

        server.stop();
        a12.findViewById(R.id.txtMessage).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        // A failed send leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aStatusChangedWhileTheListLoadsShowsOnlyTheNewList() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean hold = new AtomicBoolean();
        // Holds at most one request: getAndSet clears the flag, so only the first request after
        // hold is set waits for release, for up to five seconds.
        interceptRequests(chain -> {
            if (hold.getAndSet(false)) Uninterruptibles.awaitUninterruptibly(release, 5, TimeUnit.SECONDS);
            return chain.proceed(chain.request());
        });
        CollectionTillnowActivity a = screen();
        hold.set(true);
        select(a, R.id.coll_status_spr, 1);
        // The flag clears when the status-1 request reaches the interceptor, so that request is in
        // flight from here on.
        waitFor(() -> !hold.get());
        // Cancels the dialog shown for the held request before the next status change.
        ShadowDialog.getLatestDialog().cancel();
        select(a, R.id.coll_status_spr, 2);
        List<String> daily = Collections.singletonList(" Cash|1037| B2/6|3,000|0|0|3,000");
        waitFor(() -> detail(a).equals(daily));
        // Lets the held status-1 response finish; afterwards the list must still show the status-2
        // rows.
        release.countDown();
        idleAwhile();
        assertEquals(daily, detail(a));
    }
}
