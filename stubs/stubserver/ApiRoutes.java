/*
 * Part of the stub server stand-in (see StubServer): the app's API, the paths that
 * com.teldatix.nn.net.ApiRequest calls under http://api.example:83. Each path is
 * /<module>/<action>/<channel key>/<flags>[/<id>...]; the flags segment is the signed-in user's id
 * ("0" when signed out). Answers carry datastate 1 (0 for a refused call) and the keys the app's
 * response classes read. Everything is kept in the Store: users, sessions, contents (articles and
 * FM items), sets (albums), categories, topic categories, groups (groups and topics), notes,
 * moments, comments, follows, members, collections, subscriptions, messages, events and records.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Each route is a lambda or method reference that reads form fields through p(), works on the
 * Store's tables of LinkedHashMap rows and returns a map for the server to send. Two ways of
 * naming the caller run side by side: me() takes the user id from the path's flags segment, while
 * tokenUser() looks up the session of the md5_token form field, which the older routes use. View
 * methods such as user(), content() and group() copy a row and add counts derived from other
 * tables, so those counts are never written into the stored rows.
 */
public final class ApiRoutes {
	/**
	 * Shared with the StubServer; every handler reads and changes its tables while holding its
	 * monitor (see on), so two requests never interleave their edits.
	 */
	private final Store store;
	/**
	 * One generator for verify codes, shuffles and random pictures; it is only used inside the
	 * store lock.
	 */
	private final Random random = new Random();

	private ApiRoutes(Store store) {
		this.store = store;
	}

	/**
	 * Lets a handler throw checked exceptions, such as the IOException of image() or the
	 * UnsupportedEncodingException of URLEncoder.encode in /second/contentinfo, which a plain
	 * Function would not accept.
	 */
	private interface Op {
		Object answer(StubServer.Call c) throws Exception;
	}

	/**
	 * Binds a new instance to the server's store, so server.store must already be set when this
	 * runs; the instance lives on only through the lambdas it registers.
	 */
	public static void register(StubServer server) {
		new ApiRoutes(server.store).routes(server);
	}

	/**
	 * Every route of this class goes through here, so each answer is built inside
	 * synchronized(store); a handler that calls another, such as subscribe calling toggle, stays
	 * under the same lock, which Java monitors allow since they are reentrant.
	 */
	private void on(StubServer server, String path, final Op op) {
		server.route(path, c -> {
			synchronized (store) {
				return op.answer(c);
			}
		});
	}

