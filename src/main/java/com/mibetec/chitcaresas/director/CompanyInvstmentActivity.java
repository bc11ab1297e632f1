/*
 * Loads the company's group figures from the server and shows them both as a table and as a
 * two-bar chart. onCreate builds the API service, and findViewwes then wires the toolbar, fills in
 * the company name from preferences, starts the request and sets up the chart and its axes.
 * outStandingService shows a progress dialog and enqueues the call. Its callback copies the
 * returned figures into one Director, which updateInvestTableView and chartupdate then read. The
 * pending call and the dialog are kept in fields so onDestroy can cancel and close them, and
 * timeoutRetries carries the timeout count from one attempt to the next.
 */
package com.mibetec.chitcaresas.director;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.models.Director;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the chart's selection listener, but both listener methods are empty, so
 * tapping a bar runs no code of this class.
 */
public class CompanyInvstmentActivity extends AppCompatActivity  implements OnChartValueSelectedListener{

    private Toolbar toolbar;

    private ApiInterface apiService;

    private TableLayout tableLayout;

    private TextView comapny_Name_text;

    /**
     * Each attempt in outStandingService replaces this dialog, so onDestroy and the callbacks
     * always act on the dialog of the latest attempt.
     */
    private ProgressDialog company_investment_Dialog;

    /**
     * Holds the call of the latest attempt, which is the one onDestroy cancels.
     */
    private Call<List<Director>> company_Investment_Call;

    /**
     * Collects the rows of each successful response and is never cleared, so a later response
     * appends to the earlier rows.
     */
    List<Director> CompanyInvestmentList = new ArrayList<>();

    private String CompanyCode;

    /**
     * Filled by the response loop and then handed to both the table and the chart methods.
     */
    private Director companyInvestmentInformatiom;

    private BarChart chart1;

    private YAxis yAxis;

