/*
 * Checks each director report screen against the seeded server: the figures, percentages and chart
 * data it shows, and how it reacts when the date type changes. It also covers answers that are
 * empty, missing, timed out or abandoned mid-load. Every test opens its screen through load, which
 * waits until all HTTP calls and the work their answers start have finished, so assertions see the
 * final state. The last two tests install request interceptors to count retries and cancellations
 * across many screens in one run. They collect failures into a list so a single assertion reports
 * every screen that misbehaves.
 */
package com.mibetec.chitcaresas;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.google.gson.JsonArray;
import com.mibetec.chitcaresas.director.AgentPerformanceActivity;
import com.mibetec.chitcaresas.director.BidpayableActivity;
import com.mibetec.chitcaresas.director.CashBankBalanceActivity;
import com.mibetec.chitcaresas.director.CollectionDetailsActivity;
import com.mibetec.chitcaresas.director.CompanyInvstmentActivity;
import com.mibetec.chitcaresas.director.CustomerInformationActivity;
import com.mibetec.chitcaresas.director.DashBoardActivity;
import com.mibetec.chitcaresas.director.OutstandingDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class DirectorReportsTest extends DirectorTestBase {

    /**
     * Opens the screen and settles, so its first request and any follow-up calls are answered
     * before the caller reads views.
     */
    private static <T extends Activity> T load(Class<T> screen) {
        T a = open(screen);
        settle();
        return a;
    }

    @Test
    public void customerInformationSplitsSubscribers() {
        CustomerInformationActivity s = load(CustomerInformationActivity.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.TableCustoInf).getVisibility());
        // The total is the sum of the three counts: 6 + 8 + 1 = 15.
        assertEquals(Arrays.asList("6", "8", "1", "15"), Arrays.asList(text(s, R.id.NpsValue), text(s, R.id.PsValue), text(s, R.id.SfValue), text(s, R.id.TotalValue)));
        // Each share is its count over the total times 100, to two places: 6/15 gives 40, 8/15
        // gives 53.33 and 1/15 gives 6.67. A whole number shows without decimals.
        assertEquals(Arrays.asList("40", "53.33", "6.67"), Arrays.asList(text(s, R.id.NpsPercentage), text(s, R.id.PsPercentage), text(s, R.id.Sfpercentage)));
    }

    @Test
    public void collectionDetailsFollowTheDateType() {
        CollectionDetailsActivity s = load(CollectionDetailsActivity.class);
        assertEquals(Arrays.asList("8,000", "22,000", "0", "0", "30,000"),
                Arrays.asList(text(s, R.id.CashAmt), text(s, R.id.ChqDDAmt), text(s, R.id.RTGSNEFTAmt), text(s, R.id.AdjAmt), text(s, R.id.TotalAut)));
        // These are shares of the 30,000 total: 8,000 is 26.67 and 22,000 is 73.33, and the empty
        // modes show 0.
        assertEquals(Arrays.asList("26.67", "73.33", "0", "0"),
                Arrays.asList(text(s, R.id.Cashpercentage), text(s, R.id.ChqDDPercentage), text(s, R.id.RTGSNEFTPercentage), text(s, R.id.AdjPercentage)));
        Chart<?> chart = s.findViewById(R.id.linechart);
        assertEquals(floats(8000, 22000, 0, 0), values(chart, 0));
        // The chart's x labels are the percentage strings, in the same order as the values.
        assertEquals(Arrays.asList("26.67", "73.33", "0", "0"), chart.getData().getXVals());

        // Position 1 of the date-type list is Yesterday; choosing it reloads both the figures and
        // the chart.
        choose(s.findViewById(R.id.selctdate_type), 1);
        assertEquals("Yesterday", text(s, R.id.selctdate_type));
        // When one mode holds the whole total, its share is 100.
        assertEquals(Arrays.asList("6,000", "0", "6,000", "100"), Arrays.asList(text(s, R.id.CashAmt), text(s, R.id.ChqDDAmt), text(s, R.id.TotalAut), text(s, R.id.Cashpercentage)));
        assertEquals(floats(6000, 0, 0, 0), values(s.findViewById(R.id.linechart), 0));
    }

    @Test
    public void outstandingDetailsShowDuesInLakhs() {
        OutstandingDetailsActivity s = load(OutstandingDetailsActivity.class);
        assertEquals(Arrays.asList("24.86", "52.97", "22.16"), Arrays.asList(text(s, R.id.NpsPercen), text(s, R.id.PsPercen), text(s, R.id.Sfpercen)));
        Chart<?> chart = s.findViewById(R.id.chart);
        // Chart values are the dues in lakhs of 100,000, to two places. The labels repeat the
        // percentages: 0.46 of the 1.85 total is about 24.86.
        assertEquals(floats(0.46, 0.98, 0.41), values(chart, 0));
        assertEquals(Arrays.asList("24.86", "52.97", "22.16"), chart.getData().getXVals());
    }

    @Test
    public void agentPerformanceFollowsTheDateType() {
        AgentPerformanceActivity s = load(AgentPerformanceActivity.class);
        RecyclerView list = s.findViewById(R.id.agent_recycleview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ravi Shankar 18,000", text(row(list, 0), R.id.agent_name) + " " + text(row(list, 0), R.id.amount));
        assertEquals("Meena Devi 12,000", text(row(list, 1), R.id.agent_name) + " " + text(row(list, 1), R.id.amount));

        choose(s.findViewById(R.id.selctdate_type), 1);
        assertEquals("Yesterday", text(s, R.id.selctdate_type));
        list = s.findViewById(R.id.agent_recycleview);
        assertEquals("Ravi Shankar 1,000", text(row(list, 0), R.id.agent_name) + " " + text(row(list, 0), R.id.amount));
        assertEquals("Meena Devi 5,000", text(row(list, 1), R.id.agent_name) + " " + text(row(list, 1), R.id.amount));
    }

    @Test
    public void companyInvestmentCountsGroupsAndVacantChits() {
        CompanyInvstmentActivity s = load(CompanyInvstmentActivity.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.TableCompanyInvest).getVisibility());
        assertEquals(Arrays.asList("4", "3", "40"), Arrays.asList(text(s, R.id.total_groups), text(s, R.id.Running_groups), text(s, R.id.vacantCountNo)));
        Chart<?> chart = s.findViewById(R.id.chart1);
        assertEquals(floats(4, 3), values(chart, 0));
        assertEquals(Arrays.asList("Total Groups", "Running Groups"), chart.getData().getXVals());
    }

    @Test
    public void bidPayableAgeingInLakhs() {
        BidpayableActivity s = load(BidpayableActivity.class);
        // The total in lakhs is the sum of the four bands: 0.25 + 1.3 + 0.4 + 1.82 = 3.77.
        assertEquals(Arrays.asList("1.82 L", "3.77 L"), Arrays.asList(text(s, R.id.Below30_txt), text(s, R.id.TotalValue)));
        // Each band is a share of the 377,000 total, from above 90 days down to below 30: 25,000
        // is 6.63, 130,000 is 34.48, 40,000 is 10.61 and 182,000 is 48.28.
        assertEquals(Arrays.asList("6.63", "34.48", "10.61", "48.28"), Arrays.asList(text(s, R.id.above90_Percentage),
                text(s, R.id.between60_90_Percentage), text(s, R.id.betwen30_60_Percentage), text(s, R.id.Below30_txt_percentage)));
        Chart<?> chart = s.findViewById(R.id.bidlinechart);
        // The chart runs in the reverse band order of the dashboard's bid chart, oldest band
        // first.
        assertEquals(floats(0.25, 1.3, 0.4, 1.82), values(chart, 0));
        assertEquals(Arrays.asList("6.63", "34.48", "10.61", "48.28"), chart.getData().getXVals());
    }

    @Test
    public void cashAndBankBalances() {
        CashBankBalanceActivity s = load(CashBankBalanceActivity.class);
        RecyclerView list = s.findViewById(R.id.cash_bank_recycleview);
        assertEquals(3, list.getAdapter().getItemCount());
        // Amounts carry a Dr suffix. The list rows and the chart's x labels follow the same order.
        assertEquals("Cash in Hand 283,450 Dr", text(row(list, 0), R.id.bank_name) + " " + text(row(list, 0), R.id.amount));
        assertEquals("HDFC Current A/c 172,500 Dr", text(row(list, 2), R.id.bank_name) + " " + text(row(list, 2), R.id.amount));
        Chart<?> chart = s.findViewById(R.id.cash_bank_chart);
        assertEquals(Arrays.asList("Cash in Hand", "SBI Current A/c", "HDFC Current A/c"), chart.getData().getXVals());
        assertEquals(floats(283450, 222000, 172500), values(chart, 0));
    }

    @Test
    public void emptyAndFailedAnswers() throws Exception {
        // Empties the receipts array in the seed, so the agent report gets an empty answer.
        restartServerWith(d -> d.add("receipts", new JsonArray()));
        AgentPerformanceActivity agents = load(AgentPerformanceActivity.class);
        assertEquals("No Data Available.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) agents.findViewById(R.id.agent_recycleview)).getAdapter().getItemCount());

        // With the server stopped, the request fails outright. The toast text is left open; only
        // its presence and the closed loader are pinned.
        server.stop();
        ShadowToast.reset();
        load(CashBankBalanceActivity.class);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void timeoutsAreTriedThreeTimesAtMostAndTheLoaderCloses() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        interceptRequests(chain -> { // the sixth try gets through, so a screen that keeps retrying stops there
            if (tries.incrementAndGet() > 5) return chain.proceed(chain.request());
            throw new SocketTimeoutException("timeout");
        });
        List<String> wrong = new ArrayList<>();
        for (Class<? extends Activity> screen : Arrays.asList(AgentPerformanceActivity.class, BidpayableActivity.class,
                CollectionDetailsActivity.class, CompanyInvstmentActivity.class, CustomerInformationActivity.class, OutstandingDetailsActivity.class)) {
            tries.set(0);
            // Agent performance is expected to make a single try; every other screen gives up
            // after three.
            int expected = screen == AgentPerformanceActivity.class ? 1 : 3;
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            // Waits for the expected count, then idles longer so that any surplus retry has time
            // to show up before the count is checked.
            waitFor(() -> tries.get() >= expected);
            idleAwhile();
            boolean shown = false;
            // Any dialog still showing counts as a loader left up.
            for (Dialog d : ShadowDialog.getShownDialogs()) shown |= d.isShowing();
            if (tries.get() != expected || shown) wrong.add(screen.getSimpleName() + " " + tries.get() + (shown ? " loader up" : ""));
            // Each screen is torn down before the counter is reset for the next one.
            c.destroy();
        }
        assertEquals(Collections.emptyList(), wrong);
    }

    @Test
    public void leavingAScreenMidLoadClosesItsLoaderAndDropsTheRequest() throws Exception {
        // The latch holds every request inside the interceptor until all screens are destroyed, so
        // each destroy happens while its call is in flight.
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger cancelled = new AtomicInteger();
        interceptRequests(chain -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // This runs after release, so a call that its screen cancelled on destroy is counted
            // before being passed on.
            if (chain.call().isCanceled()) cancelled.incrementAndGet();
            return chain.proceed(chain.request());
        });
        List<Class<? extends Activity>> screens = Arrays.asList(AgentPerformanceActivity.class, BidpayableActivity.class, CashBankBalanceActivity.class,
                CollectionDetailsActivity.class, CompanyInvstmentActivity.class, CustomerInformationActivity.class, DashBoardActivity.class, OutstandingDetailsActivity.class);
        List<String> open = new ArrayList<>();
        for (Class<? extends Activity> screen : screens) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            // Captured straight after setup, this is the loader the screen opened for its first
            // request.
            Dialog loading = latestDialog();
            c.destroy();
            // A loader still showing after destroy is recorded by screen name.
            if (loading.isShowing()) open.add(screen.getSimpleName());
        }
        release.countDown();
        // After release, every held call finishes and the main looper runs their callbacks.
        settle();
        assertEquals(Collections.emptyList(), open);
        // There must be exactly one cancelled request per screen, and no abandoned answer may show
        // a toast.
        assertEquals(screens.size(), cancelled.get());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
