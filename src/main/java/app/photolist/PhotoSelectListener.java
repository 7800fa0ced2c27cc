/*
 * Callback that receives the ItemResource of a long-pressed photo cell.
 */
package app.photolist;

import com.peltazo.widelauncher.data.ItemResource;

public interface PhotoSelectListener {

    void onSelectPhotoListener(ItemResource itemResource);

}
