// Stand-in for the app's server: events with their tickets, registrations, bookmarks, comments and
// photos, and every event search and calendar list (activity/*).
package sportguru.stubserver;

import static sportguru.stubserver.StubServer.obj;
import static sportguru.stubserver.StubServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class ActivityApi {

	private static final long REVIEW_DAYS = 7;

	static void routes(Map<String, StubServer.Route> r) {
		r.put("activity/create.json", ActivityApi::create);
		r.put("activity/update.json", ActivityApi::update);
		r.put("activity/discard.json", q -> {
			Store.User u = q.auth();
			Store.Activity a = managed(q, u);
			if (a.state == 'C') {
				throw new ApiError("活动已取消");
			}
			if (a.end <= System.currentTimeMillis()) {
				throw new ApiError("活动已结束，不能取消");
			}
			a.state = 'C';
			return ok(true);
		});
		r.put("activity/quit.json", q -> {
			Store.User u = q.auth();
			Store.Activity a = q.s.activity(q.num("activity_id", -1));
			Store.Registration reg = a.regs.get(u.id);
			if (reg == null) {
				throw new ApiError("你尚未报名该活动");
			}
			if (a.state != 'C' && System.currentTimeMillis() + a.advance * 3600000L > a.start) {
				throw new ApiError(a.advance > 0 ? "活动开始前" + a.advance + "小时内不能取消报名" : "活动已开始，不能取消报名");
			}
			a.regs.remove(u.id);
			for (Store.Ticket t : a.tickets) {
				t.sold_number -= reg.tickets.getOrDefault(t.ticket_system_id, 0);
			}
			return ok(true);
		});
		r.put("activity/page/homepage.json", q -> homepage(q.s, q.s.activity(q.num("activity_id", -1)), q.viewer()));
		r.put("activity/search/byid.json", q -> {
			Store.User viewer = q.viewer();
			return sg(q.s, q.s.activity(q.num("activity_id", -1)), viewer, 0, 0);
		});
		r.put("activity/relationship/search.json", q -> {
			Store.User u = q.auth();
			return ok(q.s.activity(q.num("activity_id", -1)).focusedBy.contains(u.id));
		});
		r.put("activity/relationship/create.json", q -> {
			Store.User u = q.auth();
			q.s.activity(q.num("activity_id", -1)).focusedBy.add(u.id);
			return ok(true);
		});
		r.put("activity/relationship/destroy.json", q -> {
			Store.User u = q.auth();
			q.s.activity(q.num("activity_id", -1)).focusedBy.remove(u.id);
			return ok(true);
		});
		r.put("activity/comment/create.json", ActivityApi::comment);
		r.put("activity/comment/search/byorganizer.json", ActivityApi::comments);
		r.put("activity/registration/list.json", ActivityApi::registrations);
		r.put("activity/join.json", ActivityApi::joinRequest);
		r.put("activity/page/register.json", q -> {
			q.auth();
			List<Store.Ticket> form = new ArrayList<Store.Ticket>();
			for (Store.Ticket t : q.s.activity(q.num("activity_id", -1)).tickets) {
				Store.Ticket c = StubServer.GSON.fromJson(StubServer.GSON.toJson(t), Store.Ticket.class);
				c.sold_number = 0;
				form.add(c);
			}
			return obj("ticket_system", form, "total_number", form.size());
		});
		r.put("activity/photo/upload.json", q -> {
			Store.User u = q.auth();
			Store.Activity a = q.s.activity(q.num("activity_id", -1));
			if (!isManager(q.s, a, u.id) && !a.regs.containsKey(u.id)) {
				throw new ApiError("只有活动的参加者可以上传照片");
			}
			List<String> photos = q.list("photo_list");
			if (photos.isEmpty()) {
				throw new ApiError("请选择照片");
			}
			for (String p : photos) {
				a.album.add(photo(q.s, u.id, p));
			}
			return ok(true);
		});
		r.put("activity/photo/delete.json", ActivityApi::deletePhoto);
		r.put("activity/album.json", q -> {
			Store.User viewer = q.viewer();
			Store.Activity a = q.s.activity(q.num("activity_id", -1));
			List<String> tm = new ArrayList<String>(), to = new ArrayList<String>(), om = new ArrayList<String>(),
					oo = new ArrayList<String>();
			for (Store.Photo p : a.album) {
				boolean mine = viewer != null && p.uploader == viewer.id;
				(mine ? tm : to).add(p.thumb);
				(mine ? om : oo).add(p.orig);
			}
			boolean isMine = q.bool("is_mine");
			return obj("thumbnails", isMine ? tm : to, "originals", isMine ? om : oo, "thumbnail_mine", tm,
					"thumbnail_others", to, "original_mine", om, "original_others", oo);
		});
		r.put("activity/album_summary.json", q -> {
			Store.User viewer = q.viewer();
			int mine = 0, others = 0;
			for (Store.Photo p : q.s.activity(q.num("activity_id", -1)).album) {
				if (viewer != null && p.uploader == viewer.id) {
					mine++;
				} else {
					others++;
				}
			}
			return obj("count_mine", mine, "count_others", others);
		});

		r.put("activity/search.json", ActivityApi::search);
		r.put("activity/search/bykeyword.json", q -> {
			String kw = q.str("keyword").trim();
			long now = System.currentTimeMillis();
			return list(q, q.viewer(), a -> a.state != 'C' && a.end > now && cityOk(q, a)
					&& (kw.isEmpty() || a.title.contains(kw) || contains(a.address, kw) || contains(a.about, kw)),
					Store.hasPos(q.lon(), q.lat()) ? 1 : 0);
		});
		r.put("activity/search/nearby.json", q -> {
			long from = from(q);
			return list(q, q.viewer(), a -> a.state != 'C' && a.end > from && priceOk(q, a), q.num("sort_rule", 1));
		});
		r.put("activity/search/preference.json", q -> {
			long from = from(q);
			return list(q, q.viewer(), a -> a.state != 'C' && a.end > from && priceOk(q, a) && cityOk(q, a)
					&& (!q.given("sport_id") || a.sportId == q.num("sport_id", -1)), q.num("sort_rule", 0));
		});
		r.put("activity/search/attention.json", q -> {
			Store.User u = q.auth();
			long from = from(q);
			return list(q, u, a -> a.state != 'C' && a.end > from && priceOk(q, a)
					&& !followedIn(q.s, u, a).isEmpty(), q.num("sort_rule", 0));
		});
		calendar(r, "bycreator", "organizer_id", "upcoming", (s, a, id, now) -> a.organizerId == id && a.state != 'C' && a.start > now);
		calendar(r, "bycreator", "organizer_id", "ongoing", (s, a, id, now) -> a.organizerId == id && a.state != 'C' && a.start <= now && a.end > now);
		calendar(r, "bycreator", "organizer_id", "passed", (s, a, id, now) -> a.organizerId == id && (a.state == 'C' || a.end <= now));
		calendar(r, "byjoiner", "member_id", "upcoming", (s, a, id, now) -> a.regs.containsKey(id) && a.state != 'C' && a.start > now);
		calendar(r, "byjoiner", "member_id", "ongoing", (s, a, id, now) -> a.regs.containsKey(id) && a.state != 'C' && a.start <= now && a.end > now);
		calendar(r, "byjoiner", "member_id", "passed", (s, a, id, now) -> a.regs.containsKey(id) && (a.state == 'C' || a.end <= now));
		calendar(r, "byjoiner", "member_id", "collected", (s, a, id, now) -> a.focusedBy.contains(id));
		calendar(r, "byjoiner", "member_id", "comment_pending", (s, a, id, now) -> a.regs.containsKey(id) && a.state != 'C'
				&& a.end <= now && a.organizerId != id && !commented(s, a, id));
	}

	interface CalendarRule {
		boolean test(Store s, Store.Activity a, int userId, long now);
	}

	private static boolean commented(Store s, Store.Activity a, int userId) {
		for (Store.Comment c : s.comments) {
			if (c.activityId == a.id && c.reviewerId == userId) {
				return true;
			}
		}
		return false;
	}

	/** A calendar list of the signed-in user (or the organizer_id / member_id given). */
	private static void calendar(Map<String, StubServer.Route> r, String kind, String idParam, String which,
			CalendarRule rule) {
		r.put("activity/search/" + kind + "/" + which + ".json", q -> {
			Store.User u = q.auth();
			int id = q.given(idParam) ? q.num(idParam, -1) : u.id;
			long now = System.currentTimeMillis();
			List<Store.Activity> found = filter(q.s, a -> rule.test(q.s, a, id, now));
			if (which.equals("upcoming")) {
				found.sort(Comparator.comparingLong(a -> a.start));
			} else {
				found.sort((a, b) -> Long.compare(b.start, a.start));
			}
			return rows(q, u, found);
		});
	}

	// ---- create and edit ----

	private static Object create(Req q) {
		Store s = q.s;
		Store.User u = q.auth();
		String title = q.need("title", "请输入活动名称");
		if (!q.given("sport_id")) {
			throw new ApiError("请选择运动类型");
		}
		List<String> starts = q.list("list_start_at"), ends = q.list("list_end_at");
		if (starts.isEmpty() || starts.size() != ends.size()) {
			throw new ApiError("请选择活动时间");
		}
		boolean byClub = q.bool("club_organized");
		int clubId = q.num("club_id", -1);
		if (byClub) {
			if (!ClubApi.isManager(s.club(clubId), u.id)) {
				throw new ApiError("你不是该俱乐部的管理者");
			}
		}
		List<String> pictures = q.list("pictures");
		Store.Activity first = null;
		for (int i = 0; i < starts.size(); i++) {
			Store.Activity a = new Store.Activity();
			a.organizerId = u.id;
			a.clubOrganized = byClub;
			a.clubId = byClub ? clubId : -1;
			a.title = title;
			a.created = System.currentTimeMillis();
			a.start = (long) Double.parseDouble(starts.get(i));
			a.end = (long) Double.parseDouble(ends.get(i));
			a.sportId = q.num("sport_id", -1);
			fill(q, a);
			for (String key : AccountApi.ES_KEYS) {
				a.es.put(key, q.bool(key));
			}
			a.tickets.add(ticket(s, a, "男生票", q.dbl("man_price", 0)));
			a.tickets.add(ticket(s, a, "女生票", q.dbl("woman_price", 0)));
			for (String p : pictures) {
				a.posters.add(photo(s, u.id, p));
			}
			a.id = s.nextActivity++;
			for (Store.Ticket t : a.tickets) {
				t.activity_id = a.id;
			}
			s.activities.put(a.id, a);
			if (first == null) {
				first = a;
			}
		}
		return sg(s, first, u, 0, 0);
	}

	private static Object update(Req q) {
		Store s = q.s;
		Store.User u = q.auth();
		Store.Activity a = managed(q, u);
		if (a.state == 'C') {
			throw new ApiError("活动已取消，不能修改");
		}
		if (q.has("title")) {
			a.title = q.need("title", "请输入活动名称");
		}
		if (q.given("sport_id")) {
			a.sportId = q.num("sport_id", -1);
		}
		if (q.lng("start_time", 0) > 0) {
			a.start = q.lng("start_time", 0);
		}
		if (q.lng("end_time", 0) > 0) {
			a.end = q.lng("end_time", 0);
		}
		fill(q, a);
		if (q.has("status") && q.str("status").replace("'", "").equals("R") && a.state == 'P') {
			a.state = 'R';
		}
		for (Store.Ticket t : a.tickets) {
			String key = t.ticket_name.equals("男生票") ? "man_price" : "woman_price";
			if (q.has(key)) {
				t.ticket_price = q.dbl(key, 0);
			}
		}
		List<String> pictures = q.list("pictures");
		if (pictures.isEmpty()) {
			pictures = q.list("picture_list");
		}
		for (String p : pictures) {
			a.posters.add(photo(s, u.id, p));
		}
		return sg(s, a, u, 0, 0);
	}

	/** Fields create and update share; a picked stadium fills in what the request leaves out. */
	private static void fill(Req q, Store.Activity a) {
		if (a.end <= a.start) {
			throw new ApiError("结束时间必须晚于开始时间");
		}
		if (q.has("city_id")) a.cityId = q.num("city_id", -1);
		if (q.has("stadium_id")) a.stadiumId = q.num("stadium_id", -1);
		if (q.has("longitude")) a.lon = q.num("longitude", 0);
		if (q.has("latitude")) a.lat = q.num("latitude", 0);
		if (q.has("address")) a.address = q.str("address");
		if (q.has("level")) a.level = q.str("level");
		if (q.has("about")) a.about = q.str("about");
		if (q.has("brand_of_baminton")) a.brand = q.str("brand_of_baminton");
		if (q.has("advance_of_cancellation")) a.advance = Math.max(0, q.num("advance_of_cancellation", 0));
		if (q.has("people")) {
			int people = q.num("people", 0);
			if (people < 0 || (people > 0 && people < people(a))) {
				throw new ApiError("人数上限不能少于已报名人数");
			}
			a.people = people;
		}
		Store.Stadium st = stadium(q.s, a.stadiumId);
		if (st != null) {
			if (a.cityId <= 0) a.cityId = st.city_id;
			if (!Store.hasPos(a.lon, a.lat)) {
				a.lon = st.longitude;
				a.lat = st.latitude;
			}
			if (a.address == null || a.address.isEmpty()) a.address = st.name;
		}
		if (a.level == null || a.level.isEmpty()) {
			a.level = "一般";
		}
	}

	private static Store.Ticket ticket(Store s, Store.Activity a, String name, double price) {
		if (price < 0) {
			throw new ApiError("票价不能为负数");
		}
		Store.Ticket t = new Store.Ticket();
		t.ticket_system_id = s.nextTicket++;
		t.ticket_name = name;
		t.ticket_price = price;
		t.ticket_description = name;
		return t;
	}

	private static Store.Photo photo(Store s, int uploader, String base64) {
		String[] urls = s.saveImage(base64);
		Store.Photo p = new Store.Photo();
		p.uploader = uploader;
		p.thumb = urls[0];
		p.orig = urls[1];
		return p;
	}

	private static Object deletePhoto(Req q) {
		Store.User u = q.auth();
		Store.Activity a = q.s.activity(q.num("activity_id", -1));
		String url = q.need("image_url", "缺少照片地址");
		for (List<Store.Photo> photos : java.util.Arrays.asList(a.album, a.posters)) {
			for (Iterator<Store.Photo> it = photos.iterator(); it.hasNext();) {
				Store.Photo p = it.next();
				if (url.equals(p.thumb) || url.equals(p.orig)) {
					boolean poster = photos == a.posters;
					if (!isManager(q.s, a, u.id) && (poster || p.uploader != u.id)) {
						throw new ApiError("无权删除该照片");
					}
					it.remove();
					q.s.deleteFile(p.thumb);
					q.s.deleteFile(p.orig);
					return ok(true);
				}
			}
		}
		throw new ApiError("照片不存在");
	}

	// ---- registrations and comments ----

	/** StubServer.register: the ticket for the user's gender for the user and represent extra people. */
	static double register(Store s, int activityId, int userId, int represent) {
		Store.Activity a = s.activity(activityId);
		Store.User u = s.user(userId);
		if (u == null) {
			throw new ApiError("用户不存在");
		}
		Map<Integer, Integer> counts = new java.util.LinkedHashMap<Integer, Integer>();
		counts.put(a.tickets.get("女".equals(u.gender) ? 1 : 0).ticket_system_id, 1 + Math.max(0, represent));
		return join(s, a, u, counts, new ArrayList<Integer>());
	}

	/** rest/2/activity/join.json: tickets, each with the frequent contacts it covers (or sold_number). */
	private static Object joinRequest(Req q) {
		Store.User u = q.auth();
		Store.Activity a = q.s.activity(q.num("activity_id", -1));
		Map<Integer, Integer> counts = new java.util.LinkedHashMap<Integer, Integer>();
		List<Integer> contacts = new ArrayList<Integer>();
		if (q.json != null && q.json.has("tickets") && q.json.get("tickets").isJsonArray()) {
			for (com.google.gson.JsonElement e : q.json.getAsJsonArray("tickets")) {
				Store.Ticket t = StubServer.GSON.fromJson(e, Store.Ticket.class);
				int n = t.freq_contact_ids != null && !t.freq_contact_ids.isEmpty() ? t.freq_contact_ids.size() : t.sold_number;
				if (n > 0) {
					counts.merge(t.ticket_system_id, n, Integer::sum);
				}
				if (t.freq_contact_ids != null) {
					contacts.addAll(t.freq_contact_ids);
				}
			}
		}
		if (counts.isEmpty()) {
			throw new ApiError("请选择票种和参加活动的人");
		}
		return obj("result", true, "pay_money", join(q.s, a, u, counts, contacts));
	}

	private static double join(Store s, Store.Activity a, Store.User u, Map<Integer, Integer> counts,
			List<Integer> contacts) {
		if (a.organizerId == u.id) {
			throw new ApiError("不能报名自己组织的活动");
		}
		if (a.regs.containsKey(u.id)) {
			throw new ApiError("你已经报名了该活动");
		}
		String status = status(s, a, System.currentTimeMillis());
		if (!status.equals("接受报名")) {
			throw new ApiError("该活动当前不接受报名（" + status + "）");
		}
		for (int id : contacts) {
			if (u.freq.stream().noneMatch(c -> c.id == id)) {
				throw new ApiError("联系人不存在");
			}
		}
		Store.Registration reg = new Store.Registration();
		int people = 0;
		for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
			Store.Ticket t = a.tickets.stream().filter(x -> x.ticket_system_id == e.getKey()).findFirst()
					.orElseThrow(() -> new ApiError("票种不存在"));
			people += e.getValue();
			reg.pay += t.ticket_price * e.getValue();
			reg.tickets.put(t.ticket_system_id, e.getValue());
		}
		if (a.people > 0 && people(a) + people > a.people) {
			throw new ApiError("报名名额已满");
		}
		for (Store.Ticket t : a.tickets) {
			t.sold_number += reg.tickets.getOrDefault(t.ticket_system_id, 0);
		}
		reg.userId = u.id;
		reg.represent = Math.max(0, people - 1);
		reg.time = System.currentTimeMillis();
		reg.freqContactIds.addAll(contacts);
		a.regs.put(u.id, reg);
		return reg.pay;
	}

	private static Object registrations(Req q) {
		Store s = q.s;
		Store.User viewer = q.viewer();
		Store.Activity a = s.activity(q.num("activity_id", -1));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.Registration reg : q.page(new ArrayList<Store.Registration>(a.regs.values()))) {
			Store.User u = s.user(reg.userId);
			out.add(obj("user_id", u.id, "avatar", u.avatar, "nickname", AccountApi.nick(u),
					"favorite_sport_ids", u.sports, "gender", u.gender, "age", Store.age(u.birthday),
					"score", (float) s.userScore(u.id), "description", u.description,
					"self", viewer != null && viewer.id == u.id, "represent_number", reg.represent,
					"pay_money", reg.pay));
		}
		return obj("registrations", out, "total_number", out.size(), "register_number", people(a));
	}

	private static Object comment(Req q) {
		Store s = q.s;
		Store.User u = q.auth();
		Store.Activity a = s.activity(q.num("activity_id", -1));
		double score = q.dbl("score", 0);
		if (score <= 0 || score > 5) {
			throw new ApiError("评分须在0到5分之间，且不能为0");
		}
		if (a.state == 'C') {
			throw new ApiError("活动已取消");
		}
		if (a.end > System.currentTimeMillis()) {
			throw new ApiError("活动结束后才能评价");
		}
		if (a.organizerId == u.id) {
			throw new ApiError("不能评价自己组织的活动");
		}
		if (!a.regs.containsKey(u.id)) {
			throw new ApiError("只有参加活动的用户才能评价");
		}
		if (commented(s, a, u.id)) {
			throw new ApiError("你已经评价过该活动");
		}
		Store.Comment c = new Store.Comment();
		c.id = s.nextComment++;
		c.activityId = a.id;
		c.reviewerId = u.id;
		c.club = a.clubOrganized;
		c.reviewedId = a.clubOrganized ? a.clubId : a.organizerId;
		c.score = score;
		c.text = q.str("comment_text");
		c.anonymous = q.bool("anonymous");
		c.created = System.currentTimeMillis();
		s.comments.add(c);
		return ok(true);
	}

	private static Object comments(Req q) {
		Store s = q.s;
		boolean club = q.bool("is_club");
		int id = q.num("organizer_id", -1);
		List<Store.Comment> found = new ArrayList<Store.Comment>();
		for (Store.Comment c : s.comments) {
			if (c.club == club && c.reviewedId == id) {
				found.add(0, c);
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.Comment c : q.page(found)) {
			Store.User r = s.user(c.reviewerId);
			Store.Activity a = s.activities.get(c.activityId);
			String reviewedName, reviewedThumb;
			if (c.club) {
				Store.Club cl = s.clubs.get(c.reviewedId);
				reviewedName = cl.name;
				reviewedThumb = cl.avatar;
			} else {
				Store.User o = s.user(c.reviewedId);
				reviewedName = AccountApi.nick(o);
				reviewedThumb = o.avatar;
			}
			out.add(obj("id", c.id, "activity_id", c.activityId, "reviewer_user_id", c.anonymous ? 0 : r.id,
					"reviewer_user_nickname", c.anonymous ? "匿名用户" : AccountApi.nick(r),
					"reviewer_user_mobile", c.anonymous ? "" : r.mobile,
					"reviewer_user_thumbnail", c.anonymous ? "" : r.avatar, "comment_text", c.text,
					"score", c.score, "created_at", c.created, "activity_name", a.title,
					"club_organized", c.club, "reviewed_id", c.reviewedId, "reviewed_nickname", reviewedName,
					"reviewed_thumbnail", reviewedThumb, "is_anonymity", c.anonymous));
		}
		return obj("comments", out, "total_number", out.size());
	}

	// ---- searches ----

	/** start_time given: not finished by then; else from now. */
	private static long from(Req q) {
		long t = q.lng("start_time", 0);
		return t > 0 ? t : System.currentTimeMillis();
	}

	private static boolean cityOk(Req q, Store.Activity a) {
		return !q.given("city_id") || a.cityId == q.num("city_id", -1);
	}

	/** filter_price: 0 all, 1 free, 2 paid. */
	private static boolean priceOk(Req q, Store.Activity a) {
		int f = q.num("filter_price", 0);
		return f == 0 || (f == 1) == free(a);
	}

	private static boolean contains(String text, String kw) {
		return text != null && text.contains(kw);
	}

	private static Object search(Req q) {
		Store s = q.s;
		String name = q.str("activity_name").trim();
		String status = q.str("status").replace("'", "").replace("\"", "").trim();
		long start = q.lng("start_time", 0), end = q.lng("end_time", 0), now = System.currentTimeMillis();
		return list(q, q.viewer(), a -> (name.isEmpty() || a.title.contains(name))
				&& (!q.given("organizer_id") || a.organizerId == q.num("organizer_id", -1))
				&& (!q.given("sport_id") || a.sportId == q.num("sport_id", -1)) && cityOk(q, a) && priceOk(q, a)
				&& (start <= 0 || a.end > start) && (end <= 0 || a.start < end)
				&& (status.isEmpty() ? a.state != 'C' : a.state == status.charAt(0) && (a.state != 'R' || a.end > now)),
				q.num("sort_rule", 0));
	}

	private static List<Store.Activity> filter(Store s, Predicate<Store.Activity> p) {
		List<Store.Activity> found = new ArrayList<Store.Activity>();
		for (Store.Activity a : s.activities.values()) {
			if (p.test(a)) {
				found.add(a);
			}
		}
		return found;
	}

	/** sort_rule: 1 nearest (needs a position), 2 best-rated organizer, else soonest. */
	private static Object list(Req q, Store.User viewer, Predicate<Store.Activity> p, int sortRule) {
		Store s = q.s;
		List<Store.Activity> found = filter(s, p);
		int lon = q.lon(), lat = q.lat();
		found.sort(Comparator.comparingLong(a -> a.start));
		if (sortRule == 1 && Store.hasPos(lon, lat)) {
			found.sort(Comparator.comparingDouble(a -> Store.sortKm(lon, lat, a.lon, a.lat)));
		} else if (sortRule == 2) {
			found.sort(Comparator.comparingDouble(a -> -organizerScore(s, a)));
		}
		return rows(q, viewer, found);
	}

	private static Object rows(Req q, Store.User viewer, List<Store.Activity> found) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.Activity a : q.page(found)) {
			out.add(sg(q.s, a, viewer, q.lon(), q.lat()));
		}
		return obj("activities", out, "total_number", out.size());
	}

	// ---- rules and views ----

	static Store.Stadium stadium(Store s, int id) {
		for (Store.Stadium st : s.master.stadiums) {
			if (st.id == id) {
				return st;
			}
		}
		return null;
	}

	static int people(Store.Activity a) {
		int n = 0;
		for (Store.Registration r : a.regs.values()) {
			n += 1 + r.represent;
		}
		return n;
	}

	static boolean free(Store.Activity a) {
		for (Store.Ticket t : a.tickets) {
			if (t.ticket_price > 0) {
				return false;
			}
		}
		return true;
	}

	static boolean isManager(Store s, Store.Activity a, int userId) {
		if (a.organizerId == userId) {
			return true;
		}
		Store.Club c = a.clubOrganized ? s.clubs.get(a.clubId) : null;
		return c != null && ClubApi.isManager(c, userId);
	}

	private static Store.Activity managed(Req q, Store.User u) {
		Store.Activity a = q.s.activity(q.num("activity_id", -1));
		if (!isManager(q.s, a, u.id)) {
			throw new ApiError("只有活动的组织者可以操作");
		}
		return a;
	}

	private static double organizerScore(Store s, Store.Activity a) {
		return a.clubOrganized ? s.clubScore(a.clubId) : s.userScore(a.organizerId);
	}

	/** The display status the app's screens switch on. */
	static String status(Store s, Store.Activity a, long now) {
		if (a.state == 'C') {
			return "已取消";
		}
		if (now >= a.end) {
			if (now - a.end > REVIEW_DAYS * Store.DAY) {
				return "已结束";
			}
			for (Store.Comment c : s.comments) {
				if (c.activityId == a.id) {
					return "正在点评";
				}
			}
			return "等待评价";
		}
		if (now >= a.start) {
			return "运动中";
		}
		if (a.state == 'P') {
			return "暂停报名";
		}
		if (a.people > 0 && people(a) >= a.people) {
			return "已报满";
		}
		return "接受报名";
	}

	/** Users the viewer follows who organize or joined the event, or the followed club organizing it. */
	private static List<String> followedIn(Store s, Store.User viewer, Store.Activity a) {
		List<String> avatars = new ArrayList<String>();
		if (viewer == null) {
			return avatars;
		}
		if (a.clubOrganized && viewer.followClubs.contains(a.clubId)) {
			Store.Club c = s.clubs.get(a.clubId);
			avatars.add(c.avatar == null ? "" : c.avatar);
		}
		for (int id : viewer.followUsers) {
			if (a.organizerId == id || a.regs.containsKey(id)) {
				Store.User u = s.user(id);
				avatars.add(u.avatar == null ? "" : u.avatar);
			}
		}
		return avatars;
	}

	/** The app's SGActivity. */
	static Map<String, Object> sg(Store s, Store.Activity a, Store.User viewer, int lon, int lat) {
		Store.User o = s.user(a.organizerId);
		Store.Club c = a.clubOrganized ? s.clubs.get(a.clubId) : null;
		if (!Store.hasPos(lon, lat) && viewer != null) {
			lon = viewer.lastLon;
			lat = viewer.lastLat;
		}
		List<String> thumbs = new ArrayList<String>(), origs = new ArrayList<String>();
		for (Store.Photo p : a.posters) {
			thumbs.add(p.thumb);
			origs.add(p.orig);
		}
		List<Integer> ids = new ArrayList<Integer>();
		List<String> avatars = new ArrayList<String>(), statuses = new ArrayList<String>();
		for (Store.Registration r : a.regs.values()) {
			Store.User u = s.user(r.userId);
			ids.add(u.id);
			avatars.add(u.avatar == null ? "" : u.avatar);
			statuses.add("2");
		}
		Map<String, Object> m = obj("uid", String.valueOf(a.id), "title", a.title,
				"organizerUserUid", String.valueOf(o.id), "organizerUserMobile", o.mobile,
				"organizerUserNickname", AccountApi.nick(o), "organizerUserScore", (float) s.userScore(o.id),
				"organizerUserScoreTimes", s.commentCount(o.id, false), "organizerUserGender", o.gender,
				"organizerUserHeadPictureUrl", o.avatar, "organizerUserBirthday", o.birthday,
				"sportTypeId", String.valueOf(a.sportId), "areaId", String.valueOf(a.cityId),
				"stadiumId", String.valueOf(a.stadiumId), "locationLatitude", a.lat, "locationLongitude", a.lon,
				"locationName", a.address, "distance", Store.distance(lon, lat, a.lon, a.lat), "start", a.start,
				"end", a.end, "requiredPeopleCount", a.people, "level", a.level, "about", a.about,
				"status", status(s, a, System.currentTimeMillis()), "pictureUrls", thumbs, "original_pic_urls", origs,
				"register_user_ids", ids, "register_user_avatars", avatars, "register_user_statuses", statuses,
				"easemob_id", "", "organizerClubName", c == null ? "" : c.name,
				"organizerClubScore", c == null ? 0f : (float) s.clubScore(c.id),
				"focused", viewer != null && a.focusedBy.contains(viewer.id) ? 1 : 0,
				"following_thumbnail_urls", followedIn(s, viewer, a), "club_id", a.clubId,
				"club_avatar", c == null ? null : c.avatar, "club_organized", a.clubOrganized,
				"es_gender", Boolean.TRUE.equals(a.es.get("es_sex")), "es_free", free(a),
				"es_team_size_required", false, "ticketList", a.tickets,
				"advance_of_cancellation", a.advance, "brand_of_badminton", a.brand);
		for (String key : AccountApi.ES_KEYS) {
			if (!key.equals("es_sex")) {
				m.put(key, Boolean.TRUE.equals(a.es.get(key)));
			}
		}
		return m;
	}

	/** The app's Response_Activity_Homepage as seen by viewer (may be null). */
	static Map<String, Object> homepage(Store s, Store.Activity a, Store.User viewer) {
		Map<String, Object> sg = sg(s, a, viewer, 0, 0);
		Store.User o = s.user(a.organizerId);
		Store.Club c = a.clubOrganized ? s.clubs.get(a.clubId) : null;
		Store.Stadium st = stadium(s, a.stadiumId);
		int organized = 0, clubOrganized = 0;
		for (Store.Activity x : s.activities.values()) {
			if (x.state != 'C' && x.organizerId == a.organizerId && !x.clubOrganized) {
				organized++;
			}
			if (c != null && x.state != 'C' && x.clubOrganized && x.clubId == c.id) {
				clubOrganized++;
			}
		}
		// one avatar a person: the registrant's, also for the contacts registered with them
		List<String> avatars = new ArrayList<String>();
		for (Store.Registration r : a.regs.values()) {
			String avatar = s.user(r.userId).avatar;
			for (int i = 0; i <= r.represent; i++) {
				avatars.add(avatar == null ? "" : avatar);
			}
		}
		boolean needData = false;
		for (Boolean b : a.es.values()) {
			needData |= b;
		}
		String when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(a.start));
		return obj("id", a.id, "posterListThumbnail", sg.get("pictureUrls"), "posterListLarge", sg.get("original_pic_urls"),
				"title", a.title, "sportName", s.sportName(a.sportId), "brand_of_baminton", a.brand,
				"status", sg.get("status"), "start", a.start, "end", a.end, "stadiumId", a.stadiumId,
				"locationName", st != null ? st.name : a.address, "locationAddress", st != null ? st.address : a.address,
				"locationLongitude", a.lon, "locationLatitude", a.lat, "requirementLevel", a.level,
				"es_team_size_required", false, "team_size_maximum", a.people, "about", a.about,
				"registeredUserCount", people(a), "registeredUserIds", sg.get("register_user_ids"),
				"registeredUserAvatars", avatars, "organizerId", o.id,
				"organizerNickname", AccountApi.nick(o), "organizerAvatar", o.avatar, "organizerGender", o.gender,
				"organizerPhoneNumber", o.mobile, "organizerBirthday", (long) Store.age(o.birthday),
				"organizedTimes", organized, "organizedScore", (float) s.userScore(o.id),
				"clubOrganized", a.clubOrganized, "clubId", a.clubId, "clubName", c == null ? null : c.name,
				"clubContactNumber", c == null ? null : o.mobile, "clubAvatar", c == null ? null : c.avatar,
				"clubOrganizedTimes", clubOrganized, "clubOrganizedScore", c == null ? 0f : (float) s.clubScore(c.id),
				"free", free(a), "advance_of_cancellation", a.advance,
				"manager", viewer != null && isManager(s, a, viewer.id),
				"registered", viewer != null && a.regs.containsKey(viewer.id),
				"focused", viewer != null && a.focusedBy.contains(viewer.id), "ticketList", a.tickets,
				"need_personal_data", needData, "share_title", a.title,
				"share_text", when + " " + (a.address == null ? "" : a.address));
	}
}
