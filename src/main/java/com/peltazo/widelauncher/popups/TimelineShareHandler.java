/*
 * Handles UI command event 15 raised from a timeline item row; the result code picks an action on
 * the popup's selectedItem. Result 0 shares the item: its content data is split on '|' and,
 * depending on the item type, the fields and text become share text, place coordinates go through
 * an asynchronous place-name command, and photos are sent as image streams. Other types are sent
 * as plain text through a chooser. Result 1 asks the user to confirm deletion, and result 2 opens
 * the inline comment editor prefilled with the item's text.
 */
package com.peltazo.widelauncher.popups;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import java.io.File;
import java.util.ArrayList;

import app.launcher.task.PlaceNameCommand;
import app.ui.DateTime;
import app.ui.FileUtil;

public final class TimelineShareHandler implements UICommandListener {
    public final TimelinePopup.TimelineItemHolder owner;
    public TimelineShareHandler(TimelinePopup.TimelineItemHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onUICommand(int eventId, Object data, int result, int extra) {
        // The holder's owner is the TimelinePopup whose selectedItem, strings and activity every
        // branch uses.
        TimelinePopup timelinePopup = owner.owner;
        switch (eventId) {
            case 15:
                switch(result) {
                    case 0:
                        if(timelinePopup.selectedItem == null) break;

                        // The pipe is escaped because split takes a regex; String.split also drops
                        // trailing empty fields, so "a|b|" yields 2 fields, which is the count the
                        // length checks below see.
                        String [] paramArray = timelinePopup.selectedItem.getContentData().split("\\|");
                        String sharedItem = null;
                        switch (timelinePopup.selectedItem.getItemType()) {
                            case Bookmark: {
                                // Too few fields ends the whole method with return, skipping the
                                // text intent below; "x|y|Title|link" gives Title, a newline,
                                // link, a newline and then the item text.
                                if (paramArray.length < 4) return;

                                sharedItem = paramArray[2] + "\n" + paramArray[3] + "\n" +
                                        timelinePopup.selectedItem.getContentsText();
                            }
                            break;
                            case Hashtag: {
                                // Hashtag needs at least 3 fields; field 2 goes on its own line
                                // before the item text.
                                if(paramArray.length < 3) return;

                                sharedItem = paramArray[2] + "\n" + timelinePopup.selectedItem.getContentsText();
                            }
                            break;
                            case Postit: {
                                sharedItem = timelinePopup.selectedItem.getContentsText();

                                // Only exactly 5 fields add a header; with any other count the
                                // plain item text is shared, and an unrecognized field 2 keeps the
                                // memo label as tagName.
                                if(paramArray.length == 5) {
                                    String tagName = timelinePopup.getString(StringResourceIds.postit_memo);
                                    if (paramArray[2].equals("Memo"))
                                        tagName = timelinePopup.getString(StringResourceIds.postit_memo);
                                    else if (paramArray[2].equals("Todo"))
                                        tagName = timelinePopup.getString(StringResourceIds.postit_todo);
                                    else if (paramArray[2].equals("Schedule"))
                                        tagName = timelinePopup.getString(StringResourceIds.postit_schedule);
                                    else if (paramArray[2].equals("Diary"))
                                        tagName = timelinePopup.getString(StringResourceIds.postit_diary);
                                    else if (paramArray[2].equals("Idea"))
                                        tagName = timelinePopup.getString(StringResourceIds.postit_idea);

                                    // Field 4 equal to "0" adds just the bracketed label; any
                                    // other value is parsed as a long and passed to DateTime to
                                    // build a date and time line.
                                    if (paramArray[4].equals("0")) {
                                        sharedItem = "[" + tagName + "]\n" +
                                                sharedItem;
                                    } else {
                                        DateTime dt = new DateTime(Long.valueOf(paramArray[4]));
                                        // Converts to a 12-hour value for display, so 0 becomes
                                        // 12, 13 becomes 1 and 12 stays 12; the month shown is
                                        // dt.month plus one.
                                        int h = dt.hour % 12;
                                        if (h == 0) h = 12;
                                        sharedItem = "[" + tagName + "]\n" +
                                                String.format(AppBase.getInstance().getContext().getString(StringResourceIds.timeline_date), dt.month + 1, dt.monthDay) + " " +
                                                String.format(AppBase.getInstance().getContext().getString(StringResourceIds.timeline_schedule_time), dt.simpleFormat("a ") + h, dt.minute) + "\n" + sharedItem;
                                    }
                                }
                            }
                            break;
                            case Place:
                            case Wakeup:
                            case Sleep: {
                                // Fields 0 and 1 are read as latitude and longitude doubles; both
                                // the formatted strings and the raw values go into the map link,
                                // at zoom 16.
                                if(paramArray.length < 2) return;

                                double lat = Double.valueOf(paramArray[0]);
                                double lng = Double.valueOf(paramArray[1]);
                                String latString = timelinePopup.formatCoordinate(lat);
                                String lngString = timelinePopup.formatCoordinate(lng);

                                String mapText = "https://www.google.com/maps/place/" + latString + "%22N+" +
                                        lngString + "%22E/@" + lat + "," + lng + ",16z";

                                // fire place name command
                                PlaceNameCommand command = new PlaceNameCommand(lat, lng, true);
                                // The map link travels as the command's data and the result goes
                                // to PlaceShareListener; the return skips the plain-text share
                                // below, so these types never reach it.
                                timelinePopup.addManagedCommand(command);
                                command.setData(mapText);
                                command.setOnCommandResult(new PlaceShareListener(timelinePopup));
                                command.execute();
                                return;
                            }
                            case Photo: {
                                // With no photos nothing is shared, since sharedItem stays null
                                // for this type.
                                if(timelinePopup.selectedItem.getPhotoCount() > 0) {
                                    if(timelinePopup.selectedItem.getPhotoCount() == 1) {
                                        try {
                                            // With exactly one photo, count minus one is index 0.
                                            String imagePath =
                                                    timelinePopup.selectedItem.getPhotoItem(timelinePopup.selectedItem.getPhotoCount() - 1).imagePath;
                                            // A null path or missing file shares nothing and shows
                                            // no message.
                                            if(imagePath != null && FileUtil.fileExists(imagePath)) {
                                                Intent intent = new Intent(Intent.ACTION_SEND);
                                                intent.setType("image/*");
                                                // The FileProvider authority is the package name
                                                // plus ".provider"; getUriForFile throws if no
                                                // provider is declared under it, and the catch below
                                                // swallows that and any other error, so no chooser
                                                // opens.
                                                intent.putExtra(Intent.EXTRA_TEXT, timelinePopup.getString(StringResourceIds.timeline_share) + "\n");

                                                // 사진
                                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(AppBase.getInstance().getContext(),
                                                        AppBase.getInstance().getContext().getPackageName() + ".provider",
                                                        new File(imagePath)));

                                                Intent chooser = Intent.createChooser(intent, timelinePopup.getString(StringResourceIds.timeline_share_photo));
                                                timelinePopup.getBaseActivity().startActivity(chooser);
                                            }
                                        } catch(Throwable e) { }
                                    } else if(timelinePopup.selectedItem.getPhotoCount() > 1) {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                            intent.setType("image/*");

                                            // Only paths whose file exists are added; if none
                                            // exist, the intent is still sent with an empty stream
                                            // list.
                                            ArrayList imageUris = new ArrayList();
                                            for (int i = 0; i < timelinePopup.selectedItem.getPhotoCount(); i++) {
                                                String imagePath = timelinePopup.selectedItem.getPhotoItem(i).imagePath;
                                                if (imagePath != null && FileUtil.fileExists(imagePath)) {
                                                    imageUris.add(FileProvider.getUriForFile(AppBase.getInstance().getContext(),
                                                            AppBase.getInstance().getContext().getPackageName() + ".provider",
                                                            new File(imagePath)));
                                                }
                                            }
                                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

                                            Intent chooser = Intent.createChooser(intent, timelinePopup.getString(StringResourceIds.timeline_share_photo));
                                            timelinePopup.getBaseActivity().startActivity(chooser);
                                        } catch(Throwable e) { }
                                    }
                                }
                            } break;
                            default:
                                break;
                        }
                        // Reached with text by Bookmark, Hashtag and Postit; Photo and unlisted
                        // types leave it null.
                        if(sharedItem != null) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, timelinePopup.getString(StringResourceIds.timeline_share) + "\n" + sharedItem);
                            Intent chooser = Intent.createChooser(intent, timelinePopup.getString(StringResourceIds.timeline_share));
                            timelinePopup.getBaseActivity().startActivity(chooser);
                        }

                        break;
                    case 1:
                        if(timelinePopup.selectedItem == null) break;

                        // Deletion only happens through DeleteTimelineItemClickListener after the user
                        // confirms. The alert names the item's type.
                        timelinePopup.getBaseActivity().showConfirmMessage(String.format(timelinePopup.getString(StringResourceIds.timeline_item_delete_alert_message),
                                timelinePopup.getString(TimeLineItemBase.getTimeLineTypeStringId(timelinePopup.selectedItem.getItemType()))),
                                new DeleteTimelineItemClickListener(timelinePopup), null);
                        break;
                    case 2:
                        // Prefills the editor with the current text, shows both comment layers,
                        // focuses it and puts the caret after the last character via
                        // setSelection(length).
                        owner.binding.editComment.setText(timelinePopup.selectedItem.getContentsText());
                        owner.binding.layerComment.setVisibility(View.VISIBLE);
                        owner.binding.layerCommentEdit.setVisibility(View.VISIBLE);
                        owner.binding.editComment.requestFocus();
                        owner.binding.editComment.setSelection(owner.binding.editComment.length());
                        break;
                }
                break;
        }
    }
}
