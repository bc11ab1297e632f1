/*
 * Wraps one RFCOMM socket to a device given by its MAC address. createConn opens the socket and
 * publishes its streams in static fields, and closeConn closes it and clears them. Callers must
 * connect before reading the streams and must treat null as not connected.
 */
package com.mibetec.chitcaresas.evolute.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The RFCOMM link to one Bluetooth device, over the Serial Port Profile. Once connected, the
 * socket's streams are kept in the static mosOut and misIn, where the printer code reads them.
 */
public class BluetoothComm {

	/** The well-known Serial Port Profile UUID. */
	public static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * These are static, so they belong to whichever instance connected last, and closeConn on any
	 * instance clears them for every reader.
	 */
	public static OutputStream mosOut = null;
	public static InputStream misIn = null;

	private final String msMAC;
	private BluetoothSocket mbsSocket = null;

	public BluetoothComm(String sMAC) {
		msMAC = sMAC;
	}

	/**
	 * Connects to the device. Blocks until the connection is made or fails, so it must not run on
	 * the UI thread. Returns true when connected.
	 */
	public boolean createConn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A device without Bluetooth has no adapter; this reports failure instead of throwing.
		if (adapter == null) {
			return false;
		}
		try {
			BluetoothDevice device = adapter.getRemoteDevice(msMAC);
			// A running discovery slows down or disturbs the connection.
			adapter.cancelDiscovery();
			mbsSocket = device.createRfcommSocketToServiceRecord(UUID_SPP);
			mbsSocket.connect();
			mosOut = mbsSocket.getOutputStream();
			misIn = mbsSocket.getInputStream();
			return true;
		} catch (IOException e) {
			Log.d("BluetoothComm", "Connection to " + msMAC + " failed", e);
			// A failure at any point after the socket is made closes it and clears the streams, so
			// no half-open link is left behind.
			closeConn();
			return false;
		}
	}

	/** Closes the socket and clears the shared streams. */
	public void closeConn() {
		// Cleared before the socket closes, so readers see null rather than the streams of a
		// closing socket.
		mosOut = null;
		misIn = null;
		if (mbsSocket != null) {
			try {
				mbsSocket.close();
			} catch (IOException e) {
				Log.d("BluetoothComm", "Close failed", e);
			}
			mbsSocket = null;
		}
	}
}
