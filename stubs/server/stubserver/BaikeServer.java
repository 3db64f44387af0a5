package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which can't be had here: answers the calls CommonTool names
 * (api.php: baike info, categories, article lists, an article; bk/reclist/reclist.json), the ad
 * list at the string adImageUrl, and pictures on any host by their path. Every answer is computed
 * from the folder it is given: baike.json (baikes, categories, articles, apps, ads) and pictures/.
 * The app reaches it through the JVM's proxy settings (see {@link #useAsProxy()}), so its URLs
 * stay as they are.
 */
public class BaikeServer {

	/** The path of the ad list in the string adImageUrl. */
	static final String AD_LIST_PATH = "/bk/ad/adlist.json";

	/** The data the answers are computed from; a test may change it between calls. */
	public final JSONObject data;
	private final File pictures;
	private final HttpServer server;

	public BaikeServer(File dataDir) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "baike.json").toPath()),
				StandardCharsets.UTF_8));
		pictures = new File(dataDir, "pictures");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's standard HTTP proxy settings at this server. */
	public BaikeServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		try {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath();
			if (path.equals("/api.php")) {
				Object value = api(query(uri.getRawQuery()));
				body = value == null ? null : json(value);
			} else if (path.equals("/bk/reclist/reclist.json")) {
				body = json(new JSONObject().put("applist", data.getJSONArray("apps")));
			} else if (path.equals(AD_LIST_PATH)) {
				body = json(data.getJSONArray("ads"));
			} else {
				File picture = new File(pictures, path);
				if (picture.isFile()) {
					body = Files.readAllBytes(picture.toPath());
					type = path.endsWith(".png") ? "image/png" : "image/jpeg";
				}
			}
		} catch (JSONException | RuntimeException e) {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** The value api.php answers with, or null for an unknown call or article. */
	private Object api(Map<String, String> q) throws JSONException {
		String m = q.get("m"), a = q.get("a"), baikeId = q.get("baike_id");
		Object value = null;
		if ("baike".equals(m) && "get_baike_expert".equals(a)) {
			JSONObject baike = first(data.getJSONArray("baikes"), "baike_id", baikeId);
			if (baike != null) {
				value = copy(baike, "creater", "secdomain", "expert");
			}
		} else if ("category".equals(m) && "list".equals(a)) {
			value = new JSONArray(matching(data.getJSONArray("categories"), "baike_id", baikeId));
		} else if ("article".equals(m) && ("list".equals(a) || "new".equals(a))) {
			List<JSONObject> articles = matching(data.getJSONArray("articles"), "baike_id", baikeId);
			if ("list".equals(a)) {
				articles = matching(new JSONArray(articles), "category_id", q.get("category_id"));
			} else {
				Collections.sort(articles, (x, y) -> Long.compare(y.optLong("id"), x.optLong("id")));
			}
			int start = Math.max(0, Integer.parseInt(q.getOrDefault("start", "0")));
			int limit = Integer.parseInt(q.getOrDefault("limit", String.valueOf(articles.size())));
			JSONArray page = new JSONArray();
			for (int i = start; i < articles.size() && page.length() < limit; i++) {
				page.put(copy(articles.get(i), "id", "title", "summary", "image_url"));
			}
			value = new JSONObject().put("count", articles.size())
					.put("articlelist", page.length() == 0 ? JSONObject.NULL : page);
		} else if ("article".equals(m) && "view".equals(a)) {
			JSONObject article = first(data.getJSONArray("articles"), "id", q.get("article_id"));
			if (article != null && article.optString("baike_id").equals(baikeId)) {
				value = copy(article, "title", "create_user", "summary", "content", "image_url",
						"creat_user_image", "editors");
			}
		}
		return value;
	}

	private static List<JSONObject> matching(JSONArray items, String key, String wanted) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (item.optString(key).equals(wanted)) {
				found.add(item);
			}
		}
		return found;
	}

	private static JSONObject first(JSONArray items, String key, String wanted) throws JSONException {
		List<JSONObject> found = matching(items, key, wanted);
		return found.isEmpty() ? null : found.get(0);
	}

	private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
		JSONObject to = new JSONObject();
		for (String key : keys) {
			to.put(key, from.has(key) ? from.get(key) : JSONObject.NULL);
		}
		return to;
	}

	private static byte[] json(Object value) throws JSONException {
		return new JSONObject().put("value", value).toString().getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> q = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}
}
