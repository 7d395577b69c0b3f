/* Stand-in for the host framework's PLog (not the real one). */
package m.client.android.library.core.utils;

import android.util.Log;

public class PLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void printTrace(Exception e) {
		Log.e("PLog", "", e);
	}
}
