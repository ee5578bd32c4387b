// Stand-in for WeChat's web API as the app calls it after the WeChat SDK stand-in's sign-in:
// /wechat/sns/oauth2/access_token (code -> access token + openid) and /wechat/sns/userinfo. A run
// says which WeChat account is behind a code with StubServer.setWeixinUser.
package sportguru.stubserver;

import static sportguru.stubserver.StubServer.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class WechatApi {

	private static final class WxUser {
		String openid, nickname, city, headimgurl;
		int sex;
	}

	private static final Map<String, WxUser> byCode = new HashMap<String, WxUser>();
	private static final Map<String, WxUser> byToken = new HashMap<String, WxUser>();

	static void routes(Map<String, StubServer.Route> r) {
		r.put("wechat/sns/oauth2/access_token", WechatApi::accessToken);
		r.put("wechat/sns/userinfo", WechatApi::userInfo);
	}

	static synchronized void setUser(String code, String openid, String nickname, int sex, String city,
			String headimgurl) {
		WxUser u = new WxUser();
		u.openid = openid;
		u.nickname = nickname;
		u.sex = sex;
		u.city = city;
		u.headimgurl = headimgurl;
		byCode.put(code == null ? "*" : code, u);
	}

	static synchronized void clear() {
		byCode.clear();
		byToken.clear();
	}

	/** WeChat's error shape, plus "error" so the app's parser shows it. */
	private static Map<String, Object> wxError(int code, String message) {
		return obj("errcode", code, "errmsg", message, "error", "微信授权失败: " + message);
	}

	private static synchronized Object accessToken(Req q) {
		if (!"authorization_code".equals(q.str("grant_type"))) {
			return wxError(40002, "invalid grant_type");
		}
		if (q.str("appid").isEmpty() || q.str("secret").isEmpty()) {
			return wxError(41002, "appid missing");
		}
		String code = q.str("code");
		WxUser u = code.isEmpty() ? null : byCode.containsKey(code) ? byCode.get(code) : byCode.get("*");
		if (u == null) {
			return wxError(40029, "invalid code");
		}
		String token = "wx" + Store.randomHex(16);
		byToken.put(token, u);
		return obj("access_token", token, "expires_in", 7200, "refresh_token", "wxr" + Store.randomHex(16),
				"openid", u.openid, "scope", "snsapi_userinfo", "unionid", "un" + u.openid);
	}

	private static synchronized Object userInfo(Req q) {
		WxUser u = byToken.get(q.str("access_token"));
		if (u == null) {
			return wxError(40001, "invalid credential, access_token is invalid or not latest");
		}
		if (!u.openid.equals(q.str("openid"))) {
			return wxError(40003, "invalid openid");
		}
		return obj("openid", u.openid, "nickname", u.nickname, "sex", u.sex, "language", "zh_CN",
				"city", u.city, "province", "", "country", "CN", "headimgurl", u.headimgurl,
				"privilege", new ArrayList<String>(), "unionid", "un" + u.openid);
	}
}
