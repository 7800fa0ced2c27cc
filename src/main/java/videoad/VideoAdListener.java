package videoad;

/**
 * Hears a video ad load started through AppBaseActivity.loadVideoAd. The app has no video ad
 * network, so no load starts and nothing implements this.
 */
public interface VideoAdListener {
}
