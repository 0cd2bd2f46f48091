/* Part of the stand-in video API (VideoApi): orders nearby videos by their distance_km, nearest first. */
package stub.server;

import java.util.Comparator;
import java.util.Map;

class DistanceComparator implements Comparator<Map<String, String>> {

	@Override
	public int compare(Map<String, String> a, Map<String, String> b) {
		return Double.compare(Double.parseDouble(a.get("distance_km")), Double.parseDouble(b.get("distance_km")));
	}
}
