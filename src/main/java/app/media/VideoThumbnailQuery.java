/*
 * Looks up the stored mini thumbnail of a video in the platform media store and returns a cursor
 * over its file path column. The video id is the last path segment of the given content Uri.
 */
package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class VideoThumbnailQuery implements ThumbnailQuery {
    public final static String[] dataProjection = { MediaStore.Video.VideoColumns.DATA };
    public final ContentResolver contentResolver;

    public VideoThumbnailQuery(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public Cursor query(Uri uri) {
        // For a Uri ending in "/7", the single bound argument is "7"; the thumbnail kind is
        // written into the SQL text.
        String[] selectionArgs = { uri.getLastPathSegment() };

        // Null or empty results are passed straight to the caller, who must also close any
        // returned cursor.
        return contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, dataProjection,
                MediaStore.Video.Thumbnails.KIND + " = " + MediaStore.Video.Thumbnails.MINI_KIND + " AND "
                        + MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
                selectionArgs, null);
    }
}
