/*
 * Two static helpers on a BluetoothDevice: one starts a bond through the public API, the other
 * removes it by reflection. Both return whether the request was accepted and pass any exception up
 * to the caller.
 */
package com.mibetec.chitcaresas.evolute.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Pairs and unpairs a Bluetooth device. The result of the pairing itself arrives later as the
 * BOND_STATE_CHANGED broadcast.
 */
public class BluetoothPair {

	/** Starts pairing with the device; false when it could not be started. */
	public static boolean createBond(BluetoothDevice device) throws Exception {
		return device.createBond();
	}

	/**
	 * Removes the bond with the device. removeBond() is not part of the public SDK, so it is
	 * called by reflection.
	 */
	public static boolean removeBond(BluetoothDevice device) throws Exception {
		Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
		// invoke returns the hidden method's boolean boxed, and the cast unboxes it.
		return (Boolean) removeBondMethod.invoke(device);
	}
}
