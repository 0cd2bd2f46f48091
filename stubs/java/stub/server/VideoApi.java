/*
 * Stand-in for the video API at http://mobile-api.example/MobileAPI: form fields api_name and api_func
 * name the call; users and videos are kept in memory and lists are answered in the video list XML.
 * A call that changes a video answers with that video, addUser with the user's videos.
 * weixin/getHots answers a page of the hot WeChat articles ({@link WeixinHots}).
 */
package stub.server;

import com.quaretia.common.location.GeoUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class VideoApi {

	private static final String[] FIELDS = { "id", "authid", "video_text", "video_path", "video_image",
			"create_time", "audit_state", "play_count", "distance_km", "nickname", "headpic" };

	private final List<Map<String, String>> videos;
	private final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>();

	VideoApi(List<Map<String, String>> videos) {
		this.videos = videos;
	}

	synchronized byte[] answer(String query, String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		parseForm(query, form);
		parseForm(body, form);
		String call = form.get("api_name") + "/" + form.get("api_func");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if ("user/addUser".equals(call)) {
			users.put(required(form, "authid"), form);
			list = byAuthor(form.get("authid"));
		} else if ("user/getVideos".equals(call)) {
			list = byAuthor(form.get("authid"));
		} else if ("msVideo/addVideo".equals(call)) {
			Map<String, String> video = new HashMap<String, String>();
			for (String field : new String[] { "authid", "video_text", "video_path", "video_image", "longitude", "latitude" }) {
				video.put(field, form.get(field));
			}
			video.put("id", String.valueOf(videos.size() + 1));
			video.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			video.put("audit_state", "0");
			video.put("play_count", "0");
			videos.add(video);
			list.add(video);
		} else if ("msVideo/getVideos".equals(call)) {
			int cursor = Integer.parseInt(required(form, "id"));
			String state = required(form, "audit_state");
			String date = form.get("video_date");
			for (int i = videos.size() - 1; i >= 0 && list.size() < Integer.parseInt(required(form, "count")); i--) {
				Map<String, String> video = videos.get(i);
				if ((cursor == 0 || Integer.parseInt(video.get("id")) < cursor) && state.equals(video.get("audit_state"))
						&& (date == null || video.get("create_time").startsWith(date))) {
					list.add(video);
				}
			}
		} else if ("msVideo/getNearbyVideos".equals(call)) {
			final double longitude = Double.parseDouble(required(form, "longitude"));
			final double latitude = Double.parseDouble(required(form, "latitude"));
			for (Map<String, String> video : videos) {
				if ("1".equals(video.get("audit_state")) && !isEmpty(video.get("longitude")) && !isEmpty(video.get("latitude"))) {
					Map<String, String> near = new HashMap<String, String>(video);
					near.put("distance_km", String.valueOf(GeoUtils.getDistanceKm(latitude, longitude,
							Double.parseDouble(video.get("latitude")), Double.parseDouble(video.get("longitude")))));
					list.add(near);
				}
			}
			Collections.sort(list, new DistanceComparator());
		} else if ("msVideo/updateVideoState".equals(call) || "msVideo/updateVideoPlayCount".equals(call)) {
			Map<String, String> video = find(Integer.parseInt(required(form, "id")));
			if (call.endsWith("State")) {
				video.put("audit_state", String.valueOf(Integer.parseInt(required(form, "audit_state"))));
			} else {
				video.put("play_count", String.valueOf(Integer.parseInt(video.get("play_count")) + 1));
			}
			list.add(video);
		} else if ("weixin/getHots".equals(call)) {
			return WeixinHots.page(Integer.parseInt(required(form, "page")));
		} else {
			throw new IllegalArgumentException(call);
		}
		return toXml(list).getBytes("UTF-8");
	}

	private Map<String, String> find(int id) {
		if (id < 1 || id > videos.size()) {
			throw new IllegalArgumentException("no video " + id);
		}
		return videos.get(id - 1);
	}

	private List<Map<String, String>> byAuthor(String authid) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = videos.size() - 1; i >= 0; i--) {
			if (authid != null && authid.equals(videos.get(i).get("authid"))) {
				list.add(videos.get(i));
			}
		}
		return list;
	}

	private String toXml(List<Map<String, String>> list) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<videos>\n");
		for (Map<String, String> video : list) {
			Map<String, String> fields = new LinkedHashMap<String, String>(video);
			Map<String, String> user = users.get(video.get("authid"));
			if (user != null) {
				fields.put("nickname", user.get("nickname"));
				fields.put("headpic", user.get("headpic"));
			}
			xml.append("<video>");
			for (String field : FIELDS) {
				// an empty element would leave the field unset, so empty values are left out
				if (!isEmpty(fields.get(field))) {
					xml.append('<').append(field).append('>').append(escape(fields.get(field))).append("</").append(field).append('>');
				}
			}
			xml.append("</video>\n");
		}
		return xml.append("</videos>\n").toString();
	}

	private static void parseForm(String text, Map<String, String> form) throws UnsupportedEncodingException {
		if (isEmpty(text)) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static String required(Map<String, String> form, String name) {
		if (isEmpty(form.get(name))) {
			throw new IllegalArgumentException(name);
		}
		return form.get(name);
	}

	private static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
