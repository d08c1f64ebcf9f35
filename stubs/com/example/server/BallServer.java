/*
 * 代替应用的服务器 Ball_Servets（/Ball_Servets/servlet/*）的本地替身。
 * Stands in for the app's Ball_Servets server (its servlets can't be had): a small in-memory HTTP server
 * on 127.0.0.1 speaking the protocol the client expects (see the project notes, server-protocol.md).
 * Everything it answers comes from what the app sent it; it starts empty.
 * Run: java com.example.server.BallServer <port>
 */
package com.example.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BallServer {

	private static final String PREFIX = "/Ball_Servets/servlet/";
	private static final String FREE = "有空";
	private static final String BUSY = "没空";
	/** 记录最后一个字段不能为空（split 会丢掉）时的占位 */
	private static final String UNKNOWN = "未知";

	/** 用户 */
	static class User {
		int id;
		long phone;
		String password;
		String username, sex = "", label = "", remarks = "";
		int age = 0;
		String authentication = "0";
		String state = BUSY, driverstate = BUSY, hosekeepstate = BUSY, cookstate = BUSY, cat = BUSY;
		double latitude = 0.0, longitude = 0.0;
		String city = "";
	}

	/** 发布的需求（lives） */
	static class Live {
		int id;
		String title, starttime, endtime, contactname, describe, address, industry, drivertype, city;
		long contactphone;
		int money;
		double latitude, longitude;
		boolean taken;
	}

	private final HttpServer server;
	private final Map<Long, User> users = new LinkedHashMap<Long, User>();
	private final List<Live> lives = new ArrayList<Live>();
	private int nextUserId = 1;
	private int nextLiveId = 1;

	private BallServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext(PREFIX, this::handle);
		server.start();
	}

	/** 在 127.0.0.1:port 启动（port 为 0 时由系统分配） */
	public static BallServer start(int port) throws IOException {
		return new BallServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BallServer s = start(Integer.parseInt(args[0]));
		System.out.println("BallServer on 127.0.0.1:" + s.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(PREFIX.length());
		Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String answer = answer(name, p);
		if (answer == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] b = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	/** application/x-www-form-urlencoded，UTF-8；没有 "=" 的名字（空值）记为 null */
	private static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (!p.containsKey(k))
				p.put(k, v);
		}
		return p;
	}

	private synchronized String answer(String name, Map<String, String> p) {
		switch (name) {
		case "registerServlet": return register(p);
		case "loginServlet": return login(p);
		case "authenticationServlet": return authentication(p);
		case "addUseradder": return addUseradder(p);
		case "searchUserServlet": return searchUser(p);
		case "reviseUserServlet": return reviseUser(p);
		case "searchUserStateServlet": return searchUserState(p);
		case "reviseUserStateServlet": return reviseUserState(p);
		case "showDriverState": return showUsers(true);
		case "showCookStateServlet": return showUsers(false);
		case "showguide": return showguide(p);
		case "addDriverServlet": return addLive(p, true);
		case "addCookServlet": return addLive(p, false);
		case "showDriverServlet": return showLives("司机", true, null);
		case "showCookServlet": return showLives("导游", false, null);
		case "showliveslist": return showLives(null, false, null);
		case "searchSendLive": return searchSendLive(p);
		case "reviserlivesster": return reviserlivesster(p);
		default: return null;
		}
	}

	// ---------------- 用户 ----------------

	private String register(Map<String, String> p) {
		Long phone = phone(p.get("phone"));
		String password = p.get("password");
		if (phone == null || password == null || password.isEmpty() || users.containsKey(phone))
			return "failed";
		User u = new User();
		u.id = nextUserId++;
		u.phone = phone;
		u.password = password;
		u.username = String.valueOf(phone);
		users.put(phone, u);
		return "success";
	}

	private String login(Map<String, String> p) {
		User u = user(p.get("phone"));
		if (u == null || !u.password.equals(p.get("password")))
			return "failed";
		return profile(u);
	}

	private String authentication(Map<String, String> p) {
		User u = user(p.get("phone"));
		if (u == null)
			return "failed";
		String n = clean(p.get("name"));
		if (!n.isEmpty())
			u.username = n;
		u.authentication = "1";
		return "success";
	}

	private String addUseradder(Map<String, String> p) {
		User u = user(p.get("pone"));
		Double lat = number(p.get("latitude")), lng = number(p.get("longitude"));
		if (u == null || lat == null || lng == null)
			return "failed";
		u.latitude = lat;
		u.longitude = lng;
		String c = clean(p.get("city"));
		if (!c.isEmpty())
			u.city = c;
		return "success";
	}

	private String searchUser(Map<String, String> p) {
		User u = user(p.get("phone"));
		return u == null ? "failed" : profile(u);
	}

	/** success@phone@username@age@sex@label@remarks@authentication */
	private static String profile(User u) {
		return "success@" + u.phone + "@" + u.username + "@" + u.age + "@" + u.sex + "@" + u.label
				+ "@" + u.remarks + "@" + u.authentication;
	}

	private String reviseUser(Map<String, String> p) {
		User u = user(p.get("iphone"));
		if (u == null)
			return "failed";
		Integer age = u.age;
		if (p.get("age") != null) {
			try {
				age = Integer.parseInt(p.get("age"));
			} catch (NumberFormatException e) {
				return "failed";
			}
		}
		u.age = age;
		// 送来的（即使为空）就覆盖，没送的保留
		if (p.get("name") != null) u.username = clean(p.get("name"));
		if (p.get("sex") != null) u.sex = clean(p.get("sex"));
		if (p.get("label") != null) u.label = clean(p.get("label"));
		if (p.get("remarks") != null) u.remarks = clean(p.get("remarks"));
		return "success";
	}

	private String searchUserState(Map<String, String> p) {
		User u = user(p.get("phone"));
		if (u == null)
			return "failed";
		return "success~" + u.state + "@" + u.driverstate + "@" + u.hosekeepstate + "@" + u.cookstate + "@" + u.cat;
	}

	private String reviseUserState(Map<String, String> p) {
		User u = user(p.get("pone"));
		if (u == null)
			return "failed";
		// 空值或没送：保留原状态（这些字段都不能为空）
		u.state = keep(u.state, p.get("state"));
		u.cookstate = keep(u.cookstate, p.get("cook"));
		u.driverstate = keep(u.driverstate, p.get("driverstate"));
		u.hosekeepstate = keep(u.hosekeepstate, p.get("hstate"));
		u.cat = keep(u.cat, p.get("cat"));
		return "success";
	}

	/** showDriverState（driverstate 有空）/ showCookStateServlet（cookstate 有空），12 个字段 */
	private String showUsers(boolean driver) {
		StringBuilder sb = new StringBuilder("success");
		for (User u : users.values()) {
			if (!FREE.equals(driver ? u.driverstate : u.cookstate))
				continue;
			sb.append('~').append(u.id).append('@').append(u.phone).append('@').append(u.username)
					.append('@').append(u.age).append('@').append(u.sex).append('@').append(u.label)
					.append('@').append(u.remarks).append('@').append(u.state)
					.append('@').append(u.latitude).append('@').append(u.longitude)
					.append('@').append(u.authentication).append('@').append(u.cat);
		}
		return sb.toString();
	}

	/** showguide：城市为 citys 且 cookstate 有空的导游，8 个字段 */
	private String showguide(Map<String, String> p) {
		String citys = clean(p.get("citys"));
		StringBuilder sb = new StringBuilder("success");
		for (User u : users.values()) {
			if (citys.isEmpty() || !citys.equals(u.city) || !FREE.equals(u.cookstate))
				continue;
			sb.append('~').append(u.id).append('@').append(u.phone).append('@').append(u.username)
					.append('@').append(u.age).append('@').append(u.sex).append('@').append(u.remarks)
					.append('@').append(u.authentication).append('@').append(last(u.city));
		}
		return sb.toString();
	}

	// ---------------- 需求 ----------------

	private String addLive(Map<String, String> p, boolean driver) {
		Live l = new Live();
		Long phone = longOf(p.get("contactphone"));
		Double lat = number(p.get("Latitude")), lng = number(p.get("Longitude"));
		try {
			l.money = Integer.parseInt(String.valueOf(p.get("money")));
		} catch (NumberFormatException e) {
			return "failed";
		}
		if (phone == null || lat == null || lng == null)
			return "failed";
		l.contactphone = phone;
		l.latitude = lat;
		l.longitude = lng;
		l.title = clean(p.get(driver ? "endaddress" : "title"));
		l.starttime = clean(p.get("satetime"));
		l.endtime = clean(p.get("endtime"));
		l.contactname = clean(p.get("contactname"));
		l.describe = clean(p.get("describe"));
		l.address = clean(p.get("address"));
		l.drivertype = driver ? clean(p.get("Drivertype")) : "";
		l.industry = driver ? "司机" : "导游";
		l.city = clean(p.get("city"));
		l.id = nextLiveId++;
		lives.add(l);
		return "success";
	}

	/**
	 * 未被接的需求：industry 为 null 时全部（13 个字段），withType 时多一个 drivertype（14 个字段）；
	 * phone 不为 null 时只要该电话发布的
	 */
	private String showLives(String industry, boolean withType, Long phone) {
		StringBuilder sb = new StringBuilder("success");
		for (Live l : lives) {
			if (l.taken || (industry != null && !industry.equals(l.industry))
					|| (phone != null && phone != l.contactphone))
				continue;
			sb.append('~').append(l.id).append('@').append(l.title).append('@').append(l.starttime)
					.append('@').append(l.contactname).append('@').append(l.contactphone)
					.append('@').append(l.money).append('@').append(l.describe).append('@').append(l.address)
					.append('@').append(l.latitude).append('@').append(l.longitude)
					.append('@').append(l.endtime).append('@').append(l.industry);
			if (withType)
				sb.append('@').append(l.drivertype);
			sb.append('@').append(last(l.city));
		}
		return sb.toString();
	}

	private String searchSendLive(Map<String, String> p) {
		Long phone = longOf(p.get("phone"));
		return phone == null ? "failed" : showLives(null, false, phone);
	}

	private String reviserlivesster(Map<String, String> p) {
		int id;
		try {
			id = Integer.parseInt(String.valueOf(p.get("id")));
		} catch (NumberFormatException e) {
			return "failed";
		}
		for (Live l : lives) {
			if (l.id == id && !l.taken) {
				l.taken = true;
				return "success";
			}
		}
		return "failed";
	}

	// ---------------- 工具 ----------------

	/** 已注册的用户（电话 0 或未知为 null） */
	private User user(String phone) {
		Long ph = phone(phone);
		return ph == null ? null : users.get(ph);
	}

	/** 账号电话：正的长整数 */
	private static Long phone(String s) {
		Long l = longOf(s);
		return l == null || l <= 0 ? null : l;
	}

	private static Long longOf(String s) {
		try {
			return Long.parseLong(String.valueOf(s));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Double number(String s) {
		try {
			return Double.parseDouble(String.valueOf(s));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 去掉分隔符 ~ 和 @ */
	private static String clean(String s) {
		return s == null ? "" : s.replace("~", "").replace("@", "");
	}

	private static String keep(String old, String s) {
		String c = clean(s);
		return c.isEmpty() ? old : c;
	}

	/** 记录的最后一个字段 */
	private static String last(String s) {
		return s.isEmpty() ? UNKNOWN : s;
	}
}
