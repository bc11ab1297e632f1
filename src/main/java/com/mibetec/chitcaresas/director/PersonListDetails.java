/*
 * Shows one member's account copy for a single chit group. The screen receives a person ID and a
 * chit reference, fetches all of that person's groups, picks the group whose reference matches,
 * and then fetches that enrolment's account records. Both requests go through the same
 * ApiInterface, pass the CompanyCode preference and run asynchronously; the second one starts only
 * from the first one's success callback. The first returned record fills the summary views, where
 * the total due is payable plus penalty minus paid. Every record then becomes a row of the table
 * below a title row, with amounts shown in grouped form via DecimalFormat.
 */
package com.mibetec.chitcaresas.director;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.models.GetPersonAllGroups;
import com.mibetec.chitcaresas.models.MemberAccountCopy;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonListDetails extends AppCompatActivity {

    /**
     * Not a spinner: a TextView that only displays the chit reference, set in updateAreadSpinner.
     */
    private TextView accountCopy_spinner;
    TextView accountsCoy_SubName_txtvwe;
    private TextView accountscoy_paidDividend_Textview, accountsCoy_subPayable_TextView, accountsCoy_subPaid_TextView, accountsCoy_Penalty_TextView, accountsCoy_TotalDue_TextView, total_due;
    TableLayout accountsCopy_Tbllyt;
    TextView accountsCopy_PenaltyTxtVew, accountsCopy_subPayableTxtVew, accountsCopy_subPaidTxtVew, accountsCopy_paidDividendTxtVew, accountsCopy_TotalDueTxtVew;
    private TextView comapny_Name_text;
    //Dialogs
    private ProgressDialog chit_dialog, membercopydialog;
    //ApiInterface
    private ApiInterface apiService;
    /**
     * Holds the account copy request; it is reassigned each time memberAccountCopy runs.
     */
    private Call <List <MemberAccountCopy>> chit_call;
    //Entities
    private List <GetPersonAllGroups> myChitsList;
    //Select Entity
    private GetPersonAllGroups selectedAutoFillData;
    //Carry Entity
    private List <MemberAccountCopy> accountCopyList;
    /**
     * Values from the launching intent: person_id is sent with the groups request, and chitref
     * picks the group and is displayed. chit_ref_position is only saved and restored here.
     */
    private String person_id, chitref, chit_ref_position;
    /**
     * Summary record built in memberAccountCopy's response. It stays null until a non-empty
     * response arrives, and an empty later response leaves it unchanged.
     */
    private MemberAccountCopy info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_list_details);
        // On a fresh start all three extras come from the intent. On recreation they are read
        // back from the bundle that onSaveInstanceState filled.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                person_id = null;
            } else {
                person_id = extras.getString("PersonID");
                chitref = extras.getString("chitref");
                chit_ref_position = extras.getString("ref_position");
            }
        } else {
            // getSerializable returns the String stored by putString in onSaveInstanceState, hence
            // the cast.
            person_id = (String) savedInstanceState.getSerializable("PersonID");
            chitref = savedInstanceState.getString("chitref");
            chit_ref_position = savedInstanceState.getString("ref_position");
        }
        // The client must exist before grpRefList sends the first request. findViews also runs
        // before it, so the views exist when the callbacks fill them.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
        grpRefList();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate's restore branch.
        outState.putString("PersonID", person_id);
        outState.putString("chitref", chitref);
        outState.putString("ref_position", chit_ref_position);
    }

    private void findViews() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        // Back navigation closes the screen with a slide animation instead of the default
        // transition.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
            }
        });
        accountCopy_spinner = findViewById(R.id.accountCopy_spinner);

        accountsCoy_SubName_txtvwe = findViewById(R.id.accountsCoy_SubName_txtvwe);
        accountsCopy_paidDividendTxtVew = findViewById(R.id.accountsCopy_paidDividendTxtVew);
        accountsCopy_subPayableTxtVew = findViewById(R.id.accountsCopy_subPayableTxtVew);
        accountsCopy_subPaidTxtVew = findViewById(R.id.accountsCopy_subPaidTxtVew);
        accountsCopy_PenaltyTxtVew = findViewById(R.id.accountsCopy_PenaltyTxtVew);
        accountsCopy_TotalDueTxtVew = findViewById(R.id.accountsCopy_TotalDueTxtVew);
        accountsCopy_Tbllyt = findViewById(R.id.accountsCopy_Tbllyt);
        comapny_Name_text = findViewById(R.id.comapny_Name_text);

        if (Utilities.getPref(PersonListDetails.this, "CompanyName", "") != null) {
            comapny_Name_text.setText(Utilities.getPref(PersonListDetails.this, "CompanyName", ""));
        }
    }

    /**
     * Starts the chain: posts a JSON body holding PersonID, together with the CompanyCode
     * preference, to personAllGroups. A non-cancelable progress dialog blocks the screen
     * meanwhile.
     */
    private void grpRefList() {
        chit_dialog = new ProgressDialog(this);
        chit_dialog.setMessage("Loading...");
        chit_dialog.setCancelable(false);
        chit_dialog.setCanceledOnTouchOutside(false);
        if (!chit_dialog.isShowing()) {
            chit_dialog.show();
        }
        String companyCode = Utilities.getPref(this, "CompanyCode", "");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PersonID", person_id);
        apiService.personAllGroups(companyCode, jsonObject).enqueue(new Callback <List <GetPersonAllGroups>>() {
            @Override
            public void onResponse(Call <List <GetPersonAllGroups>> call, Response <List <GetPersonAllGroups>> response) {
                // The dialog closes on any response. A non-successful status ends the chain with
                // no message and no second request.
                if (chit_dialog.isShowing())
                    chit_dialog.dismiss();
                if (response.isSuccessful()) {
                    myChitsList = response.body();
                    updateAreadSpinner();
                }
            }

            @Override
            public void onFailure(Call <List <GetPersonAllGroups>> call, Throwable t) {
                // Both branches close the dialog. A timeout shows a fixed connectivity message;
                // any other error shows the throwable's message.
                if (t instanceof SocketTimeoutException) {
                    if (chit_dialog.isShowing())
                        chit_dialog.dismiss();
                    Utilities.showToast(PersonListDetails.this, "Please check your internet connection.");
                } else {
                    Utilities.showToast(PersonListDetails.this, t.getMessage());
                    if (chit_dialog.isShowing())
                        chit_dialog.dismiss();
                }
            }

        });
    }

    /**
     * Shows chitref whether or not a group matches it. Only a match starts the account copy
     * request, so an unknown reference leaves the summary and table unfilled.
     */
    protected void updateAreadSpinner() {
        selectedAutoFillData = getSelectedInfo(chitref);
        accountCopy_spinner.setText(chitref);
        if (selectedAutoFillData != null) {
            memberAccountCopy();
        }
    }

    /**
     * Linear search that returns the first group whose chit reference equals the argument, or null
     * if none does. With duplicate references, the earlier group wins.
     */
    private GetPersonAllGroups getSelectedInfo(String fillAreadNameString) {
        for (GetPersonAllGroups autoFil : myChitsList) {
            if (fillAreadNameString.equals(autoFil.getChitReference())) {
                return autoFil;
            }
        }
        return null;
    }

    /**
     * Second request, sent only after a group matched: posts the matched group's enrolment ID with
     * the company code to memberAcciuntCopy. Unlike the first request, it shows no progress
     * dialog.
     */
    private void memberAccountCopy() {
        String companyCode = Utilities.getPref(this, "CompanyCode", "");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("EnrolID", selectedAutoFillData.getEnrollmentID());
        chit_call = apiService.memberAcciuntCopy(companyCode, jsonObject);
        chit_call.enqueue(new Callback <List <MemberAccountCopy>>() {
            @Override
            public void onResponse(Call <List <MemberAccountCopy>> call, Response <List <MemberAccountCopy>> response) {
                if (response.isSuccessful()) {
                    accountCopyList = response.body();
                    // Every pass copies the fields of the first record, get(0), so after the loop
                    // info holds a fresh copy of that record. An empty list skips the loop and
                    // leaves info as it was.
                    for (int j = 0; j < accountCopyList.size(); j++) {
                        info = new MemberAccountCopy();
                        info.setEnrolID(response.body().get(0).getEnrolID());
                        info.setRun_Inst(response.body().get(0).getRun_Inst());
                        info.setPaidUpTo(response.body().get(0).getPaidUpTo());
                        info.setInst_Amt(response.body().get(0).getInst_Amt());
                        info.setPaid_Dividend(response.body().get(0).getPaid_Dividend());
                        info.setDividend(response.body().get(0).getDividend());
                        info.setPayble(response.body().get(0).getPayble());
                        info.setPaid(response.body().get(0).getPaid());
                        info.setNetDue(response.body().get(0).getNetDue());
                        info.setPenalty(response.body().get(0).getPenalty());
                        info.setPersonName(response.body().get(0).getPersonName());
                        info.setDate(response.body().get(0).getDate());
                        info.setSubAmt(response.body().get(0).getSubAmt());
                        info.setCharges(response.body().get(0).getCharges());
                        info.setAdjInst(response.body().get(0).getAdjInst());
                    }
                    // The summary is filled from info before the table is rebuilt from the whole
                    // list. If info is still null, neither step runs.
                    if (info != null) {
                        updateAccountsTableVIew1(info);
                        updateAccountsTableView();
                    }
                }
            }

            @Override
            public void onFailure(Call <List <MemberAccountCopy>> call, Throwable t) {
                // No dialog is open for this request, so a failure only shows a toast. The timeout
                // case gets the fixed connectivity message.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(PersonListDetails.this, "Please check your internet connection.");
                } else {
                    Utilities.showToast(PersonListDetails.this, t.getMessage());
                }
            }

        });
    }

    /**
     * Rebuilds the table from scratch, so repeated responses do not stack rows. The title row goes
     * in before any record row, which makes it the only child when the first record is checked.
     */
    protected void updateAccountsTableView() {
        //updating table rows dynamic
        accountsCopy_Tbllyt.removeAllViews();
        View rowViewTitle = getLayoutInflater().inflate(R.layout.accounts_copy_title_row, null);
        accountsCopy_Tbllyt.addView(rowViewTitle);
        if (accountCopyList != null && accountCopyList.size() > 0) {
            for (MemberAccountCopy accountCopy : accountCopyList) {
                accountsCopy_Tbllyt.addView(getAccountsTable(accountCopy));
            }
        }
    }

    /**
     * Fills the summary from one record and derives the total due. Values are written to the views
     * as raw text and parsed back from them, so each getter must yield text Integer.parseInt
     * accepts, or a NumberFormatException is thrown.
     */
    protected void updateAccountsTableVIew1(MemberAccountCopy info) {
        // These are the same views findViews already looked up, fetched again into separate
        // fields.
        accountsCoy_subPayable_TextView = findViewById(R.id.accountsCopy_subPayableTxtVew);
        accountsCoy_subPaid_TextView = findViewById(R.id.accountsCopy_subPaidTxtVew);
        accountsCoy_Penalty_TextView = findViewById(R.id.accountsCopy_PenaltyTxtVew);
        accountsCoy_TotalDue_TextView = findViewById(R.id.accountsCopy_TotalDueTxtVew);
        accountscoy_paidDividend_Textview = findViewById(R.id.accountsCopy_paidDividendTxtVew);

        TextView subName_TextView = findViewById(R.id.accountsCoy_SubName_txtvwe);
        total_due = findViewById(R.id.total_due);

        accountsCoy_subPayable_TextView.setText(info.getPayble() + "");
        accountsCoy_subPaid_TextView.setText(info.getPaid() + "");
        accountsCoy_Penalty_TextView.setText(info.getPenalty() + "");
        accountscoy_paidDividend_Textview.setText(info.getPaid_Dividend() + "");
        subName_TextView.setText(info.getPersonName() + "");

        // All four ints are read before any view is reformatted, because parseInt would fail on
        // grouped text such as 1,250. The total below uses these ints.
        int subPayable = Integer.parseInt(accountsCoy_subPayable_TextView.getText().toString());
        int penalty = Integer.parseInt(accountsCoy_Penalty_TextView.getText().toString());
        int subPaid = Integer.parseInt(accountsCoy_subPaid_TextView.getText().toString());
        int paidDivend = Integer.parseInt(accountscoy_paidDividend_Textview.getText().toString());
        double pai_divend = Double.parseDouble(accountscoy_paidDividend_Textview.getText().toString().trim());
        // A pattern with several grouping separators uses only its last interval. This one
        // therefore groups by threes with no decimals: 1234567 becomes 1,234,567, and fractions
        // are rounded to whole numbers.
        DecimalFormat fm = new DecimalFormat("#,##,###");
        String paid_Dividend_string = fm.format(pai_divend);
        accountscoy_paidDividend_Textview.setText(paid_Dividend_string);

        // Each remaining amount is parsed from its own view while that view still holds raw text,
        // then replaced with the grouped form.
        double subPayable_double = Double.parseDouble(accountsCoy_subPayable_TextView.getText().toString().trim());
        DecimalFormat fm_subPayble = new DecimalFormat("#,##,###");
        String subPayble = fm_subPayble.format(subPayable_double);
        accountsCoy_subPayable_TextView.setText(subPayble);

        double sub_Paid_PAi = Double.parseDouble(accountsCoy_subPaid_TextView.getText().toString().trim());
        DecimalFormat fm_sub_paid = new DecimalFormat("#,##,###");
        String SubPaid_String = fm_sub_paid.format(sub_Paid_PAi);
        accountsCoy_subPaid_TextView.setText(SubPaid_String);


        double Penalty_Double = Double.parseDouble(accountsCoy_Penalty_TextView.getText().toString().trim());
        DecimalFormat fm_penalty = new DecimalFormat("#,##,###");
        String Penalty_String = fm_penalty.format(Penalty_Double);
        accountsCoy_Penalty_TextView.setText(Penalty_String);
        // Example: payable 12000, penalty 300 and paid 9000 give 3300, labelled Total Due. Payable
        // 5000, penalty 0 and paid 5800 give -800, labelled Less at Cr. Zero counts as due.
        int total = subPayable + penalty - subPaid;
        String totalDue_format_string = String.valueOf(total);
        if (total >= 0) {
            total_due.setText("Total Due");
        } else {
            total_due.setText("Less at Cr");
        }
        // The total passes through the view as plain text and is read back as a double so it gets
        // the same grouping: 3300 becomes 3,300, and -800 stays -800.
        accountsCoy_TotalDue_TextView.setText(totalDue_format_string);

        double total_amount = Double.parseDouble(accountsCoy_TotalDue_TextView.getText().toString().trim());
        DecimalFormat fm_total_amt = new DecimalFormat("#,##,###");
        String total_Amt_String = fm_total_amt.format(total_amount);
        accountsCoy_TotalDue_TextView.setText(total_Amt_String);
    }

    //Adding dynamic rows and columns to tablelayout
    private View getAccountsTable(MemberAccountCopy info) {
        // Inflated with a null parent; the caller adds the returned row to the table.
        View rowView = getLayoutInflater().inflate(R.layout.accounts_copy_item_row, null);
        // This is called once per record, before its row is added. A dated record shows the
        // table; a dateless one hides it only while the title is its only row, so the table stays
        // hidden only when no record has a date. A dateless record still adds an empty row.
        if (info.getDate() != null) {
            accountsCopy_Tbllyt.setVisibility(View.VISIBLE);

            TextView accountsCopy_Date_txtvwe = rowView.findViewById(R.id.accountsCopy_Date_txtvwe);
            accountsCopy_Date_txtvwe.setText(" " + info.getDate());

            TextView accountsCopy_subAmt_txtvwe = rowView.findViewById(R.id.accountsCopy_subAmt_txtvwe);
            accountsCopy_subAmt_txtvwe.setText(" " + info.getSubAmt());

            TextView accountsCopy_AdjInst_txtvwe = rowView.findViewById(R.id.accountsCopy_AdjInst_txtvwe);
            // A null adjustment leaves that cell as the row layout defines it, instead of showing
            // the text null.
            if (info.getAdjInst() != null) {
                accountsCopy_AdjInst_txtvwe.setText(" " + info.getAdjInst());
            }

            // The sub amount is read back from the cell and trimmed to drop the leading space
            // added above, so getSubAmt must render as a number. This longer pattern still groups
            // by its last interval of three, so 250000 becomes 250,000.
            double subAmount = Double.parseDouble(accountsCopy_subAmt_txtvwe.getText().toString().trim());
            DecimalFormat fm_sub_paid = new DecimalFormat("#,##,##,###");
            String SubPaid_String = fm_sub_paid.format(subAmount);
            accountsCopy_subAmt_txtvwe.setText(SubPaid_String);

            TextView accountsCopy_Charges_txtvwe = rowView.findViewById(R.id.accountsCopy_Charges_txtvwe);
            // Charges are shown as given, with the same leading space, and are not reformatted.
            accountsCopy_Charges_txtvwe.setText(" " + info.getCharges());
        } else if (accountsCopy_Tbllyt.getChildCount() == 1) {
            accountsCopy_Tbllyt.setVisibility(View.GONE);
        }
        return rowView;

    }
}
