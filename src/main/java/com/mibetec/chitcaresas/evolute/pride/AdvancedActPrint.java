/*
 * Turns Bluetooth on, lets the user pick a printer on a discovery screen, pairs with it if needed,
 * connects, and then prints the text entries passed in this activity's "Model" extra. A scan click
 * runs StartBluetoothDeviceTask, which opens BTDiscovery. The chosen device comes back through
 * onActivityResult into the static mhtDeviceInfo table, which decides whether the Pair or Connect
 * button is shown. PairTask or ConnSocketTask follows; a successful connection reads the device
 * type and calls printAction, which runs EnterTextAsyc on the BluetoothComm streams. The device
 * table, mBDevice and prgDialog are static, so a recreated activity restores its buttons from them
 * in onCreate.
 */
package com.mibetec.chitcaresas.evolute.pride;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prowesspride.api.Printer_GEN;
import com.mibetec.chitcaresas.R;
import com.mibetec.chitcaresas.evolute.bluetooth.BluetoothComm;
import com.mibetec.chitcaresas.evolute.bluetooth.BluetoothPair;
import com.mibetec.chitcaresas.models.PrintList;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AdvancedActPrint extends Activity {

	/**
	 * A local status for a missing connection; it differs from every printer code that
	 * EnterTextAsyc.onPostExecute checks, so it gets its own toast.
	 */
	public static final int DEVICE_NOTCONNECTED = -100;
	// RequestCode of startActivityForResult
	public final static int EXIT_ON_RETURN = 21;

	// request code
	public final static byte REQUEST_DISCOVERY = 1;
	public final static byte REQUEST_ABOUT = 5;
	public Dialog dlgRadioBtn, dlgSupport;
	ScaleAnimation scale;

	private ScrollView svScroll;

	/**
	 * Shared by progressDialog and EnterTextAsyc.onPostExecute; each progressDialog call replaces
	 * the reference, so only the latest dialog can be dismissed through it.
	 */
	public static ProgressDialog prgDialog;

	/**
	 * Read once when the class loads; it is null on hardware without Bluetooth, which onCreate
	 * checks.
	 */
	public static BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();
	public static BluetoothDevice mBDevice = null;

	public static final String EXTRA_DEVICE_TYPE = "android.bluetooth.device.extra.DEVICE_TYPE";
	/**
	 * Holds the NAME, MAC, COD, RSSI, DEVICE_TYPE and BOND strings of the chosen device. Because
	 * it is static it outlives this activity, which lets onCreate rebuild the device panel.
	 */
	private static final Hashtable<String, String> mhtDeviceInfo = new Hashtable<String, String>();
	public static boolean blResetBtnEnable = false;

	private GlobalPool mGP = null;
	private TextView mtvDeviceInfo = null;
	private TextView mtvServiceUUID = null;
	private LinearLayout mllDeviceCtrl = null;
	private Button btnPair = null;
	private Button btnComm = null;
	private Button btnScanbt;
	private TextView tvScanbt;
	/**
	 * Written by _mPairingRequest on the main thread and polled by PairTask's background loop;
	 * volatile makes each write visible to that loop.
	 */
	private volatile boolean mblBonded = false;
	private boolean blBleStatusBefore = false;

	final Context context = this;

	private RadioGroup rgProtocol;
	private RadioButton rbtnProtocol;
	private ScrollView svRadio;
	private Printer_GEN Ptr;
	private String sDevicetype;
	private Button btnContinue;
	Dialog helpdialog;
	private String sSubject, sTo, sMessage;
	private EditText edtSubject, edtTo, edtMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);

		svScroll = (ScrollView) findViewById(R.id.scroll);
		svRadio = (ScrollView) findViewById(R.id.redioscroll);

		if (mBT == null) {
			// When Bluetooth feature not supported
			Toast.makeText(this, "Bluetooth module not found", Toast.LENGTH_LONG).show();
			// Finish the application
			finish();
		}

		mtvDeviceInfo = (TextView) findViewById(R.id.actMain_tv_device_info);
		mllDeviceCtrl = (LinearLayout) findViewById(R.id.actMain_ll_device_ctrl);
		btnPair = (Button) findViewById(R.id.actMain_btn_pair);
		btnComm = (Button) findViewById(R.id.actMain_btn_conn);

		btnScanbt = (Button) findViewById(R.id.btnScanbt);
		Animation myAnim = AnimationUtils.loadAnimation(AdvancedActPrint.this, R.anim.anim_scale);
		btnScanbt.startAnimation(myAnim);

		mGP = (GlobalPool) getApplicationContext();

		// The scan button and its label start the same flow; both scroll views stay hidden until
		// onActivityResult shows svScroll again.
		btnScanbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				svScroll.setVisibility(View.GONE);
				svRadio.setVisibility(View.GONE);
				new StartBluetoothDeviceTask().execute("");

			}
		});
		tvScanbt = (TextView) findViewById(R.id.tvScanbt);
		tvScanbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				svScroll.setVisibility(View.GONE);
				svRadio.setVisibility(View.GONE);

				new StartBluetoothDeviceTask().execute("");

			}
		});

		// Restores the device panel from an earlier selection, because the static table and
		// mBDevice keep their values across activity instances.
		if (mhtDeviceInfo.containsKey("BOND")) {
			// Check if Device Started
			if (mBDevice != null) {
				mllDeviceCtrl.setVisibility(View.VISIBLE);
				svScroll.setVisibility(View.VISIBLE);
				dlgShowDeviceInfo();

				// BOND is compared with the "nothing" string resource: an unpaired device gets the
				// Pair button, and any other value gets Connect.
				if (mhtDeviceInfo.get("BOND").equals(getString(R.string.actDiscovery_bond_nothing))) {
					btnPair.setVisibility(View.VISIBLE);
					btnComm.setVisibility(View.GONE);
				} else {
					mBDevice = mBT.getRemoteDevice(mhtDeviceInfo.get("MAC"));
					btnPair.setVisibility(View.GONE);
					btnComm.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@SuppressLint("StringFormatMatches")
	private void dlgShowDeviceInfo() {

		// Hashtable.get returns null for an absent key, and that null is passed to the format
		// unchanged.
		mtvDeviceInfo.setText(String.format(getString(R.string.actMain_device_info), mhtDeviceInfo.get("NAME"),
				mhtDeviceInfo.get("MAC"), mhtDeviceInfo.get("COD"), mhtDeviceInfo.get("RSSI"),
				mhtDeviceInfo.get("DEVICE_TYPE"), mhtDeviceInfo.get("BOND")));
	}

	private void showServiceUUIDs() {
		// Writes only on versions below ICE_CREAM_SANDWICH_MR1; on newer versions the method does
		// nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			// Version less than ICE_CREAM_SANDWICH_MR1
			mtvServiceUUID.setText(getString(R.string.actMain_msg_does_not_support_uuid_service));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shown for every result, including a cancel or an exit code, before the request code is
		// examined.
		svScroll.setVisibility(View.VISIBLE);
		switch (requestCode) {
		case REQUEST_DISCOVERY:
			// BTDiscovery returns the selected device's details
			if (Activity.RESULT_OK == resultCode) {
				mllDeviceCtrl.setVisibility(View.VISIBLE);

				// Each entry replaces the previous device's value. Hashtable rejects null values,
				// so an extra that BTDiscovery leaves out makes put throw a NullPointerException.
				mhtDeviceInfo.put("NAME", data.getStringExtra("NAME"));
				mhtDeviceInfo.put("MAC", data.getStringExtra("MAC"));
				mhtDeviceInfo.put("COD", data.getStringExtra("COD"));
				mhtDeviceInfo.put("RSSI", data.getStringExtra("RSSI"));
				mhtDeviceInfo.put("DEVICE_TYPE", data.getStringExtra("DEVICE_TYPE"));
				mhtDeviceInfo.put("BOND", data.getStringExtra("BOND"));

				dlgShowDeviceInfo();

				if (mhtDeviceInfo.get("BOND").equals(getString(R.string.actDiscovery_bond_nothing))) {
					btnPair.setVisibility(View.VISIBLE);
					btnComm.setVisibility(View.GONE);
				} else {
					mBDevice = mBT.getRemoteDevice(mhtDeviceInfo.get("MAC"));
					btnPair.setVisibility(View.GONE);
					btnComm.setVisibility(View.VISIBLE);
				}
			} else if (Activity.RESULT_CANCELED == resultCode) {
				finish();
			}
			break;
		// Any result for this request code closes the activity, whatever the result code.
		case EXIT_ON_RETURN:
			finish();
			break;
		}
	}

	/**
	 * The button stays disabled while PairTask runs. A failed bond re-enables it, and a successful
	 * bond hides it.
	 */
	public void onClickBtnPair(View v) {
		new PairTask().execute(mhtDeviceInfo.get("MAC"));
		btnPair.setEnabled(false);
	}

	public void onClickBtnConn(View v) {

		// Needs mBDevice, which is set when the chosen device is already bonded or when PairTask
		// starts.
		new ConnSocketTask().execute(mBDevice.getAddress());

	}

	public void dlgExit() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(" Application");

		alertDialogBuilder.setMessage("Do you want to exit application");
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					// Clears the connection's static streams before finishing, so later code sees
					// no open connection.
					BluetoothComm.mosOut = null;
					BluetoothComm.misIn = null;
				} catch (NullPointerException e) {

				}

				System.gc();
				finish();

			}

		});
		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();
	}

	/**
	 * If Printer_GEN construction throws, Ptr keeps its previous value, which is null the first
	 * time. EnterTextAsyc then hits a NullPointerException and reports the device as not
	 * connected.
	 */
	public void printAction() {
		try {
			OutputStream o = BluetoothComm.mosOut;
			InputStream in = BluetoothComm.misIn;
			Ptr = new Printer_GEN(BTDiscovery.impressSetUp, o, in);

		} catch (Exception e) {
			e.printStackTrace();
		}

		new EnterTextAsyc().execute(0);

	}

	/**
	 * The dialog cannot be cancelled by the user, so only the prgDialog.dismiss in
	 * EnterTextAsyc.onPostExecute closes it.
	 */
	public static void progressDialog(Context ctx, String msg) {

		prgDialog = new ProgressDialog(ctx);

		prgDialog.setMessage(msg);
		prgDialog.setIndeterminate(true);
		prgDialog.setCancelable(false);
		prgDialog.show();

	}

	// Pads the text with spaces up to the next multiple of 24 characters (max 96)
	public String fixedStr(String string) {
		String txt = string;
		int nlength = txt.length();
		// Examples: a 10-character text becomes 24 characters, a 30-character text becomes 48, and
		// a text of 96 or more characters comes back unchanged.
		if (nlength < 24) {
			txt = fixedStr(txt, 24);
		} else if (nlength < 48) {
			txt = fixedStr(txt, 48);
		}else if (nlength < 72) {
			txt = fixedStr(txt, 72);
		}else if (nlength < 96) {
			txt = fixedStr(txt, 96);
		}else {
			return txt ;
		}
		return txt;
	}

	public String fixedStr(String string, int length) {

		String txt = string;
		int nlength = txt.length();
		// When the text is already at least length long, nSize is zero or negative, the loop does
		// not run, and the text is returned unchanged.
		int nSize = length - nlength;

		for (int i = 0; i < nSize; i++) {
			txt += " ";
		}
		return txt;
	}

	public String fixedCenterStr(String string, int length) {

		String txt = string;
		int nlength = txt.length();
		int nSize = length - nlength;

		// Adds one space on each side per round, so an odd gap leaves one position short. Example:
		// "ABCDE" with length 24 gives nSize 19 and 9 rounds, so the result is 23 characters long.
		for (int i = 0; i < nSize / 2; i++) {
			txt = " " + txt + " ";
		}
		return txt;
	}

	public String fixedStrRightAligned(String string, int length, int spaceLength) {

		String txt = string;
		int nlength = txt.length();
		// Prepends spaces until the text plus spaceLength fills length. Example: "12" with length
		// 10 and spaceLength 3 gives 5 spaces, so the result is 7 characters long.
		int nSize = length - nlength - spaceLength;

		for (int i = 0; i < nSize; i++) {
			txt = " " + txt;
		}
		return txt;
	}

	public void addListenerOnButton() {

		try {

			rgProtocol = (RadioGroup) findViewById(R.id.radiogrp);
			btnContinue = (Button) findViewById(R.id.btnDisplay);

			final RadioButton radioesc = (RadioButton) findViewById(R.id.radioesc);
			final RadioButton radioprotocol = (RadioButton) findViewById(R.id.radioprotocol);

			// sDevicetype comes from ConnSocketTask. The PE and PRDE values select and lock the
			// ESC option, and the PG and PRDG values select and lock the protocol option; any
			// other value leaves both buttons as they are.
			if (sDevicetype.equals("PRDE") || sDevicetype.equals("PE")) {
				radioesc.setClickable(true);
				radioesc.setFocusable(true);
				radioesc.setEnabled(true);
				radioesc.setChecked(true);

				radioprotocol.setClickable(false);
				radioprotocol.setFocusable(false);
				radioprotocol.setEnabled(false);
				radioprotocol.setChecked(false);
			} else if (sDevicetype.equals("PRDG") || sDevicetype.equals("PG")) {
				radioprotocol.setClickable(true);
				radioprotocol.setFocusable(true);
				radioprotocol.setEnabled(true);
				radioprotocol.setChecked(true);

				radioesc.setClickable(false);
				radioesc.setFocusable(false);
				radioesc.setEnabled(false);
				radioesc.setChecked(false);
			}

		} catch (Exception e) {
			// Reached when sDevicetype is null, for example because the serial number could not be
			// read, so the user is asked to pick the protocol.
			dlgShow("Serial Number not loaded into Pride device. Please select the Protocol Manually");
		}

		rgProtocol.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

			}

		});

		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * Prints the PrintList entries passed in the "Model" extra on the Pride
	 * printer.
	 */
	public class EnterTextAsyc extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Holds the status of the most recent print and is also the value returned by
		 * doInBackground; onPostExecute reads the field rather than its parameter.
		 */
		private int k;

		@Override
		protected void onPreExecute() {

			// The dialog shows in onPreExecute on the main thread and is closed in onPostExecute,
			// so it stays up for the whole print.
			progressDialog(context, "Please Wait...");

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				List<PrintList> finaldetailsList = new ArrayList<PrintList>();
				
				// getSerializableExtra returns null when the extra is absent. The size() call then
				// throws a NullPointerException, and the task reports that as no connection.
				List<PrintList> detailsList = (ArrayList<PrintList>) getIntent().getSerializableExtra("Model");

				for (int i = 0; i < detailsList.size(); i++) {

					// The first entry prints with font 2 and the rest with font 1. Each entry
					// flushes the buffer and prints on its own, so k ends up holding only the
					// status of the last entry printed. Entries without text are skipped.
					if (i == 0) {

						if (detailsList.get(i).getPrintMobile() != null) {

							PrintList mPrint = new PrintList();
							mPrint.setPrintMobile(detailsList.get(i).getPrintMobile());
							
							finaldetailsList.add(mPrint);
						
							Ptr.iFlushBuf();
							String strMobile = mPrint.getPrintMobile();

							// Example: a 30-character text pads to 48. Since 48 is over 24, the
							// second fixedStr pads it again to 72, because 48 falls in the
							// under-72 range.
							String strFixedFont = fixedStr(strMobile);
							
							if(strFixedFont.length()>24){
								strFixedFont = fixedStr(strFixedFont);
							}
							else
							{
								// Texts shorter than 24 are centred instead. "ABCDE" centres to 23
								// characters, and fixedStr(..., 24) adds the last space to make
								// 24.
								strFixedFont = fixedStr(fixedCenterStr(strMobile, 24), 24);
							}
							
							// The heading entry uses font byte 2, and every later entry uses font
							// byte 1.
							Ptr.iAddData((byte) 2, strFixedFont);
							k = Ptr.iStartPrinting(1);
						}

					} else {

						if (detailsList.get(i).getPrintMobile() != null) {
							PrintList mPrint = new PrintList();
							mPrint.setPrintMobile(detailsList.get(i).getPrintMobile());
							finaldetailsList.add(mPrint);
						
							Ptr.iFlushBuf();

							String strMobile = mPrint.getPrintMobile();

							String strFixedFont = fixedStr(strMobile);

							Ptr.iAddData((byte) 1, strFixedFont);

							k = Ptr.iStartPrinting(1);
						}
					}
				}

			} catch (NullPointerException e) {
				// A NullPointerException, for example from a null Ptr, stream or "Model" extra, is
				// reported as no connection. Any other exception is reported as a failed print.
				k = DEVICE_NOTCONNECTED;
			}

			catch (Exception e) {
				k = -1;
			}

			// When no entry has text, no print runs, and the result is k's initial value of 0 or
			// the value left from an earlier run of this same task object.
			return k;
		}

		@Override
		protected void onPostExecute(Integer result) {

			prgDialog.dismiss();

			// A status not listed below closes the dialog without showing any toast.
			if (k == DEVICE_NOTCONNECTED) {
				Toast.makeText(AdvancedActPrint.this, "Device not connected", Toast.LENGTH_LONG).show();
			} else if (k == 0) {
				Toast.makeText(AdvancedActPrint.this, "Print Success", Toast.LENGTH_LONG).show();
			} else if (k == -3) {
				Toast.makeText(AdvancedActPrint.this, "Printer platen is open", Toast.LENGTH_LONG).show();
			} else if (k == -2) {
				Toast.makeText(AdvancedActPrint.this, "Printer paper is out", Toast.LENGTH_LONG).show();
			} else if (k == -7) {
				Toast.makeText(AdvancedActPrint.this, "Printer improper voltage", Toast.LENGTH_LONG).show();
			} else if (k == -1) {
				Toast.makeText(AdvancedActPrint.this, "Printer failed", Toast.LENGTH_LONG).show();
			} else if (k == -10) {
				Toast.makeText(AdvancedActPrint.this, "Printer param error", Toast.LENGTH_LONG).show();
			} else if (k == -11) {
				Toast.makeText(AdvancedActPrint.this, "No response from impress device", Toast.LENGTH_LONG).show();
			} else if (k == -51) {
				Toast.makeText(AdvancedActPrint.this, "Library is in demo version", Toast.LENGTH_LONG).show();
			} else if (k == -53) {
				Toast.makeText(AdvancedActPrint.this, "Connected  device is not license authenticated.",
						Toast.LENGTH_LONG).show();
			} 
			super.onPostExecute(result);
		}

	}

	// check bluetooth feature open or not
	private class StartBluetoothDeviceTask extends AsyncTask<String, String, Integer> {
		private final static int RET_BULETOOTH_IS_START = 1;
		private final static int RET_BLUETOOTH_START_FAIL = 4;
		/**
		 * Polls every 150 ms for at most 15 seconds, which is up to 100 checks after asking the
		 * adapter to turn on.
		 */
		private final static int miSLEEP_TIME = 150; // mSec
		private final static int miWATI_TIME = 15; // Sec

		ProgressDialog mpd = null;

		@Override
		public void onPreExecute() {
			mpd = new ProgressDialog(AdvancedActPrint.this);
			mpd.setMessage(getString(R.string.actDiscovery_msg_starting_device));
			mpd.setCancelable(false);
			mpd.setCanceledOnTouchOutside(false); // Disable touch outside
			mpd.show();

			blBleStatusBefore = mBT.isEnabled();
		}

		@Override
		protected Integer doInBackground(String... params) {

			// An adapter that is already on skips the wait and counts as started.
			if (mBT.isEnabled() == false) {
				int iTimeLeft = miWATI_TIME * 1000;

				mBT.enable();
				while ((iTimeLeft > 0) && (mBT.isEnabled() == false)) {
					iTimeLeft -= miSLEEP_TIME;
					SystemClock.sleep(miSLEEP_TIME);
				}

				// The loop ran out of time before isEnabled became true.
				if (iTimeLeft <= 0) {
					return RET_BLUETOOTH_START_FAIL;
				}
			}
			return RET_BULETOOTH_IS_START;
		}

		@Override
		public void onPostExecute(Integer result) {

			if (mpd.isShowing())
				mpd.dismiss();

			if (RET_BLUETOOTH_START_FAIL == result) {
				AlertDialog.Builder adb = new AlertDialog.Builder(AdvancedActPrint.this);
				adb.setTitle(getString(R.string.dialog_title_sys_err));
				adb.setMessage(getString(R.string.actDiscovery_msg_start_bluetooth_fail));
				adb.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After a failed start, pressing OK turns the adapter off and closes the
						// activity.
						mBT.disable();
						finish();
					}
				});
				adb.create().show();
			} else if (RET_BULETOOTH_IS_START == result) {
				// The device chosen in BTDiscovery comes back to onActivityResult under
				// REQUEST_DISCOVERY.
				Intent iDiscovery = new Intent(AdvancedActPrint.this, BTDiscovery.class);
				startActivityForResult(iDiscovery, REQUEST_DISCOVERY);
			}
		}
	}

	// Tracks the bond state of the device while pairing
	private BroadcastReceiver _mPairingRequest = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();

			// PAIRING_REQUEST broadcasts also reach this receiver, but only bond-state changes
			// update mblBonded.
			if (strAction.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
				BluetoothDevice BTDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				// Any state other than BONDED clears the flag, including the intermediate bonding
				// state.
				if (BTDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
					mblBonded = true;
				} else {
					mblBonded = false;
				}
			}
		}
	};

	// class for pair bluetooth device
	private class PairTask extends AsyncTask<String, String, Integer> {
		private static final int RET_BOND_OK = 0;
		private static final int RET_BOND_FAIL = 1;
		private static final int iTIMEOUT = 15 * 1000; // 15 seconds

		@Override
		public void onPreExecute() {
			Toast.makeText(AdvancedActPrint.this, getString(R.string.actMain_msg_bluetooth_Bonding), Toast.LENGTH_SHORT)
					.show();

			// One receiver is registered under two filters, and the single unregisterReceiver in
			// onPostExecute removes both registrations.
			AdvancedActPrint.this.registerReceiver(_mPairingRequest,
					new IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST"));
			AdvancedActPrint.this.registerReceiver(_mPairingRequest,
					new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED"));
		}

		@Override
		protected Integer doInBackground(String... params) {
			int iTimeLeft = iTIMEOUT;

			try {
				mBDevice = mBT.getRemoteDevice(params[0]);
				// The flag is cleared before the bond request, and _mPairingRequest sets it once
				// the bond state becomes BONDED.
				mblBonded = false;
				BluetoothPair.createBond(mBDevice);

			} catch (Exception e) {
				Log.d(getString(R.string.app_name), "create Bond failed!");
				e.printStackTrace();

				return RET_BOND_FAIL;
			}

			// Waits in 150 ms steps until the receiver reports BONDED or the 15 seconds run out.
			while ((mblBonded == false) && (iTimeLeft > 0)) {
				iTimeLeft -= 150;
				SystemClock.sleep(150);
			}

			if (iTimeLeft > 0)
				Log.e("Application", "create Bond failed! " + "RET_BOND_OK" + " ");
			else
				Log.e("Application", "create Bond failed! " + "RET_BOND_FAIL" + " ");

			// Example: a bond seen after 3 seconds leaves 12000 ms, so the result is RET_BOND_OK;
			// a timeout leaves 0 or less, so the result is RET_BOND_FAIL.
			return (iTimeLeft > 0) ? RET_BOND_OK : RET_BOND_FAIL;
		}

		@Override
		public void onPostExecute(Integer result) {
			// The receiver is unregistered first so that later bond changes no longer touch
			// mblBonded.
			AdvancedActPrint.this.unregisterReceiver(_mPairingRequest);

			if (RET_BOND_OK == result) {
				Toast.makeText(AdvancedActPrint.this, getString(R.string.actMain_msg_bluetooth_Bond_Success),
						Toast.LENGTH_SHORT).show();

				btnPair.setVisibility(View.GONE);
				btnComm.setVisibility(View.VISIBLE);

				// The stored bond state is updated so that a recreated activity shows Connect
				// instead of Pair.
				mhtDeviceInfo.put("BOND", getString(R.string.actDiscovery_bond_bonded));
				dlgShowDeviceInfo();
				showServiceUUIDs();

			} else {
				Toast.makeText(AdvancedActPrint.this, getString(R.string.actMain_msg_bluetooth_Bond_fail),
						Toast.LENGTH_LONG).show();
				try {
					BluetoothPair.removeBond(mBDevice);
				} catch (Exception e) {
					Log.d(getString(R.string.app_name), "removeBond failed!");
					e.printStackTrace();
				}

				btnPair.setEnabled(true);

				// Even after a failed bond, a connection attempt to the same device is started.
				new ConnSocketTask().execute(mBDevice.getAddress());

			}
		}
	}

	// AsyncTask for bluetooth connect socket
	private class ConnSocketTask extends AsyncTask<String, String, Integer> {
		private static final int CONN_FAIL = 1;
		private static final int CONN_SUCCESS = 2;

		ProgressDialog mpd = null;

		@Override
		public void onPreExecute() {
			mpd = new ProgressDialog(AdvancedActPrint.this);
			mpd.setMessage(getString(R.string.actMain_msg_device_connecting));
			mpd.setCancelable(false);
			mpd.setCanceledOnTouchOutside(false); // Disable touch outside
			mpd.show();
		}

		@Override
		protected Integer doInBackground(String... params) {

			// The connection itself is made by the application object; its boolean result alone
			// decides success or failure.
			if (mGP.createConn(params[0]) == true) {
				return (CONN_SUCCESS);
			}
			return (CONN_FAIL);
		}

		@Override
		public void onPostExecute(Integer result) {
			mpd.dismiss();

			if (CONN_SUCCESS == result) {

				// The Connect button is hidden only when the connection succeeds. On failure it
				// stays visible for another try.
				btnComm.setVisibility(View.GONE);

				dlgShow("BT Connection Established Successfully");

				try {

					// Reads the serial number over the new connection's static streams and keeps
					// its first two characters as the device type.
					sDevicetype = BTDiscovery.impressSetUp.sGetDevSerNo(BluetoothComm.mosOut, BluetoothComm.misIn);

					Log.e("Setup ", "DEVICE TYPE.........>" + sDevicetype);

					sDevicetype = sDevicetype.substring(0, 2);

					Log.e("Setup ", "DEVICE TYPE.........>" + sDevicetype);

				} catch (NullPointerException | IndexOutOfBoundsException e) {
				}

				// Printing starts right after a connection, whether or not the device type was
				// read. The success dialog does not block, so the print runs while it is showing.
				printAction();
			} else {
				Toast.makeText(AdvancedActPrint.this, getString(R.string.actMain_msg_device_connect_fail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows a dialog that only its OK button can close.
	 */
	public void dlgShow(String sValue) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setMessage(sValue).setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.dismiss();
					}

				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();
	}

}
