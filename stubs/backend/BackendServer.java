/*
 * Stand-in for the app's backend. The real backend commands couriers and cannot be had, so this
 * small server answers the app's form POSTs instead (and, by GET, the pages and the update file the
 * app opens). It serves loopback (127.0.0.1) only, keeps its users, cities, captchas, messages,
 * orders and statistics hits in memory, and computes every reply
 * from what was posted and what it holds. Replies use the app's envelope:
 * {"status": "OK"|"ER", "errMsg": text, "data": ...}.
 *
 * To answer another path, add one route(...) line in registerRoutes() and one handler method;
 * an area with many paths keeps them in its own class beside this one, registered from
 * registerRoutes(). A logged-in request carries its user's token ("Authorization: Basic token").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

	/** One path's handler: takes the posted request, returns the JSON reply text. */
	interface Handler {
		String handle(Request req);
	}

	/** A posted form (first value of a name wins; a name sent without "=" maps to null). */
	record Request(String path, Map<String, String> form, String token) {
		String field(String name) {
			return form.get(name);
		}

		/** The field trimmed, or "" when absent. */
		String text(String name) {
			String value = form.get(name);
			return value == null ? "" : value.trim();
		}
	}

	static final class User {
		final String mobile;
		String password;
		BigDecimal balance = BigDecimal.ZERO;
		int sex = 2;
		int type = 0;
		int level = 1;
		int accountType = 0;
		String score = "0";
		String invitedBy;
		String token;
		String clientId;

		User(String mobile, String password) {
			this.mobile = mobile;
			this.password = password;
		}
	}

	record City(String name, String code) {
	}

	record Captcha(String key, String code) {
	}

	/** Keyword list the server hands to clients holding an older app_keyword_version. */
	public static final int KEYWORD_VERSION = 1;
	public static final String KEYWORDS = "代付,货款,代收";
	/** Clients posting a lower versionCode than this are told to force-update. */
	static final int MIN_VERSION_CODE = 1;

	private final HttpServer server;
	private final Map<String, Handler> routes = new HashMap<>();
	/** Each area's routes object (one per class), for its tests to seed and inspect. */
	private final Map<Class<?>, Object> areas = new HashMap<>();
	/** Pages and files served by GET (the handler returns the body). */
	private final Map<String, Handler> pages = new HashMap<>();
	private final Random random = new SecureRandom();

	// In-memory state. Messages are JSON objects shaped the way the app's parsers read them.
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Captcha> picCaptchas = new HashMap<>(); // by mobile
	final Map<String, String> smsCodes = new HashMap<>(); // by mobile
	final List<City> cities = new ArrayList<>();
	/** Each message carries "cityCode" (a city notice) or "mobile" (a user's message). */
	final List<JsonObject> messages = new ArrayList<>();
	final List<Map<String, String>> statistics = new ArrayList<>();
	/** Placed orders by number: the fields posted when placing, plus "orderNumber" and "mobile". */
	final Map<String, JsonObject> orders = new LinkedHashMap<>();
	private long nextId = 1;

	private BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", this::serve);
		cities.add(new City("北京", "110100"));
		cities.add(new City("上海", "310100"));
		cities.add(new City("广州", "440100"));
		registerRoutes();
	}

	private void registerRoutes() {
		route("/app/task/open-cities", this::openCities);
		route("/app/checkConfig/check", this::checkConfig);
		route("/app/security/picCaptcha", this::picCaptcha);
		route("/app/security/captcha", req -> sendCode(req, "moblie", "验证码已发送"));
		route("/app/security/getvoiceSms", req -> sendCode(req, "mobile", "语音验证码已发送，请注意接听"));
		route("/app/security/register", this::register);
		route("/app/security/login", this::login);
		route("/app/security/forgetpassword", this::forgetPassword);
		route("/app/statistic/post", this::statistic);
		PlaceRoutes.register(this);
		MerchantRoutes.register(this);
		MessageRoutes.register(this);
		OrderRoutes.register(this);
		PayRoutes.register(this);
		CouponRoutes.register(this);
		AccountRoutes.register(this);
	}

	/** Keeps an area's routes object; returns it. */
	<T> T keep(T area) {
		areas.put(area.getClass(), area);
		return area;
	}

	/** The routes object of that area, as keep() stored it. */
	<T> T area(Class<T> type) {
		return type.cast(areas.get(type));
	}

	void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	void page(String path, Handler handler) {
		pages.put(path, handler);
	}

	/** Binds 127.0.0.1 on a free port and starts serving. */
	public static BackendServer start() {
		try {
			BackendServer backend = new BackendServer();
			backend.server.start();
			return backend;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// ---- seeding and inspection, for tests ----

	public synchronized void addCity(String name, String code) {
		cities.add(new City(name, code));
	}

	public synchronized void clearCities() {
		cities.clear();
	}

	public synchronized void addUser(String mobile, String password) {
		users.put(mobile, new User(mobile, password));
	}

	/** Adds a notice for a city (sent by checkConfig to clients in that city); returns its id. */
	public synchronized long addNotice(String cityCode, String title, String content) {
		JsonObject m = newMessage(title, content);
		m.addProperty("cityCode", cityCode);
		messages.add(m);
		return m.get("id").getAsLong();
	}

	/** The code drawn on the last picture captcha issued to mobile, or null. */
	public synchronized String picCaptchaCode(String mobile) {
		Captcha c = picCaptchas.get(mobile);
		return c == null ? null : c.code();
	}

	/** The SMS (or voice) code last sent to mobile and not yet used, or null. */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Gives a registered user this balance. */
	public synchronized void setBalance(String mobile, BigDecimal balance) {
		users.get(mobile).balance = balance;
	}

	/** Stores an order for mobile from the fields its placing posted; returns its number. */
	public synchronized String addOrder(String mobile, Map<String, String> fields) {
		JsonObject order = new JsonObject();
		fields.forEach(order::addProperty);
		String number = "T" + (100000 + nextId++);
		order.addProperty("orderNumber", number);
		order.addProperty("mobile", mobile);
		order.addProperty("createTime", System.currentTimeMillis());
		orders.put(number, order);
		return number;
	}

	/** The order of that number, or null. */
	public synchronized JsonObject order(String number) {
		return orders.get(number);
	}

	/** The logged-in user a request comes from (by its token), or null. */
	User userOf(Request req) {
		for (User user : users.values()) {
			if (user.token != null && user.token.equals(req.token())) {
				return user;
			}
		}
		return null;
	}

	/** The fields of the last statistics event posted, or null. */
	public synchronized Map<String, String> lastStatistic() {
		return statistics.isEmpty() ? null : new LinkedHashMap<>(statistics.get(statistics.size() - 1));
	}

	// ---- handlers ----

	/** data: [{"name", "code"}] for the cities served (NameCodeParser). */
	private String openCities(Request req) {
		JsonArray list = new JsonArray();
		for (City c : cities) {
			JsonObject o = new JsonObject();
			o.addProperty("name", c.name());
			o.addProperty("code", c.code());
			list.add(o);
		}
		return ok("", list);
	}

	/**
	 * Posted: app_keyword_version, optional notifyItems ("<id><cityId>," of the newest notice the
	 * client holds), and the fixed version and citycode. data is read by ConfigParser.
	 */
	private String checkConfig(Request req) {
		JsonObject data = new JsonObject();
		data.addProperty("forceUpdate", toLong(req.field("version"), MIN_VERSION_CODE) < MIN_VERSION_CODE);
		if (toLong(req.field("app_keyword_version"), 0) < KEYWORD_VERSION) {
			data.addProperty("app_keyword_version", KEYWORD_VERSION);
			data.addProperty("app_keyword", KEYWORDS);
		}
		City city = findCity(req.text("citycode"));
		if (city != null) {
			long cityId = cityId(city);
			String seenItem = req.text("notifyItems").split(",")[0];
			String idSuffix = String.valueOf(cityId);
			if (seenItem.length() > idSuffix.length() && seenItem.endsWith(idSuffix)) {
				seenItem = seenItem.substring(0, seenItem.length() - idSuffix.length());
			}
			long seen = toLong(seenItem, 0);
			JsonArray fresh = new JsonArray();
			for (JsonObject m : messages) {
				if (m.has("cityCode") && city.code().equals(m.get("cityCode").getAsString())
						&& m.get("id").getAsLong() > seen) {
					fresh.add(m);
				}
			}
			JsonObject notify = new JsonObject();
			notify.addProperty("unreadcount", fresh.size());
			notify.add("notify_data", fresh);
			data.addProperty("cityId", cityId);
			data.add("notify", notify);
		}
		return ok("", data);
	}

	/** Posted: moblie. Issues a 4-digit picture captcha; data: {"captcheKey", "captcheImg"}. */
	private String picCaptcha(Request req) {
		String mobile = req.text("moblie");
		if (mobile.isEmpty()) {
			return error("请输入手机号");
		}
		return ok("", issuePicCaptcha(mobile));
	}

	/**
	 * Sends an SMS (or voice) code. Posted: the mobile under mobileField, captcheKey, captcheImg (the
	 * typed picture code), time and secret = md5hex(key-img-mobile-time). When a picture captcha
	 * was issued to this mobile it must match; otherwise ER with a fresh one in data.
	 */
	private String sendCode(Request req, String mobileField, String okMessage) {
		String mobile = req.text(mobileField);
		if (mobile.isEmpty()) {
			return error("请输入手机号");
		}
		String key = req.field("captcheKey");
		String img = req.field("captcheImg");
		String signed = key + "-" + img + "-" + req.field(mobileField) + "-" + req.field("time");
		if (!md5Hex(signed).equalsIgnoreCase(req.text("secret"))) {
			return error("签名错误");
		}
		Captcha issued = picCaptchas.get(mobile);
		if (issued != null) {
			if (!issued.key().equals(key) || img == null || !issued.code().equalsIgnoreCase(img.trim())) {
				return error("图形验证码错误", issuePicCaptcha(mobile));
			}
			picCaptchas.remove(mobile);
		}
		smsCodes.put(mobile, digits(6));
		return ok(okMessage, null);
	}

	/**
	 * Posted: sex (1 male, else female), optional inviteCode (a registered mobile), code (the SMS
	 * code, checked when one was sent), moblie, password. data: the new user.
	 */
	private String register(Request req) {
		String mobile = req.text("moblie");
		String password = req.text("password");
		if (mobile.isEmpty()) {
			return error("请输入手机号");
		}
		if (password.length() < 6) {
			return error("密码长度不能少于6位");
		}
		if (users.containsKey(mobile)) {
			return error("该手机号已注册");
		}
		String sent = smsCodes.get(mobile);
		if (sent != null && !sent.equals(req.text("code"))) {
			return error("验证码错误");
		}
		String invite = req.text("inviteCode");
		if (!invite.isEmpty() && !users.containsKey(invite)) {
			// data is the error code itself: RegisterJob passes the raw data on, compared with "1"
			return error("邀请码错误", new com.google.gson.JsonPrimitive("1"));
		}
		smsCodes.remove(mobile);
		User user = new User(mobile, password);
		user.sex = "1".equals(req.text("sex")) ? 1 : 2;
		user.invitedBy = invite.isEmpty() ? null : invite;
		users.put(mobile, user);
		return ok("注册成功", userJson(user));
	}

	/** Posted: code (the SMS code sent to the mobile), moblie, password (the new one). */
	private String forgetPassword(Request req) {
		String mobile = req.text("moblie");
		User user = users.get(mobile);
		if (user == null) {
			return error("该手机号未注册");
		}
		if (req.text("password").length() < 6) {
			return error("密码长度不能少于6位");
		}
		String sent = smsCodes.get(mobile);
		if (sent == null || !sent.equals(req.text("code"))) {
			return error("验证码错误");
		}
		smsCodes.remove(mobile);
		user.password = req.text("password");
		return ok("密码已重置", null);
	}

	/**
	 * Posted: appkey = URL-safe Base64 of "mobile_secret_imei", optional getuiclientId and
	 * orderNumber. The secret is the password, or an unused SMS code (quick login, which registers
	 * an unknown mobile). data: the user with a fresh token (UserParser).
	 */
	private String login(Request req) {
		String plain;
		try {
			plain = new String(Base64.getUrlDecoder().decode(req.text("appkey").replace("!", "").replace("=", "")
					.replace('+', '-').replace('/', '_')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return error("登录参数错误");
		}
		int first = plain.indexOf('_');
		int last = plain.lastIndexOf('_');
		if (first <= 0 || last <= first) {
			return error("请输入手机号和密码");
		}
		String mobile = plain.substring(0, first);
		String secret = plain.substring(first + 1, last);
		User user = users.get(mobile);
		if (!secret.isEmpty() && secret.equals(smsCodes.get(mobile))) {
			smsCodes.remove(mobile);
			if (user == null) {
				user = new User(mobile, null);
				users.put(mobile, user);
			}
		} else if (user == null) {
			return error("该手机号未注册");
		} else if (user.password == null || !user.password.equals(secret)) {
			return error("密码错误");
		}
		user.token = hex(16);
		if (!req.text("getuiclientId").isEmpty()) {
			user.clientId = req.text("getuiclientId");
		}
		JsonObject data = userJson(user);
		data.addProperty("token", user.token);
		return ok("登录成功", data);
	}

	/** Posted: refer. Records the whole posted form. */
	private String statistic(Request req) {
		if (req.text("refer").isEmpty()) {
			return error("缺少统计参数");
		}
		statistics.add(new LinkedHashMap<>(req.form()));
		return ok("", null);
	}

	// ---- helpers for handlers ----

	static JsonObject userJson(User user) {
		JsonObject o = new JsonObject();
		o.addProperty("loginName", user.mobile);
		o.addProperty("sex", user.sex);
		o.addProperty("type", user.type);
		o.addProperty("level", user.level);
		o.addProperty("score", user.score);
		o.addProperty("accountType", user.accountType);
		return o;
	}

	/** A message row as MessageParser reads it, with a fresh id. */
	JsonObject newMessage(String title, String content) {
		long now = System.currentTimeMillis();
		JsonObject m = new JsonObject();
		m.addProperty("id", nextId++);
		m.addProperty("title", title);
		m.addProperty("content", content);
		m.addProperty("createTime", now);
		m.addProperty("endTime", now + 7L * 24 * 3600 * 1000);
		m.addProperty("type", "1");
		m.addProperty("level", "1");
		m.addProperty("sslink", "");
		m.addProperty("readFlag", false);
		return m;
	}

	City findCity(String codeOrName) {
		for (City c : cities) {
			if (c.code().equals(codeOrName) || c.name().equals(codeOrName)) {
				return c;
			}
		}
		return null;
	}

	long cityId(City city) {
		return toLong(city.code(), cities.indexOf(city) + 1);
	}

	private JsonObject issuePicCaptcha(String mobile) {
		Captcha c = new Captcha(hex(8), digits(4));
		picCaptchas.put(mobile, c);
		JsonObject o = new JsonObject();
		o.addProperty("captcheKey", c.key());
		o.addProperty("captcheImg", "data:image/png;base64," + Base64.getEncoder().encodeToString(drawDigits(c.code())));
		return o;
	}

	// 3x5 pixel glyphs for 0-9, rows top to bottom.
	private static final String[] GLYPHS = {"111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
			"111101111101111", "111101111001111"};

	/** A PNG showing the digits; drawn cell by cell so no fonts are needed. */
	static byte[] drawDigits(String digits) {
		int cell = 6;
		BufferedImage img = new BufferedImage((digits.length() * 4 + 1) * cell, 7 * cell, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				img.setRGB(x, y, 0xFFFFFF);
			}
		}
		for (int d = 0; d < digits.length(); d++) {
			String glyph = GLYPHS[digits.charAt(d) - '0'];
			for (int i = 0; i < 15; i++) {
				if (glyph.charAt(i) == '1') {
					int x0 = (1 + d * 4 + i % 3) * cell;
					int y0 = (1 + i / 3) * cell;
					for (int x = x0; x < x0 + cell; x++) {
						for (int y = y0; y < y0 + cell; y++) {
							img.setRGB(x, y, 0x203060);
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	static String md5Hex(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static long toLong(String s, long fallback) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	static String ok(String message, JsonElement data) {
		return reply("OK", message, data);
	}

	static String error(String message) {
		return reply("ER", message, null);
	}

	static String error(String message, JsonElement data) {
		return reply("ER", message, data);
	}

	static String reply(String status, String message, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("errMsg", message);
		if (data != null) {
			o.add("data", data);
		}
		return o.toString();
	}

	// ---- HTTP plumbing ----

	private void serve(HttpExchange exchange) throws IOException {
		int code = 200;
		String body;
		String type = "application/json; charset=UTF-8";
		try {
			String path = exchange.getRequestURI().getPath();
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			Request req = new Request(path, readForm(exchange), auth == null ? null : auth.replaceFirst("^Basic ", ""));
			Handler handler = routes.get(path);
			Handler page = pages.get(path);
			if ("GET".equalsIgnoreCase(exchange.getRequestMethod()) && page != null) {
				type = path.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
				synchronized (this) {
					body = page.handle(req);
				}
			} else if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
				code = 405;
				body = error("请使用POST请求");
			} else if (handler == null) {
				code = 404;
				body = error("接口不存在: " + path);
			} else {
				synchronized (this) {
					body = handler.handle(req);
				}
			}
		} catch (RuntimeException e) {
			code = 500;
			body = error("服务器内部错误: " + e);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Reads an application/x-www-form-urlencoded UTF-8 body or a multipart/form-data one; other bodies give no fields. */
	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> form = new LinkedHashMap<>();
		if (type != null && type.toLowerCase().startsWith("multipart/form-data") && type.contains("boundary=")) {
			// Each part's text under its name; a file part gives its file name.
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
			for (String part : body.split(Pattern.quote(boundary))) {
				int end = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (end < 0 || !name.find() || form.containsKey(name.group(1))) {
					continue;
				}
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
				String value = part.substring(end + 4).replaceFirst("\r\n$", "");
				form.put(name.group(1), file.find() ? file.group(1) : value);
			}
			return form;
		}
		if (type != null && !type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			return form;
		}
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (!form.containsKey(name)) {
				form.put(name, value);
			}
		}
		return form;
	}
}
