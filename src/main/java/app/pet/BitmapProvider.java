/*
 * Callback that gives a PetImageView a replacement bitmap after its current one has been recycled.
 */
package app.pet;

import android.graphics.Bitmap;

public interface BitmapProvider {
    Bitmap onNeedObjImageBitmap();
}
