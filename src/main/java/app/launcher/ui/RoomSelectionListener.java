package app.launcher.ui;

/**
 * Each callback gets the item view, so handlers can read its index and room.
 */
public interface RoomSelectionListener {
    void onRoomSelected(RoomItemView itemView);
    void onNewRoom(RoomItemView itemView);
    void onImportRoom(RoomItemView itemView);
}
