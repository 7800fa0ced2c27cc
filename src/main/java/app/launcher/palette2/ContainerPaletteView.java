/*
 * Keeps palette objects in a free-form container at positions stored as fractions of the padded
 * client area, and handles drag-and-drop into it. During a drag, onDragMove turns the pointer into
 * those fractions and shows a sized, scaled and rotated selection mark. onDrop then moves an
 * object already in this palette, adds one from elsewhere, or sends widget previews through applet
 * creation, which finishes in onAppletCreateReady. onMeasure and onLayout read each child's
 * ContainerPaletteData to size and centre it. While attached, the view listens for hidden-app and
 * display-size events, removing matching shortcuts or laying out again.
 */
package app.launcher.palette2;

import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.AppPrefs;

import app.launcher.palette.BasePaletteView;
import app.launcher.palette.PaletteElement;
import app.launcher.palette.PaletteView;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.ContainerPalette;
import com.peltazo.widelauncher.launcher.object.ContainerPaletteData;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteData;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Container palette drawer.
 */
public class ContainerPaletteView extends PaletteView implements AppletCreateInfo.OnAppletCreateReady, EventObserver
{
    /**
     * Drop-target indicator. It is a child of this view, laid out apart from palette elements in
     * onLayout, and stays hidden until showSelectionMark gives it a size and position.
     */
    public final View selectionMark;

    public ContainerPaletteView(Context context, ContainerPalette palette)
    {
        super(context, palette);
        // Drops are on by default; onDragMove and onDrop both return false while this flag is
        // cleared.
        dropEnabled = true;
        selectionMark = new View(context);
        selectionMark.setBackgroundResource(DrawableIds.bg_selection_mark);
        selectionMark.setVisibility(View.INVISIBLE);

        setClickable(true);
        // The zero-size params keep the mark empty until showSelectionMark replaces width and
        // height before it is first shown.
        addView(selectionMark, new ViewGroup.LayoutParams(0, 0));
    }

    public ContainerPalette getContainerPalette()
    {
        return (ContainerPalette)palette;
    }

