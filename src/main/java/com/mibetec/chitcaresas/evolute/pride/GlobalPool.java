/*
 * Sets up process-wide state at startup and owns the single BluetoothComm instance, replacing it
 * on each new connection request.
 */
package com.mibetec.chitcaresas.evolute.pride;

import android.app.Application;
import android.util.DisplayMetrics;

import com.mibetec.chitcaresas.Utilities;
import com.mibetec.chitcaresas.evolute.bluetooth.BluetoothComm;

/**
 * The application object. It records the screen size for the popups and holds the Bluetooth link
 * to the printer.
 */
public class GlobalPool extends Application {

	/**
	 * Only one link is kept; each createConn call swaps in a new one.
	 */
	private BluetoothComm mBTcomm = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// The popups size themselves from these, so they are set before the first screen shows.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Utilities.screenWidth = dm.widthPixels;
		Utilities.screenHeight = dm.heightPixels;
	}

	/**
	 * Opens the link to the device with this MAC address, closing an earlier one first. Blocks
	 * while connecting. Returns true when connected; BluetoothComm.mosOut and misIn then hold the
	 * streams.
	 */
	public boolean createConn(String sMac) {
		if (mBTcomm != null) {
			// Closing the old link first also clears the shared streams before the new connection
			// sets them.
			mBTcomm.closeConn();
		}
		mBTcomm = new BluetoothComm(sMac);
		return mBTcomm.createConn();
	}
}
