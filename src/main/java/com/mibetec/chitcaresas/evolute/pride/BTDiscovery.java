/*
 * Runs a Bluetooth scan while the screen is open and returns the details of the picked device. A
 * receiver registered in onCreate adds each found device to two parallel lists and to the visible
 * adapter, all in the same order, so in returnDevice a row position indexes both lists. The
 * discovery-finished broadcast only updates the status line. onDestroy stops the scan and
 * unregisters the receiver, so both end whether the screen closes with a pick or a cancel.
 */
package com.mibetec.chitcaresas.evolute.pride;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetec.chitcaresas.R;
import com.prowesspride.api.Setup;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches for Bluetooth devices and lists them. Picking one returns RESULT_OK with its NAME,
 * MAC, COD, RSSI, DEVICE_TYPE and BOND; Cancel or Back returns RESULT_CANCELED.
 */
public class BTDiscovery extends Activity {

	/** The printer SDK's setup, used by AdvancedActPrint to read the device serial number. */
	public static Setup impressSetUp = new Setup();

	private BluetoothAdapter mBT;
	private TextView mtvStatus;
	private ArrayAdapter<String> mAdapter;
	// Found devices and their signal strength, in the order of the list rows.
	private final List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	private final List<String> mRssi = new ArrayList<String>();

	/**
	 * Broadcasts are delivered on the main thread, so the lists and the adapter are only ever
	 * changed there.
	 */
	private final BroadcastReceiver mFoundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// When the RSSI extra is missing it falls back to Short.MIN_VALUE, so the stored
				// text is "-32768".
				String rssi = String.valueOf(intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
				// A device found again only gets its signal strength updated.
				int index = mDevices.indexOf(device);
				// Matching relies on BluetoothDevice equality, which compares addresses, so a
				// repeat broadcast for the same address keeps its single row and row position.
				if (index >= 0) {
					mRssi.set(index, rssi);
				} else {
					mDevices.add(device);
					mRssi.add(rssi);
					// Appended at the same index as in mDevices and mRssi, keeping the three in
					// step. A null name shows as "null".
					mAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Counts distinct devices; for example, three broadcasts for two addresses report
				// 2.
				mtvStatus.setText("Search finished: " + mDevices.size() + " device(s) found");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_discovery);
		// The default result, so Back, or any finish without a pick, reports a cancel.
		setResult(Activity.RESULT_CANCELED);

		mtvStatus = (TextView) findViewById(R.id.btDiscovery_tv_status);
		ListView lvDevices = (ListView) findViewById(R.id.btDiscovery_lv_devices);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		lvDevices.setAdapter(mAdapter);
		lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				returnDevice(position);
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btDiscovery_btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registered before startDiscovery so that no early ACTION_FOUND broadcast is missed.
		registerReceiver(mFoundReceiver, filter);

		mBT = BluetoothAdapter.getDefaultAdapter();
		// With no adapter, or a refused start, the screen stays open showing the error status; the
		// receiver is still registered, and onDestroy still unregisters it.
		if (mBT != null && mBT.startDiscovery()) {
			mtvStatus.setText("Searching for devices...");
		} else {
			mtvStatus.setText("Bluetooth search could not be started");
		}
	}

	@Override
	protected void onDestroy() {
		if (mBT != null) {
			// Scanning runs on the whole adapter and would otherwise carry on after this screen is
			// gone.
			mBT.cancelDiscovery();
		}
		unregisterReceiver(mFoundReceiver);
		super.onDestroy();
	}

	private void returnDevice(int position) {
		BluetoothDevice device = mDevices.get(position);
		Intent result = new Intent();
		result.putExtra("NAME", device.getName());
		result.putExtra("MAC", device.getAddress());
		// String.valueOf turns a null class into "null" instead of failing.
		result.putExtra("COD", String.valueOf(device.getBluetoothClass()));
		result.putExtra("RSSI", mRssi.get(position));
		result.putExtra("DEVICE_TYPE", deviceType(device.getType()));
		if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
			result.putExtra("BOND", getString(R.string.actDiscovery_bond_bonded));
		} else {
			result.putExtra("BOND", getString(R.string.actDiscovery_bond_nothing));
		}
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	/**
	 * Maps the SDK type constant to its label; any other value, such as DEVICE_TYPE_UNKNOWN, gives
	 * "UNKNOWN".
	 */
	private String deviceType(int type) {
		switch (type) {
		case BluetoothDevice.DEVICE_TYPE_CLASSIC:
			return "CLASSIC";
		case BluetoothDevice.DEVICE_TYPE_LE:
			return "LE";
		case BluetoothDevice.DEVICE_TYPE_DUAL:
			return "DUAL";
		default:
			return "UNKNOWN";
		}
	}
}
