/*
 * Lets screen-capture code run under Robolectric. granted builds the result intent of an approved
 * capture dialog, whose token answers the projection's calls through a proxy. mirror draws the
 * activity's window into the shared bitmap frame and posts a frame to the virtual display's
 * surface, and FramePlanes hands that bitmap's pixels to the image the reader produces for it.
 * mirror must run before an image's planes are read, since getPlanes reads whatever frame holds.
 */
package com.peltazo.widelauncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

/**
 * Stand-in for the device's media projection, which Robolectric lacks: the token that the system's
 * screen-capture dialog hands back on OK, and the system's mirroring of the screen into the
 * projection's virtual display (a frame of the window posted to the display's surface, whose image
 * then holds the frame's pixels). Tests using it take Robolectric's Java ImageReader (ShadowImageReader,
 * one image per posted frame) with FramePlanes, in @Config(shadows).
 */
class TestMediaProjection {
	/**
	 * Last mirrored window, read by every FramePlanes image; null until mirror runs.
	 */
	static Bitmap frame;

	/** The result data of the capture dialog's OK: a projection the system has granted. */
	static Intent granted() {
		Binder token = new Binder();
		token.attachInterface((IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
				new Class<?>[] { IMediaProjection.class }, (proxy, method, args) -> switch (method.getName()) {
					case "asBinder" -> token;
					case "isValid", "canProjectVideo" -> true;
					// These return their first argument unchanged, or 0 when called with no
					// arguments.
					case "applyVirtualDisplayFlags", "getTaskId" -> args == null ? 0 : args[0];
					case "canProjectAudio", "canProjectSecureVideo" -> false;
					// Any method not listed answers null.
					default -> null;
				}), IMediaProjection.class.getName());
		Bundle extras = new Bundle();
		// The projection manager reads the token back from this extra of the result data.
		extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
		return new Intent().putExtras(extras);
	}

	/** The screen as the system mirrors it into the virtual display: one frame of the window. */
	static void mirror(Activity activity, VirtualDisplay display) {
		View decor = activity.getWindow().getDecorView();
		// The decor view must already be laid out, since its width and height size the bitmap.
		frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(frame));
		Surface surface = display.getSurface();
		// An empty post is enough: it only makes the reader produce an image, and that image's
		// pixels come from frame.
		surface.unlockCanvasAndPost(surface.lockCanvas(null));
	}

	/** An image of the mirrored frame: one RGBA plane of its pixels. */
	@Implements(className = "android.media.ImageReader$SurfaceImage")
	public static class FramePlanes extends ShadowImageReader.ShadowSurfaceImage {
		@Implementation
		protected Image.Plane[] getPlanes() {
			ByteBuffer pixels = ByteBuffer.allocateDirect(frame.getByteCount());
			frame.copyPixelsToBuffer(pixels);
			// Rewinds after the copy so readers start at byte 0.
			pixels.rewind();
			return new Image.Plane[] { new Image.Plane() {
				public int getRowStride() { return frame.getRowBytes(); }
				// ARGB_8888 stores 4 bytes per pixel, and the row stride is the bitmap's own, e.g.
				// 360 px wide gives 1440 bytes.
				public int getPixelStride() { return 4; }
				public ByteBuffer getBuffer() { return pixels; }
			} };
		}
	}
}
