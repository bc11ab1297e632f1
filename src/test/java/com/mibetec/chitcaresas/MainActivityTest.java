/*
 * Drives the main menu screen under Robolectric and checks where each tap or back press leads.
 * Each test first calls loggedInAs with a role and an id, then opens MainActivity. It clicks a
 * view, then checks the next started intent, the latest dialog or the stored preferences. The menu
 * table needs the Director role, while logout, back press and settings also run as Collection. A
 * dialog button click only takes effect once the main looper is idled, so every such click is
 * followed by idle() before isFinishing is checked.
 */
package com.mibetec.chitcaresas;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mibetec.chitcaresas.collection_agent.CollectionTillnowActivity;
import com.mibetec.chitcaresas.collection_agent.OutstandingEnquiryActivity;
import com.mibetec.chitcaresas.collection_agent.ReceiptEntryActivity;
import com.mibetec.chitcaresas.director.AgentPerformanceActivity;
import com.mibetec.chitcaresas.director.BidpayableActivity;
import com.mibetec.chitcaresas.director.CashBankBalanceActivity;
import com.mibetec.chitcaresas.director.CollectionDetailsActivity;
import com.mibetec.chitcaresas.director.CompanyInvstmentActivity;
import com.mibetec.chitcaresas.director.CustomerInformationActivity;
import com.mibetec.chitcaresas.director.DashBoardActivity;
import com.mibetec.chitcaresas.director.GroupWiseBidPaybleActivity;
import com.mibetec.chitcaresas.director.GroupWiseVacantChitsActivity;
import com.mibetec.chitcaresas.director.OutstandingDetailsActivity;
import com.mibetec.chitcaresas.director.PersonEnquiryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ScreenTestBase {

    @Test
    public void everyMenuRowStartsItsScreen() {
        loggedInAs("Director", "1");
        MainActivity main = open(MainActivity.class);
        // Each row pairs a clickable view id with the activity class its click must start,
        // including collection agent screens reached from director menu ids and the settings icon.
        Object[][] rows = {
                {R.id.dashboard, DashBoardActivity.class},
                {R.id.person_enquiry_director_menu, PersonEnquiryActivity.class},
                {R.id.collection_director_menu, CollectionDetailsActivity.class},
                {R.id.outstanding_director_menu, OutstandingDetailsActivity.class},
                {R.id.agent_performance_director_menu, AgentPerformanceActivity.class},
                {R.id.comp_invs_director_menu, CompanyInvstmentActivity.class},
                {R.id.bidpayble_director_menu, BidpayableActivity.class},
                {R.id.customer_info_director_menu, CustomerInformationActivity.class},
                {R.id.cash_bank_balance_layout, CashBankBalanceActivity.class},
                {R.id.groupwise_bid_payble_layout, GroupWiseBidPaybleActivity.class},
                {R.id.groupwise_vacant_chits_layout, GroupWiseVacantChitsActivity.class},
                {R.id.receiptentry_director_menu, ReceiptEntryActivity.class},
                {R.id.outstanding_enquiry_director_menu, OutstandingEnquiryActivity.class},
                {R.id.collectiontillnow_director_menu, CollectionTillnowActivity.class},
                {R.id.main_setting, SettingsActivity.class}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own click.
            Intent next = shadowOf(main).getNextStartedActivity();
            // The started component holds a class name string, so the expected Class is compared
            // by getName().
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
        // After fifteen navigations the menu is still open, so none of these clicks finishes it.
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutReturnsToLoginInANewTask() {
        loggedInAs("Collection", "2");
        // The flag is stored as true first, so the false read below proves that logout cleared it.
        Utilities.savebooleanPref(app(), "HasLogged_In", true);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.logoutmenu).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Flags are compared for exact equality: NEW_TASK together with CLEAR_TASK drops the back
        // stack, so back from login cannot return to the menu, and any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The read defaults to true, so a false result can only come from a stored false.
        assertFalse(Utilities.getBooleanPref(app(), "HasLogged_In", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksAndOnlyOkFinishes() {
        loggedInAs("Director", "1");
        Utilities.savebooleanPref(app(), "HasLogged_In", true);
        MainActivity main = open(MainActivity.class);
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Exit from App?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button must dismiss the Exit prompt without finishing the menu.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertFalse(Utilities.getBooleanPref(app(), "HasLogged_In", true));

        // The Collection role gets a Logout prompt instead of Exit, and its positive button also
        // finishes the screen.
        loggedInAs("Collection", "2");
        MainActivity agent = open(MainActivity.class);
        agent.onBackPressed();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Logout from App?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agent.isFinishing());
    }

    @Test
    public void settingsIconOpensPrinterChoiceThatIsSavedAndShownAgain() {
        loggedInAs("Collection", "2");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The settings screen is built from the exact intent the icon started, so any extras
        // carried by that intent reach the activity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        RadioGroup group = settings.findViewById(R.id.printer_radio_group);
        // With no Printer preference stored, amigos is checked, which matches the stored default
        // of "0".
        assertEquals(R.id.amigos_radio, group.getCheckedRadioButtonId());
        // Each pair is a radio id and the Printer value that clicking it must store at once; for
        // example, epson writes "2". The sequence ends on pride, so the reopen check below has a
        // non-default choice to find.
        int[][] choices = {{R.id.pride_radio, 1}, {R.id.epson_radio, 2}, {R.id.amigos_radio, 0}, {R.id.pride_radio, 1}};
        for (int[] choice : choices) {
            ((RadioButton) settings.findViewById(choice[0])).performClick();
            assertEquals(String.valueOf(choice[1]), Utilities.getPref(app(), "Printer", "0"));
        }
        // A freshly opened settings screen must check the radio that matches the stored value.
        RadioGroup reopened = open(SettingsActivity.class).findViewById(R.id.printer_radio_group);
        assertEquals(R.id.pride_radio, reopened.getCheckedRadioButtonId());
        // Writing the preference directly shows that the checked radio follows the stored value,
        // not state kept inside the activity.
        Utilities.savePref(app(), "Printer", "2");
        reopened = open(SettingsActivity.class).findViewById(R.id.printer_radio_group);
        assertEquals(R.id.epson_radio, reopened.getCheckedRadioButtonId());
    }
}
