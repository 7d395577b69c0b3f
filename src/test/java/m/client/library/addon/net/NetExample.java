/*
 * Runs each WNInterfaceNet call once against a local echo server and prints what the call returns
 * and what the page then receives. It points the server names 'HTTP' and 'SOCKET' at the echo
 * server through the system properties net.HTTP and net.SOCKET, which
 * CommonLibHandler.getSelectedNetInfo reads. It then builds a MainActivity under Robolectric and
 * wraps its WebView in the addon. It reads the page side through the ShadowWebView.
 */
package m.client.library.addon.net;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import backend.EchoServer;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.view.MainActivity;

/**
 * 호스트 역할: 스텁 서버를 띄우고 MainActivity 위에 WNInterfaceNet 을 만들어 페이지처럼 각 기능을 호출한다.
 * mvn -q test -Dtest=NetExample
 */
@RunWith(RobolectricTestRunner.class)
public class NetExample {
	@Test
	public void run() throws Exception {
		EchoServer server = new EchoServer();
		// These properties must be set before any send, because the address is looked up again for
		// each request from the server value in the call's JSON.
		System.setProperty("net.HTTP", server.httpAddress);
		System.setProperty("net.SOCKET", server.socketAddress);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WNInterfaceNet net = new WNInterfaceNet(activity, activity.getWebView());
		ShadowWebView page = shadowOf(activity.getWebView());

		// A cookie is set first so the printout shows the clear taking effect; afterwards
		// getCookie gives null.
		CookieManager.getInstance().setCookie("http://localhost/", "JSESSIONID=example");
		System.out.println("cookie clear: " + net.wn2NetCookieClear() + ", cookie now " + CookieManager.getInstance().getCookie("http://localhost/"));

		// This returns a status string at once (PROCESSING). The reply arrives later from a
		// network thread, so the next line waits for it.
		System.out.println("http send: " + net.wn2NetHttpSend("{server:'HTTP', path:'/echo', method:'POST', success:'onReply', error:'onError',"
				+ " data:'{\"msg\":\"hello http\"}', isEncrypt:'N', isIndicator:'N', indicatorMessage:'', isDummy:'N', isCancelable:'Y',"
				+ " tagId:'tag1', timeout:'5000', userData:'{\"n\":1}', href:''}"));
		// HTTP replies reach the page as evaluated JavaScript, so this reads
		// getLastEvaluatedJavascript; socket replies below come as a loaded javascript: URL
		// instead.
		System.out.println("  page got: " + WNInterfaceNetTest.await(page::getLastEvaluatedJavascript));

		net.wn2NetSocketSend("{server:'SOCKET', trcode:'TR01', success:'onSocket', data:'hello socket', templeteData:'', isEncrypt:'N',"
				+ " isIndicator:'N', indicatorMessage:'', isDummy:'N', isCancelable:'Y', tagId:'tag2', userData:'{}'}");
		System.out.println("socket send: page got: " + WNInterfaceNetTest.await(page::getLastLoadedUrl));

		// No wait is needed here: the licence failure reaches the page before the call returns.
		net.wn2NetResUpdate();
		System.out.println("resource update: page got: " + page.getLastLoadedUrl());

		CommonLibUtil.setConfigInfomation("CF_CURRENT_VERSION", "3.2.1", activity);
		// The reset puts CF_CURRENT_VERSION back to the default app version (3.2.1 -> 1.0.0 here)
		// and sets CF_IS_FIRST_EXECUTING to N.
		net.wnResetResourceVersion();
		System.out.println("version reset: CF_CURRENT_VERSION 3.2.1 -> " + CommonLibUtil.getConfigInfomation("CF_CURRENT_VERSION", activity)
				+ ", CF_IS_FIRST_EXECUTING " + CommonLibUtil.getConfigInfomation("CF_IS_FIRST_EXECUTING", activity));
	}
}
