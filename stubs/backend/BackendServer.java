/*
 * Stand-in for the app's backend and CDN, which can't be had: a small working replacement on the JDK's HTTP server,
 * listening on loopback. It answers the /api/<Name> calls of the app (Endpoints) in the app's envelope
 * {errorCode, errorMsg, body, version}, and serves the CDN data: initData and rawData from
 * stubs/backend/cdn/resource/data, item zips (a folder named *.zip there is sent zipped), background and page images,
 * and what members uploaded (images, shared screen .dat files) from its upload folder. It also answers the Firebase
 * Dynamic Links short-link call (/v1/shortLinks), which needs Google's service, and YouTube's search and watch
 * pages (Youtube). The app reaches it when the system property backend.url names it (DefaultProtocolHandler.localHost).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** The running replacement: one HTTP server for the API and the CDN paths. */
public final class BackendServer implements HttpHandler {
	/** The system property that points the app's backend and CDN hosts at a running replacement, e.g. http://127.0.0.1:8080. */
	public static final String SETTING = "backend.url";

	final HttpServer http;
	final File cdn;
	final Endpoints endpoints;
	final Youtube youtube;
	/** Long dynamic link to its short link's number. */
	final Map<String, Integer> shortLinks = new HashMap<>();

	/** Serves the data files under cdn on the given loopback port (0 takes a free one). */
	public BackendServer(File cdn, int port) throws IOException, JSONException {
		this.cdn = cdn;
		JSONObject rawData = new JSONObject(Files.readString(new File(cdn, "resource/data/rawData.json").toPath()));
		endpoints = new Endpoints(rawData, Files.createTempDirectory("backend-upload").toFile());
		youtube = new Youtube(cdn);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
		endpoints.host = getUrl().substring("http:".length());
	}

	/** Starts on a free loopback port with this checkout's data files and points the app at it. */
	public static BackendServer startLocal() throws IOException, JSONException {
		BackendServer server = new BackendServer(new File("stubs/backend/cdn"), 0);
		System.setProperty(SETTING, server.getUrl());
		return server;
	}

	/** Arguments: the port (default: a free one), the data folder (default: stubs/backend/cdn). */
	public static void main(String[] args) throws IOException, JSONException {
		BackendServer server = new BackendServer(new File(args.length > 1 ? args[1] : "stubs/backend/cdn"),
				args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(SETTING + "=" + server.getUrl());
	}

	public String getUrl() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * Tells the server of a purchase the store completed, as the store's own notice to a server would; only tests
	 * call this. SyncPurchaseInfo credits a cookie pack only for a purchase token recorded here.
	 */
	public void recordPurchase(String purchaseToken, String itemId) {
		endpoints.recordPurchase(purchaseToken, itemId);
	}

	/** The usage pings the server has kept (ServiceLog), oldest first, as the server's operator reads them; only tests call this. */
	public List<JSONObject> serviceLog() {
		synchronized (endpoints) {
			return new ArrayList<>(endpoints.serviceLog);
		}
	}

	/** What the server keeps of a member's backup (auto backup on, settings, screen numbers), as its operator reads it; only tests call this. */
	public JSONObject backup(String memberUid) {
		synchronized (endpoints) {
			Endpoints.Member m = endpoints.members.get(memberUid);
			try {
				return new JSONObject().put("autoBackup", m.autoBackup).put("userConfig", m.userConfig)
						.put("screens", new org.json.JSONArray(m.screens.keySet()));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (path.startsWith("/api/")) {
				Form form = Form.parse(exchange.getRequestHeaders().getFirst("Content-Type"), body);
				send(exchange, 200, "application/json", endpoints.call(path.substring(5), form).toString());
			} else if (path.equals("/v1/shortLinks")) {
				send(exchange, 200, "application/json", shortLink(new JSONObject(new String(body, StandardCharsets.UTF_8))).toString());
			} else if (path.equals("/results") || path.equals("/watch")) {
				String page = youtube.page(path, exchange.getRequestURI().getRawQuery());
				send(exchange, page == null ? 404 : 200, "text/html", page == null ? "Not found: " + path : page);
			} else {
				// Every language folder (/resource/_en/...) holds the same data here.
				serveFile(exchange, path.replaceFirst("^/resource/_[a-z]+/", "/resource/"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	/**
	 * The Dynamic Links short-link call: each long link gets a short one on its own domain, <domain>/<n>, the same
	 * one when it is asked for again.
	 */
	synchronized JSONObject shortLink(JSONObject request) throws JSONException {
		String longLink = request.getString("longDynamicLink");
		Integer code = shortLinks.get(longLink);
		if (code == null) {
			// Firebase Dynamic Links gives a short link a random suffix after the domain, while
			// here the suffix is a counter: the first long link asked for gets /1, the next /2,
			// and a repeated long link gets its earlier number back from shortLinks.
			code = shortLinks.size() + 1;
			shortLinks.put(longLink, code);
		}
		String domain = longLink.replaceFirst("^(https?://[^/?]+).*", "$1");
		return new JSONObject().put("shortLink", domain + "/" + code).put("previewLink", domain + "/" + code + "?d=1");
	}

	/** initData and rawData go out in the envelope; other paths are files, an upload, or a folder sent zipped. */
	void serveFile(HttpExchange exchange, String path) throws IOException, JSONException {
		File data = new File(cdn, path + ".json");
		if (path.startsWith("/resource/data/") && data.isFile()) {
			JSONObject reply = new JSONObject(Files.readString(data.toPath())).put("errorCode", 0).put("errorMsg", "");
			send(exchange, 200, "application/json", reply.toString());
			return;
		}
		File file = path.startsWith("/upload/") ? endpoints.uploaded(path.substring(1)) : new File(cdn, path);
		if (file.isDirectory() && file.getName().endsWith(".zip")) {
			send(exchange, 200, "application/zip", zip(file.toPath()));
		} else if (file.isFile()) {
			String name = file.getName();
			String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
					: name.endsWith(".gif") ? "image/gif" : name.endsWith(".dat") ? "application/json" : "application/octet-stream";
			send(exchange, 200, type, Files.readAllBytes(file.toPath()));
		} else {
			send(exchange, 404, "text/plain", "Not found: " + path);
		}
	}

	static byte[] zip(Path folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
			List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
			for (Path file : files) {
				zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace(File.separatorChar, '/')));
				zip.write(Files.readAllBytes(file));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
