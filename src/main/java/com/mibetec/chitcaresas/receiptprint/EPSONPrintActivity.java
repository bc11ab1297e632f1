/*
 * Drives a two-step print flow from a screen with Connect and Print buttons. Connect may first ask
 * for Bluetooth to be turned on, then opens DeviceListActivity. Its result starts a worker thread
 * running run(), which opens an RFCOMM socket and reports back through mHandler on the UI thread,
 * where mConnected is set. Print is refused until mConnected is true; it then builds the whole job
 * in memory and writes it once to the socket's output stream. The socket field is shared by the
 * worker and the UI thread, and it is closed on reconnect and in onDestroy.
 */
package com.mibetec.chitcaresas.receiptprint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.amigos.DeviceListActivity;
import com.mibetec.chitcaresas.evolute.bluetooth.BluetoothComm;
import com.mibetec.chitcaresas.models.PrintList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Prints the PrintList lines of the "Model" extra on an EPSON Bluetooth receipt printer: Connect
 * picks a paired printer (DeviceListActivity) and connects over RFCOMM on a separate thread
 * through run(); Print sends the lines as ESC/POS text.
 */
public class EPSONPrintActivity extends AppCompatActivity implements Runnable {
    /**
     * Request codes that tell apart the results of the two started activities in onActivityResult.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * The handler treats any message other than MSG_CONNECTED as a failure.
     */
    private static final int MSG_CONNECTED = 1;
    private static final int MSG_CONNECT_FAILED = 0;
    protected static final String TAG = "EPSONPrintActivity";
    // ESC @ (initialise), ESC d 4 (feed four lines), GS V 1 (partial cut).
    private static final byte[] ESC_INIT = {0x1B, 0x40};
    private static final byte[] ESC_FEED = {0x1B, 0x64, 0x04};
    private static final byte[] GS_CUT = {0x1D, 0x56, 0x01};

    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    private BluetoothSocket mBluetoothSocket;
    /**
     * Set to true only by the handler on a successful connect; cleared whenever a new connection
     * attempt starts.
     */
    private boolean mConnected = false;
    private ProgressDialog mBluetoothConnectProgressDialog;
    private TextView mStatus;
    Button mConnect, mPrint;

    /**
     * Runs on the UI thread; run() sends MSG_CONNECTED or MSG_CONNECT_FAILED from the connect
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for both outcomes, so the dialog never outlives the attempt.
            mBluetoothConnectProgressDialog.dismiss();
            if (msg.what == MSG_CONNECTED) {
                mConnected = true;
                mStatus.setText("Connected: " + mBluetoothDevice.getName() + " : "
                        + mBluetoothDevice.getAddress());
                Toast.makeText(EPSONPrintActivity.this, "Device Connected", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EPSONPrintActivity.this, "Unable to connect the printer", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epson_print);
        mStatus = (TextView) findViewById(R.id.epson_status);

        mConnect = (Button) findViewById(R.id.epson_connect);
        mConnect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Fetched on each click and kept in the field, because onActivityResult and run()
                // use it after the chosen device comes back.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(EPSONPrintActivity.this, "Bluetooth not supported", Toast.LENGTH_SHORT).show();
                } else if (!mBluetoothAdapter.isEnabled()) {
                    // The result in onActivityResult continues to the device list.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    // When Bluetooth is already on, this goes straight to the paired-device list.
                    startActivityForResult(new Intent(EPSONPrintActivity.this, DeviceListActivity.class),
                            REQUEST_CONNECT_DEVICE);
                }
            }
        });

        mPrint = (Button) findViewById(R.id.epson_print);
        mPrint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mConnected) {
                    printLines();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect Device", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends ESC @, each line followed by "\n", then the feed and the cut, in one write.
     */
    private void printLines() {
        try {
            // The extra is a serialized list; when it is missing, the job holds only the init,
            // feed and cut bytes.
            ArrayList<PrintList> details = (ArrayList<PrintList>) getIntent().getSerializableExtra("Model");
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(ESC_INIT);
            if (details != null) {
                for (PrintList line : details) {
                    // Lines whose text is null are skipped rather than printed as "null".
                    if (line.getPrintMobile() != null) {
                        // Encoded with the platform default charset. For the lines "A" and "BC",
                        // the job is 2 + 2 + 3 + 3 + 3 = 13 bytes.
                        data.write((line.getPrintMobile() + "\n").getBytes());
                    }
                }
            }
            data.write(ESC_FEED);
            data.write(GS_CUT);
            OutputStream os = mBluetoothSocket.getOutputStream();
            // One write of the full buffer; any IOException from it lands in the catch below, and
            // mConnected keeps its value.
            os.write(data.toByteArray());
            os.flush();
            Toast.makeText(EPSONPrintActivity.this, "Print Success", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e(TAG, "Print failed", e);
            Toast.makeText(EPSONPrintActivity.this, "Print Failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBluetoothSocket != null) {
            closeSocket(mBluetoothSocket);
        }
    }

    @Override
    public void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);
        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    // Set by DeviceListActivity from the row that was chosen.
                    String mDeviceAddress = mDataIntent.getStringExtra("DeviceAddress");
                    mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
                    // Cleared before the attempt, so Print is refused while the new link is still
                    // connecting.
                    mConnected = false;
                    // Created before the thread starts, so the handler always has one to dismiss.
                    mBluetoothConnectProgressDialog = ProgressDialog.show(this,
                            "Connecting...", mBluetoothDevice.getName() + " : "
                                    + mBluetoothDevice.getAddress(), true, true);
                    // The dialog is cancelable, but cancelling it does not stop this thread; the
                    // handler still dismisses it when run() reports.
                    new Thread(this).start();
                }
                break;
            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK) {
                    startActivityForResult(new Intent(EPSONPrintActivity.this, DeviceListActivity.class),
                            REQUEST_CONNECT_DEVICE);
                } else {
                    // The request to turn Bluetooth on was refused, so the device list is not
                    // opened.
                    Toast.makeText(EPSONPrintActivity.this, "Bluetooth is off", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Runs on the connect thread. Discovery is cancelled before connect because an active scan
     * slows down or disturbs RFCOMM connections.
     */
    public void run() {
        // A socket from an earlier connection is closed before a new one replaces it.
        if (mBluetoothSocket != null) {
            closeSocket(mBluetoothSocket);
        }
        try {
            // Uses the Serial Port Profile UUID shared with BluetoothComm.
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(BluetoothComm.UUID_SPP);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            // connect() blocks until the link is made or fails, so the UI only learns of success
            // after it returns.
            mHandler.sendEmptyMessage(MSG_CONNECTED);
        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            // Closes the socket that failed to connect before reporting the failure.
            if (mBluetoothSocket != null) {
                closeSocket(mBluetoothSocket);
            }
            mHandler.sendEmptyMessage(MSG_CONNECT_FAILED);
        }
    }

    /**
     * Close errors are logged and then dropped, since nothing more can be done with the socket.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
        } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }
}
