/*
 * Keeps timeline entries and their photos in a local SQLite file with two tables, where photo rows
 * point to their timeline row through timelineId. Static helpers come in two styles: some take an
 * already open SQLiteDatabase, which the caller owns and closes, and others take a Context, then
 * open their own helper and close it before returning. Loaded timeline items pull in their photos
 * from the same connection, so the database must stay open while items are being built.
 * addPhotoItems groups incoming photos into Photo entries, starting a new entry after a gap of 30
 * minutes or more, and returns the highest origId it saw.
 */
package app.timeline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.timeline.timeline.PhotoItem;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import app.ui.DateTime;
import app.ui.FileUtil;
import util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class TimelineDatabase extends SQLiteOpenHelper {

	/**
	 * Schema version is 1; onCreate builds the tables the first time the file is opened.
	 */
	public TimelineDatabase(Context context) {
		super(context, "timeline.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// itemType stores the TimelineItemType ordinal, isNew stores 0 or 1, and dateTime is an
		// integer.
		db.execSQL("CREATE TABLE IF NOT EXISTS timeline (" +
				"itemId integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"itemType integer NOT NULL, " +
				"dateTime integer NOT NULL, " +
				"isNew integer NOT NULL, " +
				"contentText text, " +
				"contentData varchar(255) )");

		// Each photo row belongs to a timeline row through timelineId; origId is the value
		// getLastPhotoOrgId and addPhotoItems take the maximum of.
		db.execSQL("CREATE TABLE IF NOT EXISTS photo (" +
				"itemId integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"timelineId integer NOT NULL, " +
				"dateTime integer NOT NULL, " +
				"takenTime integer NOT NULL, " +
				"origId integer NOT NULL, " +
				"imagePath varchar(255) NOT NULL, " +
				"orientation integer, " +
				"latitude real, " +
				"longitude real, " +
				"placeName varchar(255), " +
				"FOREIGN KEY ('timelineId') REFERENCES timeline(itemId) )");

		// These indexes serve the dateTime DESC orderings and the timelineId deletes used below.
		db.execSQL("CREATE INDEX 'index_datetime_id' ON 'timeline' ( 'dateTime' DESC )");
		db.execSQL("CREATE INDEX 'index_timeline_id' ON 'photo' ( 'timelineId' )"); 
		db.execSQL("CREATE INDEX 'index_photo_date' ON 'photo' ( 'dateTime' DESC )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** timeline 테이블 관련 */

	/**
	 * timeline에 새 아이템을 추가
	 * 
	 * @return 성공 여부
	 */
	public static boolean addTimelineItem(SQLiteDatabase db, TimeLineItemBase item) {
		// The caller keeps db open. When contentData is null it is left out of the insert, so the
		// column stays NULL.
		ContentValues newValues = new ContentValues();
		newValues.put("itemType", item.getItemType().ordinal());
		newValues.put("dateTime", item.getDateTime());
		newValues.put("isNew", item.isNew() ? 1 : 0);
		newValues.put("contentText", item.getContentsText());
		if (item.getContentData() != null)
			newValues.put("contentData", item.getContentData());
		// insert returns -1 on failure, and item.itemId is then left unchanged; on success the new
		// row id is written back, cast to int.
		long itemId = db.insert("timeline", null, newValues);
		boolean b = (itemId != -1);
		if (b) {
			item.itemId = (int) itemId;
		}
		return b;
	}

	public static boolean addTimelineItem(Context context, TimeLineItemBase item) {
		// Performs the same insert as the overload above, but opens its own helper and closes the
		// database before returning.
		TimelineDatabase database = new TimelineDatabase(context);
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValues newValues = new ContentValues();
		newValues.put("itemType", item.getItemType().ordinal());
		newValues.put("dateTime", item.getDateTime());
		newValues.put("isNew", item.isNew() ? 1 : 0);
		newValues.put("contentText", item.getContentsText());
		if (item.getContentData() != null)
			newValues.put("contentData", item.getContentData());
		long itemId = db.insert("timeline", null, newValues);
		boolean b = (itemId != -1);
		if (b) {
			item.itemId = (int) itemId;
		}
		db.close();
		return b;
	}



	/**
	 * timeline의 아이템을 갱신
	 * 
	 * @return 성공 여부
	 */
	public static boolean updateTimelineItem(SQLiteDatabase db, TimeLineItemBase item, int itemId) {
		// Only isNew, contentText and contentData are written, so type and dateTime keep their
		// stored values. A null contentData leaves the stored value as it is instead of clearing
		// it.
		ContentValues newValues = new ContentValues();
		newValues.put("isNew", item.isNew() ? 1 : 0);
		newValues.put("contentText", item.getContentsText());
		if (item.getContentData() != null)
			newValues.put("contentData", item.getContentData());
		int rowEffected = db.update(
				"timeline",
				newValues,
				"itemId=?",
				new String[] { StringUtils.concat(itemId, "") }
				);
		// True when at least one row matched itemId.
		return rowEffected > 0;
	}

	/**
	 * 전체 timeline의 개수
	 */
	public static int getTimelineTotalCount(SQLiteDatabase db) {
		// count(*) always yields one row; a null cursor or a read error gives 0.
		String[] columnNames = new String[] { "count(*)" };

		Cursor cursor = db.query(
				"timeline", 
				columnNames, 
				null, 
				null, 
				null, 
				null, 
				null
				);

		if (cursor == null)
			return 0;

		int totalCount = 0;

		try {
			if (cursor.moveToNext()) {
				totalCount = cursor.getInt(0);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		cursor.close();

		return totalCount;

	}

	/**
	 * 지정된 날짜의 다음 날 이후에 기록된 Timeline의 개수
	 */
	public static int getTimelineBeforeDate(SQLiteDatabase db, TimelineItemType type, long date) {
		// Counts rows strictly later than date plus one day, optionally filtered to one type. For
		// example, type null and date 0 give the clause "dateTime > ?" with the argument 86400000.
		String[] columnNames = new String[] { "count(*)" };
		
		StringBuffer where = new StringBuffer();
		ArrayList<String> whereArgs = new ArrayList<String>();
		
		if (type != null) {
			where.append("itemType = ?");
			whereArgs.add("" + type.ordinal());
		}

		// " AND " is added only when the type clause came first.
		if (where.length() > 0) where.append(" AND ");
		where.append("dateTime > ?");
		// 하루(밀리초)를 더한 시각 이후
		whereArgs.add("" + (date + 86400000L));

		Cursor cursor = db.query(
				"timeline", 
				columnNames, 
				where.toString(),
				whereArgs.toArray(new String[]{}),
				null, 
				null, 
				null
				);

		if (cursor == null)
			return 0;

		int totalCount = 0;

		try {
			if (cursor.moveToNext()) {
				totalCount = cursor.getInt(0);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		cursor.close();

		return totalCount;

	}

	/**
	 * 현재 시각 이후의 일정 종류 Timeline의 개수
	 */
	public static int getTimelineTotalScheduleCount(SQLiteDatabase db) {
		// Counts Schedule rows whose contentData orders after the current time's DateTime string;
		// SQLite compares the two as text.
		String[] columnNames = new String[] { "count(*)" };

		ArrayList<String> whereArgs = new ArrayList<String>();
		
		whereArgs.add("" + TimelineItemType.Schedule.ordinal());
		whereArgs.add(new DateTime(System.currentTimeMillis()).toString());

		Cursor cursor = db.query(
				"timeline", 
				columnNames, 
				"itemType = ? AND contentData > ?",
				whereArgs.toArray(new String[]{}),
				null, 
				null, 
				null
				);

		if (cursor == null)
			return 0;

		int totalCount = 0;

		if (cursor.moveToNext()) {
			totalCount = cursor.getInt(0);
		}
		
		cursor.close();

		return totalCount;

	}
	
	/**
	 * timeline에서 지정된 개수만큼의 아이템들을 로드
	 */
	public static ArrayList<TimeLineItemBase> getTimelineItems(SQLiteDatabase db, TimelineItemType itemType, int lastItemId, int itemCount) {
		// Pages newest-first by itemId. For example, lastItemId 50 with itemCount 20 returns up to
		// 20 rows with ids below 50, highest first; an itemCount of -1 means no LIMIT.
		ArrayList<TimeLineItemBase> items = new ArrayList<TimeLineItemBase>();

		String[] columnNames = new String[] { "itemId", 
				"itemType", "dateTime",
				"isNew", "contentText",
				"contentData" };

		StringBuffer where = new StringBuffer();
		ArrayList<String> whereArgs = new ArrayList<String>();
		
		if (itemType != null) {
			where.append("itemType = ?");
			whereArgs.add("" + itemType.ordinal());
		}

		// A lastItemId of 0 or less starts from the newest row.
		if (lastItemId > 0) {
			if (where.length() > 0) where.append(" AND ");
			where.append("itemId < ?");
			whereArgs.add("" + lastItemId);
		}

		Cursor cursor;
		
		// Both branches run the same query; the second passes null when there is no filter at all.
		if (where.length() > 0) {
			cursor = db.query(
					"timeline", 
					columnNames, 
					where.toString(),
					whereArgs.toArray(new String[]{}), 
					null, 
					null, 
					"itemId DESC",
					itemCount != -1 ? "" + itemCount : null
					);
		}
		else {
			cursor = db.query(
					"timeline", 
					columnNames, 
					null, 
					null, 
					null, 
					null, 
					"itemId DESC",
					itemCount != -1 ? "" + itemCount : null
					);
		}

		if (cursor != null) {
			// An exception silently ends the loop, and the rows read before it are still returned.
			try {
				while (cursor.moveToNext()) {
					// Each item loads its photos through db, which is why the cursor loop runs
					// before anything is closed.
					TimeLineItemBase item = new TimeLineItemBase(cursor);
					item.loadPhotoItems(db);
					items.add(item);
				}
			} catch (Throwable t) {
			}
			cursor.close();
		}
		return items;
	}
	
	/**
	 * timeline에서 특정 종류의 마지막 로그를 로드
	 */
	public static TimeLineItemBase getLastTimelineItem(SQLiteDatabase db, TimelineItemType itemType) {
		// Returns the newest row of one type by dateTime with its photos loaded, or null if there
		// is none; itemType must be non-null because its ordinal is used.
		Cursor cursor = db.query(
				"timeline", 
				new String[] { "itemId", "itemType", "dateTime",
						"isNew", "contentText", "contentData" }, 
						"itemType = ?", 
						new String[] { itemType.ordinal() + "" }, 
						null, 
						null, 
						"dateTime DESC", 
						"1"
						);

		if (cursor != null) {
			if (cursor.moveToNext()) {
				TimeLineItemBase item = new TimeLineItemBase(cursor);
				item.loadPhotoItems(db);
				cursor.close();
				return item;
			}
			cursor.close();
		}
		return null;
	}

	/**
	 * timeline에서 가장 최근 로그를 로드
	 */
	public static TimeLineItemBase getLastTimelineItem(SQLiteDatabase db) {
		// addPhotoItems relies on this unfiltered newest row to decide whether the incoming photos
		// can extend an existing Photo entry.
		Cursor cursor = db.query(
				"timeline", 
				new String[] { "itemId", "itemType", "dateTime",
						"isNew", "contentText", "contentData" }, 
						null, 
						null, 
						null, 
						null, 
						"dateTime DESC", 
						"1"
						);

		if (cursor != null) {
			if (cursor.moveToNext()) {
				TimeLineItemBase item = new TimeLineItemBase(cursor);
				item.loadPhotoItems(db);
				cursor.close();
				return item;
			}
			cursor.close();
		}
		return null;
	}

	/**
	 * 지정한 ID의 아이템을  읽음
	 */
	public static TimeLineItemBase getTimelineItem(Context context, int itemId) {
		TimelineDatabase database = new TimelineDatabase(context);
		// The method opens its own readable connection and closes it on both return paths, after
		// the photos have been loaded.
		SQLiteDatabase db = database.getReadableDatabase();

		Cursor cursor = db.query(
				"timeline", 
				new String[] { "itemId", "itemType", "dateTime",
						"isNew", "contentText", "contentData" }, 
						"itemId = ?", 
						new String[] { itemId + "" }, 
						null, 
						null, 
						null
						);

		if (cursor != null) {
			if (cursor.moveToNext()) {
				TimeLineItemBase item = new TimeLineItemBase(cursor);
				item.loadPhotoItems(db);
				cursor.close();
				db.close();
				return item;
			}
			cursor.close();
		}
		db.close();
		return null;
	}

	/**
	 * timeline에서 모든 로그를 삭제
	 */
	public static void removeAllLogs(SQLiteDatabase db) {
		// Both tables are cleared inside one transaction so that they commit together; an error
		// while ending it is only logged.
		db.beginTransaction();
		db.delete("timeline", null, null);
		db.delete("photo", null, null);
		db.setTransactionSuccessful();
		try {
			db.endTransaction();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 지정된 timeline의 모든 photo를 삭제
	 */
	public static boolean removeAllPhotoItem(SQLiteDatabase db, int timelineId) {
		// Removes only the photo rows of the timeline; the timeline row itself stays.
		String[] whereArgs = new String[] { StringUtils.concat(timelineId, "") };

		int rowEffected = db.delete("photo", "timelineId=?", whereArgs);

		return rowEffected > 0;
	}

	/**
	 * timeline에서 item 삭제 photo 항목 삭제
	 */
	public static void deleteTimelineItem(Context context, TimeLineItemBase item) {
		// Removes the timeline row and every photo pointing at it, using item.itemId for both, as
		// two separate statements.
		SQLiteDatabase db = new TimelineDatabase(context).getWritableDatabase();
		String[] whereArgs = new String[] { "" + item.itemId };

		db.delete("timeline", "itemId=?", whereArgs);
		db.delete("photo", "timelineId=?", whereArgs);

		db.close();
	}

	/**
	 * 데이터베이스 파일을 외부 저장소로 복사
	 */
	public static void export() {
		// Copies the database file out of the app's data directory to the root of external
		// storage.
		Context context = AppBase.getInstance().getContext();
		FileUtil.copy(StringUtils.build(new StringBuilder(), context.getApplicationInfo().dataDir, "/databases/timeline.db"),
				Environment.getExternalStorageDirectory() + "/launcher_lecture.db");
	}

	/**
	 * timeline에서 item ID로 단일 photo항목 삭제
	 */
	public static boolean removePhotoItem(Context context, long itemId) {
		// Deletes one photo by its own row itemId, not by timelineId.
		TimelineDatabase database = new TimelineDatabase(context);
		SQLiteDatabase db = database.getWritableDatabase();
		
		String[] whereArgs = new String[] { com.google.android.datatransport.runtime.MiscHelpers.concatNumber("", itemId) };

		int rowEffected = db.delete("photo", "itemId=?", whereArgs);
		db.close();
		return rowEffected > 0;
	}

	/** photo 테이블 관련 */

	/**
	 * timeline에 photo 아이템을 모두 추가
	 * 
	 * @param photoItems
	 *            추가 대상 photo 아이템 리스트
	 * @param timelines
	 *            수정된 timeline 아이템 리스트
	 * @return 최종 photo 아이템의 orgId
	 */
	public static long addPhotoItems(Context context, LinkedList<PhotoItem> photoItems, LinkedList<TimeLineItemBase> timelines, boolean[] cancelFlag) {
		// An empty list returns 0 without opening the database.
		if (photoItems.size() == 0)
			return 0;

		TimelineDatabase database = new TimelineDatabase(context);
		SQLiteDatabase db = database.getWritableDatabase();
		
		// Every insert in this call shares one transaction, so a cancel leaves both tables as they
		// were.
		db.beginTransaction();

		TimeLineItemBase lastTimeline = getLastTimelineItem(db);
		// An existing entry is extended only when the newest timeline row is a Photo entry.
		if (lastTimeline != null) {
			if (lastTimeline.getItemType() != TimelineItemType.Photo)
				lastTimeline = null;
		}

		// 기존 timeline은 수정 목록에 한 번만 추가
		TimeLineItemBase prevTimeline = lastTimeline;

		// The baselines come from the reused entry's last photo. With no reusable entry both are
		// 0, and the first photo always opens a new group.
		long lastOrgId = (lastTimeline == null) ? 0 : lastTimeline.getLastPhotoOrgId();
		long lastDate = (lastTimeline == null) ? 0 : lastTimeline.getLastPhotoDateTaken();

		for (PhotoItem photoItem : photoItems) {
			// cancelFlag is a one-element array, so the caller can set it while the loop runs.
			// Ending the transaction without marking it successful rolls back every insert made in
			// this call, and 0 is returned.
			if (cancelFlag[0]) {
				try {
					db.endTransaction();
				} catch (Throwable t) {
					t.printStackTrace();
				}
				db.close();
				return 0;
			}
			long dateTaken = photoItem.dateTaken;

			// Worked example: if lastDate is 10:00, a photo at 10:29 differs by 1,740,000 ms and
			// joins the current group, while one at 10:30 differs by exactly 1,800,000 and opens a
			// new group. A photo earlier than lastDate gives a negative difference and joins.
			boolean addNewItem = false;
			if (lastTimeline == null) {
				addNewItem = true;
			} else {
				// 30분 이상 차이나면 새 그룹
				if (dateTaken - lastDate >= 1800000L) {
					addNewItem = true;
				}
			}

			if (addNewItem) {
				lastTimeline = new TimeLineItemBase(TimelineItemType.Photo, dateTaken, "");
				// A new entry takes the photo's time as its dateTime and stores the first photo's
				// position as "latitude|longitude" in contentData.
				lastTimeline.contentData = photoItem.latitude + "|" + photoItem.longitude;

				ContentValues newValues = new ContentValues();
				newValues.put("itemType", lastTimeline.getItemType().ordinal());
				newValues.put("dateTime", lastTimeline.getDateTime());
				newValues.put("isNew", lastTimeline.isNew() ? 1 : 0);
				newValues.put("contentText", lastTimeline.getContentsText());
				newValues.put("contentData", lastTimeline.getContentData());

				lastTimeline.itemId = (int) db.insert("timeline", null, newValues);
				timelines.add(lastTimeline);
				// Clearing prevTimeline means the reused entry can no longer be reported once any
				// new group has started.
				prevTimeline = null;

			} else {
				// The reused entry is added to timelines only once, on the first photo that joins
				// it.
				if (prevTimeline != null) {
					timelines.add(prevTimeline);
					prevTimeline = null;
				}
			}

			lastTimeline.addPhotoToDB(db, photoItem);

			if (lastOrgId < photoItem.origId) {
				lastOrgId = photoItem.origId;
			}

			// lastDate follows the previous photo, not the group's start, so a chain of photos
			// each under 30 minutes apart stays in one group however long it runs.
			lastDate = dateTaken;
		}

		// The return value is the largest origId seen, including the earlier baseline, or 0 when
		// the commit fails.
		db.setTransactionSuccessful();
		try {
			// Ending the transaction after marking it successful commits every insert made in this
			// call.
			db.endTransaction();
		} catch (Throwable t) {
			t.printStackTrace();
			lastOrgId = 0;
		}
		db.close();
		return lastOrgId;
	}

	/**
	 * photo 테이블에서 가장 최근 사진을 로드
	 */
	public static PhotoItem getLastPhotoItem(SQLiteDatabase db) {
		// Returns the newest photo by dateTime, or null when the table is empty or the cursor is
		// null.
		Cursor cursor = db.query("photo", PhotoItem.getProjection(), null, null, null, null,
				"dateTime DESC", "1");

		if (cursor != null) {
			PhotoItem photoItem = null;
			if (cursor.moveToNext()) {
				photoItem = new PhotoItem();
				photoItem.loadFromPhotoDB(cursor);
			}
			cursor.close();
			return photoItem;
		}
		return null;
	}

	/**
	 * photo 테이블에서 랜덤하게 사진 1개를 로드
	 */
	public static PhotoItem getRandomPhotoItem(SQLiteDatabase db) {
		// The subquery chooses one random itemId and the outer query fetches that whole row.
		Cursor cursor = db.rawQuery("SELECT * FROM photo WHERE itemId IN (SELECT itemId FROM photo ORDER BY RANDOM() LIMIT 1)", null);
		if (cursor == null)
			return null;

		// An empty table yields an unfilled PhotoItem rather than null; only a null cursor returns
		// null.
		PhotoItem photoItem = new PhotoItem();
		if (cursor.moveToNext()) {
			photoItem.loadFromPhotoDB(cursor);
			Log.d("photo", "Orientation:" + photoItem.orientation);
		}
		cursor.close();
		return photoItem;
	}

	/**
	 * photo 테이블에서 가장 최근에 로드된 원본 ID 로드
	 */
	public static long getLastPhotoOrgId(Context context) {
		TimelineDatabase database = new TimelineDatabase(context);

		// Callers of this method are serialized on the class lock; the other helpers here take no
		// lock.
		synchronized (TimelineDatabase.class) {
			SQLiteDatabase db = database.getReadableDatabase();

			// Reads the largest origId, giving 0 when the table is empty.
			Cursor cursor = db.query("photo", new String[] { "origId" }, null, null, null, null,
					"origId DESC", "1");

			long origId = 0;
			if (cursor != null) {
				if (cursor.moveToNext()) {
					origId = cursor.getLong(0);
				}
				cursor.close();
			}
			db.close();
			return origId;
		}
	}

	/**
	 * photo에서 최근 생성된 아이템들을 states에서 지정된 만큼 로드
	 */
	public static ArrayList<PhotoItem> getPhotoItems(SQLiteDatabase db, int states) {
		ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();

		// states is used as the LIMIT, returning every column with the newest dateTime first.
		Cursor cursor = db.query("photo", new String[] { "*" }, null, null, null, null,
				"dateTime DESC", "" + states);

		while (cursor.moveToNext()) {
			items.add(new PhotoItem(cursor));
		}
		cursor.close();
		return items;
	}

}
