/*
 * Stand-in for the host framework's AbstractActivity (not the real one): sends a request to the server that
 * net.NAME names, over HTTP or a socket://, and hands the reply to the addon that registered itself.
 */
package m.client.android.library.core.view;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.DataHandler;
import m.client.android.library.core.control.AbstractInterface;
import m.client.android.library.core.model.NetReqOptions;
import m.client.android.library.core.utils.PLog;

public class AbstractActivity extends Activity {
	private AbstractInterface addon;

	public void setInterface(AbstractInterface addon) {
		this.addon = addon;
	}

	public int getClassId() {
		return hashCode();
	}

	public void requestData(final String trCode, final String callBackFuncName, final DataHandler dh, final NetReqOptions options) {
		final String address = (String) CommonLibHandler.getInstance().getSelectedNetInfo(options.targetServerName).get("ADDRESS");
		final byte[] body = (dh == null ? "" : dh.data).getBytes(StandardCharsets.UTF_8);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (address.startsWith("socket://")) {
						URI uri = URI.create(address);
						Socket socket = new Socket(uri.getHost(), uri.getPort());
						try {
							OutputStream out = socket.getOutputStream();
							out.write(body);
							out.write('\n');
							String reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
							addon.wnResponseSocketDataToWeb(trCode, callBackFuncName, reply, options);
						} finally {
							socket.close();
						}
						return;
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(address + trCode).openConnection();
					conn.setRequestMethod(options.method.toUpperCase());
					if (options.timeOut > 0) {
						conn.setConnectTimeout(options.timeOut);
						conn.setReadTimeout(options.timeOut);
					}
					if (body.length > 0 && !"GET".equalsIgnoreCase(options.method)) {
						conn.setDoOutput(true);
						conn.getOutputStream().write(body);
					}
					String reply = new String(conn.getInputStream().readAllBytes(), "UTF-8");
					conn.disconnect();
					addon.wnResponseDataToWeb(trCode, callBackFuncName, reply, options);
				} catch (Exception e) {
					PLog.printTrace(e);
				}
			}
		}).start();
	}
}
