/*
 * Wraps java.io.File construction, existence checks and length lookups in instance methods.
 */
package app.media;

import java.io.File;

public final class FileAccess {
  public boolean exists(File file) {
    return file.exists();
  }

  public File get(String path) {
    return new File(path);
  }

  public long length(File file) {
    return file.length();
  }
}
