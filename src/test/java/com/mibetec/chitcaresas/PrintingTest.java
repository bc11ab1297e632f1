package com.mibetec.chitcaresas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetec.chitcaresas.amigos.AmigosPrintActivity;
import com.mibetec.chitcaresas.amigos.DeviceListActivity;
import com.mibetec.chitcaresas.collection_agent.ReceiptEntryActivity;
import com.mibetec.chitcaresas.evolute.bluetooth.BluetoothComm;
import com.mibetec.chitcaresas.evolute.pride.AdvancedActPrint;
import com.mibetec.chitcaresas.evolute.pride.BTDiscovery;
import com.mibetec.chitcaresas.models.PrintList;
import com.mibetec.chitcaresas.receiptprint.EPSONPrintActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.PipedInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-22: a receipt printed on the Amigos, Pride and EPSON printers, read from the socket. */
public class PrintingTest extends ScreenTestBase {
    private static final String MAC = "00:11:22:33:44:55";
    private static final String HEAD = "CHIT CARE";                      // 9 characters
    private static final String AMOUNT = "Rcpt 12 Amt 500";              // 15
    private static final String MEMBER = "Subscriber: Ravi Kumar Naidu"; // 28
    private static final String CENTRED = "       " + HEAD;  // (24 - 9) / 2 spaces before

    @Test
    public void amigosPrintsPaddedLinesAndControlBytesThenReturnsToReceiptEntry() throws Exception {
        printer(true);
        AmigosPrintActivity screen = screen(AmigosPrintActivity.class);
        screen.findViewById(R.id.btbannerlay).performClick();
        pickPairedDevice(screen);
        waitFor(() -> "DeviceConnected".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.mPrint).performClick();
        assertEquals(pad(CENTRED, 23) + "\n" + pad(AMOUNT, 24) + "\n" + pad(MEMBER, 48) + "\n"
                + "\u001d\u0068\u00a2\u001d\u0077\u0002", written());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("print Sucessfully", shadowOf(done).getMessage().toString());
        screen.findViewById(R.id.dis).performClick();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ReceiptEntryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        screen.stopRunning();
    }

