/*
 * Part of the stand-in for the app's backend (see BackendServer): the /api/<Name> calls the app makes, with the state
 * they keep while the server runs (members, their pets, screens, pages, settings and cookie history, posts with their
 * media, likes and comments, uploads, the service log). Only the fields the app sends and reads are handled.
 * GetHotKeywords and GetReadingItems, which front outside content (search trends, a reading feed), are answered from
 * the board: the most used hashtags, and the posts that share a web link under a theme's hashtag.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Answers each API call from the request's fields and the server's state. */
final class Endpoints {
	/** Posts, comments and data entries per page. */
	static final int PAGE_SIZE = 20;
	/** A member's screens beyond this many cost SCREEN_COST cookies each. */
	static final int FREE_SCREENS = 3;
	static final int SCREEN_COST = 100;

	/** A call the server refuses: its error code and message, and a body when the app reads one with it. */
	static final class Refusal extends Exception {
		final int code;
		final JSONObject body;

		Refusal(int code, String message) {
			this(code, message, null);
		}

		Refusal(int code, String message, JSONObject body) {
			super(message);
			this.code = code;
			this.body = body;
		}
	}

	static final class Member {
		String uid, userId, nickname, email, profileImg, pushToken, userConfig, mainPalette;
		int cookie, tokenNo, homeNo, txnoPets, txnoScreens, txnoPages;
		long regDate;
		/** Null until the member sets it; screens and pages are handed back only while it is on. */
		Boolean autoBackup;
		final List<JSONObject> pets = new ArrayList<>();
		final TreeMap<Integer, JSONObject> screens = new TreeMap<>();
		final TreeMap<Integer, String> pages = new TreeMap<>();
		final List<JSONObject> history = new ArrayList<>();
		final List<String> uploads = new ArrayList<>();
	}

	static final class Post {
		int uid, scrRatio, usedCnt;
		String target, targetUid, regUid, nickname, content, tags, paper, sticker;
		long regDate;
		final Set<String> likes = new HashSet<>();
		final List<JSONObject> media = new ArrayList<>();
		final List<JSONObject> comments = new ArrayList<>();
	}

	final JSONObject rawData;
	final JSONObject catalogue;
	final File uploads;
	final Map<String, Member> members = new HashMap<>();
	final List<Post> posts = new ArrayList<>();
	/** Purchase token to item id, for purchases the store reported. */
	final Map<String, String> purchases = new HashMap<>();
	final Set<String> credited = new HashSet<>();
	final List<JSONObject> serviceLog = new ArrayList<>();
	int nextUid = 1000;
	/** This server as a host-relative URL (//host:port), for the images it names. */
	String host = "";

	Endpoints(JSONObject rawData, File uploads) throws JSONException {
		this.rawData = rawData;
		this.catalogue = rawData.getJSONObject("body");
		this.uploads = uploads;
	}

	synchronized void recordPurchase(String purchaseToken, String itemId) {
		purchases.put(purchaseToken, itemId);
	}

	/** The envelope of one call; the version is the rawData's, so an app with older data fetches it first. */
	synchronized JSONObject call(String name, Form f) throws JSONException, IOException {
		JSONObject reply = new JSONObject().put("errorCode", 0).put("errorMsg", "").put("version", rawData.getString("version"));
		try {
			reply.putOpt("body", answer(name, f));
		} catch (Refusal refusal) {
			reply.put("errorCode", refusal.code).put("errorMsg", refusal.getMessage()).putOpt("body", refusal.body);
		}
		return reply;
	}

