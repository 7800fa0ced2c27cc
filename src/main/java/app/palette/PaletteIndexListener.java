/*
 * Sets the owner's recommendCount from a dispatched event parameter, which may be either an
 * integer or a palette object.
 */
package app.palette;

import com.qualavik.appframework.pattern.EventObserver;

public final class PaletteIndexListener implements EventObserver {

	public final PaletteWidget2 owner;
	
	public PaletteIndexListener(PaletteWidget2 o) {
		owner = o;
	}

	@Override
	public void onEventDispatched(int ev, Object param) {
		if (owner.palette != null) {
			try {
				int n = (Integer)param;
				// Integers up to 6, including zero and negatives, are taken as they are, and
				// larger ones are ignored.
				if (n <= 6)
					owner.recommendCount = (Integer)param;
			} catch (Throwable err) {
				// A non-Integer or null parameter makes the cast or the unboxing throw.
				// recommendCount then becomes 1 only if the parameter is one of the palette's
				// objects.
				int idx = owner.palette.getPaletteObjects().indexOf(param);
				if (idx != -1)
					owner.recommendCount = 1;
			}
		}
	}

}
