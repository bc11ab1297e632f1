/*
 * Shows a company's cash and bank balances as a scrollable list and a bar chart. On creation the
 * screen builds its views, starts one asynchronous Retrofit request for the company code stored in
 * preferences, and then configures the bar chart. The response body feeds both the list adapter
 * and the chart from the same list. The pending call is kept in a field so onDestroy can cancel
 * it, and the failure callback returns at once for a cancelled call. A loading indicator from
 * Utilities is shown before the request and hidden on every response and on every failure except
 * cancellation.
 */
package com.mibetec.chitcaresas.director;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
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
import com.mibetec.chitcaresas.adapter.CashAndBankAdapter;
import com.mibetec.chitcaresas.models.CashAndBank;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashBankBalanceActivity  extends AppCompatActivity implements OnChartValueSelectedListener {

    private YAxis rightAxis;
    private XAxis xAxis;
    private YAxis yAxis;
    private TextView comapny_Name_text;
    private ApiInterface apiService;
    /**
     * Kept so onDestroy can cancel it. It is assigned during onCreate through findViewes, so it is
     * set before onDestroy can run.
     */
    private Call<List<CashAndBank>> Call_CashAndBankBalance;
    /**
     * Replaced whole by the response body rather than appended to. The adapter and the chart both
     * read this same list.
     */
    private List<CashAndBank> cash_and_banklist = new ArrayList<>();
    private RecyclerView cash_bank_recycleview;
    private CashAndBankAdapter cash_and_bank_Adapter;

    private BarChart cash_bank_chart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cask_bank_balance);
        // Built before findViewes, because findViewes starts the request through this service
        // straight away.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViewes();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running is dropped with its loader, so no answer reaches the closed screen.
        Call_CashAndBankBalance.cancel();
        Utilities.hideLoading();
    }
    private void findViewes() {
        Toolbar toolbar = (Toolbar)  findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);

            }
        });
        cash_bank_recycleview = (RecyclerView) findViewById(R.id.cash_bank_recycleview);
        comapny_Name_text = (TextView) findViewById(R.id.comapny_Name_text);
        if (Utilities.getPref(this, "CompanyName", "") != null) {
            comapny_Name_text.setText(Utilities.getPref(this, "CompanyName", ""));
        }

        // The request starts before the chart below is configured. Retrofit on Android delivers
        // callbacks on the main thread, which stays busy until onCreate returns, so graph always
        // finds the chart fully set up.
        cashAndBankBalnceServiceCall();

        cash_bank_chart=(BarChart) findViewById(R.id.cash_bank_chart);
        cash_bank_chart.setDrawGridBackground(false);

            cash_bank_chart.setDrawBarShadow(false);

            // if more than 60 entries are displayed in the chart, no values will be
            // drawn
            cash_bank_chart.setMaxVisibleValueCount(60);

            cash_bank_chart.setPinchZoom(true);

            cash_bank_chart.zoomOut();




        // no description text
        cash_bank_chart.setDescription("");

        // Registered, but both listener methods below are empty, so selecting a bar triggers
        // nothing on this screen.
        cash_bank_chart.setOnChartValueSelectedListener(this);
        cash_bank_chart.setScaleEnabled(false);
        cash_bank_chart.setDoubleTapToZoomEnabled(false);

        cash_bank_chart.setDrawGridBackground(false);

            cash_bank_chart.setScaleMinima(1f,0f);
            xAxis =cash_bank_chart.getXAxis();

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            xAxis.setTextSize(10f);
            xAxis.setTextColor(getResources().getColor(R.color.color_black));
            xAxis.setDrawGridLines(false);


            yAxis =cash_bank_chart.getAxisLeft();
            yAxis.setDrawLabels(true);
            yAxis.setTextColor(getResources().getColor(R.color.color_black));
            // Asks for about five left-axis labels without forcing exactly five. A granularity of
            // 6 keeps labels at least 6 units apart, and setSpaceTop adds 5 percent headroom above
            // the tallest bar.
            yAxis.setLabelCount(5,false);
            yAxis.setGranularityEnabled(true);
            yAxis.setGranularity(6f);
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            yAxis.setSpaceTop(5f);


            Legend l = cash_bank_chart.getLegend();
            // Hidden, since the single data set is created with an empty label.
            l.setEnabled(false);

            rightAxis = cash_bank_chart.getAxisRight();
            rightAxis.setEnabled(false);
    }
    private void cashAndBankBalnceServiceCall() {
        Utilities.showLoading(CashBankBalanceActivity.this,"Loading...");
        JsonObject jsonObject = new JsonObject();
        // The body carries only Mode 0. The company is chosen by the code read from preferences,
        // which is passed as a separate argument.
        jsonObject.addProperty("Mode", 0);
        String CompanyCode = Utilities.getPref(CashBankBalanceActivity.this, "CompanyCode", "");
        Call_CashAndBankBalance=apiService.cashAndBankBalance(CompanyCode, jsonObject);
        Call_CashAndBankBalance.enqueue(new Callback<List<CashAndBank>>() {
            @Override
            public void onResponse(Call<List<CashAndBank>> call, Response<List<CashAndBank>> response) {

                // Hidden first, so every response clears the indicator, including an empty, null
                // or unsuccessful one. The later hideLoading calls repeat this step.
                Utilities.hideLoading();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // An empty list gets the try-again toast. A null body just ends with no
                        // message, and an unsuccessful response gets the same toast as an empty
                        // list.
                        if (response.body().size() > 0) {
                            cash_and_banklist = response.body();
                            cashandbankalert(cash_and_banklist);
                            graph(cash_and_banklist);

                        } else {
                            Utilities.hideLoading();
                            Utilities.showToast(CashBankBalanceActivity.this, "Try again later.");
                        }
                    } else {
                        Utilities.hideLoading();
                    }
                } else {
                    Utilities.showToast(CashBankBalanceActivity.this, "Try again later.");
                }

            }

            @Override
            public void onFailure(Call<List<CashAndBank>> call, Throwable t) {
                // Cancellation from onDestroy also arrives here. Returning skips the toasts and
                // hideLoading for a screen that is already closed.
                if (call.isCanceled()) return;

                // A timeout gets a fixed connection message. Any other error shows the throwable's
                // own message text.
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(CashBankBalanceActivity.this, "Please check your internet connection.");
                    Utilities.hideLoading();
                } else {
                    Utilities.showToast(CashBankBalanceActivity.this, t.getMessage());
                    Utilities.hideLoading();
                }

            }
        });
    }

    /**
     * Builds one bar per row, in list order. Bar i sits at x index i and is labelled with row i's
     * person name, so the entries and names lists line up by position.
     */
    private void graph(List<CashAndBank> cash_and_banklist) {

        ArrayList<BarEntry> entries = new ArrayList<>();
        String split_string;
        for (int i = 0; i < cash_and_banklist.size(); i++) {
            // only the leading number of the balance text is charted
            split_string = cash_and_banklist.get(i).getBalance();
            // For a balance of "1500.50 Cr" the split gives ["1500.50", "Cr"], and the bar height
            // is 1500.5. The text must begin with a number, or parseFloat throws
            // NumberFormatException.
            String[] str = split_string.split(" ");
            String value=str[0];
            BarEntry entry = new BarEntry(Float.parseFloat(value), i);
            entries.add(entry);

        }
        ArrayList <String> name=new ArrayList<>();
        for(int i=0;i<cash_and_banklist.size();i++){
            name.add(cash_and_banklist.get(i).getPersonName());
        }
        BarDataSet dataSet = new BarDataSet(entries,"");
        // Bars rise from the axis over 1200 ms.
        cash_bank_chart.animateY(1200);

        BarData data = new BarData(name, dataSet);
       // Template colours are handed to bars in turn and reused in a cycle when there are more
       // bars than colours.
       dataSet.setColors(ColorTemplate.JOYFUL_COLORS);

        cash_bank_chart.setData(data);
    }

    /**
     * Each call makes a fresh adapter and vertical layout manager over the same rows that the
     * chart draws.
     */
    private void cashandbankalert(List<CashAndBank> cash_and_banklist) {
        cash_and_bank_Adapter = new CashAndBankAdapter(CashBankBalanceActivity.this, cash_and_banklist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CashBankBalanceActivity.this);
        cash_bank_recycleview.setLayoutManager(layoutManager);
        cash_bank_recycleview.setAdapter(cash_and_bank_Adapter);

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
