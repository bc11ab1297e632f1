/*
 * Connects to a Bluetooth printer over RFCOMM and prints the text lines passed in the "Model"
 * extra. Tapping the banner enables Bluetooth if needed, then opens DeviceListActivity; its result
 * gives a device address. That address is connected on a worker thread running run(), which
 * reports success through mHandler. The print button needs a connected socket: it writes padded
 * lines, then six control bytes, and a second later shows a dialog leading back to
 * ReceiptEntryActivity. The socket is written by the worker thread and read on the UI thread, and
 * flag keeps that thread alive until onDestroy.
 */
package com.mibetec.chitcaresas.amigos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.collection_agent.ReceiptEntryActivity;
import com.mibetec.chitcaresas.evolute.bluetooth.BluetoothComm;
import com.mibetec.chitcaresas.evolute.pride.GlobalPool;
import com.mibetec.chitcaresas.models.PrintList;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AmigosPrintActivity extends AppCompatActivity implements Runnable {
    /**
     * Request codes that onActivityResult uses to tell the device-picker result apart from the
     * enable-Bluetooth result.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    protected static final String TAG = "TAG";
    /**
     * The service UUID that run() passes to createRfcommSocketToServiceRecord.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    private ProgressDialog mBluetoothConnectProgressDialog;
    private BluetoothSocket mBluetoothSocket;
    Button btnScanbt, mScan, mPrint, mDisc;
    /**
     * Volatile because stopRunning writes it on the UI thread while the connect thread's loop
     * reads it.
     */
    private volatile boolean flag = true;
    private LinearLayout btbannerlay;
    private GlobalPool mGP;
    private String printText;
    /**
     * Created as a field of the activity, so it is bound to the main thread's looper and can
     * dismiss the progress dialog there after run() connects.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mBluetoothConnectProgressDialog.dismiss();
            Toast.makeText(AmigosPrintActivity.this, "DeviceConnected", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amigos_print_main);
        btbannerlay = (LinearLayout) findViewById(R.id.btbannerlay);
        btnScanbt = (Button) findViewById(R.id.btnScanbt);
        Animation an = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
        btbannerlay.startAnimation(an);
        // Requires the app's Application class to be a GlobalPool; otherwise this cast throws
        // ClassCastException.
        mGP = (GlobalPool) getApplicationContext();
        btbannerlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The adapter is fetched here, so the disconnect button sees null until this
                // banner has been tapped at least once.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // A null default adapter means the device has no Bluetooth support.
                if (mBluetoothAdapter == null) {
                    Toast.makeText(AmigosPrintActivity.this, "Message1", Toast.LENGTH_SHORT).show();
                } else {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        ListPairedDevices();
                        Intent connectIntent = new Intent(AmigosPrintActivity.this,
                                DeviceListActivity.class);
                        startActivityForResult(connectIntent,
                                REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        });
        // Print
        mPrint = (Button) findViewById(R.id.mPrint);
        mPrint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Print code
                if (mBluetoothSocket != null && mBluetoothSocket.isConnected()) {
                    try {
                        OutputStream os = mBluetoothSocket
                                .getOutputStream();
                        // Any failure while reading or writing, including a missing extra, lands
                        // in the catch block below; then no success dialog is shown.
                        ArrayList<PrintList> details = (ArrayList<PrintList>)getIntent().getSerializableExtra("Model");
                        List<PrintList> arrlist = new ArrayList<PrintList>();
                        // The first entry is a header centred in 24 columns. Later entries are
                        // padded to the next multiple of 24 by fixedStr. Entries without text are
                        // skipped.
                        for(int i=0;i<details.size();i++){
                            if(i==0){
                                PrintList printList2 = new PrintList();
                                // The header line is skipped when it is null or the literal text
                                // "null".
                                if(details.get(i).getPrintMobile()!=null&&!details.get(i).getPrintMobile().equalsIgnoreCase("null")) {
                                    printList2.setPrintMobile(details.get(i).getPrintMobile());
                                    arrlist.add(printList2);
                                    // Because arrlist was empty, index 0 here is the header just
                                    // added. A header of 24 characters or more takes the first
                                    // branch; for 30 characters, fixedStr gives 48 and the second
                                    // fixedStr pads that to 72.
                                    printText = fixedStr(arrlist.get(i).getPrintMobile());
                                    String line;
                                    if(printText.length()>24){
                                        line = fixedStr(printText);
                                        os.write((line + "\n").getBytes());
                                    }else {
                                        line = fixedCenterStr(printList2.getPrintMobile(), 24);
                                        os.write((line + "\n").getBytes());
                                    }
                                }
                            }else if (details.get(i).getPrintMobile() != null) {
                                PrintList printList2 = new PrintList();
                                printList2.setPrintMobile(details.get(i).getPrintMobile());
                                arrlist.add(printList2);
                                printText = fixedStr(printList2.getPrintMobile());
                                os.write((printText + "\n").getBytes());
                            }
                        }
                        // Six single bytes are sent after the text; each call yields the low byte
                        // of its int argument.
                        os.write(intToByteArray(0x1d));
                        os.write(intToByteArray(0x68));
                        os.write(intToByteArray(0xa2));
                        os.write(intToByteArray(0x1d));
                        os.write(intToByteArray(0x77));
                        os.write(intToByteArray(0x2));
                        // Shows the success dialog after a one-second delay on the UI thread.
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBluetoothConnectProgressDialog("print Sucessfully");
                            }
                        },1000);
                    } catch (Exception e) {
                        Log.e("Amigos Activity", "Exe ", e);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect Device",Toast.LENGTH_SHORT ).show();
                }
            }
        });
        // Disc
        mDisc = (Button) findViewById(R.id.dis);
        mDisc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // disable() turns off the phone's Bluetooth adapter as a whole, not just this
                // printer link.
                if (mBluetoothAdapter != null) // Bluetooth OFF
                    mBluetoothAdapter.disable();
            }
        });
    }

    /**
     * Lets the busy loop at the end of run() exit, so the connect thread finishes.
     */
    public void stopRunning()
    {
        flag = false;
    }

    /**
     * Stops the connect thread's loop before closing the socket it opened.
     */
    protected void onDestroy() {
        super.onDestroy();
        stopRunning();
        try {
            if (mBluetoothSocket!= null)
                mBluetoothSocket.close();
            dlgExit();
        } catch (Exception e) { Log.e("Tag", "Exe ", e); }
    }

    /**
     * super is not called, so Back does not finish the activity itself. The exit dialog decides
     * where to go; Yes closes the socket.
     */
    public void onBackPressed()
    {
        try {
            dlgExit();
        } catch (Exception e) { Log.e("Tag", "Exe ", e); }
        // Sets the cancelled result while the exit dialog is still showing; the activity finishes
        // only if Yes is chosen.
        this.setResult(Activity.RESULT_CANCELED);
    }

    public void onActivityResult(int mRequestCode, int mResultCode,Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);
        switch (mRequestCode) {
            // Expects the picker to return the address under "DeviceAddress". mBluetoothAdapter is
            // already set, because the picker is launched only after the banner tap fetched it.
            case REQUEST_CONNECT_DEVICE: if (mResultCode == Activity.RESULT_OK) {
                Bundle mExtra = mDataIntent.getExtras();
                String mDeviceAddress = mExtra.getString("DeviceAddress");
                Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                mBluetoothDevice = mBluetoothAdapter
                        .getRemoteDevice(mDeviceAddress);
                mBluetoothConnectProgressDialog = ProgressDialog.show(this,
                        "Connecting...", mBluetoothDevice.getName() + " : "
                                + mBluetoothDevice.getAddress(), true, true);
                // connect() blocks, so it runs on a new thread whose body is run().
                Thread mBlutoothConnectThread = new Thread(this);
                mBlutoothConnectThread.start();      }
                break;
            case REQUEST_ENABLE_BT:
                // A successful enable continues exactly like the already-enabled path in the
                // banner click.
                if (mResultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(AmigosPrintActivity.this,
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                } else {
                    Toast.makeText(AmigosPrintActivity.this, "Message", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only logs the name and address of each paired device; nothing is stored or selected.
     */
    private void ListPairedDevices() {
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  "+ mDevice.getAddress()); }  }
    }

    /**
     * Cancels discovery before connect(), because an active discovery slows down connecting. On
     * success the thread posts to mHandler and then loops until flag is cleared.
     */
    public void run() {
        try {
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            // After a failed connect the socket, if one was created, is closed, the progress dialog
            // is dismissed and the thread ends.
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothConnectProgressDialog.dismiss();
            return; }

        // Spins without sleeping, keeping this thread alive until stopRunning clears flag.
        while (flag) {
        }
        System.out.println("Stopped Running....");
    }

    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed"); } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");    }
    }

    /**
     * ByteBuffer writes the int big-endian, so index 3 holds the low byte. For 0xa2 the array is
     * 00 00 00 a2, and the return value is (byte)0xa2, which is -94; OutputStream.write keeps its
     * low eight bits and sends 0xa2. Each byte is also printed to standard output.
     */
    public static byte intToByteArray(int value)
    {

        byte[] array = ByteBuffer.allocate(4).putInt(value).array();
        for (int k = 0; k < array.length; ++k)
        {
            System.out.println("Alex  [" + k + "] = " + "0x"+ UnicodeFormatter.byteToHex(array[k]));
        }

        return array[3];
    }
    /**
     * array() returns the whole backing array, so flip has no effect on the result; 1 gives 00 00
     * 00 01.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }
    /**
     * Pads to the next multiple of 24 up to 96: 10 characters become 24, exactly 24 become 48, and
     * 30 become 48. Strings of 96 characters or more come back unchanged.
     */
    public String fixedStr(String str) {
        String resultStr = str;
        if (str.length() < 24) {
            resultStr = fixedStr(str,24);
        } else if (str.length() < 48) {
            resultStr = fixedStr(str,48);
        } else if (str.length() < 72) {
            resultStr = fixedStr(str,72);
        } else if (str.length() < 96) {
            resultStr = fixedStr(str,96);
        }
        return resultStr;
    }

    /**
     * Appends spaces up to the given width; a string already at least that long makes fillBlank
     * zero or negative, so the loop does not run.
     */
    public String fixedStr(String str, int fixedStr) {
        String resultStr = str;
        int fillBlank = fixedStr - str.length();
        for (int i = 0; i < fillBlank; i++) {
            resultStr = resultStr + " ";
        }
        return resultStr;
    }

    /**
     * Adds one space on each side per loop, half the shortfall times. For "ABC" at width 24,
     * fillBlank is 21, the loop runs 10 times, and the result is 23 characters, because the odd
     * space is dropped.
     */
    public String fixedCenterStr(String str, int fixedStr) {
        String resultStr = str;
        int fillBlank = fixedStr - str.length();
        for (int i = 0; i < (fillBlank / 2); i++) {
            resultStr = " " + resultStr + " ";
        }
        return resultStr;
    }

    /**
     * Shows the print-success alert; OK opens ReceiptEntryActivity and finishes this activity.
     */
    public void mBluetoothConnectProgressDialog(String title) {
        AlertDialog.Builder alert = new AlertDialog.Builder(AmigosPrintActivity.this);
        alert.setMessage(title)
                .setCancelable(true)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                Intent mainIntent = new Intent(
                                        AmigosPrintActivity.this,
                                        ReceiptEntryActivity.class);
                                startActivity(mainIntent);
                                finish();
                            }
                        });
        alert.create().show();
    }

    /**
     * Builds a dialog that cannot be cancelled. Yes closes the socket, clears the shared
     * BluetoothComm streams and returns to receipt entry; No only dismisses it.
     */
    public void dlgExit() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                AmigosPrintActivity.this);
        alt_bld.setTitle(" Application");
        alt_bld.setMessage("Are you sure you want to exit?");
        alt_bld.setCancelable(false);
        alt_bld.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Closes the printer socket and clears the shared BluetoothComm streams
                            // before going back to receipt entry.
                            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
                            BluetoothComm.mosOut = null;
                            BluetoothComm.misIn = null;
                        } catch (NullPointerException npex) {
                        }
                        // Only asks the runtime for a collection; it does not guarantee one runs.
                        System.gc();
                        Intent i = new Intent(AmigosPrintActivity.this,
                                ReceiptEntryActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
        alt_bld.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alt_bld.create();
        alert.show();
    }
}