    private XAxis xAxis;
    private YAxis rightAxis;
    /**
     * Counts consecutive timeouts; any response, including an error status, resets it to 0.
     */
    private int timeoutRetries;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_invstment);


        // The service must exist before findViewwes runs, because findViewwes starts the request.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);

        findViewwes();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running is dropped with its loader, so no answer reaches the closed screen.
        company_Investment_Call.cancel();
        company_investment_Dialog.dismiss();
    }

    private void findViewwes() {


        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
            }
        });

        tableLayout = findViewById(R.id.TableCompanyInvest);

        comapny_Name_text = findViewById(R.id.comapny_Name_text);

        if(Utilities.getPref(this,"CompanyName","")!=null){
         comapny_Name_text.setText(Utilities.getPref(this,"CompanyName",""));
        }

        // The request starts before chart1 is looked up. Retrofit delivers the callback later on
        // the main thread, after onCreate has returned, so chart1 is set up by the time
        // chartupdate runs.
        outStandingService();

        chart1 = findViewById(R.id.chart1);


        chart1.setDrawGridBackground(false);
        chart1.setDrawBarShadow(false);

        // The library draws values on the bars only while fewer than 60 entries are visible; with
        // two bars, the values are always drawn.
        chart1.setMaxVisibleValueCount(60);

        chart1.setPinchZoom(true);
        chart1.zoomOut();


        chart1.setDescription("");
        chart1.setOnChartValueSelectedListener(this);


        // Scaling and double-tap zoom are switched off, so the chart stays fixed even though pinch
        // zoom was enabled above.
        chart1.setScaleEnabled(false);
        chart1.setDoubleTapToZoomEnabled(false);
        chart1.setDrawGridBackground(false);

        chart1.setScaleMinima(1f, 0f);
        xAxis = chart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(getResources().getColor(R.color.color_black));
        xAxis.setDrawGridLines(false);


        yAxis = chart1.getAxisLeft();

        yAxis.setDrawLabels(true);
        yAxis.setTextColor(getResources().getColor(R.color.color_black));
        // Asks for about five labels without forcing exactly five. A granularity of 6 keeps
        // neighbouring labels at least 6 units apart, even for small group counts.
        yAxis.setLabelCount(5, false);
        yAxis.setGranularityEnabled(true);
        yAxis.setGranularity(6f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(5f);

         chart1.getLegend().setEnabled(false);
        // Only the left axis shows values; the right axis is hidden completely.
        rightAxis = chart1.getAxisRight();
        rightAxis.setEnabled(false);
    }


    /**
     * Posts fixed ids with Mode 5 to the same endpoint the customer-information screen calls with
     * Mode 1. A timeout calls this method again, up to twice.
     */
    private void outStandingService() {
        company_investment_Dialog = new ProgressDialog(this);
        company_investment_Dialog.setMessage("Authenticating...");
        company_investment_Dialog.setCanceledOnTouchOutside(false);
        company_investment_Dialog.setCancelable(false);
        if (company_investment_Dialog != null && !company_investment_Dialog.isShowing()) {
            company_investment_Dialog.show();
        }

        // The body values are fixed: branch 1, company 1, Mode 5 and DateType 0. Only the stored
        // company code changes between installs, and it is passed as the first argument of the
        // call.
        JsonObject company_Info_Obj = new JsonObject();
        company_Info_Obj.addProperty("Brn_Id", 1);
        company_Info_Obj.addProperty("Mode", 5);
        company_Info_Obj.addProperty("DateType", 0);
        company_Info_Obj.addProperty("CompanyId", 1);

        CompanyCode = Utilities.getPref(this, "CompanyCode", "");
        company_Investment_Call = apiService.customerinfoAction(CompanyCode, company_Info_Obj);

        company_Investment_Call.enqueue(new Callback<List<Director>>() {

            @Override
            public void onResponse(Call<List<Director>> call, Response<List<Director>> response) {
                // The call got an answer, so the next timeout starts counting from zero again.
                timeoutRetries = 0;

                if (company_investment_Dialog.isShowing()) {
                    company_investment_Dialog.dismiss();
                }

                // A non-2xx response closes the dialog but shows no message and leaves the screen
                // empty.
                if (response.isSuccessful()) {
                    if (response.body() != null) {


                        // An empty list leaves the table and the chart as they were.
                        if (response.body().size() > 0) {

                            CompanyInvestmentList.addAll(response.body());
                            // Each pass builds a new Director from row i, so after the loop only
                            // the last row's figures remain. With a single row, the screen shows
                            // exactly that row.
                            for (int i = 0; i < CompanyInvestmentList.size(); i++) {
                                companyInvestmentInformatiom = new Director();
                                companyInvestmentInformatiom.setTotalGroups(CompanyInvestmentList.get(i).getTotalGroups());
                                companyInvestmentInformatiom.setRunningGroups(CompanyInvestmentList.get(i).getRunningGroups());
                                companyInvestmentInformatiom.setVacantChits(CompanyInvestmentList.get(i).getVacantChits());
                                companyInvestmentInformatiom.setTotalChitValue(CompanyInvestmentList.get(i).getTotalChitValue());
                            }

                            // The table is filled before the chart. Both parse the Director's
                            // strings as numbers, so a non-numeric value throws
                            // NumberFormatException here.
                            updateInvestTableView(companyInvestmentInformatiom);
                            chartupdate(companyInvestmentInformatiom);


                        }

                    } else {
                        if (company_investment_Dialog.isShowing()) {
                            company_investment_Dialog.dismiss();
                        }
                        Utilities.showToast(CompanyInvstmentActivity.this, "The username or password is incorrect");
                    }


                }
            }

            @Override
            public void onFailure(Call<List<Director>> call, Throwable t) {
                // A call cancelled by onDestroy ends here and does nothing, because the screen is
                // gone.
                if (call.isCanceled()) return;
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(CompanyInvstmentActivity.this, "Please check your internet connection.");

                    // the retry creates a new dialog, so close the current one first
                    if (company_investment_Dialog.isShowing()) {
                        company_investment_Dialog.dismiss();
                    }
                    // Example: on the first timeout the counter is 0, so it retries; on the second
                    // it is 1, so it retries again; on the third it is 2, so it gives up and
                    // resets to 0. That makes three attempts at most.
                    if (timeoutRetries++ < 2) {
                        outStandingService();
                    } else {
                        timeoutRetries = 0;
                    }

                } else {
                    // Any other failure shows the exception's message and is not retried.
                    Utilities.showToast(CompanyInvstmentActivity.this, t.getMessage());
                    if (company_investment_Dialog.isShowing()) {
                        company_investment_Dialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Builds two bars from the Director's string fields, parsed as floats. X index 0 is the total
     * groups and index 1 the running groups; for example "12" and "8" give bars of height 12 and
     * 8.
     */
    private void chartupdate(Director companyInvestmentInformatiom) {


        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        yVals1.add(new BarEntry(Float.parseFloat(companyInvestmentInformatiom.getTotalGroups()), 0));
        yVals1.add(new BarEntry(Float.parseFloat(companyInvestmentInformatiom.getRunningGroups()), 1));
        ArrayList<String> xVals = new ArrayList<String>();
        BarDataSet barDataSet1 = new BarDataSet(yVals1, "YTD");
        chart1.animateY(1200);
// The labels are matched to the entries by position, so this order must follow the x indexes 0 and
// 1 used above.
xVals.add("Total Groups");
xVals.add("Running Groups");
        BarData data = new BarData(xVals, barDataSet1);
        // The template's colours are applied to the bars in turn, so the two bars get different
        // colours.
        barDataSet1.setColors(ColorTemplate.JOYFUL_COLORS);

        chart1.setData(data);
    }

    /**
     * Group counts are rounded to whole numbers before formatting, so "12.6" shows as 13. Vacant
     * chits go through getDecimalFormat without rounding.
     */
    private void updateInvestTableView(Director companyInvestmentInformatiom) {

        tableLayout.setVisibility(View.VISIBLE);
        TextView total_groups_txt = (TextView) findViewById(R.id.total_groups);

        total_groups_txt.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(companyInvestmentInformatiom.getTotalGroups())))));

        TextView Running_groups_text = (TextView) findViewById(R.id.Running_groups);

        Running_groups_text.setText(String.valueOf(Utilities.getFormatedDecimalNumber(Math.round(Double.parseDouble(companyInvestmentInformatiom.getRunningGroups())))));

        TextView vacantCountNo_text = (TextView) findViewById(R.id.vacantCountNo);

        vacantCountNo_text.setText(Utilities.getDecimalFormat(Double.parseDouble(companyInvestmentInformatiom.getVacantChits())));


    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
