/*
 * Event observer that, for event id 1086 only, rebuilds the item control's hardware layer with a
 * paint that has anti-aliasing, bitmap filtering and dithering on.
 */
package app.pet;

import android.graphics.Paint;
import android.view.View;

import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.pet.view.ItemControl;

public final class ItemLayerListener implements EventObserver {
	public final ItemControl owner;
	
	public ItemLayerListener(ItemControl owner) {
		this.owner = owner;
	}

	@Override
	public void onEventDispatched(int eventId, Object param) {
		if (eventId == 1086) {
			final View view = owner;
			// The layer type is reset to none first, so the hardware layer is set again with the
			// new paint.
			view.setLayerType(View.LAYER_TYPE_NONE, null);
	        Paint layerPaint = new Paint();
	        layerPaint.setAntiAlias(true);
	        layerPaint.setFilterBitmap(true);
	        layerPaint.setDither(true);	        
			view.setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
		}
	}

}