	JSONObject answer(String name, Form f) throws Refusal, JSONException, IOException {
		switch (name) {
			case "RegisterMember": return registerMember(f);
			case "GetUserData": {
				Member m = member(f);
				String type = f.get("type");
				boolean screens = type != null && type.contains("screens") && f.getInt("txnoScreens", 0) != m.txnoScreens;
				return loginData(m, type != null && type.contains("pets"), screens, false);
			}
			case "SetProfile": return setProfile(f);
			case "DeregisterMember":
				members.remove(member(f).uid);
				return null;
			case "SetPushToken": {
				Member m = member(f);
				m.pushToken = f.get("token");
				m.tokenNo = f.getInt("tokenNo", 0);
				return null;
			}
			case "SetConfig": return setConfig(f);
			case "AddScreen": return addScreen(f);
			case "DeleteScreen": {
				Member m = member(f);
				m.screens.remove(f.getInt("screenNo", 0));
				m.txnoScreens = f.getInt("txnoScreens", m.txnoScreens + 1);
				return loginData(m, false, false, false).put("screens", screens(m, List.of(), false));
			}
			case "SetScreenDeco": {
				Member m = member(f);
				int screenNo = f.getInt("screenNo", 0);
				m.screens.put(screenNo, new JSONObject().put("screenNo", screenNo).put("status", 2).put("data", f.gunzip("dataGZ")));
				m.txnoScreens = f.getInt("txnoScreens", m.txnoScreens + 1);
				return loginData(m, false, false, false).put("screens", screens(m, List.of(), false));
			}
			case "setPageDeco": {
				Member m = member(f);
				m.pages.put(f.getInt("pageNo", 0), f.gunzip("dataGZ"));
				m.txnoPages = f.getInt("txnoPages", m.txnoPages + 1);
				return loginData(m, false, false, false);
			}
			case "AddPet": return addPet(f);
			case "MovePet": {
				Member m = member(f);
				List<String> petUids = Arrays.asList(String.valueOf(f.get("petUids")).split(","));
				for (JSONObject pet : m.pets) {
					if (petUids.contains(pet.getString("petUid"))) pet.put("screenNo", f.getInt("screenNo", 1));
				}
				m.txnoPets = f.getInt("txnoPets", m.txnoPets + 1);
				return loginData(m, true, false, false);
			}
			case "SyncPurchaseInfo": return syncPurchaseInfo(f);
			case "GetCookieHistory": return new JSONObject().put("history", new JSONArray(member(f).history));
			case "GetPostList": return getPostList(f);
			case "WritePost": return writePost(f);
			case "DeletePost": {
				Post post = ownPost(f);
				posts.remove(post);
				new File(uploads, screenDataPath(post)).delete();
				return null;
			}
			case "SetLikePost": {
				Member m = member(f);
				Post post = post(f.get("postUid"));
				if ("Y".equals(f.get("isLike"))) post.likes.add(m.uid);
				else post.likes.remove(m.uid);
				return null;
			}
			case "GetCommentList": return getCommentList(f);
			case "WriteComment": {
				Member m = member(f);
				Post post = post(f.get("postUid"));
				JSONObject comment = new JSONObject().put("commentUid", String.valueOf(nextUid++)).put("content", f.get("content"))
						.put("regDate", now()).put("regUid", m.uid);
				post.comments.add(comment);
				return withAuthor(comment);
			}
			case "DeleteComment": {
				Member m = member(f);
				Post post = post(f.get("postUid"));
				for (JSONObject comment : post.comments) {
					if (comment.getString("commentUid").equals(f.get("commentUid"))) {
						if (!m.uid.equals(comment.getString("regUid")) && !m.uid.equals(post.regUid) && !isAdmin(m))
							throw new Refusal(241, "Not your comment");
						post.comments.remove(comment);
						return null;
					}
				}
				throw new Refusal(240, "No such comment");
			}
			case "UseScreenData": return useScreenData(f);
			case "UploadServerImage": {
				Member m = member(f);
				String path = store(f, "image", "img", nextUid++);
				m.uploads.add(0, path);
				return new JSONObject().put("image", path);
			}
			case "GetDataList": return getDataList(f);
			case "GetHotKeywords": return getHotKeywords();
			case "GetReadingItems": return getReadingItems(f);
			case "ServiceLog":
				serviceLog.add(new JSONObject().put("memberUid", f.get("memberUid")).put("deviceId", f.get("deviceId"))
						.put("logType", f.get("logType")).put("timezone", f.get("timezone")).put("sysLang", f.get("sysLang"))
						.put("feeType", f.get("feeType")).put("regDate", now()));
				return null;
			default:
				throw new Refusal(100, "Unknown API: " + name);
		}
	}

