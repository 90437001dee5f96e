/*
 * Writes the raw bytes of a standalone HTTP cloud-control response to the app-private file that
 * StandaloneCcLoader reads back.
 */
package com.valneria.apm.standalone;

import android.content.Context;

import com.valneria.apm.utils.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

public class StandaloneCcWriter implements Runnable {

    public static void save(Context context, byte[] data) {
	// The old file is deleted first, so if opening or writing then fails, the loader finds no file
	// rather than stale content.
	context.deleteFile("apm_standalone_cc_http");
	FileOutputStream outputStream = null;
	try {
	    outputStream = context.openFileOutput(
		    "apm_standalone_cc_http",
		    Context.MODE_PRIVATE);
	    if (outputStream != null) {
		outputStream.write(data);
	    }
	} catch (IOException e) {
	    Logger.error("storeStandaloneCC error: " + e.getMessage());
	} finally {
	    if (outputStream != null) {
		try {
		    outputStream.close();
		} catch (IOException e) {
		}
	    }
	}
    }

    @Override
    public void run() {
    }

}
