/*
 * Binds one timeline item layout: a LinearLayout root and twenty-eight required descendants. These
 * include an EditText with its confirm TextView, several LinearLayout and FrameLayout sections, an
 * ImageAlbumView, two LocationTextViews and text views for date, time, year, count and type.
 * inflate builds the tree from the layout resource and hands it to bind. bind looks up every id in
 * a fixed order, stops at the first one that is absent and reports it by resource name. Otherwise
 * it passes all the views to the constructor, and the holder keeps nothing besides these final
 * references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.appframework.controls.RoundImageView;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.LocationTextView;
import com.peltazo.widelauncher.timeline.controls.ImageAlbumView;

public final class TimelineItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A TextView, not a Button. It is looked up first, so a layout lacking it reports
   * btn_comment_confirm even if other ids are missing too.
   */
  @NonNull
  public final TextView btnCommentConfirm;

  /**
   * Typed as EditText, so binding fails with ClassCastException if the view under edit_comment is
   * a plain TextView.
   */
  @NonNull
  public final EditText editComment;

  @NonNull
  public final RoundImageView ibTimelineType;

  @NonNull
  public final FrameLayout layerBtnType;

  @NonNull
  public final LinearLayout layerCollapse;

  @NonNull
  public final FrameLayout layerComment;

  @NonNull
  public final LinearLayout layerCommentEdit;

  @NonNull
  public final LinearLayout layerDatePanel;

  @NonNull
  public final LinearLayout layerLocation;

  @NonNull
  public final LinearLayout layerPhoneNum;

  @NonNull
  public final LinearLayout layerTimelineText;

  @NonNull
  public final LinearLayout layerWebLink;

  @NonNull
  public final LinearLayout llTimelineCard;

  @NonNull
  public final ImageAlbumView timelineAlbum;

  @NonNull
  public final TextView timelineCount;

  @NonNull
  public final TextView timelineDate;

  /**
   * Shares the LocationTextView class with tvLocation but is resolved under its own id,
   * timeline_date_place.
   */
  @NonNull
  public final LocationTextView timelineDatePlace;

  @NonNull
  public final TextView timelineText;

  @NonNull
  public final TextView timelineTime;

  @NonNull
  public final TextView timelineToolPanelText;

  /**
   * Declared as a plain View, so any view class under this id is accepted and only its presence is
   * checked.
   */
  @NonNull
  public final View timelineVerticalLineview;

  @NonNull
  public final TextView timelineYear;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final LocationTextView tvLocation;

  @NonNull
  public final TextView tvPhoneNum;

  @NonNull
  public final TextView tvTimelineTextMore;

  @NonNull
  public final TextView tvTimelineType;

  @NonNull
  public final View vBottomLine;

  /**
   * Takes the views in the same order as the fields. Many parameters share a type, so swapping two
   * TextView or LinearLayout arguments still compiles and silently binds the wrong views.
   */
  public TimelineItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCommentConfirm, @NonNull EditText editComment,
      @NonNull RoundImageView ibTimelineType, @NonNull FrameLayout layerBtnType,
      @NonNull LinearLayout layerCollapse, @NonNull FrameLayout layerComment,
      @NonNull LinearLayout layerCommentEdit, @NonNull LinearLayout layerDatePanel,
      @NonNull LinearLayout layerLocation, @NonNull LinearLayout layerPhoneNum,
      @NonNull LinearLayout layerTimelineText, @NonNull LinearLayout layerWebLink,
      @NonNull LinearLayout llTimelineCard, @NonNull ImageAlbumView timelineAlbum,
      @NonNull TextView timelineCount, @NonNull TextView timelineDate,
      @NonNull LocationTextView timelineDatePlace, @NonNull TextView timelineText,
      @NonNull TextView timelineTime, @NonNull TextView timelineToolPanelText,
      @NonNull View timelineVerticalLineview, @NonNull TextView timelineYear,
      @NonNull TextView tvComment, @NonNull LocationTextView tvLocation,
      @NonNull TextView tvPhoneNum, @NonNull TextView tvTimelineTextMore,
      @NonNull TextView tvTimelineType, @NonNull View vBottomLine) {
    // Assigns the fields one to one with no checks, so bind is the only place that enforces that
    // each view is present.
    this.rootView = rootView;
    this.btnCommentConfirm = btnCommentConfirm;
    this.editComment = editComment;
    this.ibTimelineType = ibTimelineType;
    this.layerBtnType = layerBtnType;
    this.layerCollapse = layerCollapse;
    this.layerComment = layerComment;
    this.layerCommentEdit = layerCommentEdit;
    this.layerDatePanel = layerDatePanel;
    this.layerLocation = layerLocation;
    this.layerPhoneNum = layerPhoneNum;
    this.layerTimelineText = layerTimelineText;
    this.layerWebLink = layerWebLink;
    this.llTimelineCard = llTimelineCard;
    this.timelineAlbum = timelineAlbum;
    this.timelineCount = timelineCount;
    this.timelineDate = timelineDate;
    this.timelineDatePlace = timelineDatePlace;
    this.timelineText = timelineText;
    this.timelineTime = timelineTime;
    this.timelineToolPanelText = timelineToolPanelText;
    this.timelineVerticalLineview = timelineVerticalLineview;
    this.timelineYear = timelineYear;
    this.tvComment = tvComment;
    this.tvLocation = tvLocation;
    this.tvPhoneNum = tvPhoneNum;
    this.tvTimelineTextMore = tvTimelineTextMore;
    this.tvTimelineType = tvTimelineType;
    this.vBottomLine = vBottomLine;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the root's own class
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root carries no layout parameters of its own until
    // something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so that the inflater returns the item root itself rather than the
    // parent, since bind needs the item root as its argument.
    View root = inflater.inflate(LayoutRes.blackbox_timeline_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineItemBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup. The code after the labelled block reads it to name the first
    // id that came back null.
    int id;
    missingId: {
      // Lookups run in the order of the constructor's parameters. This order only decides which id
      // is reported when several are missing.
      id = ViewIds.btn_comment_confirm;
      TextView btnCommentConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnCommentConfirm == null) {
        break missingId;
      }

      id = ViewIds.edit_comment;
      EditText editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = ViewIds.ib_timeline_type;
      // If the id matches a view of another class, the implicit cast from the generic result
      // throws ClassCastException before the null check runs.
      RoundImageView ibTimelineType = ViewBindings.findChildViewById(rootView, id);
      if (ibTimelineType == null) {
        break missingId;
      }

      id = ViewIds.layer_btn_type;
      FrameLayout layerBtnType = ViewBindings.findChildViewById(rootView, id);
      if (layerBtnType == null) {
        break missingId;
      }

      id = ViewIds.layer_collapse;
      LinearLayout layerCollapse = ViewBindings.findChildViewById(rootView, id);
      if (layerCollapse == null) {
        break missingId;
      }

      id = ViewIds.layer_comment;
      FrameLayout layerComment = ViewBindings.findChildViewById(rootView, id);
      if (layerComment == null) {
        break missingId;
      }

      id = ViewIds.layer_comment_edit;
      LinearLayout layerCommentEdit = ViewBindings.findChildViewById(rootView, id);
      if (layerCommentEdit == null) {
        break missingId;
      }

      id = ViewIds.layer_date_panel;
      LinearLayout layerDatePanel = ViewBindings.findChildViewById(rootView, id);
      if (layerDatePanel == null) {
        break missingId;
      }

      // For example, if layer_location and tv_location were both removed from the layout, the
      // block would exit here and the message would name only layer_location.
      id = ViewIds.layer_location;
      LinearLayout layerLocation = ViewBindings.findChildViewById(rootView, id);
      if (layerLocation == null) {
        break missingId;
      }

      id = ViewIds.layer_phone_num;
      LinearLayout layerPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (layerPhoneNum == null) {
        break missingId;
      }

      id = ViewIds.layer_timeline_text;
      LinearLayout layerTimelineText = ViewBindings.findChildViewById(rootView, id);
      if (layerTimelineText == null) {
        break missingId;
      }

      id = ViewIds.layer_web_link;
      LinearLayout layerWebLink = ViewBindings.findChildViewById(rootView, id);
      if (layerWebLink == null) {
        break missingId;
      }

      id = ViewIds.ll_timeline_card;
      LinearLayout llTimelineCard = ViewBindings.findChildViewById(rootView, id);
      if (llTimelineCard == null) {
        break missingId;
      }

      // As with every typed lookup, the layout must use exactly an ImageAlbumView, or a subclass
      // of it, under timeline_album, or the cast fails.
      id = ViewIds.timeline_album;
      ImageAlbumView timelineAlbum = ViewBindings.findChildViewById(rootView, id);
      if (timelineAlbum == null) {
        break missingId;
      }

      id = ViewIds.timeline_count;
      TextView timelineCount = ViewBindings.findChildViewById(rootView, id);
      if (timelineCount == null) {
        break missingId;
      }

      id = ViewIds.timeline_date;
      TextView timelineDate = ViewBindings.findChildViewById(rootView, id);
      if (timelineDate == null) {
        break missingId;
      }

      id = ViewIds.timeline_date_place;
      LocationTextView timelineDatePlace = ViewBindings.findChildViewById(rootView, id);
      if (timelineDatePlace == null) {
        break missingId;
      }

      id = ViewIds.timeline_text;
      TextView timelineText = ViewBindings.findChildViewById(rootView, id);
      if (timelineText == null) {
        break missingId;
      }

      id = ViewIds.timeline_time;
      TextView timelineTime = ViewBindings.findChildViewById(rootView, id);
      if (timelineTime == null) {
        break missingId;
      }

      id = ViewIds.timeline_tool_panel_text;
      TextView timelineToolPanelText = ViewBindings.findChildViewById(rootView, id);
      if (timelineToolPanelText == null) {
        break missingId;
      }

      id = ViewIds.timeline_vertical_lineview;
      View timelineVerticalLineview = ViewBindings.findChildViewById(rootView, id);
      if (timelineVerticalLineview == null) {
        break missingId;
      }

      id = ViewIds.timeline_year;
      TextView timelineYear = ViewBindings.findChildViewById(rootView, id);
      if (timelineYear == null) {
        break missingId;
      }

      id = ViewIds.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = ViewIds.tv_location;
      LocationTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = ViewIds.tv_phone_num;
      TextView tvPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNum == null) {
        break missingId;
      }

      id = ViewIds.tv_timeline_text_more;
      TextView tvTimelineTextMore = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelineTextMore == null) {
        break missingId;
      }

      id = ViewIds.tv_timeline_type;
      TextView tvTimelineType = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelineType == null) {
        break missingId;
      }

      // The last lookup. Like timelineVerticalLineview it is typed as a plain View, so only its
      // presence matters. Passing it means all twenty-eight lookups succeeded.
      id = ViewIds.v_bottom_line;
      View vBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (vBottomLine == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child lookup has passed.
      return new TimelineItemBinding((LinearLayout) rootView, btnCommentConfirm, editComment,
          ibTimelineType, layerBtnType, layerCollapse, layerComment, layerCommentEdit,
          layerDatePanel, layerLocation, layerPhoneNum, layerTimelineText, layerWebLink,
          llTimelineCard, timelineAlbum, timelineCount, timelineDate, timelineDatePlace,
          timelineText, timelineTime, timelineToolPanelText, timelineVerticalLineview, timelineYear,
          tvComment, tvLocation, tvPhoneNum, tvTimelineTextMore, tvTimelineType, vBottomLine);
    }
    // Reached only by a break, since the block's last statement returns. getResourceName turns the
    // numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that want to handle a missing view must catch
    // that type rather than a resource exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
