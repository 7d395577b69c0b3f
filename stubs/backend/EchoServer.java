/*
 * Stand-in backend server (not a real backend), for the example and the tests: an HTTP server that answers each
 * request with the body it got, and a socket server that answers each line with that line, on free loopback ports.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class EchoServer {
	public final String httpAddress;
	public final String socketAddress;

	public EchoServer() throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = exchange.getRequestBody().readAllBytes();
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		http.start();
		httpAddress = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();

		final ServerSocket server = new ServerSocket(0, 50, loopback);
		socketAddress = "socket://" + loopback.getHostAddress() + ":" + server.getLocalPort();
		daemon(new Runnable() {
			@Override
			public void run() {
				try {
					while (true)
						echoLines(server.accept());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void echoLines(final Socket socket) {
		daemon(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
					for (String line; (line = in.readLine()) != null; )
						out.println(line);
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}
}
