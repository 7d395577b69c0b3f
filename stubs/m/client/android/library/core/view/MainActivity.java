/* Stand-in for the host framework's MainActivity (not the real one): a WebView as its content. */
package m.client.android.library.core.view;

import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends AbstractActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
	}

	public WebView getWebView() {
		return webView;
	}
}
