/*
 * Lets the user pick a chit group from an autocomplete list and shows that group's vacant chit
 * numbers as one comma-separated line. On creation it requests the group list with the stored
 * company code, copies each returned entry into group_ref_list and hands that list to an
 * AutoListAdapter, which gets this activity as its callback. Choosing an item goes through
 * selectgroupwise, which fills the field and asks the server for vacant chits of that entry's
 * EnrolId. The cancel icon clears the field and the result text, and onDestroy cancels a pending
 * group-list request.
 */
package com.mibetec.chitcaresas.director;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.adapter.AutoListAdapter;
import com.mibetec.chitcaresas.models.AutoList;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupWiseVacantChitsActivity extends AppCompatActivity implements View.OnClickListener {
    AutoCompleteTextView outStanding_autoCompl;
    TextView vacant_chits_list_text;
    TextView comapny_Name_text;
    /**
     * DeClare Variables
     */
    private ImageView cancel;
    /**
     * Builds the chit numbers of the latest response; it is reset to null before each request, so
     * its text starts with "null" until the display strips it.
     */
    private String vaccant_Chits_str;
    //Api
    private ApiInterface apiService;
    /**
     * Held so onDestroy can cancel the group-list request; only the latest call is kept.
     */
    private Call<List<AutoList>> group_Wise_Call;
    private Call<JsonArray> Call_getVaccantChits;
    //Dialog
    private ProgressDialog mProgressDialog;
    // Define List
    List<AutoList> group_ref_list = new ArrayList<>();
    AutoList autolist = new AutoList();
    private String selected_String;
    private int selectID;
    JsonArray vaccant_chits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_wise_vacant_chits);
        // The API service must exist before findViews runs, because findViews ends by starting the
        // group-list request.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
    }

    private void findViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
            }
        });
        cancel = (ImageView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        outStanding_autoCompl = (AutoCompleteTextView) findViewById(R.id.outStanding_autoCompl);
        vacant_chits_list_text = (TextView) findViewById(R.id.vacant_chits_list_text);
        comapny_Name_text = (TextView) findViewById(R.id.comapny_Name_text);
        if (Utilities.getPref(this, "CompanyName", "") != null) {
            comapny_Name_text.setText(Utilities.getPref(this, "CompanyName", ""));
        }
        autoList();
    }


    /**
     * Getting Chits list
     *
     * @param groupId
     */
    private void getVaccantChits(String groupId) {
        // Starting from null makes the first append produce "null,  <ChitNo>", which the display
        // step later removes.
        vaccant_Chits_str = null;
        Utilities.showLoading(GroupWiseVacantChitsActivity.this, "Loading...");
        JsonObject jsonObject = new JsonObject();
        // The server field is named GroupId, but selectgroupwise passes the chosen entry's EnrolId
        // here.
        jsonObject.addProperty("GroupId", groupId);
        String companyCode = Utilities.getPref(GroupWiseVacantChitsActivity.this, "CompanyCode", "");
        Call_getVaccantChits = apiService.getVaccantChits(companyCode, jsonObject);
        Call_getVaccantChits.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Loading is hidden for every response; an unsuccessful status or a null body then
                // shows nothing further.
                Utilities.hideLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // An empty array empties the text view and shows a toast.
                        if (response.body().size() > 0) {
                            JsonArray vacantArr = response.body();
                            for (int i = 0; i < vacantArr.size(); i++) {
                                JsonObject resultArr = vacantArr.get(i).getAsJsonObject();
                                String ChitNo = resultArr.get("ChitNo").getAsString();
                                // Each chit number is appended after a comma and two spaces.
                                vaccant_Chits_str = vaccant_Chits_str + ",  " + ChitNo;
                            }
                            // Example: chits 5 and 9 build "null,  5,  9"; removing "null, "
                            // leaves " 5,  9", with one leading space.
                            vacant_chits_list_text.setText(vaccant_Chits_str.replace("null, ", ""));
                        } else {
                            vacant_chits_list_text.setText("");
                            Utilities.showToast(GroupWiseVacantChitsActivity.this, "There are no chits");
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A timeout gets a connectivity message, and any other failure shows the
                // throwable's own message.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(GroupWiseVacantChitsActivity.this, "Please check your internet connection.");
                    Utilities.hideLoading();
                } else {
                    Utilities.showToast(GroupWiseVacantChitsActivity.this, t.getMessage());
                    Utilities.hideLoading();
                }
            }
        });
    }


    private void autoList() {
        group_ref_list.clear();
        // The spinner can be closed with the back key, but that does not stop the request.
        mProgressDialog = new ProgressDialog(GroupWiseVacantChitsActivity.this);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        String UserId = Utilities.getPref(this, "UserId", "");
        JsonObject jsonObject = new JsonObject();
        // The agent filter is the logged-in user's id only when the selected module is
        // "Collection", compared ignoring case; any other module sends "0". Type 1 and an empty
        // Prefix are sent the same on every load.
        jsonObject.addProperty("CollectionAgentId", Utilities.Selected_Module.equalsIgnoreCase("Collection") ? UserId : "0");
        jsonObject.addProperty("Type", 1);
        jsonObject.addProperty("Prefix", "");
        String companyCode = Utilities.getPref(GroupWiseVacantChitsActivity.this, "CompanyCode", "");
        group_Wise_Call = apiService.groupRefList(companyCode, jsonObject);
        group_Wise_Call.enqueue(new Callback<List<AutoList>>() {

            @Override
            public void onResponse(Call<List<AutoList>> call, Response<List<AutoList>> response) {
                // The dialog is closed first for every response, so the later dismiss calls in the
                // branches below find it already closed.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().size() > 0) {

                            // Each entry is copied field by field into a fresh AutoList, so the
                            // list keeps only these seven fields of each response item.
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
                            // The adapter is built only when at least one group came back; an
                            // empty list leaves the field without suggestions and shows a toast
                            // instead.
                            getFolio_AutoCompleteText(group_ref_list);

                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Utilities.showToast(GroupWiseVacantChitsActivity.this, "Try again later.");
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
                // A cancellation from onDestroy returns quietly, with no toast on the closing
                // screen.
                if (call.isCanceled()) {
                    return;
                }
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(GroupWiseVacantChitsActivity.this, "Please check your internet connection.");
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }

                } else {
                    Utilities.showToast(GroupWiseVacantChitsActivity.this, t.getMessage());
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * @param autolist
     */
    private void getFolio_AutoCompleteText(List<AutoList> autolist) {
        List<String> foliolist = new ArrayList<String>();
        for (int i = 0; i < autolist.size(); i++) {
            foliolist.add(autolist.get(i).getGroupRef());
        }

        // The adapter gets the whole AutoList entries, not just the group refs, and the activity
        // is registered as its callback. Suggestions open once two characters are typed, and the
        // field is emptied so old text does not filter the new list.
        AutoListAdapter autocomleteAdapter = new AutoListAdapter(GroupWiseVacantChitsActivity.this, autolist);
        outStanding_autoCompl.setThreshold(2);
        outStanding_autoCompl.setText("");
        autocomleteAdapter.setCallBackOutstanding(this);
        outStanding_autoCompl.setAdapter(autocomleteAdapter);

    }

    /**
     * Shows the cancel icon, puts the chosen group ref in the field, closes the dropdown and loads
     * vacant chits for the item's EnrolId.
     */
    public void selectgroupwise(AutoList item) {
        cancel.setVisibility(View.VISIBLE);
        outStanding_autoCompl.setText(item.getGroupRef());
        outStanding_autoCompl.dismissDropDown();
        getVaccantChits(item.getEnrolId());


    }

    @Override
    public void onClick(View v) {
        // Only the cancel icon is handled here; a vacant-chits request already sent still fills
        // the text when its answer arrives.
        switch (v.getId()) {
            case R.id.cancel:
                outStanding_autoCompl.setText("");
                vacant_chits_list_text.setText("");
                cancel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A group list request still in flight is cancelled and its dialog closed with the screen.
        if (group_Wise_Call != null) {
            group_Wise_Call.cancel();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
