/*
 * Shows a map and the coordinates at its centre inside a palette widget, and opens an outside map
 * view of that spot when tapped. The constructor inflates view_mini_map, sets margins and text
 * size from the parent palette's tag and the display, and colours the location text to suit the
 * background. MapCreatedListener creates the map three seconds after the widget is attached, and
 * GoogleMapCallback then keeps the location text and lastLocationTime up to date. Capture events
 * hide the location text before a capture and restore it afterwards.
 */
package app.widget;

import app.dialog.LoginActivityBase;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.palette.PaletteControlView;
import app.launcher.ui.ClickHandler;
import app.launcher.ui.MapContainerView;
import app.ui.binding.MiniMapBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.launcher.object.Control;

import java.util.Locale;

public class SmartAroundWidget extends PaletteControlView implements EventObserver {
    public static final int DEFAULT_VALUE = 0;

    public final MiniMapBinding binding;

    /**
     * Null until MapCreatedListener builds it; onAttachedToWindow schedules creation only while it
     * is null.
     */
    public MapContainerView map;
    /**
     * Server time of the last location fix from the map; GoogleMapCallback recentres on map ready
     * once this is 5 minutes old.
     */
    public long lastLocationTime;

    public SmartAroundWidget(Context context, Control control) {
        super(context, control);

        LayoutInflater inflater = LayoutInflater.from(AppBase.getInstance().getContext());
        View view = inflater.inflate(LayoutRes.view_mini_map, this, false);
        binding = MiniMapBinding.bind(view);
        contentLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        binding.tvSmartAround.setOnClickListener(new ClickHandler(this, 12));

        // Requires a parent palette; tags 10 and 3 select the compact layouts below.
        int tag = getControl().getParentPalette().getTag();
        boolean isMiniVisible = tag == 10, isVPMode = tag == 3;

        // Both compact modes hide the title and the info row. The map frame gets an 8 top and 20
        // bottom VP margin for tag 3, and a 15 bottom margin for tag 10.
        if (isMiniVisible || isVPMode) {
            binding.tvMapTitle.setVisibility(View.GONE);
            binding.llMapInfo.setVisibility(View.GONE);

            LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams)binding.flMapFrame.getLayoutParams();
            if (isVPMode)
                mapParams.setMargins((int)LauncherHelper.VpToPixel(0), (int)LauncherHelper.VpToPixel(8), (int)LauncherHelper.VpToPixel(0), (int)LauncherHelper.VpToPixel(20));
            else
                mapParams.setMargins((int)LauncherHelper.VpToPixel(0), (int)LauncherHelper.VpToPixel(0), (int)LauncherHelper.VpToPixel(0), (int)LauncherHelper.VpToPixel(15));
            binding.flMapFrame.setLayoutParams(mapParams);
        }

        // Tablets use 17dp location text and other devices use 13dp.
        if (LauncherHelper.isTabletDisplay())
            binding.tvLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        else
            binding.tvLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        binding.tvLocation.setOnClickListener(new LocationClickListener(this));
        updateTextColor();
        applyBGImage(context);
    }

    @Override
    public boolean checkLongClick(Point pt) {
        return true;
    }

    @Override
    public View getPaletteColorBGView() {
        return binding.vWidgetBody;
    }

    @Override
    public final void applyColorBackground() {
        super.applyColorBackground();
        // The text colour is recomputed each time the background colour is applied again, so it
        // follows the new colour.
        updateTextColor();
    }

    public final void updateTextColor() {
        // Averages the red, green and blue bytes of bgColor and ignores alpha. White 0xFFFFFF
        // averages 255 and picks dark text 0xff111111, while 0x336699 gives (51+102+153)/3 = 102
        // and picks light text 0xfffafafa.
        int sum = (((bgColor&0xFF0000) >> 16) + ((bgColor&0xFF00) >> 8) + (bgColor&0xFF)) / 3;
        int textColor = sum > 168 ? 0xff111111 : 0xfffafafa;
        binding.tvLocation.setTextColor(textColor);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PRE_CAPTURE, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_POST_CAPTURE, this);

        // Map 초기화
        if (map == null) {
            // Creation waits 3 seconds and is tracked in commands. If the view is detached and
            // attached again before the command runs, a second command can be queued, and the map
            // check in MapCreatedListener absorbs it.
            DelayedCommand cmd = new DelayedCommand(3000);
            cmd.setOnCommandResult(new MapCreatedListener(this));
            commands.add(cmd);
            cmd.execute();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PRE_CAPTURE, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_POST_CAPTURE, this);
    }

    @Override
    public void onEventDispatched(int eventId, Object data) {
        switch(eventId) {
            case LauncherHelper.EVTID_PRE_CAPTURE:
                // The location text becomes fully transparent for the capture and is made opaque
                // again afterwards.
                binding.tvLocation.setAlpha(0f);
                break;
            case LauncherHelper.EVTID_POST_CAPTURE:
                binding.tvLocation.setAlpha(1f);
                break;
        }
    }

    public void onSmarAroundClick(View sender) {
        // Nothing happens until the map, its GoogleMap and its camera position are all available.
        if (map != null) {
            GoogleMap gmap = map.getGoogleMap();
            if (gmap != null) {
                CameraPosition camera = gmap.getCameraPosition();
                if (camera != null) {
                    String lang = AppBase.getInstance().getLangType();
                    // Any language other than "ko" opens a geo: URI in the Google Maps app, while
                    // "ko" opens a web search page around the point. Locale.US keeps a period as
                    // the decimal separator whatever the device locale, and %f gives six decimals,
                    // e.g. geo:37.500000,127.000000.
                    if (!lang.equals("ko")) {
                        // 글로벌버전에서의 구글맵열기
                        String loc = String.format(Locale.US, "geo:%f,%f", camera.target.latitude, camera.target.longitude);
                        try {
                            Uri gmmIntentUri = Uri.parse(loc);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            // Setting the package targets the Google Maps app; if it cannot be
                            // started, the exception is caught and printed.
                            mapIntent.setPackage("com.google.android.apps.maps");
                            mapIntent.resolveActivity(AppBase.getInstance().getContext().getPackageManager());
                            LauncherModel.getInstance().getMainActivity().startActivity(mapIntent);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 한국어버전에서의 네이버 주변검색열기
                        String coord = "lat=" + camera.target.latitude + "&lng=" + camera.target.longitude;
                        try {
                            // The coordinates use Double's default string form, e.g.
                            // lat=37.5&lng=127.0.
                            String url = "https://s.search.naver.com/p/around/search.naver?" + coord;
                            // Expects the main activity to be a LoginActivityBase; a failed cast
                            // or launch is silently ignored.
                            LoginActivityBase mainAct = (LoginActivityBase)LauncherModel.getInstance().getMainActivity();
                            mainAct.startWebClick(url);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
    }
}
