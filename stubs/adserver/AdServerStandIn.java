/*
 * Stand-in for the ad server that com.evvator.publisherlibrary.data.ServerData posts to (the real
 * one cannot be reached here). It serves on this machine and answers from what is posted: an ad
 * request ("get_banner/" or "get/") gets an ad for the posted app and slot, or an error when no
 * slot is posted. The ad is HTML5 naming them, or in image mode an image ("normal") ad: the app's
 * placeholder drawable qq_inter_1.png, which the stand-in serves too, and a click address on the
 * stand-in. Any other request is a click and gets the URL to open. Run it alone, from the
 * project's folder (it reads the drawable from there), with
 *   java -cp target/classes adserver.AdServerStandIn PORT [image]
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AdServerStandIn {

	private static final Path AD_IMAGE = Paths.get("src/main/res/drawable/qq_inter_1.png");

	private final HttpServer mServer;
	private final boolean mImageAds;

	/**
	 * Starts serving on this machine's loopback address; port 0 takes a free one. imageAds serves
	 * image ads instead of HTML5 ones.
	 */
	public AdServerStandIn(int port, boolean imageAds) throws IOException {
		mImageAds = imageAds;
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
		if (path.equals("/" + AD_IMAGE.getFileName())) {
			send(exchange, "image/png", Files.readAllBytes(AD_IMAGE));
			return;
		}
		if (path.endsWith("/get_banner/") || path.endsWith("/get/")) {
			String slot = posted.get("slot_id");
			if (slot == null || slot.isEmpty())
				reply = "{\"is_error\":1}";
			else if (mImageAds)
				reply = "{\"is_error\":0,\"padding\":0,\"ads_type\":\"normal\",\"offer_data\":[{\"x_app_icon\":"
						+ quote(getBaseUrl() + AD_IMAGE.getFileName()) + ",\"x_click_url\":"
						+ quote(getBaseUrl() + "click/" + posted.get("app_id") + "/" + slot) + "}]}";
			else
				reply = "{\"is_error\":0,\"padding\":0,\"ads_type\":\"html5\",\"html5\":"
						+ quote("<html><body>Ad for " + posted.get("app_id") + ", slot " + slot + "</body></html>") + "}";
		} else {
			reply = "{\"message\":" + quote(getBaseUrl() + "landing" + path + "?device_id=" + posted.get("device_id")) + "}";
		}
		send(exchange, "application/json", reply.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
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
		AdServerStandIn server = new AdServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 && args[1].equals("image"));
		System.out.println("publisherlibrary.server=" + server.getBaseUrl());
	}
}
