/*
 * Drives the login screen against the seeded server and follows a successful login into
 * MainActivity. It checks which menu rows each role sees and what the login saves in preferences.
 * typeAndLogin fills the form and taps the button. followToMain waits for the started intent,
 * checks that the login screen is finishing, and builds MainActivity from that same intent. The
 * failure tests cover empty fields, a wrong password, a role the user lacks, another company, a
 * stopped server, an identifier ending in a dot and repeated timeouts; the update popup is driven
 * by calling the version task's onPostExecute directly with chosen version strings.
 */
package com.mibetec.chitcaresas;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ScreenTestBase {

    /**
     * Rows a director sees and a collection login hides.
     */
    private static final int[] DIRECTOR_ROWS = {R.id.dashboard, R.id.person_enquiry_director_menu,
            R.id.collection_director_menu, R.id.outstanding_director_menu, R.id.agent_performance_director_menu,
            R.id.comp_invs_director_menu, R.id.bidpayble_director_menu, R.id.customer_info_director_menu,
            R.id.cash_bank_balance_layout, R.id.groupwise_bid_payble_layout, R.id.groupwise_vacant_chits_layout};
    /**
     * Rows that both roles see.
     */
    private static final int[] COLLECTION_ROWS = {R.id.receiptentry_director_menu,
            R.id.outstanding_enquiry_director_menu, R.id.collectiontillnow_director_menu};

    private static LoginActivity typeAndLogin(String id, String password, int radio, boolean remember) {
        LoginActivity login = open(LoginActivity.class);
        // Drops any intent already recorded, so only a start caused by this login is seen.
        shadowOf(login).clearNextStartedActivities();
        ((EditText) login.findViewById(R.id.emailText)).setText(id);
        ((EditText) login.findViewById(R.id.password_editText)).setText(password);
        ((RadioButton) login.findViewById(radio)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.remember_checkk)).setChecked(remember);
        ((Button) login.findViewById(R.id.login_btn)).performClick();
        return login;
    }

    private static MainActivity followToMain(LoginActivity login) {
        // The login answer arrives asynchronously, so the test waits for the next started activity
        // before taking it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // MainActivity is built from the very intent the login started.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyFieldsAskForCredentialsAndStartNothing() {
        LoginActivity login = open(LoginActivity.class);
        shadowOf(login).clearNextStartedActivities();
        ((Button) login.findViewById(R.id.login_btn)).performClick();
        // With nothing typed, only a toast appears and no activity is started.
        assertEquals("Please enter Credentials", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void directorLoginShowsEveryMenuRowWithNameAndCompany() {
        MainActivity main = followToMain(typeAndLogin("demo.admin", "admin123", R.id.director_radio, false));
        for (int row : DIRECTOR_ROWS) assertEquals(View.VISIBLE, main.findViewById(row).getVisibility());
        for (int row : COLLECTION_ROWS) assertEquals(View.VISIBLE, main.findViewById(row).getVisibility());
        assertEquals("Suresh Kumar", text(main, R.id.name_text));
        assertEquals("Demo Chits Pvt Ltd", text(main, R.id.comapny_Name_text));
        // The director login saves user id 1, company code demo and the logged-in flag. With
        // remember off, the saved username stays empty.
        assertEquals("1", Utilities.getPref(app(), "UserId", ""));
        assertEquals("demo", Utilities.getPref(app(), "CompanyCode", ""));
        assertTrue(Utilities.getBooleanPref(app(), "HasLogged_In", false));
        assertEquals("", Utilities.getPref(app(), "prefsusername", ""));
    }

    @Test
    public void agentLoginShowsCollectionRowsAndRememberMeRefillsTheFields() {
        // A collection login with remember on hides the director rows and saves Collection as the
        // module.
        MainActivity main = followToMain(typeAndLogin("demo.ravi", "ravi123", R.id.collection_radio, true));
        for (int row : DIRECTOR_ROWS) assertEquals(View.GONE, main.findViewById(row).getVisibility());
        for (int row : COLLECTION_ROWS) assertEquals(View.VISIBLE, main.findViewById(row).getVisibility());
        assertEquals("Ravi Shankar", text(main, R.id.name_text));
        assertEquals("Collection", Utilities.getPref(app(), "SelectedModule", ""));
        assertEquals("2", Utilities.getPref(app(), "UserId", ""));

        // Reopening the screen refills both fields from the remembered login.
        LoginActivity again = open(LoginActivity.class);
        CheckBox remember = again.findViewById(R.id.remember_checkk);
        assertTrue(remember.isChecked());
        assertEquals("demo.ravi", text(again, R.id.emailText));
        assertEquals("ravi123", text(again, R.id.password_editText));
        // Unchecking clears the password field at once, and a later open finds the email empty
        // too, so the remembered login is gone.
        remember.setChecked(false);
        assertEquals("", text(again, R.id.password_editText));
        assertEquals("", text(open(LoginActivity.class), R.id.emailText));
    }

    @Test
    public void rejectedLoginsToastAndStayOnLoginScreen() {
        // A wrong password with remember on gives a toast, starts nothing and remembers nothing.
        LoginActivity login = typeAndLogin("demo.admin", "wrong", R.id.director_radio, true);
        waitFor(() -> "Invalid username or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", Utilities.getPref(app(), "prefsusername", ""));

        ShadowToast.reset();
        // The right password with the collection role is refused with the same message.
        login = typeAndLogin("demo.admin", "admin123", R.id.collection_radio, false);
        waitFor(() -> "Invalid username or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // A different company code gives a different message.
        login = typeAndLogin("acme.admin", "admin123", R.id.director_radio, false);
        waitFor(() -> "The username or password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // With the server stopped, any toast is accepted; the user must stay on the login screen.
        server.stop();
        ShadowToast.reset();
        login = typeAndLogin("demo.admin", "admin123", R.id.director_radio, false);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void idEndingInADotIsRejectedAndTimeoutsRetryTwiceThenStop() throws Exception {
        // An identifier ending in a dot is refused with the invalid-credentials toast.
        LoginActivity login = typeAndLogin("demo.", "admin123", R.id.director_radio, false);
        waitFor(() -> "Invalid username or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        AtomicInteger tries = new AtomicInteger();
        // Every request times out, and the login must try three times in all: one try and two
        // retries.
        interceptRequests(chain -> {
            tries.incrementAndGet();
            throw new SocketTimeoutException("timeout");
        });
        login = typeAndLogin("demo.admin", "admin123", R.id.director_radio, false);
        waitFor(() -> tries.get() >= 3);
        // Extra idling gives a fourth try time to show up if the screen kept retrying.
        idleAwhile();
        assertEquals(3, tries.get());
        // After giving up, the loader must be closed and the connection toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void newerStoreVersionShowsPopupWhoseButtonsOpenStoreOrClose() {
        LoginActivity login = open(LoginActivity.class);
        shadowOf(login).clearNextStartedActivities();
        // No popup appears for 1.0, which the popup below reports as the current version.
        login.new GetVersionCode().onPostExecute("1.0");
        assertNull(ShadowDialog.getLatestDialog());

        login.new GetVersionCode().onPostExecute("2.0");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Latest Version : 2.0", text(popup, R.id.latest_version));
        assertEquals("Current Version : 1.0", text(popup, R.id.old_version));
        assertTrue(Utilities.screenWidth > 0);
        // The popup width is 90% of the screen width, truncated by the int cast: 1080 gives 972.
        assertEquals((int) (Utilities.screenWidth * 0.9), popup.getWindow().getAttributes().width);
        // Update opens a view intent for this package's store page and dismisses the popup.
        popup.findViewById(R.id.update).performClick();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.mibetec.chitcaresas"), store.getData());
        assertFalse(popup.isShowing());

        // A fresh call builds a new popup, and its cancel closes it without starting anything.
        login.new GetVersionCode().onPostExecute("2.0");
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotNull(second);
        second.findViewById(R.id.cancel).performClick();
        assertFalse(second.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static String text(Dialog d, int id) {
        // Trims and collapses whitespace runs to single spaces, so layout spacing in the labels
        // does not affect the comparison.
        return ((TextView) d.findViewById(id)).getText().toString().trim().replaceAll("\\s+", " ");
    }
}
