/*
 * Gives relocating entries a row-major order, with one chosen entry placed consistently among
 * entries that share its exact position.
 */
package app.launcher.palette2;

import com.peltazo.widelauncher.launcher.object.RelocatingInfo;

import java.util.Comparator;

/**
 * Orders by y, then x; when both are equal the anchor goes last if descending is set, first otherwise.
 */
public final class RelocatingTieComparator implements Comparator<RelocatingInfo> {
	public final boolean descending;
	public final RelocatingInfo anchor;

	public RelocatingTieComparator(RelocatingInfo anchor, boolean descending) {
		this.descending = descending;
		this.anchor = anchor;
	}

	@Override
	public int compare(RelocatingInfo lhs, RelocatingInfo rhs) {
		int lhsX = lhs.getX();
		int lhsY = lhs.getY();
		int rhsX = rhs.getX();
		int rhsY = rhs.getY();

		int compare = Integer.compare(lhsY, rhsY);
		if (compare != 0) return compare;
		compare = Integer.compare(lhsX, rhsX);
		if (compare != 0) return compare;

		// Example: with anchor A and another entry B both at (3, 2), descending sorts B before A
		// and ascending sorts A before B; two non-anchor entries at the same spot compare equal.
		if (descending) {
			if (lhs == anchor) {
				return 1;
			} else if (rhs == anchor) {
				return -1;
			}
		} else {
			if (lhs == anchor) {
				return -1;
			} else if (rhs == anchor) {
				return 1;
			}
		}

		return 0;
	}
}
