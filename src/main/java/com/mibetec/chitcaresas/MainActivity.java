/*
 * Builds the home menu. On creation it reads the saved module name into the shared
 * Utilities.Selected_Module, then binds every row and icon. When that module is "Collection" (any
 * case) it shows three collection rows; otherwise it shows every row, and either way it fills the
 * company and user name from saved strings. Every row and both icons send their taps to the single
 * onClick, which opens the screen matching the view id. Back press reads the same module value to
 * choose the dialog wording, and its confirm button clears the saved logged-in flag and closes
 * this screen.
 */
package com.mibetec.chitcaresas;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Acts as the click listener for all of its own views, so one switch in onClick handles every tap
 * on the menu.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fourteen tappable rows, each mapped to exactly one screen in onClick; which of them are
     * visible depends on the selected module.
     */
    LinearLayout person_enquiry_director_menu,collection_director_menu,
    outstanding_director_menu,agent_performance_director_menu,
    comp_invs_director_menu,bidpayble_director_menu,customer_info_director_menu
            ,cash_bank_balance_layout,groupwise_bid_payble_layout,groupwise_vacant_chits_layout,receiptentry_director_menu,
            outstanding_enquiry_director_menu,collectiontillnow_director_menu,dashboard;
    private TextView comapny_Name_text,name_text;
    private ImageView logoutmenu,main_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews runs, because findViewById only searches the
        // view tree that was just inflated.
        setContentView(R.layout.activity_main);

        // The value is kept in a static field, so onBackPressed later reads the same value; an
        // absent key yields "" because that is the default passed here, and "" selects the full
        // menu.
        Utilities.Selected_Module = Utilities.getPref(MainActivity.this,"SelectedModule","");
        // The flag is static and outlives any one screen, so it is reset to false every time this
        // menu is created rather than carrying over an earlier value.
        Utilities.PersonWise_mode_OE = false;

        // Must run after the module read above, because findViews branches on Selected_Module.
        findViews();
    }
    /**
     * Each view id must exist in activity_main; a missing id returns null and fails with a
     * NullPointerException at its setOnClickListener call.
     */
    private void findViews(){

        dashboard = (LinearLayout) findViewById(R.id.dashboard);
        dashboard.setOnClickListener(this);

        // Logout and settings are icons rather than rows but share the same listener, so their ids
        // are also handled in onClick.
        logoutmenu = (ImageView) findViewById(R.id.logoutmenu);
        logoutmenu.setOnClickListener(this);

        name_text = (TextView) findViewById(R.id.name_text);
        comapny_Name_text = (TextView) findViewById(R.id.comapny_Name_text);

        person_enquiry_director_menu = (LinearLayout) findViewById(R.id.person_enquiry_director_menu);
        collection_director_menu = (LinearLayout) findViewById(R.id.collection_director_menu);
        outstanding_director_menu = (LinearLayout) findViewById(R.id.outstanding_director_menu);
        agent_performance_director_menu = (LinearLayout) findViewById(R.id.agent_performance_director_menu);
        comp_invs_director_menu = (LinearLayout) findViewById(R.id.comp_invs_director_menu);
        bidpayble_director_menu = (LinearLayout) findViewById(R.id.bidpayble_director_menu);
        customer_info_director_menu = (LinearLayout) findViewById(R.id.customer_info_director_menu);
        cash_bank_balance_layout = (LinearLayout) findViewById(R.id.cash_bank_balance_layout);
        groupwise_bid_payble_layout = (LinearLayout) findViewById(R.id.groupwise_bid_payble_layout);
        groupwise_vacant_chits_layout = (LinearLayout) findViewById(R.id.groupwise_vacant_chits_layout);
        receiptentry_director_menu = (LinearLayout) findViewById(R.id.receiptentry_director_menu);
        outstanding_enquiry_director_menu = (LinearLayout) findViewById(R.id.outstanding_enquiry_director_menu);
        collectiontillnow_director_menu = (LinearLayout) findViewById(R.id.collectiontillnow_director_menu);

        main_setting = (ImageView) findViewById(R.id.main_setting);
        main_setting.setOnClickListener(this);

        // Listeners are set on every row, hidden ones included; a GONE view gets no taps, so
        // hiding a row also disables it.
        person_enquiry_director_menu.setOnClickListener(this);
        collection_director_menu.setOnClickListener(this);
        outstanding_director_menu.setOnClickListener(this);
        agent_performance_director_menu.setOnClickListener(this);
        comp_invs_director_menu.setOnClickListener(this);
        bidpayble_director_menu.setOnClickListener(this);
        customer_info_director_menu.setOnClickListener(this);
        cash_bank_balance_layout.setOnClickListener(this);
        groupwise_bid_payble_layout.setOnClickListener(this);
        groupwise_vacant_chits_layout.setOnClickListener(this);
        receiptentry_director_menu.setOnClickListener(this);
        outstanding_enquiry_director_menu.setOnClickListener(this);
        collectiontillnow_director_menu.setOnClickListener(this);

        // equalsIgnoreCase makes "collection" or "COLLECTION" pick the reduced menu as well;
        // Selected_Module is not null here because getPref was given "" as its default.
        if(Utilities.Selected_Module.equalsIgnoreCase("Collection")){
            // Collection users see only the receipt entry, outstanding enquiry and
            // collection-till-now rows; the dashboard and the ten director rows are hidden.
            dashboard.setVisibility(View.GONE);
            receiptentry_director_menu.setVisibility(View.VISIBLE);
            outstanding_enquiry_director_menu.setVisibility(View.VISIBLE);
            collectiontillnow_director_menu.setVisibility(View.VISIBLE);

            person_enquiry_director_menu.setVisibility(View.GONE);
            collection_director_menu.setVisibility(View.GONE);
            outstanding_director_menu.setVisibility(View.GONE);
            agent_performance_director_menu.setVisibility(View.GONE);
            comp_invs_director_menu.setVisibility(View.GONE);
            bidpayble_director_menu.setVisibility(View.GONE);
            customer_info_director_menu.setVisibility(View.GONE);
            cash_bank_balance_layout.setVisibility(View.GONE);
            groupwise_bid_payble_layout.setVisibility(View.GONE);
            groupwise_vacant_chits_layout.setVisibility(View.GONE);
        }
        else{

            // Both branches set all fourteen rows, so the result never depends on the visibility
            // set in the layout file.
            dashboard.setVisibility(View.VISIBLE);
            receiptentry_director_menu.setVisibility(View.VISIBLE);
            outstanding_enquiry_director_menu.setVisibility(View.VISIBLE);
            collectiontillnow_director_menu.setVisibility(View.VISIBLE);

            person_enquiry_director_menu.setVisibility(View.VISIBLE);
            collection_director_menu.setVisibility(View.VISIBLE);
            outstanding_director_menu.setVisibility(View.VISIBLE);
            agent_performance_director_menu.setVisibility(View.VISIBLE);
            comp_invs_director_menu.setVisibility(View.VISIBLE);
            bidpayble_director_menu.setVisibility(View.VISIBLE);
            customer_info_director_menu.setVisibility(View.VISIBLE);
            cash_bank_balance_layout.setVisibility(View.VISIBLE);
            groupwise_bid_payble_layout.setVisibility(View.VISIBLE);
            groupwise_vacant_chits_layout.setVisibility(View.VISIBLE);
        }

        // Shows the saved company name, or leaves the header empty when nothing was saved, since
        // "" is returned for an absent key.
        if (Utilities.getPref(MainActivity.this, "CompanyName", "") != null) {
            comapny_Name_text.setText(Utilities.getPref(MainActivity.this, "CompanyName", ""));
        }

        if (Utilities.getPref(MainActivity.this, "Name", "") != null) {
            name_text.setText(Utilities.getPref(MainActivity.this, "Name", ""));
        }
    }

    /**
     * Ids not listed in the switch fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.logoutmenu:
                // The flag is written to Login_Preferences before leaving, so getBooleanPref for
                // this key returns false from then on.
                Utilities.savebooleanPref(MainActivity.this, "HasLogged_In", false);
                intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces every flag, including the CLEAR_TOP just added, so the intent
                // carries only NEW_TASK and CLEAR_TASK; together they start login as the root of a
                // fresh task and drop the existing back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Closes this instance as well, so the menu is not left behind the login screen.
                finish();
                break;

            case R.id.dashboard:
                // Started from this activity with default flags, so the dashboard stacks on top of
                // the menu and back returns here.
                intent = new Intent(MainActivity.this, DashBoardActivity.class);
                startActivity(intent);
                break;

            case R.id.main_setting:
                // Started with CLEAR_TOP: if SettingsActivity is already in the task, the screens
                // above it are closed and it is brought forward instead of opening a second copy.
                intent = new Intent(getApplicationContext(), SettingsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

                // The director rows below open their screens with default flags, each stacking on
                // this menu.
                case R.id.person_enquiry_director_menu:
                    intent = new Intent(MainActivity.this, PersonEnquiryActivity.class);
                    startActivity(intent);
                    break;
            case R.id.collection_director_menu:
                intent = new Intent(MainActivity.this, CollectionDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.outstanding_director_menu:
                intent = new Intent(MainActivity.this, OutstandingDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.agent_performance_director_menu:
                intent = new Intent(MainActivity.this, AgentPerformanceActivity.class);
                startActivity(intent);
                break;
            case R.id.comp_invs_director_menu:
                intent = new Intent(MainActivity.this, CompanyInvstmentActivity.class);
                startActivity(intent);
                break;
            case R.id.bidpayble_director_menu:
                intent = new Intent(MainActivity.this, BidpayableActivity.class);
                startActivity(intent);
                break;
            case R.id.customer_info_director_menu:
                intent = new Intent(MainActivity.this, CustomerInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.cash_bank_balance_layout:
                // These three rows use the same application-context start with CLEAR_TOP that
                // settings uses.
                intent = new Intent(getApplicationContext(), CashBankBalanceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.groupwise_bid_payble_layout:
                intent = new Intent(getApplicationContext(), GroupWiseBidPaybleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.groupwise_vacant_chits_layout:
                intent = new Intent(getApplicationContext(), GroupWiseVacantChitsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.receiptentry_director_menu:
                // These last three rows are the only ones still visible in the Collection module.
                intent = new Intent(MainActivity.this, ReceiptEntryActivity.class);
                startActivity(intent);
                break;
            case R.id.outstanding_enquiry_director_menu:
                intent = new Intent(MainActivity.this, OutstandingEnquiryActivity.class);
                startActivity(intent);
                break;
            case R.id.collectiontillnow_director_menu:
                intent = new Intent(MainActivity.this, CollectionTillnowActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Replaces the default back action, so the menu is never closed directly and a dialog asks
     * first. The two branches differ only in message and confirm label: both confirm buttons clear
     * HasLogged_In and finish, and both cancel buttons only dismiss.
     */
    @Override
    public void onBackPressed() {

        // Reads the static value set in onCreate, so the dialog wording follows the module chosen
        // when the menu was built.
        if(Utilities.Selected_Module.equalsIgnoreCase("Collection")){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
            // With cancelable set to false, neither back nor an outside tap closes the dialog;
            // only one of its two buttons does.
            alertDialog.setCancelable(false);
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Do you want to Logout from App?");
            alertDialog.setPositiveButton("Logout",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
                    // Only this screen is closed; unlike the logout icon, no login screen is
                    // started here.
                    finish();
                }
            });

            alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }else{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
            alertDialog.setCancelable(false);
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Do you want to Exit from App?");
            alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Utilities.savebooleanPref(getApplicationContext(), "HasLogged_In", false);
                    finish();
                }
            });

            alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }

    }
}