	/**
	 * Several paths share one handler where API versions ask the same thing, for example the three
	 * content info paths, or /V5push/pushlist, /V2push/emaillist and /V5push/listByUserAndType.
	 * Routes under the older prefixes (user, group, secondcontent, content, board, msg, rdo and
	 * the like) name their caller by md5_token; the rest by the flags segment.
	 */
	private void routes(StubServer s) {
		// 用户
		on(s, "/V2user/load", this::login);
		// An empty aimu_id asks for the caller's own profile; a signed-out caller asking for
		// nobody gets the failure answer.
		on(s, "/V2user/info", c -> userAnswer(c, p(c, "aimu_id")));
		on(s, "/V2user/set", this::saveUser);
		// return_type 1 lists whom aimu_id follows, anything else lists aimu_id's fans; each entry
		// carries isAttention as seen by the caller.
		on(s, "/V2user/list", c -> page(c, users(follows(p(c, "aimu_id"), p(c, "return_type")), me(c)), "users"));
		// action_type 1 unfollows and any other value follows; toggle refuses a signed-out caller
		// and, on a new follow, adds an event for the followed user.
		on(s, "/V2user/attention", c -> toggle("follows", "from", me(c), "to", p(c, "aimu_id"), !"1".equals(p(c, "action_type")), "关注成功"));
		// aimU_ids, with its capital U, is a comma separated id list; atts holds one "1" or "0"
		// per non-blank id, in the order sent.
		on(s, "/V4user/isAttUser", c -> with(ok(null), "atts", flags("follows", "from", me(c), "to", p(c, "aimU_ids"))));
		on(s, "/V2user/actionTotle", this::actionTotal);
		on(s, "/V5push/actionTotle", this::actionTotal);
		on(s, "/V3user/getcode", this::sendCode);
		on(s, "/V3user/resetpwdcode", this::sendCode);
		on(s, "/V4user/getCodeUser", this::sendCode);
		on(s, "/V3user/regist", this::register);
		on(s, "/V4user/registLoadUser", this::register);
		on(s, "/V3user/resetpwd", this::resetPassword);
		// 文章
		// 图片：上传过的图片，或一张按地址取色的纯色图
		on(s, "/img", c -> image(c.path));
		on(s, "/V2content/list", c -> page(c, contents(all("contents"), me(c)), "contents"));
		// Articles the user aimu_id has collected, in the order the collections rows were stored;
		// collections whose article is gone are dropped by linked().
		on(s, "/V2content/collectlist", c -> page(c, contents(linked("collections", "u_id", p(c, "aimu_id"), "c_id", "contents", "c_id"), me(c)), "contents"));
		on(s, "/V2content/info", this::contentInfo);
		on(s, "/V3content/info", this::contentInfo);
		on(s, "/V3content/editinfo", this::contentInfo);
		// Answers the article text as a bare string, not a map: the first segment after the route
		// is the id with ".txt" on the end, matching the c_info_url that contentInfo hands out.
		on(s, "/V2content/infotext", c -> {
			Map<String, Object> row = find("contents", "c_id", c.rest(0).replace(".txt", ""));
			return row == null ? fail("文章不存在") : str(row.get("c_info"));
		});
		on(s, "/V2content/savecontent", this::saveContent);
		on(s, "/V4content/savecontent", this::saveContent);
		on(s, "/V2content/del", c -> removeOwn("contents", "c_id", p(c, "c_id"), "author_id", me(c)));
		on(s, "/V2content/selflist", this::selfList);
		on(s, "/V3content/selflist", this::selfList);
		// An author's published articles (c_state "2") that sit in no collected works, since
		// where() with null keeps rows whose co_id is missing or empty. Draft and in-review counts
		// are added only when the caller is that author; for anyone else unpublished() gets null
		// and adds nothing.
		on(s, "/V5content/listByAuthorOutCorpus", c -> unpublished(page(c, contents(where(where(where("contents", "author_id", p(c, "aimu_id")),
				"co_id", null), "c_state", "2"), me(c)), "contents"), String.valueOf(p(c, "aimu_id")).equals(me(c)) ? me(c) : null));
		on(s, "/V4catergory/contentlist", c -> page(c, contents(where("contents", "cate_id", p(c, "c_id")), me(c)), "contents"));
		on(s, "/V5content/youlove", c -> with(ok(null), "contents", contents(shuffled(all("contents"), 6), me(c))));
		// The first FM item in table order; isMp3 is compared through its string form, so a stored
		// 1 or "1" both match. With none, content is null.
		on(s, "/V2content/topfm", c -> with(ok(null), "content", first(contents(where("contents", "isMp3", "1"), me(c)))));
		on(s, "/V2content/msglist", c -> page(c, comments(where(where("comments", "kind", "content"), "target", p(c, "c_id")), me(c)), "msgs"));
		// A signed-out caller or an empty msg gives a state 0 answer, since addComment returns
		// null then; on success msgContent is the new comment's view.
		on(s, "/V2content/msg", c -> {
			Map<String, Object> comment = addComment(c, "content", p(c, "c_id"));
			return comment == null ? ok("评论失败", 0) : with(ok("评论成功"), "msgContent", comment(comment, me(c)));
		});
		// Same convention as following: action_type 1 removes the collection, anything else adds
		// it.
		on(s, "/V2content/collect", c -> toggle("collections", "u_id", me(c), "c_id", p(c, "c_id"), !"1".equals(p(c, "action_type")), "收藏成功"));
		on(s, "/V4content/isCollect", c -> with(ok(null), "collects", flags("collections", "u_id", me(c), "c_id", p(c, "aimC_ids"))));
		on(s, "/V2content/report", c -> record(c, "reports", "c_id", p(c, "c_id"), "举报成功"));
		on(s, "/V2content/share", c -> record(c, "records", "c_id", p(c, "c_id"), "分享成功"));
		// A view log: the content id is the third segment after the route, after channel key and
		// flags, and no message is returned; type and info come from the form as in every record()
		// row.
		on(s, "/V2content/log", c -> record(c, "records", "c_id", c.rest(2), null));
		// The first textsizes row's keys are merged into the top level of the answer rather than
		// nested under a key.
		on(s, "/V2content/getmaxsize", c -> {
			Map<String, Object> answer = ok(null);
			answer.putAll(first(all("textsizes")));
			return answer;
		});
		// A copy of the pictures table is shuffled and its first row returned, or null when the
		// table is empty.
		on(s, "/V4content/randomPic", c -> with(ok(null), "picture", first(shuffled(all("pictures"), 1))));
		on(s, "/V5corpus/randomPic", c -> with(ok(null), "picture", first(shuffled(all("pictures"), 1))));
		on(s, "/V4catergory/list", c -> with(ok(null), "catergorys", all("categories")));
		on(s, "/V4catergory/labellist", c -> with(ok(null), "labels", all("labels")));
		on(s, "/V2admin/ceshi", c -> ok("已收到"));
		// 专辑、首页、电台
		on(s, "/V2Set/setlist", c -> page(c, sets(all("sets"), me(c)), "sets"));
		// 故事页的专辑列表：阅读专辑
		on(s, "/V4Set/setlist", c -> page(c, sets(where("sets", "r_type", "1"), me(c)), "sets"));
		on(s, "/V2Set/savesetlist", c -> ok("保存成功"));
		on(s, "/V2Set/info", this::setInfo);
		// Albums aimu_id subscribes to, in subscription order.
		on(s, "/V2Set/recordlist", c -> page(c, sets(linked("subscriptions", "u_id", p(c, "aimu_id"), "r_id", "sets", "r_id"), me(c)), "sets"));
		on(s, "/set/record", this::subscribe);
		on(s, "/V2Set/record", this::subscribe);
		on(s, "/V2Set/indexpage", this::indexPage);
		on(s, "/V3Set/indexpage", this::indexPage);
		on(s, "/V4Set/indexpage", this::recommendPage);
		// r_type 1 albums are reading albums and 2 FM albums; the hot list is the first three of
		// the same list that is paged under the others key.
		on(s, "/V2Set/readpage", c -> albumIndex(c, "1", "read_hots", "read_others"));
		on(s, "/V2Set/fmpage", c -> albumIndex(c, "2", "fm_hots", "fm_others"));
		// Only the index banners get the linked album's view added; the FM, topic and match
		// banners are sent as stored.
		on(s, "/V4Set/indexbanner", c -> with(ok(null), "appsystems", each(where("banners", "place", "index"), b -> banner(b, me(c)))));
		on(s, "/V4Set/fmbanner", c -> with(ok(null), "appsystems", where("banners", "place", "fm")));
		on(s, "/V4topics/banner", c -> with(ok(null), "appsystems", where("banners", "place", "topic")));
		on(s, "/V4Set/match", c -> with(ok(null), "appsystems", where("banners", "place", "match")));
		// huodong is the first ad banner and appsystem the first launch banner; either is null
		// when the table has none.
		on(s, "/V2system/fristpage", c -> with(with(ok(null), "huodong", first(where("banners", "place", "ad"))), "appsystem", first(where("banners", "place", "launch"))));
		// The first tip for signed-out users together with the user its u_id names; user is null
		// when there is no tip.
		on(s, "/V2system/unloadpush", c -> {
			Map<String, Object> tip = first(where("tips", "place", "unlogin"));
			return with(with(ok(null), "appsystem", tip), "user", tip == null ? null : user(str(tip.get("u_id")), me(c)));
		});
		// 搜索
		on(s, "/V2Search/hotword", c -> with(ok(null), "words", all("hotwords")));
		on(s, "/V2Search/wordall", this::autoWords);
		on(s, "/V4Search/search", this::search);
		// 小组、话题
		on(s, "/V2group/list", c -> page(c, groups(isEmpty(p(c, "aimu_id")) ? all("groups") : joined(p(c, "aimu_id")), me(c)), "groups"));
		on(s, "/V2group/jionlist", c -> page(c, groups(joined(me(c)), me(c)), "groups"));
		on(s, "/V2group/createlist", c -> page(c, groups(where("groups", "creater_id", me(c)), me(c)), "groups"));
		on(s, "/V2group/hotlist", c -> page(c, groups(all("groups"), me(c)), "groups"));
		on(s, "/V2group/alllist", c -> page(c, groups(all("groups"), me(c)), "groups"));
		// 旧版 API（rsxapp 的 AppDataManager）：热门社团一页，和我加入的社团
		on(s, "/group/hotgroup", this::hotGroups);
		on(s, "/user/uploadhead", this::uploadHead);
		// An older API answer with no datastate or state: the groups the form's uid has joined,
		// each in hotTeam form, and success true even when the list is empty.
		on(s, "/group/querygroupid", c -> with(row("group", each(joined(p(c, "uid")), this::hotTeam)), "success", true));
		// older version: the welcome page's image and link, today's (the last day not after today) and the next day's
		on(s, "/system/urlorimages", c -> {
			String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
			Map<String, Object> now = null, next = null;
			// Rows are scanned in table order: now ends as the last row dated on or before today
			// and next as the first row after today. yyyy-MM-dd strings sort like the dates they
			// hold, so compareTo is enough; with rows kept in date order that gives today's image
			// and the one that follows it.
			for (Map<String, Object> day : all("welcome_images")) {
				if (str(day.get("day")).compareTo(today) <= 0) {
					now = day;
				} else if (next == null) {
					next = day;
				}
			}
			return with(with(ok(null), "today", now), "nextday", next);
		});
		// older version: reading (readsys) - a piece with its album neighbours, its report, and the reading pay server's stand-in (never paid)
		on(s, "/secondcontent/info", this::secondContent);
		on(s, "/secondcontent/report", c -> secondReport(c));
		on(s, "/rdo/order", c -> rdoOrder(c));
		on(s, "/rdo/smscode", c -> rdoVerifyCode(c));
		// An order this server never took gets ResultCode 404 and a known one 402; no branch
		// answers 200, so no order becomes paid here.
		on(s, "/rdo/pay", c -> row("Response", row("ResultCode", find("rdo_orders", "orderNo", p(c, "orderNo")) == null ? 404 : 402)));
		// older version: user system, sign-in and profile (sign-in with a login SDK ticket, authors, follows, news, records, push settings)
		on(s, "/seconduser/load2", this::ticketLogin);
		// older version: picture system (picsys): albums (recommends), their pictures (contents of the album, s_id), the picture store
		on(s, "/secondrecommend/save", this::saveAlbum);
		on(s, "/recommend/info", this::albumPage);
		// The id is the picture's 1-based position in the live table; indexOf compares rows by
		// content, so of two equal rows the earlier one's position is given.
		on(s, "/content/randompic", c -> {
			List<Map<String, Object>> pictures = t("pictures");
			Map<String, Object> picture = first(shuffled(all("pictures"), 1));
			return picture == null ? fail("没有图片")
					: with(ok(null), "picture", row("id", pictures.indexOf(picture) + 1, "url", picture.get("url")));
		});
		// older version: user system, own pieces and messages (my writing and pictures by state, deleting a piece, messages, pushed notices)
		on(s, "/secondcontent/sleflist", this::ownPieces);
		on(s, "/content/del", c -> removeOwn("contents", "c_id", p(c, "c_id"), "author_id", tokenUser(c)));
		// each() runs read() on every push addressed to the caller before olderPage cuts the page,
		// so all of them are marked read, not only those shown; the copy is taken after marking,
		// so each listed push carries read "1" and the sender's view under user.
		on(s, "/board/pushs", c -> olderPage(c, each(where("rsx_pushs", "to_id", tokenUser(c)),
				push -> with(new LinkedHashMap<String, Object>(read(push)), "user", user(str(push.get("from_id")), null))), "pushs", "total"));
		// the user's messages not yet listed (listing them marks them read)
		on(s, "/msg/newmsgs", c -> with(ok(null), "totle", where(where("rsx_pushs", "to_id", tokenUser(c)), "read", null).size()));
		on(s, "/msg/notice", c -> olderPage(c, all("rsx_notices"), "notices_push", "total_push"));
		// older version: writing, society and H5 bridge (the user is the one of the md5_token sent)
		on(s, "/content/writecontent", this::writeContent);
		// Only the author may submit; the stored row itself, with c_info, is returned after its
		// state becomes 1 (submitted).
		on(s, "/content/submit", c -> {
			Map<String, Object> row = find("contents", "c_id", p(c, "c_id"));
			if (row == null || !str(row.get("author_id")).equals(tokenUser(c))) {
				return ok(row == null ? "内容不存在" : "没有权限", 0);
			}
			row.put("c_state", "1");
			return with(ok("投稿成功"), "content", row);
		});
		// The text is URL-encoded in a copy, so the stored c_info is left as it is.
		on(s, "/second/contentinfo", c -> {
			Map<String, Object> row = find("contents", "c_id", p(c, "c_id"));
			return row == null ? fail("内容不存在")
					: with(ok(null), "content", with(new LinkedHashMap<String, Object>(row), "c_info", java.net.URLEncoder.encode(str(row.get("c_info")), "UTF-8")));
		});
		// This API's switch runs the other way round: type 1 adds the collection and any other
		// value removes it.
		on(s, "/content/collect", c -> toggle("collections", "u_id", tokenUser(c), "c_id", p(c, "c_id"), "1".equals(p(c, "type")), "收藏成功"));
		on(s, "/content/share", c -> {
			// Share rows carry type share, so plays() (type 2) never counts them, while
			// olderWork's c_share counts every records row of the piece.
			t("records").add(row("u_id", tokenUser(c), "c_id", p(c, "c_id"), "type", "share", "time", now()));
			return ok("分享成功");
		});
		on(s, "/group/info", this::groupPosts);
		// Joins at once through toggle, with no approval step; joining twice leaves a single
		// members row.
		on(s, "/group/addgroup", c -> toggle("members", "u_id", tokenUser(c), "g_id", p(c, "g_id"), true, "申请成功"));
		on(s, "/group/addpost", c -> {
			// A signed-out caller sees the sign-in message; a missing title or unknown group gets
			// the generic refusal.
			if (tokenUser(c) == null || isEmpty(p(c, "title")) || find("groups", "g_id", p(c, "g_id")) == null) {
				return fail(tokenUser(c) == null ? "请先登录" : "发帖失败");
			}
			// New posts go to the front of notes, so posts added here come before older ones in
			// table order.
			t("notes").add(0, row("id", store.nextId(), "g_id", p(c, "g_id"), "title", p(c, "title"), "content", p(c, "content"),
					"creater_id", tokenUser(c), "createtime", now(), "isTop", 0));
			return ok("发布成功");
		});
		on(s, "/content/authorlist", this::authorWorks);
		on(s, "/seconduser/attention", c -> toggle("follows", "from", tokenUser(c), "to", p(c, "a_id"), true, "关注成功"));
		on(s, "/seconduser/unattention", c -> toggle("follows", "from", tokenUser(c), "to", p(c, "a_id"), false, "关注成功"));
		on(s, "/seconduser/news", this::followedNews);
		on(s, "/secondcontent/mylistdate", this::publishDays);
		on(s, "/secondcontent/mylist", this::publishedOn);
		on(s, "/user/set", this::userSet);
		on(s, "/V2group/randomGroup", c -> page(c, groups(shuffled(all("groups"), 3), me(c)), "groups"));
		on(s, "/V4topics/hotlist", c -> page(c, groups(all("groups"), me(c)), "groups"));
		on(s, "/V4topics/newlist", c -> page(c, groups(reversed(all("groups")), me(c)), "groups"));
		on(s, "/V4topics/catergorys", c -> page(c, each(all("topic_categories"), this::category), "catergorys"));
		on(s, "/V4topics/catergorylist", this::categoryTopics);
		on(s, "/V4topics/catergorylistnew", this::categoryTopics);
		on(s, "/V2group/saveGroup", c -> saveGroup(c, "保存成功"));
		on(s, "/V4topics/saveGroup", c -> saveGroup(c, "发布成功"));
		on(s, "/V2group/info", c -> groupPage(c, p(c, "g_id"), "notes"));
		on(s, "/V4topics/info", c -> groupPage(c, p(c, "g_id"), "notes"));
		on(s, "/V2group/userlist", c -> groupPage(c, p(c, "g_id"), "users"));
		on(s, "/V2group/jion", c -> toggle("members", "u_id", me(c), "g_id", p(c, "g_id"), true, "加入成功"));
		on(s, "/V2group/exit", c -> toggle("members", "u_id", me(c), "g_id", p(c, "g_id"), false, "已退出"));
		on(s, "/V2group/deluser", c -> toggle("members", "u_id", p(c, "aimu_id"), "g_id", p(c, "g_id"), false, "已移除"));
		on(s, "/V2group/delGroup", c -> removeOwn("groups", "g_id", p(c, "g_id"), "creater_id", me(c)));
		on(s, "/V4topics/delGroup", c -> removeOwn("groups", "g_id", p(c, "g_id"), "creater_id", me(c)));
		// The image address comes from uploaded(), and add() stores a group_images row with a new
		// gi_id, the caller, the time and the g_id, gi_seq and scale fields sent; with() then
		// writes imageurl and iconurl onto that stored row, both "" when no jpgname was sent.
		on(s, "/V4topics/saveGroupImage", c -> {
			String url = uploaded(c, "g" + p(c, "g_id"), "g_jpg");
			with(with(add(c, "group_images", "gi_id", "g_id", "gi_seq", "scale"), "imageurl", url), "iconurl", url);
			return ok("上传成功");
		});
		on(s, "/V4topics/report", c -> record(c, "reports", "g_id", p(c, "g_id"), "举报成功"));
		// 帖子
		on(s, "/V2note/savenote", c -> saveNote(c, p(c, "g_id"), p(c, "title")));
		on(s, "/V4topics/talk", c -> saveNote(c, p(c, "g_id"), p(c, "title")));
		on(s, "/V2note/info", c -> notePage(c, "notes", "note", p(c, "n_id")));
		on(s, "/V2note/list", c -> page(c, notes(where("notes", "creater_id", me(c)), me(c)), "notes"));
		on(s, "/V4topics/talklist", c -> page(c, notes(where("notes", "creater_id", me(c)), me(c)), "notes"));
		on(s, "/V2note/del", this::deleteNote);
		on(s, "/V2note/topmsg", this::topNote);
		on(s, "/V2note/talk", c -> done(addComment(c, "note", p(c, "n_id")) != null, "评论成功"));
		// goods rows are keyed by target id alone, the same table the V4 topic and moment likes
		// use; this path takes the id from m_id.
		on(s, "/V2note/good", c -> toggle("goods", "u_id", me(c), "target", p(c, "m_id"), !"1".equals(p(c, "action_type")), "点赞成功"));
		on(s, "/V4topics/good", c -> toggle("goods", "u_id", me(c), "target", p(c, "n_id"), !"1".equals(p(c, "action_type")), "点赞成功"));
		on(s, "/V2note/report", c -> record(c, "reports", "n_id", p(c, "n_id"), "举报成功"));
		// 动态
		on(s, "/V2bbs/savenote", this::saveMoment);
		on(s, "/V2bbs/notelist", c -> page(c, moments(all("moments"), me(c)), "notes"));
		on(s, "/V2bbs/mylist", c -> page(c, moments(where("moments", "creater_id", p(c, "aimu_id")), me(c)), "notes"));
		on(s, "/V2bbs/info", c -> notePage(c, "moments", "note", p(c, "n_id")));
		on(s, "/V2bbs/talk", c -> done(addComment(c, "moment", p(c, "n_id")) != null, "评论成功"));
		on(s, "/V2bbs/good", c -> {
			// The like event is decided before toggle, because toggle inserts the goods row and
			// has() would then find it; only a new like by a signed-in caller on someone else's
			// moment produces one.
			if (!"1".equals(p(c, "action_type")) && me(c) != null && !has("goods", "u_id", me(c), "target", p(c, "n_id"))) {
				momentEvent(c, p(c, "n_id"), 6, "赞了你的瞬间", null);
			}
			return toggle("goods", "u_id", me(c), "target", p(c, "n_id"), !"1".equals(p(c, "action_type")), "点赞成功");
		});
		on(s, "/V2bbs/del", c -> removeOwn("moments", "id", p(c, "n_id"), "creater_id", me(c)));
		// 文集
		on(s, "/V5corpus/save", this::saveCorpus);
		on(s, "/V5corpus/del", c -> removeOwn("corpuses", "id", p(c, "id"), "creater_id", me(c)));
		on(s, "/V5corpus/addContent", c -> corpusContents(c, p(c, "id")));
		on(s, "/V5corpus/delContent", c -> corpusContents(c, null));
		// This path names the author by aim_id, not aimu_id.
		on(s, "/V5corpus/listByAuthor", c -> page(c, corpuses(where("corpuses", "creater_id", p(c, "aim_id"))), "corpuses"));
		on(s, "/V5corpus/info", this::corpusInfo);
		// 消息、私信
		on(s, "/V5push/pushlist", c -> page(c, events(me(c)), "msgs"));
		on(s, "/V2push/emaillist", c -> page(c, events(me(c)), "msgs"));
		on(s, "/V5push/listByUserAndType", c -> page(c, events(me(c)), "msgs"));
		on(s, "/V2push/talk", this::sendMessage);
		on(s, "/V5push/talkerlist", this::talkers);
		on(s, "/V5push/talklist", c -> page(c, messages(between(me(c), p(c, "aimu_id"))), "msgs"));
		on(s, "/V5push/pushtalklist", c -> page(c, messages(between(me(c), p(c, "aimu_id"))), "msgs"));
		// Both directions of the conversation are removed; done() reports failure when there was
		// nothing to delete.
		on(s, "/V5push/deltalker", c -> {
			List<Map<String, Object>> talk = between(me(c), p(c, "aimu_id"));
			t("messages").removeAll(talk);
			return done(!talk.isEmpty(), "删除成功");
		});
		// Deletes one comment row by its m_id, sent as mc_id, only when the caller wrote it.
		on(s, "/V5push/delmsg", c -> removeOwn("comments", "m_id", p(c, "mc_id"), "talker_id", me(c)));
	}