	/** The Google account id names the member; a new one gets the rawData's free cookies. */
	JSONObject registerMember(Form f) throws Refusal, JSONException, IOException {
		String userId = f.get("userId");
		if (userId == null) throw new Refusal(202, "No account to sign in with");
		Member m = null;
		for (Member each : members.values()) {
			if (userId.equals(each.userId)) m = each;
		}
		boolean isNew = m == null;
		if (isNew) {
			m = new Member();
			m.uid = String.valueOf(nextUid++);
			m.userId = userId;
			m.nickname = f.get("nickname");
			m.email = f.get("email");
			m.regDate = now();
			if (f.files.containsKey("profileImg")) m.profileImg = store(f, "profileImg", "img", nextUid++);
			members.put(m.uid, m);
			changeCookies(m, catalogue.optInt("freeCookies", 0), "Welcome cookies");
		}
		return loginData(m, true, true, true).put("isNew", isNew ? "Y" : "N");
	}

	JSONObject setProfile(Form f) throws Refusal, JSONException, IOException {
		Member m = member(f);
		if (f.get("nickname") != null) m.nickname = f.get("nickname");
		if (f.files.containsKey("profileImg")) m.profileImg = store(f, "profileImg", "img", nextUid++);
		return loginData(m, false, false, false);
	}

	/** Keeps the settings sent; turning auto backup on sends every screen, which replaces the kept ones. */
	JSONObject setConfig(Form f) throws Refusal, JSONException, IOException {
		Member m = member(f);
		if (f.get("userConfig") != null) m.userConfig = f.get("userConfig");
		if (f.get("mainPalette") != null) m.mainPalette = f.get("mainPalette");
		m.homeNo = f.getInt("homeNo", m.homeNo);
		if (f.get("autoBackup") != null) m.autoBackup = "Y".equals(f.get("autoBackup"));
		String screens = f.gunzip("screensGZ");
		if (screens != null) {
			m.screens.clear();
			JSONArray list = new JSONArray(screens);
			for (int i = 0; i < list.length(); i++) {
				JSONObject screen = list.getJSONObject(i);
				int screenNo = screen.getInt("screenNo");
				m.screens.put(screenNo, new JSONObject().put("screenNo", screenNo).put("status", screen.getInt("status"))
						.put("data", screen.optString("data", null)));
			}
		}
		return null;
	}

	/** A new, empty screen; past the free ones it costs cookies (233 when there are too few). */
	JSONObject addScreen(Form f) throws Refusal, JSONException {
		Member m = member(f);
		int screenNo = f.getInt("screenNo", 0);
		if (m.screens.containsKey(screenNo)) throw new Refusal(234, "Screen " + screenNo + " exists");
		if (m.screens.size() >= FREE_SCREENS) spendCookies(m, SCREEN_COST, 233, "Added a screen");
		JSONObject screen = new JSONObject().put("screenNo", screenNo).put("status", 1);
		m.screens.put(screenNo, screen);
		m.txnoScreens = f.getInt("txnoScreens", m.txnoScreens + 1);
		return loginData(m, false, false, false).put("screens", screens(m, List.of(screen), false));
	}

	/** A pet of the rawData costs its cookie price (223 when there are too few); the new pet is the latest. */
	JSONObject addPet(Form f) throws Refusal, JSONException {
		Member m = member(f);
		JSONObject pet = find(catalogue.getJSONArray("pets"), "id", f.get("petId"));
		if (pet == null) throw new Refusal(222, "No such pet");
		spendCookies(m, Integer.parseInt(pet.optString("cost", "0")), 223, "Adopted a pet");
		long regDate = now();
		for (JSONObject each : m.pets) regDate = Math.max(regDate, each.getLong("regDate") + 1);
		m.pets.add(new JSONObject().put("petUid", String.valueOf(nextUid++)).put("petId", pet.getString("id"))
				.put("name", f.get("name")).put("regDate", regDate).put("screenNo", f.getInt("screenNo", 1)).put("status", 1));
		m.txnoPets = f.getInt("txnoPets", m.txnoPets + 1);
		return loginData(m, true, false, false);
	}

