/*
 * Notified when background processing starts and when it stops.
 */
package login;

public interface ProcessingListener {
    void onBackgroundProcessingStarted();

    void onBackgroundProcessingStopped();
}
