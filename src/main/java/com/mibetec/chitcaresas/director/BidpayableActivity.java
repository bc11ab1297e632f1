/*
 * Shows four bucket amounts, named by day ranges, and their total for one company, as a table of
 * amounts and percentages and as a line chart. findViewwes looks up the views and then calls
 * customerInfoService, which shows a progress dialog and posts a fixed JSON body with the company
 * code from preferences. On a non-empty reply it copies the bucket values into
 * customerInformatiom, which updateCompanyTableView and bidChart then both read. The call and the
 * dialog live in fields so that onDestroy can cancel and close them. timeoutRetries counts
 * re-sends after timeouts and goes back to 0 on any reply or once the retries run out.
 */
package com.mibetec.chitcaresas.director;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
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

public class BidpayableActivity extends AppCompatActivity implements OnChartValueSelectedListener{
    private ApiInterface apiService;
    LineChart bidlinechart;
    private TextView comapny_Name_text;
    /**
     * Overwritten on each attempt, so onDestroy cancels only the latest one.
     */
    private Call<List<Director>> customer_info_Call;
    private Director customerInformatiom;
    /**
     * Never cleared, so rows from each successful reply are appended after earlier ones.
     */
    List<Director> CustomerInfoList = new ArrayList<>();
    private TableLayout tableLayout;
    /**
     * Replaced by a new dialog on every attempt, including timeout retries.
     */
    private ProgressDialog bidPayables_Dialog;
    /**
     * Number of timeout re-sends in the current run of failures.
     */
    private int timeoutRetries;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidpayable);
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViewwes();
    }

    private void findViewwes() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
            }
        });
        tableLayout = (TableLayout) findViewById(R.id.TableCustoInf);
        bidlinechart = (LineChart) findViewById(R.id.bidlinechart);
        comapny_Name_text = (TextView) findViewById(R.id.comapny_Name_text);
        String company_name =Utilities.getPref(this,"CompanyName","");
        if(company_name!=null)
        {
            comapny_Name_text.setText(company_name);
        }
        // Started only after the table, chart and name views are found, because the reply path
        // writes to them.
        customerInfoService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running is dropped with its loader, so no answer reaches the closed screen.
        customer_info_Call.cancel();
        bidPayables_Dialog.dismiss();
    }
    private void customerInfoService()
    {
        // Back or a tap outside only closes the dialog; the request keeps running and its reply
        // still fills the views.
        bidPayables_Dialog = new ProgressDialog(this);
        bidPayables_Dialog.setMessage("Loading...");
        bidPayables_Dialog.setCanceledOnTouchOutside(true);
        bidPayables_Dialog.setCancelable(true);
        if (!bidPayables_Dialog.isShowing())
            bidPayables_Dialog.show();

        // Same body on every call, with DateType always 0; nothing in this screen changes it.
        JsonObject req_json = new JsonObject();
        req_json.addProperty("Brn_Id", 1);
        req_json.addProperty("Mode", 6);

        req_json.addProperty("DateType", 0);


        req_json.addProperty("CompanyId", 1);

        String companyCode = Utilities.getPref(this, "CompanyCode", "");
        customer_info_Call= apiService.customerinfoAction(companyCode,req_json);
        customer_info_Call.enqueue(new Callback<List<Director>>() {
            @Override
            public void onResponse(Call<List<Director>> call, Response<List<Director>> response) {
                // Any reply, even an unsuccessful one, resets the count, so a later run of
                // timeouts again gets its full retries.
                timeoutRetries = 0;
                if(response.isSuccessful()) {
                    if (bidPayables_Dialog.isShowing())
                        bidPayables_Dialog.dismiss();
                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            CustomerInfoList.addAll(response.body());
                            // Each pass replaces customerInformatiom with a fresh Director, so the
                            // values used below come from the last row of CustomerInfoList.
                            for (int i = 0; i < CustomerInfoList.size(); i++ ) {
                                customerInformatiom = new Director();
                                customerInformatiom.setAbove90(CustomerInfoList.get(i).getAbove90());
                                customerInformatiom.setBetween30to60(CustomerInfoList.get(i).getBetween30to60());
                                customerInformatiom.setBetween60to90(CustomerInfoList.get(i).getBetween60to90());
                                customerInformatiom.setBelow30(CustomerInfoList.get(i).getBelow30());
                                customerInformatiom.setTotal(CustomerInfoList.get(i).getTotal());
                            }

                            // Both methods parse the same bucket strings; a non-numeric or missing
                            // value throws from the parsing calls.
                            updateCompanyTableView(customerInformatiom);
                            bidChart(customerInformatiom);


                        } else {
                            if (bidPayables_Dialog != null && bidPayables_Dialog.isShowing())
                                bidPayables_Dialog.dismiss();
                            // An empty reply leaves the table and chart as they were and only asks
                            // the user to retry.
                            Utilities.showToast(BidpayableActivity.this,"Try again later.");
                        }
                    } else {
                        if (bidPayables_Dialog != null && bidPayables_Dialog.isShowing())
                            bidPayables_Dialog.dismiss();
                    }
                }else {
                    if (bidPayables_Dialog != null && bidPayables_Dialog.isShowing())
                        bidPayables_Dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<Director>> call, Throwable t) {
                if (call.isCanceled()) return;
                // A timeout re-sends the whole request up to twice. Each attempt creates and
                // shows a new progress dialog, so the current one is closed first.
                if(t instanceof SocketTimeoutException){
                    Utilities.showToast(BidpayableActivity.this,"Please check your internet connection.");
                    if (bidPayables_Dialog.isShowing())
                        bidPayables_Dialog.dismiss();
                    // The post-increment compares before counting: first timeout 0<2 resends
                    // (count 1), second 1<2 resends (count 2), third 2<2 stops and resets to 0, so
                    // there are at most three attempts.
                    if (timeoutRetries++ < 2) {
                        customerInfoService();
                    } else {
                        timeoutRetries = 0;
                    }
                } else {
                    Utilities.showToast(BidpayableActivity.this,t.getMessage());
                    if (bidPayables_Dialog != null && bidPayables_Dialog.isShowing())
                        bidPayables_Dialog.dismiss();
                }
            }
        });

    }
    /**
     * Plots four points at x indices 0 to 3, from above 90 down to below 30, and labels each index
     * with that bucket's percentage.
     */
    private void bidChart(Director customerInfo)
    {
        ArrayList<Entry> entries = new ArrayList<>();
        // Float.valueOf needs a numeric string here; for example "12.5" plots at height 12.5 on x
        // index 0.
        entries.add(new Entry(Float.valueOf(customerInfo.getAbove90()), 0));
        entries.add(new Entry(Float.valueOf(customerInfo.getBetween60to90()), 1));
        entries.add(new Entry(Float.valueOf(customerInfo.getBetween30to60()), 2));
        entries.add(new Entry(Float.valueOf(customerInfo.getBelow30()), 3));

        List<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<String>();

        // The x labels are each bucket's share of the total in percent. For example, 30 of 120
        // gives 30 / 120 * 100 = 25. Zero over a zero total is NaN, shown as 0 as in the table.
        String avobe90 = Utilities.getDecimalFormat(((Double.parseDouble(customerInfo.getAbove90())/Double.parseDouble(customerInfo.getTotal()))*100));
        String between60_90= Utilities.getDecimalFormat(((Double.parseDouble(customerInfo.getBetween60to90())/Double.parseDouble(customerInfo.getTotal()))*100));
        String between30_60= Utilities.getDecimalFormat(((Double.parseDouble(customerInfo.getBetween30to60())/Double.parseDouble(customerInfo.getTotal()))*100));
        String below30= Utilities.getDecimalFormat(((Double.parseDouble(customerInfo.getBelow30())/Double.parseDouble(customerInfo.getTotal()))*100));
        // Each label is checked on its own, so one zero bucket does not change the other labels.
        if (avobe90.equalsIgnoreCase("NaN")) avobe90 = "0";
        if (between60_90.equalsIgnoreCase("NaN")) between60_90 = "0";
        if (between30_60.equalsIgnoreCase("NaN")) between30_60 = "0";
        if (below30.equalsIgnoreCase("NaN")) below30 = "0";


        // Labels must stay in the same order as the entries, because LineData pairs them by x
        // index.
        labels.add(avobe90);
        labels.add(between60_90);
        labels.add(between30_60);
        labels.add(below30);
        // Both variables refer to the chart's one x axis, so the TOP position set second is the
        // one in effect.
        XAxis xAxis = bidlinechart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        XAxis xAxis1 = bidlinechart.getXAxis();
        xAxis1.setPosition(XAxis.XAxisPosition.TOP);
        xAxis1.setEnabled(true);
        LineDataSet dataset = new LineDataSet(entries, "");
        // The area under the line is filled, and the line is drawn in black.
        dataset.setDrawFilled(true);
        dataset.setColors(Collections.singletonList(Color.BLACK));
        dataSets.add(dataset);
        // Built from the label list and the single data set; this label-and-index constructor
        // matches Entry(value, xIndex) above.
        LineData data = new LineData(labels, dataSets);

        bidlinechart.setData(data);
        bidlinechart.setDescription("");
        // Only the left y axis is shown; the legend is off since the data set has an empty label.
        YAxis yAxis = bidlinechart.getAxisRight();
        yAxis.setEnabled(false);
        Legend legend = bidlinechart.getLegend();
        legend.setEnabled(false);
        // The values rise along the y axis over 1400 milliseconds when the data is shown.
        bidlinechart.animateY(1400);
    }
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {


    }

    @Override
    public void onNothingSelected() {

    }
    private void updateCompanyTableView(Director customerInfoDetails){
        // Only a negative total hides the table; a total of 0 still shows it, where 0/0
        // percentages give NaN and display as "0".
        if (Double.parseDouble(customerInfoDetails.getTotal()) < 0) {
            tableLayout.setVisibility(View.INVISIBLE);
            Toast.makeText(this, "There are no Subscribers", Toast.LENGTH_LONG).show();
        } else {
            tableLayout.setVisibility(View.VISIBLE);
            TextView above90TV = (TextView) findViewById(R.id.above90);
            // Amounts go through getFormatedNumber with " L" appended; percentages below use
            // getDecimalFormat without it.
            above90TV.setText(Utilities.getFormatedNumber(Double.parseDouble(customerInfoDetails.getAbove90()))+" L");

            TextView betwen30_60 = (TextView) findViewById(R.id.betwen30_60);
            betwen30_60.setText(Utilities.getFormatedNumber(Double.parseDouble(customerInfoDetails.getBetween30to60()))+" L");

            TextView betwen60_90 = (TextView) findViewById(R.id.between60_90);
            betwen60_90.setText(Utilities.getFormatedNumber(Double.parseDouble(customerInfoDetails.getBetween60to90()))+" L");

            TextView Below30_txt = (TextView) findViewById(R.id.Below30_txt);
            Below30_txt.setText(Utilities.getFormatedNumber(Double.parseDouble(customerInfoDetails.getBelow30()))+" L");

            // Percentage is bucket / total * 100; for example an above-90 value of 45 with a total
            // of 180 shows 25.
            String avobe90 = Utilities.getDecimalFormat(((Double.parseDouble(customerInfoDetails.getAbove90())/Double.parseDouble(customerInfoDetails.getTotal()))*100));

            if(avobe90.equalsIgnoreCase("NaN")){
                TextView above90Percentage = (TextView) findViewById(R.id.above90_Percentage);
                above90Percentage.setText("0");
            }else {
                TextView above90Percentage = (TextView) findViewById(R.id.above90_Percentage);
                above90Percentage.setText(Utilities.getDecimalFormat(((Double.parseDouble(customerInfoDetails.getAbove90())/Double.parseDouble(customerInfoDetails.getTotal()))*100)));
            }
            // Computed once for the NaN check and again for the text, so both uses get the same
            // input.
            String between60to90 = Utilities.getDecimalFormat(((Double.parseDouble(customerInfoDetails.getBetween60to90())/Double.parseDouble(customerInfoDetails.getTotal()))*100));
            if(between60to90.equalsIgnoreCase("NaN")){
                TextView between60_90_Percentage = (TextView) findViewById(R.id.between60_90_Percentage);
                between60_90_Percentage.setText("0");
            } else {
                TextView between60_90_Percentage = (TextView) findViewById(R.id.between60_90_Percentage);
                between60_90_Percentage.setText(Utilities.getDecimalFormat(((Double.parseDouble(customerInfoDetails.getBetween60to90())/Double.parseDouble(customerInfoDetails.getTotal()))*100)));
            }

            String between30to60 = Utilities.getDecimalFormat(((Double.parseDouble(customerInfoDetails.getBetween30to60())/Double.parseDouble(customerInfoDetails.getTotal()))*100));
            if(between30to60.equalsIgnoreCase("NaN")){
                TextView betwen30_60_Percentage = (TextView) findViewById(R.id.betwen30_60_Percentage);
                betwen30_60_Percentage.setText("0");
            }else {

                TextView betwen30_60_Percentage = (TextView) findViewById(R.id.betwen30_60_Percentage);
                betwen30_60_Percentage.setText(Utilities.getDecimalFormat(((Double.parseDouble(customerInfoDetails.getBetween30to60())/Double.parseDouble(customerInfoDetails.getTotal()))*100)));
            }
            String below30 = Utilities.getDecimalFormat(((Double.parseDouble(customerInfoDetails.getBelow30())/Double.parseDouble(customerInfoDetails.getTotal()))*100));
            if(below30.equalsIgnoreCase("NaN")){
                TextView Below30_txt_percentage = (TextView) findViewById(R.id.Below30_txt_percentage);
                Below30_txt_percentage.setText("0");
            }else {
                TextView Below30_txt_percentage = (TextView) findViewById(R.id.Below30_txt_percentage);
                Below30_txt_percentage.setText(Utilities.getDecimalFormat(((Double.parseDouble(customerInfoDetails.getBelow30())/Double.parseDouble(customerInfoDetails.getTotal()))*100)));
            }
            // The total is formatted like the buckets, with " L" appended.
            TextView totalValue = (TextView) findViewById(R.id.TotalValue);
            totalValue.setText(Utilities.getFormatedNumber(Double.parseDouble(customerInfoDetails.getTotal()))+" L");
        }
    }
}
