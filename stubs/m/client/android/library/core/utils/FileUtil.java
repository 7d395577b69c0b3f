/* Stand-in for the host framework's FileUtil (not the real one). */
package m.client.android.library.core.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	/** @throws IOException when the asset is missing */
	public static byte[] readFileFromAsset(Context context, String path) throws IOException {
		InputStream in = context.getAssets().open(path);
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
