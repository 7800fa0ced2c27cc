/*
 * Common contract for looking up a thumbnail cursor from a media Uri.
 */
package app.media;

import android.database.Cursor;
import android.net.Uri;

public interface ThumbnailQuery {
  public Cursor query(Uri uri);
}
