/*
 * Builds server URLs and the shared request fields, and decides when a request must wait for newer
 * raw data. The constructor sets the static SERVER_DOMAIN and the CDN choice that the formatting
 * methods read. parseProtocol turns each response into a JsonVersionedCommand. needPending
 * compares that command's dataVersion with dataStore; if the server is newer, it starts a
 * GzipCommand whose RawDataUpdateListener stores the data and then fires the held request.
 */
package com.qualavik.appframework.base;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import analytics.AnalyticsManager;
import app.http.JsonRequest;
import app.http.ProtocolHandler;
import app.http.ProtocolResult;
import app.ui.AppLogger;
import app.ui.SharedPrefs;
import app.ui.TextHelper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultProtocolHandler implements ProtocolHandler
{
	public final String ANDROID_ASSET;
	public final String versionName;
	/**
	 * This field is static, so each new handler replaces the domain for every instance and for the
	 * static helpers.
	 */
	public static String SERVER_DOMAIN;
	public final boolean useCdn;
	public final RawDataManager dataStore;

	public DefaultProtocolHandler(String versionName, String domain, RawDataManager store) {
		super();
		this.ANDROID_ASSET = "file:///android_asset/";
		this.versionName = versionName;
		SERVER_DOMAIN = domain;
		this.dataStore = store;
		// langType is read from AppBase here, so AppBase.init must already have run. A null
		// langType still turns the CDN on; only "ko" turns it off.
		this.useCdn = !"ko".equals(AppBase.getInstance().getLangType());
	}

	@Override
	public ProtocolResult parseProtocol(JSONObject data) throws JSONException {
		// Missing errorCode or errorMsg throws JSONException. A missing body becomes an empty
		// JSONObject, so the result never carries a null body.
		int errorCode = data.getInt("errorCode");
		String errorMsg = data.getString("errorMsg");
		Object body = data.has("body") ? data.get("body") : new JSONObject();

		JsonVersionedCommand result = new JsonVersionedCommand(errorCode, errorMsg, data, body);
		// The data version is read from the whole response, not from the body, and needPending
		// later compares it.
		result.parseDataVersion(data);
		return result;
	}

	@Override
	public ProtocolResult getErrorResult(int code, String msg) {
		return new JsonVersionedCommand(code, msg, null, null);
	}

	@Override // app.http.ProtocolHandler
	public String getUserAgent() {
		return "Hellopet";
	}

	public final String getVersionString() {
		// Needs at least three dot-separated integer parts, or an index or number-format exception
		// is thrown. For example, 3.1.4 with data version 27 gives 3104.27: only the third part is
		// padded to two digits.
		String[] versionSplit = versionName.split("\\.");
		return String.format(java.util.Locale.getDefault(), "%d%d%02d.%d", new Object[]{
				Integer.valueOf(Integer.valueOf(versionSplit[0]).intValue()),
				Integer.valueOf(Integer.valueOf(versionSplit[1]).intValue()),
				Integer.valueOf(Integer.valueOf(versionSplit[2]).intValue()),
				Integer.valueOf(dataStore.getCurrentDataVersion())});
	}
	
	@Override
	public String getSessionToken() {
		return null;
	}

	public static String getSimCountryCode(Context context) {
		try {
			// Any exception, including a missing telephony service, falls through to XX.
			TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
			String simCountry = tm.getSimCountryIso();
			// Only two-letter codes count, so a SIM code of kr yields KR. The network code is
			// tried only when the phone type is not 2.
			if (simCountry != null && simCountry.length() == 2) {
				return simCountry.toUpperCase();
			}
			if (tm.getPhoneType() != 2) {
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) {
					return networkCountry.toUpperCase();
				}
			}
		} catch (Exception e) {
		}
		return "XX";
	}

	public static String getTicket(String str) {
		String str2 = "";
		if (str == null) {
			return str2;
		}
		// Bytes come from the default charset. Each even index in the first half is overwritten
		// with its mirror byte from the end; this is not a swap. So abcd is hashed as dbcd.
		byte[] bytes = str.getBytes();
		int length = bytes.length;
		for (int i = 0; i < length / 2; i++) {
			if (i % 2 == 0) {
				bytes[i] =  bytes[(length - i) - 1];
			}
		}
		try {
			// The result is 40 lowercase hex characters, two per digest byte. A null input returns
			// the empty string without hashing.
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
			for (byte b : digest) {
				str2 = str2 + String.format("%02x", Byte.valueOf(b));
			}
			return str2;
		} catch (NoSuchAlgorithmException e2) {
			e2.printStackTrace();
			return str2;
		}
	}

	public static String getTimeOffset() {
		// Only whole hours are kept, truncated toward zero: +5:30 (19800000 ms) gives 5 and -3:30
		// gives -3. Daylight saving in effect now is included.
		return "" + (int) (((long) TimeZone.getDefault().getOffset(System.currentTimeMillis()))  / 3600000);
	}

	/**
	 * url with its backend, CDN, Dynamic Links or mobile YouTube host replaced by this machine's replacement server (plain
	 * http) when the system property backend.url names it, e.g. http://127.0.0.1:8080; without the setting url stays as it is.
	 */
	public static String localHost(String url) {
		String local = System.getProperty("backend.url");
		// The pattern is anchored at the start and only the first match is replaced, so the path
		// and query survive. A url without a scheme is returned unchanged.
		return local == null || url == null ? url : url.replaceFirst("^https?://((backend|cdn|cdn\\.app|api\\.app)\\.example|firebasedynamiclinks\\.googleapis\\.com|m\\.youtube\\.com)", local);
	}

	@Override
	public String formatAPIUrl(String relativePath) {
		return localHost("https://" + SERVER_DOMAIN + "/api/" + relativePath);
	}

	@Override
	public String formatResUrl(String url) {
		// With the CDN off, the url only passes through localHost, which also returns null for a
		// null url.
		if (!useCdn) {
			return localHost(url);
		}
		if (url == null) {
			return null;
		}
		// Each replace acts on every occurrence. The third replace maps a doubled slash before
		// upload to a single slash on the CDN host.
		return localHost(url.replace("api.app.example/resource/", "cdn.app.example/resource/").replace("api.app.example/upload/", "cdn.app.example/upload/").replace("api.app.example//upload/", "cdn.app.example/upload/"));
	}

	@Override
	public String formatPhotoUrl(String photoPath) {
		if (photoPath == null || photoPath.length() == 0) {
			return null;
		}
		if (photoPath.contains("://")) {
			if (!photoPath.startsWith("res://")) {
				return photoPath;
			}
			photoPath = ANDROID_ASSET + photoPath.substring(6);
			return photoPath;
		} else if (photoPath.startsWith("upload/") || photoPath.startsWith("/upload/") || photoPath.startsWith("resource/") || photoPath.startsWith("/resource/")) {
			return formatResUrl("https://" + SERVER_DOMAIN + "/" + photoPath);
		} else {
			// Any other relative path goes to formatResUrl without a server prefix.
			photoPath = formatResUrl(photoPath);
			return photoPath;
		}
	}

	@Override
	public String formatWebPageUrl(String path) {
		// Unlike the other url builders, this one skips localHost.
		return "https://" + SERVER_DOMAIN + "/" + path;
	}

	public static String getTempUdid() {
		Context ctx = AppBase.getInstance().getContext();
		// After the first call the id is cached in the config preferences, so later calls return
		// the same value.
		String tempUdid = SharedPrefs.getConfigString(ctx, "tempUdid", null);
		if (tempUdid != null) {
			return tempUdid;
		}
		tempUdid = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
		// A null android_id, one shorter than 15 characters or the one listed value is replaced by
		// a random 64-bit hex number. That number has at most 16 digits, because leading zeros are
		// dropped.
		if (tempUdid == null || tempUdid.equals("9774d56d682e549c") || tempUdid.length() < 15) {
			tempUdid = new BigInteger(64, new SecureRandom()).toString(16);
		}
		SharedPrefs.setConfigString(ctx, "tempUdid", tempUdid);
		// This event is reported only when a new id is stored, never when the cached one is
		// returned.
		AnalyticsManager.getInstance().reportEvent("udid_error", null);
		return tempUdid;
	}

	public static String getUidFromSNSId(String snsId) {
		// Null or empty input gives null. Otherwise the result is the 40-character hex SHA-1 of
		// the id, so the same id always maps to the same uid.
		if (TextHelper.isEmpty(snsId)) {
			return null;
		}
		byte[] bytes = snsId.getBytes();
		String uid = "";
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
			for (byte b : digest) {
				uid = uid + String.format("%02x", Byte.valueOf(b));
			}
			return uid;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return uid;
		}
	}

	@Override
	public void initDefaultJSONCommandParams(JsonRequest request) {
		Locale locale = Locale.getDefault();
		request.addPostBodyVariable("os", "A");
		request.addPostBodyVariable("market", "GS");
		request.addPostBodyVariable("nation", locale.getCountry());
		request.addPostBodyVariable("langType", AppBase.getInstance().getLangType());
		request.addPostBodyVariable("sysLang", locale.getLanguage());
		String deviceId = AppBase.getInstance().getUdId();
		// udid may still be null while AppBase's udid lookup runs. The temporary id is then sent,
		// and the ticket is derived from whichever id was sent.
		if (TextHelper.isEmpty(deviceId))
			deviceId = getTempUdid();
		request.addPostBodyVariable("deviceId", deviceId);
		request.addPostBodyVariable("ticket", getTicket(deviceId));
		request.addPostBodyVariable("adId", AppBase.getInstance().getAdId());
		request.addPostBodyVariable("version", getVersionString());
		request.addPostBodyVariable("timeOffset", getTimeOffset());
		request.addPostBodyVariable("nc", getSimCountryCode(AppBase.getInstance().getContext()));
		String memberUid = AppBase.getInstance().getMemeberUid();
		if (memberUid != null) {
			request.addPostBodyVariable("memberUid", memberUid);

			String expressedUserId = null;
			try {
				GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(AppBase.getInstance().getContext());
				expressedUserId = (googleSignInAccount != null ? googleSignInAccount.getId() : null);
			} catch (Throwable ignored) {
			}

			// userId is added only when the first lookup finds a signed-in account id. The value
			// sent comes from a second lookup.
			if (expressedUserId != null) {
				expressedUserId = null;
				try {
					GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(AppBase.getInstance().getContext());
					expressedUserId = (googleSignInAccount != null ? googleSignInAccount.getId() : null);
				} catch (Throwable ignored) {
				}
				request.addPostBodyVariable("userId", expressedUserId);
			}
		}
	}

	@Override
	public void initDefaultJSONCommandParams(JSONObject data) {
		Locale locale = Locale.getDefault();
		String deviceId = AppBase.getInstance().getUdId();
		if (TextHelper.isEmpty(deviceId)) {
			deviceId = getTempUdid();
		}
		try {
			data.put("os", "A");
			data.put("market", "GS");
			data.put("nation", locale.getCountry());
			data.put("langType", AppBase.getInstance().getLangType());
			data.put("sysLang", locale.getLanguage());
			data.put("deviceId", deviceId);
			data.put("ticket", getTicket(deviceId));
			data.put("adId", AppBase.getInstance().getAdId());
			data.put("version", getVersionString());
			data.put("timeOffset", getTimeOffset());
			data.put("nc", getSimCountryCode(AppBase.getInstance().getContext()));
			String memberUid = AppBase.getInstance().getMemeberUid();
			if (memberUid != null)
				data.put("memberUid", memberUid);
		} catch (JSONException ignored) {
		}
	}
	@Override
	public boolean needReauth(JsonRequest result) {
		return false;
	}

	@Override
	public boolean needPending(JsonRequest reqCommand) {
		// The raw-data fetch below carries this tag, so that fetch is never itself held back for
		// newer raw data.
		if (reqCommand.getTag() == -99999989) {
			return false;
		}

		JsonVersionedCommand response = (JsonVersionedCommand)reqCommand.getProtocolResult();
		// The request is held only when a parsed response reports a newer version, for example
		// server 12 against local 10. Equal or older versions, or no result, let it proceed.
		if ((response != null) && response.dataVersion > dataStore.getCurrentDataVersion()) {
			if (AppLogger.canLog) {
				AppLogger.writeLog(String.format("JSONCommand : rawDataVersion - server(%d), local(%d)", response.dataVersion, dataStore.getCurrentDataVersion()));
			}
			String languageCode = AppBase.getInstance().getLangType();
			String url;
			// For ko the base data path is used; any other code gets a path with an underscore and
			// the code, such as _ja.
			if ("ko".equals(languageCode)) {
				url = "https://cdn.app.example/resource/data/rawData";
			} else {
				url = "https://cdn.app.example/resource/_" + languageCode + "/data/rawData";
			}
			// Load the newer raw data first; the listener then fires the pending command.
			GzipCommand cmd2 = new GzipCommand(AppBase.getInstance().getContext(), localHost(url));
			cmd2.setTag(-99999989);
			// The held request travels as the fetch's data so that RawDataUpdateListener can fire
			// it when the fetch ends.
			cmd2.setData(reqCommand);
			cmd2.addPostBodyVariable("type", "bg,cookie");
			cmd2.setOnCommandResult(new RawDataUpdateListener(this));
			cmd2.execute();
			// true tells the caller the request is pending; RawDataUpdateListener fires it later,
			// not this method.
			return true;
		}
		return false;
	}
}
