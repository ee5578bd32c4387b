// Stand-in for the app's server: update check (a run offers a newer version and its apk), the
// client's position report, and stadium search over the shipped master data (system/*).
package sportguru.stubserver;

import static sportguru.stubserver.StubServer.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SystemApi {

	private static int updateVersion;
	private static String updateName, updateNotes, updateFile;
	private static boolean updateForced;
	private static Store.Image updateApk;
	private static long updatePublished;

	static void routes(Map<String, StubServer.Route> r) {
		r.put("system/check_update.json", SystemApi::checkUpdate);
		r.put("system/log/send.json", q -> {
			Store.User u = q.auth();
			if (q.given("city_id")) {
				u.cityId = q.num("city_id", -1);
			}
			if (Store.hasPos(q.lon(), q.lat())) {
				u.lastLon = q.lon();
				u.lastLat = q.lat();
			}
			u.lastLogin = System.currentTimeMillis();
			return AccountApi.userBean(q.s, u, u, 0, 0);
		});
		r.put("system/stadium/search/bykeyword.json", q -> {
			q.viewer();
			String kw = q.str("keyword").trim();
			List<Store.Stadium> found = new ArrayList<Store.Stadium>();
			for (Store.Stadium st : q.s.master.stadiums) {
				if ((!q.given("city_id") || st.city_id == q.num("city_id", -1)) && sportOk(q, st)
						&& (kw.isEmpty() || st.name.contains(kw) || st.address.contains(kw))) {
					found.add(st);
				}
			}
			return obj("stadiums", found, "total_number", found.size());
		});
		r.put("system/stadium/search/bymap.json", q -> {
			q.viewer();
			int lngMin = q.num("lng_min", Integer.MIN_VALUE), lngMax = q.num("lng_max", Integer.MAX_VALUE);
			int latMin = q.num("lat_min", Integer.MIN_VALUE), latMax = q.num("lat_max", Integer.MAX_VALUE);
			List<Store.Stadium> found = new ArrayList<Store.Stadium>();
			for (Store.Stadium st : q.s.master.stadiums) {
				if (st.longitude >= lngMin && st.longitude <= lngMax && st.latitude >= latMin
						&& st.latitude <= latMax && sportOk(q, st)) {
					found.add(st);
				}
			}
			return obj("stadiums", found);
		});
	}

	private static boolean sportOk(Req q, Store.Stadium st) {
		return !q.given("sport_id") || st.sports.contains(q.num("sport_id", -1));
	}

	private static synchronized Object checkUpdate(Req q) {
		int version = q.num("app_version", 0);
		if (updateApk == null || version >= updateVersion) {
			return obj("updatable", false);
		}
		Map<String, Object> detail = obj("recommended", String.valueOf(updateForced),
				"published", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(updatePublished)),
				"suffix", "apk", "file_size", updateApk.data.length, "md5", StubServer.md5(updateApk.data),
				"file", q.s.base + "/files/" + updateFile, "updates", updateNotes, "version", updateName,
				"version_int", updateVersion, "os", "Android", "software_uid", 1, "uid", (long) updateVersion);
		return obj("updatable", true, "detail", detail);
	}

	static synchronized void setUpdate(int versionInt, String versionName, boolean forced, String notes, byte[] apk) {
		if (apk == null || apk.length == 0) {
			throw new IllegalArgumentException("apk bytes needed");
		}
		updateVersion = versionInt;
		updateName = versionName;
		updateForced = forced;
		updateNotes = notes == null ? "" : notes;
		updateFile = "sportguru-" + versionInt + ".apk";
		updateApk = new Store.Image();
		updateApk.data = apk.clone();
		updateApk.type = Store.contentType(updateFile);
		updatePublished = System.currentTimeMillis();
	}

	static synchronized void clearUpdate() {
		updateApk = null;
		updateFile = null;
	}

	static synchronized Store.Image apk(String name) {
		return updateApk != null && name.equals(updateFile) ? updateApk : null;
	}
}