	/**
	 * Credits a cookie pack once for a purchase token that the store reported for that pack (recordPurchase);
	 * 211 when it was credited already, 212 when the store never reported it.
	 */
	JSONObject syncPurchaseInfo(Form f) throws Refusal, JSONException {
		Member m = member(f);
		String itemId = f.get("itemId");
		JSONObject pack = find(catalogue.getJSONArray("cookies"), "itemId", itemId);
		String token = null;
		try {
			token = new JSONObject(String.valueOf(f.get("signedData"))).optString("purchaseToken", null);
		} catch (JSONException notJson) {
		}
		if (pack == null || token == null || !itemId.equals(purchases.get(token)))
			throw new Refusal(212, "The store has no record of this purchase");
		if (!credited.add(token)) throw new Refusal(211, "This purchase was credited already", loginData(m, false, false, false));
		long now = now();
		boolean inEvent = pack.optInt("event") != 0 && (pack.optLong("eventBeginDate") == 0 && pack.optLong("eventEndDate") == 0
				|| now >= pack.optLong("eventBeginDate") && now <= pack.optLong("eventEndDate"));
		changeCookies(m, pack.getInt("count") + pack.optInt("bonus") + (inEvent ? pack.optInt("eventBonus") : 0), "Bought cookies");
		return loginData(m, false, false, false);
	}

	/**
	 * target POST names one post; MY and USER a member's posts; ALL every post; another target with a member's uid
	 * that member's posts there, with a board uid the posts of that board. tag narrows any of them. Orders: R newest,
	 * H most liked, B most used.
	 */
	JSONObject getPostList(Form f) throws JSONException {
		String target = f.get("target"), targetUid = f.get("targetUid"), tag = f.get("tag"), order = f.get("order");
		List<Post> found = new ArrayList<>();
		for (Post post : posts) {
			boolean match;
			if ("POST".equals(target)) match = String.valueOf(post.uid).equals(targetUid);
			else if ("MY".equals(target) || "USER".equals(target)) match = post.regUid.equals(targetUid);
			else if (target == null || "ALL".equals(target)) match = true;
			else if (targetUid != null && members.containsKey(targetUid)) match = target.equals(post.target) && post.regUid.equals(targetUid);
			else match = targetUid != null ? targetUid.equals(post.targetUid) : target.equals(post.target);
			if (match && (tag == null || tags(post.tags).contains(tag.replace("#", "")))) found.add(post);
		}
		Comparator<Post> newest = Comparator.comparingInt(post -> -post.uid);
		if ("H".equals(order)) found.sort(Comparator.<Post>comparingInt(post -> -post.likes.size()).thenComparing(newest));
		else if ("B".equals(order)) found.sort(Comparator.<Post>comparingInt(post -> -post.usedCnt).thenComparing(newest));
		else found.sort(newest);
		int page = f.getInt("page", 1);
		JSONArray list = new JSONArray();
		for (Post post : page(found, page)) list.put(json(post, f.get("memberUid")));
		return new JSONObject().put("hasMore", found.size() > page * PAGE_SIZE ? "Y" : "N").put("totalCnt", found.size())
				.put("postList", list);
	}

