/*
 * Records a receipt for a subscriber enrolment, saves it to the server and hands the saved receipt
 * to a printer screen. Choosing Monthly or Daily in the pay-mode spinner loads the enrolment
 * suggestions. Picking one sets EnlId and, for Monthly only, fills the outstanding-dues table.
 * Choosing the receipt mode shows or hides the cheque fields and loads the bank accounts, with one
 * picked automatically or from a popup, while three text watchers keep the subscription amount
 * equal to amount minus penalty minus others. A location address must be filled in before Save is
 * accepted: it comes from GoogleApiClient (connected in onStart and handled in onConnected, with
 * onLocationChanged as the fallback) or from the map icon through AppLocationService. A successful
 * save returns a receipt id, which is used to fetch print data before the chosen print activity
 * opens and this one finishes.
 */
package com.mibetec.chitcaresas.collection_agent;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.BaseActivity;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.SettingsActivity;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.adapter.AutoListAdapter;
import com.mibetec.chitcaresas.adapter.BankAdapter;
import com.mibetec.chitcaresas.amigos.AmigosPrintActivity;
import com.mibetec.chitcaresas.evolute.pride.AdvancedActPrint;
import com.mibetec.chitcaresas.models.AutoList;
import com.mibetec.chitcaresas.models.BankModel;
import com.mibetec.chitcaresas.models.CollectionAgentWise;
import com.mibetec.chitcaresas.models.PrintList;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;
import com.mibetec.chitcaresas.receiptprint.EPSONPrintActivity;
import com.mibetec.chitcaresas.service.AppLocationService;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All button taps go through the single onClick switch. The GoogleApiClient callbacks and
 * LocationListener let this activity receive fused-location connection events and position updates
 * itself.
 */
