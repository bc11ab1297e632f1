/*
 * Lets the user pick one of three modes (Group Ref, Group Wise or All) and lists the bid payables
 * the server returns for that choice, with a rounded total of their balances. Group Ref and Group
 * Wise first load suggestion entries into an autocomplete field, and selectGroupwiseBid takes a
 * chosen entry and sends its enrolment id for the payables request. All requests payables at once
 * with the id "0". The field selectdate_type carries the chosen mode between these steps: autoList
 * sends it as Type and bidPayablesMnthService maps it to the server's Mode, so it must be set
 * before either is called. Both requests run asynchronously through Retrofit, each behind its own
 * loading dialog, and update the views from their callbacks.
 */
package com.mibetec.chitcaresas.director;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.adapter.AutoListAdapter;
import com.mibetec.chitcaresas.adapter.GroupWisePayablesAdapter;
import com.mibetec.chitcaresas.models.AutoList;
import com.mibetec.chitcaresas.models.GroupWiseBidPayables;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupWiseBidPaybleActivity extends AppCompatActivity implements View.OnClickListener {

    TextView selctdate_type, person_name;
    private LinearLayout groupLinearLayout, personLinearLayout;
    /**
     * Chosen mode: 0 for Group Ref, 1 for Group Wise, 2 for All. It starts at 0, so the first
     * suggestion load from onCreate is a Group Ref load.
     */
    private int selectdate_type;
    /**
     * Stays null until a mode is picked in the chooser, and autoList's callback reads null as that
     * first Group Ref load.
     */
    private String selected_String;
    private ApiInterface apiService;
    /**
     * Kept so that a newer suggestion load can cancel one that is still running.
     */
    private Call<List<AutoList>> group_Ref_Call;
    private ProgressDialog mProgressDialog;
    /**
     * Suggestion entries for the autocomplete field; the list is emptied before every load and
     * filled from the reply.
     */
    List<AutoList> group_wise_list = new ArrayList<>();
    private TextView group_ref_title_text, total_text;
    AutoCompleteTextView outStanding_autoCompl;
    private TextView comapny_Name_text;
    RecyclerView groupwise_bid_payble;
    private GroupWisePayablesAdapter groupWisePayablesAdapter;
    ImageView cancel;
    private Dialog bidPayables_progress;
    private Call<List<GroupWiseBidPayables>> bid_payables_call;

    /**
     * Rows shown in the recycler view. A successful reply replaces this reference with the reply's
     * own list, so later clear calls empty that list.
     */
    List<GroupWiseBidPayables> groupWiseBidPayablelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_wise_bid_payble);
        // The API service is created before findViews, because findViews ends by starting a
        // request through it.
        apiService = ApiClient.getClient(GroupWiseBidPaybleActivity.this).create(ApiInterface.class);
        findViews();
    }

    private void findViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        // The back arrow closes the screen with a slide animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
            }
        });
        selctdate_type = findViewById(R.id.selctdate_type);
        selctdate_type.setOnClickListener(this);
        group_ref_title_text = findViewById(R.id.group_ref_title_text);
        personLinearLayout = findViewById(R.id.personLinearLayout);
        groupLinearLayout = findViewById(R.id.groupLinearLayout);
        outStanding_autoCompl = findViewById(R.id.outStanding_autoCompl);
        person_name = findViewById(R.id.person_name);
        groupwise_bid_payble = findViewById(R.id.groupwise_bid_payble);
        total_text = findViewById(R.id.total_text);
        total_text.setVisibility(View.GONE);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        comapny_Name_text = findViewById(R.id.comapny_Name_text);
        if (Utilities.getPref(this, "CompanyName", "") != null) {
            comapny_Name_text.setText(Utilities.getPref(this, "CompanyName", ""));
        }
        // Starts with a Group Ref suggestion load, since selectdate_type is still 0 and no mode
        // has been picked yet.
        autoList(selectdate_type);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.selctdate_type:
                group_ref_popup();
                break;
            case R.id.cancel:
                // The cancel icon drops the current selection: the name, rows, total and typed
                // text are cleared, and the icon stays hidden until another entry is picked.
                dataclear_method();
                cancel.setVisibility(View.GONE);
                break;
        }
    }

    private void dataclear_method() {
        person_name.setText("");
        groupWiseBidPayablelist.clear();
        groupWiseAdapter(groupWiseBidPayablelist);
        total_text.setVisibility(View.GONE);
        outStanding_autoCompl.setText("");

    }
    private void group_ref_popup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final TextView popUp_Title = new TextView(this);
        popUp_Title.setText("Select Group");
        popUp_Title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        popUp_Title.setPadding(10, 20, 10, 20);
        popUp_Title.setGravity(Gravity.CENTER);
        popUp_Title.setTextColor(Color.WHITE);
        popUp_Title.setTextSize(22);
        builder.setCustomTitle(popUp_Title);
        // Resets a static flag in Utilities each time the chooser opens, so any code reading it
        // sees false from here on.
        Utilities.PersonWise_mode_OE = false;

        // These three labels are matched by their text both in the click handler below and in
        // updateSelectedSpinner, so renaming one means changing it in all three places.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(GroupWiseBidPaybleActivity.this, R.layout.simple_textview);
        arrayAdapter.clear();
        arrayAdapter.add("Group Ref");
        arrayAdapter.add("Group Wise");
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
                    // Group Ref and Group Wise both clear the person name, rows and total before
                    // their suggestion load. All keeps the name text but hides its row through
                    // updateSelectedSpinner, and leaves the total to the payables reply.
                    if (strName.equalsIgnoreCase("Group Ref")) {
                        selectdate_type = 0;
                        selected_String="Group Ref";
                        person_name.setText("");
                        cancel.setVisibility(View.GONE);
                        // selectdate_type and selected_String are set before
                        // updateSelectedSpinner, because the request it starts reads them.
                        updateSelectedSpinner(selected_String);
                        groupWiseBidPayablelist.clear();
                        groupWiseAdapter(groupWiseBidPayablelist);
                        total_text.setVisibility(View.GONE);

                    } else if (strName.equalsIgnoreCase("Group Wise")) {
                        selectdate_type = 1;
                        selected_String="Group Wise";
                        person_name.setText("");
                        updateSelectedSpinner(selected_String);
                        groupWiseBidPayablelist.clear();
                        cancel.setVisibility(View.GONE);
                        groupWiseAdapter(groupWiseBidPayablelist);
                        total_text.setVisibility(View.GONE);
                    } else if (strName.equalsIgnoreCase("All")){
                        selectdate_type = 2;
                        selected_String="All";
                        cancel.setVisibility(View.GONE);
                        updateSelectedSpinner(selected_String);
                        groupWiseBidPayablelist.clear();
                        groupWiseAdapter(groupWiseBidPayablelist);
                    }
                    // The chooser's label changes only when the item is non-empty; a null or empty
                    // item changes nothing, but the dialog still closes.
                    selctdate_type.setText(strName);
                }
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = builder.create();
        ListView listView = alert11.getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(new ColorDrawable(Color.parseColor("#EFEFEF")));
        listView.setDividerHeight(1);
        if (!alert11.isShowing()) {
            alert11.show();
        }
    }
    /**
     * Shows or hides the group and person rows for the mode named by the label, then starts that
     * mode's request. Group Ref and Group Wise start a suggestion load of Type 0 or 1, and All
     * starts a payables request with the enrolment id "0". A label that matches none of the three
     * does nothing.
     */
    protected void updateSelectedSpinner(String string){

        if(string.equalsIgnoreCase("Group Ref")){
            personLinearLayout.setVisibility(View.VISIBLE);
            groupLinearLayout.setVisibility(View.VISIBLE);
            group_ref_title_text.setText("Group Ref     :");
            selectdate_type = 0;
            autoList(selectdate_type);
        }
        if(string.equalsIgnoreCase("Group Wise")){
            personLinearLayout.setVisibility(View.GONE);
            groupLinearLayout.setVisibility(View.VISIBLE);
            group_ref_title_text.setText("Group Name     :");
            selectdate_type = 1;
            autoList(selectdate_type);

        }
        if(string.equalsIgnoreCase("All")){
            personLinearLayout.setVisibility(View.GONE);
            groupLinearLayout.setVisibility(View.GONE);
            // Set before the request, because bidPayablesMnthService picks the Mode from this
            // field; here it sends Mode 2.
            selectdate_type = 2;
            bidPayablesMnthService("0");
        }

    }

    /**
     * Loads suggestion entries of the given Type (0 for Group Ref, 1 for Group Wise). They are
     * bound to the autocomplete field only if the chosen mode still matches when the reply
     * arrives.
     */
    private void autoList( final int selectID) {
        // An earlier request still in flight is cancelled, so its reply cannot add another mode's
        // entries to the list cleared here.
        if (group_Ref_Call != null) {
            group_Ref_Call.cancel();
        }
        group_wise_list.clear();
        mProgressDialog = new ProgressDialog(GroupWiseBidPaybleActivity.this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The loading dialog can be dismissed with back, but the request goes on and its reply is
        // still handled.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        String userId = Utilities.getPref(GroupWiseBidPaybleActivity.this, "UserId", "");
        JsonObject jsonObject = new JsonObject();
        // The agent filter carries the signed-in user's id only in the Collection module; in any
        // other module "0" is sent.
        if (Utilities.Selected_Module.equalsIgnoreCase("Collection")) {
            jsonObject.addProperty("CollectionAgentId", userId);
        } else {
            jsonObject.addProperty("CollectionAgentId", "0");
        }
        jsonObject.addProperty("Type", selectID);
        jsonObject.addProperty("Prefix", "");
        // The company code from preferences is passed as the first argument of each request on
        // this screen.
        String key = Utilities.getPref(GroupWiseBidPaybleActivity.this, "CompanyCode", "");

        group_Ref_Call = apiService.groupRefList(key, jsonObject);
        group_Ref_Call.enqueue(new Callback<List<AutoList>>() {
            @Override
            public void onResponse(@NonNull Call<List<AutoList>> call, @NonNull Response<List<AutoList>> response) {

                // The dialog closes on every reply, successful or not; the later dismiss calls in
                // the branches repeat this one.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            // Each reply entry is copied field by field into a new AutoList before
                            // it is added to the suggestion list.
                            for (int i = 0; i < response.body().size(); i++) {
                                AutoList autoList = new AutoList();
                                autoList.setGroupRef(response.body().get(i).getGroupRef());
                                autoList.setCollectionAgentId(response.body().get(i).getCollectionAgentId());
                                autoList.setEnrolId(response.body().get(i).getEnrolId());
                                autoList.setSubscriberName(response.body().get(i).getSubscriberName());
                                autoList.setPrefix(response.body().get(i).getPrefix());
                                autoList.setType(response.body().get(i).getType());
                                autoList.setTrNumber(response.body().get(i).getTrNumber());
                                group_wise_list.add(autoList);
                            }
                            // Suggestions are bound only while the chosen mode still matches this
                            // request's Type. With Type 0, selected_String must be "Group Ref" or
                            // still null from the first load; with Type 1 it must be "Group Wise".
                            // Otherwise the entries stay in group_wise_list unbound.
                            if (selectID == 0) {
                                if(selected_String != null){
                                    if(selected_String.equalsIgnoreCase("Group Ref")){
                                        personLinearLayout.setVisibility(View.VISIBLE);
                                        getFolio_AutoCompleteText(group_wise_list);
                                    }

                                }else {
                                    personLinearLayout.setVisibility(View.VISIBLE);
                                    getFolio_AutoCompleteText(group_wise_list);
                                }
                            } else if (selectID == 1) {
                                if(selected_String.equalsIgnoreCase("Group Wise")){
                                    personLinearLayout.setVisibility(View.GONE);
                                    getFolio_AutoCompleteText(group_wise_list);
                                }

                            } else {
                                personLinearLayout.setVisibility(View.VISIBLE);
                                getFolio_AutoCompleteText(group_wise_list);

                            }
                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            // An empty list shows a retry message and leaves the field's earlier
                            // adapter in place.
                            Utilities.showToast(GroupWiseBidPaybleActivity.this, "Try again later.");
                        }
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<AutoList>> call, @NonNull Throwable t) {
                // A cancelled call ends here, so a request replaced by a newer one neither toasts
                // nor touches the dialog, which by then belongs to the newer request.
                if (call.isCanceled()) {
                    return;
                }
                // A timeout gets a connection message; any other failure shows the exception's own
                // message.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(GroupWiseBidPaybleActivity.this, "Please check your internet connection.");
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    Utilities.showToast(GroupWiseBidPaybleActivity.this, t.getMessage());
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }
    /**
     * Binds the given entries to the autocomplete field through AutoListAdapter and hands the
     * adapter this activity as its callback.
     */
    private void getFolio_AutoCompleteText(List<AutoList> list) {
        List<String> buildingIDList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            buildingIDList.add(list.get(i).getGroupRef());
        }
        AutoListAdapter folio_adapter = new AutoListAdapter(this, list);
        // Suggestions open only once at least two characters are typed. The text is cleared so
        // that an entry from the earlier mode does not stay in the field.
        outStanding_autoCompl.setThreshold(2);
        outStanding_autoCompl.setText("");
        folio_adapter.setCallBackOutstanding(this);
        outStanding_autoCompl.setAdapter(folio_adapter);
    }

    /**
     * Takes a chosen suggestion and shows the cancel icon. It fills the field with the entry's
     * group ref and the person row with its subscriber name, closes the drop-down, and requests
     * that entry's payables in the current mode.
     */
    public void selectGroupwiseBid(AutoList model) {
        cancel.setVisibility(View.VISIBLE);
        outStanding_autoCompl.setText(model.getGroupRef());
        person_name.setText(model.getSubscriberName());
        outStanding_autoCompl.dismissDropDown();
        bidPayablesMnthService(model.getEnrolId());

    }

    /**
     * Requests the bid payables for one enrolment id, in the mode held by selectdate_type, and
     * shows the rows with their total.
     */
    private void bidPayablesMnthService(String enrolId) {
        bidPayables_progress = new Dialog(this);
        bidPayables_progress.setTitle("Loading...");
        bidPayables_progress.setCanceledOnTouchOutside(false);
        // The user cannot dismiss this dialog; only the reply or failure callback closes it.
        bidPayables_progress.setCancelable(false);
        if (!bidPayables_progress.isShowing()) {
            bidPayables_progress.show();
        }
        JsonObject jsonObject = new JsonObject();
        // The Mode below follows selectdate_type; a value outside 0 to 2 adds no Mode property at
        // all.
        jsonObject.addProperty("EnrollmentId", enrolId);
        // Server mode: Group Ref -> 1, Group Wise -> 0, All -> 2
        if (selectdate_type == 0) {
            jsonObject.addProperty("Mode", 1);
        } else if (selectdate_type == 1) {
            jsonObject.addProperty("Mode", 0);
        } else if (selectdate_type == 2) {
            jsonObject.addProperty("Mode", 2);
        }
        String key = Utilities.getPref(GroupWiseBidPaybleActivity.this, "CompanyCode", "");
        bid_payables_call = apiService.getBidPayableMonthEnd(key, jsonObject);
        bid_payables_call.enqueue(new Callback<List<GroupWiseBidPayables>>() {
            @Override
            public void onResponse(@NonNull Call<List<GroupWiseBidPayables>> call, @NonNull Response<List<GroupWiseBidPayables>> response) {
                // Closes the loading dialog for every reply before the body is read.
                if (bidPayables_progress.isShowing()) {
                    bidPayables_progress.dismiss();
                }
                // Only a successful reply with a body changes the screen; otherwise the earlier
                // rows and total stay as they were.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The reply's list itself becomes the shown list, replacing the earlier
                        // reference.
                        groupWiseBidPayablelist = response.body();
                        if (groupWiseBidPayablelist.size() > 0) {
                            int sumint = 0;
                            for (int i = 0; i < groupWiseBidPayablelist.size(); i++) {
                                // Balances arrive as strings and are summed rounded to whole
                                // numbers, as the rows show them; for example "1500" and "2500.6"
                                // give 4001. A null or blank balance adds nothing.
                                String balance = groupWiseBidPayablelist.get(i).getBalance();
                                if (balance != null && !balance.trim().isEmpty()) {
                                    sumint = sumint + (int) Math.round(Double.parseDouble(balance));
                                }
                            }
                            total_text.setVisibility(View.VISIBLE);
                            total_text.setText("Total: " + Utilities.getFormatedDecimalNumber(sumint));
                            // The rows are bound only after the total has been computed and shown.
                            groupWiseAdapter(groupWiseBidPayablelist);
                        } else {
                            // An empty reply clears the rows, hides the total and shows a toast.
                            // The "Total: " text set first is hidden right after.
                            total_text.setText("Total: ");
                            groupWiseBidPayablelist.clear();
                            groupWiseAdapter(groupWiseBidPayablelist);
                            Toast.makeText(GroupWiseBidPaybleActivity.this, "There is no data", Toast.LENGTH_SHORT).show();
                            total_text.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<GroupWiseBidPayables>> call, @NonNull Throwable t) {
                if (bidPayables_progress.isShowing()) {
                    bidPayables_progress.dismiss();
                }
                // The rows and total of an earlier request are cleared, so they are not taken
                // for this one's.
                groupWiseBidPayablelist.clear();
                groupWiseAdapter(groupWiseBidPayablelist);
                total_text.setVisibility(View.GONE);
                // A timeout gets a connection message; any other failure shows the exception's own
                // message.
                Utilities.showToast(GroupWiseBidPaybleActivity.this, t instanceof SocketTimeoutException ? "Please check your internet connection." : t.getMessage());
            }
        });
    }

    /**
     * Builds a new adapter and a new linear layout manager on each call and sets both on the
     * recycler view, so passing an emptied list empties the view.
     */
    private void groupWiseAdapter(List<GroupWiseBidPayables> groupWiseBidPayablelist) {

        groupWisePayablesAdapter = new GroupWisePayablesAdapter(this, groupWiseBidPayablelist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        groupwise_bid_payble.setLayoutManager(mLayoutManager);
        groupwise_bid_payble.setAdapter(groupWisePayablesAdapter);
    }
}
