/*
 * Stand-in for the ad server that com.evvator.publisherlibrary.data.ServerData posts to (the real
 * one cannot be reached here). It serves on this machine and answers from what is posted: an ad
 * request ("get_banner/" or "get/") gets an HTML5 ad naming the posted app and slot, or an error
 * when no slot is posted; any other request is a click and gets the URL to open. Run it alone with
 *   java -cp target/classes adserver.AdServerStandIn PORT
 * and point the setting publisherlibrary.server at the address it prints.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AdServerStandIn {

	private final HttpServer mServer;

	/** Starts serving on this machine's loopback address; port 0 takes a free one. */
	public AdServerStandIn(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::answer);
		mServer.start();
	}

	/** The value for the setting publisherlibrary.server. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	public void stop() {
		mServer.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> posted = form(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		String reply;
		if (path.endsWith("/get_banner/") || path.endsWith("/get/")) {
			String slot = posted.get("slot_id");
			if (slot == null || slot.isEmpty())
				reply = "{\"is_error\":1}";
			else
				reply = "{\"is_error\":0,\"padding\":0,\"ads_type\":\"html5\",\"html5\":"
						+ quote("<html><body>Ad for " + posted.get("app_id") + ", slot " + slot + "</body></html>") + "}";
		} else {
			reply = "{\"message\":" + quote(getBaseUrl() + "landing" + path + "?device_id=" + posted.get("device_id")) + "}";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return values;
	}

	public static void main(String[] args) throws IOException {
		AdServerStandIn server = new AdServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("publisherlibrary.server=" + server.getBaseUrl());
	}
}
