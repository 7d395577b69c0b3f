/* Stand-in for the host framework's Utils (not the real one). */
package m.client.android.library.core.utils;

import android.content.Context;

import java.security.SecureRandom;

public class Utils {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	public static String getAppVersion(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/** @return 1 when the required version is newer, 0 when equal, -1 when older, 99 when either can't be read */
	public static int compareToVersion(String client, String required) {
		try {
			String[] c = client.split("\\."), r = required.split("\\.");
			for (int i = 0; i < Math.max(c.length, r.length); i++) {
				int a = i < c.length ? Integer.parseInt(c[i].trim()) : 0;
				int b = i < r.length ? Integer.parseInt(r[i].trim()) : 0;
				if (a != b)
					return b > a ? 1 : -1;
			}
			return 0;
		} catch (Exception e) {
			return 99;
		}
	}

	public static String getRandomString(int length) {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++)
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		return sb.toString();
	}
}
