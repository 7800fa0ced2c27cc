/*
 * Fetches a feed over HTTP, parses its entry elements into FeedItem lists in a separate command,
 * and retries after a growing delay on failure. Each stage is a Command that reports back through
 * onCommandCompleted, which dispatches on the tag set when the stage was started. feedCommand
 * holds whichever stage is running, so canRequest refuses while one is pending and stopRequest can
 * cancel it. Parsed items and the update time are kept in a Bundle and saved through
 * NewsFeedManager.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Bundle;

import app.http.SimpleHttpRequest;

import app.resource.NewsFeedManager;

import app.ui.AppLogger;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.ArrayList;

public class NewsFeed implements OnCommandCompletedListener {
	
	/**
	 * Tags set on each started command so onCommandCompleted can tell which stage finished.
	 */
	static final int CID_HTTP = 1;
	static final int CID_PARSE = 2;
	static final int CID_RETRY = 3;
	
	/**
	 * Count of failed attempts; retryRequest multiplies it by one minute to get the wait before
	 * the next attempt.
	 */
	int retryCount;
	public String key;
	public String url;					// 뉴스 피드 URL
	
	/**
	 * Milliseconds of the last successful parse; 0 means never updated.
	 */
	public long lastUpdateDate = 0;		
	/**
	 * Index in feedItems last returned by getNext.
	 */
	public int currentIndex = 0;
	public ArrayList<FeedItem> feedItems;
	
	/**
	 * Four hours in milliseconds: 1000*60*60*4 = 14,400,000.
	 */
	static final long REQ_INTERVAL = 1000 * 60 * 60 * 4;
	
	/**
	 * The HTTP, parse or delay command currently running; null when idle.
	 */
	Command feedCommand;
	
	public NewsFeed(String key, String url) {
		this.key = key;
		this.url = url;
		retryCount = 0;
	}
	
	/**
	 * Example: with items present and lastUpdateDate 1,000,000, a currentTime of 15,400,000 gives
	 * a delta of 14,400,000, equal to REQ_INTERVAL, so a request is allowed.
	 */
	public boolean canRequest(long currentTime) {
		if(feedCommand != null)	// 요청 작업중
			return false;
		
		long delta = currentTime - lastUpdateDate;
		
		// 갱신된 데이타가 없거나, 일정시간이 지난 경우에는 새로운 요청을 한다.
		if(feedItems == null || feedItems.size() == 0 || delta >= REQ_INTERVAL)
			return true;
		return false;
	}
	
	/**
	 * &amp; is replaced last so "&amp;lt;" becomes the literal "&lt;" and is not decoded twice
	 * into "<".
	 */
	public String decodeXML(String str) {
		str = str.replace("&apos;", "'");
		str = str.replace("&quot;", "\"");
		str = str.replace("&gt;", ">");
		str = str.replace("&lt;", "<");
		str = str.replace("&nbsp;", " ");
		str = str.replace("&amp;", "&");
		return str;
	}
	
	/**
	 * Advances before reading, so from currentIndex 0 the first call returns item 1; with three
	 * items the indexes run 1, 2, 0, 1. Needs a non-null, non-empty feedItems.
	 */
	public FeedItem getNext() {
		currentIndex = (currentIndex + 1) % feedItems.size();
		return feedItems.get(currentIndex);
	}

	/**
	 * Finds the first occurrence of name, then the first attrName after it, and returns the text
	 * up to the next double quote, so attrName should end with the opening quote, as in href=".
	 * Returns null if any piece is missing.
	 */
	public String getXMLAttrValue(String xmls, String name, String attrName) {
		int ni = xmls.indexOf(name);
		if(ni == -1)
			return null;
		int si = xmls.indexOf(attrName, ni + name.length());
		if(si == -1)
			return null;
		si += attrName.length();
		int ei = xmls.indexOf('"', si);
		if(ei == -1)
			return null;
		
		return decodeXML(xmls.substring(si, ei).trim());
	}
	
	/**
	 * Returns the trimmed, decoded text between the first '>' after name and the next '<', so text
	 * containing nested markup is cut at that markup; null if any marker is missing.
	 */
	public String getXMLValue(String xmls, String name) {
		int si = xmls.indexOf(name);
		if(si == -1)
			return null;
		si = xmls.indexOf('>', si + name.length());
		if(si == -1)
			return null;
		++si;
		
		int ei = xmls.indexOf('<', si);
		if(ei == -1)
			return null;
		
		return decodeXML(xmls.substring(si, ei).trim());
	}
	
	public void handleHttpCommand(SimpleHttpRequest cmd) {
		// A failed download goes to the delayed retry instead of to parsing.
		if(cmd.getErrorCode() != 0) {
			retryRequest();
			return;
		}
		if(AppLogger.canLog)
			AppLogger.writeLog("NewsFeed ParseRequest : " + key);
		
		// 받은 피드의 해석은 별도의 ThreadCommand에서 처리한다.
		ParseFeedCommand pfc = new ParseFeedCommand(cmd.getResult());
		// Recorded as the running command so canRequest keeps refusing until parsing ends.
		feedCommand = pfc;
		pfc.setTag(CID_PARSE);
		pfc.setOnCommandResult(this);
		pfc.execute();
		
	}
	
	public void handleParseCommand(ParseFeedCommand cmd) {
		if(cmd.getErrorCode() != 0) {
			if(AppLogger.canLog)
				AppLogger.writeLog("NewsFeed Parse Error : " + key);
			retryRequest();
			return;
		}
		
		// On the error path above, the retry delay command replaces this instead.
		feedCommand = null;
		
		// Non-null here, since ParseFeedCommand sets errorCode 1 whenever parseFeed returns null.
		feedItems = cmd.getResult();
		if(AppLogger.canLog) {
			for(int i=0; i<feedItems.size(); i++)
				AppLogger.writeLog(String.format("Feed Item(%d) : %s", i, feedItems.get(i).toString()));
		}
		// Stamped after parsing, so canRequest waits REQ_INTERVAL from this moment.
		lastUpdateDate = System.currentTimeMillis();
		
		// 갱신된 내용을 파일에 저장한다.
		NewsFeedManager.getInstance().saveToFile();
	}
	
	/**
	 * Keys must match saveToBundle; "ci" was stored as a long and is narrowed back to int. Missing
	 * keys give 0 and null by Bundle's defaults.
	 */
	public void loadFromBundle(Bundle bundle) {
		lastUpdateDate = bundle.getLong("lud");
		currentIndex = (int) bundle.getLong("ci");
		feedItems = bundle.getParcelableArrayList("fi");
	}
	
	@Override
	public void onCommandCompleted(Command cmd) {
		// Tags other than the three constants are ignored.
		switch(cmd.getTag()) {
		case CID_HTTP:
			handleHttpCommand((SimpleHttpRequest) cmd);
			break;
		case CID_PARSE:
			handleParseCommand((ParseFeedCommand) cmd);
			break;
		case CID_RETRY:
			// When the retry delay ends, the whole download starts over.
			startReqeust();
			break;
		}
		
	}

	/**
	 * Scans each <entry … </entry pair in order; entries lacking a title or updated value are
	 * skipped, while a missing link is allowed as null. Returns null instead of an empty list so
	 * ParseFeedCommand can report an error.
	 */
	public ArrayList<FeedItem> parseFeed(String data) {
		ArrayList<FeedItem> list = new ArrayList<FeedItem>();

		int idx = 0;
		
		while(true) {
			int si = data.indexOf("<entry", idx);
			if(si == -1)
				break;
			// Skips the 6 characters of "<entry" so the closing search starts inside the element.
			si += 6;
			int ei = data.indexOf("</entry", si);
			if(ei == -1)
				break;

			String entryStr = data.substring(si, ei);
			
			String title = getXMLValue(entryStr, "<title");
			// The item's content is taken from the updated element's text.
			String content = getXMLValue(entryStr, "<updated");
			String link = getXMLAttrValue(entryStr, "<link", "href=\"");
			
			if(title != null && content != null) {
				FeedItem item = new FeedItem(title, content, link);
				list.add(item);
			}
			
			
			// Skips the 7 characters of "</entry" so the next search begins after this element.
			idx = ei + 7;
		}
		if(list.size() == 0)
			return null;
		return list;
	}
	
	public void retryRequest() {
		// 재시도 횟수(분)만큼 기다린 후 다시 요청한다.
		++retryCount;
		if(AppLogger.canLog)
			AppLogger.writeLog("NewsFeed RetryRequest : " + key + "(" + retryCount + ")");
		// Wait equals retryCount minutes: the first failure waits 60,000 ms, the third 180,000 ms.
		DelayedCommand dc = new DelayedCommand(60000L * retryCount);
		// Recorded as running so stopRequest can cancel the pending retry and canRequest refuses
		// meanwhile.
		feedCommand = dc;
		dc.setTag(CID_RETRY);
		dc.setOnCommandResult(this);
		dc.execute();
	}
	
	public void saveToBundle(Bundle bundle) {
		bundle.putLong("lud", lastUpdateDate);
		bundle.putLong("ci", currentIndex);
		bundle.putParcelableArrayList("fi", feedItems);
	}

	public void startReqeust() {
		// Cancels any running stage so an older command is not left running alongside the new
		// request.
		stopRequest();
		
		if(AppLogger.canLog)
			AppLogger.writeLog("NewsFeed StartRequest : " + key);
		// 피드를 요청한다.
		SimpleHttpRequest shr = new SimpleHttpRequest(url);
		feedCommand = shr;
		shr.setTag(CID_HTTP);
		shr.setOnCommandResult(this);
		shr.execute();
	}

	public void stopRequest() {
		if(feedCommand != null) {
			if(AppLogger.canLog)
				AppLogger.writeLog("NewsFeed CancelRequest : " + key);
			feedCommand.cancel();
			feedCommand = null;
		}
	}
	
	
	/**
	 * Wraps parseFeed as a command; errorCode 1 means no usable entries, which handleParseCommand
	 * treats like a download failure.
	 */
	public class ParseFeedCommand extends ThreadCommand {
		String feedContent;
		ArrayList<FeedItem> result;
		
		public ParseFeedCommand(String feedContent) {
			this.feedContent = feedContent;
		}
		
		public ArrayList<FeedItem> getResult() {
			return result;
		}
		
		@Override
		public void handleCommand() {
			result = parseFeed(feedContent);
			if(result == null)
				errorCode = 1;
			else
				errorCode = 0;
		}
	}
}
