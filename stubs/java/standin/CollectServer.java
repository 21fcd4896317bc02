package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the game tracker's collection server (com.bralaza.sdk.gamedata), which can't be had
 * here. Served by StandInServer for host 127.0.0.1, the serverUrl of assets/gametracker.properties:
 * /gt/collect takes a gzip'd JSON batch {appId, channelId, deviceId, records: [...]} and keeps each
 * record, with the batch's header fields, where a run reads it back; /gt/config answers
 * {"track_on": trackOn}.
 */
public final class CollectServer {
	/** The config reply's setting */
	public static volatile boolean trackOn = true;
	/** The status batches are answered with; anything but 200 refuses them */
	public static volatile int collectStatus = 200;
	private static final List<JSONObject> records = new CopyOnWriteArrayList<JSONObject>();

	/** Starts the stand-in server if needed and serves the collection host on it. */
	public static void start() throws IOException {
		StandInServer.start();
		StandInServer.serve("127.0.0.1", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					JSONObject batch = new JSONObject(decode(ex));
					String path = ex.getRequestURI().getPath();
					if (path.equals("/gt/config")) {
						StandInServer.reply(ex, 200, new JSONObject().put("track_on", trackOn).toString());
					} else if (!path.equals("/gt/collect")) {
						StandInServer.reply(ex, 404, "no " + path);
					} else if (collectStatus != 200) {
						StandInServer.reply(ex, collectStatus, "refused");
					} else {
						JSONArray list = batch.getJSONArray("records");
						for (int i = 0; i < list.length(); i++) {
							JSONObject record = list.getJSONObject(i);
							record.put("appId", batch.get("appId")).put("channelId", batch.get("channelId"));
							records.add(record.put("deviceId", batch.get("deviceId")));
						}
						StandInServer.reply(ex, 200, "ok");
					}
				} catch (JSONException e) {
					StandInServer.reply(ex, 400, e.toString());
				}
			}
		});
	}

	private static String decode(HttpExchange ex) throws IOException {
		InputStream in = new ByteArrayInputStream(StandInServer.body(ex));
		if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			text.write(buf, 0, n);
		}
		return text.toString("UTF-8");
	}

	/** The records that arrived, oldest first */
	public static List<JSONObject> records() {
		return records;
	}

	public static void clear() {
		records.clear();
	}
}
