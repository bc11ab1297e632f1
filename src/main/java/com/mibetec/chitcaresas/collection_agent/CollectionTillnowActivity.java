/*
 * Shows the receipts a collection agent has taken up to a chosen date and lets the agent send or
 * view the message for any one of them. The mode spinner (Detail or Summary) and the status
 * spinner (All, Monthly, Daily) both feed a single request method, as does the date picker. That
 * method reads the date field and both spinner positions, and puts the response into
 * collection_detail_list. Either the summary totals row or one detail row per receipt is then
 * built from that list. Each detail row's icons set the static Utilities.whatsapp flag before
 * asking the server for the receipt message, and the reply is handled by reading that same flag.
 */
package com.mibetec.chitcaresas.collection_agent;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.BaseActivity;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.adapter.AutoListAdapter;
import com.mibetec.chitcaresas.models.AutoList;
import com.mibetec.chitcaresas.models.CollectionAgentWise;
import com.mibetec.chitcaresas.models.Receipt;
import com.mibetec.chitcaresas.models.SmsToCustomerModel;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener for the change-date image and the TR number button; only the
 * image has a case in onClick, so any other view falls to the default branch and nothing happens.
 */
public class CollectionTillnowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode_Spinner position 0 is Detail and 1 is Summary; CollectionState_Spinner position 0 is
     * All, 1 Monthly and 2 Daily. Both positions are sent to the server as plain integers.
     */
    private Spinner Mode_Spinner, CollectionState_Spinner;
    AutoCompleteTextView coll_grpref_actv;
    EditText coll_trNo_edttxt;
    private EditText collDate_EditText;
    private Button trNumber_Button;

    private ImageView collecTill_ChangeDate_ImageView;
    private DatePickerDialog mDatePicker;
    /**
     * Seed values for the date picker, with the month zero-based as in Calendar; datePopup
     * refreshes them from the date field before each show.
     */
    public int mYear, mMonth, mDay;

    private ApiInterface apiService;
    private Call<List<AutoList>> group_Ref_Call;
    List<AutoList> group_ref_list = new ArrayList<>();
    /**
     * Kept in a field so that the next reload can cancel a request still in flight.
     */
    private Call<List<Receipt>> outStandingInfo_Call;
    /**
     * Cleared at the start of every reload and filled from the response; both table builders read
     * only this list.
     */
    List<Receipt> collection_detail_list = new ArrayList<>();

    private TableLayout collList_Summary_tbl, collList_Detail_tbl;

    private ProgressDialog mProgressDialog;
    private Dialog sms_popup;
    private TextView viewSMS;
    private ImageView closeSms;
    private ProgressDialog receiptListDialog;
    private Call<List<SmsToCustomerModel>> message_Call;
    private ProgressDialog messageProgress;
    /**
     * Overwritten for each row built in getOutstandRow, so it only holds the last row's label.
     */
    private String mode;
    private TableLayout collection_tillNow_Tbllyt;
    private JsonObject obj;
    private Call<List<CollectionAgentWise>> collection_Detail_Call;

    /**
     * Position of the status spinner, sent as CollectionMode; starts at 0, which is All.
     */
    private int selected_status = 0;

    /**
     * Starts as "0" and is replaced with the enrol id of the entry picked in the group ref
     * drop-down.
     */
    private String EnlId = "0";

    private TextView  comapny_Name_text ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_tillnow);
        // Built before findViews, because the spinner set up there leads to requests that use
        // apiService.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    private void findViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollectionTillnowActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
            }
        });

        Mode_Spinner = findViewById(R.id.coll_mode_spr);
        CollectionState_Spinner = findViewById(R.id.coll_status_spr);

        coll_grpref_actv = findViewById(R.id.coll_grpref_actv);
        collDate_EditText = findViewById(R.id.coll_date_edttxt);

        trNumber_Button = findViewById(R.id.btn_trNum);
        trNumber_Button.setOnClickListener(this);


        collecTill_ChangeDate_ImageView = findViewById(R.id.collecTill_ChangeDate_imgvew);
        collecTill_ChangeDate_ImageView.setOnClickListener(this);

        coll_trNo_edttxt = findViewById(R.id.coll_trNo_edttxt);

        collList_Summary_tbl = findViewById(R.id.collList_Summary_tbl);
        collList_Detail_tbl = findViewById(R.id.collList_Detail_tbl);

        // Setting the adapter makes the spinner report its first selection once laid out. That
        // call installs the status spinner, whose own first selection sends the first request,
        // after the date text below has already been set.
        collectionModeSpiner();

        Calendar cal = Calendar.getInstance();
        Date currentTime = cal.getTime();
        System.out.println("Current time => " + currentTime);
        // The same pattern is parsed back in datePopup and sent as ToDate, so the field must keep
        // this shape.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = df.format(currentTime);
        collDate_EditText.setText(formattedDate);

        comapny_Name_text = findViewById(R.id.comapny_Name_text);
        // getPref is given "" as its default, so this check only matters if the helper itself can
        // return null.
        if (Utilities.getPref(this, "CompanyName", "")!=null){
            comapny_Name_text.setText(Utilities.getPref(this, "CompanyName", ""));
        }

    }

    /**
     * Runs on every mode selection, so the status adapter and listener are rebuilt each time the
     * mode changes.
     */
    private void collectionStateSpinner() {
        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{"All", "Monthly", "Daily"}) {
        };
        adp2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        CollectionState_Spinner.setAdapter(adp2);
        CollectionState_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View v, int pos, long id) {
                // The position itself is the code sent to the server: 0 All, 1 Monthly, 2 Daily.
                selected_status = CollectionState_Spinner.getSelectedItemPosition();
                updateReciptEnrtyOutsatndingDetails();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    private void collectionModeSpiner() {
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{"Detail", "Summary"}) {
        };
        adp1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        Mode_Spinner.setAdapter(adp1);
        Mode_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View v, int pos, long id) {
                // A mode change does not reload directly; it goes through the status spinner,
                // whose listener sends the request.
                collectionStateSpinner();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.collecTill_ChangeDate_imgvew:
                datePopup();
                break;

            default:
                break;
        }
    }

    /**
     * Seeds the picker from the text in the date field. If parsing fails, mYear, mMonth and mDay
     * keep whatever values they held before.
     */
    private void datePopup() {
        Calendar calendar = Calendar.getInstance();
        if (collDate_EditText.getText().toString().length() > 0) {

            try {
                SimpleDateFormat curFormater = new SimpleDateFormat("dd MMM yyyy");
                Date dateObj = curFormater.parse(collDate_EditText.getText().toString());
                calendar.setTime(dateObj);
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // The picker's month is zero-based, which matches Calendar.MONTH, so it is set without
        // adjustment; the chosen date is shown in English month names.
        mDatePicker = new DatePickerDialog(this, R.style.DataPick, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int year, int month,
                                  int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                collDate_EditText.setText(sdf.format(calendar.getTime()));
                // The text has to be set first, because the reload reads ToDate from this field
                // rather than from the picker values.
                updateReciptEnrtyOutsatndingDetails();
                mDay = day;
                mMonth = month;
                mYear = year;

            }
        }, mYear, mMonth, mDay);

        mDatePicker.show();

    }


    /**
     * Loads group references for the drop-down. When Utilities.Selected_Module is Collection the
     * agent is the logged-in user; any other module sends agent "0". Results are appended to
     * group_ref_list, which is not cleared here.
     */
    private void autoList() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

        String CollAgentId = Utilities.getPref(this, "UserId", "");

        String AgentID_str = "";
        if (Utilities.Selected_Module.equalsIgnoreCase("Collection")) {
            AgentID_str = CollAgentId;
        } else {
            AgentID_str = "0";
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CollectionAgentId", AgentID_str);
        jsonObject.addProperty("Type", 1);

        jsonObject.addProperty("Prefix", "");


        String companyCode = Utilities.getPref(this, "CompanyCode", "");
        group_Ref_Call = apiService.groupRefList(companyCode, jsonObject);

        group_Ref_Call.enqueue(new Callback<List<AutoList>>() {
            @Override
            public void onResponse(Call<List<AutoList>> call, Response<List<AutoList>> response) {
                // Closed before the success check, so an unsuccessful response just ends the
                // spinner with no message.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    if (response.body() != null) {

                        if (response.body().size() > 0) {

                            // Each entry is copied field by field into a new AutoList before being
                            // added to the shared list.
                            for (int i = 0; i < response.body().size(); i++) {

                                AutoList autoList = new AutoList();
                                autoList.setGroupRef(response.body().get(i).getGroupRef());
                                autoList.setCollectionAgentId(response.body().get(i).getCollectionAgentId());
                                autoList.setEnrolId(response.body().get(i).getEnrolId());
                                autoList.setSubscriberName(response.body().get(i).getSubscriberName());
                                autoList.setPrefix(response.body().get(i).getPrefix());
                                autoList.setType(response.body().get(i).getType());
                                autoList.setTrNumber(response.body().get(i).getTrNumber());

                                group_ref_list.add(autoList);
                            }
                            getFolio_AutoCompleteText(group_ref_list);

                        } else {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            Utilities.showToast(CollectionTillnowActivity.this, "Try again later.");
                        }
                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<List<AutoList>> call, Throwable t) {
                // A timeout gets a connectivity hint; any other error shows the throwable's own
                // message.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(CollectionTillnowActivity.this, "Please check your internet connection.");
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    Utilities.showToast(CollectionTillnowActivity.this, t.getMessage());
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * The adapter is given the AutoList objects themselves, so each suggestion keeps its enrol id
     * for selectedAgrementId.
     */
    private void getFolio_AutoCompleteText(List<AutoList> autoList) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < autoList.size(); i++) {
            list.add(autoList.get(i).getGroupRef());
        }
        AutoListAdapter adapter = new AutoListAdapter(this, autoList);
        // Suggestions appear after the first typed character; the text is cleared so that a fresh
        // list starts empty.
        coll_grpref_actv.setThreshold(1);
        coll_grpref_actv.setText("");
        coll_grpref_actv.setAdapter(adapter);

    }


    /**
     * Handles a chosen AutoList: shows its group ref, closes the drop-down, stores its enrol id in
     * EnlId, then reloads the receipt list.
     */
    public void selectedAgrementId(AutoList autoList) {
        coll_grpref_actv.setText(autoList.getGroupRef());
        coll_grpref_actv.dismissDropDown();

        EnlId = autoList.getEnrolId();

        updateReciptEnrtyOutsatndingDetails();

    }

    /**
     * Clears the list and both tables, hiding both, before sending, so that stale rows never show
     * while a request runs. The body carries the date text, the mode position and selected_status,
     * with TRNumber empty and EnrolId and Status fixed at 0.
     */
    private void updateReciptEnrtyOutsatndingDetails() {
        collection_detail_list.clear();
        collList_Summary_tbl.removeAllViews();
        collList_Detail_tbl.removeAllViews();
        collList_Detail_tbl.setVisibility(View.GONE);
        collList_Summary_tbl.setVisibility(View.GONE);
        // A new dialog is created on every reload and stored in the field that the callbacks read,
        // so they close the latest one.
        receiptListDialog = new ProgressDialog(this);
        receiptListDialog.setMessage("Loading...");
        receiptListDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        receiptListDialog.setCancelable(true);
        receiptListDialog.show();

        String CollAgentId = Utilities.getPref(this, "UserId", "");

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ToDate", collDate_EditText.getText().toString());
        jsonObject.addProperty("TRNumber", "");
        jsonObject.addProperty("EnrolId", 0);
        jsonObject.addProperty("CollAgentId", CollAgentId);
        jsonObject.addProperty("Status", 0);
        jsonObject.addProperty("Mode", Mode_Spinner.getSelectedItemPosition());
        jsonObject.addProperty("CollectionMode", selected_status);
        String companyCode = Utilities.getPref(this, "CompanyCode", "");
        // A request still running for an earlier date or mode is cancelled, so its rows are not
        // added to this one's.
        if (outStandingInfo_Call != null) {
            outStandingInfo_Call.cancel();
        }
        outStandingInfo_Call = apiService.receiptsList(companyCode, jsonObject);
        outStandingInfo_Call.enqueue(new Callback<List<Receipt>>() {
            @Override
            public void onResponse(Call<List<Receipt>> call, Response<List<Receipt>> response) {
                if (receiptListDialog.isShowing()) {
                    receiptListDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (receiptListDialog.isShowing()) {
                        receiptListDialog.dismiss();
                    }
                    if (response.body() != null) {

                        // Only a non-empty body is shown; an empty list falls to the "There is no
                        // data" branch with both tables hidden.
                        if (response.body().size() > 0) {

                            collection_detail_list.addAll(response.body());
                            // Position 1 is Summary; any other position draws the detail table.
                            if (Mode_Spinner.getSelectedItemPosition() == 1) {
                                collList_Summary_tbl.setVisibility(View.VISIBLE);
                                collList_Detail_tbl.setVisibility(View.GONE);
                                upDateCollcSummaryTableView();
                            } else {
                                collList_Detail_tbl.setVisibility(View.VISIBLE);
                                collList_Summary_tbl.setVisibility(View.GONE);
                                upDateSelfOutStandingDuesTableView();
                            }
                        } else {
                            if (receiptListDialog.isShowing()) {
                                receiptListDialog.dismiss();
                            }
                            collList_Detail_tbl.setVisibility(View.GONE);
                            collList_Summary_tbl.setVisibility(View.GONE);
                            Utilities.showToast(CollectionTillnowActivity.this, "There is no data");
                        }
                    } else {
                        if (receiptListDialog.isShowing()) {
                            receiptListDialog.dismiss();
                        }

                    }
                }

            }

            // The dialog is closed on every failure path, both timeouts and other errors. A
            // cancelled request was replaced by a newer one, which owns the dialog.
            @Override
            public void onFailure(Call<List<Receipt>> call, Throwable t) {
                // A request cancelled by a newer reload returns at once, so it neither closes the
                // newer dialog nor shows an error.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    if (receiptListDialog.isShowing()) {
                        receiptListDialog.dismiss();
                    }
                    Utilities.showToast(CollectionTillnowActivity.this, "Please check your internet connection.");
                } else {
                    Utilities.showToast(CollectionTillnowActivity.this, t.getMessage());
                    if (receiptListDialog.isShowing()) {
                        receiptListDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Draws one title row and fills its four amounts with sums over every receipt. For example,
     * cash strings "100" and "250.5" give 350.5, and Total is cash plus cheque plus other.
     */
    protected void upDateCollcSummaryTableView() {
        collList_Summary_tbl.removeAllViews();
        View v = getLayoutInflater().inflate(R.layout.collc_list_summary_title_row, null);
        collList_Summary_tbl.addView(v);

        TextView cash_amt_tv = v.findViewById(R.id.CashAmt);
        TextView chqDD_amt_tv = v.findViewById(R.id.ChqDDAmt);
        TextView rtgsNEFT_amt_tv = v.findViewById(R.id.RTGSNEFTAmt);
        TextView totalAut_amt_tv = v.findViewById(R.id.TotalAut);
        // One-element arrays hold running totals that could be changed from inner classes; here
        // they are only read and written inside the loop.
        final double[] cash_amt = {0.00};
        final double[] chqDD_amt = {0.00};
        final double[] rtgsNEFT_amt = {0.00};


        // On an empty list the title row is still added, with the amounts left at their layout
        // defaults.
        if (collection_detail_list != null && collection_detail_list.size() > 0) {

            try {
                for (int i = 0; i < collection_detail_list.size(); i++) {
                    // Each amount comes as a string and is parsed here; a null string makes
                    // Double.parseDouble throw NullPointerException.
                    cash_amt[0] = cash_amt[0] + Double.parseDouble(collection_detail_list.get(i).getCash());
                    chqDD_amt[0] = chqDD_amt[0] + Double.parseDouble(collection_detail_list.get(i).getCheque());
                    rtgsNEFT_amt[0] = rtgsNEFT_amt[0] + Double.parseDouble(collection_detail_list.get(i).getOther());

                }
                cash_amt_tv.setText("" + Utilities.getDecimalFormatWithCama(cash_amt[0]));
                chqDD_amt_tv.setText("" + Utilities.getDecimalFormatWithCama(chqDD_amt[0]));
                rtgsNEFT_amt_tv.setText("" + Utilities.getDecimalFormatWithCama(rtgsNEFT_amt[0]));
                totalAut_amt_tv.setText("" + Utilities.getDecimalFormatWithCama(cash_amt[0] + chqDD_amt[0] + rtgsNEFT_amt[0]));


            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Adds the column title row first, then one row per receipt in list order.
     */
    protected void upDateSelfOutStandingDuesTableView() {
        collList_Detail_tbl.removeAllViews();

            /* Inflate tablerow and add to table */
        View v = getLayoutInflater().inflate(R.layout.collc_list_datail_title_row, null);
        collList_Detail_tbl.addView(v);


        if (collection_detail_list != null && collection_detail_list.size() > 0) {

            for (Receipt agnt : collection_detail_list) {
                View tr = getOutstandRow(agnt);
                collList_Detail_tbl.addView(tr);


            }
        }
    }

    /* Create a new row to be added. */
    private View getOutstandRow(final Receipt agnt) {
        /* Inflate tablerow and add to table */
        View row = getLayoutInflater().inflate(R.layout.collc_list_datail_item_row, null);

        // Mode "0" shows Cash and any other number shows Cheque; a value that is not an integer
        // makes parseInt throw.
        if (Integer.parseInt(agnt.getMode()) == 0) {
            mode = "Cash";
        } else {
            mode = "Cheque";
        }

        TextView Collec_mode_Tv = row.findViewById(R.id.Collec_mode_Tv);
        Collec_mode_Tv.setText(" " + mode);//0

        TextView Collec_trNo_Tv = (TextView) row.findViewById(R.id.Collec_trNo_Tv);
        // The leading space does not break parsing, because Double.parseDouble trims whitespace
        // before reading the number.
        Collec_trNo_Tv.setText(Utilities.getDecimalFormat(Double.parseDouble(" " + agnt.getTRNumber())));//1

        TextView Collec_GrpRef_Tv = (TextView) row.findViewById(R.id.Collec_GrpRef_Tv);
        Collec_GrpRef_Tv.setText(" " + agnt.getGroupRef());//2

        TextView Collec_SubAmt_Tv = (TextView) row.findViewById(R.id.Collec_SubAmt_Tv);
        // Amounts are rounded to whole units before formatting, for example 1249.5 becomes 1250
        // and 1249.4 becomes 1249.
        Collec_SubAmt_Tv.setText(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(" " + agnt.getReceiptAmt())))+"");//3

        TextView Collec_Penalty_Tv = (TextView) row.findViewById(R.id.Collec_Penalty_Tv);
        Collec_Penalty_Tv.setText(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(" " + agnt.getPenalties())))+"");//4

        TextView Collec_Others_Tv = (TextView) row.findViewById(R.id.Collec_Others_Tv);
        Collec_Others_Tv.setText(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(" " + agnt.getOther())))+"");//5

        TextView Collec_Total_Tv = (TextView) row.findViewById(R.id.Collec_Total_Tv);
        Collec_Total_Tv.setText(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(" " + agnt.getTotal())))+"");//6

        LinearLayout SmsServices = (LinearLayout) row.findViewById(R.id.SmsServices);
        // The message icons are shown only when the stored SMSStatusView preference is exactly
        // "1".
        if (Utilities.getPref(this, "SMSStatusView", "").equals("1")) {
            SmsServices.setVisibility(View.VISIBLE);
        } else {
            SmsServices.setVisibility(View.GONE);
        }

        ImageView whatsAppClk = row.findViewById(R.id.whatsAppClk);
        whatsAppClk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static flag picks how the reply is handled: 1 opens WhatsApp, 0 only
                // confirms, and 2 shows the text. It is read when the response arrives, so a later
                // tap can change how an earlier reply is handled.
                Utilities.whatsapp = 1;
                sendSms_Method(agnt);
            }
        });

        ImageView txtMessage = row.findViewById(R.id.txtMessage);
        txtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.whatsapp = 0;
                sendSms_Method(agnt);
            }
        });

        ImageView viewMessage = row.findViewById(R.id.viewMessage);
        viewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilities.whatsapp = 2;
                sendSms_Method(agnt);
            }
        });

        return row;
    }

    /**
     * The dialog cannot be dismissed by the user, so it stays up until the callback closes it. The
     * request sends the receipt id with Mode "1", and MessageType "2" for viewing or "1" for
     * sending.
     */
    private void sendSms_Method(Receipt receipt) {
        messageProgress = new ProgressDialog(this);
        messageProgress.setMessage("Loading...");
        messageProgress.setCancelable(false);
        messageProgress.setCanceledOnTouchOutside(false);
        if (!messageProgress.isShowing())
            messageProgress.show();
        obj = new JsonObject();
        obj.addProperty("Id", receipt.getReceiptId());
        obj.addProperty("Mode", "1");
        if (Utilities.whatsapp == 2) {
            obj.addProperty("MessageType", "2");
        } else {
            obj.addProperty("MessageType", "1");
        }
        String companyCode = Utilities.getPref(this, "CompanyCode", "");
        message_Call = apiService.sendMessage(companyCode, obj);
        message_Call.enqueue(new Callback<List<SmsToCustomerModel>>() {
            @Override
            public void onResponse(Call<List<SmsToCustomerModel>> call, Response<List<SmsToCustomerModel>> response) {
                if (messageProgress.isShowing()) {
                    messageProgress.dismiss();
                }
                // Only the first element of the reply is used, for both the number and the message
                // text.
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    if (Utilities.whatsapp == 1) {
                        try {
                            Intent waIntent = new Intent(Intent.ACTION_MAIN);

                            waIntent.setAction(Intent.ACTION_VIEW);
                            // Mobile number with country code
                            String toNumber = "+91 " + response.body().get(0).getMobileno();

                            // Tying the intent to the WhatsApp package means that, if the app is
                            // missing, ActivityNotFoundException is thrown and the install toast
                            // is shown instead.
                            waIntent.setPackage("com.whatsapp");
                            waIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(response.body().get(0).getMessageformat(), "UTF-8")));
                            startActivity(waIntent);


                        } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
                            Toast.makeText(getApplicationContext(), "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
                        }
                    } else if (Utilities.whatsapp == 0) {
                        Toast.makeText(CollectionTillnowActivity.this, "Successfully Sent", Toast.LENGTH_SHORT).show();
                    } else {
                        viewSmsPopup(response.body());
                    }
                }


            }

            @Override
            public void onFailure(Call<List<SmsToCustomerModel>> call, Throwable t) {
                if (messageProgress.isShowing()) {
                    messageProgress.dismiss();
                }
                Utilities.showToast(CollectionTillnowActivity.this, t.getMessage());
            }
        });

    }


    /**
     * Shows the first message's text in a title-less dialog that stays open on outside touches but
     * closes on back or on the close icon.
     */
    private void viewSmsPopup(List<SmsToCustomerModel> sms) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.viewsms, null);

        sms_popup = new Dialog(this);
        sms_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sms_popup.setContentView(layout);
        sms_popup.setCanceledOnTouchOutside(false);
        sms_popup.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(sms_popup.getWindow().getAttributes());
        // Width is 90% of Utilities.screenWidth; for example, 1080 gives 972 pixels, and the
        // height follows the content.
        lp.width = (int) (0.90 * Utilities.screenWidth);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        sms_popup.getWindow().setAttributes(lp);
        lp.gravity = Gravity.CENTER;

        viewSMS = (TextView) sms_popup.findViewById(R.id.viewSMS);
        closeSms = (ImageView) sms_popup.findViewById(R.id.close);
        closeSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sms_popup.dismiss();
            }
        });

        viewSMS.setText(sms.get(0).getMessageformat());
        sms_popup.show();
    }

}
