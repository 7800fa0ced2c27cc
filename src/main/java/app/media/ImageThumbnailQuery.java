/*
 * Looks up the stored mini thumbnail of an image in the platform media store and returns a cursor
 * over its file path column. The image id is the last path segment of the given content Uri.
 */
package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ImageThumbnailQuery implements ThumbnailQuery {
    public final static String[] dataProjection = { MediaStore.Images.ImageColumns.DATA };
    public final ContentResolver contentResolver;

    public ImageThumbnailQuery(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public Cursor query(Uri uri) {
        // For a Uri ending in "/42", the single bound argument is "42"; the thumbnail kind is
        // written into the SQL text.
        String[] selectionArgs = { uri.getLastPathSegment() };

        // Null or empty results are passed straight to the caller, who must also close any
        // returned cursor.
        return contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, dataProjection,
                MediaStore.Images.Thumbnails.KIND + " = " + MediaStore.Images.Thumbnails.MINI_KIND + " AND "
                        + MediaStore.Images.Thumbnails.IMAGE_ID + " = ?",
                selectionArgs, null);
    }
}
