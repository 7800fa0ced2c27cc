/*
 * Orders rooms by the key seq*1000+roomNo: seq 2 room 5 gives 2005, which sorts before seq 3 room
 * 1 at 3001.
 */
package app.home;

import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import java.util.Comparator;

public final class RoomInfoComparator implements Comparator<UserRoomInfo> {
    @Override
    public int compare(UserRoomInfo lhs, UserRoomInfo rhs) {
        return Integer.compare(lhs.getSeq() * 1000 + lhs.getRoomNo(), rhs.getSeq() * 1000 + rhs.getRoomNo());
    }
}