    /**
     * Width inside the padding. Every rx in this class is a fraction of it, so while it is zero
     * the float divisions in callers give infinity or NaN.
     */
    private int getClientWidth()
    {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getClientHeight()
    {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * The mark is hidden when the drag ends or leaves this view, so it never stays visible after a
     * drag.
     */
    @Override
    public final void onDragEnded()
    {
        selectionMark.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onDragExited()
    {
        selectionMark.setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean onDragMove(DragEvent event)
    {
        // Returning false refuses the drag position; no mark is shown or moved for it.
        if (! dropEnabled) return false;
        PaletteElement dragObj = (PaletteElement)event.getLocalState();
        PaletteObject po = dragObj.getPaletteObject();
        if (po == null) return false;
        if (AppPrefs.getInstance().isUseEditingLock() && palette.getPaletteObjects().indexOf(po) != -1) return false;     // 드랍할 객체가 현재 팔레트에 포함되어 있으면 드랍하지 않음

        boolean isWidget = false;
        // With acceptAnyObject set, the type filter is skipped and isWidget stays false, so even a
        // widget preview follows the plain-object path below.
        if (! acceptAnyObject)
        {
            switch (po.getObjectType())
            {
                // Live widgets are never accepted here, only their previews.
                case Widget:
                    return false;
                case WidgetPreview:
                    if (! LauncherModel.getInstance().isInternalWidget(((WidgetPreview)dragObj.getPaletteObject()).getProviderInfo())) return false;
                    int wType = ((InternalWidgetProviderInfo)((WidgetPreview)dragObj.getPaletteObject()).getProviderInfo()).getcType();
                    // Only internal widgets whose type is 1 or at least 500 pass; for example 1
                    // and 500 pass while 2 and 499 are refused.
                    if (wType != 1 && wType < 500) return false;
                    isWidget = true;
                    break;
                case ShortCut:
                    if (po.getParentPalette() != null && po.getParentPalette().getTag() == 5)
                    {   // 태그 5 팔레트에서 드래깅한 바로가기라면 위젯 미리보기 생성
                        isWidget = true;
                        // The shortcut is replaced by a shortcut widget preview only for sizing,
                        // so the mark matches the applet that onDrop will create for it.
                        po = WidgetPreview.shortCutWidgetPreview();
                    }
                    break;
            }
        }

        // Plain objects: the mark copies the dragged view's own size, scale and rotation.
        if (! isWidget)
        {
            View p2 = dragObj.getView();
            BasePaletteView dragObjBasePaletteView = (BasePaletteView)dragObj;

            PointF newPos = new PointF();
            float itemControlScale = LauncherHelper.getItemControlScale(this);
            float itemControlAngle = LauncherHelper.getItemControlAngle(this);
            // The raw pointer position is converted using this container's item scale and angle,
            // and the result is written into newPos.
            dragObjBasePaletteView.convertDragCenterPos(event.getX(), event.getY(), itemControlScale, itemControlAngle, newPos);
            float x = newPos.x;
            float y = newPos.y;

            int w = getClientWidth();
            int h = getClientHeight();

            // Fraction of the client area: with paddingLeft 10, w 400 and x 210, rx is 0.5.
            float rx = (x - getPaddingLeft()) / w;
            float ry = (y - getPaddingTop()) / h;
            // Scale and angle are relative to this container, so the object keeps its look on
            // screen: item scale 1.5 in a container at 0.75 gives 2.0, and angle 30 in a container
            // at 10 gives 20.
            float scale = dragObjBasePaletteView.getItemControlScale() / itemControlScale;
            float angle = dragObjBasePaletteView.getItemControlAngle() - itemControlAngle;
            // Sizes are stored in VP units; showSelectionMark and onLayout convert them back to
            // pixels.
            float vw = LauncherHelper.PixelToVP(p2.getWidth());
            float vh = LauncherHelper.PixelToVP(p2.getHeight());
            showSelectionMark(rx, ry, vw, vh, scale, angle);

            return true;
        }
        else
        {
            // Widget previews: the mark uses the provider's default size and initial scale and
            // rotation, centred on the raw pointer with no centre conversion.
            float itemControlScale = LauncherHelper.getItemControlScale(this);
            float itemControlAngle = LauncherHelper.getItemControlAngle(this);
            WidgetPreview preview = (WidgetPreview)po;
            Point wp = LauncherHelper.getWidgetDefSize(preview.getProviderInfo(), null);
            int w = getClientWidth();
            int h = getClientHeight();
            float vw = LauncherHelper.PixelToVP(wp.x);
            float vh = LauncherHelper.PixelToVP(wp.y);
            float rx = (event.getX() - getPaddingLeft()) / w;
            float ry = (event.getY() - getPaddingTop()) / h;
            float scale = LauncherHelper.getInitialWidgetScale(preview.getProviderInfo()) / itemControlScale;
            float angle = LauncherHelper.getInitialWidgetRotation(preview.getProviderInfo()) - itemControlAngle;
            showSelectionMark(rx, ry, vw, vh, scale, angle);

            return true;
        }
    }

    /**
     * rx and ry are fractions of the client area, and vw and vh are VP units. onLayout pins the
     * mark's box at the padding corner, so translating by rx*w minus half the width centres it on
     * the point: rx 0.5, w 400 and width 100 give translationX 150, so the centre lands at
     * paddingLeft plus 200.
     */
    public final void showSelectionMark(float rx, float ry, float vw, float vh, float scale, float angle)
    {
        int w = getClientWidth();
        int h = getClientHeight();

        ViewGroup.LayoutParams lp = selectionMark.getLayoutParams();
        lp.width = (int)LauncherHelper.VpToPixel(vw);
        lp.height = (int)LauncherHelper.VpToPixel(vh);
        // Setting new params requests a layout, so onLayout resizes the mark's box to these pixel
        // sizes.
        selectionMark.setLayoutParams(lp);

        int x = (int)(rx * w) - lp.width / 2;
        selectionMark.setTranslationX(x);
        int y = (int)(ry * h) - lp.height / 2;
        selectionMark.setTranslationY(y);
        selectionMark.setVisibility(View.VISIBLE);
        selectionMark.setBackgroundResource(DrawableIds.bg_selection_mark);
        selectionMark.setScaleX(scale);
        selectionMark.setScaleY(scale);
        selectionMark.setRotation(angle);
    }

    /**
     * Applies the drop. Order matters: the lock and type filter come first, then tag 5 shortcuts,
     * and only then the plain move or add.
     */
    @Override
    public final boolean onDrop(DragEvent event)
    {
        PaletteElement dragObj = (PaletteElement)event.getLocalState();
        PaletteObject po = dragObj.getPaletteObject();
        if (po == null || ! dropEnabled) return false;
        if (AppPrefs.getInstance().isUseEditingLock())
        {
            LauncherPalette lp = palette;
            int n = lp.getPaletteObjects().indexOf(po);
            // Under the editing lock, an object already in this palette is refused unless the
            // event action is ACTION_DRAG_STARTED.
            if (n != -1 && event.getAction() != DragEvent.ACTION_DRAG_STARTED) return false;
        }

        if (! acceptAnyObject)
        {
            switch (po.getObjectType())
            {
                case Widget:
                    return false;
                case WidgetPreview:
                    if (! LauncherModel.getInstance().isInternalWidget(((WidgetPreview)dragObj.getPaletteObject()).getProviderInfo())) return false;
                    int wType = ((InternalWidgetProviderInfo)((WidgetPreview)dragObj.getPaletteObject()).getProviderInfo()).getcType();
                    if (wType != 1 && wType < 500) return false;
                    WidgetPreview preview = (WidgetPreview)po;
                    // Accepted previews are not added here directly. An AppletCreateInfo holding
                    // the drop point and this view is sent as EVTID_CREATE_NEW_APPLET, and the
                    // method returns true at once.
                    AppletCreateInfo acInfo = new AppletCreateInfo(event.getX(), event.getY(), preview, this);
                    EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CREATE_NEW_APPLET, acInfo);
                    return true;
            }
        }

        // This branch skips the event dispatch: the applet info is built here and handled at once
        // by onAppletCreateReady.
        if (po.getObjectType() == PaletteObject.PaletteObjectType.ShortCut && po.getParentPalette() != null &&
                              po.getParentPalette().getTag() == 5)
        {   // 태그 5 팔레트에서 드래깅한 바로가기라면 위젯 미리보기 생성
            WidgetPreview p = WidgetPreview.shortCutWidgetPreview();
            AppletCreateInfo acInfo = new AppletCreateInfo(event.getX(), event.getY(), p, this);
            ItemBundle ib = new ItemBundle();
            // The shortcut's source id goes under "si", the key onAppletCreateReady reads when the
            // preview type is 1.
            ib.putString("si", po.getSrcId());
            acInfo.setExtraParam(ib);
            onAppletCreateReady(acInfo);
            return true;
        }

        View p2 = dragObj.getView();
        BasePaletteView dragObjBasePaletteView = (BasePaletteView)p2;

        PointF newPos = new PointF();
        float itemControlScale = LauncherHelper.getItemControlScale(this);
        float itemControlAngle = LauncherHelper.getItemControlAngle(this);
        dragObjBasePaletteView.convertDragCenterPos(event.getX(), event.getY(), itemControlScale, itemControlAngle, newPos);
        float x = newPos.x;
        float y = newPos.y;

        int w = getClientWidth();
        int h = getClientHeight();

        float rx = (x - getPaddingLeft()) / w;
        float ry = (y - getPaddingTop()) / h;
        float scale = dragObjBasePaletteView.getItemControlScale() / itemControlScale;
        float angle = dragObjBasePaletteView.getItemControlAngle() - itemControlAngle;

        float vw = LauncherHelper.PixelToVP(p2.getWidth());
        float vh = LauncherHelper.PixelToVP(p2.getHeight());

        // A move within the same palette only rewrites the stored relative position and keeps
        // size, scale and angle. requestLayout applies it through onLayout, and the save event
        // persists the room.
        if (po.getParentPalette() == palette)
        {   // 현재 팔레트 내에서 드래그하고 있으면
            ContainerPaletteData pd = (ContainerPaletteData)po.getPaletteData();
            pd.setRx(rx); pd.setRy(ry);
            requestLayout();
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SAVE_CURRENT_ROOM, null);
        }
        else
        {
            // The local variable shadows the field. Objects from elsewhere are added with their
            // full geometry, relative to this container.
            ContainerPalette palette = getContainerPalette();
            palette.addPaletteObject(po, rx, ry, vw, vh, scale, angle);
        }

        // Applies to both a move and an add.
        if (LauncherHelper.canScaleAnimation(po)) po.setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);

        return true;
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Observers are registered on attach and removed on detach in matching pairs, so only
        // attached views receive these events.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED, this);
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED, this);
    }

