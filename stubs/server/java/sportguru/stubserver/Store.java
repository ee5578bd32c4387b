// Stand-in for the app's server: the in-memory data of one StubServer run (users, sessions, events,
// clubs, images) and the helpers the domain classes share. Every request runs under this object's lock.
package sportguru.stubserver;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import com.google.gson.Gson;

final class Store {

	static final long DAY = 24L * 3600 * 1000;
	static final SecureRandom RANDOM = new SecureRandom();

	static final class User {
		int id;
		String mobile, password, nickname, gender = "", description, avatar, avatarLarge, email;
		long birthday, lastLogin, created;
		int cityId = -1, lastLon, lastLat;
		List<Integer> sports = new ArrayList<Integer>();
		boolean vMobile, vEmail, vIdCard, vWeibo, vWeixin, vQq;
		final Map<String, String> thirdParty = new HashMap<String, String>();
		final Set<Integer> followUsers = new LinkedHashSet<Integer>();
		final Set<Integer> followClubs = new LinkedHashSet<Integer>();
		final List<String> contactNames = new ArrayList<String>();
		final List<String> contactNumbers = new ArrayList<String>();
		final List<FreqContact> freq = new ArrayList<FreqContact>();
	}

	/** Field names are the app's FreqContact JSON keys. */
	static final class FreqContact {
		int id;
		String realname, nickname, gender, birthday, mobile, email, identification_card, passport, military_id,
				emergency_contact, emergency_phone, clothes_size, register_time;
		boolean self;
	}

	/** Field names are the app's Ticket JSON keys. */
	static final class Ticket {
		int ticket_system_id, activity_id, user_id, people_per_ticket = 1, sold_number;
		String ticket_name, ticket_description;
		double ticket_price;
		List<Integer> freq_contact_ids = new ArrayList<Integer>();
	}

	static final class Photo {
		int uploader;
		String thumb, orig;
	}

	static final class Registration {
		int userId, represent;
		final Map<Integer, Integer> tickets = new LinkedHashMap<Integer, Integer>();
		double pay;
		long time;
		List<Integer> freqContactIds = new ArrayList<Integer>();
	}

	static final class Activity {
		int id, organizerId, clubId = -1, sportId = -1, cityId = -1, stadiumId = -1, lon, lat, people,
				advance;
		boolean clubOrganized;
		String title, address, level, about, brand;
		long start, end, created;
		char state = 'R';
		final Map<String, Boolean> es = new LinkedHashMap<String, Boolean>();
		final List<Ticket> tickets = new ArrayList<Ticket>();
		final List<Photo> posters = new ArrayList<Photo>();
		final List<Photo> album = new ArrayList<Photo>();
		final Map<Integer, Registration> regs = new LinkedHashMap<Integer, Registration>();
		final Set<Integer> focusedBy = new LinkedHashSet<Integer>();
	}

	static final class Comment {
		int id, activityId, reviewerId, reviewedId;
		boolean club, anonymous;
		double score;
		String text;
		long created;
	}

	static final class Member {
		String status;
		boolean admin;
		long since;
	}

	static final class Club {
		int id, creatorId, cityId = -1, lat, lon;
		String name, avatar, avatarLarge, introduction, slogon = "", address;
		long created;
		List<String> sports = new ArrayList<String>();
		final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
		final Set<Integer> followers = new LinkedHashSet<Integer>();
	}

	/** Field names are the app's Stadium JSON keys; sports is extra. */
	static final class Stadium {
		int id, city_id, longitude, latitude;
		String name, address, contacts, about;
		List<Integer> sports = new ArrayList<Integer>();
	}

	static final class MasterData {
		Map<String, String> cities = new LinkedHashMap<String, String>();
		Map<String, String> sports = new LinkedHashMap<String, String>();
		List<Stadium> stadiums = new ArrayList<Stadium>();
	}

	static final class Code {
		String code;
		long expires;
	}

	static final class Image {
		byte[] data;
		String type;
	}

