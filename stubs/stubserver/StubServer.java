/*
 * Stand-in for the servers the app talks to: the app's API, the older version's API, and the
 * sign-in and pay servers, which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to the loopback address. It keeps what it is sent in memory (Store),
 * starting from the seed data file seed.json beside this class; each module registers its paths
 * with route(). Not the real servers: only the paths and answers that the app's code reads.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StubServer {

	/**
	 * Answers one call; the returned object is written as JSON (a String is written as it is, bytes
	 * as an image).
	 */
	public interface Handler {
		Object handle(Call call) throws Exception;
	}

	/** One request as the handlers see it. */
	public static class Call {
		public String method;
		public String path;
		/** Path segments after the route's prefix. */
		public String[] rest;
		/** Query and form fields together; form fields win. */
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public String body;
		public Map<String, List<String>> headers;

		public String param(String name) {
			return params.get(name);
		}

		public String rest(int index) {
			return rest != null && index < rest.length ? rest[index] : null;
		}
	}

	public static final ObjectMapper JSON = new ObjectMapper();

	public final Store store;
	private final HttpServer http;
	private final TreeMap<String, Handler> routes = new TreeMap<String, Handler>();

	private StubServer(int port) throws IOException {
		store = Store.seeded();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::serve);
		ApiRoutes.register(this);
		SignInRoutes.register(this);
	}

	/** Starts a server on the port, 0 for any free one, with every module's paths. */
	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	public void route(String prefix, Handler handler) {
		routes.put(prefix, handler);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address that HttpConfig's server setting takes, e.g. http://127.0.0.1:8089 */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	private Map.Entry<String, Handler> find(String path) {
		for (Map.Entry<String, Handler> e : routes.descendingMap().entrySet()) {
			String prefix = e.getKey();
			if (path.equals(prefix) || path.startsWith(prefix.endsWith("/") ? prefix : prefix + "/")) {
				return e;
			}
		}
		return null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] out;
		String contentType = "application/json; charset=utf-8";
		try {
			Call call = new Call();
			call.method = exchange.getRequestMethod();
			call.path = exchange.getRequestURI().getPath();
			call.headers = exchange.getRequestHeaders();
			call.body = read(exchange.getRequestBody());
			parseForm(exchange.getRequestURI().getRawQuery(), call.params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(call.body, call.params);
			}
			Map.Entry<String, Handler> route = find(call.path);
			Object answer;
			if (route == null) {
				status = 404;
				answer = "{\"error\":\"no such path\"}";
			} else {
				String tail = call.path.substring(route.getKey().length());
				call.rest = tail.replaceAll("^/+", "").isEmpty() ? new String[0] : tail.replaceAll("^/+", "").split("/");
				answer = route.getValue().handle(call);
			}
			if (answer instanceof byte[]) {
				out = (byte[]) answer;
				contentType = "image/png";
			} else {
				out = (answer instanceof String ? (String) answer : JSON.writeValueAsString(answer))
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			out = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Runs the server on its own: java stubserver.StubServer [port], port 8089 by default. */
	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stub server on " + server.baseUrl());
	}
}
