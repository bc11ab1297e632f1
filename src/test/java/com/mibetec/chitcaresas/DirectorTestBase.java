/*
 * Shared base for the director screen tests. It logs in as a director before each test and
 * provides helpers that act like a user on dialogs, suggestion boxes and lists. Other helpers read
 * text and chart values and restart the StubServer on edited seed data. settle is the
 * synchronisation point the rest rely on: choose and pick call it after their taps, so the
 * requests those taps start are answered before assertions run. It builds on ScreenTestBase's
 * open, waitFor, app and server members.
 */
package com.mibetec.chitcaresas;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mibetec.chitcaresas.networkcall.ApiClient;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Director login state plus the moves the director screens need: date-type dialogs, suggestions, charts. */
public abstract class DirectorTestBase extends ScreenTestBase {

    @Before
    public void director() {
        loggedInAs("Director", "1");
        Utilities.Selected_Module = "Director"; // MainActivity sets it before any of these screens opens
    }

    /** Waits until every HTTP call (and the calls its answer starts) has been answered on the main looper. */
    protected static void settle() {
        // This is the dispatcher of the app's shared OkHttp client, so its counts cover every call
        // the screens make through ApiClient.
        Dispatcher d = ((OkHttpClient) ApiClient.getClient(app()).callFactory()).dispatcher();
        // Loops because idling the main looper runs response callbacks that may start new calls.
        // It ends only when a pass leaves nothing running or queued.
        do {
            waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (d.runningCallsCount() + d.queuedCallsCount() != 0);
    }

    /** Taps the row at that position of the list dialog that a click on the view opens. */
    protected static void choose(View opener, int position) {
        opener.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view comes from the adapter, and its position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Types a prefix into the box, waits for the suggestions to be filtered and taps the row showing that text, as a user does. */
    protected static void pick(AutoCompleteTextView box, String prefix, String row) {
        box.setText(prefix);
        ListAdapter adapter = box.getAdapter();
        AtomicBoolean filtered = new AtomicBoolean();
        ((Filterable) adapter).getFilter().filter(prefix, count -> filtered.set(true)); // queued after the box's own filtering
        waitFor(filtered::get);
        TextView found = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView t = row(adapter, i);
            // Every suggestion shown must contain the prefix, ignoring case, so a list left from
            // an earlier filter fails here. If two rows match exactly, the later one is tapped.
            assertTrue(t.getText().toString().toLowerCase().contains(prefix.toLowerCase()));
            if (t.getText().toString().equals(row)) found = t;
        }
        assertNotNull("no suggestion " + row, found);
        found.performClick();
        settle();
    }

    private static TextView row(ListAdapter adapter, int i) {
        // The row is built with a null parent, and its text is read from trailer_txt.
        return adapter.getView(i, null, null).findViewById(R.id.trailer_txt);
    }

    /** The row a RecyclerView's adapter binds at that position. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        // Builds and binds a fresh holder instead of reading laid-out children, so it works even
        // when the list has not drawn that position.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder h = a.onCreateViewHolder(list, a.getItemViewType(position));
        a.onBindViewHolder(h, position);
        return h.itemView;
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The values of one data set of a chart, in entry order. */
    protected static List<Float> values(Chart<?> chart, int set) {
        ChartData<?> data = chart.getData();
        IDataSet<?> ds = data.getDataSetByIndex(set);
        List<Float> v = new ArrayList<>();
        // getVal reads each entry's value; reading by index keeps entry order.
        for (int i = 0; i < ds.getEntryCount(); i++) v.add(ds.getEntryForIndex(i).getVal());
        return v;
    }

    /**
     * Expected values are converted to floats so that list equality compares Float with Float. A
     * double such as 0.46 matches only if the chart stored the same float.
     */
    protected static List<Float> floats(double... v) {
        List<Float> l = new ArrayList<>();
        for (double x : v) l.add((float) x);
        return l;
    }

    /** Restarts the stand-in on a copy of its seed data changed by edit. */
    protected void restartServerWith(Consumer<JsonObject> edit) throws Exception {
        // The seed path is relative to the working directory of the test run.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        // The edited copy goes to a temp file, leaving the seed file unchanged.
        Path copy = Files.createTempFile("data", ".json");
        Files.write(copy, data.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped before a new one takes port 8089 and replaces the server
        // field.
        server.stop();
        server = new StubServer(copy);
        server.start(8089);
    }
}
