package app.launcher.shortcut;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.palette2.TileLayout;
import app.ui.DisplayUtils;
import app.ui.binding.WidgetLauncherBinding;

import util.StringUtils;

import com.peltazo.widelauncher.DimenResIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import java.util.ArrayList;

/*
** 팔레트 목록
*/
public class PaletteView extends FrameLayout {
	/**
	 * Each entry is one list row holding at most columns widget infos. Only the last row can be
	 * shorter. The list is filled once in init.
	 */
	public final ArrayList<ArrayList<AppWidgetProviderInfo>> pages = new ArrayList<>();
    public int columns; // 한 행에 놓이는 팔레트 아이템 개수
    public ViewGroup container; // 팔레트 목록 FrameLayout
    public WidgetLauncherBinding binding; // container 아래의 UI 요소 뷰 바인딩 객체

	public PaletteView(Context context) {
		super(context);
		init(context);
	}

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 팔레트 목록 행의 ViewHolder
    public class PaletteRowHolder extends RecyclerView.ViewHolder {
		public final TileLayout paletteView;  // 타일 목록을 나열하는 뷰

		public PaletteRowHolder(ViewGroup parent) {
			// Inflated with attachToRoot false because RecyclerView attaches the row itself.
			super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_widget_line, parent, false));
			// 행 높이 고정
			this.itemView.getLayoutParams().height = getLineHeight();

			// 타일 목록을 생성.  1열로 나열
			TilePalette widgetTileList = new TilePalette(true, columns, 1);
			widgetTileList.setTag(6);
			widgetTileList.setVPMode(false);
			widgetTileList.setBlockRemove(true);

			paletteView = new TileLayout(parent.getContext(), widgetTileList);

