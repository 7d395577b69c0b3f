/*
 * Stand-in for the host framework's CommonLibHandler (not the real one): the settings the addon reads and writes.
 * A server's address is the Java system property net.NAME.
 */
package m.client.android.library.core.common;

import android.content.Context;

import java.util.HashMap;

public class CommonLibHandler {
	private static final CommonLibHandler instance = new CommonLibHandler();

	public boolean g_bFirstExecuting = true;
	public boolean g_bIsCheckedLicense = false;
	public boolean startPageUpdateFlag = false;
	public String g_strRootDir = "";
	public String g_strDefaultAppVersion = "1.0.0";
	public String m_strUpdateServerName = "UPDATE";
	public String g_bDeployMode = "REAL";
	public String g_strLicenseFilePath = "license/license.dat";	// not shipped
	public String g_strLMD5 = "";	// no key
	public String g_arrDummy = "[]";
	public String g_strSN = "";

	public static CommonLibHandler getInstance() {
		return instance;
	}

	public HashMap<String, Object> getSelectedNetInfo(String name) {
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("ADDRESS", System.getProperty("net." + name));
		return info;
	}

	public void setApplicationContext(Context context) {
		g_strRootDir = context.getFilesDir().getAbsolutePath();
	}
}
