/*
 * Computes the distance in meters between two latitude/longitude points, given in degrees, on an
 * ellipsoid using Vincenty's inverse method, and also offers it rounded to kilometers or to
 * centimeters. computeDistance refines the longitude difference on the auxiliary sphere until it
 * settles, then applies a series correction.
 */
package com.quaretia.common.location;

import java.math.BigDecimal;

/**
 * 类 名：com.quaretia.common.location.GeoUtils.java<br>
 * 功 能：地理计算相关工具类<br>
 */
public class GeoUtils {

	/**
	 * 获得两个GPS坐标的距离，单位千米，保留一位小数。
	 */
	public static double getDistanceKm(double latA, double lonA, double latB,
			double lonB) {
		// 12345.6 m / 100 = 123.456, Math.round gives 123, and / 10d gives 12.3 km; halves round
		// up.
		return Math.round(computeDistance(latA, lonA, latB, lonB)/100)/10d;
	}
	
	/**
	 * 获得两个GPS坐标的距离，单位米，是以双精度返回的。
	 */
	public static double getDistanceMeters(double latA, double lonA, double latB,
			double lonB) {
        double distance = computeDistance(latA, lonA, latB, lonB);
        BigDecimal decimal = new BigDecimal(distance);
        // setScale(2, ROUND_HALF_UP) keeps two decimals, so 1234.5678 becomes 1234.57.
        double meters =  decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return meters;
	}

	/**
	 * 计算两个经纬度间的距离，实现方法为 Vincenty's formula 单位米
	 */
	public static double computeDistance(double lat1, double lon1,
			double lat2, double lon2) {

		// 赤道半径
		double major = 6378137.0;
		// Semi-major and semi-minor axes of the WGS-84 ellipsoid, in meters.
		double minor = 6356752.3142;

		// 扁率
		double f = ((major - minor) / major);

		// 第二偏心率平方
		double e2 = (major * major - minor * minor) / (minor * minor);

		// 经度差值
		double l = (lon2 - lon1) * Math.PI / 180.0;

		// 纬度转换为归化纬度
		double u1 = Math.atan((1.0 - f) * Math.tan(lat1 * Math.PI / 180.0));
		double u2 = Math.atan((1.0 - f) * Math.tan(lat2 * Math.PI / 180.0));

		// U1 和 U2 的正余弦值
		double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1);
		double sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);
		double sinU1cosU2 = sinU1 * cosU2;
		double cosU1sinU2 = cosU1 * sinU2;
		double sinU1sinU2 = sinU1 * sinU2;
		double cosU1cosU2 = cosU1 * cosU2;

		double lambda = l;
		// Lambda starts as the plain longitude difference and is refined on each pass; lambdaP
		// keeps the previous value for the stop test.
		double lambdaP = l;

		// 最大迭代次数
		int iterLimit = 20;
		double cosSqAlpha = 0, sinLambda = 0, cosLambda = 0, sinAlpha = 0;
		double sinSigma = 0, cosSigma = 0, sigma = 0;
		double cos2SigmaM = 0;
		do {
			sinLambda = Math.sin(lambda);
			cosLambda = Math.cos(lambda);
			sinSigma = Math.sqrt((cosU2 * sinLambda) * (cosU2 * sinLambda)
					+ (cosU1sinU2 - sinU1cosU2 * cosLambda)
					* (cosU1sinU2 - sinU1cosU2 * cosLambda));
			cosSigma = sinU1sinU2 + cosU1cosU2 * cosLambda;
			sigma = Math.atan2(sinSigma, cosSigma);
			// Coincident points give a sinSigma of 0, and a path along the equator gives a
			// cosSqAlpha of 0, so both cases are mapped to 0 before any division by them.
			sinAlpha = (sinSigma == 0) ? 0.0 : cosU1cosU2 * sinLambda / sinSigma;
			cosSqAlpha = 1.0 - sinAlpha * sinAlpha;
			cos2SigmaM = (cosSqAlpha == 0) ? 0.0
					: cosSigma - 2.0 * sinU1sinU2 / cosSqAlpha;
			double fTemp = f / 16.0 * cosSqAlpha * (4.0 + f * (4.0 - 3.0 * cosSqAlpha));
			lambdaP = lambda;
			// The loop ends when the relative change drops under 1e-12 or after 20 passes, keeping
			// the last lambda either way. With equal longitudes lambda stays 0, so the ratio is
			// 0/0 = NaN, the test is false and one pass ends it.
			lambda = l + (1.0 - fTemp) * f * sinAlpha
					* (sigma + fTemp * sinSigma
							* (cos2SigmaM + fTemp * cosSigma
									* (-1.0 + 2.0 * cos2SigmaM * cos2SigmaM)));
		} while (Math.abs((lambda - lambdaP) / lambda) >= 1.0E-12
				&& --iterLimit > 0);

		// k1 and k2 are the series coefficients in uSq, and the result is the semi-minor axis
		// times k1 times sigma minus deltaSigma.
		double uSq = cosSqAlpha * e2;
		double k1 = 1.0 + uSq / 16384.0 * (4096.0 + uSq * (-768.0 + uSq * (320.0 - 175.0 * uSq)));
		double k2 = uSq / 1024.0 * (256.0 + uSq * (-128.0 + uSq * (74.0 - 47.0 * uSq)));
		double deltaSigma = (((-1.0 + 2.0 * cos2SigmaM * cos2SigmaM) * cosSigma
				- (-3.0 + 4.0 * cos2SigmaM * cos2SigmaM)
				* (k2 / 6.0 * cos2SigmaM * (-3.0 + 4.0 * sinSigma * sinSigma)))
				* (k2 / 4.0) + cos2SigmaM)
				* (k2 * sinSigma);

		return (minor * k1 * (sigma - deltaSigma));
	}

}
