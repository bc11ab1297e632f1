/*
 * Fetches outstanding-dues rows from the server for a picked group reference, group or person, or
 * for all of them, and lists them, with per-row receipt details, dialling and messaging. onCreate
 * builds the API service and findViews loads group-reference suggestions through autoList(0). The
 * type dialog (select_type_method, then updateSelectedSpinner) reloads suggestions for type 0, 1
 * or 2, or for "All" calls collectionDetailsService with id "0". Picking a suggestion also calls
 * collectionDetailsService, whose request depends on selectdate_type and the static
 * Utilities.PersonWise_mode_OE flag. Row callbacks open a receipt popup, the dialler, or a message
 * send; every call carries the CompanyCode preference.
 */
package com.mibetec.chitcaresas.collection_agent;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.BaseActivity;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.adapter.AutoListAdapter;
import com.mibetec.chitcaresas.adapter.CollectionWiseDetailsAdapter;
import com.mibetec.chitcaresas.adapter.OEListAdapter;
import com.mibetec.chitcaresas.adapter.PopupAdapter;
import com.mibetec.chitcaresas.models.AutoList;
import com.mibetec.chitcaresas.models.CollectionAgentWise;
import com.mibetec.chitcaresas.models.ReceiptDetailsModel;
import com.mibetec.chitcaresas.models.SmsToCustomerModel;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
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
 * Passes itself as the click listener for the type label and both clear icons, and as the callback
 * handed to the suggestion and row adapters; the public methods taking AutoList or
 * CollectionAgentWise are the entry points reached from those adapters.
 */
