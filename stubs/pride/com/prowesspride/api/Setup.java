/*
 * STAND-IN for the Pride printer SDK (com.prowesspride.api), written for this project from the
 * way AdvancedActPrint and BTDiscovery call it; it is not the vendor's library. Only the member
 * the app calls is here.
 *
 * Serial number request of this stand-in: the three bytes "SN?" followed by '\n' are written to
 * the device, and the device answers with one line of text ending in '\n' (a '\r' before it is
 * dropped).
 */
package com.prowesspride.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Setup {

	private static final byte[] SERIAL_REQUEST = { 'S', 'N', '?', '\n' };
	// The answer is awaited for up to 50 polls of 20 ms, that is one second.
	private static final int ANSWER_POLLS = 50;
	private static final int POLL_TIME = 20;

	/**
	 * Asks the connected device for its serial number. Returns the line it answers, or null when
	 * a stream is null, the request cannot be written or nothing comes back within a second.
	 */
	public String sGetDevSerNo(OutputStream out, InputStream in) {
		if (out == null || in == null) {
			return null;
		}
		try {
			out.write(SERIAL_REQUEST);
			out.flush();

			// Waits for the first byte of the answer, then reads the rest of the line.
			int polls = ANSWER_POLLS;
			while (in.available() == 0) {
				if (polls == 0) {
					return null;
				}
				polls--;
				Thread.sleep(POLL_TIME);
			}

			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			int b = in.read();
			while (b != -1 && b != '\n') {
				if (b != '\r') {
					answer.write(b);
				}
				b = in.read();
			}
			return answer.toString("US-ASCII");
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			return null;
		}
	}
}
