/*
 * Shows a per-agent list for one date range. On start it requests range code 0, and each pick in
 * the "Select Date" dialog requests again with the picked code. collectionDetailsService clears
 * the shared list, shows the loading indicator and posts a JSON body with the company code from
 * preferences. On a reply it fills the list and passes it to showAdapter, which binds a new
 * adapter to the recycler view. The call is kept in a field so that onDestroy can cancel it, and
 * onFailure ignores a cancelled call.
 */
package com.mibetec.chitcaresas.director;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.adapter.AgentPerformanceAdapter;
import com.mibetec.chitcaresas.models.Director;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentPerformanceActivity extends AppCompatActivity {
    /**
     * Receives a new adapter and layout manager on every load, through showAdapter.
     */
    RecyclerView agent_recycleview;
    private TextView comapny_Name_text,selctdate_type;

    /**
     * Range code of the last dialog pick, 0 to 5 in the dialog's item order; it is also sent by
     * the first load in onCreate as 0.
     */
    private int selectdate_type;
    /**
     * Holds only the latest request; each load overwrites it, so onDestroy cancels only the most
     * recent one.
     */
    private Call<List<Director>> collection_Detail_Call;
    private Director collectionDetail;
    /**
     * Rows of the latest reply; cleared at the start of every load and refilled only from a
     * non-empty successful reply.
     */
    List<Director> collection_detail_list = new ArrayList<>();
    private ApiInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_performance);
        // Must exist before collectionDetailsService runs, since that method builds its call from
        // it.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViews();
        // findViews has already found the recycler view, which the reply path needs; code 0 is the
        // same range the Today item sends.
        collectionDetailsService(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running is dropped with its loader, so no answer reaches the closed screen.
        collection_Detail_Call.cancel();
        Utilities.hideLoading();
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
        agent_recycleview = (RecyclerView) findViewById(R.id.agent_recycleview);
        comapny_Name_text = (TextView) findViewById(R.id.comapny_Name_text);
        String comapnyname = Utilities.getPref(this,"CompanyName","");
        if(comapnyname!=null)
        {
            comapny_Name_text.setText(comapnyname);
        }
        selctdate_type = (TextView) findViewById(R.id.selctdate_type);

        // The dialog, its title view and its adapter are built fresh on every tap, so nothing from
        // an earlier pick is reused.
        selctdate_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AgentPerformanceActivity.this);
                TextView title = new TextView(AgentPerformanceActivity.this);
                title.setText("Select Date");
                title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                title.setPadding(10, 20, 10, 20);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(22);
                alertDialog.setCustomTitle(title);
                // The click handler below matches on item text, not position, so an item renamed
                // here without its matching branch only closes the dialog.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(AgentPerformanceActivity.this, R.layout.simple_textview);
                arrayAdapter.clear();
                arrayAdapter.add("Today");
                arrayAdapter.add("Yesterday");
                arrayAdapter.add("Current Month");
                arrayAdapter.add("Previous Month");
                arrayAdapter.add("Current Year");
                arrayAdapter.add("Previous Year");
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = arrayAdapter.getItem(which);
                        // Each branch stores the code, reloads and relabels the field; for example
                        // "Current Month" sets code 2, sends dateType 2 and shows "Current Month".
                        if (strName != null && !strName.equalsIgnoreCase("")) {
                            if (strName.equalsIgnoreCase("Today")) {
                                selectdate_type = 0;
                                collectionDetailsService(selectdate_type);

                                selctdate_type.setText("Today");
                            } else if (strName.equalsIgnoreCase("Yesterday")) {
                                selctdate_type.setText("Yesterday");
                                selectdate_type = 1;
                                collectionDetailsService(selectdate_type);
                            } else if (strName.equalsIgnoreCase("Current Month")) {
                                selctdate_type.setText("Current Month");

                                selectdate_type = 2;
                                collectionDetailsService(selectdate_type);
                            } else if (strName.equalsIgnoreCase("Previous Month")) {
                                selectdate_type = 3;
                                collectionDetailsService(selectdate_type);
                                selctdate_type.setText("Previous Month");
                            } else if (strName.equalsIgnoreCase("Current Year")) {
                                selectdate_type = 4;
                                collectionDetailsService(selectdate_type);
                                selctdate_type.setText("Current Year");
                            } else if (strName.equalsIgnoreCase("Previous Year")) {
                                selectdate_type = 5;
                                collectionDetailsService(selectdate_type);
                                selctdate_type.setText("Previous Year");
                            }
                        }

                        // Runs for every pick, matched or not.
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alertDialog.create();
                // The list view exists once the dialog is created, so its scroll bar and divider
                // are styled before show.
                ListView listView = dialog.getListView();
                listView.setVerticalScrollBarEnabled(false);
                listView.setDivider(new ColorDrawable(Color.parseColor("#EFEFEF")));
                listView.setDividerHeight(1);

                if (!dialog.isShowing())
                    dialog.show();
            }
        });
    }
    private void collectionDetailsService(final int SelectDateType)
    {
        // Emptied before the request so that a failed or empty reply leaves no old rows in the
        // list.
        collection_detail_list.clear();
        // Hidden first thing in onResponse, in onFailure unless the call was cancelled, and in
        // onDestroy for the cancelled case.
        Utilities.showLoading(this,"Loading...");
        JsonObject request_json = new JsonObject();
        JsonObject rootObject = new JsonObject();
        request_json.addProperty("BranchId", 1);
        request_json.addProperty("Compid", 1);
                // Carries the picked range code, for example 3 for Previous Month.
                request_json.addProperty("dateType", SelectDateType);


        request_json.addProperty("Mode", 4);


        rootObject.add("CompanyInformationRequest", request_json);

        String companyCode = Utilities.getPref(this, "CompanyCode", "");
        // Stored before enqueue so that onDestroy can cancel a request still in flight.
        collection_Detail_Call = apiService.customerinfoAction(companyCode,request_json);
        collection_Detail_Call.enqueue(new Callback<List<Director>>() {
            @Override
            public void onResponse(Call<List<Director>> call, Response<List<Director>> response) {

                // Hidden before any status check, so every reply ends the loading state; an
                // unsuccessful status then shows no rows and no message.
                Utilities.hideLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if(response.body().size()>0) {
                            collection_detail_list.addAll(response.body());
                            showAdapter(collection_detail_list);
                        } else {
                            // An empty reply still rebinds the emptied list, which clears rows
                            // from the previous range, and then says there is no data.
                            showAdapter(collection_detail_list);
                            Utilities.showToast(AgentPerformanceActivity.this,"No Data Available.");
                        }


                    } else {
                        Utilities.hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Director>> call, Throwable t) {
                // Set after onDestroy cancels the call; returning here avoids a toast for a screen
                // already closed.
                if (call.isCanceled()) return;
                // A timeout gets a connection hint; any other error shows the exception's message
                // as the toast.
                if(t instanceof SocketTimeoutException){
                    Utilities.showToast(AgentPerformanceActivity.this,"Please check your internet connection.");
                    Utilities.hideLoading();
                }    else {
                    Utilities.showToast(AgentPerformanceActivity.this,t.getMessage());
                    Utilities.hideLoading();
                }
            }
        });






    }
    /**
     * Builds a new adapter and layout manager each time, so every load replaces the whole
     * displayed list.
     */
    private void showAdapter(List<Director> collection_detail_list) {


        AgentPerformanceAdapter adapter = new AgentPerformanceAdapter(this, collection_detail_list);
        RecyclerView.LayoutManager recyLayoutManager = new LinearLayoutManager(this);
        agent_recycleview.setLayoutManager(recyLayoutManager);
        agent_recycleview.setAdapter(adapter);
    }
}