public class OutstandingEnquiryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept in a field so the next autoList call can cancel a suggestion request that is still
     * running before it starts its own.
     */
    private Call<List<AutoList>> group_Ref_Call;
    private Call<List<CollectionAgentWise>> collection_Detail_Call;
    private ApiInterface apiService;
    /**
     * One progress dialog for suggestion loading, which the user can cancel, and a separate one
     * for the dues lookup, which cannot be cancelled.
     */
    private ProgressDialog mProgressDialog, mProgressDialog_details;
    private AutoCompleteTextView agmtSeries;
    private AutoCompleteTextView outStanding_personAutoCompl;
    private TextView comapny_Name_text;
    RecyclerView recyclerView;
    private LinearLayout personLinearLayout, groupLinearLayout;
    private LinearLayout name_Layout;
    private ImageView cancel,cancel1;
    TextView selectedtype;

    /**
     * Backing list for the dues RecyclerView; the same object is handed to the adapter and is
     * cleared before each new lookup or type change.
     */
    List<CollectionAgentWise> collection_detail_list = new ArrayList();
    /**
     * 0 for Group Ref or All, 1 for Group Wise, 2 for Person Wise; collectionDetailsService reads
     * it to choose which request field carries the picked id.
     */
    private int selectdate_type = 0;
    /**
     * Null until the user picks a type, which lets the first autoList(0) response from findViews
     * show the group-reference input by default.
     */
    private String selected_String;
    private TextView group_ref_title_text;
    /**
     * Filled only by autoList responses and shared with whichever suggestion adapter is built from
     * it.
     */
    List<AutoList> group_ref_list = new ArrayList();
    CollectionWiseDetailsAdapter collectionWiseDetailsAdapter;

    //Sms Call
    private Call<List<SmsToCustomerModel>> message_Call;
    /**
     * Request body for the most recent sendMessage call; each send replaces it.
     */
    private JsonObject obj = null;
    private ProgressDialog messageProgress;
    private Dialog sms_popup;
    private TextView viewSMS;
    private ImageView close_sms;


    private Dialog outStanding_popup;
    /**
     * Rounded whole-number amounts from the last receipt popup; the total is net due plus penalty.
     */
    private int int_net_due, int_penalty, int_total_due;
    private TextView oustanding_SubName_txtvwe;
    PopupAdapter popupAdapter;
    private RecyclerView recyc_popup;
    private Call<ReceiptDetailsModel> outStanding_Call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstanding_enquiry);

        // Built before findViews because findViews immediately starts autoList(0), which needs
        // apiService.
        apiService = ApiClient.getClient(OutstandingEnquiryActivity.this).create(ApiInterface.class);
        // The flag is static, so a value left from an earlier screen is reset here; only a Person
        // Wise suggestion response sets it true.
        Utilities.PersonWise_mode_OE=false;

        findViews();
    }

    private void findViews() {

        // Wires the toolbar, input fields, list and clear icons, shows the stored company name,
        // then loads the initial Group Ref suggestions.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow closes the screen and plays the slide-out animation in place of the
                // default transition.
                finish();
                overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_from_left);
            }
        });
        agmtSeries = (AutoCompleteTextView) findViewById(R.id.outStanding_autoCompl);
        group_ref_title_text = (TextView) findViewById(R.id.group_ref_title_text);

        selectedtype = (TextView) findViewById(R.id.selctdate_type);
        selectedtype.setOnClickListener(this);

        outStanding_personAutoCompl = (AutoCompleteTextView) findViewById(R.id.outStanding_personAutoCompl);

        recyclerView = (RecyclerView) findViewById(R.id.outstanding_Tbllyt);
        personLinearLayout = (LinearLayout) findViewById(R.id.personLinearLayout);
        groupLinearLayout = (LinearLayout) findViewById(R.id.groupLinearLayout);

        name_Layout = (LinearLayout) findViewById(R.id.name_Layout);

        cancel = (ImageView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        cancel1 = (ImageView) findViewById(R.id.cancel1);
        cancel1.setOnClickListener(this);

        comapny_Name_text = (TextView) findViewById(R.id.comapny_Name_text);

        if (Utilities.getPref(OutstandingEnquiryActivity.this, "CompanyName", "") != null) {
            comapny_Name_text.setText(Utilities.getPref(OutstandingEnquiryActivity.this, "CompanyName", ""));
        }

        // Type 0 with selected_String still null takes the default branch in autoList's response,
        // so the group-reference input is shown on first load.
        autoList(0);

    }

    /**
     * Loads suggestion entries for a lookup type and, when they arrive, routes them to the group
     * or person autocomplete. A Collection-module user sends their own UserId as
     * CollectionAgentId, any other module sends "0"; Prefix is always empty. For example, selectID
     * 2 sets person mode and feeds subscriber names, while selectID 1 feeds group names only when
     * the chosen type is "Group Wise".
     */
    private void autoList(final int selectID) {
        // Cleared before the request so rows from an earlier type are not mixed into the new list.
        group_ref_list.clear();

        mProgressDialog = new ProgressDialog(OutstandingEnquiryActivity.this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can dismiss the spinner with back while the request runs.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();


        String UserId = Utilities.getPref(OutstandingEnquiryActivity.this, "UserId", "");

        JsonObject object = new JsonObject();
        object.addProperty("CollectionAgentId", Utilities.Selected_Module.equalsIgnoreCase("Collection") ? UserId : "0");
        object.addProperty("Type", selectID);
        object.addProperty("Prefix", "");

        String CompanyCode = Utilities.getPref(OutstandingEnquiryActivity.this, "CompanyCode", "");

        // A list still loading for an earlier type is cancelled, so its rows are not added to
        // this one's and it does not switch person mode.
        if (group_Ref_Call != null) {
            group_Ref_Call.cancel();
        }
        group_Ref_Call = apiService.groupRefList(CompanyCode, object);
        group_Ref_Call.enqueue(new retrofit2.Callback<List<AutoList>>() {
            @Override
            public void onResponse(Call<List<AutoList>> call, Response<List<AutoList>> response) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // Each AutoList in the body is copied field by field into a new model
                        // before being appended to group_ref_list.
                        if (response.body().size() > 0) {

                            for (int i = 0; i < response.body().size(); i++) {
                                AutoList model = new AutoList();
                                model.setGroupRef(response.body().get(i).getGroupRef());
                                model.setCollectionAgentId(response.body().get(i).getCollectionAgentId());
                                model.setEnrolId(response.body().get(i).getEnrolId());
                                model.setSubscriberName(response.body().get(i).getSubscriberName());
                                model.setPrefix(response.body().get(i).getPrefix());
                                model.setType(response.body().get(i).getType());
                                model.setTrNumber(response.body().get(i).getTrNumber());

                                group_ref_list.add(model);

                            }

                            // selectID 0 covers both the first load, with no type chosen yet, and
                            // an explicit "Group Ref" choice; any other selected_String with type
                            // 0 leaves the views as they are.
                            if (selectID == 0) {
                                if (OutstandingEnquiryActivity.this.selected_String != null) {
                                    if (selected_String.equalsIgnoreCase("Group Ref")) {
                                        personLinearLayout.setVisibility(View.GONE);
                                        groupLinearLayout.setVisibility(View.VISIBLE);
                                        getFolio_AutoCompleteText(group_ref_list);
                                    }
                                } else {
                                    personLinearLayout.setVisibility(View.GONE);
                                    groupLinearLayout.setVisibility(View.VISIBLE);
                                    getFolio_AutoCompleteText(group_ref_list);
                                }
                            } else if (selectID == 2) {
                                // Setting the flag here, when the person list arrives, is what
                                // makes a later pick send PersonID instead of EnrollmentId.
                                Utilities.PersonWise_mode_OE = true;
                                getSubNmae_AutoCompleteText(group_ref_list);
                            } else if (selectID == 1) {
                                if (selected_String.equalsIgnoreCase("Group Wise")) {
                                    personLinearLayout.setVisibility(View.GONE);
                                    groupLinearLayout.setVisibility(View.VISIBLE);
                                    getFolio_AutoCompleteText(group_ref_list);
                                }
                            } else {
                                personLinearLayout.setVisibility(View.GONE);
                                groupLinearLayout.setVisibility(View.VISIBLE);
                                getFolio_AutoCompleteText(group_ref_list);
                            }

                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Utilities.showToast(OutstandingEnquiryActivity.this, "Try again later.");
                        }
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<List<AutoList>> call, Throwable t) {
                // A cancelled call was replaced by a newer one, which owns the dialog. A timeout
                // gets a connection hint; any other failure shows the throwable's own message.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(OutstandingEnquiryActivity.this, "Please check your internet connection.");
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    Utilities.showToast(OutstandingEnquiryActivity.this, t.getMessage());
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Gives the group autocomplete an adapter over the full AutoList entries, so a pick carries
     * the whole entry (enrol id included) and not just the shown text. Suggestions start after two
     * typed characters, and any earlier text is cleared so a stale value doesn't remain from the
     * previous type.
     */
    private void getFolio_AutoCompleteText(List<AutoList> group_ref_list) {
        List list = new ArrayList();

        for (int i = 0; i < group_ref_list.size(); i++) {

            list.add(group_ref_list.get(i).getGroupRef());
        }

        AutoListAdapter listAdapter = new AutoListAdapter(OutstandingEnquiryActivity.this, group_ref_list);

        agmtSeries.setThreshold(2);
        agmtSeries.setText("");
        listAdapter.setCallBackOutstanding(this);
        agmtSeries.setAdapter(listAdapter);
    }

    /**
     * Runs when a group suggestion is picked: shows the clear icon, puts the chosen GroupRef into
     * the field, closes the drop-down and starts the dues lookup with the entry's enrol id.
     */
    public void selectedAgrementId(AutoList autoList) {
        cancel.setVisibility(View.VISIBLE);
        agmtSeries.setText(autoList.getGroupRef());
        agmtSeries.dismissDropDown();

        collectionDetailsService(autoList.getEnrolId());
    }

    /**
     * Builds the dues request from the picked id. In person mode the id goes in PersonID;
     * otherwise selectdate_type 1 puts it in GroupID and any other type puts it in EnrollmentId,
     * with the unused fields set to zero. For example, Group Wise with id "17" sends EnrollmentId
     * "0", PersonID 0, GroupID "17", Mode 0. The list is hidden until a non-empty response
     * arrives.
     */
    private void collectionDetailsService(String grp_Enroll_Id) {
        collection_detail_list.clear();

        recyclerView.setVisibility(View.GONE);
        recyclerView.removeAllViews();

        mProgressDialog_details = new ProgressDialog(OutstandingEnquiryActivity.this);
        mProgressDialog_details.setMessage("Loading...");
        mProgressDialog_details.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot touch the list while it is being replaced.
        mProgressDialog_details.setCancelable(false);
        mProgressDialog_details.show();

        String UserId = Utilities.getPref(OutstandingEnquiryActivity.this, "UserId", "");

        JsonObject object = new JsonObject();
        object.addProperty("StaffID",UserId);
        if(Utilities.PersonWise_mode_OE){
            object.addProperty("EnrollmentId", 0);
            object.addProperty("PersonID", grp_Enroll_Id);
            object.addProperty("GroupID", "0");
        }
        else {
            if (selectdate_type == 1) {

                object.addProperty("EnrollmentId", "0");
                object.addProperty("PersonID", 0);
                object.addProperty("GroupID", grp_Enroll_Id);

            } else {
                object.addProperty("EnrollmentId", grp_Enroll_Id);
                object.addProperty("PersonID", 0);
                object.addProperty("GroupID", "0");
            }
        }

        object.addProperty("Mode", 0);

        String CompanyCode = Utilities.getPref(OutstandingEnquiryActivity.this, "CompanyCode", "");

        collection_Detail_Call = apiService.collectionAgentWiseOutstandingInfo(CompanyCode,object);
        collection_Detail_Call.enqueue(new retrofit2.Callback<List<CollectionAgentWise>>() {
            @Override
            public void onResponse(Call<List<CollectionAgentWise>> call, Response<List<CollectionAgentWise>> response) {
                if (mProgressDialog_details != null) {
                    mProgressDialog_details.dismiss();
                }
                if (response.isSuccessful()) {
                    if (mProgressDialog_details != null) {
                        mProgressDialog_details.dismiss();
                    }

                    if (response.body() != null) {
                        // Only a non-empty body replaces the list and shows the RecyclerView; an
                        // empty body shows "There is no data" and the list stays hidden from the
                        // start of the call.
                        if (response.body().size() > 0) {

                            collection_detail_list.clear();
                            collection_detail_list.addAll(response.body());
                            updateDuesTableView();

                        } else {
                            if (mProgressDialog_details != null) {
                                mProgressDialog_details.dismiss();
                            }
                            Utilities.showToast(OutstandingEnquiryActivity.this, "There is no data");
                        }
                    } else if (mProgressDialog_details != null) {
                        mProgressDialog_details.dismiss();
                    }


                } else {
                    if (mProgressDialog_details != null) {
                        mProgressDialog_details.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(Call<List<CollectionAgentWise>> call, Throwable t) {
                // A timeout gets a connection hint; any other failure shows the throwable's own
                // message.
                if (t instanceof SocketTimeoutException) {
                    if (mProgressDialog_details != null) {
                        mProgressDialog_details.dismiss();
                    }
                    Utilities.showToast(OutstandingEnquiryActivity.this, "Please check your internet connection.");
                } else {
                    Utilities.showToast(OutstandingEnquiryActivity.this, t.getMessage());
                    if (mProgressDialog_details != null) {
                        mProgressDialog_details.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Shows the list and rebuilds its adapter only when there are rows to display.
     */
    private void updateDuesTableView() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.removeAllViews();
        if (collection_detail_list != null && collection_detail_list.size() > 0) {
            populateCollectionWiseDetails(collection_detail_list);
        }
    }

    /**
     * A fresh layout manager and adapter are created for each result. The activity is registered
     * through both callback setters, which is how row actions reach collecctionItem,
     * mobileDialItem and sendMessage.
     */
    private void populateCollectionWiseDetails(List<CollectionAgentWise> collection_detail_list) {

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(OutstandingEnquiryActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        collectionWiseDetailsAdapter = new CollectionWiseDetailsAdapter(getApplicationContext(), collection_detail_list);
        recyclerView.setAdapter(collectionWiseDetailsAdapter);
        collectionWiseDetailsAdapter.setCallBack(this);
        collectionWiseDetailsAdapter.setCallBack2(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both clear icons empty both input fields and hide the list; only the icon that was
            // tapped is hidden.
            case R.id.cancel:
                cleardata_method();

                cancel.setVisibility(View.GONE);
                break;
            case R.id.selctdate_type:
                select_type_method();
                break;

            case R.id.cancel1:
                cleardata_method();
                cancel1.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * Running calls are not cancelled here, so a lookup already in flight can still fill and show
     * the list afterwards.
     */
    private void cleardata_method() {
        outStanding_personAutoCompl.setText("");

        recyclerView.setVisibility(View.GONE);
        agmtSeries.setText("");
    }

    /**
     * Opens the type picker with a custom coloured title and four entries. Picking one stores
     * selectdate_type and selected_String, empties the person field, hides the clear icons,
     * updates the type label, then hands off to updateSelectedSpinner, which sets the final type
     * number and starts loading.
     */
    private void select_type_method() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final TextView textView = new TextView(this);
        textView.setText("Select Group");
        textView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        textView.setPadding(10, 20, 10, 20);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(22);
        builder.setCustomTitle(textView);

        // Person mode is switched off as soon as the picker opens, before any choice; only a later
        // Person Wise response turns it back on.
        Utilities.PersonWise_mode_OE=false;


        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter(this, R.layout.simple_textview);
        arrayAdapter.clear();
        arrayAdapter.add("Group Ref");
        arrayAdapter.add("Group Wise");
        arrayAdapter.add("Person Wise");
        arrayAdapter.add("All");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                if (strName != null && !strName.equalsIgnoreCase("")) {


                    if (strName.equalsIgnoreCase("Group Ref")) {
                        selectdate_type = 0;
                        selected_String = "Group Ref";
                        outStanding_personAutoCompl.setText("");

                        cancel.setVisibility(View.GONE);

                        updateSelectedSpinner(selected_String);
                    } else if (strName.equalsIgnoreCase("Group Wise")) {

                        // Set to 0 here but changed to 1 by updateSelectedSpinner before autoList
                        // runs.
                        selectdate_type = 0;
                        selected_String = "Group Wise";

                        outStanding_personAutoCompl.setText("");
                        cancel.setVisibility(View.GONE);

                        updateSelectedSpinner(selected_String);
                    } else if (strName.equalsIgnoreCase("Person Wise")) {

                        selectdate_type = 2;
                        selected_String = "Person Wise";

                        outStanding_personAutoCompl.setText("");
                        cancel1.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                        updateSelectedSpinner(selected_String);
                    }
                    else if (strName.equalsIgnoreCase("All")) {

                        selectdate_type = 0;
                        selected_String = "All";

                        outStanding_personAutoCompl.setText("");
                        cancel.setVisibility(View.GONE);

                        updateSelectedSpinner(selected_String);
                    }
                    selectedtype.setText(strName);
                }
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        ListView listView = alert.getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(new ColorDrawable(Color.parseColor("#EFEFEF")));
        listView.setDividerHeight(1);
        // Shown only if not already showing; each call builds a new dialog.
        if (!alert.isShowing()) {
            alert.show();
        }
    }

    /**
     * Resets the dues list and then switches the inputs for the chosen type. Group Ref (0), Group
     * Wise (1) and Person Wise (2) each reload suggestions through autoList. "All" hides both
     * inputs and asks for dues with id "0". Since the picker has already turned person mode off
     * and set selectdate_type to 0, that request carries EnrollmentId "0", PersonID 0, GroupID
     * "0".
     */
    protected void updateSelectedSpinner(String selected) {

        collection_detail_list.clear();

        recyclerView.setVisibility(View.GONE);
        recyclerView.removeAllViews();
        // Separate ifs rather than else-ifs; they still select one branch because the four labels
        // are distinct.
        if (selected.equalsIgnoreCase("Group Ref")) {
            personLinearLayout.setVisibility(View.GONE);
            groupLinearLayout.setVisibility(View.VISIBLE);
            group_ref_title_text.setText("Group Ref     :");
            selectdate_type = 0;
            autoList(selectdate_type);
        }

        if (selected.equalsIgnoreCase("Group Wise")) {
            personLinearLayout.setVisibility(View.GONE);
            groupLinearLayout.setVisibility(View.VISIBLE);
            group_ref_title_text.setText("Group Name     :");
            selectdate_type = 1;
            autoList(selectdate_type);
        }
        if (selected.equalsIgnoreCase("Person Wise")) {
            personLinearLayout.setVisibility(View.VISIBLE);
            groupLinearLayout.setVisibility(View.GONE);
            selectdate_type = 2;
            autoList(selectdate_type);
        }
        if (selected.equalsIgnoreCase("All")) {
            personLinearLayout.setVisibility(View.GONE);
            groupLinearLayout.setVisibility(View.GONE);

            collectionDetailsService("0");
        }

    }

    /**
     * Gives the person autocomplete an adapter over the full AutoList entries so a pick carries
     * its enrol id. Suggestions appear after one typed character. The field text is not cleared
     * here because the type picker already emptied it.
     */
    private void getSubNmae_AutoCompleteText(List<AutoList> group_ref_list) {
        List list = new ArrayList();

        for (int i = 0; i < group_ref_list.size(); i++) {

            list.add(group_ref_list.get(i).getSubscriberName());
        }

        OEListAdapter listAdapter = new OEListAdapter(OutstandingEnquiryActivity.this, group_ref_list);

        outStanding_personAutoCompl.setThreshold(1);
        listAdapter.setCallBack(this);
        outStanding_personAutoCompl.setAdapter(listAdapter);
    }

    /**
     * Runs when a person suggestion is picked; person mode is on at this point, so the enrol id
     * passed on goes into the request's PersonID field.
     */
    public void selectedId(AutoList autoList) {
        outStanding_personAutoCompl.setText(autoList.getSubscriberName());
        cancel1.setVisibility(View.VISIBLE);
        outStanding_personAutoCompl.dismissDropDown();
        collectionDetailsService(autoList.getEnrolId());
    }

    /**
     * Fetches receipt details for one dues row as of today and shows them in a popup. The date is
     * formatted with the pattern yyyy/MM/dd in the default locale, and GroupId is sent as 0. A
     * null body shows "No Data", an HTTP error shows "Fail...", and a network failure shows a
     * failure toast. No progress dialog is shown during the call.
     */
    public void collecctionItem(CollectionAgentWise collectionAgentWise) {
        apiService = ApiClient.getClient(OutstandingEnquiryActivity.this).create(ApiInterface.class);
        Date dueTodaydate = Calendar.getInstance().getTime();
        String du = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(dueTodaydate);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Id", collectionAgentWise.getEnrollmentId());
        jsonObject.addProperty("GroupId", 0);
        jsonObject.addProperty("Date", du);

        String CompanyCode = Utilities.getPref(OutstandingEnquiryActivity.this, "CompanyCode", "");

        outStanding_Call = apiService.getReceiptDetails(CompanyCode,jsonObject);
        outStanding_Call.enqueue(new Callback<ReceiptDetailsModel>() {
            @Override
            public void onResponse(Call<ReceiptDetailsModel> call, Response<ReceiptDetailsModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        outStandingPopup(response.body());
                    } else {
                        Toast.makeText(OutstandingEnquiryActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(OutstandingEnquiryActivity.this, "Fail...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReceiptDetailsModel> call, Throwable t) {
                Toast.makeText(OutstandingEnquiryActivity.this, "NetWork Failure.......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills a full-screen popup from the receipt model. Back closes it, but a touch outside does
     * not. Each amount is rounded to a whole number. Due is the sum of the individually rounded
     * instalment amounts, for example 500.4 and 500.5 give 500 + 501 = 1001. Total due is rounded
     * net due plus rounded penalty, for example 1234.6 and 49.5 give 1235 + 50 = 1285.
     */
    private void outStandingPopup(ReceiptDetailsModel receiptDetailsModel) {

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.outstanding_popup_details, null);
        outStanding_popup = new Dialog(OutstandingEnquiryActivity.this);
        outStanding_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outStanding_popup.setContentView(dialogView);
        outStanding_popup.setCanceledOnTouchOutside(false);
        outStanding_popup.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(outStanding_popup.getWindow().getAttributes());

        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;

        outStanding_popup.getWindow().setAttributes(wmlp);
        wmlp.gravity = Gravity.CENTER;
        recyc_popup = (RecyclerView) outStanding_popup.findViewById(R.id.recyc_popup);
        ImageView img_cancel = (ImageView) outStanding_popup.findViewById(R.id.img_cancel);
        TextView tv_due = (TextView) outStanding_popup.findViewById(R.id.tv_due);
        TextView tv_privious_due = (TextView) outStanding_popup.findViewById(R.id.tv_privious_due);
        TextView prevous_due_title = (TextView) outStanding_popup.findViewById(R.id.prevous_due_title);
        TextView tv_net_due = (TextView) outStanding_popup.findViewById(R.id.tv_net_due);
        TextView tv_penalty_due = (TextView) outStanding_popup.findViewById(R.id.tv_Penalty_due);
        TextView tv_total_due = (TextView) outStanding_popup.findViewById(R.id.tv_total_due);

        int Less_atCR = Integer.parseInt(String.valueOf(Math.round(receiptDetailsModel.getLessAtCr())));
        tv_privious_due.setText(String.valueOf(Math.round(Less_atCR)));

        // The sign picks the label: for example, -300 shows "Less at cr :" next to "-300", and 0
        // or more shows "Previous Due :".
        if (Less_atCR >= 0) {
            prevous_due_title.setText("Previous Due :");
        } else {
            prevous_due_title.setText("Less at cr :");
        }


        tv_net_due.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(receiptDetailsModel.getNetDue()))));
        tv_penalty_due.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(receiptDetailsModel.getPenaltyAmt()))));

        int totalAmount = 0;

        for (int i = 0; i < receiptDetailsModel.getInstalmentsModelList().size(); i++) {

            int total_amt = Integer.parseInt(String.valueOf(Math.round(receiptDetailsModel.getInstalmentsModelList().get(i).getAmount())));
            totalAmount = totalAmount + total_amt;

        }
        tv_due.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(totalAmount))));

        int_net_due = Integer.parseInt(String.valueOf(Math.round(receiptDetailsModel.getNetDue())));//netdue

        int_penalty = Integer.parseInt(String.valueOf(Math.round(receiptDetailsModel.getPenaltyAmt())));//penalty amount

        int_total_due = int_net_due + int_penalty;

        tv_total_due.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(int_total_due))));

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outStanding_popup.dismiss();
            }
        });
        // Must follow the findViewById above, because popUpAdapter uses recyc_popup.
        popUpAdapter(receiptDetailsModel);

        outStanding_popup.show();

    }

    /**
     * Lists the receipt's instalment rows in the popup's RecyclerView.
     */
    private void popUpAdapter(ReceiptDetailsModel receiptDetailsModel) {
        popupAdapter = new PopupAdapter(getApplicationContext(), receiptDetailsModel.getInstalmentsModelList());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(OutstandingEnquiryActivity.this);
        recyc_popup.setLayoutManager(layoutManager);
        recyc_popup.setAdapter(popupAdapter);

    }

    /**
     * ACTION_DIAL only opens the dialler with the row's number filled in; the user still places
     * the call.
     */
    public void mobileDialItem(CollectionAgentWise collectionAgentWise) {
        String mobileNo = collectionAgentWise.getMobileNo();

        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + mobileNo));
        startActivity(callIntent);
    }

    /**
     * Asks the server to send a message for the row's enrollment and acts on the first returned
     * entry according to Utilities.whatsapp. For 1, it opens WhatsApp with the returned number,
     * after a fixed prefix, and the URL-encoded text. For 0, it only confirms with a toast. For
     * any other value, the text is shown in a popup. MessageType is "2" only when the setting is
     * 2, for example 2 → MessageType "2" → preview popup. Otherwise it is "1".
     */
    public void sendMessage(CollectionAgentWise collectionAgentWise) {

        messageProgress = new ProgressDialog(this);
        messageProgress.setMessage("Loading...");
        messageProgress.setCancelable(false);
        messageProgress.setCanceledOnTouchOutside(false);

        if (!messageProgress.isShowing()) {
            messageProgress.show();
        }

        obj = new JsonObject();
        obj.addProperty("Id", collectionAgentWise.getEnrollmentId());
        obj.addProperty("Mode", "13");

        if (Utilities.whatsapp == 2) {
            obj.addProperty("MessageType", "2");
        }
        else {
            obj.addProperty("MessageType", "1");
        }

        String CompanyCode = Utilities.getPref(OutstandingEnquiryActivity.this, "CompanyCode", "");

        message_Call = apiService.sendMessage(CompanyCode,obj);
        message_Call.enqueue(new Callback<List<SmsToCustomerModel>>() {
            @Override
            public void onResponse(Call<List<SmsToCustomerModel>> call, Response<List<SmsToCustomerModel>> response) {


                if (messageProgress.isShowing()) {
                    messageProgress.dismiss();

                }

                if (response.isSuccessful()) {

                    // A null or empty body does nothing beyond closing the progress dialog, and so
                    // do HTTP errors and network failures.
                    if (response.body() != null && response.body().size() > 0) {

                        if (Utilities.whatsapp == 1) {
                            try {
                                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                                sendIntent.setAction(Intent.ACTION_VIEW);

                                sendIntent.setPackage("com.whatsapp");
                                sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + "+91 " + response.body().get(0).getMobileno() + "&text=" + URLEncoder.encode(response.body().get(0).getMessageformat(), "UTF-8")));
                                startActivity(sendIntent);
                            } catch (ActivityNotFoundException | UnsupportedEncodingException e) {
                                Toast.makeText(getApplicationContext(), "Please Install WhatsApp",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (Utilities.whatsapp == 0) {
                            Toast.makeText(OutstandingEnquiryActivity.this, "Successfully Sent", Toast.LENGTH_SHORT).show();
                        } else {
                            viewSmsPopup(response.body());
                        }


                    }
                }


            }


            @Override
            public void onFailure(Call<List<SmsToCustomerModel>> call, Throwable t) {
                if (messageProgress.isShowing()) {
                    messageProgress.dismiss();
                }
            }
        });
    }

    /**
     * Shows the first message's text in a dialog 90% of the stored screen width, for example 1080
     * gives 972 px; sendMessage calls it only when the body has at least one entry, so get(0) has
     * an element.
     */
    private void viewSmsPopup(List<SmsToCustomerModel> body) {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.viewsms, null);
        sms_popup = new Dialog(OutstandingEnquiryActivity.this);
        sms_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sms_popup.setContentView(dialogView);
        sms_popup.setCanceledOnTouchOutside(false);
        sms_popup.setCancelable(true);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(sms_popup.getWindow().getAttributes());

        wmlp.width = (int) (Utilities.screenWidth * 0.9);
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        sms_popup.getWindow().setAttributes(wmlp);
        wmlp.gravity = Gravity.CENTER;

        viewSMS = (TextView) sms_popup.findViewById(R.id.viewSMS);
        close_sms = (ImageView) sms_popup.findViewById(R.id.close);
        close_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sms_popup.dismiss();
            }
        });

        viewSMS.setText(body.get(0).getMessageformat());


        sms_popup.show();
    }
}