    @Override
    public void onEventDispatched(int eventId, Object eventData)
    {
        switch (eventId)
        {
            case LauncherHelper.EVTID_HIDDEN_APP_CHANGED:
                // Only the map's keys are used: they are matched against shortcut source ids, and
                // the values are ignored.
                HashMap<String, String> removedItems = (HashMap<String, String>)eventData;
                LauncherPalette palette = this.palette;
                if (palette == null || removedItems.size() == 0) break;
                ArrayList<PaletteObject> objects = palette.getPaletteObjects();
                if (objects == null || objects.size() == 0) break;

                // Matches are collected first and removed after the loop, so the palette's list is
                // not changed while it is being iterated.
                ArrayList<PaletteObject> removedObjects = null;
                for (PaletteObject object : objects)
                {
                    // Only ShortCut objects are checked; objects of every other type stay in the
                    // palette.
                    if (object instanceof ShortCut)
                    {
                        ShortCut shortCut = (ShortCut)object;
                        if (shortCut == null) continue;
                        String appId = shortCut.getSrcId();
                        if (appId == null) continue;
                        if (removedItems.containsKey(appId))
                        {
                            if (removedObjects == null) removedObjects = new ArrayList<>();
                            removedObjects.add(object);
                        }
                    }
                }

                if (removedObjects != null)
                {
                    for (PaletteObject o : removedObjects)
                        palette.removePaletteObject(o);
                }
                break;

            case LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED:
                // A new layout recomputes every child's pixel box from its stored relative values.
                requestLayout();
                break;
        }
    }