	// ---------------------------------------------------------------- answers

	private Object login(StubServer.Call c) {
		// channel_id identifies the account; the first sign-in through a channel creates the user,
		// and every sign-in opens a new session without ending older ones.
		String channelId = p(c, "channel_id");
		if (isEmpty(channelId)) {
			return fail("登录失败");
		}
		Map<String, Object> user = find("users", "channel_id", channelId);
		if (user == null) {
			// a channel that gives no nickname gets a plain one, as a new account does
			Object id = store.nextId();
			String nickname = isEmpty(p(c, "channel_nickname")) ? "用户" + id : p(c, "channel_nickname");
			user = row("u_id", id, "u_name", nickname, "u_icon", p(c, "channel_url"),
					"channel_id", channelId, "channel_name", p(c, "channel_name"), "createtime", now());
			t("users").add(user);
		}
		return session(user, "登录成功");
	}

	/**
	 * The token is a random UUID with its dashes removed, 32 hex characters. The user part is the
	 * user() view, so pwd is left out and counts are added, and the token is copied into it as
	 * well.
	 */
	private Map<String, Object> session(Map<String, Object> user, String msg) {
		String token = UUID.randomUUID().toString().replace("-", "");
		t("sessions").add(row("md5_token", token, "u_id", user.get("u_id")));
		Map<String, Object> view = user(str(user.get("u_id")), null);
		view.put("md5_token", token);
		return with(with(ok(msg), "md5_token", token), "user", view);
	}

	private Object userAnswer(StubServer.Call c, String id) {
		Map<String, Object> user = user(isEmpty(id) ? me(c) : id, me(c));
		return user == null ? fail("用户不存在") : with(ok(null), "user", user);
	}

	private Object saveUser(StubServer.Call c) {
		Map<String, Object> user = find("users", "u_id", me(c));
		if (user == null) {
			return fail("请先登录");
		}
		// copy() and the checks below only overwrite with non-empty values, so a field sent empty
		// keeps its old value.
		copy(c, user, "u_name", "u_sign", "birthday", "phone");
		if (!isEmpty(p(c, "sex"))) {
			user.put("u_sex", p(c, "sex"));
		}
		if (!isEmpty(p(c, "jpgurl"))) {
			user.put("u_icon", p(c, "jpgurl"));
		}
		// 头像：Base64 的图片，存下后以 /img/ 地址答
		if (!isEmpty(p(c, "u_icon"))) {
			// The upload is checked after jpgurl, so when both are sent the uploaded image wins;
			// the stored path joins a new id and the sent filename.
			String path = "/img/" + store.nextId() + "-" + p(c, "filename");
			t("images").add(row("path", path, "data", p(c, "u_icon")));
			user.put("u_icon", "http://api.example:83" + path);
		}
		return with(ok("保存成功"), "user", user(me(c), me(c)));
	}

	private Object sendCode(StubServer.Call c) {
		if (isEmpty(p(c, "phone"))) {
			return fail("请输入手机号");
		}
		// nextInt(900000) gives 0 to 899999, so codes run from 100000 to 999999, always six
		// digits; older codes for the phone are dropped first, so only the latest one matches.
		String code = String.valueOf(100000 + random.nextInt(900000));
		t("codes").removeAll(where("codes", "phone", p(c, "phone")));
		t("codes").add(row("phone", p(c, "phone"), "code", code));
		sms(p(c, "phone"), "验证码：" + code);
		return ok("验证码已发送");
	}

	/** The SMS sender: the text is delivered to the phone, whose inbox is the table "sms". */
	private void sms(String phone, String text) {
		t("sms").add(row("phone", phone, "text", text));
	}

	/**
	 * A match does not remove the code, so the same code keeps matching until a new one is sent
	 * for that phone.
	 */
	private boolean codeMatches(StubServer.Call c) {
		Map<String, Object> code = find("codes", "phone", p(c, "phone"));
		return code != null && str(code.get("code")).equals(p(c, "code"));
	}

	/** 注册，或给当前用户绑定手机（flags 不为 0 时） */
	private Object register(StubServer.Call c) {
		if (!codeMatches(c)) {
			return ok("验证码错误", 0);
		}
		// With a signed-in caller the phone and password are set on that user and the duplicate
		// phone check is not made; otherwise a new user is named after account, or after the phone
		// when account is empty.
		Map<String, Object> user = find("users", "u_id", me(c));
		if (user == null) {
			if (find("users", "phone", p(c, "phone")) != null) {
				return ok("该手机号已注册", 0);
			}
			user = row("u_id", store.nextId(), "u_name", isEmpty(p(c, "account")) ? p(c, "phone") : p(c, "account"),
					"createtime", now());
			t("users").add(user);
		}
		copy(c, user, "phone", "pwd");
		return session(user, "注册成功");
	}

	private Object resetPassword(StubServer.Call c) {
		Map<String, Object> user = find("users", "phone", p(c, "phone"));
		if (user == null || !codeMatches(c)) {
			return ok(user == null ? "用户不存在" : "验证码错误", 0);
		}
		user.put("pwd", p(c, "pwd"));
		return ok("密码已重置");
	}

	private Object actionTotal(StubServer.Call c) {
		String me = me(c);
		// talknumber counts messages to the caller newer than talktime and msgnumber events newer
		// than msgtime, both client times in milliseconds, all rows when absent; number counts
		// every event, lovenumber the type 2 events that follows create, attentionnumber the
		// caller's followers.
		int talks = since(where("messages", "to_id", me), "m_createtime", p(c, "talktime")).size();
		int events = events(me).size();
		int unread = since(where("events", "aimuser_id", me), "time", p(c, "msgtime")).size();
		return with(with(with(with(with(with(ok(null), "talknumber", talks), "msgnumber", unread), "number", events),
				"sysnumber", 0), "lovenumber", where(where("events", "aimuser_id", me), "type", "2").size()),
				"attentionnumber", where("follows", "to", me).size());
	}

	private Object contentInfo(StubServer.Call c) {
		// The content id is the third segment after the route, after channel key and flags.
		Map<String, Object> row = find("contents", "c_id", c.rest(2));
		if (row == null) {
			return fail("文章不存在");
		}
		Map<String, Object> detail = content(row, me(c));
		// content() drops c_info for list use, so it is put back for the single article.
		detail.put("c_info", row.get("c_info"));
		// 所属专辑，和离线阅读下载正文的地址
		if (detail.get("set") != null) {
			detail.put("sets", Collections.singletonList(detail.get("set")));
		}
		detail.put("c_info_url", "http://api.example:83/V2content/infotext/" + row.get("c_id") + ".txt");
		// timeday is the part of c_update before the first space, the date of a yyyy-MM-dd
		// HH:mm:ss time.
		detail.put("timeday", str(row.get("c_update")).split(" ")[0]);
		// Related articles share the cate_id; where() compares string forms, so an article without
		// one is listed with every other article whose cate_id is missing or empty. The article
		// itself is then removed from the copy.
		List<Map<String, Object>> related = new ArrayList<Map<String, Object>>(where("contents", "cate_id", str(row.get("cate_id"))));
		related.remove(row);
		return with(with(ok(null), "content", detail), "contents", contents(related, me(c)));
	}

	private Object saveContent(StubServer.Call c) {
		if (me(c) == null) {
			return fail("请先登录");
		}
		// An unknown or empty c_id makes a new draft at the front of contents; its id also names
		// its cover.
		Map<String, Object> row = find("contents", "c_id", p(c, "c_id"));
		if (row == null) {
			row = row("c_id", store.nextId(), "author_id", me(c), "c_state", "0", "c_type", 1, "isMp3", 0);
			t("contents").add(0, row);
		}
		copy(c, row, "c_title", "c_info", "c_desc", "c_key", "label");
		putIf(row, "c_jpg", cover(c, "c" + row.get("c_id")));
		row.put("c_update", now());
		putIf(row, "s_id", p(c, "s_id"));
		putIf(row, "cate_id", p(c, "cateid"));
		// co_id 0: in no collected works
		if ("0".equals(p(c, "co_id"))) {
			row.remove("co_id");
		} else {
			putIf(row, "co_id", p(c, "co_id"));
		}
		// isSumbit 1 sends the article for review (state 1); without it an existing article keeps
		// its state.
		if ("1".equals(p(c, "isSumbit"))) {
			row.put("c_state", "1");
		}
		return with(ok("保存成功"), "content", content(row, me(c)));
	}

	/** 自己的文章：action 4 草稿（c_state 0），3 审核中（1），其余已发表（2） */
	private Object selfList(StubServer.Call c) {
		// Example: action 4 lists drafts, 3 those in review, and a missing or other action the
		// published ones.
		String state = "4".equals(p(c, "action")) ? "0" : "3".equals(p(c, "action")) ? "1" : "2";
		return unpublished(page(c, contents(where(where("contents", "author_id", me(c)), "c_state", state), me(c)), "contents"), me(c));
	}

	/** 作者自己看时带上草稿和审核中的数目与最新一篇 */
	private Map<String, Object> unpublished(Map<String, Object> answer, String author) {
		// The newest draft is at index 0 when drafts were added at the front of contents, as
		// saveContent and writeContent do.
		if (author != null) {
			List<Map<String, Object>> drafts = where(where("contents", "author_id", author), "c_state", "0");
			List<Map<String, Object>> checking = where(where("contents", "author_id", author), "c_state", "1");
			answer.put("Writesize", drafts.size());
			answer.put("writecontent", drafts.isEmpty() ? null : content(drafts.get(0), author));
			answer.put("Checksize", checking.size());
			answer.put("checkcontent", checking.isEmpty() ? null : content(checking.get(0), author));
		}
		return answer;
	}

	private Object setInfo(StubServer.Call c) {
		Map<String, Object> set = find("sets", "r_id", p(c, "s_id"));
		if (set == null) {
			return fail("专辑不存在");
		}
		// The album's own view goes with a page of its articles, found by s_id.
		return with(page(c, contents(where("contents", "s_id", p(c, "s_id")), me(c)), "contents"), "set", set(set, me(c)));
	}

	private Object subscribe(StubServer.Call c) {
		// After a toggle by a signed-in caller the answer adds the caller's refreshed user view,
		// whose readsize reflects the change.
		Map<String, Object> answer = toggle("subscriptions", "u_id", me(c), "r_id", p(c, "s_id"), !"1".equals(p(c, "action_type")), "订阅成功");
		return me(c) == null ? answer : with(answer, "user", user(me(c), me(c)));
	}

