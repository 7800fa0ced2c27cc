/*
 * Binds view_perf_mon into typed fields for battery and memory icons and texts, a summary title
 * row, a PerfMonView, a nested loading layout and the root. The inflate overloads produce the view
 * tree and pass it to bind, which resolves eleven children by id in a fixed order, wraps v_loading
 * in a LoadingBinding, and throws with the resource name of the first missing child. vWidgetBody
 * is not a separate view but the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.controls.PerfMonView;

public final class PerfMonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RoundImageView ivBattery;

  @NonNull
  public final ImageViewEx ivBgImage;

  @NonNull
  public final RoundImageView ivMemory;

  @NonNull
  public final LinearLayout llSmInfo;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBatteryPercent;

  @NonNull
  public final TextView tvMemory;

  @NonNull
  public final TextView tvMemoryPercent;

  @NonNull
  public final TextView tvSmTitle;

  /**
   * Wrapper from LoadingBinding.bind over the v_loading view, giving access to that nested
   * layout's own children.
   */
  @NonNull
  public final LoadingBinding vLoading;

  @NonNull
  public final PerfMonView vPerfMon;

  /**
   * Same object as root; bind fills it with the cast root view, not a lookup.
   */
  @NonNull
  public final FrameLayout vWidgetBody;

  public PerfMonBinding(@NonNull FrameLayout rootView, @NonNull RoundImageView ivBattery,
      @NonNull ImageViewEx ivBgImage, @NonNull RoundImageView ivMemory,
      @NonNull LinearLayout llSmInfo, @NonNull TextView tvBattery,
      @NonNull TextView tvBatteryPercent, @NonNull TextView tvMemory,
      @NonNull TextView tvMemoryPercent, @NonNull TextView tvSmTitle,
      @NonNull LoadingBinding vLoading, @NonNull PerfMonView vPerfMon,
      @NonNull FrameLayout vWidgetBody) {
    this.root = rootView;
    this.ivBattery = ivBattery;
    this.ivBgImage = ivBgImage;
    this.ivMemory = ivMemory;
    this.llSmInfo = llSmInfo;
    this.tvBattery = tvBattery;
    this.tvBatteryPercent = tvBatteryPercent;
    this.tvMemory = tvMemory;
    this.tvMemoryPercent = tvMemoryPercent;
    this.tvSmTitle = tvSmTitle;
    this.vLoading = vLoading;
    this.vPerfMon = vPerfMon;
    this.vWidgetBody = vWidgetBody;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PerfMonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller adds the root to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerfMonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachToParent true with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(LayoutRes.view_perf_mon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerfMonBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error below.
    int id;
    // Example: if every view up to tv_sm_title is found but v_loading is not, id is
    // ViewIds.v_loading at the break, LoadingBinding.bind is skipped and v_perf_mon is never
    // searched.
    missingId: {
      id = ViewIds.iv_battery;
      RoundImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = ViewIds.iv_bg_image;
      ImageViewEx ivBgImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImage == null) {
        break missingId;
      }

      id = ViewIds.iv_memory;
      RoundImageView ivMemory = ViewBindings.findChildViewById(rootView, id);
      if (ivMemory == null) {
        break missingId;
      }

      id = ViewIds.ll_sm_info;
      LinearLayout llSmInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSmInfo == null) {
        break missingId;
      }

      id = ViewIds.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = ViewIds.tv_battery_percent;
      TextView tvBatteryPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryPercent == null) {
        break missingId;
      }

      id = ViewIds.tv_memory;
      TextView tvMemory = ViewBindings.findChildViewById(rootView, id);
      if (tvMemory == null) {
        break missingId;
      }

      id = ViewIds.tv_memory_percent;
      TextView tvMemoryPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoryPercent == null) {
        break missingId;
      }

      id = ViewIds.tv_sm_title;
      TextView tvSmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSmTitle == null) {
        break missingId;
      }

      id = ViewIds.v_loading;
      View vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }
      // Sits between two lookups, so the nested bind runs before v_perf_mon is checked; a layout
      // lacking only v_perf_mon still has its loading view wrapped before the error is thrown.
      LoadingBinding binding_vLoading = LoadingBinding.bind(vLoading);

      id = ViewIds.v_perf_mon;
      PerfMonView vPerfMon = ViewBindings.findChildViewById(rootView, id);
      if (vPerfMon == null) {
        break missingId;
      }

      // Throws ClassCastException, not the missing-view error, if the root is not a FrameLayout.
      FrameLayout vWidgetBody = (FrameLayout) rootView;

      return new PerfMonBinding((FrameLayout) rootView, ivBattery, ivBgImage, ivMemory, llSmInfo,
          tvBattery, tvBatteryPercent, tvMemory, tvMemoryPercent, tvSmTitle, binding_vLoading,
          vPerfMon, vWidgetBody);
    }
    // Only the first missing id is reported, since the block is left at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
