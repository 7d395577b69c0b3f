/* Stand-in for the host framework's HttpAppUpdatingManager (not the real one): downloads nothing and says so. */
package m.client.android.library.core.managers;

import org.json.JSONObject;

import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.view.AbstractActivity;

public class HttpAppUpdatingManager {
	public HttpAppUpdatingManager(JSONObject[] files, String rootDir, String serverName,
			CommonLibUtil.ResourceApdateCallBack callBack, AbstractActivity activity) {
		callBack.onFail("NORMAL_ERROR", new UnsupportedOperationException("stand-in: no resource download"));
	}
}
