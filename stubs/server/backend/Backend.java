/* Stand-in for the app's HTTP backend (all the *.example hosts): a local HttpServer that the
 * app reaches as its HTTP proxy (http.proxyHost/http.proxyPort), answering by path from a JSON store and the request.
 *
 * Data file layout (one JSON object; sample: stubs/server/sample.json, pictures in images/ next to it):
 *   "users":      [{userid, password, name, image (full URL), gender, area}]        listed with sex = gender, no password
 *   "entries":    [{id, title, content, image ("a.png,b.png"), time "yyyy-MM-dd HH:mm", type (category), mark, code, baidu}]
 *   "banners":    [{index, title, image, type "1" entry / "2","3" web page, content (entry id for "1", else URL), mark}]
 *   "navigation": [{index, type (int), text (URL), name, img (full URL)}]
 *   "forum":      [{id, name, image, content, time, ip, ipstr, jdata: [replies: {name, image, content, time, ip, ipstr}]}]
 *   "pictures":   [{id, image, content, time, ip, ipstr, comments: [as forum replies]}]   listed with chat = comment count
 *   "provinces":  [{ID, ProvinceName, cities: [{ID, CityName, cdata}]}]
 *   "versions":   {"<package>": {version "1.1", type ("1" must update), istest (download URL), content (notes)}}
 *   "stores":     {"<store name>": true|false}
 * Entries, forum posts, pictures and comments are answered newest first (by time). Registered users and forum posts
 * are added in memory (newest first); suggestions are kept in memory too (suggestions()).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend implements HttpHandler {
	private final File images;
	private final JSONArray users, entries, banners, navigation, forum, pictures, provinces;
	private final JSONObject versions, stores;
	private final JSONArray suggestions = new JSONArray();
	private HttpServer server;
	private ExecutorService executor;

	private Backend(JSONObject store, File images) {
		this.images = images;
		users = list(store, "users");
		entries = list(store, "entries");
		banners = list(store, "banners");
		navigation = list(store, "navigation");
		forum = list(store, "forum");
		pictures = list(store, "pictures");
		provinces = list(store, "provinces");
		versions = store.containsKey("versions") ? store.getJSONObject("versions") : new JSONObject();
		stores = store.containsKey("stores") ? store.getJSONObject("stores") : new JSONObject();
		for (Object o : forum) {
			JSONObject post = (JSONObject) o;
			if (post.getJSONArray("jdata") == null) post.put("jdata", new JSONArray());
			post.put("count", post.getJSONArray("jdata").size());
		}
		newestFirst(entries);
		newestFirst(forum);
		newestFirst(pictures);
		for (Object o : pictures) {
			JSONObject picture = (JSONObject) o;
			if (picture.getJSONArray("comments") == null) picture.put("comments", new JSONArray());
			newestFirst(picture.getJSONArray("comments"));
		}
	}

	/** Loads the store from dataFile, starts the server on 127.0.0.1 (free port) and points the JVM's HTTP proxy at it. */
	public static Backend start(String dataFile) {
		try {
			File file = new File(dataFile).getAbsoluteFile();
			String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			Backend backend = new Backend(JSON.parseObject(text, Feature.OrderedField), new File(file.getParentFile(), "images"));
			backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			backend.executor = Executors.newFixedThreadPool(4);
			backend.server.setExecutor(backend.executor);
			backend.server.createContext("/", backend);
			backend.server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(backend.port()));
			return backend;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		// Lets requests already in flight finish (up to 1 s), so none gets a cut-off answer.
		server.stop(1);
		executor.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The suggestions posted to addsugest.php so far: {sugest, qq, _from, time}. */
	public synchronized JSONArray suggestions() {
		return new JSONArray(new java.util.ArrayList<Object>(suggestions));
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), p);
			Object answer;
			synchronized (this) {
				answer = answer(path, p, ex.getRemoteAddress().getAddress().getHostAddress());
			}
			if (answer != null) {
				send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes("UTF-8"));
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			File file = new File(images, name);
			if (name.length() > 0 && file.isFile()) {
				String type = URLConnection.guessContentTypeFromName(name);
				send(ex, 200, type != null ? type : "image/png", Files.readAllBytes(file.toPath()));
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} finally {
			ex.close();
		}
	}

	private Object answer(String path, Map<String, String> p, String ip) {
		switch (path) {
		case "/Mothed/Interface/SelectSeedsMoveinfo.php": {
			String type = p.get("type");
			JSONArray rows = new JSONArray();
			for (Object o : entries) {
				if (empty(type) || type.equals(((JSONObject) o).getString("type"))) rows.add(o);
			}
			return result(true, page(rows, p));
		}
		case "/Mothed/Interface/SelectitemSeedsMoveinfo.php": {
			JSONObject entry = find(entries, "id", p.get("id"));
			JSONObject r = result(entry != null, null);
			if (entry != null) r.put("X_data", entry);
			return r;
		}
		case "/Mothed/Interface/selecthead.php":
			return result(true, where(banners, "index", p.get("index")));
		case "/JLService/Mothed/navigation/navigationpage.php": {
			JSONObject r = new JSONObject(true);
			r.put("return", true);
			r.put("data", where(navigation, "index", p.get("index")));
			return r;
		}
		case "/user/share_getuser.php": {
			JSONArray rows = new JSONArray();
			for (Object o : users) {
				JSONObject u = (JSONObject) o;
				rows.add(row(u, "userid", "name", "area", "image").fluentPut("sex", u.getString("gender")));
			}
			return result(true, page(rows, p));
		}
		case "/user/share_regester.php":
		case "/Zuowen/Mothed/user/share_regester.php":
			return register(p);
		case "/Zuowen/Mothed/forum/getforums.php":
			return result(true, page(forum, p));
		case "/Zuowen/Mothed/forum/addforum.php": {
			JSONObject user = find(users, "userid", p.get("_from"));
			boolean ok = user != null && !empty(p.get("_text"));
			if (ok) {
				JSONObject post = new JSONObject(true);
				int id = 0;
				for (Object o : forum) id = Math.max(id, ((JSONObject) o).getIntValue("id"));
				post.put("id", id + 1);
				post.put("j_id", p.get("j_id"));
				post.put("userid", user.getString("userid"));
				post.put("name", user.getString("name"));
				post.put("image", user.getString("image"));
				post.put("content", p.get("_text"));
				post.put("time", now());
				post.put("ip", ip);
				post.put("ipstr", user.getString("area"));
				post.put("count", 0);
				post.put("jdata", new JSONArray());
				forum.add(0, post);
			}
			return result(ok, null);
		}
		case "/Json/Mothed/Service/selecte_emojedashi.php": {
			JSONArray rows = new JSONArray();
			for (Object o : pictures) {
				JSONObject picture = (JSONObject) o;
				rows.add(row(picture, "id", "image", "content", "time", "ip", "ipstr")
						.fluentPut("chat", String.valueOf(picture.getJSONArray("comments").size())));
			}
			return result(true, page(rows, p));
		}
		case "/Json/Mothed/Service/selecte_emojechat.php": {
			JSONObject picture = find(pictures, "id", p.get("j_id"));
			return picture == null ? result(false, new JSONArray()) : result(true, page(picture.getJSONArray("comments"), p));
		}
		case "/Json/Mothed/Service/getprovinces.php": {
			JSONArray rows = new JSONArray();
			for (Object o : provinces) rows.add(row((JSONObject) o, "ID", "ProvinceName"));
			return result(true, rows);
		}
		case "/Json/Mothed/Service/gaokaocity.php": {
			JSONObject province = find(provinces, "ID", p.get("id"));
			return province == null ? result(false, new JSONArray()) : result(true, province.getJSONArray("cities"));
		}
		case "/Mothed/Interface/UpdataApp.php": {
			String pakage = p.get("pakage");
			JSONObject v = pakage == null ? null : versions.getJSONObject(pakage);
			boolean newer = v != null && compareVersions(v.getString("version"), p.get("version")) > 0;
			JSONObject r = result(newer, null);
			if (newer) r.put("X_data", row(v, "type", "istest", "content"));
			return r;
		}
		case "/YX_Adview.php": {
			String store = p.get("store");
			return result(store != null && stores.getBooleanValue(store), null);
		}
		case "/Json/Mothed/Service/addsugest.php": {
			boolean ok = !empty(p.get("sugest"));
			if (ok) {
				JSONObject s = new JSONObject(true);
				s.put("sugest", p.get("sugest"));
				s.put("qq", p.get("qq"));
				s.put("_from", p.get("_from"));
				s.put("time", now());
				suggestions.add(s);
			}
			return result(ok, null);
		}
		default:
			return null;
		}
	}

	/** code 1: new user (listed first), 2: known user (given fields updated), 0: no userid. */
	private JSONObject register(Map<String, String> p) {
		JSONObject r = new JSONObject(true);
		String userid = p.get("userid");
		if (empty(userid)) {
			r.put("isSuccess", false);
			r.put("code", 0);
			return r;
		}
		JSONObject user = find(users, "userid", userid);
		r.put("isSuccess", true);
		r.put("code", user == null ? 1 : 2);
		if (user == null) {
			user = new JSONObject(true);
			user.put("userid", userid);
			users.add(0, user);
		}
		for (String key : new String[] { "password", "name", "image", "gender", "area" }) {
			if (p.containsKey(key)) user.put(key, p.get(key));
		}
		return r;
	}

	private static JSONObject result(boolean ok, JSONArray data) {
		JSONObject r = new JSONObject(true);
		r.put("J_return", ok);
		if (data != null) r.put("J_data", data);
		return r;
	}

	/** Page `page` (from 0) of `size` rows (20 unless given); empty past the end. */
	private static JSONArray page(JSONArray rows, Map<String, String> p) {
		int size = Math.max(1, number(p.get("size"), 20));
		int from = Math.max(0, number(p.get("page"), 0)) * size;
		int n = rows.size();
		return new JSONArray(new java.util.ArrayList<Object>(rows.subList(Math.min(from, n), Math.min(from + size, n))));
	}

	private static JSONObject find(JSONArray rows, String key, String value) {
		for (Object o : rows) {
			if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
		}
		return null;
	}

	private static JSONArray where(JSONArray rows, String key, String value) {
		JSONArray out = new JSONArray();
		for (Object o : rows) {
			if (value != null && value.equals(((JSONObject) o).getString(key))) out.add(o);
		}
		return out;
	}

	private static JSONObject row(JSONObject from, String... keys) {
		JSONObject r = new JSONObject(true);
		for (String key : keys) r.put(key, from.get(key));
		return r;
	}

	private static JSONArray list(JSONObject store, String key) {
		JSONArray a = store.getJSONArray(key);
		return a != null ? a : new JSONArray();
	}

	private static void newestFirst(JSONArray rows) {
		Collections.sort(rows, new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				return String.valueOf(((JSONObject) b).getString("time")).compareTo(String.valueOf(((JSONObject) a).getString("time")));
			}
		});
	}

	/** Compares dot-separated numbers: "1.10" > "1.9" > "1.0" = "1". */
	private static int compareVersions(String a, String b) {
		String[] x = (a == null ? "" : a).split("\\.");
		String[] y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? number(x[i], 0) : 0, i < y.length ? number(y[i], 0) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	private static int number(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static void parse(String text, Map<String, String> into) throws IOException {
		if (text == null || text.length() == 0) return;
		for (String pair : text.split("&")) {
			if (pair.length() == 0) continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
