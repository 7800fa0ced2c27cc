/*
 * Orders RelocatingInfo entries with the largest x first, by comparing the right argument's x
 * against the left argument's.
 */
package app.launcher.palette2;

import com.peltazo.widelauncher.launcher.object.RelocatingInfo;

import java.util.Comparator;

public final class DescendingXComparator implements Comparator<RelocatingInfo> {
	@Override
	public int compare(RelocatingInfo lhs, RelocatingInfo rhs) {
		return Integer.compare(rhs.getX(), lhs.getX());
	}
}
