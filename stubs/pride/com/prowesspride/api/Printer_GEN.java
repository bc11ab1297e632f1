/*
 * STAND-IN for the Pride printer SDK (com.prowesspride.api), written for this project from the
 * way AdvancedActPrint calls it; it is not the vendor's library. Only the members the app calls
 * are here.
 *
 * The text added with iAddData is kept in a buffer; iStartPrinting writes it to the device's
 * output stream as it is (the caller pads every line to whole 24-column rows, so no line breaks
 * are added). The font number is accepted but does not change the bytes sent.
 */
package com.prowesspride.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Printer_GEN {

	// Status codes returned by iStartPrinting, the ones AdvancedActPrint shows as a toast.
	private static final int SUCCESS = 0;
	private static final int PRINTER_FAILED = -1;
	private static final int PARAM_ERROR = -10;

	private final OutputStream mOut;
	private final StringBuilder mBuffer = new StringBuilder();

	/**
	 * setup and in are taken as the callers pass them; this stand-in only writes and does not
	 * read a printer status back.
	 */
	public Printer_GEN(Setup setup, OutputStream out, InputStream in) {
		mOut = out;
	}

	/** Empties the print buffer. */
	public void iFlushBuf() {
		mBuffer.setLength(0);
	}

	/** Adds text to the print buffer; font is the printer font number (1, 2, ...). */
	public void iAddData(byte font, String text) {
		mBuffer.append(text);
	}

	/**
	 * Sends the buffered text to the printer iCopies times. Returns 0 when it was written, -10
	 * when iCopies is less than 1, and -1 when there is no output stream or writing fails.
	 */
	public int iStartPrinting(int iCopies) {
		if (iCopies < 1) {
			return PARAM_ERROR;
		}
		if (mOut == null) {
			return PRINTER_FAILED;
		}
		try {
			byte[] data = mBuffer.toString().getBytes();
			for (int i = 0; i < iCopies; i++) {
				mOut.write(data);
			}
			mOut.flush();
			return SUCCESS;
		} catch (IOException e) {
			return PRINTER_FAILED;
		}
	}
}
