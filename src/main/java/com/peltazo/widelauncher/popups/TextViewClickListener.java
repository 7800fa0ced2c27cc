/*
 * Relays a click to the TextView stored as the clicked view's tag; if the tag is not a TextView,
 * the cast throws.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;
import android.widget.TextView;

public final class TextViewClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View view) {
		((TextView)view.getTag()).callOnClick();
	}
}
