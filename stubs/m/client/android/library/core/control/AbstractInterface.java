/* Stand-in for the host framework's AbstractInterface (not the real one): the base of an addon that a page calls. */
package m.client.android.library.core.control;

import android.webkit.WebView;

import org.json.JSONObject;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.model.NetReqOptions;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.view.AbstractActivity;

public abstract class AbstractInterface {
	protected AbstractActivity callerObject;
	protected WebView webView;
	protected CommonLibHandler commHandle = CommonLibHandler.getInstance();
	protected JSONObject returnAppInfo;
	protected JSONObject returnLoginInfo;
	protected CommonLibUtil.ResourceApdateCallBack ucallBack;
	protected CommonLibUtil.ResourceApdateCallBack extNativeCallBack;
	protected int gUpdatedpartitionCount;

	public AbstractInterface(AbstractActivity callerObject, WebView webView) {
		this.callerObject = callerObject;
		this.webView = webView;
		callerObject.setInterface(this);	// replies come back here
	}

	public abstract void wnResponseDataToWeb(String trCode, String callBackFuncName, String jsonData, NetReqOptions netReqOptions);

	public abstract void wnResponseSocketDataToWeb(String trCode, String callBackFuncName, String jsonData, NetReqOptions netReqOptions);

	/**
	 * 리소스 업데이트 결과를 native 콜백이 있으면 그쪽에, 없으면 페이지에 전달.
	 */
	protected CommonLibUtil.ResourceApdateCallBack createResUpdateCallback(final boolean isLogin) {
		return new CommonLibUtil.ResourceApdateCallBack() {
			@Override
			public void cbUpdateResourceFiles(final String status, final String info) {
				if (extNativeCallBack != null) {
					extNativeCallBack.cbUpdateResourceFiles(status, info);
					return;
				}
				callerObject.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:" + (isLogin ? "CBLoginUpdateResourceFiles('" : "CBUpdateResourceFiles('")
								+ status + "', " + JSONObject.quote(info) + ");");
					}
				});
			}

			@Override
			public void onFail(String status, Exception e) {
				cbUpdateResourceFiles(status, String.valueOf(e));
			}
		};
	}
}
