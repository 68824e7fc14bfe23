/*
 * Stand-in for the share server that the app posts a spoken text to (web_tts_make_url, path
 * /coolPlay/tts/make). Plain JDK, listening on 127.0.0.1 only. It takes the app's form fields and
 * answers JSON: ret 0 with an audioUrl and a pageUrl on this server, named after the request so
 * the same request gets the same URLs, or a non-zero ret when the text or the voice is missing.
 * Run alone: java stubs/server/ShareServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShareServer {
	/** The port that the app's web_tts_make_url names. */
	public static final int PORT = 18886;
	public static final String MAKE_PATH = "/coolPlay/tts/make";
	private static final List<Map<String, String>> received = new ArrayList<Map<String, String>>();
	private static HttpServer running;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("share server on http://127.0.0.1:" + running.getAddress().getPort() + MAKE_PATH);
	}

	/** Starts the server once in this process; a port already served here is left as it is. */
	public static synchronized void start(int port) throws IOException {
		if (running != null) {
			return;
		}
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext(MAKE_PATH, ShareServer::make);
		server.start();
		running = server;
	}

	/** The forms received so far, oldest first. */
	public static synchronized List<Map<String, String>> getReceived() {
		return new ArrayList<Map<String, String>>(received);
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String key(Map<String, String> form) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		for (String name : new String[] { "text", "vcn", "spd", "vol", "pit", "type" }) {
			md5.update((name + "=" + form.get(name) + "&").getBytes(StandardCharsets.UTF_8));
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : md5.digest()) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static void make(HttpExchange exchange) throws IOException {
		String json;
		try {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8));
			synchronized (ShareServer.class) {
				received.add(form);
			}
			if (isEmpty(form.get("text"))) {
				json = "{\"ret\":-1,\"msg\":\"text missing\"}";
			} else if (isEmpty(form.get("vcn"))) {
				json = "{\"ret\":-2,\"msg\":\"vcn missing\"}";
			} else {
				String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/coolPlay/tts/";
				String key = key(form);
				json = "{\"ret\":0,\"audioUrl\":\"" + base + "audio/" + key + ".pcm\",\"pageUrl\":\"" + base
						+ "page/" + key + ".html\"}";
			}
		} catch (Exception e) {
			json = "{\"ret\":-1,\"msg\":\"bad request\"}";
		}
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