			paletteView.setCanHostWidget(false);
			paletteView.setCanDrop(false);
			((ViewGroup)this.itemView).addView(paletteView, new LinearLayout.LayoutParams(-1, -1));
		}

		/**
		 * Holders are reused, so the row's palette is emptied and refilled on each bind. Removal
		 * iterates over a copy because removing objects changes the palette's own list.
		 */
		public void bindData(ArrayList<AppWidgetProviderInfo> listData) {
			int itemCount = listData.size();

			final TileLayout tileLayout = paletteView;
			// 기존 팔레트 객체를 제거한 뒤 새로 추가
			TilePalette paletteData = (TilePalette)tileLayout.getPalette();
			ArrayList<PaletteObject> oldList = new ArrayList<>(paletteData.getPaletteObjects());

			for(PaletteObject obj : oldList) {
				paletteData.removePaletteObject(obj);
			}

			// The palette is sized to the real item count, so a short last row has fewer cells
			// than columns.
			paletteData.setPaletteSize(itemCount, 1);

			for(int i = 0; i < itemCount; i++) {
				AppWidgetProviderInfo itemInfo = listData.get(i);
				WidgetPreview wp = new WidgetPreview(null, itemInfo);
				TilePaletteData tpd = new TilePaletteData(i, 0, 1, 1);
				tileLayout.getPalette().addPaletteObject(wp, tpd);
			}

			// 기존 팔레트 들어있는 행과의 정렬을 위해 재계산
			final Context context = PaletteView.this.getContext();
			int sidePaddingHalf = context.getResources().getDimensionPixelOffset(DimenResIds.common_half_side_padding);
			int drawerWidth = DisplayUtils.getDisplayWidth(true) - (sidePaddingHalf * 2);
			// The short row is centered by padding both sides with half the missing width. For
			// example, with drawerWidth 900, columns 3 and itemCount 2: itemWidth is 300, space is
			// 300, and each side gets 150. A full row gets zero padding.
			int itemWidth = drawerWidth / columns;
			int space = (columns - itemCount) * itemWidth;
			int startPadding = space / 2;
			tileLayout.setPadding(startPadding, 0, startPadding, 0);
		}
	}

	 /**
	  * Runs from the constructors, so getGuideTextId and getWidgetList overrides execute before
	  * subclass fields are initialized. Overrides must not depend on subclass instance state.
	  */
	 public final void init(Context context) {
		int resId = LayoutRes.view_widget_launcher;
		LayoutInflater inflater = LayoutInflater.from(context);
		container = (ViewGroup)inflater.inflate(resId, this, false);
		addView(container);
		binding = WidgetLauncherBinding.bind(container);

		// 가로 모드면 한 행에 3개, 아니면 2개씩 타일을 나열
		columns = AppPrefs.getInstance().isLandscapeMode() ? 3 : 2;
        binding.tvDragGuide.setText(getGuideTextId());

		if(LauncherHelper.isTabletDisplay()) {
			// 태블릿일 경우 텍스트 크기 조정
			float scaleValue = AppPrefs.getInstance().getDisplayFactor();
			binding.tvDragGuide.setScaleX(scaleValue);
			binding.tvDragGuide.setScaleY(scaleValue);
		}

		// 팔레트 목록 뷰 설정
		binding.widgetListView.setClipToPadding(false);
		binding.widgetListView.setAdapter(new PaletteRowAdapter(this));
		// 리스트 레이아웃 변화 발생시 리스너
		binding.widgetListView.setOnLayoutListener(new PaletteLayoutListener(this));
		// 스크롤 리스너
		binding.widgetListView.addOnScrollListener(new PaletteScrollListener(this));

		// 팔레트에 넣을 위젯들
		ArrayList<AppWidgetProviderInfo> appWidgetProviderInfoArrayList = getWidgetList();

		// 팔레트 목록의 행 데이터를 생성
		ArrayList<AppWidgetProviderInfo> rowArray = null;
		// Rows close at columns items. For example, 5 widgets with 2 columns give rows of 2, 2 and
		// 1.
		if(appWidgetProviderInfoArrayList.size() > 0) {
			for (AppWidgetProviderInfo widgetInfo : appWidgetProviderInfoArrayList) {
				// 현재 위젯을 데이터를 이번행에 추가
				if (rowArray == null)
					rowArray = new ArrayList<>();
				rowArray.add(widgetInfo);

				// 행의 데이터가 다 채워졌으면 다음행 처리를 위해 비워줌
				if (rowArray.size() == columns) {
					pages.add(rowArray);
					rowArray = null;
				}
			}

			// 마지막 행 비우기
			if (rowArray != null)
				pages.add(rowArray);
		}

		// 데이터 갱신
		binding.widgetListView.getAdapter().notifyDataSetChanged();
	}

	// 스크롤시 뷰의 등장/소멸 위치에 따라 크기, 투명도 다르게 지정 (스크롤시 아이템 등장/소멸 애니메이션을 위해)
	public final void scaleItems() { // 소멸/등장하는 아이템들을 재조정
		// 현재 화면에 표시된 아이템 갯수
		int count = binding.widgetListView.getChildCount();
		if(count == 0)
			return;
		int defaultItemHeight = getLineHeight(); // 행 하나의 높이 재계산
		int paddingBottom = binding.widgetListView.getPaddingBottom();
		// Bottom edge of the content area. A row whose bottom passes it is entering through the
		// bottom padding.
		int itemShowingMinY = binding.widgetListView.getHeight() - paddingBottom;
		for (int i = 0; i < count; i++) {
			View v = binding.widgetListView.getChildAt(i);
			int top = v.getTop();
			int offset = top + v.getHeight() - itemShowingMinY;
			// RecyclerView의 "등장위치"보다 등장하는 뷰의 (뷰의 top 위치 + 뷰 높이)값이 크면 천천히 등장함
			boolean opaqueAnchored = (offset > 0);
			offset = Math.abs(offset);
			// For an entering row, a third of the overhang counts. For rows above the edge, only
			// the distance beyond two line heights counts, so rows near the bottom stay full size.
			int compensateVal = opaqueAnchored ? offset / 3 : Math.max(0, offset - (defaultItemHeight * 2));

			// 등장/소멸 각도값 계산  (0도 ~ 90도 사이) : 코사인의 1사분면에서 크기와 투명도가 계산되기 때문
			float degree = (float) compensateVal / (opaqueAnchored ? paddingBottom : itemShowingMinY - defaultItemHeight) * 90f;
			// Clamping to 0..90 keeps the cosine, and so scale and alpha, within 0..1.
			degree = Math.min(Math.max(0, degree), 90);
			float scaleValue = (float) Math.cos((float) (degree * Math.PI / 180)); // 크기 = 코사인값
			float cropScale = Math.min(1.0f, scaleValue);

			v.setScaleX(cropScale);
			v.setScaleY(cropScale);
			v.setAlpha(scaleValue); // 투명도
		}
	}

	public int getGuideTextId() {
		return StringResourceIds.laucher_popup_palette_guide;
	}

	/**
	 * 140 dp scaled by the display factor. This is both the fixed row height and the step used in
	 * scaleItems.
	 */
	public int getLineHeight() {
		return DisplayUtils.PixelFromDP(140f * AppPrefs.getInstance().getDisplayFactor());
	}

	/**
	 * Subclasses override this to supply their own list. It is read once, during construction.
	 */
	public ArrayList<AppWidgetProviderInfo> getWidgetList() {
		if (AppPrefs.getInstance().isTileBase())
			return LauncherModel.getInstance().getInternalTilePaletteList();
		else
			return LauncherModel.getInstance().getInternalPaletteList();
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(h > 0) {
			// 목록의 위/아래 패딩 조정
			int guideTextHeight = getLineHeight();
			int paletteHeight = h - (DisplayUtils.PixelFromDP(30) + guideTextHeight);
			int visibleGuideGap = DisplayUtils.PixelFromDP(30);
			if(LauncherHelper.isTabletDisplay()) {
				// 태블릿일 경우 별도 계산
				paletteHeight = (int) StringUtils.adjustSize(paletteHeight);
				visibleGuideGap = (int) StringUtils.adjustSize(visibleGuideGap);
			}
			binding.widgetListView.setPadding(0, paletteHeight/3, 0, visibleGuideGap);
		}
	}
}
