// Stand-in for the app's server: chat messages between users and an event organizer's notices to
// the event's registrants (system/message/send.json, system/notification/send.json). Each message is
// kept in its recipient's inbox in the shape of the app's push payload (PushMessageBean); the server
// pushes nothing, delivering it to the phone is the push service's part.
package sportguru.stubserver;

import static sportguru.stubserver.StubServer.obj;
import static sportguru.stubserver.StubServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MessageApi {

	static void routes(Map<String, StubServer.Route> r) {
		r.put("system/message/send.json", q -> {
			Store.User u = q.auth();
			String text = q.need("message_text", "消息内容不能为空");
			List<Store.User> to = new ArrayList<Store.User>();
			for (int id : Store.ints(q.list("talk_to_ids"))) {
				Store.User t = q.s.user(id);
				if (t == null) {
					throw new ApiError("用户不存在");
				}
				to.add(t);
			}
			if (to.isEmpty()) {
				throw new ApiError("请选择收信人");
			}
			for (Store.User t : to) {
				deliver(q.s, t.id, u, q.str("type").isEmpty() ? "TXT" : q.str("type"), text, -1);
			}
			return ok(true);
		});
		r.put("system/notification/send.json", q -> {
			Store.User u = q.auth();
			String text = q.need("message_text", "通知内容不能为空");
			Store.Activity a = q.s.activity(q.num("activity_id", -1));
			if (!ActivityApi.isManager(q.s, a, u.id)) {
				throw new ApiError("只有活动组织者可以发送通知");
			}
			if (a.regs.isEmpty()) {
				throw new ApiError("暂时还没有人报名");
			}
			for (int id : a.regs.keySet()) {
				deliver(q.s, id, u, "TXT", text, a.id);
			}
			return ok(true);
		});
	}

	private static void deliver(Store s, int to, Store.User from, String type, String text, int activityId) {
		Map<String, Object> m = obj("message_id", s.nextMessage++, "type", type, "message_text", text,
				"sender_id", from.id, "sender_nickname", from.nickname, "sender_avatar", from.avatar,
				"sent_at", System.currentTimeMillis());
		if (activityId > 0) {
			m.put("activity_id", activityId);
		}
		s.inbox.computeIfAbsent(to, k -> new ArrayList<Map<String, Object>>()).add(m);
	}

	/**
	 * For runs: the messages the server holds for this user, oldest first, each as the JSON payload
	 * the push service would hand the phone.
	 */
	public static List<String> inbox(int userId) {
		StubServer server = StubServer.current();
		if (server == null) {
			throw new IllegalStateException("no server running");
		}
		List<String> out = new ArrayList<String>();
		synchronized (server.store) {
			for (Map<String, Object> m : server.store.inbox.getOrDefault(userId, new ArrayList<Map<String, Object>>())) {
				out.add(StubServer.GSON.toJson(m));
			}
		}
		return out;
	}
}
