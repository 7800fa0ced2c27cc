package videoad;

/**
 * A rewarded video ad as the framework's activity hooks name it. The app has no video ad network,
 * so AppBaseActivity loads none and nothing implements this.
 */
public interface VideoAd {
}
