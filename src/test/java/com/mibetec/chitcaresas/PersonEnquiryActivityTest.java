/*
 * Exercises person enquiry and the account copy screen, using DirectorTestBase's helpers choose,
 * pick, row, text, settle and latestDialog. find() opens the enquiry, selects a search type by
 * index (0 name, 1 mobile, 2 Aadhar, 3 PAN, as the label checks show) and picks a person after
 * typing a prefix. accountCopyScreen starts PersonListDetails directly with the PersonID,
 * ref_position and chitref extras. totals() joins the account copy header fields with '|' so that
 * one assertion covers them all in order. Each test calls settle after actions that load data,
 * before reading views.
 */
package com.mibetec.chitcaresas;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TableLayout;

import com.mibetec.chitcaresas.adapter.AutoListAdapter;
import com.mibetec.chitcaresas.adapter.PersonListAdapter;
import com.mibetec.chitcaresas.director.PersonEnquiryActivity;
import com.mibetec.chitcaresas.director.PersonListDetails;
import com.mibetec.chitcaresas.models.AutoList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonEnquiryActivityTest extends DirectorTestBase {

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private static PersonEnquiryActivity find(int type, String prefix, String person) {
        PersonEnquiryActivity s = open(PersonEnquiryActivity.class);
        choose(s.findViewById(R.id.selctdate_type), type);
        pick(s.findViewById(R.id.outStanding_personAutoCompl), prefix, person);
        return s;
    }

    private static PersonListDetails accountCopy(String personId, String chitRef) {
        return accountCopyScreen(personId, chitRef).get();
    }

    private static ActivityController<PersonListDetails> accountCopyScreen(String personId, String chitRef) {
        Intent i = new Intent(app(), PersonListDetails.class).putExtra("PersonID", personId).putExtra("ref_position", "0").putExtra("chitref", chitRef);
        ActivityController<PersonListDetails> c = Robolectric.buildActivity(PersonListDetails.class, i).setup();
        // Settles after setup so the account copy load has finished before any caller reads the
        // views.
        settle();
        return c;
    }

    private static String totals(PersonListDetails d) {
        // Order: the chit ref in the spinner, subscriber name, dividend, payable, paid, penalty,
        // the due label and the due amount.
        return String.join("|", text(d, R.id.accountCopy_spinner), text(d, R.id.accountsCoy_SubName_txtvwe), text(d, R.id.accountsCopy_paidDividendTxtVew),
                text(d, R.id.accountsCopy_subPayableTxtVew), text(d, R.id.accountsCopy_subPaidTxtVew), text(d, R.id.accountsCopy_PenaltyTxtVew),
                text(d, R.id.total_due), text(d, R.id.accountsCopy_TotalDueTxtVew));
    }

    @Test
    public void personByNameShowsChitsAddressAndAccountCopy() {
        PersonEnquiryActivity s = find(0, "arun", "Arun Kumar");
        assertEquals("Person Name", text(s, R.id.label_name));
        assertEquals("Total Chits Value : 600,000", text(s, R.id.total_text));
        RecyclerView chits = s.findViewById(R.id.myChits_Tbllyt);
        // The person has three chits, and their values add up to the 600,000 total.
        assertEquals(3, chits.getAdapter().getItemCount());
        View a1 = row(chits, 0), d4 = row(chits, 2);
        assertEquals("A1/1 100,000 PS", text(a1, R.id.myChits_Groupref_Txtve) + " " + text(a1, R.id.myChits_ChitValue_Txtvew) + " " + text(a1, R.id.myChits_Status_Txtvew));
        assertEquals("D4/2 300,000 NPS", text(d4, R.id.myChits_Groupref_Txtve) + " " + text(d4, R.id.myChits_ChitValue_Txtvew) + " " + text(d4, R.id.myChits_Status_Txtvew));
        // The next auction date is the 5th of next month, worked out from today in dd/MM/yyyy
        // form.
        assertEquals("Next Auction Dt:" + YearMonth.now().plusMonths(1).atDay(5).format(DMY), text(d4, R.id.myChits_NextAuctionDate_Txtvew));
        PersonListAdapter adapter = (PersonListAdapter) chits.getAdapter();
        // One holder is bound first to the PS row and then reused for the NPS row. It must still
        // show the next auction date, so binding has to set that view's visibility in both cases.
        PersonListAdapter.ViewHolder holder = adapter.onCreateViewHolder(chits, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 2); // the PS row's holder recycled for D4/2
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.myChits_NextAuctionDate_Txtvew).getVisibility());

        assertEquals(View.VISIBLE, s.findViewById(R.id.adress_btn_layout).getVisibility());
        s.findViewById(R.id.showadresss).performClick();
        Dialog popup = latestDialog();
        assertTrue(popup.isShowing());
        // The address popup is 90% of Utilities.screenWidth, truncated by the int cast.
        assertEquals((int) (Utilities.screenWidth * 0.90), popup.getWindow().getAttributes().width);
        assertEquals(Arrays.asList("Arun Kumar", "9876500001", "arun@example.com", "12 Gandhi Road, Coimbatore 641001"),
                Arrays.asList(text(popup.getWindow().getDecorView(), R.id.name_Tetvew), text(popup.getWindow().getDecorView(), R.id.phone_Tetvew),
                        text(popup.getWindow().getDecorView(), R.id.mailId_Txtvew), text(popup.getWindow().getDecorView(), R.id.address_Tetvew)));
        popup.findViewById(R.id.ok).performClick();
        assertFalse(popup.isShowing());
        settle();

        // Tapping a chit row starts the account copy screen for that chit.
        a1.findViewById(R.id.layout).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(PersonListDetails.class.getName(), next.getComponent().getClassName());
        PersonListDetails d = Robolectric.buildActivity(PersonListDetails.class, next).setup().get();
        settle();
        // The due of 10,000 is payable 50,500 minus paid 40,500 plus penalty 0, and the label
        // reads "Total Due" because the figure is positive.
        assertEquals("A1/1|Arun Kumar|9,500|50,500|40,500|0|Total Due|10,000", totals(d));
        TableLayout receipts = d.findViewById(R.id.accountsCopy_Tbllyt);
        assertEquals(View.VISIBLE, receipts.getVisibility());
        // Six children: the first receipt is read at index 1, so index 0 precedes the five
        // receipts.
        assertEquals(6, receipts.getChildCount());
        View first = receipts.getChildAt(1);
        // The first receipt is dated 150 days ago; the date, instalment and charge fields carry a
        // leading space.
        assertEquals(" " + LocalDate.now().minusDays(150).format(DMY) + "|10,000| 1| 0", String.join("|", text(first, R.id.accountsCopy_Date_txtvwe),
                text(first, R.id.accountsCopy_subAmt_txtvwe), text(first, R.id.accountsCopy_AdjInst_txtvwe), text(first, R.id.accountsCopy_Charges_txtvwe)));
    }

    @Test
    public void personByMobileAadharAndPan() {
        PersonEnquiryActivity s = find(1, "98765000", "9876500002");
        assertEquals("Person Mobile", text(s, R.id.label_name));
        assertEquals("Total Chits Value : 300,000", text(s, R.id.total_text));
        s = find(2, "2345", "234567890123");
        assertEquals("Person Aadhar Card", text(s, R.id.label_name));
        assertEquals("Total Chits Value : 150,000", text(s, R.id.total_text));
        s = find(3, "hij", "HIJPL8901H");
        assertEquals("Person Pan Card", text(s, R.id.label_name));
        assertEquals("Total Chits Value : 50,000", text(s, R.id.total_text));
        assertEquals(1, ((RecyclerView) s.findViewById(R.id.myChits_Tbllyt)).getAdapter().getItemCount());
    }

    @Test
    public void accountCopyWithoutReceiptsOrInCredit() {
        PersonListDetails d = accountCopy("1", "D4/2");
        // With no receipts, every figure is 0 and the receipts table is hidden.
        assertEquals("D4/2|Arun Kumar|0|0|0|0|Total Due|0", totals(d));
        assertEquals(View.GONE, d.findViewById(R.id.accountsCopy_Tbllyt).getVisibility());

        ActivityController<PersonListDetails> c = accountCopyScreen("6", "B2/3");
        // Paid 44,500 exceeds payable 42,500, so the label becomes "Less at Cr" and the due is
        // -2,000.
        assertEquals("B2/3|Farida Begum|7,500|42,500|44,500|0|Less at Cr|-2,000", totals(c.get()));
        // After the activity is rebuilt, the same figures and six table rows must come back,
        // without rows appended twice.
        c.recreate(); // e.g. a rotation
        settle();
        d = c.get();
        assertEquals("B2/3|Farida Begum|7,500|42,500|44,500|0|Less at Cr|-2,000", totals(d));
        assertEquals(6, ((TableLayout) d.findViewById(R.id.accountsCopy_Tbllyt)).getChildCount());
    }

    @Test
    public void groupRefDropdownPicksThePerson() {
        PersonEnquiryActivity s = open(PersonEnquiryActivity.class);
        // The adapter is built by hand with one entry, skipping the server suggestions. The screen
        // is set as its callback, so the click must reach the screen and load the person for enrol
        // id 1.
        AutoList arun = new AutoList();
        arun.setEnrolId("1");
        arun.setGroupRef("A1/1");
        arun.setSubscriberName("Arun Kumar");
        AutoListAdapter adapter = new AutoListAdapter(s, Collections.singletonList(arun));
        adapter.setCallBackOutstanding(s);
        adapter.getView(0, null, null).findViewById(R.id.trailer_txt).performClick();
        settle();
        assertEquals("Total Chits Value : 600,000", text(s, R.id.total_text));
    }

    @Test
    public void cancelClearsThePersonAndAFailedCallIsReported() {
        PersonEnquiryActivity s = find(0, "arun", "Arun Kumar");
        AutoCompleteTextView box = s.findViewById(R.id.outStanding_personAutoCompl);
        // Cancel empties the box, hides the total and the address button, and leaves the chit list
        // with no items.
        s.findViewById(R.id.cancel).performClick();
        settle();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, s.findViewById(R.id.total_text).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.adress_btn_layout).getVisibility());
        assertEquals(0, ((RecyclerView) s.findViewById(R.id.myChits_Tbllyt)).getAdapter().getItemCount());

        // With the server stopped and text in the box, cancel makes a call that fails.
        server.stop();
        box.setText("arun");
        // The toast record is reset first, so any toast found afterwards must come from this
        // failed call.
        ShadowToast.reset();
        s.findViewById(R.id.cancel).performClick();
        settle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The failed call must not leave a dialog showing.
        assertFalse(latestDialog().isShowing());
    }
}