    /**
     * Children that are neither the mark nor palette elements with ContainerPaletteData are not
     * laid out here.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int w = r - l - paddingLeft - paddingRight;
        int h = b - t - paddingTop - paddingBottom;

        int count = getChildCount();
        for (int i = 0; i < count; i ++)
        {
            View child = getChildAt(i);
            if (child == selectionMark)
            {
                ViewGroup.LayoutParams lp = selectionMark.getLayoutParams();
                // The mark's box always sits at (paddingLeft, paddingTop); showSelectionMark places
                // it by translation.
                selectionMark.layout(paddingLeft, paddingTop, paddingLeft + lp.width, paddingTop + lp.height);
            }
            else if (child instanceof PaletteElement)
            {
                PaletteElement element = (PaletteElement)child;
                PaletteObject po = element.getPaletteObject();
                if (po.getPaletteData() instanceof ContainerPaletteData)
                {
                    ContainerPaletteData pd = (ContainerPaletteData)po.getPaletteData();
                    float rx = pd.getRx();
                    float ry = pd.getRy();
                    float vw = pd.getVw();
                    float vh = pd.getVh();

                    // The child is centred on (paddingLeft + rx*w, paddingTop + ry*h). With no padding,
                    // rx 0.25, w 400 and ww 80, the box runs from 60 to 140.
                    int x = paddingLeft + (int)(rx * w);
                    // Each stored relative position is turned back into pixels against the current
                    // client size, so children follow any resize of this view.
                    int y = paddingTop + (int)(ry * h);
                    int ww = (int)LauncherHelper.VpToPixel(vw);
                    int hh = (int)LauncherHelper.VpToPixel(vh);

                    int x2 = x - ww / 2;
                    int y2 = y - hh / 2;
                    child.layout(x2, y2, x2 + ww, y2 + hh);

                    // Scale and rotation are view transforms around the laid-out box, so the box
                    // itself, and hit testing by getLeft or getWidth, keep the unscaled size.
                    float scale = pd.getScale();
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    child.setRotation(pd.getAngle());
                }
            }
        }
    }

    /**
     * Elements with container data are measured at their stored VP size in pixels, but with this
     * view's own modes. Other children, such as the selection mark, get the whole client size.
     * This view always takes the full spec sizes, whatever the mode.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int w = widthSize - paddingLeft - paddingRight;
        int h = heightSize - paddingTop - paddingBottom;

        int count = getChildCount();
        for (int i = 0; i < count; i ++)
        {
            View child = getChildAt(i);

            if (child instanceof PaletteElement)
            {
                PaletteObject po = ((PaletteElement)child).getPaletteObject();
                PaletteData pd = po.getPaletteData();
                if (pd instanceof ContainerPaletteData)
                {
                    float vw = ((ContainerPaletteData)pd).getVw();
                    float vh = ((ContainerPaletteData)pd).getVh();
                    int ww = (int)LauncherHelper.VpToPixel(vw);
                    int hh = (int)LauncherHelper.VpToPixel(vh);

                    int widthSpec = MeasureSpec.makeMeasureSpec(ww, widthMode);
                    int heightSpec = MeasureSpec.makeMeasureSpec(hh, heightMode);
                    child.measure(widthSpec, heightSpec);
                }
            }
            else
            {
                int widthSpec = MeasureSpec.makeMeasureSpec(w, widthMode);
                int heightSpec = MeasureSpec.makeMeasureSpec(h, heightMode);
                child.measure(widthSpec, heightSpec);
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Hit test. Each box is grown or shrunk about its centre by scaleX only; rotation and scaleY
     * are ignored. For example, left 100, width 80 and scale 0.5 give a hit box from 120 to 160.
     * The first child in order that matches wins, and null means no hit.
     */
    public BasePaletteView getPaletteObjectViewAt(int x, int y)
    {
        Rect r = new Rect();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i ++)
        {
            View child = getChildAt(i);
            if (child instanceof BasePaletteView)
            {
                float cx = child.getLeft();
                float cy = child.getTop();
                float cw = child.getWidth();
                float ch =  child.getHeight();
                float cs = child.getScaleX();

                float w = cw * cs;
                float h = ch * cs;

                int x2 = (int)(cx + (cw - w) / 2);
                int y2 = (int)(cy + (ch - h) / 2);

                r.set(0, 0, (int)w, (int)h);
                r.offset(x2, y2);
                if (r.contains(x, y)) return (BasePaletteView)child;
            }
        }

