/*
 * Pins TimelineItemType.fromInteger at chosen numbers, including the highest checked kind and the
 * numbers just past both ends of the range.
 */
package app.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * TimelineDatabase stores an entry's kind by ordinal, and the map link carries it as a number:
 * stored numbers must keep reading back as the same kinds.
 */
public class TimelineItemTypeTest {
	@Test
	public void storedNumbersReadBackAsTheirKinds() {
		// Only the listed numbers are pinned; 1 to 3 and 5 to 10 aren't checked here.
		assertEquals(TimelineItemType.Photo, TimelineItemType.fromInteger(0));
		assertEquals(TimelineItemType.Schedule, TimelineItemType.fromInteger(4));
		assertEquals(TimelineItemType.Place, TimelineItemType.fromInteger(11));
		assertEquals(TimelineItemType.Wakeup, TimelineItemType.fromInteger(12));
		assertEquals(TimelineItemType.Sleep, TimelineItemType.fromInteger(13));
		assertEquals(TimelineItemType.Postit, TimelineItemType.fromInteger(14));
		assertEquals(TimelineItemType.Bookmark, TimelineItemType.fromInteger(15));
		assertEquals(TimelineItemType.Hashtag, TimelineItemType.fromInteger(16));
	}

	@Test
	public void aNumberThatIsNoKindGivesNull() {
		// 17 is one past Hashtag's 16 and -1 is one below Photo's 0; both give null, not an
		// exception.
		assertNull(TimelineItemType.fromInteger(17));
		assertNull(TimelineItemType.fromInteger(-1));
	}
}