	/** A new post, or an edit of the member's own (postUid); the room it shares becomes its screen .dat file. */
	JSONObject writePost(Form f) throws Refusal, JSONException, IOException {
		Member m = member(f);
		Post post;
		if (f.get("postUid") != null) {
			post = ownPost(f);
		} else {
			post = new Post();
			post.uid = nextUid++;
			post.regUid = m.uid;
			post.regDate = now();
			post.target = f.get("target");
			post.targetUid = f.get("targetUid");
			posts.add(post);
		}
		post.nickname = m.nickname;
		post.content = f.get("content");
		post.tags = f.get("tags");
		post.paper = f.get("paper");
		post.sticker = f.get("sticker");
		List<String> deleted = Arrays.asList(String.valueOf(f.get("deletedUids")).split(","));
		post.media.removeIf(media -> deleted.contains(media.optString("mediaUid")));
		for (int i = 0; f.get("updatedUid[" + i + "]") != null; i++) {
			for (JSONObject media : post.media) {
				if (media.getString("mediaUid").equals(f.get("updatedUid[" + i + "]")))
					media.putOpt("mediaCaption", f.get("updatedCaption[" + i + "]"));
			}
		}
		for (int i = 0; f.get("linkUrl[" + i + "]") != null; i++) {
			post.media.add(new JSONObject().put("mediaUid", String.valueOf(nextUid++)).put("mediaType", "W")
					.put("mediaUrl", f.get("linkUrl[" + i + "]")));
		}
		for (int i = 0; f.files.containsKey("image[" + i + "]"); i++) {
			int uid = nextUid++;
			String path = store(f, "image[" + i + "]", "img", uid);
			if (f.files.containsKey("thumb[" + i + "]")) store(f, "thumb[" + i + "]", "thumb", uid);
			post.media.add(new JSONObject().put("mediaUid", String.valueOf(uid)).put("mediaType", "P").put("mediaUrl", path)
					.putOpt("mediaCaption", f.get("caption[" + i + "]")));
		}
		String room = f.gunzip("dataGZ");
		if (room != null) {
			write(screenDataPath(post), room.getBytes(StandardCharsets.UTF_8));
			post.scrRatio = f.getInt("scrRatio", 0);
		}
		return json(post, m.uid);
	}

	/** The board's hashtags, the most used first (ties: the first used first), at most ten. */
	JSONObject getHotKeywords() throws JSONException {
		Map<String, Integer> counts = new java.util.LinkedHashMap<>();
		for (Post post : posts) {
			for (String tag : tags(post.tags)) {
				if (!tag.isEmpty()) counts.merge(tag, 1, Integer::sum);
			}
		}
		List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
		ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
		JSONArray keywords = new JSONArray();
		for (Map.Entry<String, Integer> entry : ranked.subList(0, Math.min(10, ranked.size())))
			keywords.put(new JSONObject().put("keyword", entry.getKey()));
		return new JSONObject().put("keywords", keywords);
	}

	/**
	 * The reading list of a theme: the newest posts tagged #theme that share a web link, each as its first line, its
	 * first photo (a host-relative // URL) and the link.
	 */
	JSONObject getReadingItems(Form f) throws JSONException {
		JSONArray items = new JSONArray();
		for (int i = posts.size() - 1; i >= 0; i--) {
			Post post = posts.get(i);
			if (!tags(post.tags).contains(f.get("theme"))) continue;
			String link = null, image = "";
			for (JSONObject media : post.media) {
				if (link == null && "W".equals(media.optString("mediaType"))) link = media.getString("mediaUrl");
				if (image.isEmpty() && "P".equals(media.optString("mediaType"))) image = host + media.getString("mediaUrl");
			}
			if (link != null)
				items.put(new JSONObject().put("title", String.valueOf(post.content).split("\n")[0]).put("image", image).put("url", link));
		}
		return new JSONObject().put("items", items);
	}

	/** Newest first, PAGE_SIZE at a time; prevUid asks for the comments older than that one. */
	JSONObject getCommentList(Form f) throws Refusal, JSONException {
		Post post = post(f.get("postUid"));
		int prevUid = f.getInt("prevUid", Integer.MAX_VALUE);
		List<JSONObject> older = new ArrayList<>();
		for (int i = post.comments.size() - 1; i >= 0; i--) {
			if (post.comments.get(i).getInt("commentUid") < prevUid) older.add(post.comments.get(i));
		}
		List<JSONObject> page = page(older, 1);
		JSONArray list = new JSONArray();
		for (JSONObject comment : page) list.put(withAuthor(comment));
		return new JSONObject().put("hasMore", older.size() > PAGE_SIZE ? "Y" : "N").put("comments", list)
				.putOpt("prevUid", page.isEmpty() ? null : page.get(page.size() - 1).getString("commentUid"));
	}