        return null;
    }

    @Override
    public void onAppletCreateReady(AppletCreateInfo acInfo)
    {
        // Creation is dropped silently if this view was detached or lost its palette before the
        // callback arrived.
        if (! isAttachedToWindow() || palette == null) return;

        int w = getClientWidth();
        int h = getClientHeight();

        // Use relative position instead of pixel which measured from the top, left of the palette
        float rx = (acInfo.getX() - getPaddingLeft()) / w;
        float ry = (acInfo.getY() - getPaddingTop()) / h;

        ItemBundle ib = acInfo.getExtraParam();
        // Shortcut drops pass a bundle that already holds "si"; other callers may pass none, so an
        // empty one is made.
        if (ib == null) ib = new ItemBundle();

        InternalWidgetProviderInfo info = (InternalWidgetProviderInfo)acInfo.getPreview().getProviderInfo();
        int wType = info.getcType();
        // The type is stored under "ct" before the default size is looked up, since that lookup
        // receives the same bundle.
        ib.putInt("ct", wType);
        Point wp = LauncherHelper.getWidgetDefSize(info, ib);
        float vw = LauncherHelper.PixelToVP(wp.x);
        float vh = LauncherHelper.PixelToVP(wp.y);
        // Type 1 creates a shortcut to an existing launcher item. Any other type becomes a Control
        // built from the bundle.
        if (wType == 1)
        {   // 런처 아이템의 바로가기 생성
            String itemId = ib.getString("si");
            // A missing or unknown item id ends creation without adding anything.
            if (itemId == null) return;

            if (LauncherModel.getInstance().findLauncherItem(itemId) == null) return;       // 생성 가능한 런처 아이템이 아니면 그냥 리턴
            ShortCut sc = new ShortCut(null, itemId);
            sc.setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);
            // Image source and action come from the bundle's "url" and "ac" entries, if present.
            sc.setImageSrc(ib.getImageSrc("url"));
            sc.setAction(ib.getString("ac"));

            // As in onDragMove, the provider's initial scale and rotation are made relative to
            // this container's item scale and angle.
            float scale = LauncherHelper.getInitialWidgetScale(info) / LauncherHelper.getItemControlScale(this);
            float angle = LauncherHelper.getInitialWidgetRotation(info) - LauncherHelper.getItemControlAngle(this);

            getContainerPalette().addPaletteObject(sc, rx, ry, vw, vh, scale, angle);
        }
        else
        {
            float scale = LauncherHelper.getInitialWidgetScale(info) / LauncherHelper.getItemControlScale(this);
            float angle = LauncherHelper.getInitialWidgetRotation(info) - LauncherHelper.getItemControlAngle(this);
            PaletteObject po = new Control(palette, "active", ib);
            // Just dropped from the applet gallery: a control may open its setup first (YoutubeTvView's keyword).
            ((Control) po).setNew(true);
            getContainerPalette().addPaletteObject(po, rx, ry, vw, vh, scale, angle);

            // Here the animation is set after the object is added and only when allowed; the
            // shortcut branch always sets it before adding.
            if (LauncherHelper.canScaleAnimation(po)) po.setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);
        }
    }
}