	private Object indexPage(StubServer.Call c) {
		Map<String, Object> answer = page(c, contents(all("contents"), me(c)), "index_contents");
		answer.put("index_hot_contents", contents(shuffled(all("contents"), 3), me(c)));
		answer.put("index_groups", groups(all("groups"), me(c)));
		answer.put("appsystems", where("banners", "place", "index"));
		// index_sets wraps every album in one fixed recommended list with sl_id 1.
		answer.put("index_sets", with(row("title", "推荐专辑", "sl_id", "1"), "sets", sets(all("sets"), me(c))));
		return answer;
	}

	/** 推荐流：文章（0）、电台（1）、专辑（2）、作者（3）、话题（4）依次成条 */
	private Object recommendPage(StubServer.Call c) {
		// Items go in fixed order (every article and FM item, then albums, then one authors item
		// with id 0 holding every user, then groups) and the whole list is paged as one, so with
		// many articles the first pages hold only them.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> content : contents(all("contents"), me(c))) {
			items.add(row("id", content.get("c_id"), "type", "1".equals(str(content.get("isMp3"))) ? 1 : 0,
					"createTime", content.get("c_update"), "content", content));
		}
		for (Map<String, Object> set : sets(all("sets"), me(c))) {
			items.add(row("id", set.get("r_id"), "type", 2, "set", set));
		}
		List<Map<String, Object>> authors = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> user : all("users")) {
			authors.add(user(str(user.get("u_id")), me(c)));
		}
		items.add(row("id", 0, "type", 3, "authors", authors));
		for (Map<String, Object> group : groups(all("groups"), me(c))) {
			items.add(row("id", group.get("g_id"), "type", 4, "group", group));
		}
		return page(c, items, "recommends");
	}

	private Object albumIndex(StubServer.Call c, String type, String hotsKey, String othersKey) {
		List<Map<String, Object>> sets = sets(where("sets", "r_type", type), me(c));
		Map<String, Object> answer = page(c, sets, othersKey);
		// At most three; the hot list is a subList of the same views, so it repeats the first
		// entries of the full list.
		answer.put(hotsKey, with(row("title", "热门", "sl_id", type), "sets", sets.subList(0, Math.min(3, sets.size()))));
		return answer;
	}

	private Object autoWords(StubServer.Call c) {
		// Hot words come first, then matching article titles; duplicates are kept, and an empty
		// word matches everything because String.contains("") is true.
		List<String> words = new ArrayList<String>();
		for (Map<String, Object> hot : all("hotwords")) {
			if (str(hot.get("word")).contains(p(c, "word"))) {
				words.add(str(hot.get("word")));
			}
		}
		for (Map<String, Object> content : all("contents")) {
			if (str(content.get("c_title")).contains(p(c, "word"))) {
				words.add(str(content.get("c_title")));
			}
		}
		return with(ok(null), "words", words);
	}

	private Object search(StubServer.Call c) {
		String word = p(c, "word");
		List<Map<String, Object>> words = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> fms = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> content : contents(all("contents"), me(c))) {
			// Matches on title or description are split by isMp3: FM items go to fms, the rest to
			// words.
			if (str(content.get("c_title")).contains(word) || str(content.get("c_desc")).contains(word)) {
				("1".equals(str(content.get("isMp3"))) ? fms : words).add(content);
			}
		}
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> user : all("users")) {
			if (str(user.get("u_name")).contains(word)) {
				users.add(user(str(user.get("u_id")), me(c)));
			}
		}
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> group : all("groups")) {
			if (str(group.get("title")).contains(word)) {
				// Groups get a flat form with the creator's name and the topic category's name,
				// each null when its row is missing.
				Map<String, Object> creater = find("users", "u_id", str(group.get("creater_id")));
				Map<String, Object> category = find("topic_categories", "gc_id", str(group.get("gc_id")));
				groups.add(row("g_id", group.get("g_id"), "title", group.get("title"), "info", group.get("info"),
						"u_name", creater == null ? null : creater.get("u_name"), "gc_name", category == null ? null : category.get("name")));
			}
		}
		// total: of the kind asked for (s_type 0 articles, 1 FM, 2 users, 3 topics), else of all
		int[] sizes = {words.size(), fms.size(), users.size(), groups.size()};
		int type = number(c.param("s_type"), -1);
		Map<String, Object> answer = row("datastate", 1, "state", 1, "page", page(c), "total",
				type >= 0 && type < 4 ? sizes[type] : sizes[0] + sizes[1] + sizes[2] + sizes[3], "wordsize", words.size(), "fmsize", fms.size(),
				"usersize", users.size(), "groupsize", groups.size());
		answer.put("words", slice(c, words));
		answer.put("fms", slice(c, fms));
		answer.put("users", slice(c, users));
		answer.put("groups", slice(c, groups));
		return answer;
	}

	private Object categoryTopics(StubServer.Call c) {
		// catergory is null when cate_id names no topic category; the groups are listed either
		// way.
		Map<String, Object> category = find("topic_categories", "gc_id", p(c, "cate_id"));
		return with(page(c, groups(where("groups", "gc_id", p(c, "cate_id")), me(c)), "groups"), "catergory",
				category == null ? null : category(category));
	}

	private Object saveGroup(StubServer.Call c, String msg) {
		if (me(c) == null || isEmpty(p(c, "title"))) {
			return fail(me(c) == null ? "请先登录" : "标题不能为空");
		}
		Map<String, Object> group = find("groups", "g_id", p(c, "g_id"));
		if (group == null) {
			// A new group goes to the front of groups and its creator is added to members at once.
			group = row("g_id", store.nextId(), "creater_id", me(c), "createtime", now());
			t("groups").add(0, group);
			t("members").add(row("u_id", me(c), "g_id", group.get("g_id")));
		}
		group.put("title", p(c, "title"));
		putIf(group, "info", p(c, "desc"));
		putIf(group, "gc_id", p(c, "gc_id"));
		// a group sent without a category goes into the first one
		group.putIfAbsent("gc_id", all("topic_categories").get(0).get("gc_id"));
		// imageurl changes only when jpgname was sent, since uploaded() returns "" otherwise and
		// putIf skips it.
		putIf(group, "imageurl", uploaded(c, "g" + group.get("g_id"), "g_jpg"));
		return with(ok(msg), "group", group(group, me(c)));
	}

	/** 小组（或话题）和它的帖子或成员分页 */
	private Object groupPage(StubServer.Call c, String groupId, String listKey) {
		Map<String, Object> group = find("groups", "g_id", groupId);
		if (group == null) {
			// answered, with state 0: the screens show the message and close
			return ok("小组不存在", 0);
		}
		// listKey users pages the members' views; any other key pages the group's notes.
		List<Map<String, Object>> list = "users".equals(listKey)
				? users(linked("members", "g_id", groupId, "u_id", "users", "u_id"), me(c))
				: notes(where("notes", "g_id", groupId), me(c));
		return with(page(c, list, listKey), "group", group(group, me(c)));
	}

	private Object saveNote(StubServer.Call c, String groupId, String title) {
		if (me(c) == null || isEmpty(title) || find("groups", "g_id", groupId) == null) {
			return fail(me(c) == null ? "请先登录" : "发帖失败");
		}
		long id = store.nextId();
		// The new id names the uploaded image (n<id>) as well as the note; to_id marks the note it
		// answers, shown later as to_note.
		t("notes").add(0, row("id", id, "g_id", groupId, "title", title, "notejpg", uploaded(c, "n" + id, "n_jpg"),
				"creater_id", me(c), "createtime", now(), "isTop", 0, "to_id", p(c, "to_id")));
		return ok("发布成功");
	}

	/** 帖子或动态，和它的评论分页 */
	private Object notePage(StubServer.Call c, String table, String key, String id) {
		// Both tables key their rows by id; the kind decides which comments belong to the row.
		Map<String, Object> note = find(table, "id", id);
		if (note == null) {
			return ok("内容不存在", 0);
		}
		String kind = "notes".equals(table) ? "note" : "moment";
		Map<String, Object> view = "notes".equals(table) ? note(note, me(c)) : moment(note, me(c), kind);
		return with(page(c, comments(where(where("comments", "kind", kind), "target", id), me(c)), "msgs"), key, view);
	}

	/** 帖子由发帖人或小组（话题）的创建者删除 */
	private Object deleteNote(StubServer.Call c) {
		Map<String, Object> note = find("notes", "id", p(c, "n_id"));
		Map<String, Object> group = note == null ? null : find("groups", "g_id", str(note.get("g_id")));
		// A group's creator may delete any note in it: the owner passed to removeOwn is then the
		// note's own creater_id, so the check passes. Anyone else must be the note's creator. An
		// unknown note leaves group null, and removeOwn answers that nothing was found.
		String owner = group != null && str(group.get("creater_id")).equals(me(c)) ? me(c) : null;
		return removeOwn("notes", "id", p(c, "n_id"), "creater_id", owner == null ? me(c) : str(note.get("creater_id")));
	}

	private Object topNote(StubServer.Call c) {
		Map<String, Object> note = find("notes", "id", p(c, "n_id"));
		Map<String, Object> group = note == null ? null : find("groups", "g_id", str(note.get("g_id")));
		if (group == null || !str(group.get("creater_id")).equals(me(c))) {
			return ok("没有权限", 0);
		}
		// action_type 0 pins the note (isTop 1) and any other value unpins it; only the group's
		// creator may do either.
		note.put("isTop", "0".equals(p(c, "action_type")) ? 1 : 0);
		return ok("操作成功");
	}

	private Object saveMoment(StubServer.Call c) {
		// && binds tighter than ||: refused when signed out, or when both title and n_jpg are
		// empty.
		if (me(c) == null || isEmpty(p(c, "title")) && isEmpty(p(c, "n_jpg"))) {
			return fail("发布失败");
		}
		long id = store.nextId();
		// 上传的图片存下来，由 /img 按地址答出
		String image = isEmpty(p(c, "n_jpg")) ? null : uploaded(c, "moment" + id, "n_jpg");
		t("moments").add(0, row("id", id, "title", p(c, "title"), "notejpg", image,
				"creater_id", me(c), "createtime", now()));
		// 关注我的人在动态里看到这条瞬间
		for (Map<String, Object> follow : where("follows", "to", me(c))) {
			// Each follower gets a type 28 event pointing at the moment through n_id.
			t("events").add(0, row("id", store.nextId(), "type", 28, "msg", "发布了瞬间", "time", now(),
					"actionuser_id", me(c), "aimuser_id", follow.get("from"), "n_id", id));
		}
		return ok("发布成功");
	}

	private Object saveCorpus(StubServer.Call c) {
		if (me(c) == null || isEmpty(p(c, "title"))) {
			return fail("保存失败");
		}
		// An unknown id makes a new corpus at the front; title is always replaced, info and cover
		// only when sent.
		Map<String, Object> corpus = find("corpuses", "id", p(c, "id"));
		if (corpus == null) {
			corpus = row("id", store.nextId(), "creater_id", me(c), "createtime", now());
			t("corpuses").add(0, corpus);
		}
		corpus.put("title", p(c, "title"));
		putIf(corpus, "info", p(c, "desc"));
		putIf(corpus, "imageurl", cover(c, "co" + corpus.get("id")));
		return ok("保存成功");
	}

	/** 把文章放进文集，或（corpusId 为 null）从文集取出 */
	private Object corpusContents(StubServer.Call c, String corpusId) {
		int count = 0;
		// c_ids may be separated by commas or underscores; ids naming no article or another
		// author's article are skipped. Removing puts a null co_id, which where(..., null) treats
		// as in no corpus.
		for (String id : p(c, "c_ids").split("[,_]")) {
			Map<String, Object> content = find("contents", "c_id", id.trim());
			if (content != null && str(content.get("author_id")).equals(me(c))) {
				content.put("co_id", corpusId);
				count++;
			}
		}
		return done(count > 0, "操作成功");
	}

	/** A sent cover: an uploaded picture is kept under an address of its own, one the server holds goes by its name; else none. */
	private String cover(StubServer.Call c, String name) {
		// Example: with c_jpg sent for name c12 the data is stored at /img/c12.jpg. Without it,
		// jpgname counts only when a pictures row has it as imageurl; otherwise null, so putIf
		// keeps the old cover.
		if (!isEmpty(p(c, "c_jpg"))) {
			t("images").add(0, row("path", "/img/" + name + ".jpg", "data", p(c, "c_jpg")));
			return "http://api.example:83/img/" + name + ".jpg";
		}
		return find("pictures", "imageurl", p(c, "jpgname")) == null ? null : p(c, "jpgname");
	}

	private Object corpusInfo(StubServer.Call c) {
		Map<String, Object> corpus = find("corpuses", "id", p(c, "co_id"));
		if (corpus == null) {
			return fail("文集不存在");
		}
		// corpuses() takes a list, so the single corpus is wrapped and its one view taken back.
		return with(page(c, contents(where("contents", "co_id", p(c, "co_id")), me(c)), "contents"), "corpus",
				corpuses(Collections.singletonList(corpus)).get(0));
	}

	private Object sendMessage(StubServer.Call c) {
		// Refused when signed out, with an empty msg, or when aimu_id names no user.
		if (me(c) == null || isEmpty(p(c, "msg")) || find("users", "u_id", p(c, "aimu_id")) == null) {
			return fail("发送失败");
		}
		Map<String, Object> message = row("m_id", store.nextId(), "from_id", me(c), "to_id", p(c, "aimu_id"),
				"m_word", p(c, "msg"), "m_createtime", now());
		t("messages").add(message);
		// sendmsg is the message's view, with the sender under talker and m_createtime copied to
		// createtime.
		return with(ok("发送成功"), "sendmsg", messages(Collections.singletonList(message)).get(0));
	}

	/** 私信会话：每个对方一条，带最后一条消息 */
	private Object talkers(StubServer.Call c) {
		Map<String, Map<String, Object>> last = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> message : all("messages")) {
			String other = str(message.get("from_id")).equals(me(c)) ? str(message.get("to_id"))
					: str(message.get("to_id")).equals(me(c)) ? str(message.get("from_id")) : null;
			if (other != null) {
				// remove then put moves the talker to the end of the LinkedHashMap, so the map
				// ends ordered by each conversation's last message; add(0, ...) below reverses it.
				// Example: messages with B, C, then B leave C, B in the map and B, C in the
				// answer, latest first.
				last.remove(other);
				last.put(other, message);
			}
		}
		List<Map<String, Object>> talkers = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Map<String, Object>> e : last.entrySet()) {
			Map<String, Object> msg = messages(Collections.singletonList(e.getValue())).get(0);
			talkers.add(0, row("id", e.getKey(), "user", user(e.getKey(), me(c)), "msg", msg, "lasttime", msg.get("createtime")));
		}
		return page(c, talkers, "talkers");
	}

	// ---------------------------------------------------------------- views of rows

	private Map<String, Object> user(String id, String viewer) {
		// An unknown id gives null, which callers put into their answers as it is.
		Map<String, Object> row = find("users", "u_id", id);
		if (row == null) {
			return null;
		}
		Map<String, Object> user = new LinkedHashMap<String, Object>(row);
		// The password never leaves the store through this view.
		user.remove("pwd");
		// u_sex 存资料页发来的代码（1 男、0 女、2 保密），答资料页显示的字
		String sex = str(row.get("u_sex"));
		user.put("u_sex", "1".equals(sex) ? "男" : "0".equals(sex) ? "女" : "保密");
		// These counts are strings, unlike the integer counts of the other views.
		user.put("fansize", String.valueOf(where("follows", "to", id).size()));
		user.put("attentionsize", String.valueOf(where("follows", "from", id).size()));
		user.put("wordsize", String.valueOf(where("contents", "author_id", id).size()));
		user.put("groupsize", String.valueOf(where("members", "u_id", id).size()));
		user.put("collentsize", String.valueOf(where("collections", "u_id", id).size()));
		user.put("readsize", String.valueOf(where("subscriptions", "u_id", id).size()));
		user.put("privatesize", String.valueOf(where("messages", "to_id", id).size()));
		// A null viewer, as for signed-out callers, always gives 0, since has() refuses a null
		// first value.
		user.put("isAttention", has("follows", "from", viewer, "to", id) ? 1 : 0);
		return user;
	}

	private List<Map<String, Object>> users(List<Map<String, Object>> rows, String viewer) {
		return each(rows, row -> user(str(row.get("u_id")), viewer));
	}

	/** 粉丝（return_type 0）或关注的人 */
	private List<Map<String, Object>> follows(String userId, String returnType) {
		// Fans are follows rows whose to is the user, mapped through from; followed users the
		// reverse.
		boolean fans = !"1".equals(returnType);
		return linked("follows", fans ? "to" : "from", userId, fans ? "from" : "to", "users", "u_id");
	}

	private Map<String, Object> content(Map<String, Object> row, String viewer) {
		Map<String, Object> content = new LinkedHashMap<String, Object>(row);
		content.remove("c_info");
		String id = str(row.get("c_id"));
		content.put("author", user(str(row.get("author_id")), viewer));
		// catergory is the stored categories row and corpus the stored corpuses row, not views;
		// the album alone gets the set() view.
		content.put("catergory", find("categories", "cate_id", str(row.get("cate_id"))));
		Map<String, Object> set = find("sets", "r_id", str(row.get("s_id")));
		content.put("set", set == null ? null : set(set, viewer));
		content.put("corpus", find("corpuses", "id", str(row.get("co_id"))));
		content.put("talksize", where(where("comments", "kind", "content"), "target", id).size());
		content.put("word_collot", has("collections", "u_id", viewer, "c_id", id) ? 1 : 0);
		content.put("word_collotTotle", where("collections", "c_id", id).size());
		// 电台节目：喜欢（收藏）与收听次数（type 2 的收听记录）
		content.put("mp3_collot", has("collections", "u_id", viewer, "c_id", id) ? 1 : 0);
		content.put("mp3_collotTotle", where("collections", "c_id", id).size());
		content.put("listentime", plays(id));
		return content;
	}

	private List<Map<String, Object>> contents(List<Map<String, Object>> rows, String viewer) {
		return each(rows, row -> content(row, viewer));
	}

	private Map<String, Object> set(Map<String, Object> row, String viewer) {
		Map<String, Object> set = new LinkedHashMap<String, Object>(row);
		set.put("r_size", where("contents", "s_id", str(row.get("r_id"))).size());
		set.put("r_iscollect", has("subscriptions", "u_id", viewer, "r_id", str(row.get("r_id"))) ? 1 : 0);
		// paly sums the plays of every article in the album and is sent as a string.
		int plays = 0;
		for (Map<String, Object> content : where("contents", "s_id", str(row.get("r_id")))) {
			plays += plays(str(content.get("c_id")));
		}
		set.put("paly", String.valueOf(plays));
		// 更新时间：专辑里最新一篇的 c_update，没有文章时是创建时间
		String updated = str(row.get("createtime"));
		for (Map<String, Object> content : where("contents", "s_id", str(row.get("r_id")))) {
			// Times are yyyy-MM-dd HH:mm:ss strings, which sort like the times they hold, so the
			// greatest string is the latest c_update.
			updated = str(content.get("c_update")).compareTo(updated) > 0 ? str(content.get("c_update")) : updated;
		}
		set.put("updatetime", updated);
		return set;
	}

	/** A banner with the album (set) that its s_id names, if any. */
	private Map<String, Object> banner(Map<String, Object> row, String viewer) {
		Map<String, Object> banner = new LinkedHashMap<String, Object>(row);
		Map<String, Object> set = find("sets", "r_id", str(row.get("s_id")));
		if (set != null) {
			banner.put("set", set(set, viewer));
		}
		return banner;
	}

	/** 节目的收听次数：type 2 的收听记录 */
	private int plays(String contentId) {
		// Only records rows of type 2 count; shares carry type share and reports sit in their own
		// table.
		return where(where("records", "c_id", contentId), "type", "2").size();
	}

	private List<Map<String, Object>> sets(List<Map<String, Object>> rows, String viewer) {
		return each(rows, row -> set(row, viewer));
	}

	private Map<String, Object> group(Map<String, Object> row, String viewer) {
		Map<String, Object> group = new LinkedHashMap<String, Object>(row);
		String id = str(row.get("g_id"));
		group.put("creater", user(str(row.get("creater_id")), viewer));
		group.put("groupCatergory", find("topic_categories", "gc_id", str(row.get("gc_id"))));
		group.put("groupImages", where("group_images", "g_id", id));
		group.put("notesize", where("notes", "g_id", id).size());
		group.put("usersize", where("members", "g_id", id).size());
		// p_size repeats usersize, the member count.
		group.put("p_size", where("members", "g_id", id).size());
		// 1 the viewer's own group, 0 a group the viewer joined, 2 one not joined
		group.put("key", viewer != null && viewer.equals(str(row.get("creater_id"))) ? 1 : has("members", "u_id", viewer, "g_id", id) ? 0 : 2);
		return group;
	}

	private List<Map<String, Object>> groups(List<Map<String, Object>> rows, String viewer) {
		return each(rows, row -> group(row, viewer));
	}

	/** 话题分类，带它的话题数和参与人数 */
	private Map<String, Object> category(Map<String, Object> row) {
		Map<String, Object> category = new LinkedHashMap<String, Object>(row);
		// p_size sums the member counts of the category's topics, so someone in two topics counts
		// twice.
		List<Map<String, Object>> topics = where("groups", "gc_id", str(row.get("gc_id")));
		int members = 0;
		for (Map<String, Object> topic : topics) {
			members += where("members", "g_id", str(topic.get("g_id"))).size();
		}
		category.put("size", topics.size());
		category.put("p_size", members);
		return category;
	}

	/** The older API's avatar upload: the image is kept under /img and becomes the user's u_icon. */
	private Object uploadHead(StubServer.Call c) {
		// Answered without datastate: success false when uid or the image is missing. The address
		// is returned even when uid names no user; only then is no u_icon changed.
		if (isEmpty(p(c, "uid")) || isEmpty(p(c, "u_icon"))) {
			return row("success", false);
		}
		String path = "/img/head" + p(c, "uid") + "_" + store.nextId() + ".png";
		t("images").add(row("path", path, "data", p(c, "u_icon")));
		Map<String, Object> user = find("users", "u_id", p(c, "uid"));
		if (user != null) {
			user.put("u_icon", "http://api.example:83" + path);
		}
		return row("u_icon", "http://api.example:83" + path);
	}

	/** The older API's sign-in: the login SDK's ticket names its account, whose user (made at the first sign-in) gets a session. */
	private Object ticketLogin(StubServer.Call c) {
		Map<String, Object> ticket = find("qd_tickets", "ticket", p(c, "ticket"));
		if (ticket == null) {
			return fail("登录失败");
		}
		// The ticket's guid becomes the channel id with the qd- prefix, so later sign-ins with the
		// same account find the same user.
		String channelId = "qd-" + ticket.get("guid");
		Map<String, Object> user = find("users", "channel_id", channelId);
		if (user == null) {
			Map<String, Object> account = find("qd_users", "guid", str(ticket.get("guid")));
			user = row("u_id", store.nextId(), "u_name", account == null ? channelId : account.get("nickname"),
					"channel_id", channelId, "channel_name", "qidian", "createtime", now());
			t("users").add(user);
		}
		// the hour of the daily push that a new account starts with (the push settings' first hour)
		user.putIfAbsent("u_pushtime", "20");
		// the user's counts that the personal page shows (喜欢, 创作); a like moves the first one
		user.put("u_collote", String.valueOf(where("collections", "u_id", str(user.get("u_id"))).size()));
		user.put("u_size", String.valueOf(where("contents", "author_id", str(user.get("u_id"))).size()));
		return session(user, "登录成功");
	}

	/**
	 * The caller's own pieces in the older API's state (0 待审核, 1 审核通过, 2 未通过, 3 正在续写), kept in
	 * contents as 1 (submitted), 2 (published) and 0 (draft); its type 1 is pictures (a piece with a
	 * picture address, c_image), 0 writing.
	 */
	private Object ownPieces(StubServer.Call c) {
		// The form's c_state indexes the array after clamping to 0..3: 0 lists submitted pieces
		// (1), 1 published (2), 3 drafts (0). 2 picks "-", a state that saveContent, writeContent
		// and /content/submit never write, and a missing or non-numeric c_state falls back to 2 as
		// well. Example: c_state 9 clamps to 3, the drafts.
		String state = new String[] { "1", "2", "-", "0" }[Math.max(0, Math.min(3, number(c.param("c_state"), 2)))];
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : where(where("contents", "author_id", tokenUser(c)), "c_state", state)) {
			// Both sides are booleans: a piece with a c_image is kept only when c_type is 1, one
			// without only when c_type is anything else.
			if (!isEmpty(str(row.get("c_image"))) == "1".equals(p(c, "c_type"))) {
				rows.add(row);
			}
		}
		return olderPage(c, rows, "contents", "total");
	}

	/** Marks a message of the older API as read. */
	private static Map<String, Object> read(Map<String, Object> push) {
		// Changes the stored row itself; the caller copies it afterwards for the answer.
		push.put("read", "1");
		return push;
	}

	/** One page of the older API (no from 1, number rows) under the list key, with the count of all under totalKey. */
	private static Map<String, Object> olderPage(StubServer.Call c, List<Map<String, Object>> rows, String listKey, String totalKey) {
		// no counts from 1 and values below 1 count as 1. Example: no 3 and number 20 over 45 rows
		// give from 40 and rows 40 to 44; no 4 gives from 45 and an empty list.
		int size = Math.max(1, number(c.param("number"), 20));
		int from = Math.min(rows.size(), (Math.max(1, number(c.param("no"), 1)) - 1) * size);
		return row("state", 1, listKey, new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + size))), totalKey, rows.size());
	}

	/** The older API's page of rows: page no (from 1) of number rows. */
	private static List<Map<String, Object>> olderPage(StubServer.Call c, List<Map<String, Object>> rows) {
		// The same paging as the map form, with ten rows a page by default and only the list
		// returned.
		int size = Math.max(1, number(c.param("number"), 10));
		int from = Math.min(rows.size(), (Math.max(1, number(c.param("no"), 1)) - 1) * size);
		return new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** A work as the older API gives it, with its author and whether the viewer likes it and follows the author. */
	private Map<String, Object> olderWork(Map<String, Object> content, String viewer) {
		String id = str(content.get("c_id"));
		String authorId = str(content.get("author_id"));
		Map<String, Object> author = find("users", "u_id", authorId);
		// r_id is s_id as a number, 0 when missing or not numeric; c_image and c_jpg both carry
		// c_jpg; c_share counts every records row of the piece, plays and logs included; u_size
		// counts all the author's works.
		return row("c_id", id, "c_title", content.get("c_title"), "c_desc", content.get("c_desc"),
				"c_image", content.get("c_jpg"), "c_jpg", content.get("c_jpg"), "c_type", str(content.get("c_type")),
				"r_id", number(str(content.get("s_id")), 0), "c_update", content.get("c_update"),
				"c_collot", String.valueOf(where("collections", "c_id", id).size()),
				"islove", has("collections", "u_id", viewer, "c_id", id) ? 1 : 0,
				"c_size", where(where("comments", "kind", "content"), "target", id).size(),
				"c_share", where("records", "c_id", id).size(),
				"author", row("u_id", authorId, "u_name", author == null ? "" : author.get("u_name"),
						"u_icon", author == null ? "" : author.get("u_icon"), "u_size", String.valueOf(worksOn(authorId, null).size()),
						"isAttention", has("follows", "from", viewer, "to", authorId) ? 1 : 0));
	}

	/** The older API's page of an author's works (a_id), newest first. */
	private Object authorWorks(StubServer.Call c) {
		List<Map<String, Object>> works = new ArrayList<Map<String, Object>>();
		// reversed() turns the filtered copy around, so works come in the opposite of table order;
		// total counts all of them before paging.
		for (Map<String, Object> content : reversed(where("contents", "author_id", p(c, "a_id")))) {
			works.add(olderWork(content, tokenUser(c)));
		}
		return with(with(ok(null), "total", works.size()), "contents", olderPage(c, works));
	}

	/** The older API's news: the works of the authors the user follows, newest first. */
	private Object followedNews(StubServer.Call c) {
		String me = tokenUser(c);
		if (me == null) {
			return fail("请先登录");
		}
		List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> content : all("contents")) {
			Map<String, Object> author = find("users", "u_id", str(content.get("author_id")));
			// Works whose author no longer exists are skipped; each work of a followed author
			// gives one entry.
			if (author != null && has("follows", "from", me, "to", str(author.get("u_id")))) {
				news.add(row("u_id", str(author.get("u_id")), "u_name", author.get("u_name"), "u_icon", author.get("u_icon"),
						"u_size", String.valueOf(worksOn(str(author.get("u_id")), null).size()), "msg", "发布了《" + content.get("c_title") + "》", "createtime", content.get("c_update")));
			}
		}
		// createtime strings sort like the times, so comparing b to a puts the latest first.
		news.sort((a, b) -> str(b.get("createtime")).compareTo(str(a.get("createtime"))));
		return with(with(ok(null), "total", news.size()), "usernewslist", olderPage(c, news));
	}

	/** The author's works on one day (the first ten characters of c_update); null for every day. */
	private List<Map<String, Object>> worksOn(String authorId, String day) {
		List<Map<String, Object>> works = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> content : reversed(where("contents", "author_id", authorId))) {
			// day is matched as a prefix of c_update, so a yyyy-MM-dd value takes the whole day.
			if (day == null || str(content.get("c_update")).startsWith(day)) {
				works.add(content);
			}
		}
		return works;
	}

	/** The older API's record: the days the author published on, newest first, with how many pictures (c_type 0) and writings. */
	private Object publishDays(StubServer.Call c) {
		Map<String, Map<String, Object>> days = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> content : worksOn(p(c, "author_id"), null)) {
			// The first ten characters are the date, and days keep the order they are first met
			// in. Example: three works on one day, one of them with c_type 0, give image 1 and
			// word 2 for that day.
			String day = str(content.get("c_update")).substring(0, 10);
			Map<String, Object> date = days.computeIfAbsent(day, d -> row("datetime", d, "image", 0, "word", 0));
			String kind = "0".equals(str(content.get("c_type"))) ? "image" : "word";
			date.put(kind, (Integer) date.get(kind) + 1);
		}
		return with(ok(null), "dateMaps", new ArrayList<Map<String, Object>>(days.values()));
	}

	/** The older API's works of the author on one day (datetime): its pictures and its writings. */
	private Object publishedOn(StubServer.Call c) {
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> words = new ArrayList<Map<String, Object>>();
		// c_type 0 works are pictures and all others writings, each in olderWork form for the
		// caller.
		for (Map<String, Object> content : worksOn(p(c, "author_id"), p(c, "datetime"))) {
			("0".equals(str(content.get("c_type"))) ? images : words).add(olderWork(content, tokenUser(c)));
		}
		return with(with(ok(null), "images", images), "words", words);
	}

	/** The older API's save of the user's name, push hour and switches. */
	private Object userSet(StubServer.Call c) {
		Map<String, Object> user = find("users", "u_id", tokenUser(c));
		if (user == null) {
			return fail("请先登录");
		}
		// Only non-empty fields are saved, so a switch can be set to 0 but not cleared; pa through
		// prt are stored as sent.
		copy(c, user, "u_name", "u_pushtime", "pa", "pc", "pr", "pat", "ps", "pbat", "pe", "prn", "prt");
		return ok("保存成功");
	}

	/** The older API's page of hot groups (page_no from 1, page_size rows), with the page count. */
	private Object hotGroups(StubServer.Call c) {
		List<Map<String, Object>> rows = each(all("groups"), this::hotTeam);
		// page_no counts from 1 and page_count rounds up. Example: 25 groups with page_size 10
		// give page_count 3, and page_no 3 holds the last five.
		int size = Math.max(1, number(c.param("page_size"), 10));
		int from = Math.min(rows.size(), (Math.max(1, number(c.param("page_no"), 1)) - 1) * size);
		return row("group", new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + size))),
				"page_size", size, "page_count", (rows.size() + size - 1) / size);
	}

	/** A group as the older API gives it: icon, name, creator, member count and its newest note. */
	private Map<String, Object> hotTeam(Map<String, Object> group) {
		String id = str(group.get("g_id"));
		Map<String, Object> creator = find("users", "u_id", str(group.get("creater_id")));
		Map<String, Object> newest = null;
		for (Map<String, Object> note : where("notes", "g_id", id)) {
			// The newest note has the greatest createtime string; with no notes new_post is an
			// empty map, not null.
			if (newest == null || str(note.get("createtime")).compareTo(str(newest.get("createtime"))) > 0) {
				newest = note;
			}
		}
		Map<String, Object> post = row();
		if (newest != null) {
			Map<String, Object> author = find("users", "u_id", str(newest.get("creater_id")));
			post = row("id", newest.get("id"), "uid", newest.get("creater_id"), "title", newest.get("title"),
					"put_date", newest.get("createtime"), "u_name", author == null ? "" : author.get("u_name"),
					"u_icon", author == null ? "" : author.get("u_icon"),
					"reply_post_num", where(where("comments", "kind", "note"), "target", str(newest.get("id"))).size());
		}
		return row("id", id, "group_icon", group.get("imageurl"), "group_name", group.get("title"),
				"creator_name", creator == null ? "" : creator.get("u_name"),
				"group_member_num", where("members", "g_id", id).size(), "new_post", post);
	}

	/** The older API's piece for the reader: the content row, its author, and the ids before and after it in its album. */
	private Object secondContent(StubServer.Call c) {
		Map<String, Object> piece = find("contents", "c_id", p(c, "c_id"));
		if (piece == null) {
			return fail("作品不存在");
		}
		String id = str(piece.get("c_id"));
		// Neighbours are taken in table order among the rows with the same s_id; indexOf finds the
		// piece by content.
		List<Map<String, Object>> album = where("contents", "s_id", str(piece.get("s_id")));
		int at = album.indexOf(piece);
		Map<String, Object> author = find("users", "u_id", str(piece.get("author_id")));
		Map<String, Object> content = new LinkedHashMap<String, Object>(piece);
		try {
			content.put("c_info", URLEncoder.encode(str(piece.get("c_info")), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		content.put("r_id", str(piece.get("s_id")));
		content.put("c_size", where(where("comments", "kind", "content"), "target", id).size());
		content.put("c_collot", String.valueOf(where("collections", "c_id", id).size()));
		content.put("author", row("u_id", str(piece.get("author_id")), "u_name", author == null ? "" : author.get("u_name"),
				"u_icon", author == null ? "" : author.get("u_icon"), "u_size", String.valueOf(where("contents", "author_id", str(piece.get("author_id"))).size())));
		// A piece with no s_id would otherwise sit among every other piece without one, so prev_id
		// and next_id are "" for it.
		boolean inAlbum = !isEmpty(str(piece.get("s_id")));
		return row("content", content, "prev_id", inAlbum && at > 0 ? album.get(at - 1).get("c_id") : "",
				"next_id", inAlbum && at < album.size() - 1 ? album.get(at + 1).get("c_id") : "");
	}

	/** A reader's report of a piece, kept with the reporting user (from the md5_token's session). */
	private Object secondReport(StubServer.Call c) {
		// Unlike tokenUser(), an empty md5_token is not ruled out here; the report needs a
		// matching session and an existing piece.
		Map<String, Object> session = find("sessions", "md5_token", p(c, "md5_token"));
		if (session == null || find("contents", "c_id", p(c, "c_id")) == null) {
			return ok(session == null ? "请先登录" : "作品不存在", 0);
		}
		t("reports").add(row("c_id", p(c, "c_id"), "u_id", session.get("u_id"), "time", now()));
		return ok("举报成功");
	}

	/** The reading pay server's stand-in: an order is kept and answered with the address that sends its verify code. */
	private Object rdoOrder(StubServer.Call c) {
		// A missing orderNo or feeCode gives ResultCode 400. The order is kept unpaid, and the
		// answer points the client to /rdo/smscode with the order number in the query.
		if (isEmpty(p(c, "orderNo")) || isEmpty(p(c, "feeCode"))) {
			return row("Response", row("ResultCode", 400));
		}
		t("rdo_orders").add(row("orderNo", p(c, "orderNo"), "feeCode", p(c, "feeCode"), "paid", false, "time", now()));
		return row("Response", row("ResultCode", 200, "Order", row("Submit0",
				row("GetSMSVerifyCodeUrl", "http://api.rsx.example/rdo/smscode?orderNo=" + p(c, "orderNo")))));
	}

	/** Sends the order's verify code to the phone (kept with the order) and gives the address that takes it. */
	private Object rdoVerifyCode(StubServer.Call c) {
		Map<String, Object> order = find("rdo_orders", "orderNo", p(c, "orderNo"));
		// The code is six digits like sendCode's, stored on the order with the phone and delivered
		// to the sms table; the answer points to /rdo/pay, which never reports payment.
		if (order == null || isEmpty(p(c, "msisdn"))) {
			return row("Response", row("ResultCode", 404));
		}
		order.put("msisdn", p(c, "msisdn"));
		order.put("verifyCode", String.valueOf(100000 + new Random().nextInt(900000)));
		sms(p(c, "msisdn"), "验证码：" + order.get("verifyCode"));
		return row("Response", row("ResultCode", 200, "Order", row("Submit0", row("ButtonTag",
				row("SubmitUrl", "http://api.rsx.example/rdo/pay?orderNo=" + p(c, "orderNo"))))));
	}

	/** 用户加入的小组 */
	private List<Map<String, Object>> joined(String userId) {
		return linked("members", "u_id", userId, "g_id", "groups", "g_id");
	}

	/** The older API's caller: the user of the session whose md5_token the form carries, null for none. */
	private String tokenUser(StubServer.Call c) {
		Map<String, Object> session = find("sessions", "md5_token", p(c, "md5_token"));
		// An empty token gives null even if some session row had an empty md5_token.
		return session == null || isEmpty(p(c, "md5_token")) ? null : str(session.get("u_id"));
	}

	/** A new album (recommend) of the signed-in user; a title is needed. */
	private Object saveAlbum(StubServer.Call c) {
		String user = tokenUser(c);
		if (user == null || isEmpty(p(c, "r_title"))) {
			return ok(user == null ? "请先登录" : "请填写标题", 0);
		}
		// r_id is kept as a string and r_jpg starts empty; the album is appended, unlike contents,
		// which go to the front.
		t("recommends").add(row("r_id", String.valueOf(store.nextId()), "r_title", p(c, "r_title"), "r_desc", p(c, "r_desc"),
				"r_type", p(c, "r_type"), "f_id", p(c, "f_id"), "u_id", user, "r_jpg", "", "createtime", now()));
		return ok("发布成功");
	}

	/** An album with one page (no from 1, number a page) of its pictures (contents of s_id r_id), newest first. */
	private Object albumPage(StubServer.Call c) {
		Map<String, Object> album = find("recommends", "r_id", p(c, "r_id"));
		// Pictures are listed even when r_id names no album, and recommend is null then; r_size is
		// set on a copy.
		List<Map<String, Object>> pictures = where("contents", "s_id", p(c, "r_id"));
		Map<String, Object> recommend = album == null ? null : new LinkedHashMap<String, Object>(album);
		if (recommend != null) {
			recommend.put("r_size", pictures.size());
		}
		// 18 a page by default. Example: no 2 and number 18 over 40 pictures give the pieces at
		// indexes 18 to 35.
		int size = Math.max(1, number(c.param("number"), 18));
		int from = Math.min(pictures.size(), (Math.max(1, number(c.param("no"), 1)) - 1) * size);
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> piece : pictures.subList(from, Math.min(pictures.size(), from + size))) {
			page.add(picture(piece));
		}
		return with(with(ok(null), "recommend", recommend), "contents", page);
	}

	/** A piece as the older picture screens read it: its likes (collections), comments and author. */
	private Map<String, Object> picture(Map<String, Object> piece) {
		String id = str(piece.get("c_id"));
		Map<String, Object> author = find("users", "u_id", str(piece.get("author_id")));
		Map<String, Object> picture = new LinkedHashMap<String, Object>(piece);
		picture.put("c_collot", String.valueOf(where("collections", "c_id", id).size()));
		picture.put("c_size", where(where("comments", "kind", "content"), "target", id).size());
		picture.put("author", row("u_id", piece.get("author_id"), "u_name", author == null ? "" : author.get("u_name")));
		return picture;
	}

	/**
	 * The older API's save of a piece: a new one (no c_id) or the author's own, kept as a draft
	 * (c_state 0); an uploaded picture (c_jpg, jpgname) is kept under /img. Refused without a user.
	 */
	private Object writeContent(StubServer.Call c) {
		String user = tokenUser(c);
		Map<String, Object> row = find("contents", "c_id", p(c, "c_id"));
		// An existing piece may be changed only by its author; an unknown or empty c_id makes a
		// new piece.
		if (user == null || row != null && !str(row.get("author_id")).equals(user)) {
			return fail(user == null ? "请先登录" : "没有权限");
		}
		if (row == null) {
			row = row("c_id", String.valueOf(store.nextId()), "author_id", user, "c_type", 1, "isMp3", 0);
			t("contents").add(0, row);
		}
		// These fields are put even when empty, so a save clears what the form leaves out, except
		// c_key; every save puts the piece back to draft.
		row.put("c_title", p(c, "c_title"));
		row.put("c_info", p(c, "c_info"));
		row.put("c_desc", p(c, "c_desc"));
		row.put("s_id", p(c, "r_id"));
		putIf(row, "c_key", p(c, "c_key"));
		row.put("c_state", "0");
		row.put("c_update", now());
		if (!isEmpty(p(c, "c_jpg"))) {
			// The path joins the piece id and the sent jpgname; the Base64 data is stored for /img
			// to serve.
			String path = "/img/c" + row.get("c_id") + "_" + p(c, "jpgname");
			t("images").add(row("path", path, "data", p(c, "c_jpg")));
			row.put("c_jpg", "http://api.example:83" + path);
		}
		// The form's c_type is not stored; the row keeps the c_type 1 it was created with.
		if ("1".equals(p(c, "c_type"))) {
			// a picture (the picture editor's upload) is submitted for review at once, as one of the user's pictures
			row.put("c_image", row.get("c_jpg"));
			row.put("c_state", "1");
		}
		Map<String, Object> content = new LinkedHashMap<String, Object>(row);
		// author is the caller's own view as seen by the caller.
		content.put("author", user(user, user));
		return with(ok("保存成功"), "content", content);
	}

	/** The older API's group page: a page (no from 1, number rows) of its posts, and whether the user is in it. */
	private Object groupPosts(StubServer.Call c) {
		if (find("groups", "g_id", p(c, "g_id")) == null) {
			return fail("社团不存在");
		}
		List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> note : where("notes", "g_id", p(c, "g_id"))) {
			Map<String, Object> author = find("users", "u_id", str(note.get("creater_id")));
			posts.add(row("id", note.get("id"), "title", note.get("title"), "create_date", note.get("createtime"),
					"u_name", author == null ? "" : author.get("u_name"), "u_icon", author == null ? "" : author.get("u_icon"),
					"reply_num", where(where("comments", "kind", "note"), "target", str(note.get("id"))).size()));
		}
		// Ten posts a page by default; is_in_group is 0 for a signed-out caller.
		int size = Math.max(1, number(c.param("number"), 10));
		int from = Math.min(posts.size(), (Math.max(1, number(c.param("no"), 1)) - 1) * size);
		return with(with(with(ok(null), "total", posts.size()), "is_in_group", has("members", "u_id", tokenUser(c), "g_id", p(c, "g_id")) ? 1 : 0),
				"twitters", new ArrayList<Map<String, Object>>(posts.subList(from, Math.min(posts.size(), from + size))));
	}

	private Map<String, Object> note(Map<String, Object> row, String viewer) {
		// A note is a moment view of kind note plus its group and the note it replies to, found
		// through to_id.
		Map<String, Object> note = moment(row, viewer, "note");
		Map<String, Object> group = find("groups", "g_id", str(row.get("g_id")));
		note.put("talksize", where(where("comments", "kind", "note"), "target", str(row.get("id"))).size());
		note.put("group", group == null ? null : group(group, viewer));
		Map<String, Object> replied = find("notes", "id", str(row.get("to_id")));
		// to_note is a plain moment view, so a reply chain stops one level deep.
		note.put("to_note", replied == null ? null : moment(replied, viewer, "note"));
		return note;
	}

	private List<Map<String, Object>> notes(List<Map<String, Object>> rows, String viewer) {
		return each(rows, row -> note(row, viewer));
	}

	private Map<String, Object> moment(Map<String, Object> row, String viewer, String kind) {
		Map<String, Object> moment = new LinkedHashMap<String, Object>(row);
		String id = str(row.get("id"));
		moment.put("creater", user(str(row.get("creater_id")), viewer));
		// 按天分组用的日期：今天、昨天或 yyyy-MM-dd
		String updated = row.containsKey("updatetime") ? str(row.get("updatetime")) : str(row.get("createtime"));
		moment.put("updatetime", updated);
		moment.put("createday", day(str(row.get("createtime"))));
		moment.put("updateday", day(updated));
		moment.put("talksize", where(where("comments", "kind", kind), "target", id).size());
		moment.put("goodsize", where("goods", "target", id).size());
		moment.put("isgood", has("goods", "u_id", viewer, "target", id) ? 1 : 0);
		return moment;
	}

	private List<Map<String, Object>> moments(List<Map<String, Object>> rows, String viewer) {
		return each(rows, row -> moment(row, viewer, "moment"));
	}

	private Map<String, Object> addComment(StubServer.Call c, String kind, String target) {
		// Returns null, and stores nothing, when the caller is signed out or msg is empty.
		if (me(c) == null || isEmpty(p(c, "msg"))) {
			return null;
		}
		// fa_id takes mc_id, the comment being answered; the new comment goes to the front, so
		// lists are newest first.
		Map<String, Object> comment = row("m_id", store.nextId(), "kind", kind, "target", target, "m_word", p(c, "msg"),
				"talker_id", me(c), "m_createtime", now(), "fa_id", p(c, "mc_id"));
		t("comments").add(0, comment);
		Map<String, Object> content = "content".equals(kind) ? find("contents", "c_id", target) : null;
		// The article's author gets a type 1 event unless commenting on their own article; moment
		// comments notify through momentEvent with type 7.
		if (content != null && !str(content.get("author_id")).equals(me(c))) {
			t("events").add(0, row("id", store.nextId(), "type", 1, "msg", p(c, "msg"), "time", now(),
					"actionuser_id", me(c), "aimuser_id", content.get("author_id"), "c_id", target));
		}
		if ("moment".equals(kind)) {
			momentEvent(c, target, 7, "评论了你的瞬间", comment.get("m_id"));
		}
		return comment;
	}

	/** 别人赞或评论了一条瞬间：告诉它的作者 */
	private void momentEvent(StubServer.Call c, String momentId, int type, String msg, Object commentId) {
		Map<String, Object> moment = find("moments", "id", momentId);
		// No event when the moment is unknown or the actor is its own creator.
		if (moment != null && !str(moment.get("creater_id")).equals(me(c))) {
			t("events").add(0, row("id", store.nextId(), "type", type, "msg", msg, "time", now(),
					"actionuser_id", me(c), "aimuser_id", moment.get("creater_id"), "n_id", momentId, "mc_id", commentId));
		}
	}

	private Map<String, Object> comment(Map<String, Object> row, String viewer) {
		if (row == null) {
			return null;
		}
		Map<String, Object> comment = new LinkedHashMap<String, Object>(row);
		String id = str(row.get("m_id"));
		// The target id is given under c_id for article comments and under n_id for note and
		// moment comments.
		comment.put("content".equals(row.get("kind")) ? "c_id" : "n_id", row.get("target"));
		comment.put("talker", user(str(row.get("talker_id")), viewer));
		comment.put("goodtotle", where("goods", "target", id).size());
		comment.put("isgood", has("goods", "u_id", viewer, "target", id) ? 1 : 0);
		Map<String, Object> parent = find("comments", "m_id", str(row.get("fa_id")));
		// The parent is viewed from a copy with fa_id cleared, so only one level of famsg is
		// nested and a loop of replies cannot recurse without end.
		comment.put("famsg", parent == null ? null : comment(with(new LinkedHashMap<String, Object>(parent), "fa_id", null), viewer));
		return comment;
	}

	private List<Map<String, Object>> comments(List<Map<String, Object>> rows, String viewer) {
		return each(rows, row -> comment(row, viewer));
	}

	private List<Map<String, Object>> corpuses(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> corpus = new LinkedHashMap<String, Object>(row);
			corpus.put("creater", user(str(row.get("creater_id")), null));
			// size counts the corpus's articles through co_id and is sent as a string.
			corpus.put("size", String.valueOf(where("contents", "co_id", str(row.get("id"))).size()));
			out.add(corpus);
		}
		return out;
	}

	private List<Map<String, Object>> between(String a, String b) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> message : all("messages")) {
			String from = str(message.get("from_id"));
			String to = str(message.get("to_id"));
			// Both directions, in table order.
			if (from.equals(a) && to.equals(b) || from.equals(b) && to.equals(a)) {
				out.add(message);
			}
		}
		return out;
	}

	private List<Map<String, Object>> messages(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> message = new LinkedHashMap<String, Object>(row);
			message.put("talker", user(str(row.get("from_id")), null));
			// createtime repeats m_createtime under the key the app reads.
			message.put("createtime", row.get("m_createtime"));
			out.add(message);
		}
		return out;
	}

	/** 发给用户的动态消息 */
	private List<Map<String, Object>> events(String userId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : where("events", "aimuser_id", userId)) {
			Map<String, Object> event = new LinkedHashMap<String, Object>(row);
			event.put("actionuser", user(str(row.get("actionuser_id")), userId));
			event.put("aimuser", user(userId, userId));
			Map<String, Object> content = find("contents", "c_id", str(row.get("c_id")));
			event.put("content", content == null ? null : content(content, userId));
			Map<String, Object> moment = find("moments", "id", str(row.get("n_id")));
			event.put("note", moment == null ? null : moment(moment, userId, "moment"));
			// the comment that the event tells of: a moment's (mc_id) or an article's (m_id)
			event.put("msgContent", comment(find("comments", "m_id", str(row.get(row.containsKey("mc_id") ? "mc_id" : "m_id"))), userId));
			out.add(event);
		}
		return out;
	}

	// ---------------------------------------------------------------- store helpers

	private static List<Map<String, Object>> each(List<Map<String, Object>> rows, Function<Map<String, Object>, Map<String, Object>> view) {
		// Applies the view to each row in order and collects the results in a new list.
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			out.add(view.apply(row));
		}
		return out;
	}

	private List<Map<String, Object>> t(String table) {
		// The live table: adding to or removing from this list changes the store.
		return store.table(table);
	}

	private List<Map<String, Object>> all(String table) {
		// A copy, so shuffled() and reversed() can reorder it without touching the table.
		return new ArrayList<Map<String, Object>>(t(table));
	}

	private List<Map<String, Object>> where(String table, String key, String value) {
		return where(t(table), key, value);
	}

	/** Rows whose key equals the value; a null value matches rows without the key. */
	private static List<Map<String, Object>> where(List<Map<String, Object>> rows, String key, String value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Object v = row.get(key);
			// Values are compared as strings, so a stored 1 matches "1". A null value matches a
			// missing, null or empty entry, and "" matches the same rows since str() turns null
			// into "". Example: where(rows, "co_id", null) and where(rows, "co_id", "") both keep
			// the rows in no corpus.
			if (value == null ? v == null || "".equals(v) : value.equals(str(v))) {
				out.add(row);
			}
		}
		return out;
	}

	private Map<String, Object> find(String table, String key, String value) {
		// The first match in table order; a null value finds nothing, so a signed-out caller,
		// whose me() is null, matches no row.
		return value == null ? null : first(where(table, key, value));
	}

	/** Rows of target whose targetKey is the linkKey of the link rows where key = value. */
	private List<Map<String, Object>> linked(String link, String key, String value, String linkKey, String target, String targetKey) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// Example: linked("members", "u_id", "5", "g_id", "groups", "g_id") takes user 5's members
		// rows and maps each to the group with that g_id; link rows whose target is gone are
		// dropped.
		for (Map<String, Object> row : where(link, key, value)) {
			Map<String, Object> found = find(target, targetKey, str(row.get(linkKey)));
			if (found != null) {
				out.add(found);
			}
		}
		return out;
	}

	private boolean has(String table, String key1, String value1, String key2, String value2) {
		// false for a null first value, so a signed-out viewer is never a follower, collector or
		// member.
		return value1 != null && !where(where(table, key1, value1), key2, value2).isEmpty();
	}

	/** "1"/"0" for each id of a comma separated list: whether the pair is in the table. */
	private List<String> flags(String table, String key, String value, String idKey, String ids) {
		List<String> out = new ArrayList<String>();
		for (String id : ids.split(",")) {
			if (!id.trim().isEmpty()) {
				out.add(has(table, key, value, idKey, id.trim()) ? "1" : "0");
			}
		}
		return out;
	}

	/** Adds (on) or removes the pair row; a signed-out caller is refused. */
	private Map<String, Object> toggle(String table, String key1, String value1, String key2, String value2, boolean on, String msg) {
		// A null value1 is a signed-out caller; an empty value2 leaves nothing to act on.
		if (value1 == null || isEmpty(value2)) {
			return fail(value1 == null ? "请先登录" : "操作失败");
		}
		List<Map<String, Object>> rows = where(where(table, key1, value1), key2, value2);
		// Adding is skipped when the pair exists, so repeated calls leave one row and still answer
		// success; removing drops every matching row.
		if (on && rows.isEmpty()) {
			t(table).add(row(key1, value1, key2, value2, "time", now()));
			if ("follows".equals(table)) {
				t("events").add(0, row("id", store.nextId(), "type", 2, "msg", "关注了你", "time", now(),
						"actionuser_id", value1, "aimuser_id", value2));
			}
		} else if (!on) {
			t(table).removeAll(rows);
		}
		// Example: "收藏成功" turned off answers "取消收藏成功"; a message starting with "已", such as the
		// group exit's, is sent unchanged.
		return ok(on || msg.startsWith("已") ? msg : "取消" + msg);
	}

	private Map<String, Object> removeOwn(String table, String key, String value, String ownerKey, String owner) {
		Map<String, Object> row = find(table, key, value);
		// A null owner never matches, since str() gives a non-null string, so signed-out callers
		// get the no-permission answer.
		if (row == null || !str(row.get(ownerKey)).equals(owner)) {
			return ok(row == null ? "不存在" : "没有权限", 0);
		}
		t(table).remove(row);
		return ok("删除成功");
	}

	private Map<String, Object> record(StubServer.Call c, String table, String key, String value, String msg) {
		// u_id may be null for a signed-out caller; the row is kept anyway.
		t(table).add(row("u_id", me(c), key, value, "type", p(c, "type"), "info", p(c, "info"), "time", now()));
		return ok(msg);
	}

	/** Adds a row of the named form fields, with a new id under idKey. */
	private Map<String, Object> add(StubServer.Call c, String table, String idKey, String... fields) {
		// The row always has the new id, the caller and the time; the named fields are copied only
		// when sent, and the stored row is returned so the caller can add to it.
		Map<String, Object> row = row(idKey, store.nextId(), "u_id", me(c), "time", now());
		copy(c, row, fields);
		t(table).add(row);
		return row;
	}

	// ---------------------------------------------------------------- answer helpers

	private static Map<String, Object> ok(String msg) {
		return ok(msg, 1);
	}

	/** datastate 1 with the given state: an answer the app reads, success or not. */
	private static Map<String, Object> ok(String msg, int state) {
		return row("datastate", 1, "state", state, "msg", msg);
	}

	private static Map<String, Object> done(boolean done, String msg) {
		// A false result answers state 0 with a fixed message whatever msg was.
		return done ? ok(msg) : ok("操作失败", 0);
	}

	/** datastate 0: the call is refused. */
	private static Map<String, Object> fail(String msg) {
		return row("datastate", 0, "state", 0, "msg", msg);
	}

	/** One page of the rows (page and number form fields, pages from 1) under the list key. */
	private static Map<String, Object> page(StubServer.Call c, List<Map<String, Object>> rows, String listKey) {
		// Both total and totle carry the full row count, so screens reading either key get it.
		Map<String, Object> answer = row("datastate", 1, "state", 1, "page", page(c), "total", rows.size(), "totle", rows.size());
		answer.put(listKey, slice(c, rows));
		return answer;
	}

	private static int page(StubServer.Call c) {
		// Pages count from 1; missing, non-numeric and smaller values give 1.
		return Math.max(1, number(c.param("page"), 1));
	}

	private static <T> List<T> slice(StubServer.Call c, List<T> rows) {
		int size = Math.max(1, number(c.param("number"), 20));
		// Example: page 3 and number 20 over 45 rows give from 40 and five rows; page 4 starts at
		// 45 and is empty. The result is a new list, not a view.
		int from = Math.min(rows.size(), (page(c) - 1) * size);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	private static Map<String, Object> with(Map<String, Object> map, String key, Object value) {
		// Puts into the given map and returns it, so calls can be nested; nothing is copied.
		map.put(key, value);
		return map;
	}

	private static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		// Pairs of key then value; each key must be a String, and an odd count throws
		// ArrayIndexOutOfBoundsException at the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	private static void copy(StubServer.Call c, Map<String, Object> row, String... fields) {
		for (String field : fields) {
			// A field not sent or sent empty leaves the row's value alone.
			putIf(row, field, c.param(field));
		}
	}

	private static void putIf(Map<String, Object> row, String key, String value) {
		if (!isEmpty(value)) {
			row.put(key, value);
		}
	}

	private static <T> T first(List<T> rows) {
		return rows == null || rows.isEmpty() ? null : rows.get(0);
	}

	private List<Map<String, Object>> shuffled(List<Map<String, Object>> rows, int count) {
		// Shuffles the list passed in, so callers pass copies from all(); the result is a view of
		// its first count rows.
		Collections.shuffle(rows, random);
		return rows.subList(0, Math.min(count, rows.size()));
	}

	private static List<Map<String, Object>> reversed(List<Map<String, Object>> rows) {
		// Reverses in place and returns the same list.
		Collections.reverse(rows);
		return rows;
	}

	/** The signed-in user: the flags segment of the path, null for "0". */
	private static String me(StubServer.Call c) {
		String flags = c.rest(1);
		// The flags segment is the user id; "0", "null", empty or absent all mean signed out.
		return flags == null || "0".equals(flags) || "null".equals(flags) || flags.isEmpty() ? null : flags;
	}

	private static String p(StubServer.Call c, String name) {
		String value = c.param(name);
		// Missing fields read as "", so callers can compare and split without null checks.
		return value == null ? "" : value;
	}

	private static String str(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/** An uploaded picture (jpgname, its Base64 data in dataParam) kept under an /img address of its owner and name, "" when none was sent. */
	private String uploaded(StubServer.Call c, String owner, String dataParam) {
		// No jpgname means no picture, and "" is returned. With a name but no data the address is
		// still returned, and /img then serves the placeholder for it.
		if (isEmpty(p(c, "jpgname"))) {
			return "";
		}
		String path = "/img/" + owner + "_" + p(c, "jpgname");
		if (!isEmpty(p(c, dataParam))) {
			// Added at the front, so a later upload to the same path is found before an earlier
			// one.
			t("images").add(0, row("path", path, "data", p(c, dataParam)));
		}
		return "http://api.example:83" + path;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static int number(String value, int fallback) {
		try {
			// Integer.parseInt(null) also throws NumberFormatException, so a missing field gets
			// the fallback too.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** 晚于某时刻（毫秒，如客户端上次看过的时间）的行；没给时刻则全部 */
	private static List<Map<String, Object>> since(List<Map<String, Object>> rows, String timeKey, String millis) {
		if (isEmpty(millis)) {
			return rows;
		}
		// The millisecond time is formatted in the default time zone into the stored form, then
		// rows strictly later are kept by string comparison.
		String from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(millis)));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			if (str(row.get(timeKey)).compareTo(from) > 0) {
				out.add(row);
			}
		}
		return out;
	}

	private static String now() {
		// Times are stored in this yyyy-MM-dd HH:mm:ss form in the default time zone, which the
		// string comparisons in this class rely on.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The day of a "yyyy-MM-dd HH:mm:ss" time as the moment lists label it: 今天, 昨天, or the date. */
	private static String day(String time) {
		// A shorter time is compared whole; yesterday is now minus 24 hours, formatted in the
		// default time zone.
		String date = time.length() >= 10 ? time.substring(0, 10) : time;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		if (date.equals(format.format(new Date()))) {
			return "今天";
		}
		return date.equals(format.format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000))) ? "昨天" : date;
	}

	/** 上传的图片（images 表），别的地址是占位图 */
	private byte[] image(String path) throws IOException {
		Map<String, Object> image = find("images", "path", path);
		// An uploaded image's Base64 is decoded with the MIME decoder, which skips line breaks in
		// the data; any other path gets a generated picture.
		return image != null ? Base64.getMimeDecoder().decode(str(image.get("data"))) : placeholderImage(path);
	}

	private static byte[] placeholderImage(String path) throws IOException {
		BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// The hue comes from the low eight bits of the path's hash, so the same address always
		// gets the same colour; saturation and brightness are fixed.
		g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.4f, 0.85f)));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The 240 by 160 image is encoded as PNG into memory and sent as those bytes.
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