	final String base;
	int nextUser = 1, nextActivity = 1, nextClub = 1, nextComment = 1, nextTicket = 1, nextContact = 1,
			nextImage = 1;
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, Integer> tokens = new HashMap<String, Integer>();
	final Map<String, Long> tokenExpiry = new HashMap<String, Long>();
	final Map<String, Code> codes = new HashMap<String, Code>();
	final Map<String, Integer> thirdParty = new HashMap<String, Integer>();
	final Map<String, Object[]> emailLinks = new HashMap<String, Object[]>();
	final Map<Integer, Activity> activities = new LinkedHashMap<Integer, Activity>();
	final List<Comment> comments = new ArrayList<Comment>();
	final Map<Integer, Club> clubs = new LinkedHashMap<Integer, Club>();
	final Map<String, Image> images = new HashMap<String, Image>();
	int nextMessage = 1;
	final Map<Integer, List<Map<String, Object>>> inbox = new HashMap<Integer, List<Map<String, Object>>>();
	final MasterData master;

	Store(String base) throws IOException {
		this.base = base;
		this.master = loadMasterData();
	}

	private static MasterData loadMasterData() throws IOException {
		String name = "stadiums.json";
		Path file = Paths.get(System.getProperty("sportguru.stubserver.data", "stubs/server/" + name));
		Reader reader;
		if (Files.exists(file)) {
			reader = Files.newBufferedReader(file, StandardCharsets.UTF_8);
		} else if (StubServer.class.getResource(name) != null) {
			reader = new InputStreamReader(StubServer.class.getResourceAsStream(name), StandardCharsets.UTF_8);
		} else {
			throw new IOException("stadium data not found: " + file.toAbsolutePath()
					+ " (run from the project root or set -Dsportguru.stubserver.data)");
		}
		try {
			return new Gson().fromJson(reader, MasterData.class);
		} finally {
			reader.close();
		}
	}

	// ---- lookups ----

	User user(int id) {
		return users.get(id);
	}

	User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	Activity activity(int id) {
		Activity a = activities.get(id);
		if (a == null) {
			throw new ApiError("活动不存在");
		}
		return a;
	}

	Club club(int id) {
		Club c = clubs.get(id);
		if (c == null) {
			throw new ApiError("俱乐部不存在");
		}
		return c;
	}

	String sportName(int id) {
		String name = master.sports.get(String.valueOf(id));
		return name == null ? "" : name;
	}

	String issueToken(User u) {
		String token = randomHex(16);
		tokens.put(token, u.id);
		tokenExpiry.put(token, System.currentTimeMillis() + 30 * DAY);
		u.lastLogin = System.currentTimeMillis();
		return token;
	}

	void dropTokens(User u) {
		tokens.values().removeIf(id -> id == u.id);
		tokenExpiry.keySet().retainAll(tokens.keySet());
	}

	// ---- verification codes (what a real server sends by SMS goes to the log) ----

	void sendCode(String purpose, String mobile) {
		Code c = new Code();
		c.code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
		c.expires = System.currentTimeMillis() + 30 * 60 * 1000L;
		codes.put(purpose + ":" + mobile, c);
		StubServer.log("SMS to " + mobile + ": verification code " + c.code + " (" + purpose + ")");
	}

	void useCode(String purpose, String mobile, String code) {
		Code c = codes.get(purpose + ":" + mobile);
		if (c == null || code == null || !c.code.equals(code.trim())) {
			throw new ApiError("验证码错误");
		}
		if (c.expires < System.currentTimeMillis()) {
			codes.remove(purpose + ":" + mobile);
			throw new ApiError("验证码已过期，请重新获取");
		}
		codes.remove(purpose + ":" + mobile);
	}

