// Stand-in for the app's server: accounts, sessions (start and end), verification codes, profile,
// verifications and frequent contacts (account/*, users/update, users/validate/*, users/*/freq_contact*).
package sportguru.stubserver;

import static sportguru.stubserver.StubServer.obj;
import static sportguru.stubserver.StubServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {

	static final String[] ES_KEYS = { "es_name", "es_age", "es_sex", "es_phone", "es_email", "es_certificate_type",
			"es_certificate_id", "es_emergency_contact", "es_emergency_phone", "es_clothes_size" };

	static void routes(Map<String, StubServer.Route> r) {
		r.put("account/start_session.json", AccountApi::login);
		r.put("account/start_session/third_party.json", AccountApi::loginThirdParty);
		r.put("account/register.json", AccountApi::register);
		r.put("account/end_session.json", q -> {
			String token = q.need("token", "请先登录");
			q.s.tokens.remove(token);
			q.s.tokenExpiry.remove(token);
			return ok(true);
		});
		r.put("account/verification_code.json", q -> {
			String mobile = q.str("mobile").trim();
			Store.checkMobile(mobile);
			q.s.sendCode("verify", mobile);
			return ok(true);
		});
		r.put("account/verification_code_reset_password.json", q -> {
			String mobile = q.str("mobile").trim();
			Store.checkMobile(mobile);
			if (q.s.userByMobile(mobile) == null) {
				throw new ApiError("该手机号尚未注册");
			}
			q.s.sendCode("reset", mobile);
			return ok(true);
		});
		r.put("account/reset_password.json", AccountApi::resetPassword);
		r.put("account/verify/phone.json", q -> {
			String phone = q.str("phone").trim();
			Store.checkMobile(phone);
			q.s.useCode("verify", phone, q.str("code"));
			Store.User u = q.s.userByMobile(phone);
			if (u != null) {
				u.vMobile = true;
			}
			return ok(true);
		});
		r.put("users/update.json", AccountApi::updateProfile);
		r.put("users/homepage.json", AccountApi::homepage);
		r.put("users/validate/email/send.json", AccountApi::sendEmail);
		r.put("users/validate/email/confirm.json", AccountApi::confirmEmail);
		r.put("users/validate/identity_card.json", q -> {
			Store.User u = q.auth();
			String front = q.str("id_card_front"), back = q.str("id_card_reverse");
			if (front.isEmpty() || back.isEmpty()) {
				throw new ApiError("请上传身份证正反面照片");
			}
			q.s.saveImage(front);
			q.s.saveImage(back);
			u.vIdCard = true;
			return ok(true);
		});
		r.put("users/validate/third_party.json", AccountApi::verifyThirdParty);
		r.put("users/search/freq_contact.json", AccountApi::freqContacts);
		r.put("users/search/freq_contact/byids.json", q -> {
			Store.User u = q.auth();
			List<Store.FreqContact> found = new ArrayList<Store.FreqContact>();
			for (int id : Store.ints(q.list("freq_contact_ids"))) {
				for (Store.FreqContact c : u.freq) {
					if (c.id == id) {
						found.add(c);
					}
				}
			}
			return obj("contacts", found, "total_number", found.size());
		});
		r.put("users/create/freq_contact.json", q -> {
			Store.User u = q.auth();
			Store.FreqContact c = new Store.FreqContact();
			c.id = q.s.nextContact++;
			c.register_time = String.valueOf(System.currentTimeMillis());
			fillContact(c, q);
			if (c.realname == null || c.realname.trim().isEmpty()) {
				throw new ApiError("请输入联系人姓名");
			}
			u.freq.add(c);
			return ok(true);
		});
		r.put("users/update/freq_contact.json", q -> {
			Store.User u = q.auth();
			int id = q.num("id", -1);
			for (Store.FreqContact c : u.freq) {
				if (c.id == id) {
					fillContact(c, q);
					return ok(true);
				}
			}
			throw new ApiError("联系人不存在");
		});
	}

	// ---- sessions ----

	static Map<String, Object> session(Store s, Store.User u) {
		String token = s.issueToken(u);
		return obj("token", token, "expired_at", s.tokenExpiry.get(token), "user", userBean(s, u, u, 0, 0));
	}

	private static Object login(Req q) {
		String mobile = q.str("username").trim();
		if (mobile.isEmpty()) {
			throw new ApiError("请输入手机号");
		}
		Store.User u = q.s.userByMobile(mobile);
		if (u == null) {
			throw new ApiError("该手机号尚未注册");
		}
		if (!u.password.equals(q.str("password"))) {
			throw new ApiError("密码错误");
		}
		return session(q.s, u);
	}

	/** A key no user holds answers without a user (and no error): the app then starts registration. */
	private static Object loginThirdParty(Req q) {
		String vendor = vendor(q.str("vendor"));
		String key = q.need("key_id", "缺少第三方账号");
		Integer id = q.s.thirdParty.get(vendor + ":" + key);
		return id == null ? obj() : session(q.s, q.s.user(id));
	}

	private static Object register(Req q) {
		Store s = q.s;
		String mobile = q.str("username").trim();
		Store.checkMobile(mobile);
		String password = q.str("password");
		if (password.length() < 6) {
			throw new ApiError("密码至少6位");
		}
		if (s.userByMobile(mobile) != null) {
			throw new ApiError("该手机号已注册");
		}
		String vendor = null, key = null;
		if (q.given("vendor") && q.given("key_id")) {
			vendor = vendor(q.str("vendor"));
			key = q.str("key_id").trim();
			if (s.thirdParty.containsKey(vendor + ":" + key)) {
				throw new ApiError("该第三方账号已绑定其他用户");
			}
		}
		List<Integer> sports = Store.ints(q.list("favorite_sport_ids"));
		if (sports.isEmpty()) {
			throw new ApiError("请至少选择一项您喜欢的运动项目");
		}
		s.useCode("verify", mobile, q.str("verification_code"));
		Store.User u = new Store.User();
		u.id = s.nextUser++;
		u.mobile = mobile;
		u.password = password;
		u.nickname = q.str("nickname").trim().isEmpty() ? mobile : q.str("nickname").trim();
		u.gender = q.str("gender");
		u.birthday = q.lng("birthday", 0);
		u.cityId = q.num("city_id", -1);
		u.sports = sports;
		u.vMobile = true;
		u.created = System.currentTimeMillis();
		String[] avatar = s.saveAvatar(q.str("avatar"));
		if (avatar != null) {
			u.avatar = avatar[0];
			u.avatarLarge = avatar[1];
		}
		s.users.put(u.id, u);
		if (vendor != null) {
			bind(s, u, vendor, key);
		}
		return session(s, u);
	}

	private static Object resetPassword(Req q) {
		String mobile = q.str("username").trim();
		Store.User u = q.s.userByMobile(mobile);
		if (u == null) {
			throw new ApiError("该手机号尚未注册");
		}
		String password = q.str("password");
		if (password.length() < 6) {
			throw new ApiError("密码至少6位");
		}
		q.s.useCode("reset", mobile, q.str("verification_code"));
		u.password = password;
		q.s.dropTokens(u);
		return ok(true);
	}

	// ---- profile and verifications ----

	private static Object updateProfile(Req q) {
		Store.User u = q.auth();
		if (q.has("nickname")) {
			String nick = q.str("nickname").trim();
			if (nick.isEmpty()) {
				throw new ApiError("昵称不能为空");
			}
			u.nickname = nick;
		}
		if (q.has("gender")) {
			u.gender = q.str("gender");
		}
		if (q.has("birthday")) {
			u.birthday = q.lng("birthday", 0);
		}
		if (q.has("city_id")) {
			u.cityId = q.num("city_id", -1);
		}
		if (q.has("description")) {
			u.description = q.str("description");
		}
		if (q.has("favorite_sport_ids")) {
			List<Integer> sports = Store.ints(q.list("favorite_sport_ids"));
			if (sports.isEmpty()) {
				throw new ApiError("请至少选择一项您喜欢的运动项目");
			}
			u.sports = sports;
		}
		String[] avatar = q.s.saveAvatar(q.str("avatar"));
		if (avatar != null) {
			u.avatar = avatar[0];
			u.avatarLarge = avatar[1];
		}
		return obj("result", true, "user", userBean(q.s, u, u, 0, 0));
	}

	/** The confirmation mail goes to the log; opening its link marks the address verified. */
	private static Object sendEmail(Req q) {
		Store.User u = q.auth();
		String email = q.str("email").trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new ApiError("邮箱格式不正确");
		}
		u.email = email;
		u.vEmail = false;
		String key = Store.randomHex(12);
		q.s.emailLinks.put(key, new Object[] { u.id, email });
		StubServer.log("Mail to " + email + ": confirm at " + q.s.base + "/guru/1/users/validate/email/confirm.json?key=" + key);
		return obj("result", true, "user", userBean(q.s, u, u, 0, 0));
	}

	private static Object confirmEmail(Req q) {
		Object[] link = q.s.emailLinks.remove(q.str("key"));
		if (link == null) {
			throw new ApiError("链接无效或已使用");
		}
		Store.User u = q.s.user((Integer) link[0]);
		if (!link[1].equals(u.email)) {
			throw new ApiError("链接已失效");
		}
		u.vEmail = true;
		return ok(true);
	}

	private static Object verifyThirdParty(Req q) {
		Store.User u = q.auth();
		String vendor = vendor(q.str("vendor"));
		String key = q.need("id", "缺少第三方账号");
		Integer holder = q.s.thirdParty.get(vendor + ":" + key);
		if (holder != null && holder != u.id) {
			throw new ApiError("该第三方账号已绑定其他用户");
		}
		bind(q.s, u, vendor, key);
		return obj("result", true, "user", userBean(q.s, u, u, 0, 0));
	}

	private static String vendor(String v) {
		String vendor = v.trim().toLowerCase();
		if (!vendor.equals("weibo") && !vendor.equals("qq") && !vendor.equals("weixin")) {
			throw new ApiError("不支持的第三方平台: " + v);
		}
		return vendor;
	}

	private static void bind(Store s, Store.User u, String vendor, String key) {
		String old = u.thirdParty.put(vendor, key);
		if (old != null) {
			s.thirdParty.remove(vendor + ":" + old);
		}
		s.thirdParty.put(vendor + ":" + key, u.id);
		if (vendor.equals("weibo")) {
			u.vWeibo = true;
		} else if (vendor.equals("qq")) {
			u.vQq = true;
		} else {
			u.vWeixin = true;
		}
	}

	// ---- frequent contacts ----

	private static Object freqContacts(Req q) {
		Store.User u = q.auth();
		Map<String, Object> out = obj("contacts", q.page(u.freq));
		out.put("total_number", ((List<?>) out.get("contacts")).size());
		if (q.given("activity_id")) {
			Store.Activity a = q.s.activity(q.num("activity_id", -1));
			for (String k : ES_KEYS) {
				out.put(k, Boolean.TRUE.equals(a.es.get(k)));
			}
		}
		return out;
	}

	private static void fillContact(Store.FreqContact c, Req q) {
		if (q.has("realname")) c.realname = q.str("realname");
		if (q.has("nickname")) c.nickname = q.str("nickname");
		if (q.has("gender")) c.gender = q.str("gender");
		if (q.has("birthday")) c.birthday = q.str("birthday");
		if (q.has("mobile")) c.mobile = q.str("mobile");
		if (q.has("email")) c.email = q.str("email");
		if (q.has("identification_card")) c.identification_card = q.str("identification_card");
		if (q.has("passport")) c.passport = q.str("passport");
		if (q.has("military_id")) c.military_id = q.str("military_id");
		if (q.has("emergency_contact")) c.emergency_contact = q.str("emergency_contact");
		if (q.has("emergency_phone")) c.emergency_phone = q.str("emergency_phone");
		if (q.has("clothes_size")) c.clothes_size = q.str("clothes_size");
	}

	// ---- homepages ----

	/** The app's Response_User_Homepage: the user, his latest comment and recent events. */
	private static Object homepage(Req q) {
		Store s = q.s;
		Store.User viewer = q.viewer();
		Store.User u = s.user(q.num("uid", -1));
		if (u == null) {
			throw new ApiError("用户不存在");
		}
		List<Store.Activity> recent = new ArrayList<Store.Activity>();
		for (Store.Activity a : s.activities.values()) {
			if (a.state != 'C' && ((a.organizerId == u.id && !a.clubOrganized) || a.regs.containsKey(u.id))) {
				recent.add(a);
			}
		}
		Map<String, Object> out = obj("id", u.id, "nickname", nick(u), "avatar_large", u.avatarLarge,
				"gender", u.gender, "birthday", u.birthday, "description", u.description,
				"favorite_sport_ids", u.sports, "followed_by_me", viewer != null && viewer.followUsers.contains(u.id),
				"comment_score", (float) s.userScore(u.id), "recent_activity_list", recent(recent),
				"register_city_name", s.master.cities.get(String.valueOf(u.cityId)));
		verified(out, u);
		lastComment(out, s, u.id, false);
		return out;
	}

	static String date(long time) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time));
	}

	/** The five latest-starting events as the app's ActivityForUserAndClubHomepage. */
	static List<Map<String, Object>> recent(List<Store.Activity> found) {
		found.sort((a, b) -> Long.compare(b.start, a.start));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Store.Activity a : found.subList(0, Math.min(5, found.size()))) {
			out.add(obj("id", a.id, "title", a.title, "start", a.start));
		}
		return out;
	}

	static void verified(Map<String, Object> out, Store.User u) {
		out.put("verified_mobilephone", u.vMobile);
		out.put("verified_email", u.vEmail);
		out.put("verified_id_card", u.vIdCard);
		out.put("verified_weibo", u.vWeibo);
		out.put("verified_weixin", u.vWeixin);
		out.put("verified_qq", u.vQq);
	}

	/** comment_number and the latest comment on a user or club. */
	static void lastComment(Map<String, Object> out, Store s, int id, boolean club) {
		out.put("comment_number", s.commentCount(id, club));
		for (Store.Comment c : s.comments) {
			if (c.club == club && c.reviewedId == id) {
				Store.User r = s.user(c.reviewerId);
				out.put("comment_user_avatar", c.anonymous ? "" : r.avatar);
				out.put("comment_user_nickname", c.anonymous ? "匿名用户" : nick(r));
				out.put("comment_date", date(c.created));
				out.put("comment_text", c.text);
			}
		}
	}

	// ---- UserBean ----

	static String nick(Store.User u) {
		return u.nickname == null ? u.mobile : u.nickname;
	}

	/** The app's UserBean as seen by viewer (may be null); distance from lon/lat or the viewer's last fix. */
	static Map<String, Object> userBean(Store s, Store.User u, Store.User viewer, int lon, int lat) {
		if (!Store.hasPos(lon, lat) && viewer != null) {
			lon = viewer.lastLon;
			lat = viewer.lastLat;
		}
		List<String> sports = new ArrayList<String>();
		for (int id : u.sports) {
			sports.add(String.valueOf(id));
		}
		return obj("id", String.valueOf(u.id), "name", u.mobile, "screen_name", nick(u),
				"profile_image_url", u.avatar, "avatar_large", u.avatarLarge, "gender", u.gender,
				"birthday", u.birthday, "city", String.valueOf(u.cityId), "description", u.description,
				"favorite_sport_ids", sports, "score", (float) s.userScore(u.id),
				"distance", Store.distance(lon, lat, u.lastLon, u.lastLat),
				"last_longitude", u.lastLon, "last_latitude", u.lastLat,
				"follow_me", viewer != null && u.followUsers.contains(viewer.id),
				"followed_by_me", viewer != null && viewer.followUsers.contains(u.id), "easemob_id", "",
				"verified_mobilephone", u.vMobile, "verified_email", u.vEmail, "verified_id_card", u.vIdCard,
				"verified_weibo", u.vWeibo, "verified_weixin", u.vWeixin, "verified_qq", u.vQq);
	}
}
