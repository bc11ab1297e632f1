/*
 * Shows how a company's collections for a chosen period split across cash, cheque/DD, RTGS/NEFT
 * and adjustments, as a table of amounts and percentages and as a line chart. On creation it loads
 * date type 0. Tapping the period label opens a dialog whose four choices map to date types 0 to
 * 3, and each choice starts a new request. Every request creates its own non-cancelable
 * ProgressDialog and stores its call in a field for onDestroy. On a non-empty response, one
 * Director is handed to both the table and the chart. Timeouts retry the same date type up to
 * twice, using a retry counter shared by all requests and cleared on any response.
 */
package com.mibetec.chitcaresas.director;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.models.Director;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionDetailsActivity extends AppCompatActivity implements OnChartValueSelectedListener {
    private Toolbar toolbar;
    private TableLayout tableLayout;
    private ApiInterface apiService;
    /**
     * After the copy loop in the response callback it holds the values of the last row in
     * collection_detail_list. The table and the chart both read it.
     */
    private Director collectionDetail;
    private LineChart lineChart1;
    /**
     * The latest request. Each load overwrites it, so onDestroy cancels only the most recent call.
     */
    private Call<List<Director>> collection_Detail_Call;
    /**
     * The dialog of the latest request. Each call to collectionDetailsService replaces it with a
     * new dialog, and the callbacks and onDestroy dismiss whichever dialog this field holds at
     * that moment.
     */
    private ProgressDialog coll_details;
    /**
     * Never cleared, so each response is appended after the rows of earlier loads. The last
     * element, which the copy loop leaves in collectionDetail, always comes from the newest
     * response.
     */
    List<Director> collection_detail_list = new ArrayList<>();
    private String CompanyCode;
    private TextView comapny_Name_text;
    TextView selctdate_type;
    /**
     * Date type last picked in the dialog: Today 0, Yesterday 1, Current Month 2, Previous Month
     * 3.
     */
    private int   selectdate_type;
    /**
     * Counts timeouts in a row. It is reset to 0 by any response and again once the retry limit is
     * reached.
     */
    private int timeoutRetries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_details);
        apiService = ApiClient.getClient(CollectionDetailsActivity.this).create(ApiInterface.class);
        findViewwes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running is dropped with its loader, so no answer reaches the closed screen.
        collection_Detail_Call.cancel();
        coll_details.dismiss();
    }

    private void findViewwes() {
        lineChart1 = (LineChart) findViewById(R.id.linechart);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);

            }
        });
        // Table rows are looked up by id later, in updateCollectionTableView, each time a result
        // arrives.
        tableLayout=(TableLayout) findViewById(R.id.TableCollectionDetails);
        selctdate_type=(TextView) findViewById(R.id.selctdate_type);
        selctdate_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The period dialog is built fresh on each tap, with a custom coloured TextView as
                // its title instead of the default one.
                final AlertDialog.Builder alert = new AlertDialog.Builder(
                        CollectionDetailsActivity.this);
                TextView tv = new TextView(CollectionDetailsActivity.this);
                tv.setText("Select Date");
                tv.setBackgroundColor(CollectionDetailsActivity.this.getResources()
                        .getColor(R.color.colorPrimaryDark));
                tv.setPadding(10, 20, 10, 20);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(22);
                alert.setCustomTitle(tv);

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                        CollectionDetailsActivity.this, R.layout.simple_textview);
                // The order here sets the which index, but the choice is matched by its text
                // below, so reordering these items keeps the date-type mapping.
                arrayAdapter.clear();
                arrayAdapter.add("Today");
                arrayAdapter.add("Yesterday");
                arrayAdapter.add("Current Month");
                arrayAdapter.add("Previous Month");


                // Cancel only closes the dialog. No reload happens and the label keeps its text.
                alert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                alert.setAdapter(arrayAdapter,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String strName = arrayAdapter
                                        .getItem(which);
                                // Each choice stores its date type and starts a reload. The label
                                // then shows the chosen text, and the dialog closes whether or not
                                // anything matched.
                                if (strName != null && !strName.equalsIgnoreCase("")) {
                                    if (strName.equalsIgnoreCase("Today")) {
                                        selectdate_type=0;
                                        collectionDetailsService(selectdate_type);
                                    } else if (strName.equalsIgnoreCase("Yesterday")) {
                                        selectdate_type=1;
                                        collectionDetailsService(selectdate_type);
                                    } else if (strName.equalsIgnoreCase("Current Month")) {
                                        selectdate_type=2;
                                        collectionDetailsService(selectdate_type);

                                    } else if(strName.equalsIgnoreCase("Previous Month")) {
                                        selectdate_type=3;
                                        collectionDetailsService(selectdate_type);
                                    }
                                    selctdate_type.setText(strName);
                                }
                                dialog.dismiss();
                            }
                        });


                AlertDialog alertDialog = alert.create();

                ListView listView = alertDialog.getListView();
                listView.setVerticalScrollBarEnabled(false);

                // The divider colour and height are set on the created dialog's list before it is
                // shown.
                listView.setDivider(new ColorDrawable(Color.parseColor("#EFEFEF")));
                listView.setDividerHeight(1);

                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        });

        comapny_Name_text = (TextView) findViewById(R.id.comapny_Name_text);

        if (Utilities.getPref(this, "CompanyName", "") != null) {
            comapny_Name_text.setText(Utilities.getPref(this, "CompanyName", ""));
        }

        // The first load asks for date type 0 directly. It leaves selectdate_type at its default 0
        // and leaves the label with its layout text.
        collectionDetailsService(0);

    }

    // loads collection totals for the selected date type
    private void collectionDetailsService(final int datetype) {

        // Each call, timeout retries included, makes a new dialog that the back key and outside
        // taps cannot close. Only the callbacks and onDestroy dismiss it.
        coll_details = new ProgressDialog(CollectionDetailsActivity.this);
        coll_details.setCancelable(false);
        coll_details.setCanceledOnTouchOutside(false);
        coll_details.setMessage("Loading");
        if (!coll_details.isShowing()) {
            coll_details.show();
        }
        JsonObject jsonObject = new JsonObject();
        // Branch id, mode and company id are fixed at 1, 2 and 1. Only DateType varies, and the
        // company code from preferences is passed as a separate argument.
        jsonObject.addProperty("Brn_Id", 1);
        jsonObject.addProperty("Mode", 2);
        jsonObject.addProperty("DateType", datetype);
        jsonObject.addProperty("CompanyId", 1);
        CompanyCode = Utilities.getPref(CollectionDetailsActivity.this, "CompanyCode", "");
        collection_Detail_Call = apiService.customerinfoAction(CompanyCode, jsonObject);
        collection_Detail_Call.enqueue(new Callback<List<Director>>() {
            @Override
            public void onResponse(Call<List<Director>> call, Response<List<Director>> response) {
                // Any response, even an unsuccessful one, ends a timeout streak.
                timeoutRetries = 0;
                if(coll_details.isShowing()) {
                    coll_details.dismiss();
                }
                // An unsuccessful response shows no message. Only the dialog is closed.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            collection_detail_list.addAll(response.body());
                            // Each pass copies one row's five amounts into a fresh Director. With
                            // rows A then B, collectionDetail ends holding B's values, and only
                            // those reach the table and chart.
                            for (int i = 0; i < collection_detail_list.size(); i++) {
                                collectionDetail = new Director();
                                collectionDetail.setCash(collection_detail_list.get(i).getCash());
                                collectionDetail.setChequeDD(collection_detail_list.get(i).getChequeDD());
                                collectionDetail.setRTGSNEFT(collection_detail_list.get(i).getRTGSNEFT());
                                collectionDetail.setAdjustments(collection_detail_list.get(i).getAdjustments());
                                collectionDetail.setTotal(collection_detail_list.get(i).getTotal());

                            }
                            // The table and the chart read the same Director, whose amounts are
                            // numeric strings parsed on use.
                            updateCollectionTableView(collectionDetail);
                            linechartmethod(collectionDetail);
                        } else {
                            Utilities.hideLoading();
                            Utilities.showToast(CollectionDetailsActivity.this, "Try again later.");
                        }
                    } else {
                        Utilities.hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Director>> call, Throwable t) {
                // Cancellation from onDestroy also lands here. Returning skips the dialog
                // handling, the toasts and any retry.
                if (call.isCanceled()) return;
                if (coll_details.isShowing()) {
                    coll_details.dismiss();
                }

                // A timeout shows a message and sends the same request again with the same date
                // type, up to twice.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(CollectionDetailsActivity.this, "Please check your internet connection.");
                    // Post-increment compares before adding. Counts 0 and 1 pass and trigger a
                    // retry; at count 2 the check fails, so the third timeout in a row stops
                    // retrying and the count resets to 0.
                    if (timeoutRetries++ < 2) {
                        collectionDetailsService(datetype);
                    } else {
                        timeoutRetries = 0;
                    }
                } else {
                    Utilities.showToast(CollectionDetailsActivity.this, t.getMessage());
                    Utilities.hideLoading();
                }
            }
        });

    }

    /**
     * A negative total hides the table and shows a toast. A zero or positive total shows the table
     * and fills every cell.
     */
    private void updateCollectionTableView(final Director collectionDetail) {
        if (Double.parseDouble(collectionDetail.getTotal()) < 0) {
            tableLayout.setVisibility(View.INVISIBLE);
            Toast.makeText(CollectionDetailsActivity.this, "There are no Subscribers", Toast.LENGTH_LONG).show();
            return;

        }else{

            tableLayout.setVisibility(View.VISIBLE);
        TextView CashAmt = (TextView) findViewById(R.id.CashAmt);
        // Amounts are rounded to whole units by Math.round before Utilities formats them, so
        // 1234.6 becomes 1235.
        CashAmt.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(collectionDetail.getCash())))));
        TextView ChqDDAmt = (TextView) findViewById(R.id.ChqDDAmt);
        ChqDDAmt.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(collectionDetail.getChequeDD())))));
        TextView RTGSNEFTAmt = (TextView) findViewById(R.id.RTGSNEFTAmt);
        RTGSNEFTAmt.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(collectionDetail.getRTGSNEFT())))));
        TextView AdjAmt = (TextView) findViewById(R.id.AdjAmt);

        String AdjValue = String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(collectionDetail.getAdjustments()))));
        if (AdjValue.equalsIgnoreCase("NaN")) {
            AdjValue = "0";
        }
        AdjAmt.setText(AdjValue);
        TextView Cashpercentage = (TextView) findViewById(R.id.Cashpercentage);
        // Each share is the amount divided by the total, times 100: 250 of 1000 gives 25. With a
        // zero total, a zero amount gives 0.0/0.0, which is NaN and is shown as 0. A non-zero
        // amount gives Infinity, which this check does not replace.
        String TotalPercentage = Utilities.getDecimalFormat(Double.parseDouble(collectionDetail.getCash()) / Double.parseDouble(collectionDetail.getTotal()) * 100);
        if (TotalPercentage.equalsIgnoreCase("NaN")) {
            TotalPercentage = "0";
        }
        Cashpercentage.setText(TotalPercentage);
        TextView ChqDDPercentage = (TextView) findViewById(R.id.ChqDDPercentage);
        String ChqDDPercentages = Utilities.getDecimalFormat(Double.parseDouble(collectionDetail.getChequeDD()) / Double.parseDouble(collectionDetail.getTotal()) * 100);
        if (ChqDDPercentages.equalsIgnoreCase("NaN")) {
            ChqDDPercentages = "0";
        }
        ChqDDPercentage.setText(ChqDDPercentages);
        TextView RTGSNEFTPercentage = (TextView) findViewById(R.id.RTGSNEFTPercentage);
        String RTGSNEFTPercentages = Utilities.getDecimalFormat(Double.parseDouble(collectionDetail.getRTGSNEFT()) / Double.parseDouble(collectionDetail.getTotal()) * 100);
        if (RTGSNEFTPercentages.equalsIgnoreCase("NaN")) {
            RTGSNEFTPercentages = "0";
        }
        RTGSNEFTPercentage.setText(RTGSNEFTPercentages);
        TextView AdjPercentage = (TextView) findViewById(R.id.AdjPercentage);
        String AdjPercentages = Utilities.getDecimalFormat(Double.parseDouble(collectionDetail.getAdjustments()) / Double.parseDouble(collectionDetail.getTotal()) * 100);
        if (AdjPercentages.equalsIgnoreCase("NaN")) {
            AdjPercentages = "0";
        }
        AdjPercentage.setText(AdjPercentages);
        TextView TotalAut = (TextView) findViewById(R.id.TotalAut);
        // The total is rounded on its own, so the rounded parts may not add up exactly to it. For
        // example, parts of 0.4 and 0.4 show 0 and 0 while a total of 0.8 shows 1.
        TotalAut.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(collectionDetail.getTotal())))));
    }
    }




    /**
     * Plots the four amounts as one filled black line at x indexes 0 to 3, in the order cash,
     * cheque/DD, RTGS/NEFT, adjustments.
     */
    private void linechartmethod(final Director collectionDetail) {

        ArrayList<Entry> firstDataset = new ArrayList<>();
        // Float.valueOf parses each amount string, and a string that is not a number throws
        // NumberFormatException here.
        firstDataset.add(new Entry(Float.valueOf(collectionDetail.getCash()), 0));
        firstDataset.add(new Entry(Float.valueOf(collectionDetail.getChequeDD()), 1));
        firstDataset.add(new Entry(Float.valueOf(collectionDetail.getRTGSNEFT()), 2));
        firstDataset.add(new Entry(Float.valueOf(collectionDetail.getAdjustments()), 3));

        List<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<String> xAxes = new ArrayList<>();

        // x-axis labels are each mode's share of the total in percent
        String first = Utilities.getDecimalFormat(Double.parseDouble(collectionDetail.getCash()) / Double.parseDouble(collectionDetail.getTotal()) * 100);
        String second = Utilities.getDecimalFormat(Double.parseDouble(collectionDetail.getChequeDD()) / Double.parseDouble(collectionDetail.getTotal()) * 100);
        String third = Utilities.getDecimalFormat(Double.parseDouble(collectionDetail.getRTGSNEFT()) / Double.parseDouble(collectionDetail.getTotal()) * 100);
        String fourth = Utilities.getDecimalFormat(Double.parseDouble(collectionDetail.getAdjustments()) / Double.parseDouble(collectionDetail.getTotal()) * 100);


        // Labels are added in the same order as the entries, so label i names the share of entry
        // i. No NaN replacement happens here, unlike in the table.
        xAxes.add(first);
        xAxes.add(second);
        xAxes.add(third);
        xAxes.add(fourth);


        LineDataSet lineDataSet1 = new LineDataSet(firstDataset, "");

        lineDataSet1.setDrawFilled(true);


        // A single colour is used for the whole line.
        lineDataSet1.setColors(Collections.singletonList(Color.BLACK));


        dataSets.add(lineDataSet1);
        // LineData pairs the four string labels with the single data set, one label per entry.
        LineData data = new LineData(xAxes, dataSets);

        lineChart1.setData(data);

        // no description text
        lineChart1.setDescription("");
        lineChart1.getAxisRight().setEnabled(false);
        lineChart1.getLegend().setEnabled(false);


        // The line rises over 1400 ms after the data is set.
        lineChart1.animateY(1400);

    }

    /**
     * No code here registers this activity with the chart, and both selection methods are empty.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
