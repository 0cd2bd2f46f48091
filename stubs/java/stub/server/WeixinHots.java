/*
 * Stand-in for the hot WeChat articles of the video API (api_name weixin, api_func getHots): the
 * articles of stubs/content/mobile-api.example/weixin_hots.txt (title TAB address, one a line),
 * ten a page from page 1, answered as {"weixinHots": [{"title": ..., "url": ...}]}; past the last
 * page the answer holds no list.
 */
package stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

class WeixinHots {
	static final int PAGE_SIZE = 10;

	static byte[] page(int page) throws IOException {
		List<String> lines = Files.readAllLines(new File(StandInServer.CONTENT,
				"mobile-api.example/weixin_hots.txt").toPath(), StandardCharsets.UTF_8);
		int from = (page - 1) * PAGE_SIZE;
		if (page < 1 || from >= lines.size()) {
			return "{}".getBytes(StandardCharsets.UTF_8);
		}
		StringBuilder json = new StringBuilder("{\"weixinHots\":[");
		for (int i = from; i < Math.min(from + PAGE_SIZE, lines.size()); i++) {
			String[] article = lines.get(i).split("\t");
			json.append(i > from ? "," : "").append("{\"title\":\"").append(escape(article[0]))
					.append("\",\"url\":\"").append(escape(article[1])).append("\"}");
		}
		return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
