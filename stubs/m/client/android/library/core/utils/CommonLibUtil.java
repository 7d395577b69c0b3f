/*
 * Stand-in for the host framework's CommonLibUtil (not the real one): variables in memory, the config store in one
 * SharedPreferences (written under one name and read under the other), resource strings by name.
 */
package m.client.android.library.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class CommonLibUtil {
	private static final HashMap<String, String> variables = new HashMap<String, String>();

	public interface ResourceApdateCallBack {
		void cbUpdateResourceFiles(String status, String info);

		void onFail(String status, Exception e);
	}

	public static void setVariable(String key, String value, boolean isGlobal) {
		variables.put(key, value);
	}

	private static SharedPreferences storage(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getConfigInfomation(String key, Context context) {
		return storage(context).getString(key, "");
	}

	public static void setConfigInfomation(String key, String value, Context context) {
		storage(context).edit().putString(key, value).commit();
	}

	public static String getVariableFromStorage(String key, Context context) {
		return getConfigInfomation(key, context);
	}

	public static void setVariableToStorage(String key, String value, Context context) {
		setConfigInfomation(key, value, context);
	}

	public static String getResourceString(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