	/** The shared room of a post becomes the member's screen; the app then fetches the room from the post's .dat file. */
	JSONObject useScreenData(Form f) throws Refusal, JSONException, IOException {
		Member m = member(f);
		Post post = post(f.get("postUid"));
		File data = new File(uploads, screenDataPath(post));
		if (!data.isFile()) throw new Refusal(240, "This post shares no screen");
		String room = Files.readString(data.toPath());
		int screenNo = f.getInt("screenNo", 0);
		m.screens.put(screenNo, new JSONObject().put("screenNo", screenNo).put("status", 2).put("data", room));
		m.txnoScreens = f.getInt("txnoScreens", m.txnoScreens + 1);
		post.usedCnt++;
		JSONObject body = new JSONObject().put("txnoScreens", m.txnoScreens);
		if (!"N".equals(f.get("needData"))) body.put("data", room);
		return body;
	}

	/** Public or by tag (the deco library's menus): the rawData backgrounds with the tag; otherwise the member's own uploads, newest first. */
	JSONObject getDataList(Form f) throws Refusal, JSONException {
		String tag = f.get("tag");
		List<JSONObject> found = new ArrayList<>();
		if ("Y".equals(f.get("isPublic")) || tag != null) {
			JSONArray bgs = catalogue.getJSONArray("bgs");
			for (int i = 0; i < bgs.length(); i++) {
				if (tag == null || tags(bgs.getJSONObject(i).optString("tag")).contains(tag)) found.add(bgs.getJSONObject(i));
			}
		} else if (tag == null) {
			for (String path : member(f).uploads) found.add(new JSONObject().put("dataUid", path).put("path", path));
		}
		int page = f.getInt("page", 1);
		return new JSONObject().put("hasMore", found.size() > page * PAGE_SIZE ? "Y" : "N").put("datas", new JSONArray(page(found, page)));
	}

	/** The login data: the profile, and the pets, screens (while auto backup is on) and, on a login, pages and settings. */
	JSONObject loginData(Member m, boolean withPets, boolean withScreens, boolean login) throws JSONException {
		long noticeModDate = 0;
		for (Post post : posts) {
			if ("99".equals(post.targetUid) || "NOTICE".equals(post.target)) noticeModDate = Math.max(noticeModDate, post.regDate);
		}
		JSONObject data = new JSONObject().put("memberUid", m.uid).put("nickname", m.nickname).put("email", m.email)
				.put("profileImg", m.profileImg).put("cookie", m.cookie).put("regDate", m.regDate).put("tokenNo", m.tokenNo)
				.put("isAdmin", isAdmin(m) ? "Y" : "N").put("noticeModDate", noticeModDate).put("serverDate", now());
		boolean backedUp = Boolean.TRUE.equals(m.autoBackup);
		if (withPets) data.put("pets", new JSONObject().put("txno", m.txnoPets).put("isAll", "Y").put("data", new JSONArray(m.pets)));
		if (withScreens && backedUp && !m.screens.isEmpty()) data.put("screens", screens(m, m.screens.values(), true));
		if (login) {
			if (backedUp && !m.pages.isEmpty()) {
				JSONArray pages = new JSONArray();
				for (Map.Entry<Integer, String> page : m.pages.entrySet()) {
					pages.put(new JSONObject().put("pageNo", page.getKey()).put("data", page.getValue()));
				}
				data.put("pages", new JSONObject().put("txno", m.txnoPages).put("data", pages));
			}
			JSONObject config = new JSONObject().putOpt("autoBackup", m.autoBackup == null ? null : m.autoBackup ? "Y" : "N")
					.putOpt("userConfig", m.userConfig).putOpt("mainPalette", m.mainPalette);
			if (config.length() > 0) data.put("config", config);
		}
		return data;
	}

	static JSONObject screens(Member m, Collection<JSONObject> list, boolean all) throws JSONException {
		return new JSONObject().put("txno", m.txnoScreens).put("isAll", all ? "Y" : "N").put("data", new JSONArray(list));
	}

