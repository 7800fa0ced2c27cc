/*
 * Formats a signed decimal coordinate as EXIF degree/minute/second rationals, with the sign
 * carried separately by the N/S and E/W reference helpers.
 */
package app.ui;

public class GpsExifConverter {

	/**
	 * Shared across calls, which is why convert is synchronized.
	 */
	public final static StringBuilder buffer = new StringBuilder(20);

	// formats a decimal coordinate as EXIF degrees/minutes/seconds rationals
	public final static synchronized String convert(double coord) {
		double mod = Math.abs(coord);

		int degrees = (int) mod;
		mod = mod * 60;
		mod = mod - (degrees * 60.0);
		int minutes = (int) mod;
		mod = mod * 60;
		mod = mod - (minutes * 60.0);
		// Example: 37.5 gives 37 degrees, 30 minutes and 0 seconds, so "37/1,30/1,0/1000,"
		// including the trailing comma.
		int seconds = (int) (mod * 1000.0);

		buffer.setLength(0);
		buffer.append(degrees).append("/1,").append(minutes).append("/1,")
				.append(seconds).append("/1000,");
		return buffer.toString();
	}

	public static String latitudeRef(double latitude) {
		return latitude < 0.0d ? "S" : "N";
	}

	public static String longitudeRef(double longitude) {
		return longitude < 0.0d ? "W" : "E";
	}

}
