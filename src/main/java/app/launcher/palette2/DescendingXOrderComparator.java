/*
 * Sorts RelocatingInfo entries with the largest x first; its comparison is the same as
 * DescendingXComparator's.
 */
package app.launcher.palette2;

import com.peltazo.widelauncher.launcher.object.RelocatingInfo;

import java.util.Comparator;

public final class DescendingXOrderComparator implements Comparator<RelocatingInfo> {
	@Override
	public int compare(RelocatingInfo lhs, RelocatingInfo rhs) {
		return Integer.compare(rhs.getX(), lhs.getX());
	}
}