	JSONObject json(Post post, String viewer) throws JSONException {
		Member author = members.get(post.regUid);
		return new JSONObject().put("postUid", String.valueOf(post.uid)).put("paper", post.paper).put("sticker", post.sticker)
				.put("textTags", post.tags).put("content", post.content).put("commentCnt", post.comments.size())
				.put("scrRatio", post.scrRatio).put("usedCnt", post.usedCnt).put("likeCnt", post.likes.size())
				.put("regDate", post.regDate).put("liked", post.likes.contains(viewer) ? "Y" : "N").put("regUid", post.regUid)
				.put("nickname", author != null ? author.nickname : post.nickname).put("profileImg", author != null ? author.profileImg : null)
				.put("media", new JSONArray(post.media));
	}

	JSONObject withAuthor(JSONObject comment) throws JSONException {
		Member author = members.get(comment.getString("regUid"));
		return new JSONObject(comment.toString()).put("nickname", author != null ? author.nickname : null)
				.put("profileImg", author != null ? author.profileImg : null);
	}

	Member member(Form f) throws Refusal {
		Member m = members.get(f.get("memberUid"));
		if (m == null) throw new Refusal(201, "Not a member");
		return m;
	}

	Post post(String postUid) throws Refusal {
		for (Post post : posts) {
			if (String.valueOf(post.uid).equals(postUid)) return post;
		}
		throw new Refusal(240, "No such post");
	}

	/** A post that the member wrote, or any post for an admin. */
	Post ownPost(Form f) throws Refusal {
		Post post = post(f.get("postUid"));
		Member m = member(f);
		if (!post.regUid.equals(m.uid) && !isAdmin(m)) throw new Refusal(241, "Not your post");
		return post;
	}

	/** Admins are the members whose e-mail address the setting backend.admins lists (comma-separated). */
	static boolean isAdmin(Member m) {
		return m.email != null && Arrays.asList(System.getProperty("backend.admins", "").split(",")).contains(m.email);
	}

	void spendCookies(Member m, int cost, int errorCode, String text) throws Refusal, JSONException {
		if (m.cookie < cost) throw new Refusal(errorCode, "Not enough cookies: " + cost + " needed, " + m.cookie + " left");
		changeCookies(m, -cost, text);
	}

	void changeCookies(Member m, int cookies, String text) throws JSONException {
		m.cookie += cookies;
		m.history.add(0, new JSONObject().put("cookie", cookies).put("text", text).put("regDate", now()));
	}

	/** Saves a file part as upload/<folder>/<uid>.<its extension> and answers that path. */
	String store(Form f, String part, String folder, int uid) throws IOException {
		String fileName = String.valueOf(f.fileNames.get(part));
		String path = "upload/" + folder + "/" + uid + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
		write(path, f.files.get(part));
		return path;
	}

	void write(String path, byte[] data) throws IOException {
		File file = new File(uploads, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	/** The file under upload/; thumb/, medium/ and _l variants of an image fall back to the image itself. */
	File uploaded(String path) {
		File file = new File(uploads, path);
		if (file.exists()) return file;
		return new File(uploads, path.replace("upload/thumb/", "upload/img/").replace("upload/medium/", "upload/img/").replace("_l.", "."));
	}

	/** Where the app fetches a post's shared room: the folder is the last digit of the post's uid. */
	static String screenDataPath(Post post) {
		String uid = String.valueOf(post.uid);
		return "upload/screen/data/" + uid.charAt(uid.length() - 1) + "/" + uid + ".dat";
	}

	static <T> List<T> page(List<T> list, int page) {
		int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, list.size());
		return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
	}

	/** The words of a tag string such as "#Background #Sky", without their '#'. */
	static List<String> tags(String text) {
		return text == null ? List.of() : Arrays.asList(text.replace("#", " ").trim().split("\\s+"));
	}

	static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(key).equals(value)) return list.getJSONObject(i);
		}
		return null;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
