/*
 * Loads cloud-control values saved from a standalone HTTP fetch and posts each one to native code.
 * load takes the test file when getLocalTestFile returns one, and otherwise the app-private file
 * that StandaloneCcWriter writes. parseCcJson copies the strategyMap entries into ccMap, and each
 * collected entry is then sent through TApmNativeHelper.postRemoteValue. ccMap is never cleared,
 * so a repeated load on the same instance posts earlier entries again.
 */
package com.valneria.apm.standalone;

import android.content.Context;
import android.os.Environment;
import android.util.JsonReader;

import com.valneria.apm.jni.TApmNativeHelper;
import com.valneria.apm.reporter.RequestImp;
import com.valneria.apm.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

public class StandaloneCcLoader {

    /**
     * Maps cloud-control field names to Integer values; only names accepted by
     * RequestImp.IsCloudControlFiled are stored.
     */
    private HashMap ccMap = null;

    public StandaloneCcLoader() {
	ccMap = new HashMap();
    }

    /**
     * Only the fixed file under /data/local/tmp is ever returned; every other path, including
     * errors, returns null.
     */
    private File getLocalTestFile() {
	File localTestFile = new File("/data/local/tmp/__apm_cc_local");
	if (localTestFile.exists()) {
	    Logger.warn("HTTP CC Test File Get 1");
	    return localTestFile;
	}
	try {
	    File sdcardRoot = Environment.getExternalStorageDirectory();
	    if (sdcardRoot == null) {
		return null;
	    }
	    localTestFile = new File(sdcardRoot,
		    "__apm_cc_local");
	    if (localTestFile.exists()) {
		Logger.warn("HTTP CC Test File Get 2");
		return null;
	    }
	    return null;
	} catch (Exception e) {
	    Logger.error("getLocalTestFile error: " + e.getMessage());
	    return null;
	}
    }

    /**
     * Expects a top-level object and descends only into strategyMap, skipping every other key
     * whole. Values inside are read with nextString, which also accepts numbers as text, but a
     * nested object or array throws and the parse fails.
     */
    private boolean parseCcJson(InputStream inputStream) {
	JsonReader jsonReader = null;
	try {
	    jsonReader = new JsonReader(
		    new InputStreamReader(inputStream, "utf-8"));
	    jsonReader.setLenient(true);
	} catch (UnsupportedEncodingException e) {
	    Logger.error("utf-8 reader failed " + e.getMessage());
	    return false;
	}
	try {
	    jsonReader.beginObject();
	    while (jsonReader.hasNext()) {
		String key = jsonReader.nextName();
		if (!key.equals("strategyMap")) {
		    jsonReader.skipValue();
		    continue;
		}
		jsonReader.beginObject();
		while (jsonReader.hasNext()) {
		    String name = jsonReader.nextName();
		    String value = jsonReader.nextString();
		    if (RequestImp.IsCloudControlFiled(name)) {
			Logger.debug("get last http cc: " + name + " " + value);
			int intValue = 0;
			try {
			    // A non-numeric value is still stored, as 0: "15" gives 15, while "abc" gives 0.
			    intValue = Integer.parseInt(value);
			} catch (Exception e) {
			    Logger.warn("paresCCJson " + e.getMessage());
			}
			ccMap.put(name, intValue);
		    }
		}
		jsonReader.endObject();
	    }
	    jsonReader.endObject();
	} catch (IOException e2) {
	    Logger.error("standalone http cc, Exception occured: "
		    + e2.getMessage());
	    // Entries put into ccMap before a syntax or I/O error stay there even though false is
	    // returned.
	    return false;
	} finally {
	    // Closing the JsonReader also closes the wrapped reader and the underlying stream.
	    if (jsonReader != null) {
		try {
		    jsonReader.close();
		} catch (IOException e3) {
		}
	    }
	}
	Logger.notice("standalone http cc parse finished");
	return true;
    }

    /**
     * Returns null rather than throwing when the private file does not exist.
     */
    private FileInputStream openStandaloneCcFile(Context context)
	    throws FileNotFoundException {
	File ccFile = context
		.getFileStreamPath("apm_standalone_cc_http");
	if (ccFile == null || !ccFile.exists()) {
	    return null;
	}
	return context
		.openFileInput("apm_standalone_cc_http");
    }

    public void load(Context context) {
	if (context == null) {
	    return;
	}
	FileInputStream inputStream = null;
	try {
	    File localTestFile = getLocalTestFile();
	    if (localTestFile == null) {
		inputStream = openStandaloneCcFile(context);
	    } else {
		inputStream = new FileInputStream(localTestFile);
		Logger.error("LOCAL TEST HTTP CC!!");
	    }
	    if (inputStream == null) {
		Logger.warn("standalone http cc stream is null");
		return;
	    } else if (!parseCcJson(inputStream)) {
		Logger.error("failed to parse standalone http cc json");
		return;
	    } else {
		if (inputStream != null) {
		    try {
			inputStream.close();
		    } catch (Exception e) {
		    }
		}
	    }
	} catch (Exception e2) {
	    Logger.error("standalone http cc, Exception occured: "
		    + e2.getMessage());
	} finally {
	    if (inputStream != null) {
		try {
		    inputStream.close();
		} catch (Exception e3) {
		}
	    }
	}
	// This loop is skipped when the stream is missing or the parse returns false, because those
	// paths return early. After a caught exception it still runs and posts whatever ccMap already
	// holds.
	Iterator<String> keyIterator = ccMap.keySet().iterator();
	while (keyIterator.hasNext()) {
	    String key = keyIterator.next();
	    // The cast holds because parseCcJson only ever stores Integer values.
	    int value = ((Integer) ccMap.get(key)).intValue();
	    TApmNativeHelper.postRemoteValue(key, value);
	    Logger.debug("standalone http cc " + key + " " + value);
	}
    }

}
