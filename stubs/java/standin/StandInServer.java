package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the servers this project talks to and that can't be had here (the pay server,
 * the game tracker's collection server, the plug-in version server): one small HTTP server on
 * 127.0.0.1. It is also the JVM's HTTP proxy, so requests for the named hosts (pay.example,
 * api.vendor.example, ...) reach it without any address in the code changing; each host gets
 * its own handler.
 */
public final class StandInServer {

	private static HttpServer server;
	private static final Map<String, HttpHandler> hosts = new ConcurrentHashMap<String, HttpHandler>();

	/** Starts the server once, on the port of the "standin.port" setting (default 18080). */
	public static synchronized int start() throws IOException {
		int port = Integer.getInteger("standin.port", 18080);
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					String host = ex.getRequestHeaders().getFirst("Host");
					host = host == null ? "" : host.replaceFirst(":\\d+$", "");
					HttpHandler h = hosts.get(host);
					if (h == null) {
						reply(ex, 404, "unknown host " + host);
					} else {
						h.handle(ex);
					}
				}
			});
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Serves requests whose Host header names host. */
	public static void serve(String host, HttpHandler handler) {
		hosts.put(host, handler);
	}

	public static byte[] body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void reply(HttpExchange ex, int code, String text) throws IOException {
		reply(ex, code, text.getBytes("UTF-8"));
	}

	public static void reply(HttpExchange ex, int code, byte[] data) throws IOException {
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
