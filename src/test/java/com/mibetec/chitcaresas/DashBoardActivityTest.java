/*
 * Drives the director dashboard against the seeded server. Each tile click must open a popup
 * dialog whose chart carries the expected labels and values. A rejected company code must leave
 * the screen with no figures to chart. The popup helper is shared by every tile check, so each
 * call replaces the dialog that later assertions and the final cancel tap act on. Month labels are
 * built from today, so the collection and turnover checks hold on any day the test runs.
 */
package com.mibetec.chitcaresas;

import android.app.Dialog;

import com.github.mikephil.charting.charts.Chart;
import com.mibetec.chitcaresas.director.DashBoardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DashBoardActivityTest extends DirectorTestBase {

    /**
     * Clicks a tile and returns the chart inside the dialog it opened. The dialog height must be
     * 90% of the recorded screen width, truncated by the int cast: a width of 1080 gives 972.
     */
    private Chart<?> popup(DashBoardActivity screen, int tile, int chart) {
        screen.findViewById(tile).performClick();
        Dialog d = latestDialog();
        assertTrue(d.isShowing());
        assertTrue(Utilities.screenWidth > 0);
        assertEquals((int) (Utilities.screenWidth * 0.90), d.getWindow().getAttributes().height);
        return d.findViewById(chart);
    }

    /**
     * Plain float total. Callers compare it with a 0.5 tolerance because summing floats can drift.
     */
    private static float sum(List<Float> v) {
        float s = 0;
        for (float x : v) s += x;
        return s;
    }

    @Test
    public void eachTileShowsItsChartFromTheDashboardFigures() {
        DashBoardActivity screen = open(DashBoardActivity.class);
        Dialog loading = latestDialog();
        // The loading dialog is captured before waiting, because each popup later replaces what
        // latestDialog returns.
        waitFor(() -> !loading.isShowing());
        assertEquals("Demo Chits Pvt Ltd", text(screen, R.id.comapny_Name_text));

        Chart<?> running = popup(screen, R.id.running_members, R.id.runningchart);
        assertEquals(Arrays.asList("NPS", "PS"), running.getData().getXVals());
        assertEquals(floats(6, 9), values(running, 0));

        Chart<?> outstanding = popup(screen, R.id.outstanding, R.id.outstanding_chart);
        assertEquals(Arrays.asList("NPS<=3", "PS<=3", "SF", "PS>3", "NPS>3"), outstanding.getData().getXVals());
        assertEquals(floats(18700, 65400, 40500, 32500, 27500), values(outstanding, 0));

        Chart<?> bid = popup(screen, R.id.bid_payables, R.id.bid_chart);
        assertEquals(Arrays.asList("0-30", "30-60", "60-90", ">90"), bid.getData().getXVals());
        assertEquals(floats(182000, 40000, 130000, 25000), values(bid, 0));

        List<String> months = new ArrayList<>();
        // Six labels, oldest first: i runs from 5 down to 0, so the last label is the current
        // month. The English locale keeps month names independent of the machine.
        for (int i = 5; i >= 0; i--) months.add(YearMonth.now().minusMonths(i).format(DateTimeFormatter.ofPattern("MMM yy", Locale.ENGLISH)));
        Chart<?> collections = popup(screen, R.id.collection_details, R.id.collection_chart);
        assertEquals(months, collections.getData().getXVals());
        // every seed receipt lies in the last six months: cash 258450, cheque and RTGS 54500
        assertEquals(258450f, sum(values(collections, 0)), 0.5f);
        assertEquals(54500f, sum(values(collections, 1)), 0.5f);

        Chart<?> turnover = popup(screen, R.id.action_turnover, R.id.actionchart);
        assertEquals(months, turnover.getData().getXVals());
        assertEquals(263000f, sum(values(turnover, 0)), 0.5f);

        Chart<?> pnl = popup(screen, R.id.profit_loss, R.id.profitloss_chart);
        assertEquals(floats(1420000, 710000), values(pnl, 0));
        // The second profit-and-loss label is a four-digit year, a dash and a two-digit month.
        assertTrue(pnl.getData().getXVals().get(1).toString().matches("\\d{4}-\\d{2}"));

        // This taps the cancel button of the last popup opened, the profit-and-loss one, and must
        // close it.
        latestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void rejectedCompanyCodeStillClosesTheLoadingDialog() {
        Utilities.savePref(app(), "CompanyCode", "nope");
        DashBoardActivity screen = open(DashBoardActivity.class);
        Dialog loading = latestDialog();
        waitFor(() -> !loading.isShowing());
        // With no figures loaded, the tile shows a toast instead of a popup, so the latest dialog
        // is still the loading one.
        screen.findViewById(R.id.running_members).performClick(); // no figures to chart
        assertEquals("Try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(loading, latestDialog());
    }
}
