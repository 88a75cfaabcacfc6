/*
 * Part of the stub server stand-in (see StubServer): plain stand-ins for the sign-in and pay servers
 * of the sign-in parts (com.ixlefen.ywlogin, com.jaltelio.QDLoginSDK, com.nornetia.gameplus and
 * GHome), which can't be had here. Not those services: only the paths their clients call, with
 * users, tickets, captchas and codes kept in the store. A wrong password fails, a right one
 * succeeds, a captcha or code must match the one issued, and every order stays unpaid.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class SignInRoutes {
	private static final Random RANDOM = new Random();

	static void register(StubServer server) {
		final Store store = server.store;
		server.route("/ywsdk", call -> {
			synchronized (store) {
				return yw(store, call);
			}
		});
		server.route("/qdsdk", call -> {
			synchronized (store) {
				return qd(store, call);
			}
		});
		server.route("/v1", call -> {
			synchronized (store) {
				return gp(store, call);
			}
		});
		// Fixed demo config, two areas and one product are written only when gp_config is still
		// empty after seeding, so a seed.json that fills gp_config also has to supply its own
		// areas and products; a real game server would serve its live catalog rather than these
		// fixed rows.
		if (store.table("gp_config").isEmpty()) {
			store.table("gp_config").add(row("channelCode", "default", "config", "{\"log_enable\":1,\"orientation\":2,"
					+ "\"guest_enable\":1,\"needGetCode\":0,\"agreementVersion\":\"1.0.0\"}"));
			store.table("gp_areas").add(row("areaId", "1", "areaName", "一区"));
			store.table("gp_areas").add(row("areaId", "2", "areaName", "二区"));
			store.table("gp_products").add(row("productId", "p0001", "name", "10元宝", "price", "1"));
		}
	}

	// ---- ywlogin: tables yw_users (account, password, ywGuid, phone, email), yw_captchas,
	// yw_codes, yw_tickets, yw_areas. Answers {"code":0,"message":"","data":...}.

	private static Object yw(Store store, StubServer.Call call) {
		String op = String.valueOf(call.rest(0));
		if (op.equals("captcha")) {
			return captchaImage(store, "yw_captchas", call);
		}
		if (op.equals("phonearea")) {
			List<Map<String, Object>> areas = store.table("yw_areas");
			if (areas.isEmpty()) {
				areas.add(row("areaCode", "86", "name", "中国大陆"));
				areas.add(row("areaCode", "852", "name", "中国香港"));
				areas.add(row("areaCode", "853", "name", "中国澳门"));
				areas.add(row("areaCode", "886", "name", "中国台湾"));
			}
			return answer(0, "", areas);
		}
		if (op.equals("validatecode")) {
			// an image code is asked for once an SMS code was sent to this device
			boolean need = find(store, "yw_codes", "imei", call.param("imei")) != null;
			Map<String, Object> captcha = captcha(store, call, "yw_captchas", "/ywsdk", need);
			return answer(0, "", row("sessionKey", captcha.get("sessionKey"), "imgSrc", need ? captcha.get("imgSrc") : "",
					"needValidateCode", need));
		}
		if (op.equals("sendphonecode")) {
			Map<String, Object> captcha = find(store, "yw_captchas", "sessionKey", call.param("sessionkey"));
			if (captcha == null) {
				return answer(-1104, "会话已失效，请重试", null);
			}
			if (captcha.get("code") != null && !String.valueOf(captcha.get("code")).equalsIgnoreCase(call.param("code"))) {
				return answer(-1103, "图片验证码错误", null);
			}
			store.table("yw_captchas").remove(captcha);
			String phoneKey = token();
			// The six-digit code is only kept in the yw_codes row and is sent nowhere: a real SMS
			// sign-in service texts it to the phone, but here it can be read only from the store,
			// so a client needs that row's code to pass phonecodelogin.
			store.table("yw_codes").add(row("phone", call.param("phone"), "type", call.param("type"), "phoneKey", phoneKey,
					"code", digits(6), "imei", call.param("imei")));
			return answer(0, "", row("phoneKey", phoneKey));
		}
		if (op.equals("phonecodelogin")) {
			Map<String, Object> code = find(store, "yw_codes", "phoneKey", call.param("phonekey"));
			if (code == null || !String.valueOf(code.get("phone")).equals(call.param("phone"))
					|| !String.valueOf(code.get("code")).equals(call.param("code"))) {
				return answer(-1105, "短信验证码错误", null);
			}
			store.table("yw_codes").remove(code);
			Map<String, Object> user = find(store, "yw_users", "phone", call.param("phone"));
			if (user == null) {
				user = row("account", call.param("phone"), "phone", call.param("phone"), "ywGuid", store.nextId());
				store.table("yw_users").add(user);
			}
			return ywTicket(store, user);
		}
		if (op.equals("autocheck")) {
			Map<String, Object> ticket = find(store, "yw_tickets", "ticket", call.param("ticket"));
			return ticket == null ? answer(-1106, "登录已失效，请重新登录", null)
					: answer(0, "", row("ywGuid", ticket.get("ywGuid"), "status", 1));
		}
		Map<String, Object> user = find(store, "yw_users", "account", call.param("account"));
		if (op.equals("checkaccount")) {
			return answer(0, "", row("existing", user != null));
		}
		if (user == null) {
			return answer(-1101, "账号不存在", null);
		}
		if (op.equals("resendemail")) {
			return user.get("email") == null ? answer(-1107, "账号未绑定邮箱", null) : answer(0, "", user.get("email"));
		}
		if (!op.equals("login")) {
			return answer(-1, "no such path", null);
		}
		// after a wrong password, the next login needs an image code
		if (Boolean.TRUE.equals(user.get("needCaptcha"))) {
			Map<String, Object> captcha = find(store, "yw_captchas", "sessionKey", call.param("sessionkey"));
			if (captcha != null) {
				store.table("yw_captchas").remove(captcha);
			}
			if (captcha == null || !String.valueOf(captcha.get("code")).equalsIgnoreCase(call.param("code"))) {
				Map<String, Object> next = captcha(store, call, "yw_captchas", "/ywsdk", true);
				return answer(1, call.param("sessionkey") == null ? "请输入图片验证码" : "图片验证码错误",
						row("sessionKey", next.get("sessionKey"), "imgSrc", next.get("imgSrc")));
			}
		}
		if (!String.valueOf(user.get("password")).equals(call.param("password"))) {
			user.put("needCaptcha", true);
			return answer(-1102, "密码错误", null);
		}
		user.put("needCaptcha", false);
		return ywTicket(store, user);
	}

	/** A captcha kept in the table, whose image is served at path/captcha/sessionKey. */
	private static Map<String, Object> captcha(Store store, StubServer.Call call, String table, String path,
			boolean withCode) {
		String sessionKey = token();
		String host = call.headers.get("Host") == null ? "127.0.0.1" : call.headers.get("Host").get(0);
		Map<String, Object> captcha = row("sessionKey", sessionKey, "code", withCode ? digits(4) : null,
				"imgSrc", "http://" + host + path + "/captcha/" + sessionKey);
		store.table(table).add(captcha);
		return captcha;
	}

	/** The image of a captcha, here its text. */
	private static String captchaImage(Store store, String table, StubServer.Call call) {
		Map<String, Object> captcha = find(store, table, "sessionKey", call.rest(1));
		return captcha == null ? "" : String.valueOf(captcha.get("code"));
	}

	private static Object ywTicket(Store store, Map<String, Object> user) {
		String ticket = token();
		store.table("yw_tickets").add(row("ticket", ticket, "ywGuid", user.get("ywGuid")));
		return answer(0, "", row("ticket", ticket, "ywGuid", user.get("ywGuid")));
	}

	private static Map<String, Object> answer(int code, String message, Object data) {
		return row("code", code, "message", message, "data", data);
	}

	// ---- QDLoginSDK: tables qd_users (account, password, guid, phone, phoneVerify), qd_captchas,
	// qd_phonecodes, qd_autologin, qd_tickets, qd_downsms. Codes as in its StatusCode.

	private static Object qd(Store store, StubServer.Call call) {
		String op = String.valueOf(call.rest(0));
		if (op.equals("captcha")) {
			return captchaImage(store, "qd_captchas", call);
		}
		if (op.equals("registercode")) {
			Map<String, Object> captcha = captcha(store, call, "qd_captchas", "/qdsdk", true);
			return answer(0, "", row("sessionKey", captcha.get("sessionKey"), "imageUrl", captcha.get("imgSrc")));
		}
		if (op.equals("register")) {
			String name = call.param("username");
			if (find(store, "qd_users", "account", name) != null) {
				return answer(-1100401, "用户名已存在", null);
			}
			if (name == null || name.isEmpty() || call.param("password") == null || call.param("password").isEmpty()) {
				return answer(-1100401, "用户名和密码不能为空", null);
			}
			Map<String, Object> user = row("account", name, "password", call.param("password"),
					"nickname", call.param("nickname"), "guid", String.valueOf(store.nextId()));
			store.table("qd_users").add(user);
			return answer(0, "", row("guid", user.get("guid")));
		}
		if (op.equals("smscode")) {
			Map<String, Object> code = find(store, "qd_phonecodes", "sessionKey", call.param("sessionkey"));
			if (code == null) {
				return answer(-1100206, "请先登录", null);
			}
			// A fresh six-digit code replaces any earlier one on the pending row, and no text
			// message goes out, unlike a real SMS code service; the phonecode login step succeeds
			// only with the code now held in qd_phonecodes.
			code.put("code", digits(6));
			return answer(0, "", null);
		}
		if (op.equals("downsms")) {
			Map<String, Object> user = find(store, "qd_users", "guid", call.param("guid"));
			if (user == null) {
				return answer(-1100302, "账号不存在", null);
			}
			String tokenId = token();
			store.table("qd_downsms").add(row("tokenId", tokenId, "userId", user.get("guid")));
			return answer(0, "", row("tokenId", tokenId, "userId", user.get("guid")));
		}
		if (!op.equals("login")) {
			return answer(-1, "no such path", null);
		}
		String type = String.valueOf(call.param("type"));
		Map<String, Object> pending = null;
		Map<String, Object> user;
		if (type.equals("password")) {
			user = find(store, "qd_users", "account", call.param("account"));
			if (user == null) {
				return answer(-1100302, "账号不存在", null);
			}
			if (!String.valueOf(user.get("password")).equals(call.param("password"))) {
				user.put("needCaptcha", true);
				return answer(-1100301, "密码错误", null);
			}
			pending = row("autologin", call.param("autologin"), "keep", call.param("autologinkeeptime"));
			if (Boolean.TRUE.equals(user.get("needCaptcha"))) {
				// after a wrong password, a right one still needs an image code
				Map<String, Object> captcha = captcha(store, call, "qd_captchas", "/qdsdk", true);
				captcha.put("guid", user.get("guid"));
				captcha.putAll(pending);
				return answer(1100201, "请输入图片验证码", row("guid", user.get("guid"), "imageUrl", captcha.get("imgSrc")));
			}
		} else if (type.equals("imagecode")) {
			pending = find(store, "qd_captchas", "guid", call.param("guid"));
			if (pending == null || !String.valueOf(pending.get("code")).equalsIgnoreCase(call.param("code"))) {
				return answer(-1100303, "验证码错误", null);
			}
			store.table("qd_captchas").remove(pending);
			user = find(store, "qd_users", "guid", call.param("guid"));
			user.put("needCaptcha", false);
		} else if (type.equals("phonecode")) {
			Map<String, Object> code = find(store, "qd_phonecodes", "sessionKey", call.param("sessionkey"));
			if (code == null || !String.valueOf(code.get("code")).equals(call.param("code"))) {
				return answer(-1100303, "验证码错误", null);
			}
			store.table("qd_phonecodes").remove(code);
			return qdTicket(store, find(store, "qd_users", "guid", code.get("guid")), call.param("autologin"),
					call.param("autologinkeeptime"));
		} else if (type.equals("auto")) {
			Map<String, Object> auto = find(store, "qd_autologin", "key", call.param("autologinkey"));
			if (auto == null || !String.valueOf(auto.get("guid")).equals(call.param("guid"))
					|| (Long) auto.get("expires") < System.currentTimeMillis()) {
				return answer(-1100304, "自动登录信息已失效", null);
			}
			return qdTicket(store, find(store, "qd_users", "guid", auto.get("guid")), null, null);
		} else if (type.equals("downsms")) {
			Map<String, Object> sms = find(store, "qd_downsms", "tokenId", call.param("tokenid"));
			if (sms == null || !String.valueOf(sms.get("userId")).equals(call.param("userid"))) {
				return answer(-1100303, "动态密码无效", null);
			}
			store.table("qd_downsms").remove(sms);
			return qdTicket(store, find(store, "qd_users", "guid", sms.get("userId")), call.param("autologin"),
					call.param("autologinkeeptime"));
		} else {
			return answer(-1100305, "不支持的登录方式", null);
		}
		if (Boolean.TRUE.equals(user.get("phoneVerify"))) {
			String sessionKey = token();
			store.table("qd_phonecodes").add(row("sessionKey", sessionKey, "guid", user.get("guid"), "phone", user.get("phone")));
			return answer(1100202, "请输入手机验证码", row("sessionKey", sessionKey, "phone", user.get("phone")));
		}
		return qdTicket(store, user, pending.get("autologin"), pending.get("keep"));
	}

	/** A new ticket, and an auto-login key kept for the given days when autologin is 1. */
	private static Object qdTicket(Store store, Map<String, Object> user, Object autologin, Object keepDays) {
		String ticket = token();
		store.table("qd_tickets").add(row("ticket", ticket, "guid", user.get("guid")));
		Map<String, Object> data = row("guid", user.get("guid"), "ticket", ticket);
		if ("1".equals(autologin)) {
			String key = token();
			long days = Math.max(1, Long.parseLong(String.valueOf(keepDays)));
			store.table("qd_autologin").add(row("guid", user.get("guid"), "key", key,
					"expires", System.currentTimeMillis() + days * 24 * 3600 * 1000L));
			data.put("autoLoginKey", key);
		}
		return answer(0, "", data);
	}

	// ---- GHome / gameplus: tables gp_keys (deviceid, key), gp_users (userid, account, password, autokey,
	// realName, idCard), gp_guests (guestid, deviceid, userid), gp_tickets, gp_orders, gp_activations,
	// gp_config, gp_areas, gp_products, gp_packages, gp_errorcodes. Answers {"code":"0","message":"",
	// "data":"..."}; the data of account answers is 3DES-encrypted with the key the device handed over
	// at the handshake, and code "18" says there is none.

	private static Object gp(Store store, StubServer.Call call) throws Exception {
		String op = call.path.substring("/v1".length());
		String device = call.param("deviceid");
		switch (op) {
		case "/basic/handshake":
			store.table("gp_keys").remove(find(store, "gp_keys", "deviceid", device));
			store.table("gp_keys").add(row("deviceid", device, "key", call.param("key")));
			return gpAnswer("0", "", "");
		case "/gchannel/basic/getGameChannelClientCfg": {
			Map<String, Object> config = find(store, "gp_config", "channelCode", call.param("channelCode"));
			return gpAnswer("0", "", (config == null ? find(store, "gp_config", "channelCode", "default") : config).get("config"));
		}
		case "/basic/getAreaList":
			return gpAnswer("0", "", StubServer.JSON.writeValueAsString(store.table("gp_areas")));
		case "/basic/getProductList":
			return gpAnswer("0", "", StubServer.JSON.writeValueAsString(store.table("gp_products")));
		case "/basic/getErrorCodeList":
			return gpAnswer("0", "", StubServer.JSON.writeValueAsString(store.table("gp_errorcodes")));
		case "/basic/getPackageUrl": {
			List<Map<String, Object>> packages = store.table("gp_packages");
			Map<String, Object> latest = packages.isEmpty() ? null : packages.get(packages.size() - 1);
			boolean newer = latest != null && !String.valueOf(latest.get("gameVersion")).equals(call.param("gameVersion"));
			return gpAnswer("0", "", StubServer.JSON.writeValueAsString(newer ? latest : row("needUpdate", 0)));
		}
		case "/account/active": {
			String id = device + "/" + call.param("gameid");
			boolean again = find(store, "gp_activations", "id", id) != null;
			if (!again) {
				store.table("gp_activations").add(row("id", id));
			}
			return gpAnswer("0", "", StubServer.JSON.writeValueAsString(again ? row("result", "1", "message", "设备已激活")
					: row("result", "0", "message", "激活成功")));
		}
		case "/pay/status": {
			Map<String, Object> order = find(store, "gp_orders", "orderid", call.param("orderid"));
			return order == null ? gpAnswer("26", "订单不存在", "")
					: gpAnswer("0", "", StubServer.JSON.writeValueAsString(row("status", order.get("status"))));
		}
		default:
			break;
		}
		Map<String, Object> ticket = find(store, "gp_tickets", "ticket", call.param("ticket"));
		switch (op) {
		case "/open/getticket": {
			if (ticket == null) {
				return gpAnswer("25", "请先登录", "");
			}
			Map<String, Object> open = new LinkedHashMap<String, Object>(ticket);
			open.put("ticket", token());
			store.table("gp_tickets").add(open);
			return gpAnswer("0", "", StubServer.JSON.writeValueAsString(row("ticket", open.get("ticket"))));
		}
		case "/account/logout":
			if (ticket == null) {
				return gpAnswer("25", "请先登录", "");
			}
			store.table("gp_tickets").remove(ticket);
			return gpAnswer("0", "注销成功", "");
		case "/pay/params":
			if (ticket == null) {
				return gpAnswer("25", "请先登录", "");
			}
			// a new order stays unpaid: no billing is done here
			store.table("gp_orders").add(row("orderid", call.param("orderid"), "amount", call.param("amount"),
					"productid", call.param("productid"), "extend", call.param("extend"), "status", "unpaid"));
			return gpAnswer("0", "", StubServer.JSON.writeValueAsString(row("orderid", call.param("orderid"),
					"toolsAlias", call.param("productid"))));
		default:
			break;
		}
		Map<String, Object> key = find(store, "gp_keys", "deviceid", device);
		if (key == null) {
			return gpAnswer("18", "通信密钥已失效，请重试", "");
		}
		String secret = String.valueOf(key.get("key"));
		Map<String, Object> user = find(store, "gp_users", "account", call.param("account"));
		switch (op) {
		case "/account/guestLogin": {
			Map<String, Object> guest = find(store, "gp_guests", "deviceid", device);
			if (guest == null) {
				guest = row("guestid", "G" + store.nextId(), "deviceid", device);
				store.table("gp_guests").add(guest);
			}
			return gpLogin(store, secret, null, guest);
		}
		case "/account/login":
			if (user == null) {
				return gpAnswer("20", "账号不存在", "");
			}
			if (!String.valueOf(user.get("password")).equals(call.param("password"))) {
				return gpAnswer("21", "密码错误", "");
			}
			return gpLogin(store, secret, user, null);
		case "/account/guestUpgrade": {
			Map<String, Object> guest = find(store, "gp_guests", "guestid", call.param("guestid"));
			if (guest == null || !String.valueOf(guest.get("deviceid")).equals(device)) {
				return gpAnswer("22", "游客账号不存在", "");
			}
			if (user != null && !String.valueOf(user.get("password")).equals(call.param("password"))) {
				return gpAnswer("21", "密码错误", "");
			}
			if (user == null) {
				user = row("userid", "U" + store.nextId(), "account", call.param("account"), "password", call.param("password"));
				store.table("gp_users").add(user);
			}
			guest.put("userid", user.get("userid"));
			return gpLogin(store, secret, user, null);
		}
		case "/account/loginauto":
			user = find(store, "gp_users", "userid", call.param("userid"));
			if (user == null || !String.valueOf(user.get("autokey")).equals(call.param("autokey"))) {
				return gpAnswer("23", "自动登录已失效，请重新登录", "");
			}
			return gpLogin(store, secret, user, null);
		case "/account/fillRealInfo": {
			user = ticket == null ? null : find(store, "gp_users", "userid", ticket.get("userid"));
			if (user == null) {
				return gpAnswer("24", "请先登录账号", "");
			}
			String name = call.param("realname");
			String idCard = call.param("idcard");
			Map<String, Object> result = row("result", "1", "message", "身份证号码格式不正确");
			if (name != null && !name.isEmpty() && idCard != null && idCard.matches("[0-9]{17}[0-9Xx]")) {
				user.put("realName", name);
				user.put("idCard", idCard);
				result = row("result", "0", "message", "认证成功");
			}
			return gpAnswer("0", "", des3(StubServer.JSON.writeValueAsString(result), secret));
		}
		default:
			return gpAnswer("404", "no such path", "");
		}
	}

	/** A new ticket; for an account also a new auto-login key, and whether real-name info is missing. */
	private static Object gpLogin(Store store, String secret, Map<String, Object> user, Map<String, Object> guest)
			throws Exception {
		String ticket = token();
		Map<String, Object> info = row("result", "0", "message", "登录成功", "ticket", ticket);
		if (user != null) {
			user.put("autokey", token());
			info.putAll(row("userid", user.get("userid"), "phone", user.get("account"), "autokey", user.get("autokey"),
					"realInfo_need", user.get("idCard") == null ? "1" : "0", "realInfo_force", "0"));
		} else {
			info.put("guestid", guest.get("guestid"));
		}
		store.table("gp_tickets").add(row("ticket", ticket, "userid", info.get("userid"), "guestid", info.get("guestid")));
		return gpAnswer("0", "", des3(StubServer.JSON.writeValueAsString(info), secret));
	}

	private static Map<String, Object> gpAnswer(String code, String message, Object data) {
		return row("code", code, "message", message, "data", data);
	}

	private static String des3(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	// ---- helpers

	static Map<String, Object> find(Store store, String table, String key, Object value) {
		if (value == null) {
			return null;
		}
		for (Map<String, Object> r : store.table(table)) {
			if (String.valueOf(value).equals(String.valueOf(r.get(key)))) {
				return r;
			}
		}
		return null;
	}

	static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static String digits(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			s.append(RANDOM.nextInt(10));
		}
		return s.toString();
	}
}
