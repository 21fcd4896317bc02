/*
 * Builds the version-check JSON and the APK downloads from one static list of offers; offer, clear
 * and the request handler are all synchronized on the class, so the list cannot change while an
 * answer is being built, and lastRequest is volatile so that it can be read without that lock.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the plug-in version server (api.vendor.example, the release host of RequestAPI's
 * queries), which can't be had here. It answers from the plug-ins a test offers it:
 * <pre>
 * VersionServer.offer(VersionServer.PLUGIN, "com.example.plugin", 2, apkFile, 1, "1");
 * </pre>
 * lists that plug-in in the answer of .../checkPluginVersion.action (FLOAT_WINDOW:
 * .../checkFloatVersion.action), whatever the request's params, as
 * {"result":[{"description":"com.example.plugin 2","versionNumber":2,"storagePath":
 * "http://api.vendor.example/files/com.example.plugin-2.apk","forceUpdate":1,
 * "packageName":"com.example.plugin","visible":"1"}]}; a GET of that storagePath answers the
 * file's bytes as they are then. Other paths answer 404. offer() starts StandInServer (so the
 * JVM's proxy points at it) and registers the host; clear() forgets every offer;
 * lastRequest() is the last request's method, path and query, e.g. "GET /files/x-2.apk?phone_name=m".
 */
public final class VersionServer {
	public static final String HOST = "api.vendor.example";
	public static final String FLOAT_WINDOW = "checkFloatVersion.action";
	public static final String PLUGIN = "checkPluginVersion.action";

	private static final List<Object[]> offers = new ArrayList<Object[]>();
	private static volatile String lastRequest;

	public static synchronized void offer(String check, String packageName, int versionNumber,
			File apk, int forceUpdate, String visible) {
		try {
			StandInServer.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		StandInServer.serve(HOST, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex);
			}
		});
		offers.add(new Object[] { check, packageName, versionNumber, apk, forceUpdate, visible });
	}

	public static synchronized void clear() {
		offers.clear();
		lastRequest = null;
	}

	public static String lastRequest() {
		return lastRequest;
	}

	private static String storagePath(Object[] offer) {
		return "/files/" + offer[1] + "-" + offer[2] + ".apk";
	}

	private static synchronized void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		lastRequest = ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
		StandInServer.body(ex);
		if (path.endsWith("/" + FLOAT_WINDOW) || path.endsWith("/" + PLUGIN)) {
			StringBuilder sb = new StringBuilder("{\"result\":[");
			for (Object[] offer : offers) {
				if (path.endsWith("/" + offer[0])) {
					sb.append(sb.length() > 11 ? "," : "").append("{\"description\":")
							.append(quote(offer[1] + " " + offer[2])).append(",\"versionNumber\":").append(offer[2])
							.append(",\"storagePath\":").append(quote("http://" + HOST + storagePath(offer)))
							.append(",\"forceUpdate\":").append(offer[4]).append(",\"packageName\":")
							.append(quote((String) offer[1])).append(",\"visible\":").append(quote((String) offer[5]))
							.append("}");
				}
			}
			StandInServer.reply(ex, 200, sb.append("]}").toString());
			return;
		}
		for (Object[] offer : offers) {
			if (path.equals(storagePath(offer)) && ((File) offer[3]).isFile()) {
				StandInServer.reply(ex, 200, Files.readAllBytes(((File) offer[3]).toPath()));
				return;
			}
		}
		StandInServer.reply(ex, 404, "no such file " + path);
	}

	private static String quote(String s) {
		return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
