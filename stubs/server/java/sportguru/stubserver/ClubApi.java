// Stand-in for the app's server: clubs, their creators, administrators, members and followers
// (club/*). Member status codes as the app reads them: "8" creator, "5" administrator, "2" member.
package sportguru.stubserver;

import static sportguru.stubserver.StubServer.obj;
import static sportguru.stubserver.StubServer.ok;
import static sportguru.stubserver.StubServer.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ClubApi {

	static void routes(Map<String, StubServer.Route> r) {
		r.put("club/create.json", q -> {
			Store.User u = q.auth();
			Store.Club c = new Store.Club();
			c.id = q.s.nextClub;
			c.creatorId = u.id;
			c.created = System.currentTimeMillis();
			fill(q, c);
			if (c.name == null || c.name.isEmpty()) {
				throw new ApiError("请输入俱乐部名称");
			}
			q.s.nextClub++;
			Store.Member m = new Store.Member();
			m.status = "8";
			m.since = c.created;
			c.members.put(u.id, m);
			q.s.clubs.put(c.id, c);
			return sgClub(q.s, c, u, 0, 0);
		});
		r.put("club/update.json", q -> {
			Store.User u = q.auth();
			Store.Club c = q.s.club(q.num("id", -1));
			if (!isManager(c, u.id)) {
				throw new ApiError("只有俱乐部管理者可以修改俱乐部资料");
			}
			fill(q, c);
			return sgClub(q.s, c, u, 0, 0);
		});
		r.put("club/search/byid.json", q -> sgClub(q.s, q.s.club(q.num("club_id", -1)), q.viewer(), 0, 0));
		r.put("club/homepage.json", ClubApi::homepage);
		r.put("club/search.json", ClubApi::search);
		r.put("club/contacts/recommendation.json", ClubApi::recommend);
		r.put("club/following/create.json", q -> {
			Store.User u = q.auth();
			Store.Club c = q.s.club(q.num("club_id", -1));
			c.followers.add(u.id);
			u.followClubs.add(c.id);
			return ok(true);
		});
		r.put("club/following/destroy.json", q -> {
			Store.User u = q.auth();
			Store.Club c = q.s.club(q.num("club_id", -1));
			c.followers.remove(u.id);
			u.followClubs.remove(c.id);
			return ok(true);
		});
		r.put("club/member/search/fans.json", q -> {
			Store.User viewer = q.viewer();
			Store.Club c = q.s.club(q.num("club_id", -1));
			Set<Integer> ids = new LinkedHashSet<Integer>();
			for (Map.Entry<Integer, Store.Member> e : c.members.entrySet()) {
				if (e.getValue().admin) {
					ids.add(e.getKey());
				}
			}
			ids.addAll(c.members.keySet());
			ids.addAll(c.followers);
			ids.remove(c.creatorId);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (int id : ids) {
				out.add(memberBean(q.s, c, q.s.user(id), viewer));
			}
			return page("members", out, q);
		});
		r.put("club/administrator/create.json", q -> {
			Store.Club c = creatorsClub(q);
			Store.User m = q.s.user(q.num("member_id", -1));
			if (m == null || m.id == c.creatorId) {
				throw new ApiError("该用户不能设为管理员");
			}
			if (!c.followers.contains(m.id) && !c.members.containsKey(m.id)) {
				throw new ApiError("该用户不是俱乐部的粉丝或成员");
			}
			Store.Member member = c.members.get(m.id);
			if (member == null) {
				member = new Store.Member();
				member.since = System.currentTimeMillis();
				c.members.put(m.id, member);
			}
			member.status = "5";
			member.admin = true;
			return ok(true);
		});
		r.put("club/administrator/destroy.json", q -> {
			Store.Club c = creatorsClub(q);
			int id = q.num("member_id", -1);
			Store.Member member = c.members.get(id);
			if (member == null || !member.admin) {
				throw new ApiError("该用户不是管理员");
			}
			c.members.remove(id);
			c.followers.add(id);
			q.s.user(id).followClubs.add(c.id);
			return ok(true);
		});
		r.put("club/member/search/by/filter.json", q -> {
			Store.User viewer = q.viewer();
			Store.Club c = q.s.club(q.num("club_id", -1));
			String filter = q.str("filter").trim();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map.Entry<Integer, Store.Member> e : c.members.entrySet()) {
				Store.User u = q.s.user(e.getKey());
				if (filter.isEmpty() || filter.equals(e.getValue().status) || AccountApi.nick(u).contains(filter)) {
					out.add(memberBean(q.s, c, u, viewer));
				}
			}
			return page("members", out, q);
		});
	}

	private static Store.Club creatorsClub(Req q) {
		Store.User u = q.auth();
		Store.Club c = q.s.club(q.num("club_id", -1));
		if (c.creatorId != u.id) {
			throw new ApiError("只有俱乐部创建者可以设置管理员");
		}
		return c;
	}

	static boolean isMember(Store.Club c, int userId) {
		Store.Member m = c.members.get(userId);
		return m != null && (m.status.equals("2") || m.status.equals("5") || m.status.equals("8"));
	}

	static boolean isManager(Store.Club c, int userId) {
		Store.Member m = c.members.get(userId);
		return c.creatorId == userId || (m != null && m.admin);
	}

	private static void fill(Req q, Store.Club c) {
		Store s = q.s;
		if (q.has("name")) {
			String name = q.str("name").trim();
			if (name.isEmpty()) {
				throw new ApiError("请输入俱乐部名称");
			}
			for (Store.Club other : s.clubs.values()) {
				if (other.id != c.id && other.name.equals(name)) {
					throw new ApiError("俱乐部名称已存在");
				}
			}
			c.name = name;
		}
		if (q.has("introduction")) c.introduction = q.str("introduction");
		if (q.has("slogon")) c.slogon = q.str("slogon");
		if (q.has("address")) c.address = q.str("address");
		if (q.has("city_id")) c.cityId = q.num("city_id", -1);
		if (q.has("latitude")) c.lat = q.num("latitude", 0);
		if (q.has("longitude")) c.lon = q.num("longitude", 0);
		if (q.has("favorite_sport_ids")) {
			c.sports = new ArrayList<String>();
			for (int id : Store.ints(q.list("favorite_sport_ids"))) {
				c.sports.add(String.valueOf(id));
			}
		}
		String[] avatar = s.saveAvatar(q.str("avatar"));
		if (avatar != null) {
			c.avatar = avatar[0];
			c.avatarLarge = avatar[1];
		}
	}

	/** creator_id: clubs the user created, administers or belongs to; member_id: clubs the user is in. */
	private static Object search(Req q) {
		Store.User viewer = q.viewer();
		String name = q.str("club_name").trim();
		List<Integer> sports = q.given("favorite_sport_ids") ? Store.ints(q.list("favorite_sport_ids"))
				: new ArrayList<Integer>();
		List<Store.Club> found = new ArrayList<Store.Club>();
		for (Store.Club c : q.s.clubs.values()) {
			if ((q.given("creator_id") && !c.members.containsKey(q.num("creator_id", -1)))
					|| (q.given("member_id") && !isMember(c, q.num("member_id", -1)))
					|| (!name.isEmpty() && !c.name.contains(name))
					|| (q.given("city_id") && c.cityId != q.num("city_id", -1))
					|| (!sports.isEmpty() && !anySport(c, sports))) {
				continue;
			}
			found.add(c);
		}
		return clubs(q, viewer, found);
	}

	private static boolean anySport(Store.Club c, List<Integer> sports) {
		for (int id : sports) {
			if (c.sports.contains(String.valueOf(id))) {
				return true;
			}
		}
		return false;
	}

	private static Object clubs(Req q, Store.User viewer, List<Store.Club> found) {
		int lon = q.lon(), lat = q.lat();
		if (!Store.hasPos(lon, lat) && viewer != null) {
			lon = viewer.lastLon;
			lat = viewer.lastLat;
		}
		final int lo = lon, la = lat;
		if ("1".equals(q.str("sort_type")) && Store.hasPos(lon, lat)) {
			found.sort(Comparator.comparingDouble(c -> Store.sortKm(lo, la, c.lon, c.lat)));
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.Club c : q.page(found)) {
			out.add(sgClub(q.s, c, viewer, lo, la));
		}
		return obj("clubs", out, "total_number", out.size());
	}

	/** Clubs of people in my phone contacts or whom I follow, then clubs in my city; not mine. */
	private static Object recommend(Req q) {
		Store.User u = q.auth();
		Set<Store.Club> found = new LinkedHashSet<Store.Club>();
		for (Store.Club c : q.s.clubs.values()) {
			for (int id : c.members.keySet()) {
				Store.User m = q.s.user(id);
				if (u.followUsers.contains(id) || u.contactNumbers.contains(m.mobile)) {
					found.add(c);
				}
			}
		}
		for (Store.Club c : q.s.clubs.values()) {
			if (u.cityId != -1 && c.cityId == u.cityId) {
				found.add(c);
			}
		}
		found.removeIf(c -> c.members.containsKey(u.id));
		return clubs(q, u, new ArrayList<Store.Club>(found));
	}

	/** The app's Response_Club_Homepage: the club, its people, its latest comment and recent events. */
	private static Object homepage(Req q) {
		Store s = q.s;
		Store.User viewer = q.viewer();
		Store.Club c = s.club(q.num("club_id", -1));
		Store.User creator = s.user(c.creatorId);
		List<Integer> managerIds = new ArrayList<Integer>();
		List<String> managerAvatars = new ArrayList<String>(), managerNames = new ArrayList<String>(),
				memberAvatars = new ArrayList<String>(), fansAvatars = new ArrayList<String>();
		for (Map.Entry<Integer, Store.Member> e : c.members.entrySet()) {
			Store.User m = s.user(e.getKey());
			if (e.getValue().admin) {
				managerIds.add(m.id);
				managerAvatars.add(m.avatar == null ? "" : m.avatar);
				managerNames.add(AccountApi.nick(m));
			} else if (isMember(c, m.id) && m.id != c.creatorId) {
				memberAvatars.add(m.avatar == null ? "" : m.avatar);
			}
		}
		for (int id : c.followers) {
			Store.User f = s.user(id);
			fansAvatars.add(f.avatar == null ? "" : f.avatar);
		}
		List<Store.Activity> recent = new ArrayList<Store.Activity>();
		for (Store.Activity a : s.activities.values()) {
			if (a.clubOrganized && a.clubId == c.id && a.state != 'C') {
				recent.add(a);
			}
		}
		Map<String, Object> out = obj("id", c.id, "name", c.name, "avatar_large", c.avatarLarge,
				"favorite_sport_ids", Store.ints(c.sports), "register_time", AccountApi.date(c.created),
				"location_name", c.address, "location_address", c.address, "creator_id", c.creatorId,
				"creator_nickname", AccountApi.nick(creator), "creator_avatar", creator.avatar,
				"manager_ids", managerIds, "manager_avatars", managerAvatars, "manager_nicknames", managerNames,
				"member_avatars", memberAvatars, "fans_avatars", fansAvatars,
				"followed_by_me", viewer != null && c.followers.contains(viewer.id), "description", c.introduction,
				"comment_score", (float) s.clubScore(c.id), "recent_activity_list", AccountApi.recent(recent),
				"register_city_name", s.master.cities.get(String.valueOf(c.cityId)));
		AccountApi.verified(out, creator);
		AccountApi.lastComment(out, s, c.id, true);
		return out;
	}

	static Map<String, Object> sgClub(Store s, Store.Club c, Store.User viewer, int lon, int lat) {
		List<Integer> ids = new ArrayList<Integer>();
		List<String> avatars = new ArrayList<String>(), statuses = new ArrayList<String>();
		List<Boolean> admins = new ArrayList<Boolean>();
		for (Map.Entry<Integer, Store.Member> e : c.members.entrySet()) {
			Store.User m = s.user(e.getKey());
			ids.add(m.id);
			avatars.add(m.avatar == null ? "" : m.avatar);
			statuses.add(e.getValue().status);
			admins.add(e.getValue().admin);
		}
		int organized = 0;
		List<String> thumbs = new ArrayList<String>();
		for (Store.Activity a : s.activities.values()) {
			if (a.clubOrganized && a.clubId == c.id && a.state != 'C') {
				organized++;
				if (!a.posters.isEmpty() && thumbs.size() < 4) {
					thumbs.add(a.posters.get(0).thumb);
				}
			}
		}
		Store.User creator = s.user(c.creatorId);
		return obj("uid", String.valueOf(c.id), "creatorUid", String.valueOf(c.creatorId),
				"creatorName", AccountApi.nick(creator), "name", c.name, "time", c.created, "avatar", c.avatar,
				"memberIdList", ids, "memberAvatarList", avatars, "memberStatusList", statuses,
				"memberIsAdminList", admins, "sportTypeList", c.sports,
				"distance", Store.distance(lon, lat, c.lon, c.lat), "latitude", c.lat, "longitude", c.lon,
				"slogon", c.slogon, "city_id", c.cityId, "address", c.address, "easemob_id", "", "type", 3,
				"achivement", new ArrayList<String>(), "activity_organized_count", organized,
				"activity_organized_thumbnail", thumbs, "activity_joined_count", 0,
				"activity_joined_thumbnail", new ArrayList<String>(), "introduction", c.introduction,
				"followed_by_me", viewer != null && c.followers.contains(viewer.id),
				"score", (float) s.clubScore(c.id));
	}

	static Map<String, Object> memberBean(Store s, Store.Club c, Store.User u, Store.User viewer) {
		Store.Member m = c.members.get(u.id);
		int joined = 0;
		for (Store.Activity a : s.activities.values()) {
			if (a.regs.containsKey(u.id)) {
				joined++;
			}
		}
		return obj("member_id", u.id, "name", u.mobile, "screen_name", AccountApi.nick(u),
				"profile_image_url", u.avatar, "gender", u.gender, "birthday", u.birthday,
				"score", (float) s.userScore(u.id), "participation_count", joined,
				"status", m == null ? "0" : m.status, "is_administrator", m != null && m.admin,
				"is_self", viewer != null && viewer.id == u.id, "description", u.description,
				"favorite_sport_ids", u.sports, "last_longitude", u.lastLon, "last_latitude", u.lastLat,
				"last_login_time", u.lastLogin);
	}
}
