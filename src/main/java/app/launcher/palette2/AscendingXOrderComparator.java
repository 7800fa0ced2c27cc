/*
 * Orders RelocatingInfo entries by ascending x; its comparison is the same as
 * AscendingXComparator's, so either gives the same sort.
 */
package app.launcher.palette2;

import com.peltazo.widelauncher.launcher.object.RelocatingInfo;

import java.util.Comparator;

public final class AscendingXOrderComparator implements Comparator<RelocatingInfo> {
	@Override
	public int compare(RelocatingInfo view1, RelocatingInfo view2) {
		return Integer.compare(view1.getX(), view2.getX());
	}
}
