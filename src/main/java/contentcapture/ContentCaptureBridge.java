/*
 * Static pass-through helpers that forward each call unchanged to the given ContentCaptureSession
 * and return its result, so callers reach the content capture API only through this class. No
 * state is kept between calls, and every method needs a non-null session.
 */
package contentcapture;

import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

public abstract class ContentCaptureBridge {
    public static void notifyViewAppeared(ContentCaptureSession contentCaptureSession,
                                          ViewStructure viewStructure) {
        contentCaptureSession.notifyViewAppeared(viewStructure);
    }

    /**
     * virtualIds names virtual children under the host view that autofillId identifies; both are
     * passed to the session as given.
     */
    public static void notifyViewsDisappeared(ContentCaptureSession contentCaptureSession,
                                              AutofillId autofillId, long[] virtualIds) {
        contentCaptureSession.notifyViewsDisappeared(autofillId, virtualIds);
    }

    public static void notifyViewTextChanged(ContentCaptureSession contentCaptureSession,
                                             AutofillId autofillId, CharSequence charSequence) {
        contentCaptureSession.notifyViewTextChanged(autofillId, charSequence);
    }

    /**
     * Builds the id of a virtual child from the host's AutofillId and a virtual id; the result is
     * what the other helpers take as autofillId.
     */
    public static AutofillId createAutofillId(ContentCaptureSession contentCaptureSession,
                                              AutofillId autofillId, long virtualId) {
        return contentCaptureSession.newAutofillId(autofillId, virtualId);
    }

    public static ViewStructure createViewStructure(ContentCaptureSession contentCaptureSession,
                                                    View view) {
        return contentCaptureSession.newViewStructure(view);
    }

    /**
     * The structure returned for the virtual child can then be reported through
     * notifyViewAppeared.
     */
    public static ViewStructure createVirtualViewStructure(ContentCaptureSession contentCaptureSession,
                                                           AutofillId autofillId, long virtualId) {
        return contentCaptureSession.newVirtualViewStructure(autofillId, virtualId);
    }
}
