/*
 * Declares the contract shared by palette objects and palette data: a class key, JSON serialize
 * and deserialize, and hooks that clear remote image sources or gather local images, background
 * images, widget ids and external shortcut keys into caller-supplied collections.
 */
package com.peltazo.widelauncher.launcher.object;

import com.peltazo.widelauncher.data.ImageSrc;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONData {

    public String getClassKey();
    
    public void deserialize(JSONObject jsonObject) throws JSONException;
    public JSONObject serialize(int directive) throws JSONException;

    public void clearRemoteImageSrc();
    public void collectLocalImageSrc(ArrayList<ImageSrc> localSrc);
    public void collectLocalBGImageSrc(ArrayList<ImageSrc> localSrc);
    public void collectWidgetIds(HashMap<Integer, String> widgetIds);
    public void collectExtShortCutKey(HashMap<String, Boolean> extKeys);
    public boolean hasExtShortCutKey(String extKey);

}