	static void checkMobile(String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			throw new ApiError("手机号码格式不正确");
		}
	}

	static String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	// ---- images: stored by name, served at base/files/name ----

	/** Decodes a base64 image, stores it with a thumbnail; returns {thumbnailUrl, originalUrl}. */
	String[] saveImage(String base64) {
		byte[] data = decodeBase64(base64);
		String ext = sniffExtension(data);
		String name = "img" + (nextImage++) + "-" + randomHex(4);
		String orig = putFile(name + "." + ext, data);
		byte[] small = thumbnail(data);
		String thumb = small == null ? putFile(name + "-s." + ext, data) : putFile(name + "-s.jpg", small);
		return new String[] { thumb, orig };
	}

	/** An avatar may come as base64 or as a URL (a third-party picture); null/empty keeps none. */
	String[] saveAvatar(String value) {
		if (value == null || value.isEmpty() || value.equals("null")) {
			return null;
		}
		if (value.startsWith("http://") || value.startsWith("https://")) {
			return new String[] { value, value };
		}
		return saveImage(value);
	}

	String putFile(String name, byte[] data) {
		Image img = new Image();
		img.data = data;
		img.type = contentType(name);
		images.put(name, img);
		return base + "/files/" + name;
	}

	void deleteFile(String url) {
		if (url != null && url.startsWith(base + "/files/")) {
			images.remove(url.substring((base + "/files/").length()));
		}
	}

	static byte[] decodeBase64(String s) {
		if (s == null || s.trim().isEmpty()) {
			throw new ApiError("图片为空");
		}
		String v = s.trim();
		int comma = v.indexOf(',');
		if (v.startsWith("data:") && comma > 0) {
			v = v.substring(comma + 1);
		}
		try {
			return Base64.getMimeDecoder().decode(v.replace('-', '+').replace('_', '/'));
		} catch (IllegalArgumentException e) {
			throw new ApiError("图片格式错误");
		}
	}

	static String sniffExtension(byte[] d) {
		if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
			return "png";
		}
		if (d.length > 2 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
			return "gif";
		}
		if (d.length > 11 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E') {
			return "webp";
		}
		return "jpg";
	}

	static String contentType(String name) {
		String n = name.toLowerCase(Locale.US);
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".gif")) {
			return "image/gif";
		}
		if (n.endsWith(".webp")) {
			return "image/webp";
		}
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	/** A JPEG at most 200 px on its longer side, or null when the JDK cannot read the image. */
	static byte[] thumbnail(byte[] data) {
		try {
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(data));
			if (src == null) {
				return null;
			}
			double scale = Math.min(1.0, 200.0 / Math.max(src.getWidth(), src.getHeight()));
			int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
			int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
			BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dst.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(src, 0, 0, w, h, java.awt.Color.WHITE, null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			return ImageIO.write(dst, "jpg", out) ? out.toByteArray() : null;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	// ---- scores and geometry ----

	double userScore(int userId) {
		return average(userId, false);
	}

	double clubScore(int clubId) {
		return average(clubId, true);
	}

	int commentCount(int id, boolean club) {
		int n = 0;
		for (Comment c : comments) {
			if (c.club == club && c.reviewedId == id) {
				n++;
			}
		}
		return n;
	}

	private double average(int id, boolean club) {
		double sum = 0;
		int n = 0;
		for (Comment c : comments) {
			if (c.club == club && c.reviewedId == id) {
				sum += c.score;
				n++;
			}
		}
		return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
	}

	static boolean hasPos(int lon, int lat) {
		return !(lon == 0 && lat == 0) && !(lon == -1 && lat == -1) && Math.abs(lat) <= 90000000
				&& Math.abs(lon) <= 180000000;
	}

	/** Great-circle distance in km between two E6 points, or -1 when either is unknown. */
	static double km(int lon1, int lat1, int lon2, int lat2) {
		if (!hasPos(lon1, lat1) || !hasPos(lon2, lat2)) {
			return -1;
		}
		double la1 = Math.toRadians(lat1 / 1e6), la2 = Math.toRadians(lat2 / 1e6);
		double dLa = la2 - la1, dLo = Math.toRadians((lon2 - lon1) / 1e6);
		double a = Math.sin(dLa / 2) * Math.sin(dLa / 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String distance(int lon1, int lat1, int lon2, int lat2) {
		double d = km(lon1, lat1, lon2, lat2);
		return d < 0 ? "" : String.format(Locale.US, "%.1f", d);
	}

	/** For sorting: unknown distances last. */
	static double sortKm(int lon1, int lat1, int lon2, int lat2) {
		double d = km(lon1, lat1, lon2, lat2);
		return d < 0 ? Double.MAX_VALUE : d;
	}

	static int age(long birthday) {
		if (birthday <= 0) {
			return 0;
		}
		java.util.Calendar now = java.util.Calendar.getInstance(), b = java.util.Calendar.getInstance();
		b.setTimeInMillis(birthday);
		int age = now.get(java.util.Calendar.YEAR) - b.get(java.util.Calendar.YEAR);
		if (now.get(java.util.Calendar.DAY_OF_YEAR) < b.get(java.util.Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return Math.max(0, age);
	}

	static List<Integer> ints(List<String> values) {
		List<Integer> out = new ArrayList<Integer>();
		for (String v : values) {
			try {
				out.add((int) Double.parseDouble(v.trim()));
			} catch (NumberFormatException e) {
				throw new ApiError("参数格式错误: " + v);
			}
		}
		return out;
	}
}
