/*
 * Loads one company-wide outstanding summary and shows it both as a table of NPS, PS and SF dues
 * with their share of the total and as a three-bar chart. onCreate builds the API service, then
 * findViewwes binds the views, queues the request and configures the chart. A successful,
 * non-empty response copies the records, keeps the values of the last one and passes that single
 * Director to updateOutstandingTableView and then to getGraph. Timeouts repeat the request, and
 * onDestroy cancels whatever call is pending.
 */
package com.mibetec.chitcaresas.director;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mibetec.chitcaresas.models.Director;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutstandingDetailsActivity extends AppCompatActivity implements OnChartValueSelectedListener {

    BarChart chart;
    private TableLayout tableLayout;
    private TextView comapny_Name_text;
    //Api
    private ApiInterface apiService;
    /**
     * Holds the latest request, replaced on each retry, so onDestroy cancels the one still
     * running.
     */
    private Call<List<Director>> outstanding_info_Call;
    private String CompanyCode;

    //Dialog
    private ProgressDialog outStanding_info_Dialog;
    /**
     * Every successful response is appended here, and the list is never cleared.
     */
    List<Director> OutstandingInfoList = new ArrayList<>();
    /**
     * Holds the copy built from the last record processed; it is what the table and chart show.
     */
    private Director outstandingInformatiom;
    private XAxis xAxis;
    private YAxis yAxis;
    private YAxis rightAxis;
    /**
     * Counts consecutive timeouts; any response resets it, and so does giving up after the second
     * retry.
     */
    private int timeoutRetries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstanding_details);
        // Must be created before findViewwes, which starts the request.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);
        findViewwes();
    }

    @Override
    protected void onDestroy() {
        // Both the call and the dialog are assigned during onCreate through findViewwes, so
        // neither is null by the time this runs.
        super.onDestroy();
        // A load still running is dropped with its loader, so no answer reaches the closed screen.
        outstanding_info_Call.cancel();
        outStanding_info_Dialog.dismiss();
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
        tableLayout = (TableLayout) findViewById(R.id.TableOutInf);
        comapny_Name_text = (TextView) findViewById(R.id.comapny_Name_text);
        if (Utilities.getPref(this, "CompanyName", "") != null) {
            comapny_Name_text.setText(Utilities.getPref(this, "CompanyName", ""));
        }
        //outStanding_Info service
        outStandingService();
        // Configuring the chart after the request is queued works because Retrofit delivers the
        // response on the main thread, which cannot happen until this method and onCreate have
        // returned.
        chart = (BarChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        // Values are drawn on the bars only while fewer than 60 entries are visible; with three
        // bars they always show.
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(true);
        chart.zoomOut();
        // no description text
        chart.setDescription("");
        chart.setOnChartValueSelectedListener(this);
        // Scaling and double-tap zoom are switched off after the earlier zoom settings, leaving
        // the chart at its fitted scale.
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setScaleMinima(1f, 0f);
        xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10);
        xAxis.setTextColor(getResources().getColor(R.color.color_black));
        xAxis.setDrawGridLines(false);
        yAxis = chart.getAxisLeft();
        yAxis.setDrawLabels(true);
        yAxis.setTextColor(getResources().getColor(R.color.color_black));
        // Up to five left-axis labels, not forced to exactly five, spaced at least 6 units apart;
        // the top keeps 5 percent extra room above the tallest bar.
        yAxis.setLabelCount(5, false);
        yAxis.setGranularityEnabled(true);
        yAxis.setGranularity(6f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(5f);

        Legend legend = chart.getLegend();
        // The legend is hidden and the right axis disabled, so only the left axis carries values;
        // the data set has an empty label anyway.
        legend.setEnabled(false);

        rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Get OutStanding Service Api Call
     */
    private void outStandingService() {
        // A new dialog is made on each call, timeout retries included, and the field always points
        // at the newest one.
        outStanding_info_Dialog = new ProgressDialog(OutstandingDetailsActivity.this);
        outStanding_info_Dialog.setMessage("Loading...");
        outStanding_info_Dialog.setCanceledOnTouchOutside(false);
        // The dialog can't be dismissed by the user; only a response, a failure or leaving the
        // screen closes it.
        outStanding_info_Dialog.setCancelable(false);
        if (outStanding_info_Dialog != null && !outStanding_info_Dialog.isShowing()) {
            outStanding_info_Dialog.show();
        }
        JsonObject jsonObject = new JsonObject();
        // The request body is fixed: these four values are sent unchanged on every call, with the
        // stored company code passed as a separate argument.
        jsonObject.addProperty("Brn_Id", 1);
        jsonObject.addProperty("Mode", 3);
        jsonObject.addProperty("DateType", 0);
        jsonObject.addProperty("CompanyId", 1);

        CompanyCode = Utilities.getPref(OutstandingDetailsActivity.this, "CompanyCode", "");
        outstanding_info_Call = apiService.customerinfoAction(CompanyCode, jsonObject);
        outstanding_info_Call.enqueue(new Callback<List<Director>>() {
            @Override
            public void onResponse(Call<List<Director>> call, Response<List<Director>> response) {
                // Any response, successful or not, ends the timeout retry chain.
                timeoutRetries = 0;
                if (outStanding_info_Dialog.isShowing()) {
                    outStanding_info_Dialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            OutstandingInfoList.addAll(response.body());
                            // Each record is copied into a new Director, so after the loop the
                            // field holds only the last record's values; with two records, the
                            // second one is shown.
                            for (int i = 0; i < OutstandingInfoList.size(); i++) {
                                outstandingInformatiom = new Director();
                                outstandingInformatiom.setNPS(OutstandingInfoList.get(i).getNPS());
                                outstandingInformatiom.setPS(OutstandingInfoList.get(i).getPS());
                                outstandingInformatiom.setSFDue(OutstandingInfoList.get(i).getSFDue());
                                outstandingInformatiom.setTotal(OutstandingInfoList.get(i).getTotal());

                                outstandingInformatiom.setNPSDue(OutstandingInfoList.get(i).getNPSDue());
                                outstandingInformatiom.setPSDue(OutstandingInfoList.get(i).getPSDue());
                                outstandingInformatiom.setSFDue(OutstandingInfoList.get(i).getSFDue());
                                outstandingInformatiom.setTotalDue(OutstandingInfoList.get(i).getTotalDue());

                            }
                            // The table is filled before the chart; the table's early return on a
                            // negative Total does not stop the chart from being drawn.
                            updateOutstandingTableView(outstandingInformatiom);
                            getGraph(outstandingInformatiom);
                        }
                    } else {
                        // A successful status with a null body shows a login error message, while
                        // an empty list shows nothing and leaves the table and chart unfilled.
                        if (outStanding_info_Dialog.isShowing()) {
                            outStanding_info_Dialog.dismiss();
                        }
                        Utilities.showToast(OutstandingDetailsActivity.this, "The username or password is incorrect");

                    }
                }
            }

            @Override
            public void onFailure(Call<List<Director>> call, Throwable t) {
                // A cancellation from onDestroy returns before any toast or retry.
                if (call.isCanceled()) return;
                if (t instanceof SocketTimeoutException) {
                    Utilities.showToast(OutstandingDetailsActivity.this, "Please check your internet connection.");
                    // A timeout repeats the same request up to twice; the retry makes a new
                    // dialog, so the current one is closed first.
                    if (outStanding_info_Dialog.isShowing()) {
                        outStanding_info_Dialog.dismiss();
                    }
                    // The post-increment compares the old count: values 0 and 1 start a retry, and
                    // 2 resets to 0 and stops, giving three attempts in total.
                    if (timeoutRetries++ < 2) {
                        outStandingService();
                    } else {
                        timeoutRetries = 0;
                    }
                } else {
                    // Other failures show the throwable's message and are not retried.
                    Utilities.showToast(OutstandingDetailsActivity.this, t.getMessage());
                    if (outStanding_info_Dialog.isShowing()) {
                        outStanding_info_Dialog.dismiss();
                    }
                }
            }
        });
    }

    private void getGraph(Director outstandingInformatiom) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        // The old-style BarEntry(value, xIndex) places NPS, PS and SF at x positions 0, 1 and 2,
        // matching the label order below. Float.parseFloat throws NumberFormatException if a due
        // is not numeric text.
        entries.add(new BarEntry(Float.parseFloat(outstandingInformatiom.getNPSDue()), 0));
        entries.add(new BarEntry(Float.parseFloat(outstandingInformatiom.getPSDue()), 1));
        entries.add(new BarEntry(Float.parseFloat(outstandingInformatiom.getSFDue()), 2));

        // Each label is that due's share of TotalDue in percent. For example, NPSDue 30 and
        // TotalDue 120 give 25. Zero over a zero TotalDue is NaN, shown as 0 as in the table.
        String npsPersen = Utilities.getDecimalFormat((Double.parseDouble(outstandingInformatiom.getNPSDue()) / Double.parseDouble(outstandingInformatiom.getTotalDue()) * 100));
        String psperen = Utilities.getDecimalFormat((Double.parseDouble(outstandingInformatiom.getPSDue()) / Double.parseDouble(outstandingInformatiom.getTotalDue()) * 100));
        String sfPersen = Utilities.getDecimalFormat((Double.parseDouble(outstandingInformatiom.getSFDue()) / Double.parseDouble(outstandingInformatiom.getTotalDue()) * 100));
        if (npsPersen.equalsIgnoreCase("NaN")) npsPersen = "0";
        if (psperen.equalsIgnoreCase("NaN")) psperen = "0";
        if (sfPersen.equalsIgnoreCase("NaN")) sfPersen = "0";

        // The x labels are the percentages rather than names, so each bar is captioned with its
        // share of TotalDue.
        ArrayList<String> labels = new ArrayList<>();
        labels.add(npsPersen);
        labels.add(psperen);
        labels.add(sfPersen);

        BarDataSet dataset = new BarDataSet(entries, "");
        chart.animateY(1200);
        // BarData pairs the label list with the data set by x index.
        BarData data = new BarData(labels, dataset);
        // JOYFUL_COLORS gives the bars colors from that template in turn.
        dataset.setColors(ColorTemplate.JOYFUL_COLORS);

        chart.setData(data);
    }

    /**
     * outStandingDeatils.
     *
     * @param outstandingInformatiom
     */
    private void updateOutstandingTableView(Director outstandingInformatiom) {
        // Only a negative Total hides the table and returns; zero or positive shows it. The check
        // reads Total, while the rows display the Due values and TotalDue.
        if (Double.parseDouble(outstandingInformatiom.getTotal()) < 0) {
            tableLayout.setVisibility(View.INVISIBLE);
            Toast.makeText(OutstandingDetailsActivity.this, "There are no Subscribers", Toast.LENGTH_LONG).show();
            return;
        } else {
            tableLayout.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.NpsVal)).setText(Utilities.getDecimalFormatWithCama(Double.parseDouble(outstandingInformatiom.getNPSDue())) + " L");
        ((TextView) findViewById(R.id.PsVal)).setText(Utilities.getDecimalFormatWithCama(Double.parseDouble(outstandingInformatiom.getPSDue())) + " L");
        ((TextView) findViewById(R.id.SfVal)).setText(Utilities.getDecimalFormatWithCama(Double.parseDouble(outstandingInformatiom.getSFDue())) + " L");
        // Each percentage is formatted once to test for NaN and then recomputed for display. For
        // example, PSDue 60 over TotalDue 120 shows 50, and a zero due over a zero TotalDue shows
        // 0.
        String npsper = Utilities.getDecimalFormat((Double.parseDouble(outstandingInformatiom.getNPSDue()) / Double.parseDouble(outstandingInformatiom.getTotalDue()) * 100));
        if (npsper.equalsIgnoreCase("NaN")) {
            ((TextView) findViewById(R.id.NpsPercen)).setText(String.valueOf(0));
        } else {
            ((TextView) findViewById(R.id.NpsPercen)).setText(Utilities.getDecimalFormat((Double.parseDouble(outstandingInformatiom.getNPSDue()) / Double.parseDouble(outstandingInformatiom.getTotalDue()) * 100)));
        }
        String psper = Utilities.getDecimalFormat((Double.parseDouble(outstandingInformatiom.getPSDue()) / Double.parseDouble(outstandingInformatiom.getTotalDue()) * 100));
        if (psper.equalsIgnoreCase("NaN")) {
            ((TextView) findViewById(R.id.PsPercen)).setText(String.valueOf(0));
        } else {
            ((TextView) findViewById(R.id.PsPercen)).setText(Utilities.getDecimalFormat((Double.parseDouble(outstandingInformatiom.getPSDue()) / Double.parseDouble(outstandingInformatiom.getTotalDue()) * 100)));
        }
        String sfper = Utilities.getDecimalFormat((Double.parseDouble(outstandingInformatiom.getSFDue()) / Double.parseDouble(outstandingInformatiom.getTotalDue()) * 100));
        if (sfper.equalsIgnoreCase("NaN")) {
            ((TextView) findViewById(R.id.Sfpercen)).setText(String.valueOf(0));
        } else {
            ((TextView) findViewById(R.id.Sfpercen)).setText(Utilities.getDecimalFormat((Double.parseDouble(outstandingInformatiom.getSFDue()) / Double.parseDouble(outstandingInformatiom.getTotalDue()) * 100)));
        }
        ((TextView) findViewById(R.id.TotalVal)).setText(Utilities.getDecimalFormatWithCama(Double.parseDouble(outstandingInformatiom.getTotalDue())) + " L");
    }

    /**
     * The activity is registered as the chart's selection listener, but selecting or clearing a
     * bar does nothing.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
