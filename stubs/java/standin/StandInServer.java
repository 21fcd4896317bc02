package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the servers this project talks to and that can't be had here (the pay server,
 * the game tracker's collection server, the plug-in version server): one small HTTP server on
 * 127.0.0.1. It is also the JVM's HTTP proxy, so requests for the named hosts (pay.example,
 * api.vendor.example, ...) reach it without any address in the code changing; each host gets
 * its own handler. A CONNECT (an https request through the proxy) is answered with TLS, under the
 * key in the store that the JVM trusts (javax.net.ssl.trustStore: a test key the build makes for
 * the named hosts); what is inside goes to the same handlers.
 */
public final class StandInServer {

	private static HttpServer server;
	private static ServerSocket front;
	private static final Map<String, HttpHandler> hosts = new ConcurrentHashMap<String, HttpHandler>();

	/** Starts the server once, on the port of the "standin.port" setting (default 18080). */
	public static synchronized int start() throws IOException {
		int port = Integer.getInteger("standin.port", 18080);
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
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
			front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			daemon(new Runnable() {
				public void run() {
					try {
						for (;;) {
							final Socket client = front.accept();
							daemon(new Runnable() {
								public void run() {
									forward(client);
								}
							});
						}
					} catch (IOException e) {
						// closed by stop
					}
				}
			});
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			close(front);
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Hands a connection to the HTTP server, through TLS after a CONNECT. */
	private static void forward(Socket client) {
		Socket inner = null;
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					throw new IOException("closed in the request head");
				}
				head.write(b);
			}
			inner = new Socket("127.0.0.1", server.getAddress().getPort());
			if (head.toString("ISO-8859-1").startsWith("CONNECT ")) {
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
				client = tls().getSocketFactory().createSocket(client, null, client.getPort(), true);
				((SSLSocket) client).setUseClientMode(false);
			} else {
				inner.getOutputStream().write(head.toByteArray());
			}
			final Socket from = client, to = inner;
			daemon(new Runnable() {
				public void run() {
					copy(from, to);
				}
			});
			copy(to, from);
		} catch (Exception e) {
			close(client);
			close(inner);
		}
	}

	/** Copies until either side ends, then closes both. */
	private static void copy(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// the other side went
		} finally {
			close(from);
			close(to);
		}
	}

	private static SSLContext tls() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		try {
			store.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	private static void close(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// closed already
		}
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
