/*
 * Exercises the receipt entry screen end to end: it is opened from the main menu, lists enrolment
 * refs, shows the outstanding rows, validates and saves receipts, and hands the receipt lines to
 * one of three print screens. Helpers drive the widgets and wait for background loads, and they
 * read due amounts and account balances back through the same API client so each save can be
 * checked on the server side. Geocoder lookups are answered by GeocoderStandIn, whose static
 * answer is reset before each test and set by fix(). Tests that pay by cheque or RTGS go through
 * payBy() before save(), because the bank popup must be answered first.
 */
package com.mibetec.chitcaresas;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.amigos.AmigosPrintActivity;
import com.mibetec.chitcaresas.collection_agent.ReceiptEntryActivity;
import com.mibetec.chitcaresas.evolute.pride.AdvancedActPrint;
import com.mibetec.chitcaresas.models.CashAndBank;
import com.mibetec.chitcaresas.models.PrintList;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;
import com.mibetec.chitcaresas.receiptprint.EPSONPrintActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering the shadow here sends every Geocoder lookup made by the screen to GeocoderStandIn
 * for all tests in this class.
 */
@Config(shadows = ReceiptEntryActivityTest.GeocoderStandIn.class)
public class ReceiptEntryActivityTest extends ScreenTestBase {

    /** The geocoding service: answers every lookup with the address set here and keeps the latitude asked for. */
    @Implements(Geocoder.class)
    public static class GeocoderStandIn {
        static List<Address> answer;
        /**
         * fix() gives every provider the same longitude, so the latitude recorded here is what
         * tells which provider's fix was geocoded.
         */
        static double askedLatitude;