    @Test
    public void prideDiscoversPairsConnectsAndPrintsThroughPrinterGen() throws Exception {
        BluetoothDevice printer = printer(false);
        shadowOf(printer).setCreatedBond(true); // the device accepts the bond the app asks for
        AdvancedActPrint screen = screen(AdvancedActPrint.class);
        discover(screen, printer);
        String info = ((TextView) screen.findViewById(R.id.actMain_tv_device_info)).getText().toString();
        assertTrue(info, info.contains("PRINTER") && info.contains(MAC) && info.contains("-52")
                && info.contains("Not paired"));

        // Robolectric's SystemClock.sleep only moves its clock on, so PairTask's 15 s wait for the
        // bond broadcast would be over at once. Holding the clock's lock parks the task in its first
        // sleep (after createBond) while the broadcast is delivered.
        synchronized (ShadowPausedSystemClock.class) {
            screen.findViewById(R.id.actMain_btn_pair).performClick();
            waitFor(PrintingTest::pairTaskWaits);
            screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> "Device paired.".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(socket()).getInputStreamFeeder().write("PRDE1234\n".getBytes());
        screen.findViewById(R.id.actMain_btn_conn).performClick();
        waitFor(() -> "Print Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("SN?\n" + pad(CENTRED, 24) + pad(AMOUNT, 24) + pad(MEMBER, 48), written());
    }

    @Test
    public void entriesWithoutTextAreSkippedAndTheRestPrinted() throws Exception {
        BluetoothDevice printer = printer(true);
        AmigosPrintActivity amigos = screen(AmigosPrintActivity.class, null, AMOUNT, null, MEMBER);
        amigos.findViewById(R.id.btbannerlay).performClick();
        pickPairedDevice(amigos);
        waitFor(() -> "DeviceConnected".equals(ShadowToast.getTextOfLatestToast()));
        amigos.findViewById(R.id.mPrint).performClick();
        amigos.stopRunning();
        assertEquals(pad(AMOUNT, 24) + "\n" + pad(MEMBER, 48) + "\n"
                + "\u001d\u0068\u00a2\u001d\u0077\u0002", written());

        shadowOf(socket()).getInputStreamFeeder().write("PRDE1234\n".getBytes());
        AdvancedActPrint pride = screen(AdvancedActPrint.class, null, AMOUNT, null, MEMBER);
        discover(pride, printer);
        pride.findViewById(R.id.actMain_btn_conn).performClick();
        waitFor(() -> "Print Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("SN?\n" + pad(AMOUNT, 24) + pad(MEMBER, 48), written());
    }

    @Test
    public void epsonConnectsToAPairedPrinterAndPrintsEveryLine() throws Exception {
        printer(true);
        EPSONPrintActivity screen = screen(EPSONPrintActivity.class);
        screen.findViewById(R.id.epson_connect).performClick();
        pickPairedDevice(screen);
        waitFor(() -> "Device Connected".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.epson_print).performClick();
        assertEquals("Print Success", ShadowToast.getTextOfLatestToast());
        assertEquals("\u001b@" + HEAD + "\n" + AMOUNT + "\n" + MEMBER + "\n"
                + "\u001bd\u0004\u001dV\u0001", written());
    }

    @Test
    public void withoutAConnectedPrinterNothingIsPrinted() throws Exception {
        BluetoothDevice printer = printer(true);
        socket().close(); // a paired printer that can't be reached (Robolectric's connect fails on a closed socket)

        AmigosPrintActivity amigos = screen(AmigosPrintActivity.class);
        amigos.findViewById(R.id.mPrint).performClick();
        assertEquals("Please Connect Device", ShadowToast.getTextOfLatestToast());
        amigos.findViewById(R.id.btbannerlay).performClick();
        pickPairedDevice(amigos);
        Dialog connecting = ShadowDialog.getLatestDialog();
        waitFor(() -> !connecting.isShowing());
        amigos.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ReceiptEntryActivity.class.getName(),
                shadowOf(amigos).getNextStartedActivity().getComponent().getClassName());

        EPSONPrintActivity epson = screen(EPSONPrintActivity.class);
        epson.findViewById(R.id.epson_print).performClick();
        assertEquals("Please Connect Device", ShadowToast.getTextOfLatestToast());

        AdvancedActPrint pride = screen(AdvancedActPrint.class);
        discover(pride, printer);
        pride.findViewById(R.id.actMain_btn_conn).performClick();
        waitFor(() -> "Could not connect to the printer.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", written());
    }

    /** The printer as Robolectric's adapter knows it; paired: Bluetooth on, printer bonded and listed. */
    private static BluetoothDevice printer(boolean paired) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice(MAC);
        shadowOf(printer).setName("PRINTER");
        if (paired) {
            shadowOf(adapter).setEnabled(true);
            shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
            shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        }
        return printer;
    }

    /** The print screen as ReceiptEntryActivity opens it, with three receipt lines. */
    private static <T extends Activity> T screen(Class<T> type) {
        return screen(type, HEAD, AMOUNT, MEMBER);
    }

    private static <T extends Activity> T screen(Class<T> type, String... lines) {
        ArrayList<PrintList> model = new ArrayList<PrintList>();
        for (String text : lines) {
            PrintList line = new PrintList();
            line.setPrintMobile(text);
            model.add(line);
        }
        Intent intent = new Intent(app(), type).putExtra("Model", model);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the DeviceListActivity the screen started, picks the paired printer, hands the result back. */
    private static void pickPairedDevice(Activity screen) {
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), request.getComponent().getClassName());
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request).setup().get();
        shadowOf((ListView) list.findViewById(R.id.paired_devices)).performItemClick(0);
        shadowOf(screen).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Scan, BTDiscovery finds the printer, the user picks it and its details go back to the screen. */
    private static void discover(AdvancedActPrint screen, BluetoothDevice printer) {
        screen.findViewById(R.id.btnScanbt).performClick();
        ShadowActivity.IntentForResult[] scan = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (scan[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(BTDiscovery.class.getName(), scan[0].intent.getComponent().getClassName());
        BTDiscovery discovery = Robolectric.buildActivity(BTDiscovery.class, scan[0].intent).setup().get();
        discovery.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -52));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) discovery.findViewById(R.id.btDiscovery_lv_devices)).performItemClick(0);
        shadowOf(screen).receiveResult(scan[0].intent, shadowOf(discovery).getResultCode(),
                shadowOf(discovery).getResultIntent());
    }

    /** PairTask's thread is held at the clock's lock, in the wait for the bond. */
    private static boolean pairTaskWaits() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            if (thread.getKey().getState() == Thread.State.BLOCKED && stack.length > 0
                    && stack[0].getClassName().equals(ShadowPausedSystemClock.class.getName())
                    && Arrays.toString(stack).contains("AdvancedActPrint$PairTask.doInBackground")) {
                return true;
            }
        }
        return false;
    }

    /** Robolectric keeps one socket for every device. */
    private static BluetoothSocket socket() throws IOException {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(BluetoothComm.UUID_SPP);
    }

    /** What the printer has received so far. */
    private static String written() throws IOException {
        PipedInputStream sink = shadowOf(socket()).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        int read = bytes.length == 0 ? 0 : sink.read(bytes);
        return new String(bytes, 0, read, StandardCharsets.ISO_8859_1);
    }

    private static String pad(String text, int width) {
        return String.format("%-" + width + "s", text);
    }
}
