/*
 * Shows a company dashboard of six charts, each opened in its own popup dialog. On create it
 * builds the API service, wires the toolbar and the six tiles, then requests one DashBoardModel
 * for the stored company code behind a blocking progress dialog. A successful reply with a body is
 * kept in obj, and its profit and loss rows in pnlDetailsArrayList. A tile tapped before that only
 * shows a toast. Afterwards each tap inflates a fresh dialog, finds and styles its chart, and
 * hands it to a matching *_data method that turns model fields into entries paired by x-index with
 * labels.
 */
package com.mibetec.chitcaresas.director;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.models.DashBoardModel;
import com.mibetec.chitcaresas.models.PnlDetails;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click listener so all six tiles share onClick, and the chart selection listener
 * so the bar charts can register this activity.
 */
public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener, OnChartValueSelectedListener {

    /**
     * Created in onCreate before getGraphdata runs, because the request is made through it.
     */
    private ApiInterface apiService;
    TextView comapny_Name_text;
    LinearLayout action_turnover;
    LineChart bidlinechart;
    LinearLayout profit_loss, outstanding, bid_payables, collection_details, running_members;
    /**
     * Each popup field is reassigned whenever its tile is tapped, so it refers to the latest
     * dialog; each close button dismisses through its field.
     */
    private Dialog running_popup, outstand_popup, bidpay_popup, coll_details_popup, action_popup, profit_loss_popup;
    private ImageView cancel_running, cancel_outstanding, cancel_collection, cancel_action;
    private LineChart actionchart;
    private PieChart runningchart;
    private ProgressDialog graphdialog;
    /**
     * Held so that onDestroy can cancel the request if the screen closes while it is still in
     * flight.
     */
    private Call<DashBoardModel> graph_call;
    /**
     * Null until a successful response with a body arrives; onClick refuses to open popups while
     * it is null, and every chart except profit and loss reads from it.
     */
    DashBoardModel obj;
    private PieChart outstanding_chart;
    /**
     * Starts empty and is replaced by the model's list on success; the profit and loss chart draws
     * one bar per element.
     */
    ArrayList<PnlDetails> pnlDetailsArrayList = new ArrayList<>();
    /**
     * Axis handles shared by the three bar popups and overwritten by whichever one was opened
     * last; they serve only to configure the chart being built.
     */
    private XAxis xAxis;
    private YAxis yAxis, rightAxis;
    private BarChart bid_chart, collection_chart;
    private BarChart profitloss_chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // The service has to exist before getGraphdata enqueues through it; findViews runs before
        // the request, so the tiles are wired even if the request fails.
        apiService = ApiClient.getClient(DashBoardActivity.this).create(ApiInterface.class);
        findViews();
        getGraphdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running is dropped with its loader, so no answer reaches the closed screen.
        graph_call.cancel();
        graphdialog.dismiss();
    }

    /**
     * Looks up the dashboard views and registers this activity as the click listener of every
     * tile, so each tap routes to onClick.
     */
    private void findViews() {
        bidlinechart = findViewById(R.id.bidlinechart);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation finishes the activity, and the transition override then applies
                // a left slide to that exit.
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_left);
            }
        });
        comapny_Name_text = findViewById(R.id.comapny_Name_text);
        // The stored company name is read with a default value and shown in the header.
        if (Utilities.getPref(DashBoardActivity.this, "CompanyName", "") != null) {
            comapny_Name_text.setText(Utilities.getPref(DashBoardActivity.this, "CompanyName", ""));
        }
        action_turnover = findViewById(R.id.action_turnover);
        action_turnover.setOnClickListener(this);

        collection_details = findViewById(R.id.collection_details);
        collection_details.setOnClickListener(this);

        running_members = findViewById(R.id.running_members);
        running_members.setOnClickListener(this);

        bid_payables = findViewById(R.id.bid_payables);
        bid_payables.setOnClickListener(this);

        outstanding = findViewById(R.id.outstanding);
        outstanding.setOnClickListener(this);

        profit_loss = findViewById(R.id.profit_loss);
        profit_loss.setOnClickListener(this);
    }

    private void getGraphdata() {
        // Not cancelable, even by an outside touch, so it stays up until onResponse, onFailure or
        // onDestroy dismisses it.
        graphdialog = new ProgressDialog(this);
        graphdialog.setMessage("Loading...");
        graphdialog.setCanceledOnTouchOutside(false);
        graphdialog.setCancelable(false);
        // The dialog was just created, so this check only guards the single show call.
        if (!graphdialog.isShowing()) {
            graphdialog.show();
        }
        // An absent "CompanyCode" preference sends the default "".
        String companyCode = Utilities.getPref(DashBoardActivity.this, "CompanyCode", "");
        // The call is stored before enqueue so that onDestroy can cancel it.
        graph_call = apiService.graphresult(companyCode);
        graph_call.enqueue(new Callback<DashBoardModel>() {
            @Override
            public void onResponse(Call<DashBoardModel> call, Response<DashBoardModel> response) {
                // The dialog is dismissed first so it closes even on an error reply or an empty
                // body; in those cases obj stays null and the tiles keep showing the retry toast.
                if (graphdialog.isShowing()) {
                    graphdialog.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        obj = response.body();
                        // The profit and loss list comes from the same reply, so both fields are
                        // set together.
                        pnlDetailsArrayList = obj.getPnldetails();
                    }
                }
            }

            @Override
            public void onFailure(Call<DashBoardModel> call, Throwable t) {
                // A cancel made by onDestroy is reported here; returning early avoids a toast for
                // a screen that is already gone.
                if (call.isCanceled()) return;
                if (graphdialog.isShowing()) {
                    graphdialog.dismiss();
                }
                // A timeout gets a fixed connection message; any other failure shows the
                // throwable's own message.
                Utilities.showToast(DashBoardActivity.this, t instanceof SocketTimeoutException ? "Please check your internet connection." : t.getMessage());
            }
        });
    }

    /**
     * Builds the six-point filled line chart in actionchart, so action_turnover_popup must find
     * that chart first. Total k goes to x-index k-1 and the month labels are added in the same
     * order, so LineData pairs label 0 with point 0, label 1 with point 1, and so on.
     */
    private void result_data(DashBoardModel obj) {
        ArrayList<Entry> entries = new ArrayList<>();
        entries.add(new Entry(Float.valueOf(obj.getAuctTotal1()), 0));
        entries.add(new Entry(Float.valueOf(obj.getAuctTotal2()), 1));
        entries.add(new Entry(Float.valueOf(obj.getAuctTotal3()), 2));
        entries.add(new Entry(Float.valueOf(obj.getAuctTotal4()), 3));
        entries.add(new Entry(Float.valueOf(obj.getAuctTotal5()), 4));
        entries.add(new Entry(Float.valueOf(obj.getAuctTotal6()), 5));

        List<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<String>();

        labels.add(obj.getAuctMonth1());
        labels.add(obj.getAuctMonth2());
        labels.add(obj.getAuctMonth3());
        labels.add(obj.getAuctMonth4());
        labels.add(obj.getAuctMonth5());
        labels.add(obj.getAuctMonth6());

        // This local xAxis hides the field of the same name, and only actionchart's axis is
        // changed.
        XAxis xAxis = actionchart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);

        // An empty set label is enough because the legend is turned off below.
        LineDataSet dataset = new LineDataSet(entries, "");
        dataset.setDrawFilled(true);
        dataset.setFillColor(getResources().getColor(R.color.orange_color));
        dataset.setColors(Collections.singletonList(getResources().getColor(R.color.thick_orange_color)));
        dataset.setCircleColorHole(getResources().getColor(R.color.thick_orange_color));

        dataSets.add(dataset); // add the data set to the line chart's data sets

        // Six labels against x-indexes 0 to 5, so every point has a month beneath it.
        LineData data = new LineData(labels, dataSets);

        actionchart.setData(data);
        actionchart.setDescription("");

        // With the right axis and the legend off, only the left axis carries values.
        actionchart.getAxisRight().setEnabled(false);
        actionchart.getLegend().setEnabled(false);
        // Points grow in from the x-axis over 1400 ms.
        actionchart.animateY(1400);
    }

    /**
     * Two-slice pie of member counts: index 0 is the NPS figure and index 1 the PS figure,
     * matching the order of the label list.
     */
    private void running_data(DashBoardModel obj) {
        ArrayList<Entry> entries = new ArrayList<Entry>();

        entries.add(new Entry(Float.valueOf(obj.getNPSMembers()), 0));
        entries.add(new Entry(Float.valueOf(obj.getPSMembers()), 1));
        PieDataSet dataset = new PieDataSet(entries, "");

        runningchart.setDescription(null);
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("NPS");
        labels.add("PS");
        PieData data = new PieData(labels, dataset); // initialize Pie data
        runningchart.setData(data);
        // Text styling is applied to the same data object the chart already holds, so it takes
        // effect when the chart draws.
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(14f);

        // Template colors are used in order, so the NPS slice takes the first and the PS slice the
        // second.
        dataset.setColors(ColorTemplate.JOYFUL_COLORS);
        runningchart.animateXY(1500, 1500); //Animation
    }

    /**
     * One bar per PnlDetails element: element i gives a bar of its expenses at x-index i and its
     * financial year as label i, and both loops run over the same size so bars and years stay
     * aligned. With two elements, bars 0 and 1 sit over the first and second years. An empty list
     * gives a chart with no bars. Float.parseFloat throws NumberFormatException on text that is
     * not a number.
     */
    private void profitloss_data(ArrayList<PnlDetails> pnlDetailsArrayList) {
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int i = 0; i < pnlDetailsArrayList.size(); i++) {
            entries.add(new BarEntry(Float.parseFloat(pnlDetailsArrayList.get(i).getExpenses()), i));
        }
        ArrayList<String> labels = new ArrayList<String>();
        for (int i = 0; i < pnlDetailsArrayList.size(); i++) {
            labels.add(pnlDetailsArrayList.get(i).getFinancialYear());
        }
        BarDataSet dataset = new BarDataSet(entries, "");

        profitloss_chart.animateY(1200);
        BarData data = new BarData(labels, dataset);
        dataset.setColors(ColorTemplate.JOYFUL_COLORS);
        profitloss_chart.setData(data);
    }

    /**
     * Five-slice pie with entries and labels added in the same order: getNPS is labelled NPS<=3,
     * getPS PS<=3, getSF SF, getPSDuesmorethan3 PS>3, and getNPSDuesmorethan3 NPS>3.
     */
    private void outstanding_data(DashBoardModel obj) {
        ArrayList<Entry> entries = new ArrayList<>();
        entries.add(new Entry(Float.valueOf(obj.getNPS()), 0));
        entries.add(new Entry(Float.valueOf(obj.getPS()), 1));
        entries.add(new Entry(Float.valueOf(obj.getSF()), 2));
        entries.add(new Entry(Float.valueOf(obj.getPSDuesmorethan3()), 3));
        entries.add(new Entry(Float.valueOf(obj.getNPSDuesmorethan3()), 4));
        PieDataSet dataset = new PieDataSet(entries, "");

        outstanding_chart.setDescription(null);
        ArrayList<String> labels = new ArrayList<>();
        labels.add("NPS<=3");
        labels.add("PS<=3");
        labels.add("SF");
        labels.add("PS>3");
        labels.add("NPS>3");
        PieData data = new PieData(labels, dataset);
        outstanding_chart.setData(data);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(14f);
        // Without the centre hole the slices form a full pie.
        outstanding_chart.setDrawHoleEnabled(false);

        dataset.setColors(ColorTemplate.JOYFUL_COLORS);
        outstanding_chart.animateXY(1500, 1500); //Animation
    }

    /**
     * Four bars for age buckets: x-indexes 0 to 3 hold the below-30, 30-60, 60-90 and above-90
     * figures, in the same order as the four labels.
     */
    private void bid_data(DashBoardModel obj) {
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        entries.add(new BarEntry(Float.parseFloat(obj.getBelow30()), 0));
        entries.add(new BarEntry(Float.parseFloat(obj.getBetween30to60()), 1));
        entries.add(new BarEntry(Float.parseFloat(obj.getBetween60to90()), 2));
        entries.add(new BarEntry(Float.parseFloat(obj.getAbove90()), 3));

        ArrayList<String> labels = new ArrayList<String>();
        labels.add("0-30");
        labels.add("30-60");
        labels.add("60-90");
        labels.add(">90");
        BarDataSet dataset = new BarDataSet(entries, "");

        bid_chart.animateY(1200);
        BarData data = new BarData(labels, dataset);
        dataset.setColors(ColorTemplate.JOYFUL_COLORS);
        bid_chart.setDescription(null);
        bid_chart.setData(data);
    }

    /**
     * Builds a grouped bar chart of six months with a cash set and a cheque set. Both sets use
     * x-indexes 0 to 5, so BarData puts the two bars for one index side by side. For example,
     * index 2 holds getCash3 and getCheque3 above the label from getMonth3.
     */
    private void collection_data(DashBoardModel obj) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        barEntries.add(new BarEntry(Float.valueOf(obj.getCash1()), 0));
        barEntries.add(new BarEntry(Float.valueOf(obj.getCash2()), 1));
        barEntries.add(new BarEntry(Float.valueOf(obj.getCash3()), 2));
        barEntries.add(new BarEntry(Float.valueOf(obj.getCash4()), 3));
        barEntries.add(new BarEntry(Float.valueOf(obj.getCash5()), 4));
        barEntries.add(new BarEntry(Float.valueOf(obj.getCash6()), 5));

        ArrayList<BarEntry> cheque_entries = new ArrayList<>();
        cheque_entries.add(new BarEntry(Float.valueOf(obj.getCheque1()), 0));
        cheque_entries.add(new BarEntry(Float.valueOf(obj.getCheque2()), 1));
        cheque_entries.add(new BarEntry(Float.valueOf(obj.getCheque3()), 2));
        cheque_entries.add(new BarEntry(Float.valueOf(obj.getCheque4()), 3));
        cheque_entries.add(new BarEntry(Float.valueOf(obj.getCheque5()), 4));
        cheque_entries.add(new BarEntry(Float.valueOf(obj.getCheque6()), 5));


        ArrayList<String> labels = new ArrayList<String>();
        labels.add(obj.getMonth1());
        labels.add(obj.getMonth2());
        labels.add(obj.getMonth3());
        labels.add(obj.getMonth4());
        labels.add(obj.getMonth5());
        labels.add(obj.getMonth6());
        // These set labels are not shown, because collection_popup disables the legend.
        BarDataSet barDataSet1 = new BarDataSet(barEntries, "Brand 1");
        // Cash bars are orange and cheque bars pink; with no legend, color is the only thing that
        // tells the two sets apart.
        barDataSet1.setColor(Color.rgb(233, 164, 71));

        BarDataSet barDataSet2 = new BarDataSet(cheque_entries, "Brand 2");
        barDataSet2.setColor(Color.rgb(255, 102, 204));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        BarData data = new BarData(labels, dataSets);
        collection_chart.setData(data);
        collection_chart.setDescription("");
        collection_chart.animateXY(2000, 2000);
        // Redraws the chart with the new data.
        collection_chart.invalidate();
    }

    /**
     * The bar charts register this activity for value selection, so a tap on a bar arrives here
     * and nothing further is done.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onClick(View v) {
        // Each dashboard tile opens the popup for its own chart. Other ids are ignored. Until the
        // figures have loaded there is nothing to chart.
        if (obj == null) {
            Utilities.showToast(DashBoardActivity.this, "Try again later.");
            return;
        }
        // The ids come from the six tiles wired in findViews.
        switch (v.getId()) {
            case R.id.action_turnover:
                action_turnover_popup();
                break;
            case R.id.running_members:
                running_member_popup();
                break;
            case R.id.outstanding:
                outstanding_popup();
                break;
            case R.id.bid_payables:
                bid_popup();
                break;
            case R.id.collection_details:
                collection_popup();
                break;
            case R.id.profit_loss:
                profit_loss_popup();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a new collection dialog on every call. The chart is configured before collection_data
     * fills it, and the dialog is shown last, once the data and the close button are in place.
     */
    private void collection_popup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.collection_graph, null);
        coll_details_popup = new Dialog(this);
        coll_details_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coll_details_popup.setContentView(v);
        coll_details_popup.setCanceledOnTouchOutside(false);
        // The back button closes the dialog; a touch outside it does not.
        coll_details_popup.setCancelable(true);

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        Window window = coll_details_popup.getWindow();
        mParams.copyFrom(coll_details_popup.getWindow().getAttributes());
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Width fills the screen, and height is 90% of Utilities.screenWidth: a value of 1080
        // gives 972 pixels.
        mParams.height = (int) (Utilities.screenWidth * 0.90);
        // The attributes are copied from the window first, so only width and height differ from
        // its defaults.
        window.setAttributes(mParams);
        mParams.gravity = Gravity.CENTER;

        cancel_collection = coll_details_popup.findViewById(R.id.cancel);
        collection_chart = coll_details_popup.findViewById(R.id.collection_chart);
        collection_chart.setDrawGridBackground(false);
        collection_chart.setDrawBarShadow(false);
        // The library draws value text only while fewer than 60 values are visible; six months
        // times two sets is 12, so the values show.
        collection_chart.setMaxVisibleValueCount(60);
        collection_chart.setPinchZoom(true);
        collection_chart.zoomOut();
        collection_chart.setDescription("");
        collection_chart.setOnChartValueSelectedListener(this);
        // Scaling and double-tap zoom are turned off, so the chart stays at its fitted size
        // despite the pinch-zoom setting.
        collection_chart.setScaleEnabled(false);
        collection_chart.setDoubleTapToZoomEnabled(false);
        collection_chart.setDrawGridBackground(false);
        collection_chart.setScaleMinima(1, 0f);
        xAxis = collection_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(getResources().getColor(R.color.color_black));
        xAxis.setDrawGridLines(false);

        yAxis = collection_chart.getAxisLeft();
        yAxis.setDrawLabels(true);
        yAxis.setTextColor(getResources().getColor(R.color.color_black));
        // About five left-axis labels, not forced to exactly five; granularity 6 keeps adjacent
        // labels at least 6 apart, and spaceTop leaves 5% headroom above the tallest bar.
        yAxis.setLabelCount(5, false);
        yAxis.setGranularityEnabled(true); // allow GRANULARITY for YAXIS
        yAxis.setGranularity(6f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(5f);
        collection_chart.getLegend().setEnabled(false);

        rightAxis = collection_chart.getAxisRight();
        rightAxis.setEnabled(false);
        // Runs after findViewById has set collection_chart; collection_data reads obj, which
        // onClick has already checked for null.
        collection_data(obj);
        cancel_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coll_details_popup.dismiss();
            }
        });

        coll_details_popup.show();
    }

    /**
     * Same dialog and chart setup as collection_popup, for the four aging buckets filled by
     * bid_data.
     */
    private void bid_popup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.bid_graph, null);
        bidpay_popup = new Dialog(this);
        bidpay_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bidpay_popup.setContentView(v);
        bidpay_popup.setCanceledOnTouchOutside(false);
        bidpay_popup.setCancelable(true);

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        Window window = bidpay_popup.getWindow();
        mParams.copyFrom(bidpay_popup.getWindow().getAttributes());
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = (int) (Utilities.screenWidth * 0.90);
        window.setAttributes(mParams);
        mParams.gravity = Gravity.CENTER;

        // The close button goes into cancel_running, a field the running and profit popups also
        // set; its listener dismisses bidpay_popup.
        cancel_running = bidpay_popup.findViewById(R.id.cancel);
        bid_chart = bidpay_popup.findViewById(R.id.bid_chart);
        bid_chart.setDrawGridBackground(false);
        bid_chart.setDrawBarShadow(false);
        bid_chart.setMaxVisibleValueCount(60);
        bid_chart.setPinchZoom(true);
        bid_chart.zoomOut();
        bid_chart.setDescription("");
        bid_chart.setOnChartValueSelectedListener(this);
        bid_chart.setScaleEnabled(false);
        bid_chart.setDoubleTapToZoomEnabled(false);
        bid_chart.setDrawGridBackground(false);
        bid_chart.setScaleMinima(1, 0f);
        xAxis = bid_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(getResources().getColor(R.color.color_black));
        xAxis.setDrawGridLines(false);

        yAxis = bid_chart.getAxisLeft();
        yAxis.setDrawLabels(true);
        yAxis.setTextColor(getResources().getColor(R.color.color_black));
        yAxis.setLabelCount(5, false);
        yAxis.setGranularityEnabled(true); // allow GRANULARITY for YAXIS
        yAxis.setGranularity(6f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(5f);
        bid_chart.getLegend().setEnabled(false);

        rightAxis = bid_chart.getAxisRight();
        rightAxis.setEnabled(false);
        // The data is filled in only after the chart's axes are set up.
        bid_data(obj);
        cancel_running.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bidpay_popup.dismiss();
            }
        });

        bidpay_popup.show();
    }

    /**
     * Pie popup for outstanding amounts. It has no axis setup and goes straight from finding the
     * chart to outstanding_data.
     */
    private void outstanding_popup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.outstanding_graph, null);
        outstand_popup = new Dialog(this);
        outstand_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outstand_popup.setContentView(v);
        outstand_popup.setCanceledOnTouchOutside(false);
        outstand_popup.setCancelable(true);

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        Window window = outstand_popup.getWindow();
        mParams.copyFrom(outstand_popup.getWindow().getAttributes());
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = (int) (Utilities.screenWidth * 0.90);
        window.setAttributes(mParams);
        mParams.gravity = Gravity.CENTER;

        cancel_outstanding = outstand_popup.findViewById(R.id.cancel);
        outstanding_chart = outstand_popup.findViewById(R.id.outstanding_chart); //assigning variable
        outstanding_data(obj);
        cancel_outstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outstand_popup.dismiss();
            }
        });

        outstand_popup.show();
    }

    /**
     * Same bar-chart setup as the other bar popups, but the data comes from pnlDetailsArrayList
     * rather than obj; after a successful load that list came from the same reply.
     */
    private void profit_loss_popup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.profit_loss_graph, null);
        profit_loss_popup = new Dialog(this);
        profit_loss_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profit_loss_popup.setContentView(v);
        profit_loss_popup.setCanceledOnTouchOutside(false);
        profit_loss_popup.setCancelable(true);

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        Window window = profit_loss_popup.getWindow();
        mParams.copyFrom(profit_loss_popup.getWindow().getAttributes());
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = (int) (Utilities.screenWidth * 0.90);
        window.setAttributes(mParams);
        mParams.gravity = Gravity.CENTER;

        cancel_running = profit_loss_popup.findViewById(R.id.cancel);
        profitloss_chart = profit_loss_popup.findViewById(R.id.profitloss_chart);
        profitloss_chart.setDrawGridBackground(false);
        profitloss_chart.setDrawBarShadow(false);
        profitloss_chart.setMaxVisibleValueCount(60);
        profitloss_chart.setPinchZoom(true);
        profitloss_chart.zoomOut();
        profitloss_chart.setDescription("");
        profitloss_chart.setOnChartValueSelectedListener(this);
        profitloss_chart.setScaleEnabled(false);
        profitloss_chart.setDoubleTapToZoomEnabled(false);
        profitloss_chart.setDrawGridBackground(false);
        profitloss_chart.setScaleMinima(1, 0f);
        xAxis = profitloss_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(getResources().getColor(R.color.color_black));
        xAxis.setDrawGridLines(false);

        yAxis = profitloss_chart.getAxisLeft();
        yAxis.setDrawLabels(true);
        yAxis.setTextColor(getResources().getColor(R.color.color_black));
        yAxis.setLabelCount(5, false);
        yAxis.setGranularityEnabled(true); // allow GRANULARITY for YAXIS
        yAxis.setGranularity(6f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(5f);
        profitloss_chart.getLegend().setEnabled(false);
        rightAxis = profitloss_chart.getAxisRight();
        rightAxis.setEnabled(false);
        // An empty list opens the dialog with an empty chart.
        profitloss_data(pnlDetailsArrayList);
        cancel_running.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profit_loss_popup.dismiss();
            }
        });

        profit_loss_popup.show();
    }

    /**
     * Pie popup for running members, filled by running_data from obj once the chart view is found.
     */
    private void running_member_popup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.running_member_graph, null);
        running_popup = new Dialog(this);
        running_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        running_popup.setContentView(v);
        running_popup.setCanceledOnTouchOutside(false);
        running_popup.setCancelable(true);

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        Window window = running_popup.getWindow();
        mParams.copyFrom(running_popup.getWindow().getAttributes());
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = (int) (Utilities.screenWidth * 0.90);
        window.setAttributes(mParams);
        mParams.gravity = Gravity.CENTER;

        cancel_running = running_popup.findViewById(R.id.cancel);
        runningchart = running_popup.findViewById(R.id.runningchart);
        running_data(obj);
        cancel_running.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                running_popup.dismiss();
            }
        });

        running_popup.show();
    }

    /**
     * Line-chart popup for auction turnover; result_data writes straight into actionchart, so it
     * must run after that view is found.
     */
    private void action_turnover_popup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.action_turnover_graph, null);
        action_popup = new Dialog(this);
        action_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        action_popup.setContentView(v);
        action_popup.setCanceledOnTouchOutside(false);
        action_popup.setCancelable(true);

        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        Window window = action_popup.getWindow();
        mParams.copyFrom(action_popup.getWindow().getAttributes());
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = (int) (Utilities.screenWidth * 0.90);
        window.setAttributes(mParams);
        mParams.gravity = Gravity.CENTER;

        cancel_action = action_popup.findViewById(R.id.cancel);
        actionchart = action_popup.findViewById(R.id.actionchart);
        result_data(obj);
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_popup.dismiss();
            }
        });

        action_popup.show();
    }
}
