/*
 * Tests WNInterfaceNet one call at a time against a local echo server. Each test asserts the
 * status string the call returns and the script or URL the page ends up with. The server starts
 * once for the class. Every test gets a new activity and a new addon, so the page state of one
 * test does not carry into the next. Network replies arrive on another thread and are waited for
 * with await. Resource-update results are read straight after the call, because in these paths
 * they reach the page before the call returns.
 */
package m.client.library.addon.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import backend.EchoServer;
import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WNInterfaceNetTest {
	private MainActivity activity;
	private WNInterfaceNet net;
	private ShadowWebView page;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server is started once and shared by all tests; its addresses reach the addon only
		// through the net.HTTP and net.SOCKET properties.
		EchoServer server = new EchoServer();
		System.setProperty("net.HTTP", server.httpAddress);
		System.setProperty("net.SOCKET", server.socketAddress);
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Building the addon registers it with the activity, so replies to this test's requests go
		// to this addon and its WebView.
		net = new WNInterfaceNet(activity, activity.getWebView());
		page = shadowOf(activity.getWebView());
	}

	// 응답이 페이지에 올 때까지 main looper 를 돌린다
	static String await(Callable<String> received) throws Exception {
		// Polls for up to 10000 ms. Every 20 ms it sleeps, then runs whatever is queued on the
		// main looper, since Robolectric does not run that queue by itself. It returns null on
		// timeout, so a reply that never comes fails the assert instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		String value;
		while ((value = received.call()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return value;
	}

	@Test
	public void cookieClear() {
		CookieManager.getInstance().setCookie("http://localhost/", "JSESSIONID=abc");
		// The clear returns its status synchronously, and the cookie is gone at once, so getCookie
		// gives null.
		assertEquals("{\"status\":\"SUCCESS\"}", net.wn2NetCookieClear());
		assertNull(CookieManager.getInstance().getCookie("http://localhost/"));
	}

	@Test
	public void httpSend() throws Exception {
		JSONObject param = new JSONObject("{server:'HTTP', path:'/echo', method:'POST', success:'onReply', error:'onError', data:'hello',"
				+ " isEncrypt:'N', isIndicator:'N', indicatorMessage:'', isDummy:'N', isCancelable:'Y', tagId:'t1', timeout:'5000', userData:'u1', href:''}");
		// PROCESSING only means the request was sent; the result comes later.
		assertEquals("{\"status\":\"PROCESSING\"}", net.wn2NetHttpSend(param.toString()));
		// The echo server returns the body 'hello' unchanged. The script passes the path as the
		// first argument and the callback name unquoted. It passes the data and userData as JSON
		// strings and the tagId in single quotes.
		assertEquals("WNResponseJsonDataFromServer('/echo', onReply, \"hello\", 't1', \"u1\");", await(page::getLastEvaluatedJavascript));

		param.remove("tagId");
		// Without tagId the call fails synchronously with this fixed error text and sends nothing.
		assertEquals("{\"status\":\"FAIL\",\"error\":\"wn2NetHttpSend failed.\"}", net.wn2NetHttpSend(param.toString()));
	}

	@Test
	public void socketSend() throws Exception {
		net.wn2NetSocketSend("{server:'SOCKET', trcode:'TR01', success:'onReply', data:'ping', templeteData:'', isEncrypt:'N',"
				+ " isIndicator:'N', indicatorMessage:'', isDummy:'N', isCancelable:'Y', tagId:'t2', userData:'u2'}");
		// The data 'ping' goes out as one line and comes back as that line. It is delivered as a
		// loaded javascript: URL, not as evaluated JavaScript.
		assertEquals("javascript:WNResponseSocketDataFromServer('TR01', onReply, \"ping\", 't2', \"u2\");", await(page::getLastLoadedUrl));
	}

	@Test
	public void resourceUpdateStopsAtLicence() {
		net.wn2NetResUpdate();
		// Read with no wait: the licence check fails before anything is downloaded, and the page
		// is told before the call returns.
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:CBUpdateResourceFiles('LICENSE_IS_NOT_EXISTENCE', "));
	}

	@Test
	public void loginUpdateStopsAtLicence() {
		net.wnLoginUpdateResources("UPDATE", "{id:'user'}");
		// The login variant reports through CBLoginUpdateResourceFiles instead of
		// CBUpdateResourceFiles.
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:CBLoginUpdateResourceFiles('LICENSE_IS_NOT_EXISTENCE', "));
	}

	@Test
	public void nativeUpdateStopsAtLicence() {
		// A one-element array lets the anonymous callback store the status, since captured locals
		// must be effectively final.
		final String[] status = new String[1];
		net.wnRequestAppUpdating("UPDATE", "DEV", new CommonLibUtil.ResourceApdateCallBack() {
			@Override
			public void cbUpdateResourceFiles(String s, String info) {
				status[0] = s;
			}

			@Override
			public void onFail(String s, Exception e) {
				status[0] = "onFail " + s;
			}
		});
		// The status must arrive through cbUpdateResourceFiles and not onFail, whose result would
		// carry the "onFail " prefix.
		assertEquals("LICENSE_IS_NOT_EXISTENCE", status[0]);
		net.wnRequestAppVersion("{mode:'DEV', callbackFunction:'onVersion'}");	// no targetServerName: the page hears of it
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:CBUpdateResourceFiles('NORMAL_ERROR', "));
	}

	@Test
	public void resetResourceVersion() {
		CommonLibUtil.setConfigInfomation("CF_CURRENT_VERSION", "2.3.4", activity);
		// Non-default values are stored first so the reset has something visible to undo.
		CommonLibUtil.setConfigInfomation("CF_CURRENT_VERSIONCODE", "7", activity);
		net.wnResetResourceVersion();
		assertEquals(CommonLibHandler.getInstance().g_strDefaultAppVersion, CommonLibUtil.getConfigInfomation("CF_CURRENT_VERSION", activity));
		// getConfigInfomation also gives "" for a key that was never stored, so these asserts
		// cannot tell a cleared key from an empty one.
		assertEquals("", CommonLibUtil.getConfigInfomation("CF_CURRENT_VERSION_LIST", activity));
		assertEquals("", CommonLibUtil.getConfigInfomation("CF_CURRENT_VERSIONCODE", activity));
		assertEquals("N", CommonLibUtil.getConfigInfomation("CF_IS_FIRST_EXECUTING", activity));
	}
}
