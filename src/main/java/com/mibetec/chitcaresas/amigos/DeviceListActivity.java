/*
 * Fills a list with the name and address of each already-paired device, without scanning, and
 * returns the chosen address to the caller in the result intent. The only state is the address
 * list that runs parallel to the visible rows.
 */
package com.mibetec.chitcaresas.amigos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetec.chitcaresas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices. Picking one returns RESULT_OK with its address in the
 * "DeviceAddress" extra; Back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends AppCompatActivity {
    /**
     * Holds the addresses in the same order as the adapter rows, so a row position indexes
     * straight into it.
     */
    private final List<String> mAddresses = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        // Set first, so every way of leaving other than picking a row reports a cancel.
        setResult(Activity.RESULT_CANCELED);

        ArrayAdapter<String> mPairedDevicesAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1);
        ListView mPairedListView = (ListView) findViewById(R.id.paired_devices);
        mPairedListView.setAdapter(mPairedDevicesAdapter);
        mPairedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mBackIntent = new Intent();
                // The position works as an index here because both lists were filled in the same
                // loop.
                mBackIntent.putExtra("DeviceAddress", mAddresses.get(position));
                setResult(Activity.RESULT_OK, mBackIntent);
                finish();
            }
        });

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice mDevice : mBluetoothAdapter.getBondedDevices()) {
            mAddresses.add(mDevice.getAddress());
            mPairedDevicesAdapter.add(mDevice.getName() + "\n" + mDevice.getAddress());
        }
        // With no paired devices the list stays empty and the no-devices label is shown instead.
        if (mAddresses.isEmpty()) {
            TextView mNoDevices = (TextView) findViewById(R.id.no_devices);
            mNoDevices.setVisibility(View.VISIBLE);
        }
    }
}