        /**
         * Replaces Geocoder.getFromLocation; the longitude and result limit are ignored and the
         * same list is returned for any position.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            askedLatitude = latitude;
            return answer;
        }
    }

    private static final List<String> BANKS = Arrays.asList("SBI Current A/c", "HDFC Current A/c");

    @Before
    public void locationAllowed() {
        GeocoderStandIn.answer = new ArrayList<>();
        // Both location permissions are granted so the location icon gets past the permission step
        // and reaches the provider checks the tests assert on.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens the screen from the main menu once its group refs have loaded. */
    private static ReceiptEntryActivity screen(String module, String user) {
        loggedInAs(module, user);
        MainActivity main = open(MainActivity.class);
        // Going through the menu item means the screen gets exactly the intent MainActivity
        // builds, not one made up by the test.
        main.findViewById(R.id.receiptentry_director_menu).performClick();
        ReceiptEntryActivity a = Robolectric.buildActivity(ReceiptEntryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Ready means the refs adapter has entries and the loader dialog shown while they load has
        // been hidden again.
        waitFor(() -> refs(a).size() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static List<String> refs(ReceiptEntryActivity a) {
        ListAdapter ad = ((AutoCompleteTextView) a.findViewById(R.id.agmt_series_actv)).getAdapter();
        List<String> l = new ArrayList<>();
        // A null adapter yields an empty list, so the waitFor loops above simply retry until the
        // screen has set one.
        for (int i = 0; ad != null && i < ad.getCount(); i++) l.add((String) ad.getItem(i));
        return l;
    }

    /** Types the group ref and taps its suggestion. */
    private static void pick(ReceiptEntryActivity a, String ref) {
        AutoCompleteTextView box = a.findViewById(R.id.agmt_series_actv);
        box.setText(ref);
        // Typing filters the suggestions; the wait lasts until only this ref is left, so row 0 is
        // the one to tap.
        waitFor(() -> refs(a).equals(Collections.singletonList(ref)));
        // The tap target is trailer_txt inside the suggestion row, so the row view is built from
        // the adapter with a throwaway parent to reach it.
        box.getAdapter().getView(0, null, new FrameLayout(a)).findViewById(R.id.trailer_txt).performClick();
    }

    private static void daily(ReceiptEntryActivity a) {
        ((Spinner) a.findViewById(R.id.PaymentMode_spr)).setSelection(1, false);
        waitFor(() -> refs(a).equals(Arrays.asList("B2/6", "C3/2")));
    }

    private static TableLayout outstandingRows(ReceiptEntryActivity a) {
        TableLayout t = a.findViewById(R.id.agentwise_outstanding_Tblyt);
        // The outstanding table is filled by a background call, so callers get it only after at
        // least one row has been added.
        waitFor(() -> t.getChildCount() > 0);
        return t;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(ReceiptEntryActivity a, int id) {
        // Reading from the decor view finds the id anywhere in the window, not only under the
        // content view.
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(ReceiptEntryActivity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String error(ReceiptEntryActivity a, int id) {
        return ((EditText) a.findViewById(id)).getError().toString();
    }

    private static void save(ReceiptEntryActivity a) {
        a.findViewById(R.id.reciEty_saveBtn).performClick();
    }

    /** Chooses the receipt mode (1 cheque, 2 RTGS/NEFT), checks the bank picker's banks and taps one. */
    private static void payBy(ReceiptEntryActivity a, int mode, String bank) {
        ((Spinner) a.findViewById(R.id.recipiMode_spr)).setSelection(mode, false);
        // The popup appears before its list is laid out, so the wait also requires one child per
        // bank.
        waitFor(() -> bankPopup() != null && ((RecyclerView) bankPopup().findViewById(R.id.bank_recycler)).getChildCount() == BANKS.size());
        Dialog popup = bankPopup();
        RecyclerView list = popup.findViewById(R.id.bank_recycler);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) shown.add(((TextView) list.getChildAt(i)).getText().toString());
        // The banks must be listed in this order, since the tap below finds its row by the bank's
        // index in BANKS.
        assertEquals(BANKS, shown);
        list.getChildAt(BANKS.indexOf(bank)).performClick();
        // Picking a bank must close the popup and reveal the cheque number and date table.
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.chqeTbleLayout).getVisibility());
    }

    private static Dialog bankPopup() {
        // The latest dialog may be some other dialog, so every shown dialog is searched for the
        // one holding the bank list.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.bank_recycler) != null) return d;
        return null;
    }

    private static void chequeDate(ReceiptEntryActivity a, int year, int month, int day) {
        a.findViewById(R.id.reciEty_ChangeDate_imgvew).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so the month argument is one less than the month number
        // that appears in the field.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posts, which is what writes the date into the
        // field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fix(String provider, double latitude, String line, String feature) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(provider);
        l.setLatitude(latitude);
        l.setLongitude(77.0);
        // Enabling the provider and giving it a last known fix is all the screen needs to take
        // that provider's location.
        shadowOf(lm).setProviderEnabled(provider, true);
        shadowOf(lm).setLastKnownLocation(provider, l);
        Address ad = new Address(Locale.ENGLISH);
        ad.setAddressLine(0, line);
        ad.setFeatureName(feature);
        ad.setSubLocality("Peelamedu");
        ad.setLocality("Coimbatore");
        ad.setSubAdminArea("Coimbatore");
        ad.setAdminArea("Tamil Nadu");
        ad.setCountryName("India");
        ad.setPostalCode("641004");
        // A single address per fix; its feature name decides whether the screen shows the address
        // line or the comma-joined parts, as the location test shows.
        GeocoderStandIn.answer = Collections.singletonList(ad);
    }

    private static ApiInterface api() {
        return ApiClient.getClient(app()).create(ApiInterface.class);
    }

    /** The stand-in's due of that enrolment (before penalty). */
    private static int due(int enrolId) throws Exception {
        JsonObject q = new JsonObject();
        // StaffID 0 with an enrolment id asks for that one enrolment, and its first row's due is
        // returned, penalty not included.
        q.addProperty("StaffID", "0");
        q.addProperty("EnrollmentId", enrolId);
        return api().collectionAgentWiseOutstandingInfo("demo", q).execute().body().get(0).getDue();
    }

    private static int balance(String account) throws Exception {
        for (CashAndBank c : api().cashAndBankBalance("demo", new JsonObject()).execute().body()) {
            // The balance text starts with a number followed by a space, so only the part before
            // the first space is parsed.
            if (c.getPersonName().equals(account)) return Integer.parseInt(c.getBalance().split(" ")[0]);
        }
        // An account missing from the list fails the test with its name as the message.
        throw new AssertionError(account);
    }

    private static Intent started(ReceiptEntryActivity a, Class<?> screen) {
        // peek waits without consuming; the following get consumes the intent so later checks of
        // started activities start empty.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent print = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), print.getComponent().getClassName());
        // Saving must also finish the receipt screen, not only start the print screen.
        assertTrue(a.isFinishing());
        return print;
    }

    @SuppressWarnings("unchecked")
    private static List<String> lines(Intent print) {
        List<String> l = new ArrayList<>();
        // The print screens read their lines from the Model extra, a serialized list of PrintList
        // whose text sits in printMobile.
        for (PrintList p : (ArrayList<PrintList>) print.getSerializableExtra("Model")) l.add(p.getPrintMobile());
        return l;
    }

    @Test
    public void monthlyAndDailyListTheAgentsEnrolmentsAndMonthlyShowsTheOutstanding() {
        ReceiptEntryActivity a = screen("Collection", "2");
        // User 2 in the collection module sees only these six monthly enrolments; the director
        // test below sees eleven.
        assertEquals(Arrays.asList("A1/1", "A1/2", "A1/7", "B2/1", "C3/5", "D4/1"), refs(a));
        pick(a, "A1/7");
        TableLayout rows = outstandingRows(a);
        assertEquals("Ezhil Arasan", text(a, R.id.name_refTv));
        assertEquals(1, rows.getChildCount());
        // The total adds up the row: due 40,500 plus penalty 2,000 plus others 0 gives 42,500.
        assertEquals(Arrays.asList(" A1/7", " 5", "40,500", "2,000", "0", "42,500"), Arrays.asList(text(rows, R.id.common_grpRef_Tv),
                text(rows, R.id.common_pendInst_Tv), text(rows, R.id.common_due_Tv), text(rows, R.id.common_penality_Tv),
                text(rows, R.id.common_others_Tv), text(rows, R.id.common_total_Tv)));

        daily(a);
        // Switching to daily empties the outstanding table, and the subscription, penalty and
        // others rows are hidden.
        assertEquals(0, rows.getChildCount());
        for (int row : new int[]{R.id.subscription_layout, R.id.normal_penalty_tablerow, R.id.others_layout}) {
            assertEquals(View.GONE, a.findViewById(row).getVisibility());
        }
        pick(a, "B2/6");
        assertEquals("Ganesh Raj", text(a, R.id.name_refTv));
    }

    @Test
    public void aDirectorSeesEveryAgentsEnrolments() {
        ReceiptEntryActivity a = screen("Director", "1");
        assertEquals(Arrays.asList("A1/1", "A1/2", "A1/5", "A1/7", "B2/1", "B2/3", "B2/8", "C3/5", "C3/9", "D4/1", "D4/2"), refs(a));
        pick(a, "B2/3");
        // A negative total is shown with its sign, as for this enrolment with nothing due and an
        // excess of 2,000.
        assertEquals("-2,000", text(outstandingRows(a), R.id.common_total_Tv));
    }

    @Test
    public void aCashReceiptIsSavedPrintedOnAmigosAndClearsTheDue() throws Exception {
        int cash = balance("Cash in Hand");
        fix(LocationManager.NETWORK_PROVIDER, 11.02, "12 Gandhi Road, Coimbatore", "12");
        ReceiptEntryActivity a = screen("Collection", "2");
        // In cash mode no bank popup is shown.
        assertNull(bankPopup());
        pick(a, "A1/1");
        assertEquals(" 1", text(outstandingRows(a), R.id.common_pendInst_Tv));
        a.findViewById(R.id.Img_ShowAddres).performClick();
        // The geocoded address line is shown with a full stop appended.
        assertEquals("12 Gandhi Road, Coimbatore.", text(a, R.id.lacation_rec_edttxt));
        type(a, R.id.reciEty_reciAmount_edttxt, "10500");
        // The subscription follows from the amount: 10500 with no penalty or others is 10500.
        assertEquals("10500", text(a, R.id.reciEty_subscription_edttxt));
        type(a, R.id.reciEty_penality_edttxt, "300");
        assertEquals("10200", text(a, R.id.reciEty_subscription_edttxt));
        type(a, R.id.reciEty_others_edttxt, "200");
        // Each deduction lowers it further: 10500 minus penalty 300 is 10200, and minus others 200
        // is 10000.
        assertEquals("10000", text(a, R.id.reciEty_subscription_edttxt));
        save(a);

        // No printer preference is saved in this test, and the receipt goes to the Amigos screen.
        Intent print = started(a, AmigosPrintActivity.class);
        assertFalse(print.hasExtra("isDaily"));
        List<String> lines = lines(print);
        assertEquals("Rcpt No : 60", lines.get(1));
        assertTrue(lines.containsAll(Arrays.asList("TR No   : 1060", "Grp Ref : A1/1", "Subscr. : 10000", "Penalty : 300", "Others  : 200",
                "Total   : 10500", "Mode    : Cash", "Balance : 0")));
        // Paying 10500 against a due of 10000 plus penalty clears enrolment 1, and the cash
        // account grows by the full amount.
        assertEquals(0, due(1));
        assertEquals(cash + 10500, balance("Cash in Hand"));
        ReceiptEntryActivity again = screen("Collection", "2");
        pick(again, "A1/1");
        // A screen opened afresh shows the cleared enrolment as having no dues.
        assertEquals("No Dues", text(outstandingRows(again), R.id.common_pendInst_Tv));
    }

    @Test
    public void aChequeTakesTheBankPickedInThePopupAndPrintsOnPride() throws Exception {
        // Printer preference 1 routes the print to AdvancedActPrint; preference 2 in the test
        // below routes it to EPSONPrintActivity.
        Utilities.savePref(app(), "Printer", "1");
        int hdfc = balance("HDFC Current A/c");
        ReceiptEntryActivity a = screen("Collection", "2");
        pick(a, "A1/7");
        payBy(a, 1, "HDFC Current A/c");
        type(a, R.id.reciEty_chqNo_edttxt, "123456");
        chequeDate(a, 2025, 2, 5);
        assertEquals("05/03/2025", text(a, R.id.reciEty_chqDate_edttxt));
        type(a, R.id.lacation_rec_edttxt, "Gandhi Road");
        type(a, R.id.reciEty_reciAmount_edttxt, "5000");
        save(a);

        Intent print = started(a, AdvancedActPrint.class);
        // The balance printed is the due less the receipt: 40500 minus 5000 is 35500.
        assertTrue(lines(print).containsAll(Arrays.asList("Grp Ref : A1/7", "Total   : 5000", "Mode    : Cheque 123456", "Balance : 35500")));
        assertEquals(40500 - 5000, due(5));
        assertEquals(hdfc + 5000, balance("HDFC Current A/c"));
    }

    @Test
    public void aDailyRtgsReceiptPrintsOnEpsonMarkedDaily() throws Exception {
        Utilities.savePref(app(), "Printer", "2");
        int sbi = balance("SBI Current A/c");
        ReceiptEntryActivity a = screen("Collection", "2");
        daily(a);
        pick(a, "B2/6");
        payBy(a, 2, "SBI Current A/c");
        type(a, R.id.reciEty_chqNo_edttxt, "UTR77");
        chequeDate(a, 2025, 11, 31);
        type(a, R.id.lacation_rec_edttxt, "Market Street");
        type(a, R.id.reciEty_reciAmount_edttxt, "2000");
        save(a);

        Intent print = started(a, EPSONPrintActivity.class);
        // Daily receipts carry the isDaily extra, while the monthly cash receipt above carries
        // none.
        assertTrue(print.getBooleanExtra("isDaily", false));
        assertTrue(lines(print).containsAll(Arrays.asList("Grp Ref : B2/6", "Total   : 2000", "Mode    : RTGS/NEFT")));
        // Enrolment 8's due falls by the receipt, 27500 minus 2000, and the picked bank's balance
        // rises by it.
        assertEquals(27500 - 2000, due(8));
        assertEquals(sbi + 2000, balance("SBI Current A/c"));
    }

    @Test
    public void theLocationIconPrefersTheNetworkFixThenGpsElseAsksForTheSettings() {
        ReceiptEntryActivity a = screen("Collection", "2");
        a.findViewById(R.id.Img_ShowAddres).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // With no provider enabled the screen offers the location settings instead of an address.
        assertEquals("Enable Location Provider! Go to settings menu?", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // The field stays empty after going to the settings.
        assertEquals("", text(a, R.id.lacation_rec_edttxt));

        fix(LocationManager.GPS_PROVIDER, 12.97, "5 MG Road, Bengaluru", "5");
        a.findViewById(R.id.Img_ShowAddres).performClick();
        // Only GPS is enabled at this point, so its fix is the one geocoded.
        assertEquals(12.97, GeocoderStandIn.askedLatitude, 0);
        assertEquals("5 MG Road, Bengaluru.", text(a, R.id.lacation_rec_edttxt));

        fix(LocationManager.NETWORK_PROVIDER, 11.02, "Unnamed Road, Peelamedu", "Unnamed Road");
        a.findViewById(R.id.Img_ShowAddres).performClick();
        // With network also enabled, the network fix wins over GPS.
        assertEquals(11.02, GeocoderStandIn.askedLatitude, 0);
        // With the feature name equal to the address line, the screen builds the text from a blank
        // followed by sub-locality, locality, sub-admin area, admin area, country and postal code
        // joined by commas.
        assertEquals(" ,Peelamedu,Coimbatore,Coimbatore,Tamil Nadu,India,641004", text(a, R.id.lacation_rec_edttxt));
    }

    @Test
    public void anIncompleteRefusedOrFailedSaveShowsItsMessageAndPrintsNothing() throws Exception {
        ReceiptEntryActivity a = screen("Collection", "2");
        // Checks run in a fixed order: group ref, location, amount, then cheque number and cheque
        // date, and each save stops at the first one that fails.
        save(a);
        assertEquals("Please select the group reference", ShadowToast.getTextOfLatestToast());
        pick(a, "A1/1");
        outstandingRows(a);
        type(a, R.id.reciEty_reciAmount_edttxt, "10000");
        save(a);
        assertEquals("Please wait for fetching the location", ShadowToast.getTextOfLatestToast());
        type(a, R.id.lacation_rec_edttxt, "Gandhi Road");
        type(a, R.id.reciEty_reciAmount_edttxt, "");
        save(a);
        assertEquals("Please enter Amount", error(a, R.id.reciEty_reciAmount_edttxt));
        type(a, R.id.reciEty_reciAmount_edttxt, "10000");
        payBy(a, 1, "SBI Current A/c");
        save(a);
        assertEquals("Please enter Cheque Number", error(a, R.id.reciEty_chqNo_edttxt));
        type(a, R.id.reciEty_chqNo_edttxt, "123456");
        save(a);
        assertEquals("Please enter Cheque Date", error(a, R.id.reciEty_chqDate_edttxt));
        shadowOf(Looper.getMainLooper()).idle();
        // None of the refused saves reached the server, so enrolment 1 still owes 10000.
        assertEquals(10000, due(1));

        chequeDate(a, 2025, 2, 5);
        type(a, R.id.reciEty_reciAmount_edttxt, "0");
        save(a);
        // A zero amount passes the local checks but the save ends in this toast.
        waitFor(() -> "Try again later.".equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        type(a, R.id.reciEty_reciAmount_edttxt, "10000");
        save(a);
        // With the server stopped the failure message is toasted and no print screen is started.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertNull(shadowOf(a).peekNextStartedActivity());
        Dialog saving = ShadowDialog.getLatestDialog();
        ((Spinner) a.findViewById(R.id.recipiMode_spr)).setSelection(2, false);
        // Changing the receipt mode with the server down must leave no dialog open: a dialog newer
        // than the saving one appears and is already hidden.
        waitFor(() -> ShadowDialog.getLatestDialog() != saving && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aClearedReferenceOrAChangedPayModeLeavesNoEnrolmentToSaveTo() {
        ReceiptEntryActivity a = screen("Collection", "2");
        type(a, R.id.lacation_rec_edttxt, "Gandhi Road");
        // Each round clears the picked ref a different way: the clear icon, the cancel button, or
        // switching to daily.
        for (int clear : new int[]{R.id.cancel, R.id.reciEty_cancleBtn, R.id.PaymentMode_spr}) {
            pick(a, "A1/1");
            type(a, R.id.reciEty_reciAmount_edttxt, "10000");
            if (clear == R.id.PaymentMode_spr) daily(a); else a.findViewById(clear).performClick();
            // Resetting makes sure the toast checked next comes from this save and not from an
            // earlier one.
            ShadowToast.reset();
            save(a);
            assertEquals("Please select the group reference", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aTimedOutRequestHidesItsLoader() throws Exception {
        AtomicReference<String> timingOut = new AtomicReference<>("CollectionAgentWiseOutstandingInfo");
        interceptRequests(chain -> {
            // Only the request whose path ends with the current name times out; every other call
            // reaches the server.
            if (chain.request().url().encodedPath().endsWith(timingOut.get())) throw new SocketTimeoutException("timeout");
            return chain.proceed(chain.request());
        });
        ReceiptEntryActivity a = screen("Collection", "2");
        pick(a, "A1/1");
        type(a, R.id.lacation_rec_edttxt, "Gandhi Road");
        type(a, R.id.reciEty_reciAmount_edttxt, "10000");
        // The first round checks the outstanding load already failing; each later round saves
        // again with the next call failing, and null ends the loop after the print call's failure
        // is checked.
        for (String path : new String[]{"MobileReceiptInsertion", "ReceiptPrint", null}) {
            waitFor(() -> "Please check your internet connection.".equals(ShadowToast.getTextOfLatestToast()));
            // Every timed out call must also hide its loader dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            if (path == null) break;
            ShadowToast.reset();
            timingOut.set(path);
            save(a);
        }
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void theFusedClientWithNoLastFixGoesOnToAskForTheSettings() {
        ReceiptEntryActivity a = screen("Collection", "2");
        // Calling onConnected directly, with no last fix available in the test, drives the screen
        // on to ask for the location settings.
        a.onConnected(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Enable Location Provider! Go to settings menu?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
