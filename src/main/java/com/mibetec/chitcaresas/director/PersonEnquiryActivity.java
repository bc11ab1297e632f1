/*
 * Lets a user look up a person by name, mobile, Aadhar card or PAN card, then shows that person's
 * chit groups, their summed chit value and their contact details. Picking a type in a dialog sets
 * selctdate_string and selected_type, empties the group table and requests suggestions of that
 * type, which reach the autocomplete box through an OEListAdapter. selectpersonname takes a chosen
 * entry and stores its enrolment id in EnlId, which drives two more requests: the person's groups
 * for the RecyclerView and the name and address shown in a popup. Every request is an asynchronous
 * Retrofit call whose callback writes back into this activity's shared fields and views.
 * selectitem opens PersonListDetails for one group of the current person.
 */
package com.mibetec.chitcaresas.director;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.adapter.OEListAdapter;
import com.mibetec.chitcaresas.adapter.PersonListAdapter;
import com.mibetec.chitcaresas.models.AutoList;
import com.mibetec.chitcaresas.models.GetPersonAllGroups;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener for the cancel icon, the type selector, the address link and
 * the address button layout, so these clicks are handled by the one switch in onClick.
 */
public class PersonEnquiryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built once in onCreate and used by all three request methods. It must exist before any click
     * can start a request.
     */
    private ApiInterface apiService;

    private TextView selctdate_type,ok,phone_Tetvew,address_Tetvew,name_Tetvew,mailId_Txtvew,comapny_Name_text,label_name,total_text;
    private LinearLayout persoaddresLayout,personLinearLayout,adress_btn_layout;
    private ImageView cancel;
    RecyclerView myChits_Tbllyt;
    private String selctdate_string;
    TextView showadresss;
    private PersonListAdapter personListAdapter;
    /**
     * Holds the groups of the current person. collectionDetailsService replaces it with the
     * response list, so the adapter built from it always refers to the latest reply.
     */
    private List<GetPersonAllGroups> myChitsList = new ArrayList<>();
    private AutoCompleteTextView agmtSeries;
    /**
     * Running sum of rounded chit values. It is reset to zero at the start of each group request
     * and summed again in that request's callback.
     */
    private int total_chit_value;
    private String totalChits;
    /**
     * Code sent as "Type" in the suggestion request: 2 for Name, 4 for Mobile, 5 for Aadhar Card
     * and 6 for Pan Card.
     */
    private int selected_type;
    /**
     * Reused for every suggestion request. autoList clears it first, and the adapter receives this
     * same list object.
     */
    List<AutoList> group_ref_list = new ArrayList<>();
    /**
     * Kept so that the next autoList call can cancel a suggestion request that is still running.
     */
    private Call<List<AutoList>> group_Ref_Call;
    private ProgressDialog mProgressDialog,mProgressDialog_details;
    /**
     * EnlId is the enrolment id of the selected person and is sent as PersonID. The other four
     * strings hold the last contact details parsed by personNameAddressService, and total holds
     * the formatted chit total.
     */
    private String EnlId,name,adress,phone_no,email_id,total;
    /**
     * Created anew each time the address link is tapped. The address callback checks it for null
     * and for isShowing before writing into its views.
     */
    private Dialog adress_popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_enquiry);

        // The client takes this activity as context. Every request below goes through apiService.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);

        findVIews();
    }


    private void findVIews() {
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the screen from the toolbar arrow plays a slide animation in place of
                // the default transition.
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
            }
        });

        selctdate_type = findViewById(R.id.selctdate_type);
        selctdate_type.setOnClickListener(this);
        agmtSeries =  findViewById(R.id.outStanding_personAutoCompl);
        showadresss = findViewById(R.id.showadresss);
        showadresss.setOnClickListener(this);
        adress_btn_layout = findViewById(R.id.adress_btn_layout);
        adress_btn_layout.setOnClickListener(this);

        myChits_Tbllyt =  findViewById(R.id.myChits_Tbllyt);
        total_text =  findViewById(R.id.total_text);
        label_name =  findViewById(R.id.label_name);
        address_Tetvew =  findViewById(R.id.address_Tetvew);
        phone_Tetvew =  findViewById(R.id.phone_Tetvew);
        mailId_Txtvew =  findViewById(R.id.mailId_Txtvew);
        personLinearLayout =  findViewById(R.id.personLinearLayout);

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        comapny_Name_text =findViewById(R.id.comapny_Name_text);

        // The stored company name is shown in the header. getPref is given "" as its default.
        if (Utilities.getPref(PersonEnquiryActivity.this, "CompanyName", "") != null) {
            comapny_Name_text.setText(Utilities.getPref(PersonEnquiryActivity.this, "CompanyName", ""));
        }
    }

    @Override
    public void onClick(View v) {

        // The adress_btn_layout click reaches this method too but matches no case, so only the
        // three ids below do anything.
        switch (v.getId()) {
            case R.id.cancel:
                clear_data_method();
                cancel.setVisibility(View.GONE);
                break;
            case R.id.selctdate_type:
                select_type_method();
                break;
            case R.id.showadresss:
                adress_popup();
                break;
        }
    }

    /**
     * Builds and shows the contact popup with a fixed size and no title. Its text view fields then
     * point at the popup's views instead of the activity's layout, so later writes by the address
     * callback land in the popup.
     */
    private void adress_popup() {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.adress_alert, null);
        adress_popup = new Dialog(PersonEnquiryActivity.this);
        adress_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adress_popup.setContentView(popupView);
        adress_popup.setCanceledOnTouchOutside(false);
        adress_popup.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(adress_popup.getWindow().getAttributes());
        // The popup takes 90% of the width stored in Utilities.screenWidth; for example, a width
        // of 1080 gives (int)(972.0) = 972 pixels. Its height wraps the content.
        lp.width = (int) (Utilities.screenWidth * 0.90);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        adress_popup.getWindow().setAttributes(lp);

        // These assignments replace the references taken in findVIews. From here on, phone_Tetvew,
        // mailId_Txtvew and address_Tetvew refer to the popup's views.
        name_Tetvew = adress_popup.findViewById(R.id.name_Tetvew);
        phone_Tetvew = adress_popup.findViewById(R.id.phone_Tetvew);
        mailId_Txtvew = adress_popup.findViewById(R.id.mailId_Txtvew);
        address_Tetvew = adress_popup.findViewById(R.id.address_Tetvew);
        ok = adress_popup.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adress_popup.dismiss();
            }
        });
        // The request below runs in the background. The text views are filled at once from fields
        // that only a previously completed response has set, and again when its response arrives.
        personNameAddressService(EnlId);
        name_Tetvew.setText(name);
        phone_Tetvew.setText(phone_no);
        mailId_Txtvew.setText(email_id);
        address_Tetvew.setText(adress);
        adress_popup.show();
    }

    /**
     * Returns the screen to its no-person state. The text box is emptied, the total is hidden and
     * the group table is reloaded with an empty PersonID.
     */
    private void clear_data_method() {
        agmtSeries.setText("");
        total_text.setVisibility(View.GONE);
        myChitsList.clear();
        // With an empty id, the callback still rebuilds the table from the reply but skips the
        // total, because the total step runs only for a non-empty partyId.
        collectionDetailsService("");
        adress_btn_layout.setVisibility(View.GONE);
    }

    /**
     * Shows a dialog listing the four search types. Choosing one resets the search and loads
     * suggestions of that type through updateSelectedSpinner.
     */
    private void select_type_method() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(PersonEnquiryActivity.this);
        TextView textView = new TextView(this);
        textView.setText("Select Group");
        textView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        textView.setPadding(10, 20, 10, 20);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(22);
        dialog.setCustomTitle(textView);
        // The shared static flag in Utilities is set to false each time this dialog is built.
        Utilities.PersonWise_mode_OE = false;
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_textview);
        arrayAdapter.clear();
        arrayAdapter.add("Name");
        arrayAdapter.add("Mobile");
        arrayAdapter.add("Aadhar Card");
        arrayAdapter.add("Pan Card");

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });

        // Each of the four branches does the same reset: it hides the total and the cancel icon,
        // empties the text box, relabels the field, shows the person input and reloads an empty
        // group table. Only then does it request suggestions, so the table is cleared before the
        // new suggestions arrive.
        dialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {

                String str = arrayAdapter.getItem(i);

                if (str.equalsIgnoreCase("Name")) {
                    total_text.setVisibility(View.GONE);
                    selctdate_type.setText(str);
                    selctdate_string = "Name";
                    agmtSeries.setText("");
                    label_name.setText("Person Name");
                    cancel.setVisibility(View.GONE);
                    personLinearLayout.setVisibility(View.VISIBLE);
                    selected_type = 2;
                    myChitsList.clear();
                    collectionDetailsService("");
                    updateSelectedSpinner(selctdate_string);
                } else if (str.equalsIgnoreCase("Mobile")) {
                    total_text.setVisibility(View.GONE);
                    selctdate_type.setText(str);
                    selctdate_string = "Mobile";
                    label_name.setText("Person Mobile");
                    cancel.setVisibility(View.GONE);
                    agmtSeries.setText("");
                    personLinearLayout.setVisibility(View.VISIBLE);
                    selected_type = 4;
                    myChitsList.clear();
                    collectionDetailsService("");
                    updateSelectedSpinner(selctdate_string);
                } else if (str.equalsIgnoreCase("Aadhar Card")) {
                    total_text.setVisibility(View.GONE);
                    selctdate_type.setText(str);
                    agmtSeries.setText("");
                    selctdate_string = "Aadhar Card";
                    cancel.setVisibility(View.GONE);
                    label_name.setText("Person Aadhar Card");
                    personLinearLayout.setVisibility(View.VISIBLE);
                    selected_type = 5;
                    myChitsList.clear();
                    collectionDetailsService("");
                    updateSelectedSpinner(selctdate_string);
                } else if (str.equalsIgnoreCase("Pan Card")) {
                    total_text.setVisibility(View.GONE);
                    selctdate_type.setText(str);
                    selctdate_string = "Pan Card";
                    label_name.setText("Person Pan Card");
                    personLinearLayout.setVisibility(View.VISIBLE);
                    agmtSeries.setText("");
                    myChitsList.clear();
                    cancel.setVisibility(View.GONE);
                    collectionDetailsService("");
                    selected_type = 6;
                    updateSelectedSpinner(selctdate_string);
                } else {
                    // Cannot be reached with the four fixed items added above. It hides the person
                    // input if an unmatched label is ever chosen.
                    personLinearLayout.setVisibility(View.GONE);
                }
                di.dismiss();
            }
        });

        AlertDialog alertDialog = dialog.create();
        ListView listView = alertDialog.getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(new ColorDrawable(Color.parseColor("#EFEFEF")));
        listView.setDividerHeight(1);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Maps the label to its type code and starts the suggestion request. An unmatched label
     * changes nothing and sends no request. For example, "mobile" matches regardless of case and
     * gives code 4.
     */
    private void updateSelectedSpinner(String str) {
        if (str.equalsIgnoreCase("Name")) {
            selected_type = 2;
            autoList(selected_type);
        } else if (str.equalsIgnoreCase("Mobile")) {
            selected_type = 4;
            autoList(selected_type);
        } else if (str.equalsIgnoreCase("Aadhar Card")) {
            selected_type = 5;
            autoList(selected_type);
        } else if (str.equalsIgnoreCase("Pan Card")) {
            selected_type = 6;
            autoList(selected_type);
        }
    }

    /**
     * Requests the suggestion list for one type code. It copies each returned entry into
     * group_ref_list and applies the list to the autocomplete box only when the type still matches
     * the current selection.
     */
    private void autoList(final int selectID) {
        // An earlier request still in flight is cancelled, so its reply cannot add another type's
        // entries to the list cleared here.
        if (group_Ref_Call != null) {
            group_Ref_Call.cancel();
        }
        group_ref_list.clear();
        mProgressDialog = new ProgressDialog(PersonEnquiryActivity.this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        String userId = Utilities.getPref(PersonEnquiryActivity.this, "UserId", "");
        JsonObject jsonObject = new JsonObject();
        // In the "Collection" module the request carries the logged-in user's id as the collection
        // agent. In any other module it carries "0".
        if (Utilities.Selected_Module.equalsIgnoreCase("Collection")) {
            jsonObject.addProperty("CollectionAgentId", userId);
        } else
            jsonObject.addProperty("CollectionAgentId", "0");
        jsonObject.addProperty("Type", selectID);
        jsonObject.addProperty("Prefix", "");
        String companycode = Utilities.getPref(PersonEnquiryActivity.this, "CompanyCode", "");
        // The company code goes with the request as a separate argument, and the call is stored so
        // the next request can cancel it.
        group_Ref_Call = apiService.groupRefList(companycode, jsonObject);
        group_Ref_Call.enqueue(new Callback<List<AutoList>>() {
            @Override
            public void onResponse(Call<List<AutoList>> call, Response<List<AutoList>> response) {
                if (null != PersonEnquiryActivity.this.mProgressDialog) {
                    mProgressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Each entry is copied field by field into a fresh AutoList, so the list
                        // handed to the adapter holds objects built here, not the response's own
                        // objects.
                        if (response.body().size() > 0) {
                            for (int i = 0; i < (response.body().size()); i++) {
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

                            // Before the suggestions are applied, the type of this response is
                            // checked against the current selection, so a response for another
                            // type leaves the autocomplete adapter alone.
                            if (selectID == 2) {
                                if (selctdate_string != null && selctdate_string.equalsIgnoreCase("Name")) {
                                    getFolio_AutoCompleteText(group_ref_list);
                                }
                            } else if (selectID == 4) {
                                if (selctdate_string != null && selctdate_string.equalsIgnoreCase("Mobile")) {
                                    getFolio_AutoCompleteText(group_ref_list);
                                }
                            } else if (selectID == 5) {
                                if (selctdate_string != null && selctdate_string.equalsIgnoreCase("Aadhar Card")) {
                                    getFolio_AutoCompleteText(group_ref_list);
                                }
                            } else if (selectID == 6) {
                                if (selctdate_string != null && selctdate_string.equalsIgnoreCase("Pan Card")) {
                                    getFolio_AutoCompleteText(group_ref_list);
                                }
                            }
                        } else {
                            // An empty reply shows a retry message and leaves the list empty. A
                            // reply with a null body only closes the progress dialog.
                            if (null != PersonEnquiryActivity.this.mProgressDialog) {
                                mProgressDialog.dismiss();
                            }
                            Utilities.showToast(PersonEnquiryActivity.this, "Try again later.");
                        }
                    } else {
                        if (null != PersonEnquiryActivity.this.mProgressDialog) {
                            mProgressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AutoList>> call, Throwable t) {
                // A call cancelled by a newer autoList request returns at once, so switching type
                // shows no error toast.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    if (null != PersonEnquiryActivity.this.mProgressDialog) {
                        mProgressDialog.dismiss();
                    }
                    Utilities.showToast(PersonEnquiryActivity.this, "Please check your internet connection.");
                } else {
                    Utilities.showToast(PersonEnquiryActivity.this, t.getMessage());
                    if (null != PersonEnquiryActivity.this.mProgressDialog) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Hands the whole list to an OEListAdapter that calls back into this activity and sets it on
     * the text box. The SubscriberName list built first is not passed anywhere.
     */
    private void getFolio_AutoCompleteText(List<AutoList> group_ref_List) {
        List<String> SubscriberName = new ArrayList<String>();
        for (int i = 0; i < group_ref_List.size(); i++) {
            SubscriberName.add(group_ref_List.get(i).getSubscriberName());
        }
        OEListAdapter adapter = new OEListAdapter(this, group_ref_List);
        // A threshold of 1 lets the dropdown open after one typed character.
        agmtSeries.setThreshold(1);
        adapter.setCallBack(this);
        agmtSeries.setAdapter(adapter);
    }

    /**
     * Takes the chosen suggestion. It fills the text box with the subscriber name, closes the
     * dropdown and shows the cancel icon, then loads that person's groups and contact details.
     */
    public void selectpersonname(AutoList autoList) {
        cancel.setVisibility(View.VISIBLE);
        agmtSeries.setText(autoList.getSubscriberName());
        agmtSeries.dismissDropDown();
        // EnlId must be set before both requests, because selectitem and adress_popup later reuse
        // it as the PersonID.
        EnlId = autoList.getEnrolId();
        collectionDetailsService(EnlId);

        personNameAddressService(EnlId);
    }

    /**
     * Loads the chit groups for partyId and rebuilds the table from the reply. For a non-empty
     * partyId it also shows the sum of the chit values. A blocking progress dialog stays up until
     * the reply or a failure arrives.
     */
    private void collectionDetailsService(final String partyId) {
        myChitsList.clear();
        // The total is reset here, not in the callback, so each request sums from zero.
        total_chit_value = 0;
        mProgressDialog_details = new ProgressDialog(PersonEnquiryActivity.this);
        mProgressDialog_details.setMessage("Loading...");
        mProgressDialog_details.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be dismissed by the user, so only the callbacks below close it.
        mProgressDialog_details.setCancelable(false);
        mProgressDialog_details.show();
        String companyCode = Utilities.getPref(PersonEnquiryActivity.this, "CompanyCode", "");

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PersonID", partyId);

        apiService.personAllGroups(companyCode, jsonObject).enqueue(new Callback<List<GetPersonAllGroups>>() {
            @Override
            public void onResponse(@NonNull Call<List<GetPersonAllGroups>> call, @NonNull Response<List<GetPersonAllGroups>> response) {
                if (mProgressDialog_details.isShowing()) {
                    mProgressDialog_details.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The list is replaced by the response body, not copied, and the table is
                        // rebuilt from it before the total is worked out.
                        myChitsList = response.body();
                        updateDuesTableView();
                        // An empty partyId, as sent by the clear and type-change paths, skips the
                        // total and leaves total_text in the state the caller set.
                        if (!(partyId.isEmpty() || partyId.equalsIgnoreCase(""))) {
                            try {
                                total_text.setVisibility(View.VISIBLE);
                                for (int i = 0; i < myChitsList.size(); i++) {
                                    if (myChitsList.get(i).getChitValue() != null) {
                                        // Each non-null chit value is parsed as a double, rounded
                                        // to a long and parsed back as an int. For example,
                                        // "100000.0" and "50000.4" add 100000 and 50000, giving
                                        // 150000. A value that is not numeric, or a rounded value
                                        // beyond the int range, throws NumberFormatException and
                                        // ends the loop.
                                        total_chit_value = total_chit_value + Integer.parseInt(String.valueOf(Math.round((Double.parseDouble(myChitsList.get(i).getChitValue())))));
                                    }
                                }
                                // The int sum is formatted by Utilities before it is shown.
                                total = String.valueOf(Utilities.getFormatedDecimalNumber(total_chit_value));
                                total_text.setText("Total Chits Value : " + total);
                            } catch (NumberFormatException nfe) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<GetPersonAllGroups>> call, @NonNull Throwable t) {
                // A timeout shows a connection message. Any other failure shows the throwable's
                // message, and both paths close the progress dialog.
                if (t instanceof SocketTimeoutException) {
                    if (null != PersonEnquiryActivity.this.mProgressDialog_details) {
                        mProgressDialog_details.dismiss();
                    }
                    Utilities.showToast(PersonEnquiryActivity.this, "Please check your internet connection.");
                } else {
                    Utilities.showToast(PersonEnquiryActivity.this, t.getMessage());
                    if (null != PersonEnquiryActivity.this.mProgressDialog_details) {
                        mProgressDialog_details.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Creates a new adapter and layout manager on every call, so the RecyclerView always shows the
     * current myChitsList. The adapter gets this activity as its callback.
     */
    protected void updateDuesTableView() {
        personListAdapter = new PersonListAdapter(PersonEnquiryActivity.this, myChitsList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        myChits_Tbllyt.setLayoutManager(mLayoutManager);
        personListAdapter.setCallBack(this);
        myChits_Tbllyt.setAdapter(personListAdapter);
        personListAdapter.notifyDataSetChanged();
    }


    /**
     * Opens PersonListDetails for one group. It passes the current EnlId as PersonID, the position
     * as a string and the group's chit reference.
     */
    public void selectitem(GetPersonAllGroups groups, int ref_position) {
        Intent i = new Intent(PersonEnquiryActivity.this,PersonListDetails.class);
        i.putExtra("PersonID",EnlId);
        i.putExtra("ref_position",String.valueOf(ref_position));
        i.putExtra("chitref",groups.getChitReference());
        startActivity(i);
    }

    /**
     * Shows the address button, then fetches the person's contact details. The four fields are
     * read from the first object of the returned JSON array.
     */
    private void personNameAddressService(String EnlId) {
        // The button is shown before the reply arrives and is hidden again only if parsing the
        // reply throws.
        adress_btn_layout.setVisibility(View.VISIBLE);
        String companyCode = Utilities.getPref(PersonEnquiryActivity.this, "CompanyCode", "");

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PersonID", EnlId);

        apiService.getPersonNameAndAddress(companyCode, jsonObject).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            // An empty array, a missing key or a JSON null value makes one of
                            // these reads throw. That lands in the catch below, which hides the
                            // address button, and any fields already assigned keep their new
                            // values.
                            name = response.body().getAsJsonArray().get(0).getAsJsonObject().get("PersonName").getAsString();
                            adress = response.body().getAsJsonArray().get(0).getAsJsonObject().get("Address").getAsString();
                            phone_no = response.body().getAsJsonArray().get(0).getAsJsonObject().get("PhoneNo").getAsString();
                            email_id = response.body().getAsJsonArray().get(0).getAsJsonObject().get("Email").getAsString();
                            // Writes into the popup views only while the popup is open. Otherwise
                            // the values wait in the fields, and adress_popup reads them the next
                            // time it opens.
                            if (adress_popup != null && adress_popup.isShowing()) {
                                name_Tetvew.setText(name);
                                phone_Tetvew.setText(phone_no);
                                mailId_Txtvew.setText(email_id);
                                address_Tetvew.setText(adress);
                            }
                        } catch (Exception e) {
                            // Hiding the layout removes the way to open the popup when no contact
                            // details could be read.
                            adress_btn_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Failures here only show a toast, because this request shows no progress dialog.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(PersonEnquiryActivity.this, "Please check your internet connection.");
                } else {
                    Utilities.showToast(PersonEnquiryActivity.this, t.getMessage());
                }
            }
        });

    }
}
