/*
 * Builds a background bitmap for a room from its wallpaper and floor items. execute only schedules
 * a zero-delay DelayedCommand with a ReloadListener. handleCommand finds both item ids and asks
 * ResourceManager for both resources, with this task as the listener. onObjResourceResult stores
 * each loader as it arrives and, once both are present, draws the bitmap and fires. While loading
 * is true both resources are held; Fire and cancel release them and clear the flag first, so the
 * release happens once.
 */
package app.launcher.task;

import app.pet.resource.PetResourceLoader;
import app.resource.ResourceManager;
import app.resource.ResourceResultListener;
import app.ui.DisplayUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.BaseCommand;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.pet.data.ItemInfo;
import com.peltazo.widelauncher.pet.data.ItemInfo.ItemCategory;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.pet.object.ActionFrame;
import com.peltazo.widelauncher.pet.object.ObjAction;

import java.util.ArrayList;

/** 방 정보로 배경 비트맵을 생성하는 작업 */
public class RoomBackgroundTask extends BaseCommand implements ResourceResultListener {
    public final UserRoomInfo roomInfo;
    /**
     * Set by handleCommand before loading starts; Fire and cancel pass them back when releasing.
     */
    public String wallpaperId, floorId;
    public PetResourceLoader wallpaperResource, floorResource;
    public Bitmap background;
    public boolean loading = false;
    /**
     * The delayed command started by execute. cancel cancels it and drops the reference.
     */
    public BaseCommand pendingCommand;

    public RoomBackgroundTask(UserRoomInfo userRoomInfo) {
        roomInfo = userRoomInfo;
    }

    @Override
    public void Fire() {
        // Runs the base completion first. It releases the two resources only if a load was
        // started, and clearing loading before the release keeps a later Fire or cancel from
        // releasing them again.
        super.Fire();
        if (loading == false) return;

        loading = false;
        ResourceManager.getInstance().releaseObjResource("item", wallpaperId, this);
        ResourceManager.getInstance().releaseObjResource("item", floorId, this);
    }

    /**
     * Returns the first room item whose id maps to the given category, or null if there is none.
     */
    public final RoomItemInfo findItemByCategory(ItemCategory category) {
        ArrayList<RoomItemInfo> list = roomInfo.getItemInfos();
        for (RoomItemInfo itemInfo : list) {
            ItemCategory ic = ItemInfo.getItemCategoryFromUid(itemInfo.getItemId());
            if (ic == category) return itemInfo;
        }
        return null;
    }

    /**
     * Takes over another command's error code and completes this task with it.
     */
    public final void failFromCommand(Command cmd) {
        errorCode = cmd.getErrorCode();
        Fire();
    }

    public final void drawBackground() {
        try {
            int width = DisplayUtils.getDisplayWidth(false);
            int height = DisplayUtils.getDisplayHeight(false) + DisplayUtils.getStatusBarHeight();
            // Uses a fixed height of 1280 and a width that keeps the display's aspect ratio,
            // including the status bar. For example, 1080 wide by 2400 tall gives 1280*1080/2400 =
            // 576. xOffset centres a 1440-wide strip: (1440-1080)/2 = 180.
            int bgWidth = 1280 * width / height;
            int bgHeight = 1280;
            int xOffset = (1440 - width) / 2;

            Bitmap scaledResource;
            // The bitmap is stored as the result before anything is drawn. If a later step throws,
            // the error is swallowed and the partly drawn bitmap remains the result.
            Bitmap bitmap = background = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(false);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            // The floor uses the first frame of action 1, tiled as a shader. It is translated so
            // its strip sits on the bitmap's bottom edge and shifted left by xOffset. The shader
            // moves with the canvas matrix, so the tiles line up with the rectangle's origin.
            ObjAction act = floorResource.getObjActionById(1);
            final ActionFrame frameId = act.getFrames()[0];
            scaledResource = floorResource.getBitmapForFrame(frameId, false);
            BitmapShader shader = new BitmapShader(scaledResource, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(shader);

            Matrix matrix = new Matrix();
            matrix.setTranslate(0 - xOffset, bgHeight - scaledResource.getHeight());
            canvas.setMatrix(matrix);
            canvas.drawRect(0, 0, 1440, scaledResource.getHeight(), paint);

            act = wallpaperResource.getObjActionById(1);
            final ActionFrame frameId2 = act.getFrames()[0];
            scaledResource = wallpaperResource.getBitmapForFrame(frameId2, false);
            shader = new BitmapShader(scaledResource, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(shader);

            // The wallpaper strip is drawn from the top, as tall as one wallpaper frame. It is
            // drawn after the floor, so it covers the floor wherever the two overlap.
            matrix.setTranslate(0, 0);
            canvas.setMatrix(matrix);
            canvas.drawRect(0, 0, 1440, scaledResource.getHeight(), paint);
            // Detaches the canvas from the finished bitmap.
            canvas.setBitmap(null);
        } catch (Throwable e) {
        }
    }

    @Override
    public void cancel() {
        // Cancels the delayed start if it is still pending. Then, like Fire, it releases the two
        // resources only when a load is in progress.
        super.cancel();
        if (pendingCommand != null) {
            pendingCommand.cancel();
            pendingCommand = null;
        }

        if (loading == false) return;

        loading = false;
        ResourceManager.getInstance().releaseObjResource("item", wallpaperId, this);
        ResourceManager.getInstance().releaseObjResource("item", floorId, this);
    }

    @Override
    public void execute() {
        pendingCommand = new DelayedCommand(0);
        pendingCommand.setOnCommandResult(new ReloadListener(this));
        pendingCommand.execute();
    }

    public Bitmap getBitmap() {
        return background;
    }

    /**
     * Fails with -1 when the room has no wallpaper and with -2 when it has no floor. In both cases
     * no resource is requested. loading is set before the requests, so any Fire or cancel from
     * then on releases both ids.
     */
    public final void handleCommand() {
        RoomItemInfo wi = findItemByCategory(ItemCategory.Wallpaper);
        if (wi == null) {
            errorCode = -1;
            Fire();
            return;
        }
        wallpaperId = wi.getItemId();

        RoomItemInfo fi = findItemByCategory(ItemCategory.Floor);
        if (fi == null) {
            errorCode = -2;
            Fire();
            return;
        }
        floorId = fi.getItemId();

        Context ctx = AppBase.getInstance().getContext();
        loading = true;
        ResourceManager.getInstance().requestObjResource(ctx, "item", wallpaperId, this);
        ResourceManager.getInstance().requestObjResource(ctx, "item", floorId, this);
    }

    @Override
    public void onObjResourceResult(PetResourceLoader loader) {
        // A null loader means a load failed. Error -3 is set and fired only if no error is
        // recorded yet, so a second failure does not fire again.
        if (loader == null) {
            if (errorCode == 0) {
                errorCode = -3;
                Fire();
            }
            return;
        }
        // The loader is sorted by the category of its object id. Any id that is not a wallpaper is
        // stored as the floor.
        if (ItemInfo.getItemCategoryFromUid(loader.getObjId()) == ItemCategory.Wallpaper)
            wallpaperResource = loader;
        else
            floorResource = loader;

        // Waits until the other resource has arrived before drawing.
        if (wallpaperResource == null || floorResource == null) return;

        drawBackground();
        Fire();
    }
}
