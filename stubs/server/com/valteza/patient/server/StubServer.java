// Stand-in for the app's backend, which cannot be had. It serves as the HTTP proxy the app's
// clients are pointed at (GlobalParams.PROXY_IP/PROXY_PORT): plain http requests arrive with
// absolute URIs, https arrives as CONNECT and is answered with TLS from target/stub.jks. Requests
// are routed by URL path only. State is held in memory, seeded from stubs/server/data.json, and
// every answer is computed from the request and that state.
package com.valteza.patient.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import javax.net.ssl.*;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String OPEN_WAIT = "待回复", OPEN = "进行中", UNPAID = "待支付", ENDED = "已结束";
    private static final String[] USER_KEYS = {"userId", "phone", "name", "headPic", "sex", "birth", "idNo", "city",
            "address", "token", "accId", "accPwd", "statement"};

    /** A business failure: HTTP 200 with this status and msg. */
    private static final class Fail extends RuntimeException {
        final String status;
        Fail(String status, String msg) { super(msg); this.status = status; }
    }

    /** One request: its path, its form or multipart fields, and an uploaded file if any. */
    private static final class Req {
        String path, msg = "成功", fileName, status = "1";
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    private final ServerSocket socket;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object> data;
    private final String privateKey;
    private SSLContext tls;
    private String appVersion;
    private int seq = 100000;

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> collects = new HashMap<>();
    private final Map<String, Map<String, Object>> payments = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> records = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> messages = new ArrayList<>();
    /** Ids of the chat rows the user's app has loaded through findMsgByOdno. */
    private final Set<String> loaded = new HashSet<>();
    private final List<Map<String, String>> impressions = new ArrayList<>();
    private final List<Map<String, String>> logs = new ArrayList<>();
    /** The URLs of the requests that came in plain HTTP, not through a TLS tunnel. */
    private final Set<String> clear = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private StubServer(Map<String, Object> data) throws IOException {
        this.data = data;
        this.appVersion = s(map(data, "app").get("versionName"));
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            privateKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        // Loopback only, on a port picked at bind time, so nothing off this machine reaches it.
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        com.netease.nimlib.sdk.CloudSide.copyMessagesTo(this::imCopy);
        Thread t = new Thread(this::acceptLoop, "stub-server");
        t.setDaemon(true);
        t.start();
    }

    // ---------------------------------------------------------------- API for tests and the start

    /** Starts the server on a free loopback port, seeded from stubs/server/data.json (or -Dstub.data). */
    @SuppressWarnings("unchecked")
    public static StubServer start() throws IOException {
        Path file = Paths.get(System.getProperty("stub.data", "stubs/server/data.json"));
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new StubServer(GSON.fromJson(r, Map.class));
        }
    }

    public int port() { return socket.getLocalPort(); }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
    }

    /** The SMS code last issued for this phone by vericode.json (null if none is pending). */
    public synchronized String codeFor(String phone) { return codes.get(phone); }

    /** The server's app version (versionName); appinfo2 offers an update to older clients. */
    public synchronized void setAppVersion(String versionName) { appVersion = versionName; }

    /** A copy of the user record with this phone (userId, token, statement, signHosId, ...), or null. */
    public synchronized Map<String, String> user(String phone) {
        Map<String, String> u = byPhone(phone);
        return u == null ? null : new HashMap<>(u);
    }

    /** A copy of the payment record (status "0" unpaid, "1" paid, "5" refunded), or null. */
    public synchronized Map<String, Object> payment(String payId) {
        Map<String, Object> pay = payments.get(payId);
        return pay == null ? null : new HashMap<>(pay);
    }

    /** Whether a request to this URL came in plain HTTP. */
    public boolean heardInClear(String url) {
        return clear.contains(url);
    }

    /** Copies of the logged requests of a kind ("call": calling.json, "error": apperrmsg.json), oldest first. */
    public synchronized List<Map<String, String>> logs(String kind) {
        return logs.stream().filter(e -> kind.equals(e.get("kind"))).map(HashMap::new).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- HTTP proxy and TLS tunnel

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                new Thread(() -> serve(s), "stub-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String first = readLine(in);
            if (first == null) return;
            Map<String, String> headers = readHeaders(in);
            if (first.startsWith("CONNECT ")) {
                OutputStream out = sock.getOutputStream();
                // A proxy would open a link to the named host; none is opened here: the 200 goes
                // out at once, and this process itself plays the TLS server for every host, with
                // the certificate from the stub keystore.
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = first.split(" ")[1].split(":")[0];
                try (SSLSocket t = (SSLSocket) tls().getSocketFactory().createSocket(sock, host, 443, true)) {
                    t.setUseClientMode(false);
                    InputStream tin = new BufferedInputStream(t.getInputStream());
                    String line = readLine(tin);
                    // Only one request is read from the tunnel; the tunnel then closes.
                    if (line != null) exchange(line, readHeaders(tin), tin, t.getOutputStream());
                }
            } else {
                clear.add(first.split(" ")[1]);
                exchange(first, headers, in, sock.getOutputStream());
            }
        } catch (Exception e) {
            if (!socket.isClosed()) e.printStackTrace();
        }
    }

    private synchronized SSLContext tls() throws GeneralSecurityException, IOException {
        if (tls == null) {
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream f = new FileInputStream(System.getProperty("stub.keystore", "target/stub.jks"))) {
                ks.load(f, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        return tls;
    }

    /** Reads one request (body by Content-Length or chunked), answers it and asks to close. */
    private void exchange(String first, Map<String, String> h, InputStream in, OutputStream out) throws IOException {
        // The method in parts[0] is never read, so a GET and a POST to one path get the same
        // answer.
        String[] parts = first.split(" ");
        if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body;
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // Chunk extensions after ';' are dropped and the size is hex: a line "1a;x=y" reads 26
            // bytes, and the loop step then skips the CRLF that ends the data.
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                b.write(in.readNBytes(n));
            }
            // Trailer fields, if any, are read and dropped.
            while (!readLine(in).isEmpty()) { }
            body = b.toByteArray();
        } else {
            body = in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0").trim()));
        }
        Req r = parse(parts[1], h.getOrDefault("content-type", ""), body);
        int code = 200;
        String type = "application/json;charset=UTF-8";
        byte[] answer;
        if (r.path.startsWith("files/")) {
            answer = files.get(r.path.substring(6));
            if (answer == null) { code = 404; answer = new byte[0]; }
            type = "application/octet-stream";
        } else {
            Object env;
            try {
                env = handle(r);
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                env = m("status", "0", "msg", "服务器错误");
            }
            answer = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        }
        // One request per connection: every answer asks to close, so the keep-alive HTTP/1.1
        // allows is never offered, and both 404 and 500 use the reason phrase "Error".
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(answer);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        String line = b.toString(StandardCharsets.ISO_8859_1);
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new HashMap<>();
        for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
            int i = l.indexOf(':');
            if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
        }
        return h;
    }

    /** Path without scheme, host, leading slash and query; fields from the query and the body. */
    private static Req parse(String target, String contentType, byte[] body) {
        Req r = new Req();
        String path = target.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        int q = path.indexOf('?');
        if (q >= 0) { form(r, path.substring(q + 1)); path = path.substring(0, q); }
        r.path = path.replaceFirst("^/+", "");
        if (contentType.startsWith("multipart/form-data")) {
            multipart(r, contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), body);
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, String boundary, byte[] body) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || end < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                r.fileName = fileName;
                r.file = content;
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- routing

    /** Answers one request with the envelope {"status","msg","data"}. */
    private synchronized Map<String, Object> handle(Req r) {
        try {
            Map<String, String> u = session(r);
            Map<String, Object> d = route(r, u);
            return m("status", r.status, "msg", r.msg, "data", d);
        } catch (Fail f) {
            return m("status", f.status, "msg", f.getMessage(), "data", m());
        }
    }

    /** The user named by userId; "1000" when its token is not current for that user's family. */
    private Map<String, String> session(Req r) {
        Map<String, String> u = users.get(r.get("userId"));
        if (u == null || r.path.equals("appinfo2.json")) return u;
        if (!familyTokens(u).contains(r.get("token"))) throw new Fail("1000", "发现您的帐号在其它设备上登录,请重新登录");
        return u;
    }

    private Map<String, Object> route(Req r, Map<String, String> u) {
        switch (r.path) {
            case "appinfo2.json": return appinfo(r);
            case "apperrmsg.json": log("error", r); return m();
            case "vericode.json": return vericode(r);
            case "login.json": return login(r);
            case "clientExit.json": return m();
            case "doctorInfo/doctorList.json":
                return m("doctorList", page(filterDoctors(r).stream().map(d -> doctorRow(d, u, r)).collect(Collectors.toList()), r));
            case "doctorInfo/doctorDetail.json": return doctorDetail(r, u);
            case "doctorInfo/detail.json": return doctorInfo(r, u);
            case "doctorInfo/findDoctorByIds.json": return findDoctorByIds(r, u);
            case "messageInfo/actlist.json": return m("messageList", page(list(data, "activities"), r));
            case "impresstaglist.json": return impressTags();
            case "medicalqus.json": return questions();
            case "prdetail.json": return prdetail(r, u);
        }
        if (u == null) throw new Fail("0", "请先登录");
        switch (r.path) {
            case "logout.json": u.put("token", ""); return m();
            case "clientInfo/statementUpdate.json": u.put("statement", r.get("statement")); return m();
            case "clientInfo/userInfo.json": return userData(u);
            case "clientInfo/userUpdate.json": return userUpdate(r, u);
            case "clientInfo/phoneUpdate.json": return phoneUpdate(r, u);
            case "clientInfo/checkinfo.json": return m("isCmp", isCmp(u));
            case "clientInfo/upload.json": case "family/upload.json": return m("headPic", store(r, u));
            case "doctorInfo/collect.json": return collect(r, u);
            case "doctorInfo/collectCancle.json": return collectCancel(r, u);
            case "collectInfo/list.json": return m("doctorList", page(collects(u).stream()
                    .map(h -> doctorRow(doctor("hospitalId", h), u, r)).collect(Collectors.toList()), r));
            case "doctorInfo/signDoctor.json": return signDoctor(u);
            case "doctorInfo/sign.json": return sign(r, u);
            case "medicalchat.json": return medicalchat(r, u);
            case "submitmdcqus.json": return submitQuestions(r, u);
            case "calling.json": return calling(r, u);
            case "clientcall.json": return phoneOrder(r, u, r.get("phone"), true);
            case "bookingcall.json": return phoneOrder(r, u, r.get("phone"), false);
            case "prdbuy.json": return prdbuy(r, u);
            case "paysuccess.json": return paysuccess(r, u);
            case "paylist.json": return paylist(r, u);
            case "weichatpayback.json": return refund(r, u, false);
            case "alipayback.do": return refund(r, u, true);
            case "order/client.json": return orderList(r, u);
            case "order/findbyorderno.json": return orderInfo(order(r.get("orderNo"), u));
            case "findMsgByOdno.json": return chatHistory(r, u);
            case "medicalend.json": return medicalend(r, u);
            case "order/mypkg.json": return packages(r, u);
            case "messageInfo/list.json": return m("messageList", page(messagesOf(u), r));
            case "messageInfo/msgread.json": return msgread(r, u);
            case "messageInfo/msgunreadno.json": return unread(u);
            case "family/list.json": return familyList(u);
            case "family/bind.json": return familyBind(r, u);
            case "family/delete.json": return familyDelete(r, u);
            case "family/change.json": return familyChange(r, u);
            case "family/detail.json": return familyDetail(member(r, u));
            case "family/edit.json": return familyEdit(r, u);
            case "healthqry.json": return health(u);
            case "healthmdy.json":
                for (String k : new String[]{"job", "agfood", "agpill"}) if (r.p.containsKey(k)) u.put(k, r.get(k));
                return m();
            case "medicalist.json": return recordList(r, u);
            case "medicaldetail.json": return recordDetail(record(r.get("recId"), u), true);
            case "medicalview.json": return recordDetail(record(r.get("recId"), u), false);
            case "submitmdcrecord.json": return submitRecord(r, u);
            case "addmdcpic.json": { String url = store(r, u); return m("picUrl", url, "ids", url.substring(url.lastIndexOf('/') + 1)); }
            case "dltmdcpic.json": return deletePic(r, u);
            case "submitimpress.json": return submitImpress(r, u);
            case "impresslist.json": return impressList(r, u);
            case "feedBack.json":
                if (r.get("content").isEmpty()) throw new Fail("0", "请输入反馈内容");
                log("feedback", r);
                return m();
        }
        throw new Fail("0", "未知接口: " + r.path);
    }

    // ---------------------------------------------------------------- start, login, user

    private Map<String, Object> appinfo(Req r) {
        Map<String, String> u = users.get(r.get("userId"));
        boolean known = u != null && familyTokens(u).contains(r.get("token"));
        Map<String, Object> app = new LinkedHashMap<>(map(data, "app"));
        app.put("versionName", appVersion);
        List<Map<String, Object>> relations = new ArrayList<>();
        for (Map<String, Object> rel : list(data, "relations")) {
            relations.add(m("id", rel.get("id"), "name", rel.get("name"), "state", "1", "createTime", "2024-01-01 00:00:00",
                    "createBy", "admin", "modifyTime", "2024-01-01 00:00:00", "modifyBy", "admin"));
        }
        return m("isTourist", known ? "0" : "1",
                "appVersion", older(r.get("appVersion"), appVersion) ? "1" : "0",
                "disVersion", s(data.get("disVersion")),
                "cityHot", list(data, "cities").stream().filter(c -> "1".equals(c.get("hot")))
                        .map(c -> m("cityCode", c.get("cityCode"), "cityName", c.get("cityName"))).collect(Collectors.toList()),
                "diseases", list(data, "diseases"),
                "relationList", relations,
                "userVersion", known ? "1" : "0",
                "userInfo", known ? userData(u) : m(),
                "appData", app);
    }

    /** True when client is a dotted version below server; a missing client version is never older. */
    private static boolean older(String client, String server) {
        if (!client.matches("[0-9.]+")) return false;
        String[] a = client.split("\\."), b = server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private Map<String, Object> vericode(Req r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("0", "请输入正确的手机号码");
        // No SMS is sent: the code (nextInt 42 gives "0042") only waits in codes for checkCode.
        codes.put(phone, String.format("%04d", random.nextInt(10000)));
        r.msg = "验证码已发送";
        return m();
    }

    private void checkCode(Req r, String phone) {
        String code = codes.get(phone);
        if (code == null || !code.equals(r.get("checkCode"))) throw new Fail("0", "验证码错误");
        codes.remove(phone);
    }

    private Map<String, Object> login(Req r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("0", "请输入正确的手机号码");
        checkCode(r, phone);
        Map<String, String> u = byPhone(phone);
        if (u == null) u = newUser(phone, r.get("inviteCode"));
        u.put("token", token());
        Map<String, Object> d = userData(u);
        d.put("mainuserid", u.get("mainId"));
        d.put("isTourist", "0");
        r.msg = "登录成功";
        return d;
    }

    private Map<String, String> newUser(String phone, String inviteCode) {
        String id = String.valueOf(next());
        Map<String, String> u = new HashMap<>();
        for (String k : USER_KEYS) u.put(k, "");
        u.putAll(Map.of("userId", id, "phone", phone, "name", "用户" + phone.substring(7), "accId", "p" + id,
                "accPwd", hex(8), "statement", "0", "mainId", id, "inviteCode", inviteCode, "createTime", now()));
        users.put(id, u);
        notify(u, "欢迎使用", "欢迎注册，您可以在这里找到并签约您的家庭医生。");
        return u;
    }

    private Map<String, String> byPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.get("phone"))).findFirst().orElse(null);
    }

    private Map<String, Object> userData(Map<String, String> u) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : USER_KEYS) d.put(k, u.get(k));
        d.put("cityName", list(data, "cities").stream().filter(c -> u.get("city").equals(c.get("cityCode")))
                .map(c -> s(c.get("cityName"))).findFirst().orElse(""));
        return d;
    }

    private Map<String, Object> userUpdate(Req r, Map<String, String> u) {
        String idNo = r.get("idNo");
        if (!idNo.isEmpty() && idNo.length() != 15 && idNo.length() != 18) throw new Fail("0", "身份证号码格式不正确");
        for (String k : new String[]{"name", "headPic", "sex", "birth", "address", "idNo"}) if (r.p.containsKey(k)) u.put(k, r.get(k));
        if (!r.get("cityCode").isEmpty()) u.put("city", r.get("cityCode"));
        r.msg = "保存成功";
        return m();
    }

    private Map<String, Object> phoneUpdate(Req r, Map<String, String> u) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("0", "请输入正确的手机号码");
        Map<String, String> other = byPhone(phone);
        if (other != null && other != u) throw new Fail("0", "该手机号已被使用");
        checkCode(r, phone);
        u.put("phone", phone);
        return m();
    }

    private static String isCmp(Map<String, String> u) {
        return u.get("name").isEmpty() || u.get("sex").isEmpty() || u.get("birth").isEmpty() ? "0" : "1";
    }

    private String store(Req r, Map<String, String> u) {
        if (r.file == null || r.file.length == 0) throw new Fail("0", "请选择图片");
        String ext = r.fileName != null && r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
        String name = u.get("userId") + "_" + next() + ext;
        files.put(name, r.file);
        // The host in this URL is fixed. exchange serves the file by its files/ path whatever host
        // the request names, from memory, so the file is gone once the process ends.
        return "http://api.example/files/" + name;
    }

    private void log(String kind, Req r) {
        Map<String, String> e = new HashMap<>(r.p);
        e.remove("token");
        e.put("kind", kind);
        e.put("time", now());
        logs.add(e);
    }

    // ---------------------------------------------------------------- family

    /** Tokens valid for this user: the current tokens of everyone in the user's family. */
    private Set<String> familyTokens(Map<String, String> u) {
        return family(u).stream().map(x -> x.get("token")).filter(t -> !t.isEmpty()).collect(Collectors.toSet());
    }

    /** The family root (main user) first, then its members. */
    private List<Map<String, String>> family(Map<String, String> u) {
        String root = u.get("mainId");
        List<Map<String, String>> l = users.values().stream().filter(x -> root.equals(x.get("mainId"))).collect(Collectors.toList());
        l.sort(Comparator.comparing(x -> !root.equals(x.get("userId"))));
        return l;
    }

    private Map<String, String> member(Req r, Map<String, String> u) {
        Map<String, String> c = users.get(r.get("childId"));
        if (c == null || !family(u).contains(c)) throw new Fail("0", "该成员不是您的家庭成员");
        return c;
    }

    private Map<String, Object> familyList(Map<String, String> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, String> x : family(u)) {
            l.add(m("userId", x.get("userId"), "headPic", x.get("headPic"), "name", x.get("name"),
                    "age", age(x.get("birth")), "relationId", x.getOrDefault("relationId", "")));
        }
        return m("userList", l);
    }

    private Map<String, Object> familyBind(Req r, Map<String, String> u) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("0", "请输入正确的手机号码");
        checkCode(r, phone);
        Map<String, String> c = byPhone(phone);
        if (c == null) c = newUser(phone, "");
        if (family(u).contains(c)) throw new Fail("0", "该成员已是您的家庭成员");
        if (!c.get("mainId").equals(c.get("userId")) || family(c).size() > 1) throw new Fail("0", "该成员已绑定其他家庭");
        c.put("mainId", u.get("mainId"));
        notify(u, "家庭成员", "已绑定家庭成员 " + c.get("name"));
        return m();
    }

    private Map<String, Object> familyDelete(Req r, Map<String, String> u) {
        Map<String, String> c = member(r, u);
        if (c.get("userId").equals(u.get("mainId"))) throw new Fail("0", "不能删除主帐号");
        c.put("mainId", c.get("userId"));
        return m();
    }

    private Map<String, Object> familyChange(Req r, Map<String, String> u) {
        Map<String, String> c = member(r, u);
        c.put("token", token());
        return userData(c);
    }

    private Map<String, Object> familyDetail(Map<String, String> c) {
        return m("userId", c.get("userId"), "phone", c.get("phone"), "name", c.get("name"), "headPic", c.get("headPic"),
                "relationId", c.getOrDefault("relationId", ""), "birth", c.get("birth"), "sex", c.get("sex"));
    }

    private Map<String, Object> familyEdit(Req r, Map<String, String> u) {
        // The add screen has no childId yet: it names the member it just bound by phone.
        Map<String, String> c = r.get("childId").isEmpty() ? family(u).stream().filter(x -> r.get("phone").equals(x.get("phone")))
                .findFirst().orElseThrow(() -> new Fail("0", "请先绑定手机号")) : member(r, u);
        if (r.get("name").isEmpty()) throw new Fail("0", "请输入姓名");
        for (String k : new String[]{"headPic", "name", "birth", "relationId", "sex"}) if (r.p.containsKey(k)) c.put(k, r.get(k));
        return m();
    }

    private static String age(String birth) {
        if (!birth.matches("\\d{4}.*")) return "";
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4)));
    }

    private Map<String, Object> health(Map<String, String> u) {
        return m("hid", "H" + u.get("userId"), "name", u.get("name"), "sex", u.get("sex"), "age", age(u.get("birth")),
                "job", u.getOrDefault("job", ""), "agfood", u.getOrDefault("agfood", ""), "agpill", u.getOrDefault("agpill", ""));
    }

    // ---------------------------------------------------------------- doctors

    private Map<String, Object> doctor(String key, String value) {
        return list(data, "doctors").stream().filter(d -> !value.isEmpty() && value.equals(d.get(key))).findFirst().orElse(null);
    }

    /** The doctor a request names by hospitalId, hosId or doctorId. */
    private Map<String, Object> doctorOf(Req r) {
        Map<String, Object> d = doctor("hospitalId", r.get("hospitalId").isEmpty() ? r.get("hosId") : r.get("hospitalId"));
        if (d == null) d = doctor("doctorId", r.get("doctorId"));
        if (d == null) throw new Fail("0", "未找到该医生");
        return d;
    }

    private List<Map<String, Object>> filterDoctors(Req r) {
        String city = r.get("cityCode"), name = r.get("doctorName");
        List<Map<String, Object>> l = list(data, "doctors").stream()
                .filter(d -> !"1".equals(r.get("isOnline")) || "1".equals(d.get("online")))
                .filter(d -> city.isEmpty() || city.equals(d.get("cityCode")))
                .filter(d -> name.isEmpty() || s(d.get("name")).contains(name)).collect(Collectors.toList());
        l.sort(Comparator.comparing((Map<String, Object> d) -> !"1".equals(d.get("online")))
                .thenComparingDouble(d -> distance(d, r).isEmpty() ? 0 : Double.parseDouble(distance(d, r))));
        return l;
    }

    /** Metres from the request's longitude/latitude to the doctor, "" without a position. */
    private static String distance(Map<String, Object> d, Req r) {
        try {
            double lon = Double.parseDouble(r.get("longitude")), lat = Double.parseDouble(r.get("latitude"));
            if (lon == 0 && lat == 0) return "";
            double dLat = Math.toRadians(Double.parseDouble(s(d.get("latitude"))) - lat);
            double dLon = Math.toRadians(Double.parseDouble(s(d.get("longitude"))) - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(Double.parseDouble(s(d.get("latitude"))))) * Math.pow(Math.sin(dLon / 2), 2);
            return String.valueOf(Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private String signNum(Map<String, Object> d) {
        long n = users.values().stream().filter(u -> d.get("hospitalId").equals(u.get("signHosId"))).count();
        return String.valueOf(Integer.parseInt(s(d.get("signNum"))) + n);
    }

    /** Share of good ratings (4 or 5 points) in percent, seeded counts included. */
    private String evaluate(Map<String, Object> d) {
        List<Map<String, String>> l = impressionsOf(d);
        long good = Integer.parseInt(s(d.get("goodCount"))) + l.stream().filter(i -> Integer.parseInt(i.get("point")) >= 4).count();
        long all = Integer.parseInt(s(d.get("evalCount"))) + l.size();
        return all == 0 ? "100" : String.valueOf(Math.round(100.0 * good / all));
    }

    private List<Map<String, String>> impressionsOf(Map<String, Object> d) {
        return impressions.stream().filter(i -> d.get("hospitalId").equals(i.get("hosId"))).collect(Collectors.toList());
    }

    private Set<String> collects(Map<String, String> u) {
        return collects.computeIfAbsent(u.get("userId"), k -> new LinkedHashSet<>());
    }

    private static boolean signed(Map<String, String> u, Map<String, Object> d) {
        return u != null && d.get("hospitalId").equals(u.get("signHosId"));
    }

    /** A doctor as the lists and cards read it; "isSign" is the doctor's family-doctor service, "sign" this user's. */
    private Map<String, Object> doctorRow(Map<String, Object> d, Map<String, String> u, Req r) {
        Map<String, Object> row = m("online", d.get("online"), "callSwitch", d.get("callSwitch"), "doctorId", d.get("doctorId"),
                "hospitalId", d.get("hospitalId"), "headPic", d.get("headPic"), "name", d.get("name"), "hospital", d.get("hospital"),
                "evaluate", evaluate(d), "signNum", signNum(d), "position", d.get("position"), "distance", distance(d, r),
                "isSign", d.get("isSign"), "officeName", d.get("officeName"), "officeId", d.get("officeId"),
                "price", d.get("price"), "phone", d.get("phone"), "accId", d.get("accId"), "sign", signed(u, d) ? "1" : "0",
                "isCollect", u != null && collects(u).contains(s(d.get("hospitalId"))) ? "1" : "0",
                "startCallTime", d.get("startCallTime"), "endCallTime", d.get("endCallTime"), "intro", d.get("intro"));
        row.put("sessionId", d.get("accId"));
        return row;
    }

    private Map<String, Object> doctorDetail(Req r, Map<String, String> u) {
        Map<String, Object> d = doctorOf(r);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, String> i : reversed(impressionsOf(d))) {
            Map<String, String> by = users.get(i.get("userId"));
            comments.add(m("userId", i.get("userId"), "headPic", by.get("headPic"), "name", by.get("name"), "tag", i.get("tag"),
                    "startTime", i.get("createTime"), "level", i.get("point"), "remark", i.get("remark")));
        }
        return m("doctor", doctorRow(d, u, r), "commentList", comments);
    }

    private Map<String, Object> doctorInfo(Req r, Map<String, String> u) {
        Map<String, Object> d = doctorOf(r);
        boolean chat = u != null && orders.values().stream().anyMatch(o -> u.get("userId").equals(o.get("userId"))
                && d.get("hospitalId").equals(o.get("hosId")) && isOpen(o));
        return m("name", d.get("name"), "signNum", signNum(d), "evaluate", evaluate(d), "isSign", d.get("isSign"),
                "isChat", chat ? "1" : "0", "callSwitch", d.get("callSwitch"), "office", d.get("officeName"),
                "title", d.get("position"), "headPic", d.get("headPic"), "sign", signed(u, d) ? "1" : "0",
                "hospital", d.get("hospital"), "hosId", d.get("hospitalId"), "sex", d.get("sex"), "doctorId", d.get("doctorId"),
                "accId", d.get("accId"), "intro", d.get("intro"));
    }

    private Map<String, Object> findDoctorByIds(Req r, Map<String, String> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String acc : r.get("ids").split(",")) {
            Map<String, Object> d = doctor("accId", acc.trim());
            if (d != null) l.add(doctorRow(d, u, r));
        }
        return m("doctorList", l);
    }

    private Map<String, Object> collect(Req r, Map<String, String> u) {
        Map<String, Object> d = doctorOf(r);
        collects(u).add(s(d.get("hospitalId")));
        r.msg = "收藏成功";
        return m("doctorName", d.get("name"));
    }

    private Map<String, Object> collectCancel(Req r, Map<String, String> u) {
        if (!collects(u).remove(s(doctorOf(r).get("hospitalId")))) throw new Fail("0", "您未收藏该医生");
        r.msg = "已取消收藏";
        return m();
    }

    private Map<String, Object> signDoctor(Map<String, String> u) {
        Map<String, Object> d = doctor("hospitalId", u.getOrDefault("signHosId", ""));
        return d == null ? m("hasDoctor", "0") : m("hasDoctor", "1", "doctor", doctorRow(d, u, new Req()));
    }

    /** Signs the doctor once the signing product's payment is paid (or free). */
    private Map<String, Object> sign(Req r, Map<String, String> u) {
        Map<String, Object> d = doctorOf(r);
        if (!"1".equals(d.get("isSign"))) throw new Fail("0", "该医生暂未开通家庭医生服务");
        Map<String, Object> pay = paymentOf(r.get("payId"), u);
        if (!"4".equals(s(product(pay.get("prdId")).get("type")))) throw new Fail("0", "支付记录不是签约服务");
        if (!"1".equals(pay.get("status"))) throw new Fail("0", "订单未支付");
        u.put("signHosId", s(d.get("hospitalId")));
        notify(u, "签约成功", "您已成功签约家庭医生 " + d.get("name"));
        r.msg = "签约成功";
        return m();
    }

    // ---------------------------------------------------------------- consultations and orders

    private Map<String, Object> questions() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> q : list(data, "questions")) {
            List<?> options = (List<?>) q.get("options");
            l.add(m("qusId", q.get("qusId"), "content", q.get("content"), "type", q.get("type"),
                    "options", options.stream().map(Object::toString).collect(Collectors.joining(",|,"))));
        }
        return m("quslist", l);
    }

    private static boolean isOpen(Map<String, Object> o) {
        return OPEN_WAIT.equals(o.get("status")) || OPEN.equals(o.get("status"));
    }

    /** "3" with the user's open consultation with the doctor of hosId, else "1" with one waiting for payment, if any. */
    private Map<String, Object> medicalchat(Req r, Map<String, String> u) {
        Map<String, Object> open = textOrder(r, u, true), order = open != null ? open : textOrder(r, u, false);
        if (open != null) r.status = "3";
        return m("recId", order == null ? "" : order.get("recId"), "orderNo", order == null ? "" : order.get("orderNo"), "isCmp", isCmp(u));
    }

    private Map<String, Object> textOrder(Req r, Map<String, String> u, boolean open) {
        return orders.values().stream().filter(o -> u.get("userId").equals(o.get("userId")) && r.get("hosId").equals(o.get("hosId"))
                && "1".equals(o.get("type")) && (open ? isOpen(o) : UNPAID.equals(o.get("status")))).reduce((a, b) -> b).orElse(null);
    }

    private String diseaseName(String disId) {
        return list(data, "diseases").stream().filter(x -> disId.equals(x.get("disId"))).map(x -> s(x.get("name"))).findFirst().orElse("");
    }

    private Map<String, Object> newRecord(Map<String, String> u, Map<String, Object> d, String type, String disId) {
        String recId = String.valueOf(next());
        Map<String, Object> rec = m("recId", recId, "userId", u.get("userId"), "type", type, "hosName", d == null ? "" : d.get("hospital"),
                "dctName", d == null ? "" : d.get("name"), "hosId", d == null ? "" : d.get("hospitalId"),
                "doctorId", d == null ? "" : d.get("doctorId"), "clinicDate", now().substring(0, 10), "descr", diseaseName(disId),
                "result", "", "piclist", new ArrayList<String>(), "quslist", new ArrayList<Map<String, Object>>(),
                "advices", new ArrayList<Map<String, Object>>());
        records.put(recId, rec);
        return rec;
    }

    private Map<String, Object> newOrder(Map<String, String> u, Map<String, Object> d, String type, String recId, boolean free) {
        String no = "ON" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + next();
        Map<String, Object> o = m("orderId", String.valueOf(next()), "orderNo", no, "userId", u.get("userId"), "doctorId", d.get("doctorId"),
                "hosId", d.get("hospitalId"), "accId", d.get("accId"), "type", type, "recId", recId, "isSign", free ? "1" : "0",
                "status", free ? OPEN_WAIT : UNPAID, "caller", "", "callee", "", "createTime", now(), "msgs", new ArrayList<Map<String, String>>());
        orders.put(no, o);
        return o;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> chat(Map<String, Object> o, String from, String to, String nick, String type, String body) {
        List<Map<String, String>> msgs = (List<Map<String, String>>) o.get("msgs");
        Map<String, String> row = new HashMap<>(Map.of("id", String.valueOf(next()), "msgTimestamp", String.valueOf(System.currentTimeMillis()),
                "msgType", type, "fromAccount", from, "to", to, "fromNick", nick, "attach", "", "body", body,
                "resendFlag", "0", "orderNo", s(o.get("orderNo"))));
        msgs.add(row);
        return row;
    }

    /** The IM cloud's copy of a message: one carrying an order's number joins that order's chat, once. */
    @SuppressWarnings("unchecked")
    private synchronized void imCopy(Map<String, String> c) {
        Map<?, ?> ext = c.get("ext").isEmpty() ? Map.of() : GSON.fromJson(c.get("ext"), Map.class);
        Map<String, Object> o = orders.get(s(ext.get("orderNo")));
        if (o == null || ((List<Map<String, String>>) o.get("msgs")).stream().anyMatch(x -> c.get("msgidClient").equals(x.get("msgidClient")))) return;
        String from = c.get("fromAccount");
        Map<String, Object> d = doctor("accId", from);
        String nick = d != null ? s(d.get("name")) : users.values().stream().filter(x -> from.equals(x.get("accId"))).map(x -> x.get("name")).findFirst().orElse("");
        Map<String, String> row = chat(o, from, c.get("to"), nick, c.get("msgType"), c.get("body"));
        // The app cuts one character off each end of attach: it is kept as a one-element JSON array.
        row.putAll(Map.of("attach", c.get("attach").isEmpty() ? "" : "[" + c.get("attach") + "]", "msgTimestamp", c.get("msgTimestamp"),
                "msgidClient", c.get("msgidClient")));
    }

    /** Starts a paid or (for the signed doctor) free consultation: the doctor greets once it is paid. */
    private void activate(Map<String, Object> o) {
        o.put("status", OPEN_WAIT);
        Map<String, Object> d = doctor("hospitalId", s(o.get("hosId")));
        Map<String, String> u = users.get(s(o.get("userId")));
        // No doctor account sends this greeting: the server writes it straight into the order's
        // chat rows.
        chat(o, s(d.get("accId")), u.get("accId"), s(d.get("name")), "TEXT", "您好，我是" + d.get("name") + "医生，已收到您的问诊，请稍候。");
    }

    private Map<String, Object> submitQuestions(Req r, Map<String, String> u) {
        Map<String, Object> d = doctorOf(r);
        List<Map<String, Object>> answers;
        try {
            answers = GSON.fromJson(r.get("answer"), new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (RuntimeException e) {
            throw new Fail("0", "问诊内容格式不正确");
        }
        if (answers == null || answers.isEmpty()) throw new Fail("0", "请填写问诊内容");
        Map<String, Object> rec = newRecord(u, d, "1", r.get("diseId"));
        @SuppressWarnings("unchecked") List<Map<String, Object>> qus = (List<Map<String, Object>>) rec.get("quslist");
        StringBuilder text = new StringBuilder("问诊：" + rec.get("descr"));
        for (Map<String, Object> a : answers) {
            Map<String, Object> q = list(data, "questions").stream().filter(x -> s(x.get("qusId")).equals(s(a.get("qusId")))).findFirst().orElse(m());
            qus.add(m("qusId", s(a.get("qusId")), "content", s(q.get("content")), "answer", s(a.get("content")), "type", s(a.get("type"))));
            text.append("\n").append(s(q.get("content"))).append(" ").append(s(a.get("content")));
        }
        Map<String, Object> o = newOrder(u, d, "1", s(rec.get("recId")), false);
        chat(o, u.get("accId"), s(d.get("accId")), u.get("name"), "TEXT", text.toString());
        if (signed(u, d)) { o.put("isSign", "1"); activate(o); }
        return m("recId", rec.get("recId"), "orderNo", o.get("orderNo"));
    }

    private static int minutes(String hhmm) {
        String[] a = hhmm.split(":");
        return Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]);
    }

    /** "0" when the doctor takes no calls, "2" outside the doctor's call hours. */
    private static void checkCalls(Map<String, Object> d, boolean hours) {
        if (!"1".equals(d.get("callSwitch"))) throw new Fail("0", "该医生暂未开通电话咨询");
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        if (hours && (now < minutes(s(d.get("startCallTime"))) || now > minutes(s(d.get("endCallTime")))))
            throw new Fail("2", "医生接听电话时间为" + d.get("startCallTime") + "-" + d.get("endCallTime") + "，请在该时间段内拨打");
    }

    private Map<String, Object> calling(Req r, Map<String, String> u) {
        if (r.get("callee").isEmpty() || r.get("caller").isEmpty()) throw new Fail("0", "拨打失败");
        Map<String, Object> d = doctor("hospitalId", r.get("hosId"));
        if (d == null) d = doctor("phone", r.get("callee"));
        if (d != null) checkCalls(d, true);
        // No call is placed: the request is only checked against the doctor's switch and hours and
        // then logged.
        log("call", r);
        r.msg = "正在拨打";
        return m();
    }

    /** clientcall/bookingcall: a phone consultation order with its payment. */
    private Map<String, Object> phoneOrder(Req r, Map<String, String> u, String phone, boolean hours) {
        Map<String, Object> d = doctorOf(r);
        if (!phone.matches("1\\d{10}")) throw new Fail("0", "请输入正确的手机号码");
        checkCalls(d, hours);
        Map<String, Object> rec = newRecord(u, d, "3", r.get("diseId"));
        Map<String, Object> o = newOrder(u, d, "3", s(rec.get("recId")), false);
        o.put("caller", phone);
        o.put("callee", d.get("phone"));
        Map<String, Object> prd = list(data, "products").stream().filter(x -> "3".equals(x.get("type"))).findFirst().orElseThrow();
        Map<String, Object> pay = newPayment(r, u, prd, "3", s(rec.get("recId")));
        Map<String, Object> out = payFields(pay, prd);
        out.put("recId", rec.get("recId"));
        return out;
    }

    private Map<String, Object> order(String orderNo, Map<String, String> u) {
        Map<String, Object> o = orders.get(orderNo);
        if (o == null || !family(u).contains(users.get(s(o.get("userId"))))) throw new Fail("0", "订单不存在");
        return o;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> orderRow(Map<String, Object> o) {
        Map<String, Object> d = doctor("hospitalId", s(o.get("hosId")));
        List<Map<String, String>> msgs = (List<Map<String, String>>) o.get("msgs");
        Map<String, String> last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        Map<String, Object> row = orderInfo(o);
        row.putAll(m("orderId", o.get("orderId"), "headPic", d.get("headPic"), "office", d.get("officeName"),
                "msgTimestamp", last == null ? String.valueOf(System.currentTimeMillis()) : last.get("msgTimestamp"),
                "lastMsg", last == null ? "" : Map.of("PICTURE", "[图片]", "AUDIO", "[语音]", "CUSTOM", "[消息]").getOrDefault(last.get("msgType"), last.get("body")),
                "caller", o.get("caller"), "callee", o.get("callee")));
        return row;
    }

    private Map<String, Object> orderInfo(Map<String, Object> o) {
        Map<String, Object> d = doctor("hospitalId", s(o.get("hosId")));
        Map<String, String> u = users.get(s(o.get("userId")));
        return m("orderNo", o.get("orderNo"), "accId", d.get("accId"), "name", d.get("name"), "type", o.get("type"),
                "doctorId", d.get("doctorId"), "hosId", d.get("hospitalId"), "isCmp", isCmp(u), "recId", o.get("recId"),
                "isSign", o.get("isSign"), "status", o.get("status"));
    }

    /** qryType "1": current orders, "2": finished ones; newest first. */
    private Map<String, Object> orderList(Req r, Map<String, String> u) {
        boolean current = !"2".equals(r.get("qryType"));
        List<Map<String, Object>> l = reversed(orders.values().stream().filter(o -> u.get("userId").equals(o.get("userId"))
                && current == (isOpen(o) || UNPAID.equals(o.get("status")))).map(this::orderRow).collect(Collectors.toList()));
        return m("list", page(l, r));
    }

    /** The order's stored messages, newest first (the app reverses them); the page served counts as read. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> chatHistory(Req r, Map<String, String> u) {
        Map<String, Object> o = order(r.get("orderNo"), u);
        List<Map<String, String>> l = page(reversed((List<Map<String, String>>) o.get("msgs")), r);
        l.forEach(x -> loaded.add(x.get("id")));
        return m("msgList", l);
    }

    /** The doctors' messages in the user's consultations that the app has not loaded yet. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> unread(Map<String, String> u) {
        return m("count", String.valueOf(orders.values().stream().filter(o -> u.get("userId").equals(o.get("userId")))
                .flatMap(o -> ((List<Map<String, String>>) o.get("msgs")).stream().filter(x -> o.get("accId").equals(x.get("fromAccount"))))
                .filter(x -> !loaded.contains(x.get("id"))).count()));
    }

    private Map<String, Object> medicalend(Req r, Map<String, String> u) {
        Map<String, Object> o = orders.values().stream().filter(x -> r.get("recId").equals(x.get("recId"))
                && family(u).contains(users.get(s(x.get("userId"))))).findFirst().orElseThrow(() -> new Fail("0", "咨询不存在"));
        if (!isOpen(o)) throw new Fail("0", "该咨询已结束");
        o.put("status", ENDED);
        Map<String, Object> d = doctor("hospitalId", s(o.get("hosId")));
        chat(o, s(d.get("accId")), u.get("accId"), s(d.get("name")), "TIPS", "结束咨询");
        notify(users.get(s(o.get("userId"))), "咨询结束", "您与" + d.get("name") + "医生的咨询已结束，请对本次服务进行评价。");
        return m("recId", o.get("recId"), "orderNo", o.get("orderNo"));
    }

    // ---------------------------------------------------------------- products and payments

    private Map<String, Object> product(Object prdId) {
        double id;
        try {
            id = Double.parseDouble(s(prdId));
        } catch (NumberFormatException e) {
            throw new Fail("0", "产品不存在");
        }
        return list(data, "products").stream().filter(x -> ((Number) x.get("prdId")).doubleValue() == id)
                .findFirst().orElseThrow(() -> new Fail("0", "产品不存在"));
    }

    private Map<String, Object> prdetail(Req r, Map<String, String> u) {
        Map<String, Object> prd = !r.get("prdId").isEmpty() ? product(r.get("prdId")) : list(data, "products").stream()
                .filter(x -> r.get("type").equals(x.get("type"))).findFirst().orElseThrow(() -> new Fail("0", "产品不存在"));
        boolean owned = u != null && "5".equals(prd.get("type")) && payments.values().stream().anyMatch(p -> u.get("userId").equals(p.get("userId"))
                && prd.get("prdId").equals(p.get("prdId")) && "1".equals(p.get("status")));
        return m("prdId", prd.get("prdId"), "name", prd.get("name"), "prize", prd.get("prize"), "webUrl", prd.get("webUrl"),
                "memo", prd.get("memo"), "descr", prd.get("descr"), "isallow", owned ? "0" : "1");
    }

    /** A payment at the server's price; a free one counts as paid at once, others wait for paysuccess. */
    private Map<String, Object> newPayment(Req r, Map<String, String> u, Map<String, Object> prd, String ptype, String recId) {
        // A consultation's payment goes by its order's number: the app opens the paid chat with it.
        String payId = orders.values().stream().filter(o -> !recId.isEmpty() && recId.equals(o.get("recId")))
                .map(o -> s(o.get("orderNo"))).findFirst().orElse(String.valueOf(next()));
        Map<String, Object> pay = m("payId", payId, "userId", u.get("userId"), "prdId", prd.get("prdId"), "name", prd.get("name"),
                "money", ((Number) prd.get("prize")).doubleValue(), "ptype", ptype, "payType", r.get("type").isEmpty() ? "1" : r.get("type"),
                "recId", recId, "doctorId", r.get("doctorId"), "hosId", r.get("hosId"), "status", "0", "payTime", "",
                "orderId", "", "createTime", now());
        payments.put(payId, pay);
        if ((Double) pay.get("money") <= 0) settle(pay);
        return pay;
    }

    private void settle(Map<String, Object> pay) {
        pay.put("status", "1");
        pay.put("payTime", now());
        orders.values().stream().filter(o -> !s(pay.get("recId")).isEmpty() && pay.get("recId").equals(o.get("recId"))).findFirst()
                .ifPresent(o -> { pay.put("orderId", o.get("orderId")); if (UNPAID.equals(o.get("status"))) activate(o); });
    }

    /** The fields the app builds an Alipay order string or a WeChat request from. */
    private Map<String, Object> payFields(Map<String, Object> pay, Map<String, Object> prd) {
        String payId = s(pay.get("payId")), fee = String.format(Locale.ROOT, "%.2f", (Double) pay.get("money"));
        String nonce = hex(16), time = String.valueOf(System.currentTimeMillis() / 1000);
        return m("payId", payId, "nonceStr", nonce, "descr", prd.get("descr"), "notifyurl", "http://api.example/wxnotify.do",
                "timeStamp", time, "partnerId", "1900000109", "prepayId", "wx" + payId, "sign", sha256(payId + nonce + time + fee),
                "_input_charset", "utf-8", "subject", prd.get("name"), "total_fee", fee, "sign_type", "RSA",
                "service", "mobile.securitypay.pay", "notify_url", "http://api.example/alinotify.do", "partner", "2088000000000000",
                "seller_id", "pay@api.example", "out_trade_no", payId, "payment_type", "1", "privateKey", privateKey);
    }

    private Map<String, Object> prdbuy(Req r, Map<String, String> u) {
        Map<String, Object> prd = product(r.get("prdId"));
        String recId = r.get("recId");
        if (!recId.isEmpty()) record(recId, u);
        return payFields(newPayment(r, u, prd, r.get("ptype").isEmpty() ? s(prd.get("type")) : r.get("ptype"), recId), prd);
    }

    private Map<String, Object> paymentOf(String payId, Map<String, String> u) {
        Map<String, Object> pay = payments.get(payId);
        if (pay == null || !u.get("userId").equals(pay.get("userId"))) throw new Fail("0", "支付记录不存在");
        return pay;
    }

    private Map<String, Object> paysuccess(Req r, Map<String, String> u) {
        Map<String, Object> pay = paymentOf(r.get("payId"), u);
        // Settled on the client's word alone: neither Alipay nor WeChat is asked whether the money
        // came in.
        if ("0".equals(pay.get("status"))) {
            settle(pay);
            notify(u, "支付成功", "您已成功支付" + pay.get("name") + "，金额" + pay.get("money") + "元");
        }
        return m();
    }

    private Map<String, Object> paylist(Req r, Map<String, String> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> p : reversed(new ArrayList<>(payments.values()))) {
            if (!u.get("userId").equals(p.get("userId")) || "0".equals(p.get("status")) || (Double) p.get("money") <= 0) continue;
            l.add(m("payId", p.get("payId"), "money", p.get("money"), "name", p.get("name"), "payTime", p.get("payTime"),
                    "status", p.get("status"), "payType", p.get("payType"), "orderId", p.get("orderId"), "type", p.get("ptype")));
        }
        return m("paylist", page(l, r));
    }

    /** Refunds a paid payment through the channel it was paid with (payType "1" Alipay). */
    private Map<String, Object> refund(Req r, Map<String, String> u, boolean alipay) {
        Map<String, Object> pay = paymentOf(r.get("payId"), u);
        if (!"1".equals(pay.get("status")) || (Double) pay.get("money") <= 0) throw new Fail("0", "该订单不能退款");
        if (alipay != "1".equals(pay.get("payType"))) throw new Fail("0", "退款渠道与支付方式不符");
        // No money moves: only the payment's and its order's status change, and a notice is
        // stored.
        pay.put("status", "5");
        orders.values().stream().filter(o -> o.get("orderId").equals(pay.get("orderId"))).forEach(o -> o.put("status", "已退款"));
        notify(u, "退款成功", pay.get("name") + "的款项" + pay.get("money") + "元已退回");
        r.msg = "退款成功";
        return m();
    }

    private Map<String, Object> packages(Req r, Map<String, String> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> p : reversed(new ArrayList<>(payments.values()))) {
            Map<String, Object> prd = product(p.get("prdId"));
            if (!u.get("userId").equals(p.get("userId")) || !"1".equals(p.get("status")) || !"5".equals(prd.get("type"))) continue;
            l.add(m("name", prd.get("name"), "orderId", p.get("payId"), "description", prd.get("descr"), "startTime", p.get("payTime"),
                    "webUrl", prd.get("webUrl"), "picUrl", prd.get("picUrl")));
        }
        return m("orderList", page(l, r));
    }

    // ---------------------------------------------------------------- messages

    private void notify(Map<String, String> u, String title, String content) {
        // Notices are only stored for messageInfo/list.json; nothing is pushed to the device.
        messages.add(new HashMap<>(Map.of("messageId", String.valueOf(next()), "userId", u.get("userId"), "title", title,
                "contents", GSON.toJson(Map.of("content", content)), "webUrl", "", "startTime", now(), "isRead", "0")));
    }

    private List<Map<String, String>> messagesOf(Map<String, String> u) {
        return reversed(messages.stream().filter(x -> u.get("userId").equals(x.get("userId"))).collect(Collectors.toList()));
    }

    private Map<String, Object> msgread(Req r, Map<String, String> u) {
        Map<String, String> msg = messagesOf(u).stream().filter(x -> r.get("msgId").equals(x.get("messageId"))).findFirst()
                .orElseThrow(() -> new Fail("0", "消息不存在"));
        msg.put("isRead", "1");
        return m();
    }

    // ---------------------------------------------------------------- records and ratings

    private Map<String, Object> record(String recId, Map<String, String> u) {
        Map<String, Object> rec = records.get(recId);
        if (rec == null || !family(u).contains(users.get(s(rec.get("userId"))))) throw new Fail("0", "病历不存在");
        return rec;
    }

    private Map<String, Object> recordList(Req r, Map<String, String> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> rec : reversed(new ArrayList<>(records.values()))) {
            if (u.get("userId").equals(rec.get("userId")))
                l.add(m("recId", rec.get("recId"), "hosName", rec.get("hosName"), "clinicDate", rec.get("clinicDate"),
                        "dctName", rec.get("dctName"), "descr", rec.get("descr"), "type", rec.get("type")));
        }
        return m("medicalist", page(l, r));
    }

    private Map<String, Object> recordDetail(Map<String, Object> rec, boolean full) {
        Map<String, String> i = impressions.stream().filter(x -> rec.get("recId").equals(x.get("recId"))).findFirst().orElse(null);
        Map<String, Object> d = m("recId", rec.get("recId"), "hosName", rec.get("hosName"), "clinicDate", rec.get("clinicDate"),
                "dctName", rec.get("dctName"), "descr", rec.get("descr"), "result", rec.get("result"), "advices", rec.get("advices"));
        if (full) d.putAll(m("hosId", rec.get("hosId"), "doctorId", rec.get("doctorId"), "piclist", rec.get("piclist"),
                "quslist", rec.get("quslist"), "impress", i == null ? m("point", "", "remark", "", "tag", "")
                        : m("point", i.get("point"), "remark", i.get("remark"), "tag", i.get("tag"))));
        return d;
    }

    /** Saves a self-uploaded case (type "2"): a new one when recId is empty. */
    private Map<String, Object> submitRecord(Req r, Map<String, String> u) {
        if (r.get("hospital").isEmpty() || r.get("clinicDate").isEmpty()) throw new Fail("0", "请填写医院和就诊日期");
        Map<String, Object> rec = r.get("recId").isEmpty() ? newRecord(u, null, "2", "") : record(r.get("recId"), u);
        if (!"2".equals(rec.get("type"))) throw new Fail("0", "该病历不能修改");
        List<?> advices, pics;
        try {
            advices = GSON.fromJson(r.get("advices"), List.class);
            pics = r.get("pics").isEmpty() ? List.of() : GSON.fromJson(r.get("pics"), List.class);
        } catch (RuntimeException e) {
            throw new Fail("0", "病历内容格式不正确");
        }
        rec.putAll(m("hosName", r.get("hospital"), "clinicDate", r.get("clinicDate"), "dctName", r.get("doctorName"),
                "descr", r.get("descr"), "result", r.get("result"), "advices", advices == null ? List.of() : advices,
                "piclist", new ArrayList<>(pics)));
        r.msg = "保存成功";
        return m("recId", rec.get("recId"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> deletePic(Req r, Map<String, String> u) {
        String url = r.get("picUrl"), name = url.substring(url.lastIndexOf('/') + 1);
        if (name.startsWith(u.get("userId") + "_")) files.remove(name);
        for (Map<String, Object> rec : records.values()) {
            if (u.get("userId").equals(rec.get("userId"))) ((List<String>) rec.get("piclist")).remove(url);
        }
        return m();
    }

    private Map<String, Object> impressTags() {
        Map<String, Object> d = new LinkedHashMap<>();
        map(data, "impressTags").forEach((k, v) -> d.put("list" + k, v));
        return d;
    }

    private Map<String, Object> submitImpress(Req r, Map<String, String> u) {
        Map<String, Object> d = doctorOf(r);
        if (!r.get("point").matches("[1-5]")) throw new Fail("0", "请选择评分");
        if (!r.get("recId").isEmpty()) {
            record(r.get("recId"), u);
            if (impressions.stream().anyMatch(i -> r.get("recId").equals(i.get("recId")))) throw new Fail("0", "您已评价过本次服务");
        }
        Set<String> ids = new HashSet<>(Arrays.asList(r.get("tags").split(",")));
        String tag = map(data, "impressTags").values().stream().flatMap(l -> ((List<?>) l).stream()).map(t -> (Map<?, ?>) t)
                .filter(t -> ids.contains(s(t.get("tagId")))).map(t -> s(t.get("name"))).distinct().collect(Collectors.joining(",|,"));
        impressions.add(new HashMap<>(Map.of("imId", String.valueOf(next()), "userId", u.get("userId"), "hosId", s(d.get("hospitalId")),
                "recId", r.get("recId"), "point", r.get("point"), "tag", tag, "remark", r.get("remark"), "createTime", now())));
        r.msg = "评价成功";
        return m();
    }

    private Map<String, Object> impressList(Req r, Map<String, String> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, String> i : reversed(impressions)) {
            if (!u.get("userId").equals(i.get("userId"))) continue;
            Map<String, Object> d = doctor("hospitalId", i.get("hosId"));
            Map<String, Object> rec = records.get(i.get("recId"));
            l.add(m("imId", i.get("imId"), "name", d.get("name"), "picUrl", d.get("headPic"), "hospital", d.get("hospital"),
                    "diseName", rec == null ? "" : rec.get("descr"), "remark", i.get("remark").isEmpty() ? i.get("tag").replace(",|,", ",") : i.get("remark"),
                    "createTime", i.get("createTime"), "point", i.get("point")));
        }
        return m("impresslist", page(l, r));
    }

    // ---------------------------------------------------------------- helpers

    /** An ordered map from key, value pairs. */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return map;
    }

    private static String s(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : o.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> m, String key) { return (Map<String, Object>) m.get(key); }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) { return (List<Map<String, Object>>) m.get(key); }

    private static <T> List<T> reversed(List<T> l) {
        List<T> copy = new ArrayList<>(l);
        Collections.reverse(copy);
        return copy;
    }

    /** One page by pageIndex (from 1) and pageSize (default 10); all rows without pageIndex. */
    private static <T> List<T> page(List<T> l, Req r) {
        if (!r.get("pageIndex").matches("\\d+")) return l;
        int size = r.get("pageSize").matches("\\d+") ? Integer.parseInt(r.get("pageSize")) : 10;
        int from = (Math.max(Integer.parseInt(r.get("pageIndex")), 1) - 1) * size;
        return from >= l.size() ? List.of() : l.subList(from, Math.min(from + size, l.size()));
    }

    private int next() { return ++seq; }

    private String token() { return hex(16); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
