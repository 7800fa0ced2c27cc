/*
 * Uploads a set of images to the server one group at a time and shows a progress bar. The
 * constructor groups ImageSrc entries by URL in imageMap, so each distinct URL is sent once and
 * the returned remote URL is set on every entry that shares it. getContentView starts the loop.
 * uploadNextGroup takes one group out of the map and either posts a GIF's raw bytes or decodes the
 * image with an ImageDecodeCommand, and uploadImage posts a decoded bitmap. onUploadResult handles
 * a finished upload and calls uploadNextGroup again. A failed group is put back into imageMap and
 * a retry-type confirm dialog is shown, and the popup closes once the map is empty.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.ImageSrc;

import app.ui.binding.UploadScreenPopupBinding;
import app.dialog.DialogPopupFactory;
import app.http.JsonRequest;
import popup.PopupView;
import popup.PopupHost;
import app.ui.FileUtil;
import app.ui.ImageUtils;
import app.ui.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageUploadPopup extends PopupView {
    /**
     * Index of the entry whose URL stands for its whole group; every entry in a group shares that
     * URL.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Number of distinct URLs at construction; it stays fixed while imageMap shrinks, so progress
     * is measured against it.
     */
    public final int totalCount;
    /**
     * URL to list of ImageSrc entries with that URL; a group is removed when its upload starts and
     * put back when it fails.
     */
    public final HashMap imageMap = new HashMap<>();
    public Bitmap pendingBitmap;
    public UploadScreenPopupBinding binding;

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.popup_upload_screen, this, false);
        binding = UploadScreenPopupBinding.bind(contentView);
        // binding must be set before this call because updateProgress writes to its views.
        updateProgress();

        uploadNextGroup();
        return contentView;
    }

    /**
     * A null bitmap means the image could not be loaded: the group goes back into imageMap under
     * its URL so it can be retried, and the error dialog is shown instead of sending a request.
     */
    public final void uploadImage(ArrayList<ImageSrc> cur, Bitmap bmp) {
        if (bmp == null) {
            String checkUrl = cur.get(DEFAULT_INDEX).getUrl();
            imageMap.put(checkUrl, cur);
            getBaseActivity().showConfirmMessage(null, getString(StringResourceIds.error_load_iamge),
                    new ResetDialogClickListener(this), new CloseImageUploadPopupClickListener(this), DialogPopupFactory.DT_COMMON_CONFIRM_RETRY_DIALOG);
            return;
        }

        showLoadingPopupView();
        JsonRequest command = new JsonRequest(getContext(), AppBase.getInstance().getAPIUrl("UploadServerImage"));
        command.setData(cur);
        managedCommands.add(command);

        boolean disableCompress = false;
        // Lowercased so the scheme and extension checks ignore case.
        String ck = cur.get(DEFAULT_INDEX).getUrl().toLowerCase();
        if (ck.startsWith("content:")) {
            Uri uri = Uri.parse(ck);
            // 갤러리에서 선택한 원본화상의 확장자를 사용
            String fn = ImageUtils.getRealPathFromURI(getContext(), uri);
            if (fn != null && fn.endsWith(".png") && ImageUtils.bitmapHasAlpha(bmp)) {
                disableCompress = true;
            }
        } else if (ck.endsWith(".png") && ImageUtils.bitmapHasAlpha(bmp)) {
            disableCompress = true;
        }

        // Compression is turned off only for a PNG with alpha, judged by the resolved path for
        // content: URIs and by the URL otherwise; a transparent bitmap from a .png is sent with
        // false, and a .jpg is sent with true.
        if (disableCompress) {
            command.addBitmapVariable("image", bmp, 90, false);
        } else {
            command.addBitmapVariable("image", bmp, 90, true);
        }
        command.setOnCommandResult(new LoadingCommandListener(this));
        command.execute();
    }

    @SuppressWarnings("unchecked")
    public final void onUploadResult(JsonRequest command) {
        ArrayList<ImageSrc> upload = (ArrayList<ImageSrc>) command.getData();
        String errorMsg = null;
        if (!command.isSucceeded()) {
            errorMsg = command.getErrorMsg();
        }
        if (errorMsg == null && command.getBody() == null) {
            errorMsg = getString(StringResourceIds.json_err_server_error);
        }

        if (errorMsg != null) {
            if (getBaseActivity() != null) {
                String checkUrl = upload.get(DEFAULT_INDEX).getUrl();
                imageMap.put(checkUrl, upload);
                getBaseActivity().showConfirmMessage(null, errorMsg,
                        new PopupOkClickListener(this),
                        new PopupCloseClickListener(this), DialogPopupFactory.DT_COMMON_CONFIRM_RETRY_DIALOG);
            }
            return;
        }

        // On success the server's image field is turned into a photo URL and set on every entry of
        // the group, then progress advances and the next group starts.
        String url = JsonHelper.getJsonString(command.getBody(), "image");
        url = AppBase.getInstance().getPhotoUrl(url);
        for (ImageSrc item : upload) {
            item.setRemoteUrl(url);
        }
        updateProgress();
        uploadNextGroup();
    }

    @SuppressWarnings("unchecked")
    public final void uploadNextGroup() {
        // An empty map means every group is done, so dismissArg is set to 1 before the popup
        // closes.
        if (imageMap.size() == 0) {
            dismissArg = 1;
            closePopupView();
            return;
        }
        pendingBitmap = null;
        // 같은 URL을 가진 다음 이미지 묶음을 꺼낸다.

        String key = (String)(imageMap.keySet().iterator().next());
        // HashMap order is unspecified, so groups go out in no fixed order; removing the group
        // here is what makes updateProgress count it.
        ArrayList<ImageSrc> cur = (ArrayList<ImageSrc>) imageMap.remove(key);

        String checkUrl = cur.get(DEFAULT_INDEX).getUrl();
        Uri uri = ImageUtils.getImageUri(checkUrl);
        // A URL that gives no image URI is handled as a load failure, which re-queues the group
        // and shows the dialog.
        if (uri == null) {
            uploadImage(cur, null);
            return;
        }

        String fileName = ImageUtils.getRealPathFromURI(getContext(), uri);
        // GIF bytes are sent unchanged as a file part rather than decoded and re-encoded as a
        // bitmap.
        if (fileName != null && fileName.toLowerCase().endsWith(".gif")) {
            // GIF파일은 원본바이트렬을 그대로 서버에 올린다.
            try {
                checkUrl = cur.get(DEFAULT_INDEX).getUrl();

                // checkUrl에 ':'가 없으면 파일경로로 취급한다.
                if (checkUrl.indexOf(':') == -1)
                    uri = Uri.fromFile(new File(checkUrl));
                else uri = Uri.parse(checkUrl);

                if (uri != null) {
                    byte[] data = FileUtil.readFromUriString(checkUrl);
                    if (data != null) {
                        fileName = ImageUtils.getRealPathFromURI(getContext(), uri);
                        // The fallback name keeps a .gif extension when the path cannot be
                        // resolved.
                        if (fileName == null) fileName = "image.gif";

                        JsonRequest command;
                        command = new JsonRequest(getContext(), AppBase.getInstance().getAPIUrl("UploadServerImage"));
                        command.setData(cur);
                        managedCommands.add(command);
                        command.addPostBodyFileVariable("image", fileName, data);
                        command.setOnCommandResult(new TaskCompletedListener(this));
                        command.execute();
                        showLoadingPopupView();
                        return;
                    }
                }
            } catch(Throwable e) {
            }
            // Reached when the bytes cannot be read or anything throws; the group is handled as a
            // load failure.
            uploadImage(cur, null);
        } else {
            showLoadingPopupView();
            // Other formats are decoded by an ImageDecodeCommand carrying the group, and its
            // result goes to an ImageListUpdater.
            ImageDecodeCommand task = new ImageDecodeCommand(this);
            task.setData(cur);
            managedCommands.add(task);
            task.setOnCommandResult(new ImageListUpdater(this));
            task.execute();
        }
    }

    /**
     * Percent done is the number of groups gone from imageMap times 100 over totalCount, with
     * integer division. For 5 groups with 3 left, 2 * 100 / 5 = 40, so the two bar views get
     * weights 40 and 60. A group counts as soon as it is taken out, a failed group put back lowers
     * the value again, and zero groups shows 100.
     */
    public final void updateProgress() {
        int uploadedCount = totalCount - imageMap.size();
        int pos = totalCount == 0 ? 100 : uploadedCount * 100 / totalCount;

        binding.tvProgress.setText(pos + "%");
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) binding.vProgress.getLayoutParams();
        lps.weight = pos;
        binding.vProgress.setLayoutParams(lps);

        lps = (LinearLayout.LayoutParams)binding.vProgress2.getLayoutParams();
        lps.weight = 100 - pos;
        binding.vProgress2.setLayoutParams(lps);
    }

    @SuppressWarnings("unchecked")
    public ImageUploadPopup(Context context, PopupHost host, ArrayList<ImageSrc> data) {
        super(context, host);

        for (ImageSrc src : data) {
            String key = src.getUrl();
            ArrayList<ImageSrc> list = (ArrayList<ImageSrc>) imageMap.get(key);
            if (list == null) {
                list = new ArrayList<>();
                imageMap.put(key, list);
            }
            list.add(src);
        }
        totalCount = imageMap.size();

    }
}
