// Stand-in for the app's server: finding people, phone contacts and their recommendations, and
// follows (users/search, users/contacts/*, friendships/*).
package sportguru.stubserver;

import static sportguru.stubserver.StubServer.obj;
import static sportguru.stubserver.StubServer.ok;
import static sportguru.stubserver.StubServer.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class SocialApi {

	static void routes(Map<String, StubServer.Route> r) {
		r.put("users/search.json", SocialApi::search);
		r.put("users/contacts/upload.json", q -> {
			Store.User u = q.auth();
			List<String> names = q.list("names"), numbers = q.list("numbers");
			if (names.size() != numbers.size()) {
				throw new ApiError("联系人姓名与号码数量不一致");
			}
			u.contactNames.clear();
			u.contactNumbers.clear();
			for (int i = 0; i < numbers.size(); i++) {
				u.contactNames.add(names.get(i));
				u.contactNumbers.add(normalize(numbers.get(i)));
			}
			return ok(true);
		});
		r.put("users/contacts/recommendation.json", q -> {
			Store.User u = q.auth();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Store.User other : q.s.users.values()) {
				int i = u.contactNumbers.indexOf(other.mobile);
				if (other.id != u.id && i >= 0) {
					Map<String, Object> bean = AccountApi.userBean(q.s, other, u, 0, 0);
					bean.put("mobile_name", u.contactNames.get(i));
					out.add(bean);
				}
			}
			return page("users", out, q);
		});
		r.put("friendships/create.json", q -> {
			Store.User u = q.auth();
			Store.User target = target(q, u);
			u.followUsers.add(target.id);
			return ok(true);
		});
		r.put("friendships/destroy.json", q -> {
			Store.User u = q.auth();
			u.followUsers.remove(target(q, u).id);
			return ok(true);
		});
		r.put("friendships/following/user.json", q -> {
			Store.User u = q.auth();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (int id : u.followUsers) {
				out.add(AccountApi.userBean(q.s, q.s.user(id), u, q.lon(), q.lat()));
			}
			return page("users", out, q);
		});
		r.put("friendships/following/club.json", q -> {
			Store.User u = q.auth();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (int id : u.followClubs) {
				out.add(ClubApi.sgClub(q.s, q.s.clubs.get(id), u, q.lon(), q.lat()));
			}
			return page("clubs", out, q);
		});
		r.put("friendships/organizer/followees.json", q -> {
			Store.User u = q.auth();
			Store.User who = q.given("uid") ? q.s.user(q.num("uid", -1)) : u;
			if (who == null) {
				throw new ApiError("用户不存在");
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (int id : who.followUsers) {
				Store.User f = q.s.user(id);
				out.add(obj("id", f.id, "type", 0, "name", AccountApi.nick(f), "avatar", f.avatar,
						"description", f.description, "score", (float) q.s.userScore(f.id)));
			}
			for (int id : who.followClubs) {
				Store.Club c = q.s.clubs.get(id);
				out.add(obj("id", c.id, "type", 1, "name", c.name, "avatar", c.avatar,
						"description", c.introduction, "score", (float) q.s.clubScore(c.id)));
			}
			return page("organizers", out, q);
		});
	}

	private static Store.User target(Req q, Store.User u) {
		Store.User target = q.s.user(q.num("uid", -1));
		if (target == null) {
			throw new ApiError("用户不存在");
		}
		if (target.id == u.id) {
			throw new ApiError("不能关注自己");
		}
		return target;
	}

	/** Digits only, without a +86 / 0086 country prefix. */
	static String normalize(String number) {
		String d = number.replaceAll("[^0-9]", "");
		if (d.length() > 11 && d.startsWith("0086")) {
			d = d.substring(4);
		} else if (d.length() > 11 && d.startsWith("86")) {
			d = d.substring(2);
		}
		return d;
	}

	/** Filters: nickname, club (name of a club the user is in), gender, city_id, favorite_sport_ids. */
	private static Object search(Req q) {
		Store s = q.s;
		Store.User viewer = q.viewer();
		String nickname = q.str("nickname").trim().toLowerCase(), club = q.str("club").trim();
		List<Integer> sports = q.given("favorite_sport_ids") ? Store.ints(q.list("favorite_sport_ids"))
				: new ArrayList<Integer>();
		int lon = q.lon(), lat = q.lat();
		if (!Store.hasPos(lon, lat) && viewer != null) {
			lon = viewer.lastLon;
			lat = viewer.lastLat;
		}
		List<Store.User> found = new ArrayList<Store.User>();
		for (Store.User u : s.users.values()) {
			if ((viewer != null && u.id == viewer.id)
					|| (!nickname.isEmpty() && !AccountApi.nick(u).toLowerCase().contains(nickname))
					|| (q.given("gender") && !q.str("gender").equals(u.gender))
					|| (q.given("city_id") && q.num("city_id", -1) != u.cityId)
					|| (!sports.isEmpty() && java.util.Collections.disjoint(sports, u.sports))
					|| (!club.isEmpty() && !inClubNamed(s, u, club))) {
				continue;
			}
			found.add(u);
		}
		final int lo = lon, la = lat;
		if ("1".equals(q.str("sort_type")) && Store.hasPos(lon, lat)) {
			found.sort(Comparator.comparingDouble(u -> Store.sortKm(lo, la, u.lastLon, u.lastLat)));
		} else {
			found.sort((a, b) -> Long.compare(b.lastLogin, a.lastLogin));
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.User u : q.page(found)) {
			out.add(AccountApi.userBean(s, u, viewer, lo, la));
		}
		return obj("users", out, "total_number", out.size());
	}

	private static boolean inClubNamed(Store s, Store.User u, String name) {
		for (Store.Club c : s.clubs.values()) {
			if (c.name.contains(name) && ClubApi.isMember(c, u.id)) {
				return true;
			}
		}
		return false;
	}
}
