/*
 * Wraps the YouTube player layout's FrameLayout root and its single required YouTubePlayerView
 * child. The holder is created either by inflating the layout or by binding an existing root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;

public final class PlayYoutubeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final YouTubePlayerView vPlayer;

  public PlayYoutubeBinding(@NonNull FrameLayout rootView, @NonNull YouTubePlayerView vPlayer) {
    this.rootView = rootView;
    this.vPlayer = vPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and is added to the parent only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(LayoutRes.activity_play_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayYoutubeBinding bind(@NonNull View rootView) {
    // With only one required child, this method skips the labelled-block pattern and throws
    // directly, so the id it reports is always this one.
    int id = ViewIds.vPlayer;
    YouTubePlayerView vPlayer = ViewBindings.findChildViewById(rootView, id);
    if (vPlayer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The FrameLayout cast runs after the child check. A root of another class passes the lookup
    // and then fails here with ClassCastException.
    return new PlayYoutubeBinding((FrameLayout) rootView, vPlayer);
  }
}
