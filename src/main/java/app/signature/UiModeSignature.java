/*
 * Combines the app version key from AppVersionSignatures with the current night-mode bits, so keys
 * differ between light and dark mode as well as across app versions.
 */
package app.signature;

import com.bumptech.glide.util.Util;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class UiModeSignature implements Key {
    public final Key signature;
    public final int uiMode;

    public UiModeSignature(int uiMode, Key signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    public static Key obtain(Context context) {
        Key originalSignature = AppVersionSignatures.obtain(context);
        // Only the UI_MODE_NIGHT_MASK bits are kept, so other uiMode bits such as the device type
        // do not split the key.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        return new UiModeSignature(uiMode, originalSignature);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;
            return (uiMode == other.uiMode && signature.equals(other.signature));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Util.hashCode(signature,uiMode);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        signature.updateDiskCacheKey(messageDigest);
        // Appends uiMode as 4 big-endian bytes (Integer.SIZE/Byte.SIZE = 32/8) after the wrapped
        // signature's bytes; the same order on every call is what makes disk keys repeat.
        messageDigest.update(ByteBuffer.allocate(Integer.SIZE/Byte.SIZE).putInt(uiMode).array());
    }
}