public class ReceiptEntryActivity extends BaseActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Holds the group reference the agent types. getFolio_AutoCompleteText gives it its suggestion
     * adapter, and selectedAgrementId writes the chosen reference back into it.
     */
    AutoCompleteTextView agmtSeries;
    TextView nameReferencce_TextView;
    /**
     * Holds only the entries from the latest autoList response, because autoList clears it before
     * each request.
     */
    List<AutoList> group_ref_list = new ArrayList<>();
    private ApiInterface apiService;
    private Call<List<AutoList>> group_Ref_Call;
    private ProgressDialog autoList_dialog;
    private Call<List<CollectionAgentWise>> outStandingInfo_Call;
    /**
     * Holds the outstanding-due rows of the selected enrolment. It is cleared on every new pick or
     * pay-mode change, so the table never mixes two enrolments.
     */
    private List<CollectionAgentWise> collection_detail_list = new ArrayList<>();
    private TableLayout reciEntry_TableLayout;
    private Spinner recipiMode_Spinner, reciEnryPayMode_Spinner;
    private EditText reciEtyBank_EditText, reciEtyChqDate_EditText, reciEtyChqNo_Edittext, reciEtyReciAmount_EditText,
            reciEtySubScription_EditText, reciEtyPenality_EditText, recieptothers_EditText, reciEtyPlace_EditText;
    private ImageView ReciEntryChange_Date_ImageView, popup_cancel;
    /**
     * Date last chosen in the picker. calander overwrites these with today before it opens the
     * dialog, so the picker always starts on the current day.
     */
    public int mYear, mMonth, mDay;
    /**
     * Both are recomputed from the spinners just before each request that sends them, so a stale
     * value is never sent after a spinner change.
     */
    private String receipt_mode, receipt_pay_mode;
    private TextView receipt_mode_text, comapny_Name_text, selectedtype;
    private Button Save_BUtton_recipi, cancelBtn_repEntry;
    private int noticeCharges, person_id;
    private TableRow subscription_layout, others_layout, normal_penalty_tablerow;
    private EditText lacation_rec_edttxt;
    private ImageView main_setting;
    ImageView cancel;
    TableLayout outstanding_Tbllyt;
    private TableLayout Chqe_TblLayout, agentwise_outstanding_Tblyt;
    /**
     * penalt and others, together with recptAmt and totalRecipient_amt below, are shared scratch
     * values: each of the three text watchers resets and re-parses all of them before it computes.
     */
    int penalt, others, pending, type;
    private Call<Integer> receiptEntry_Call;
    /**
     * Sent as the save request's Mode. It is "0" when the SelectedModule preference is Director
     * and "1" otherwise.
     */
    private String App_Login;
    /**
     * Stay 0.0 until one of the location paths records a fix, and are sent as-is with the saved
     * receipt.
     */
    private double latitude, longitude;
    private List<Address> addresses;
    private Geocoder geocoder;
    /**
     * Address text built by onConnected or onLocationChanged. A non-null value is what stops
     * onLocationChanged from calling startLocationUpdates again.
     */
    private String userLocation;
    private AppLocationService appLocationService;
    private Location location;
    private Handler handler = new Handler();
    private GoogleApiClient googleApiClient;
    /**
     * Milliseconds: the location request asks for updates about every 20 seconds and accepts them
     * as often as every 10 seconds.
     */
    private static final long UPDATE_INTERVAL = 20000, FASTEST_INTERVAL = 10000;
    private LocationRequest locationRequest;
    /**
     * Print rows for the just-saved receipt, passed as the "Model" extra to whichever print
     * activity opens.
     */
    private ArrayList<PrintList> receipt_list = new ArrayList<>();
    private Call<List<PrintList>> receiptPrint_Call;
    int recptAmt, totalRecipient_amt, TRId;
    ImageView Img_ShowAddress;
    /**
     * EnlId is null or empty until an enrolment is picked, and Save refuses to proceed in that
     * state. bank_id is set either by a single-bank response or by sBank from the popup.
     */
    private String bank_id, EnlId;
    private BankAdapter bank_adapter;
    private List<BankModel> bankfinal_list;
    private Call<List<BankModel>> bankcall;
    private ProgressDialog banks_list;
    private Dialog banks_dialog;
    private RecyclerView bank_recycler;
    /**
     * Screen width in pixels, read once in onCreate and used to size the bank popup.
     */
    private int screen_Width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_entry);
        appLocationService = new AppLocationService(this);
        // Retrofit service shared by every request on this screen. Each call also passes the
        // CompanyCode preference as its first argument.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The display metrics are read here because banks_popup needs the screen width later and
        // has no view of its own to measure.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screen_Width = displayMetrics.widthPixels;
        // Must follow setContentView, because every findViewById inside it needs the inflated
        // layout.
        findViewes();
    }

    /**
     * Binds views and click listeners, builds the location client, then installs the amount
     * watchers and the spinners. The spinner callbacks fire after this returns, and they start the
     * first enrolment and bank loads.
     */
    private void findViewes() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so the closing screen uses the left-slide animation instead
                // of the default one.
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
            }
        });

        agmtSeries = findViewById(R.id.agmt_series_actv);
        nameReferencce_TextView = findViewById(R.id.name_refTv);

        appLocationService = new AppLocationService(this);

        lacation_rec_edttxt = findViewById(R.id.lacation_rec_edttxt);
        Img_ShowAddress = findViewById(R.id.Img_ShowAddres);
        Img_ShowAddress.setOnClickListener(this);

        Save_BUtton_recipi = findViewById(R.id.reciEty_saveBtn);
        Save_BUtton_recipi.setOnClickListener(this);

        cancelBtn_repEntry = findViewById(R.id.reciEty_cancleBtn);
        cancelBtn_repEntry.setOnClickListener(this);

        subscription_layout = findViewById(R.id.subscription_layout);
        others_layout = findViewById(R.id.others_layout);
        normal_penalty_tablerow = findViewById(R.id.normal_penalty_tablerow);

        recipiMode_Spinner = findViewById(R.id.recipiMode_spr);
        receipt_mode_text = findViewById(R.id.receipt_mode_text);

        reciEnryPayMode_Spinner = findViewById(R.id.PaymentMode_spr);

        reciEtyChqDate_EditText = findViewById(R.id.reciEty_chqDate_edttxt);
        ReciEntryChange_Date_ImageView = findViewById(R.id.reciEty_ChangeDate_imgvew);
        ReciEntryChange_Date_ImageView.setOnClickListener(this);

        selectedtype = findViewById(R.id.selctdate_type);

        reciEtyReciAmount_EditText = findViewById(R.id.reciEty_reciAmount_edttxt);
        reciEtySubScription_EditText = findViewById(R.id.reciEty_subscription_edttxt);
        reciEtyPenality_EditText = findViewById(R.id.reciEty_penality_edttxt);
        recieptothers_EditText = findViewById(R.id.reciEty_others_edttxt);

        //Cheque Data
        reciEtyChqNo_Edittext = findViewById(R.id.reciEty_chqNo_edttxt);
        reciEtyChqDate_EditText = findViewById(R.id.reciEty_chqDate_edttxt);
        Chqe_TblLayout = findViewById(R.id.chqeTbleLayout);

        main_setting = findViewById(R.id.main_setting);
        // The outstanding-dues table used by every fill and clear below is the view with id
        // agentwise_outstanding_Tblyt.
        reciEntry_TableLayout = findViewById(R.id.agentwise_outstanding_Tblyt);
        main_setting.setOnClickListener(this);

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        // Only built here. onStart connects it and onConnected reacts; this activity receives both
        // connection results and location updates.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        calculatedAmount();
        inbuiltMethod();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reconnecting on every start re-runs onConnected, so the address lookup is retried, for
        // example after the user returns from the location settings screen.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //stop location updates when Activity is no longer active
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.Img_ShowAddres:
                // onClick already runs on the UI thread, so runOnUiThread executes
                // getCurrentLocation at once rather than queueing it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentLocation();
                    }
                });
                break;

            case R.id.main_setting:
                Intent in = new Intent(getApplicationContext(), SettingsActivity.class);
                // If SettingsActivity is already in the back stack, the activities above it are
                // closed instead of a second copy being created.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                break;

            case R.id.cancel:
                // Drops only the chosen enrolment and its table. The amounts stay, unlike with the
                // Cancel button's cancelled_all_fields.
                cancel_method();
                cancel.setVisibility(View.GONE);
                break;
            case R.id.reciEty_ChangeDate_imgvew:
                calander();
                break;

            case R.id.reciEty_cancleBtn:
                cancelled_all_fields();
                break;

            case R.id.reciEty_saveBtn: {
                // Checks run in a fixed order: enrolment first, then the location text, then the
                // field validation that matches the receipt mode.
                if (EnlId == null || EnlId.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select the group reference", Toast.LENGTH_SHORT).show();
                } else if (lacation_rec_edttxt.getText().toString().length() > 1) {
                    // Position 0 is Cash, which has no cheque fields to check. Cheque and
                    // RTGS/NEFT go through doLongValidation.
                    if (recipiMode_Spinner.getSelectedItemPosition() == 0) {
                        if (doShortValidation()) {
                            savingAction();
                        }
                    } else {
                        if (doLongValidation()) {
                            savingAction();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please wait for fetching the location", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Resets the enrolment choice: the typed reference, EnlId, the subscriber name and the dues
     * table.
     */
    private void cancel_method() {
        agmtSeries.setText("");
        EnlId = null;
        nameReferencce_TextView.setText("");
        reciEntry_TableLayout.removeAllViews();
    }

    /**
     * Sets up both spinners and pre-fills the cheque date with today.
     */
    private void inbuiltMethod() {
        //Payment Type
        final ArrayAdapter<String> pay_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{"Monthly", "Daily"}) {
        };
        pay_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reciEnryPayMode_Spinner.setAdapter(pay_adapter);
        reciEnryPayMode_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is Daily, which hides the penalty, others and subscription rows.
                // Monthly shows them again.
                if (position == 1) {
                    normal_penalty_tablerow.setVisibility(View.GONE);
                    others_layout.setVisibility(View.GONE);
                    subscription_layout.setVisibility(View.GONE);
                } else {
                    normal_penalty_tablerow.setVisibility(View.VISIBLE);
                    others_layout.setVisibility(View.VISIBLE);
                    subscription_layout.setVisibility(View.VISIBLE);
                }
                // Spinner fires onItemSelected for its first selection too, so this list loads
                // once at startup and again on every pay-mode change. Each reload also drops the
                // shown outstanding rows, subscriber name and picked enrolment.
                autoList();
                collection_detail_list.clear();
                reciEntry_TableLayout.removeAllViews();
                nameReferencce_TextView.setText("");
                EnlId = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The item order matters: positions 0, 1 and 2 are compared directly in onClick,
        // getbankslist, savingAction and updateChashOrChequeLayout.
        final ArrayAdapter<String> recispinner_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, new String[]{"Cash", "Cheque", "RTGS/NEFT"}) {

        };
        recispinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        recipiMode_Spinner.setAdapter(recispinner_adapter);
        recipiMode_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // As with the pay-mode spinner, the initial selection also lands here, so the bank
                // list is first requested at startup.
                updateChashOrChequeLayout();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Current Date Mehod
        Calendar calendar_current_day = Calendar.getInstance();
        final int mYear_cu = calendar_current_day.get(Calendar.YEAR);
        final int mMonth_cu = calendar_current_day.get(Calendar.MONTH);
        final int mDay_cu = calendar_current_day.get(Calendar.DAY_OF_MONTH);
        // Day and month are zero-padded and Calendar months count from 0. For example, day 5 and
        // month index 2 give "05/03/" followed by the four-digit year.
        reciEtyChqDate_EditText.setText((mDay_cu < 10 ? ("0" + mDay_cu) : mDay_cu) + "/" + ((mMonth_cu + 1) < 10 ? ("0" + (mMonth_cu + 1)) : (mMonth_cu + 1)) + "/" + mYear_cu);
    }

    /**
     * The dialog reports the chosen date through onDateSet, which rewrites the cheque date field
     * in the same dd/MM/yyyy form used by inbuiltMethod.
     */
    private void calander() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(ReceiptEntryActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar calender = Calendar.getInstance();
                        calender.set(Calendar.YEAR, year);
                        calender.set(Calendar.MONTH, monthOfYear);
                        calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // A fixed locale keeps the digits and separators the same whatever the
                        // device locale is, matching the text written in inbuiltMethod.
                        SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                        reciEtyChqDate_EditText.setText(dateformat.format(calender.getTime()));
                        mDay = dayOfMonth;
                        mMonth = monthOfYear;
                        mYear = year;
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Attaches the same formula to the amount, penalty and others fields. Whichever one changes,
     * its watcher re-reads the other two, so the subscription field always reflects all three.
     */
    private void calculatedAmount() {
        reciEtyReciAmount_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String st = s.toString();
                recptAmt = 0;
                try {
                    // A failed parse leaves the value 0. This covers an empty field, a lone "-"
                    // while typing, and digits beyond the int range such as "99999999999".
                    recptAmt = Integer.parseInt(st);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String st1 = reciEtyPenality_EditText.getText().toString();
                penalt = 0;
                try {
                    penalt = Integer.parseInt(st1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String st2 = recieptothers_EditText.getText().toString();
                others = 0;
                try {
                    others = Integer.parseInt(st2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Subscription is amount minus penalty minus others. Amount 1000, penalty 50 and
                // others 20 give 930. With an empty penalty field it is 1000 - 0 - 20 = 980, and
                // amount 10 with penalty 50 gives -40.
                totalRecipient_amt = recptAmt - penalt - others;
                // No watcher is attached to the subscription field, so writing it here does not
                // start another round of recalculation.
                reciEtySubScription_EditText.setText(String.valueOf(totalRecipient_amt));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        reciEtyPenality_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String st = reciEtyReciAmount_EditText.getText().toString();
                recptAmt = 0;
                try {
                    recptAmt = Integer.parseInt(st);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String st1 = s.toString();
                penalt = 0;
                try {
                    penalt = Integer.parseInt(st1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String st2 = recieptothers_EditText.getText().toString();
                others = 0;
                try {
                    others = Integer.parseInt(st2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                totalRecipient_amt = recptAmt - penalt - others;
                reciEtySubScription_EditText.setText(String.valueOf(totalRecipient_amt));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        recieptothers_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String st = reciEtyReciAmount_EditText.getText().toString();
                recptAmt = 0;

                try {
                    recptAmt = Integer.parseInt(st);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String st1 = s.toString();
                others = 0;
                try {
                    others = Integer.parseInt(st1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String st2 = reciEtyPenality_EditText.getText().toString();
                penalt = 0;
                try {
                    penalt = Integer.parseInt(st2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                totalRecipient_amt = recptAmt - penalt - others;
                reciEtySubScription_EditText.setText(String.valueOf(totalRecipient_amt));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    // Autocompleted API calling
    private void autoList() {
        // Emptied first so the suggestion list holds only this response.
        group_ref_list.clear();
        autoList_dialog = new ProgressDialog(this);
        autoList_dialog.setMessage("Loading...");
        autoList_dialog.setCancelable(false);
        autoList_dialog.setCanceledOnTouchOutside(false);
        if (autoList_dialog != null && !autoList_dialog.isShowing()) {
            autoList_dialog.show();
        }
        String pref = Utilities.getPref(ReceiptEntryActivity.this, "UserId", "");
        // Outside the Collection module the agent id is sent as "0" instead of the logged-in user
        // id.
        if (!Utilities.Selected_Module.equalsIgnoreCase("Collection")) {
            pref = "0";
        }
        // Monthly sends Type "0" and Daily sends "3". savingAction and printServiceCall apply the
        // same mapping.
        if (reciEnryPayMode_Spinner.getSelectedItemPosition() == 0) {
            receipt_pay_mode = "0";
        } else {
            receipt_pay_mode = "3";
        }
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("CollectionAgentId", pref);
        paramObject.addProperty("Type", receipt_pay_mode);
        paramObject.addProperty("Prefix", "");
        String company_Code = Utilities.getPref(ReceiptEntryActivity.this, "CompanyCode", "");
        group_Ref_Call = apiService.groupRefList(company_Code, paramObject);
        // enqueue runs the request in the background, and Retrofit delivers onResponse or
        // onFailure on the main thread, so the callbacks may touch views directly.
        group_Ref_Call.enqueue(new Callback<List<AutoList>>() {
            @Override
            public void onResponse(Call<List<AutoList>> call, Response<List<AutoList>> response) {
                if (autoList_dialog != null && autoList_dialog.isShowing()) {
                    autoList_dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            // Each server entry is copied field by field into a new AutoList
                            // before it is added to the shared list.
                            for (int i = 0; i < response.body().size(); i++) {
                                AutoList action = new AutoList();
                                action.setGroupRef(response.body().get(i).getGroupRef());
                                action.setCollectionAgentId(response.body().get(i).getCollectionAgentId());
                                action.setEnrolId(response.body().get(i).getEnrolId());
                                action.setSubscriberName(response.body().get(i).getSubscriberName());
                                action.setPrefix(response.body().get(i).getPrefix());
                                action.setType(response.body().get(i).getType());
                                action.setTrNumber(response.body().get(i).getTrNumber());
                                group_ref_list.add(action);
                            }
                            getFolio_AutoCompleteText(group_ref_list);
                        } else {
                            // An empty list gives a toast. An unsuccessful HTTP status only
                            // dismisses the dialog and shows nothing.
                            Utilities.hideLoading();
                            Utilities.showToast(ReceiptEntryActivity.this, "Try again later.");
                        }
                    } else {
                        Utilities.hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AutoList>> call, Throwable t) {
                if (autoList_dialog != null && autoList_dialog.isShowing()) {
                    autoList_dialog.dismiss();
                }
                // A timeout gets a fixed connection message. Any other failure shows the
                // throwable's own message.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(ReceiptEntryActivity.this, "Please check your internet connection.");
                } else {
                    Utilities.showToast(ReceiptEntryActivity.this, t.getMessage());
                    Utilities.hideLoading();
                }
            }
        });
    }

    /**
     * Builds the suggestion adapter from the full AutoList objects, so a picked entry still
     * carries its enrolment id and subscriber name.
     */
    private void getFolio_AutoCompleteText(List<AutoList> responce) {
        List<String> gRef = new ArrayList<String>();
        for (int i = 0; i < responce.size(); i++) {
            gRef.add(responce.get(i).getGroupRef());
        }
        AutoListAdapter groupadapter = new AutoListAdapter(this, responce);
        // With threshold 1, suggestions appear after the first typed character. Clearing the text
        // drops any reference left over from a previous pay mode.
        agmtSeries.setThreshold(1);
        agmtSeries.setText("");
        // The adapter is handed this activity as its callback target.
        groupadapter.setCallBack(this);
        agmtSeries.setAdapter(groupadapter);
    }

    /**
     * Public so it can be reached from outside this class. It takes one picked suggestion, shows
     * the clear icon and stores the enrolment id that Save requires.
     */
    public void selectedAgrementId(AutoList action) {
        agmtSeries.setText(action.getGroupRef());
        agmtSeries.dismissDropDown();
        cancel.setVisibility(View.VISIBLE);
        EnlId = action.getEnrolId();
        nameReferencce_TextView.setText(action.getSubscriberName());
        collection_detail_list.clear();
        // Outstanding dues are fetched only for Monthly. For Daily the table stays empty.
        if (reciEnryPayMode_Spinner.getSelectedItemPosition() == 0) {
            updateReciptEnrtyOutsatndingDetails(EnlId);
        }
    }

    // Outstanding details of the selected enrolment, shown in the table layout
    private void updateReciptEnrtyOutsatndingDetails(String enrolId) {
        // Cleared again here because this method can be reached directly with a new enrolment id.
        collection_detail_list.clear();
        Utilities.showLoading(ReceiptEntryActivity.this, "Loading...");

        String pref = Utilities.getPref(ReceiptEntryActivity.this, "UserId", "");
        JsonObject jsonObject = new JsonObject();
        // The staff id and enrolment id select the rows. Group, person and mode are all sent as 0.
        jsonObject.addProperty("StaffID", pref);
        jsonObject.addProperty("GroupID", 0);
        jsonObject.addProperty("EnrollmentId", enrolId);
        jsonObject.addProperty("PersonID", 0);
        jsonObject.addProperty("Mode", 0);

        String company_Code = Utilities.getPref(ReceiptEntryActivity.this, "CompanyCode", "");
        outStandingInfo_Call = apiService.collectionAgentWiseOutstandingInfo(company_Code, jsonObject);
        outStandingInfo_Call.enqueue(new Callback<List<CollectionAgentWise>>() {
            @Override
            public void onResponse(Call<List<CollectionAgentWise>> call, Response<List<CollectionAgentWise>> response) {
                Utilities.hideLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            // The rows are added before the table is drawn, because
                            // updateReciptEntryTableView reads collection_detail_list rather than
                            // the response.
                            collection_detail_list.addAll(response.body());
                            updateReciptEntryTableView();
                        } else {
                            // An empty answer removes any earlier rows so old dues are not shown
                            // against the new enrolment.
                            Utilities.hideLoading();
                            collection_detail_list.clear();
                            reciEntry_TableLayout.removeAllViews();
                            Utilities.showToast(ReceiptEntryActivity.this, "There is no data");
                        }
                    } else {
                        Utilities.hideLoading();
                        collection_detail_list.clear();
                        reciEntry_TableLayout.removeAllViews();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CollectionAgentWise>> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(ReceiptEntryActivity.this, "Please check your internet connection.");
                    Utilities.hideLoading();
                } else {
                    Utilities.showToast(ReceiptEntryActivity.this, t.getMessage());
                    Utilities.hideLoading();
                }
            }
        });
    }

    /**
     * Rebuilds the table from collection_detail_list. removeAllViews comes first so a repeated
     * call does not stack rows.
     */
    protected void updateReciptEntryTableView() {
        TextView no_data = (TextView) findViewById(R.id.reciEntry_noData_txtvew);
        reciEntry_TableLayout.removeAllViews();
        if (collection_detail_list != null && collection_detail_list.size() > 0) {
            for (CollectionAgentWise info : collection_detail_list) {
                reciEntry_TableLayout.addView(getReciptEntryTable(info));
            }
        } else {
            no_data.setVisibility(View.VISIBLE);
        }
    }

    // Builds one outstanding row for the table
    private View getReciptEntryTable(CollectionAgentWise info) {
        LayoutInflater layoutinflater = getLayoutInflater();
        View agent_wise = layoutinflater.inflate(R.layout.receipt_row, null);
        TextView text_grpRef = (TextView) agent_wise.findViewById(R.id.common_grpRef_Tv);
        text_grpRef.setText(" " + info.getGroupRef());

        TextView text_pendingIns = (TextView) agent_wise.findViewById(R.id.common_pendInst_Tv);
        // A net due of 0 shows "No Dues" in place of the pending-instalment count.
        if (info.getNetDue() == 0) {
            text_pendingIns.setText("No Dues");
        } else {
            text_pendingIns.setText(" " + info.getPendingInst());
        }

        TextView text_due = (TextView) agent_wise.findViewById(R.id.common_due_Tv);
        // Double.parseDouble ignores leading and trailing whitespace, so " 1500" parses to 1500.0
        // before Utilities formats it with separators.
        text_due.setText(Utilities.getDecimalFormatWithCama(Double.parseDouble(" " + info.getDue())));

        TextView text_penality = (TextView) agent_wise.findViewById(R.id.common_penality_Tv);
        text_penality.setText(Utilities.getDecimalFormatWithCama(Double.parseDouble(" " + info.getPenalty())));

        TextView text_others = (TextView) agent_wise.findViewById(R.id.common_others_Tv);
        text_others.setText(Utilities.getDecimalFormatWithCama(Double.parseDouble(" " + info.getOthers())));

        TextView text_total = (TextView) agent_wise.findViewById(R.id.common_total_Tv);
        text_total.setText(Utilities.getDecimalFormatWithCama(Double.parseDouble(" " + info.getNetDue())));
        return agent_wise;
    }

    //Bank Details Get Method
    protected void updateChashOrChequeLayout() {
        if (recipiMode_Spinner.getSelectedItemPosition() == 0) {
            Chqe_TblLayout.setVisibility(View.GONE);
            reciEtyChqNo_Edittext.setText("");
            reciEtyChqDate_EditText.setText("");
        } else {
            Chqe_TblLayout.setVisibility(View.VISIBLE);
            reciEtyChqNo_Edittext.setVisibility(View.VISIBLE);
            reciEtyChqDate_EditText.setVisibility(View.VISIBLE);
        }
        getbankslist();
    }

    /**
     * Requests the accounts that fit the receipt mode. Cheque sends Id "1" and RTGS/NEFT sends Id
     * "12", both with Mode "33"; Cash sends Id "0" with Mode "18". All other filters are "0" or
     * empty.
     */
    private void getbankslist() {
        banks_list = new ProgressDialog(ReceiptEntryActivity.this);
        banks_list.setMessage("Loading...");
        banks_list.setCanceledOnTouchOutside(false);
        banks_list.setCancelable(false);
        if (banks_list != null && !banks_list.isShowing()) {
            banks_list.show();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("BranchId", "0");
        jsonObject.addProperty("CompanyId", "0");
        if (recipiMode_Spinner.getSelectedItemPosition() == 1) {
            jsonObject.addProperty("Id", "1");
            jsonObject.addProperty("Mode", "33");
        } else if (recipiMode_Spinner.getSelectedItemPosition() == 2) {
            jsonObject.addProperty("Id", "12");
            jsonObject.addProperty("Mode", "33");
        } else if (recipiMode_Spinner.getSelectedItemPosition() == 0) {
            jsonObject.addProperty("Id", "0");
            jsonObject.addProperty("Mode", "18");
        }
        jsonObject.addProperty("Prefix", "");
        jsonObject.addProperty("GroupId", "0");
        jsonObject.addProperty("UserId", "0");
        jsonObject.addProperty("CityId", "0");

        String code = Utilities.getPref(ReceiptEntryActivity.this, "CompanyCode", "");
        bankcall = apiService.bankscall(code, jsonObject);
        bankcall.enqueue(new Callback<List<BankModel>>() {
            @Override
            public void onResponse(Call<List<BankModel>> call, Response<List<BankModel>> response) {
                if (banks_list.isShowing()) {
                    banks_list.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().size() > 0) {
                        bankfinal_list = response.body();
                        // More than one account opens the popup for the agent to choose from.
                        // Exactly one is taken without asking. An empty or failed response leaves
                        // bank_id unchanged.
                        if (bankfinal_list.size() > 1) {
                            banks_popup();
                            updatebanklist();
                        } else {
                            bank_id = bankfinal_list.get(0).getId();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<BankModel>> call, Throwable t) {
                if (banks_list.isShowing()) {
                    banks_list.dismiss();
                }
                Utilities.showToast(ReceiptEntryActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Must run after banks_popup, because bank_recycler is found inside the dialog's layout there.
     */
    private void updatebanklist() {
        bank_adapter = new BankAdapter(ReceiptEntryActivity.this, bankfinal_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ReceiptEntryActivity.this, LinearLayoutManager.VERTICAL, false);
        bank_recycler.setLayoutManager(layoutManager);
        bank_adapter.setcallback(ReceiptEntryActivity.this);
        bank_recycler.setAdapter(bank_adapter);
    }

    /**
     * The dialog is not cancelable, so only popup_cancel or a bank pick through sBank closes it.
     */
    private void banks_popup() {
        banks_dialog = new Dialog(ReceiptEntryActivity.this);
        banks_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        banks_dialog.setContentView(R.layout.bank_popup);
        banks_dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(banks_dialog.getWindow().getAttributes());
        // The popup takes 95% of the screen width. On a 1080-pixel screen, (int)(1080 * 0.95)
        // gives 1026 pixels.
        lp.width = (int) (screen_Width * 0.95);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        banks_dialog.getWindow().setAttributes(lp);
        bank_recycler = (RecyclerView) banks_dialog.findViewById(R.id.bank_recycler);
        popup_cancel = (ImageView) banks_dialog.findViewById(R.id.popup_cancel);
        popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banks_dialog.isShowing()) {
                    banks_dialog.dismiss();
                }
            }
        });
        banks_dialog.show();
    }

    /**
     * Public so it can be reached from outside this class. It takes the picked account, closes the
     * popup and stores its id for the next save.
     */
    public void sBank(BankModel info) {
        if (banks_dialog.isShowing()) {
            banks_dialog.dismiss();
        }
        this.bank_id = info.getId();
    }

    // Clears all entry fields
    private void cancelled_all_fields() {
        reciEtyPenality_EditText.setText("");
        recieptothers_EditText.setText("");
        reciEtyReciAmount_EditText.setText("");
        // Must follow the amount clear above. Clearing the amount fires its watcher, which writes
        // "0" into the subscription field, and this line then empties it.
        reciEtySubScription_EditText.setText("");
        reciEtyChqNo_Edittext.setText("");
        reciEtyChqDate_EditText.setText("");
        agmtSeries.setText("");
        nameReferencce_TextView.setText("");
        EnlId = null;
        reciEntry_TableLayout.removeAllViews();
        cancel.setVisibility(View.GONE);
    }

    /**
     * A one-off lookup through AppLocationService. The network fix is used in preference to GPS.
     * If neither provider has a fix, the settings alert opens instead.
     */
    private void getCurrentLocation() {
        Location gpsLocation = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
        Location nwLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
        if (nwLocation != null) {
            latitude = nwLocation.getLatitude();
            longitude = nwLocation.getLongitude();
            Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
            try {
                // getFromLocation blocks while the address is resolved, and asking for at most one
                // result means only addresses.get(0) is used.
                addresses = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    StringBuilder sb = new StringBuilder();
                    sb.append(address.getAddressLine(0)).append(".");

                    StringBuffer stringBuffer = new StringBuffer();
                    // String concatenation turns any missing component into the text "null" inside
                    // this comma-joined address.
                    stringBuffer.append(address.getFeatureName() + "," + address.getSubLocality() + "," + address.getLocality() + "," + address.getSubAdminArea() + "," + address.getAdminArea() + "," + address.getCountryName() + "," + address.getPostalCode());
                    String finalFullAddress;

                    // If either form contains "Unnamed Road", the comma-joined form is used with
                    // that phrase replaced by a space. Otherwise the first address line plus "."
                    // is used.
                    if (sb.toString().contains("Unnamed Road") || stringBuffer.toString().contains("Unnamed Road")) {
                        String removeRoadName = stringBuffer.toString().replace("Unnamed Road", " ");
                        finalFullAddress = removeRoadName;
                    } else {
                        finalFullAddress = sb.toString();
                    }
                    lacation_rec_edttxt.setText(finalFullAddress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (gpsLocation != null) {
                Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
                try {
                    latitude = gpsLocation.getLatitude();
                    longitude = gpsLocation.getLongitude();
                    addresses = gcd.getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        // The GPS branch uses only the first address line plus "." and does not
                        // apply the "Unnamed Road" rule.
                        String address = addresses.get(0).getAddressLine(0) + ".";
                        lacation_rec_edttxt.setText(address);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showSettingsAlert();
            }
        }
    }

    /**
     * Builds the receipt from the form fields and the location, posts it, and on a positive id
     * moves on to printing.
     */
    private void savingAction() {
        Utilities.showLoading(ReceiptEntryActivity.this, "Loading...");
        String pref = Utilities.getPref(ReceiptEntryActivity.this, "UserId", "");
        String dir = Utilities.getPref(ReceiptEntryActivity.this, "SelectedModule", "");
        // Only the exact module name Director, compared without case, sends "0".
        if (dir.equalsIgnoreCase("Director")) {
            App_Login = "0";
        } else {
            App_Login = "1";
        }
        if (reciEnryPayMode_Spinner.getSelectedItemPosition() == 0) {
            receipt_pay_mode = "0";
        } else {
            receipt_pay_mode = "3";
        }
        // Cash sends ReceiptMode "0", Cheque "1" and RTGS/NEFT "12".
        if (recipiMode_Spinner.getSelectedItemPosition() == 0) {
            receipt_mode = "0";
        } else if (recipiMode_Spinner.getSelectedItemPosition() == 1) {
            receipt_mode = "1";
        } else {
            receipt_mode = "12";
        }
        JsonObject paramObject = new JsonObject();
        // If no account was ever resolved, bank_id is null and Gson's addProperty stores a JSON
        // null for AccountId.
        paramObject.addProperty("AccountId", bank_id);
        paramObject.addProperty("EnrollmentId", EnlId);
        paramObject.addProperty("ReceiptMode", receipt_mode);
        // The amounts go as the raw field text, so a hidden or empty field is sent as an empty
        // string, not as 0.
        paramObject.addProperty("SubscriptionAmt", reciEtySubScription_EditText.getText().toString());
        paramObject.addProperty("ChrageAmount", recieptothers_EditText.getText().toString());
        paramObject.addProperty("SameCheque", 0);
        paramObject.addProperty("CreatedBy", pref);
        paramObject.addProperty("ChequeNo", reciEtyChqNo_Edittext.getText().toString());
        paramObject.addProperty("ChequeDate", reciEtyChqDate_EditText.getText().toString());
        paramObject.addProperty("PenaltyAmt", reciEtyPenality_EditText.getText().toString());
        paramObject.addProperty("Mode", App_Login);
        paramObject.addProperty("ReceiptTypeMode", receipt_pay_mode);
        // The coordinates come from whichever location path wrote them last, or stay 0.0 if none
        // did.
        paramObject.addProperty("Lattitude", latitude);
        paramObject.addProperty("Longitude", longitude);
        paramObject.addProperty("Location", lacation_rec_edttxt.getText().toString());
        String company = Utilities.getPref(ReceiptEntryActivity.this, "CompanyCode", "");
        receiptEntry_Call = apiService.receiptEntry(company, paramObject);
        receiptEntry_Call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                Utilities.hideLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A positive body is the new receipt id. Zero or a negative value gives a
                        // retry toast and nothing is printed.
                        if (response.body() > 0) {
                            // Converts the boxed Integer through its text form back to an int.
                            TRId = Integer.parseInt(response.body().toString());
                            Utilities.showToast(ReceiptEntryActivity.this, "Saved Successfully");
                            printServiceCall(TRId);
                        } else {
                            Utilities.hideLoading();
                            Utilities.showToast(ReceiptEntryActivity.this, "Try again later.");
                        }
                    } else {
                        Utilities.hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(ReceiptEntryActivity.this, "Please check your internet connection.");
                    Utilities.hideLoading();
                } else {
                    Utilities.showToast(ReceiptEntryActivity.this, t.getMessage());
                    Utilities.hideLoading();
                }
            }
        });

    }

    /**
     * Fetches the printable rows for the saved receipt id, using the same pay-mode mapping as the
     * save.
     */
    private void printServiceCall(int trId) {
        receipt_list.clear();
        Utilities.showLoading(ReceiptEntryActivity.this, "Loading...");
        if (reciEnryPayMode_Spinner.getSelectedItemPosition() == 0) {
            receipt_pay_mode = "0";
        } else {
            receipt_pay_mode = "3";
        }
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("ReceiptId", trId);
        paramObject.addProperty("Mode", receipt_pay_mode);
        String company = Utilities.getPref(ReceiptEntryActivity.this, "CompanyCode", "");
        receiptPrint_Call = apiService.receiptPrint(company, paramObject);
        receiptPrint_Call.enqueue(new Callback<List<PrintList>>() {
            @Override
            public void onResponse(Call<List<PrintList>> call, Response<List<PrintList>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            receipt_list.addAll(response.body());
                            JSONArray array = new JSONArray(receipt_list);
                            Gson gson = new GsonBuilder().create();
                            JsonArray myCustomArray = gson.toJsonTree(receipt_list).getAsJsonArray();
                            // The body's text is stored under "Print". The check on the main
                            // thread only tests that this preference is non-null.
                            Utilities.savePref(getApplicationContext(), "Print", response.body().toString());
                            // Posting defers the screen switch until this callback has returned.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Utilities.hideLoading();
                                    if (Utilities.getPref(getApplicationContext(), "Print", null) != null) {
                                        Intent intent;
                                        // The "Printer" preference picks the print screen: "0" or
                                        // unset opens AmigosPrintActivity, "1" opens
                                        // AdvancedActPrint, and any other value opens
                                        // EPSONPrintActivity.
                                        if (Utilities.getPref(getApplicationContext(), "Printer", "0").equals("0")) {
                                            intent = new Intent(ReceiptEntryActivity.this, AmigosPrintActivity.class);
                                            intent.putExtra("Model", receipt_list);
                                        } else if (Utilities.getPref(getApplicationContext(), "Printer", "0").equals("1")) {
                                            intent = new Intent(ReceiptEntryActivity.this, AdvancedActPrint.class);
                                            intent.putExtra("Model", receipt_list);
                                        } else {
                                            intent = new Intent(ReceiptEntryActivity.this, EPSONPrintActivity.class);
                                            intent.putExtra("Model", receipt_list);
                                        }
                                        // Daily receipts add the isDaily flag. Both branches
                                        // finish this activity, so Back from the print screen does
                                        // not return to the filled form.
                                        if (reciEnryPayMode_Spinner.getSelectedItemPosition() == 1) {
                                            intent.putExtra("isDaily", true);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Print Failed..", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } else {
                            Utilities.hideLoading();
                            // An empty print answer resets the "Print" preference to null.
                            Utilities.savePref(getApplicationContext(), "Print", null);
                            Utilities.showToast(ReceiptEntryActivity.this, "Try again later.");
                        }
                    } else {
                        Utilities.hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<PrintList>> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(ReceiptEntryActivity.this, "Please check your internet connection.");
                    Utilities.hideLoading();
                } else {
                    Utilities.showToast(ReceiptEntryActivity.this, t.getMessage());
                    Utilities.hideLoading();
                }
            }
        });
    }

    /**
     * Function to show settings alert dialog
     */
    private void showSettingsAlert() {
        // Shown when no provider has a location fix or no address could be built.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ReceiptEntryActivity.this);
        alertDialog.setTitle("SETTINGS");
        alertDialog.setMessage("Enable Location Provider! Go to settings menu?");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings. Coming back restarts the activity, and
                // onStart reconnects to retry the lookup.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    //Checking Validation
    protected boolean doLongValidation() {
        if (reciEtyReciAmount_EditText.getText().length() == 0) {
            reciEtyReciAmount_EditText.setError("Please enter Amount");
            return false;
        } else if (reciEtySubScription_EditText.getText().length() == 0) {
            reciEtySubScription_EditText.setError("subScription amount is mandatory");
            return false;
        } else if (reciEtyChqNo_Edittext.getText().length() == 0) {
            reciEtyChqNo_Edittext.setError("Please enter Cheque Number");
            return false;
        } else if (reciEtyChqDate_EditText.getText().length() == 0) {
            reciEtyChqDate_EditText.setError("Please enter Cheque Date");
            return false;
        }
        return true;
    }

    /**
     * Used for Cash. Only the amount and the derived subscription must be non-empty, and their
     * values are not checked.
     */
    protected boolean doShortValidation() {
        if (reciEtyReciAmount_EditText.getText().length() == 0) {
            reciEtyReciAmount_EditText.setError("Please enter Amount");
            return false;
        } else if (reciEtySubScription_EditText.getText().length() == 0) {
            reciEtySubScription_EditText.setError("subScription amount is mandatory");
            return false;
        }
        return true;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs the last-known-location lookup on a new thread, since Geocoder.getFromLocation
        // blocks while it resolves an address. Looper.prepare gives that thread a looper, which is
        // quit at the end so the thread finishes. Every UI change goes through handler, which is
        // built on the main thread when the activity is created, so posted work runs on the UI
        // thread.
        Runnable r = new Runnable() {
            public void run() {
                Looper.prepare();
                try {

                    // Without fine or coarse location permission, run returns here, so no lookup
                    // and no post happen on this thread.
                    if (ActivityCompat.checkSelfPermission(ReceiptEntryActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ReceiptEntryActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Without a network, the lookup is skipped and only the final post below runs.
                    if (Utilities.isNetworkAvailable(ReceiptEntryActivity.this)) {

                        // getLastLocation yields null when the provider has no fix yet; the else
                        // branch below handles that.
                        location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

                        try {
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                geocoder = new Geocoder(ReceiptEntryActivity.this, Locale.getDefault());
                                try {
                                    List<Address> addrList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                                    if (addrList != null && addrList.size() > 0) {
                                        Address address = addrList.get(0);
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(address.getAddressLine(0)).append(".");

                                        StringBuffer stringBuffer = new StringBuffer();
                                        stringBuffer.append(address.getFeatureName() + "," + address.getSubLocality() + ","
                                                + address.getLocality() + "," + address.getSubAdminArea() + ","
                                                + address.getAdminArea() + "," + address.getCountryName() + ","
                                                + address.getPostalCode());

                                        // Same address rule as getCurrentLocation: the
                                        // comma-joined form with "Unnamed Road" blanked out, or
                                        // else the first line plus ".".
                                        if (sb.toString().contains("Unnamed Road") || stringBuffer.toString().contains("Unnamed Road")) {
                                            String removeRoadName = stringBuffer.toString().replace("Unnamed Road", " ");
                                            userLocation = removeRoadName;
                                        } else {
                                            userLocation = sb.toString();
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // With no fix, both this post and the one after the outer block
                                // run. If no earlier address exists, the first opens the settings
                                // alert and the second starts location updates.
                                handler.post(new Runnable() {
                                    public void run() {
                                        if (userLocation != null) {
                                            lacation_rec_edttxt.setText(userLocation);
                                        } else {
                                            showSettingsAlert();
                                        }
                                    }
                                });
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Fills the field with userLocation, which may come from this lookup or an
                    // earlier one. If there is none, continuous updates are requested instead.
                    handler.post(new Runnable() {
                        public void run() {
                            if (userLocation != null) {
                                lacation_rec_edttxt.setText(userLocation);
                            } else {
                                startLocationUpdates();
                            }
                        }
                    });
                } catch (NullPointerException ex) {

                }
                Looper.myLooper().quit();
            }
        };

        // Starting a separate thread keeps the blocking geocoder call off the UI thread. Each
        // connect starts a new thread.
        Thread gpsTread = new Thread(r);
        gpsTread.start();
    }

    /**
     * Asks for high-accuracy fixes every 20 seconds, and at most every 10 seconds. Missing
     * permissions only produce a toast before the request is attempted.
     */
    private void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You need to enable permissions to display location !", Toast.LENGTH_SHORT).show();
        }
        try {
            // Registers this activity as the listener, so fixes arrive in onLocationChanged. An
            // IllegalStateException is caught and logged rather than closing the screen.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, ReceiptEntryActivity.this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Geocodes every fix it receives with the same address rule, updates the coordinates sent on
     * save, and posts the result to the location field.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            if (location != null) {
                geocoder = new Geocoder(this, Locale.getDefault());
                try {
                    List<Address> addrList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    if (addrList != null && addrList.size() > 0) {
                        Address address = addrList.get(0);
                        StringBuilder sb = new StringBuilder();
                        sb.append(address.getAddressLine(0)).append(".");

                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(address.getFeatureName() + "," + address.getSubLocality() + ","
                                + address.getLocality() + "," + address.getSubAdminArea() + ","
                                + address.getAdminArea() + "," + address.getCountryName() + ","
                                + address.getPostalCode());

                        if (sb.toString().contains("Unnamed Road") || stringBuffer.toString().contains("Unnamed Road")) {
                            String removeRoadName = stringBuffer.toString().replace("Unnamed Road", " ");
                            userLocation = removeRoadName;
                        } else {
                            userLocation = sb.toString();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // If the fix could not be turned into an address, startLocationUpdates is called again
            // instead of filling the field.
            handler.post(new Runnable() {
                public void run() {
                    if (userLocation != null) {
                        lacation_rec_edttxt.setText(userLocation);
                    } else {
                        startLocationUpdates();
                    }
                }
            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nothing happens on a failed connection. The location field can then still be filled from the
     * map icon through getCurrentLocation.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * A suspended connection likewise leaves the location state as it is.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

}
