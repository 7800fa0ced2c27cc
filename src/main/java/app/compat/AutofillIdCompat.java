/*
 * Holds an AutofillId in a field typed as Object and returns it through a cast in toAutofillId;
 * the static factory only calls the constructor.
 */
package app.compat;

import android.view.autofill.AutofillId;

/**
 * Wrapper around an android.view.autofill.AutofillId
 */
public final class AutofillIdCompat
{
	public final Object autofillId;
	
	public AutofillIdCompat(AutofillId autofillId) {
		this.autofillId = autofillId;
	}
	
	public static AutofillIdCompat toAutofillIdCompat(AutofillId autofillId) {
		return new AutofillIdCompat(autofillId);
	}
	
	public AutofillId toAutofillId() {
		return (AutofillId) this.autofillId;
	}
}
