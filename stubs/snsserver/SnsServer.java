/*
 * A small working stand-in for the app's SNS server, which can't be had. Written from the app's
 * own calls and the notes on its API (sns-api.md): the JDK's HTTP server plus Gson, data kept in
 * memory, uploads in a temporary folder, topics seeded from topics.json and open.txt's body from
 * open.txt (both next to this class on the class path).
 *
 * It binds loopback on a free port and sets http.proxyHost/http.proxyPort, so every http:// call of
 * the app (OkHttp, Glide) arrives here in proxy form; it routes by path only and ignores the host,
 * so the API host, the image host and the toy host all land here. It sets https.proxyHost/https.proxyPort
 * to a second loopback port that answers CONNECT for the API host (api.snsapp.example:443) alone and
 * closes any other call: it takes the tunnel's TLS with a key pair for that host made at start (keytool,
 * a temporary keystore that becomes the JVM's javax.net.ssl.trustStore, so clients built after the start
 * trust it) and hands the plain requests on to the same server. Answers are
 * {"code":0|1,"msg":...,"data":...}: 0 = done, 1 = refused (with msg). Signin and signup open a
 * session cookie; calls that send no uid act for the session's user.
 */
package snsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Each request goes through serve, which merges the query string and the body (a url-encoded form,
 * or multipart whose file parts are kept apart) into one parameter map, then answers open.txt and
 * any test-set page before the API. API paths run in api under a lock on the server, so one
 * request at a time changes the in-memory maps and id counters; a Refused becomes code 1 with its
 * message, and a malformed number becomes code 1 with a fixed message. A path api does not know
 * falls to serveFile, which sends a stored upload or a one-colour PNG made for a topic icon name,
 * or else 404. Calls whose uid is absent or 0 use the session cookie that signin or signup set,
 * and post lists come back in pages of ten.
 */
public class SnsServer {
    private static final String API_HOST = "api.snsapp.example";
    private static final String IMG_ROOT = "http://public.snsapp.example/";
    private static final int PAGE_SIZE = 10;
    private static final int ALBUM_MAX = 9;

    private static class User {
        int uid;
        String source_uid;
        String name;
        String avatar_url;
        int gender;
    }

    private static class Topic {
        int id;
        String name;
        String icon;
    }

    private static class Comment {
        int id;
        int uid;
        int post_id;
        int reply_id;
        String content;
        String created_at;
    }

    private static class Post {
        int id;
        int uid;
        int topic_id;
        int views;
        String content;
        String created_at;
        final List<Integer> likers = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        final List<String> album = new ArrayList<>();
    }

    private static class Part {
        String name;
        String filename;
        byte[] bytes;
    }

    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private final Gson gson = new Gson();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private int lastUid, lastPostId, lastCommentId, lastFile;

    private final File dir;
    private final HttpServer server;
    private final ServerSocket tunnels;
    private final SSLContext tls;
    /** When a test sets it, every path answers this body (an error page, not JSON) with status 200. */
    public volatile String page;

    private SnsServer() throws IOException {
        dir = Files.createTempDirectory("snsserver").toFile();
        for (Topic t : gson.fromJson(resource("topics.json"), Topic[].class)) {
            t.id = topics.size() + 1;
            topics.put(t.id, t);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "snsserver");
                t.setDaemon(true);
                return t;
            }
        }));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        tunnels = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        tls = keys();
    }

    public static SnsServer start() {
        try {
            final SnsServer s = new SnsServer();
            s.server.start();
            daemon(new Runnable() {
                @Override
                public void run() {
                    s.tunnels();
                }
            });
            s.use();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("SNS stand-in did not start", e);
        }
    }

    /** Points the JVM's proxies at this server (each Robolectric sandbox starts a server of its own). */
    public void use() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- https

    /**
     * A key pair for the API host, made here by keytool into a temporary keystore, which then is the
     * JVM's trust store (javax.net.ssl.trustStore): clients built from now on trust this key alone. A
     * server started later in the same JVM (another sandbox) takes the same key pair.
     */
    private static SSLContext keys() throws IOException {
        String made = System.getProperty("javax.net.ssl.trustStore");
        File store = made != null && made.endsWith("api.p12") ? new File(made)
                : new File(Files.createTempDirectory("snsserver").toFile(), "api.p12");
        String pass = store.exists() ? System.getProperty("javax.net.ssl.trustStorePassword") : UUID.randomUUID().toString();
        try {
            if (!store.exists()) {
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", API_HOST, "-keyalg", "EC", "-dname", "CN=" + API_HOST, "-ext", "SAN=dns:" + API_HOST,
                        "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", pass).redirectErrorStream(true).start();
                String said = new String(readAll(keytool.getInputStream()), "UTF-8");
                if (keytool.waitFor() != 0)
                    throw new IOException("keytool: " + said);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new ByteArrayInputStream(Files.readAllBytes(store.toPath())), pass.toCharArray());
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, pass.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(km.getKeyManagers(), null, null);
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", pass);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            return tls;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The https proxy: each call opens a tunnel, served on a thread of its own. */
    private void tunnels() {
        try {
            while (true) {
                final Socket call = tunnels.accept();
                daemon(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tunnel(call);
                        } catch (IOException e) {
                            try {
                                call.close();
                            } catch (IOException gone) {
                                // closed already
                            }
                        }
                    }
                });
            }
        } catch (IOException e) {
            // closed
        }
    }

    /**
     * Answers CONNECT to the API host only (a call to any other host is closed unanswered), then takes
     * the tunnel's TLS with the key made here and pipes the plain requests to the server.
     */
    private void tunnel(Socket call) throws IOException {
        BufferedReader head = new BufferedReader(new InputStreamReader(call.getInputStream(), "ISO-8859-1"));
        String line = head.readLine();
        if (!("CONNECT " + API_HOST + ":443 HTTP/1.1").equals(line)) {
            call.close();
            return;
        }
        while (!isEmpty(line))
            line = head.readLine();
        call.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
        SSLSocket in = (SSLSocket) tls.getSocketFactory().createSocket(call, null, call.getPort(), true);
        in.setUseClientMode(false);
        Socket out = new Socket(InetAddress.getLoopbackAddress(), port());
        pipe(in, out);
        pipe(out, in);
    }

    /** Copies one way on a thread of its own; when either side ends, both are closed. */
    private static void pipe(final Socket from, final Socket to) {
        daemon(new Runnable() {
            @Override
            public void run() {
                try (Socket in = from; Socket out = to) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.getInputStream().read(buf)) > 0; )
                        out.getOutputStream().write(buf, 0, n);
                } catch (IOException e) {
                    // either side ended
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "snsserver");
        t.setDaemon(true);
        t.start();
    }

    // ---------------------------------------------------------------- request and answer

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> params = new HashMap<>();
            List<Part> files = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data"))
                parseMultipart(body, type, params, files);
            else if (body.length > 0)
                parseForm(new String(body, "UTF-8"), params);

            if (path.equals("open.txt")) {
                send(ex, 200, "text/plain; charset=utf-8", resource("open.txt").trim().getBytes("UTF-8"));
                return;
            }
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes("UTF-8"));
                return;
            }
            JsonObject answer;
            synchronized (this) {
                try {
                    answer = api(path, params, files, ex);
                } catch (Refused e) {
                    answer = answer(1, e.getMessage(), null);
                } catch (NumberFormatException e) {
                    answer = answer(1, "参数错误", null);
                }
            }
            if (answer != null)
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes("UTF-8"));
            else
                serveFile(ex, path);
        } finally {
            ex.close();
        }
    }

    /** Answers an API path, or null when the path is none (then it names a file). */
    private JsonObject api(String path, Map<String, String> p, List<Part> files, HttpExchange ex) throws IOException {
        switch (path) {
            case "signin": {
                User u = bySource(p.get("source_uid"));
                if (u == null)
                    throw new Refused("用户不存在");
                return signedIn(ex, u);
            }
            case "signup": {
                String sourceUid = need(p, "source_uid");
                User u = bySource(sourceUid);
                if (u == null) {
                    u = new User();
                    u.uid = ++lastUid;
                    u.source_uid = sourceUid;
                    u.name = isEmpty(p.get("name")) ? sourceUid : p.get("name");
                    u.gender = number(p, "gender", 0);
                    u.avatar_url = isEmpty(p.get("avatar_url")) ? "" : p.get("avatar_url");
                    users.put(u.uid, u);
                }
                return signedIn(ex, u);
            }
            case "users/get":
                return ok(gson.toJsonTree(user(p, ex)));
            case "users/update": {
                User u = user(p, ex);
                if (!isEmpty(p.get("name")))
                    u.name = p.get("name");
                u.gender = number(p, "gender", u.gender);
                return ok(gson.toJsonTree(u));
            }
            case "users/upload": {
                User u = user(p, ex);
                Part file = null;
                for (Part f : files)
                    if (f.name.equals("file"))
                        file = f;
                if (file == null)
                    throw new Refused("没有文件");
                u.avatar_url = IMG_ROOT + store(file);
                return ok(null);
            }
            case "users/posts": {
                User u = user(p, ex);
                List<Post> list = new ArrayList<>();
                for (Post q : posts.values())
                    if (q.uid == u.uid)
                        list.add(q);
                return page(list, false, p);
            }
            case "users/likes": {
                User u = user(p, ex);
                List<Post> list = new ArrayList<>();
                for (Post q : posts.values())
                    if (q.likers.contains(u.uid))
                        list.add(q);
                return page(list, false, p);
            }
            case "users/topics": {
                JsonArray a = new JsonArray();
                for (int id : followed(user(p, ex).uid))
                    a.add(gson.toJsonTree(topics.get(id)));
                return ok(a);
            }
            case "posts/new": {
                User u = user(p, ex);
                Topic t = topic(p);
                Post q = new Post();
                q.content = need(p, "content");
                q.id = ++lastPostId;
                q.uid = u.uid;
                q.topic_id = t.id;
                q.created_at = now();
                posts.put(q.id, q);
                return ok(post(q));
            }
            case "posts/upload": {
                Post q = post(p);
                if (q.uid != user(p, ex).uid)
                    throw new Refused("不是你的帖子");
                List<Part> pics = new ArrayList<>();
                for (Part f : files)
                    if (f.name.equals("files"))
                        pics.add(f);
                if (pics.isEmpty())
                    throw new Refused("没有文件");
                if (q.album.size() + pics.size() > ALBUM_MAX)
                    throw new Refused("最多" + ALBUM_MAX + "张图片");
                for (Part f : pics)
                    q.album.add(store(f));
                return ok(null);
            }
            case "posts/get": {
                Post q = post(p);
                q.views++;
                return ok(post(q));
            }
            case "posts/like/do": {
                User u = user(p, ex);
                Post q = post(p);
                boolean liked = !q.likers.remove(Integer.valueOf(u.uid));
                if (liked)
                    q.likers.add(u.uid);
                JsonObject like = like(u.uid, q, liked ? 1 : 0);
                like.addProperty("likes", q.likers.size());
                return ok(like);
            }
            case "posts/comments/new": {
                User u = user(p, ex);
                Post q = post(p);
                Comment c = new Comment();
                c.content = need(p, "content");
                c.reply_id = number(p, "reply_id", 0);
                if (c.reply_id != 0 && findComment(q, c.reply_id) == null)
                    throw new Refused("回复的评论不存在");
                c.id = ++lastCommentId;
                c.uid = u.uid;
                c.post_id = q.id;
                c.created_at = now();
                q.comments.add(c);
                return ok(comment(c));
            }
            case "topics/list": {
                JsonArray a = new JsonArray();
                for (Topic t : topics.values())
                    a.add(gson.toJsonTree(t));
                return ok(a);
            }
            case "topics/latest":
            case "topics/hot":
                return page(new ArrayList<>(posts.values()), path.endsWith("hot"), p);
            case "topics/follows/latest":
            case "topics/follows/hot": {
                Set<Integer> mine = followed(user(p, ex).uid);
                List<Post> list = new ArrayList<>();
                for (Post q : posts.values())
                    if (mine.contains(q.topic_id))
                        list.add(q);
                return page(list, path.endsWith("hot"), p);
            }
            case "topics/get": {
                Topic t = topic(p);
                List<Post> list = new ArrayList<>();
                for (Post q : posts.values())
                    if (q.topic_id == t.id)
                        list.add(q);
                return page(list, false, p);
            }
            case "topics/info": {
                Topic t = topic(p);
                int followers = 0;
                for (Set<Integer> s : follows.values())
                    if (s.contains(t.id))
                        followers++;
                JsonObject o = gson.toJsonTree(t).getAsJsonObject();
                o.addProperty("followers", followers);
                Integer me = sessionUid(ex);
                if (me != null && followed(me).contains(t.id)) {
                    JsonObject follower = new JsonObject();
                    follower.addProperty("uid", me);
                    follower.addProperty("topic_id", t.id);
                    o.add("follower", follower);
                }
                return ok(o);
            }
            case "topics/follow":
            case "topics/unfollow": {
                Set<Integer> mine = followed(user(p, ex).uid);
                Topic t = topic(p);
                if (path.endsWith("unfollow"))
                    mine.remove(t.id);
                else
                    mine.add(t.id);
                return ok(null);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- data

    private User bySource(String sourceUid) {
        for (User u : users.values())
            if (u.source_uid.equals(sourceUid))
                return u;
        return null;
    }

    /** The user named by uid, or the session's user when no uid (or 0) is sent. */
    private User user(Map<String, String> p, HttpExchange ex) {
        Integer uid = number(p, "uid", 0);
        if (uid == 0)
            uid = sessionUid(ex);
        if (uid == null)
            throw new Refused("未登录");
        User u = users.get(uid);
        if (u == null)
            throw new Refused("用户不存在");
        return u;
    }

    private Topic topic(Map<String, String> p) {
        Topic t = topics.get(number(p, "topic_id", 0));
        if (t == null)
            throw new Refused("话题不存在");
        return t;
    }

    private Post post(Map<String, String> p) {
        Post q = posts.get(number(p, "post_id", 0));
        if (q == null)
            throw new Refused("帖子不存在");
        return q;
    }

    private Set<Integer> followed(int uid) {
        Set<Integer> s = follows.get(uid);
        if (s == null)
            follows.put(uid, s = new LinkedHashSet<>());
        return s;
    }

    private static Comment findComment(Post q, int id) {
        for (Comment c : q.comments)
            if (c.id == id)
                return c;
        return null;
    }

    private JsonObject signedIn(HttpExchange ex, User u) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, u.uid);
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        JsonObject o = ok(gson.toJsonTree(u));
        o.addProperty("ts", System.currentTimeMillis());
        return o;
    }

    private Integer sessionUid(HttpExchange ex) {
        List<String> lines = ex.getRequestHeaders().get("Cookie");
        if (lines != null)
            for (String line : lines)
                for (String c : line.split(";")) {
                    c = c.trim();
                    if (c.startsWith("sid=") && sessions.containsKey(c.substring(4)))
                        return sessions.get(c.substring(4));
                }
        return null;
    }

    /** One page (from 1) of the posts, newest first, or most liked first when hot. */
    private JsonObject page(List<Post> list, final boolean hot, Map<String, String> p) {
        Collections.sort(list, new Comparator<Post>() {
            @Override
            public int compare(Post a, Post b) {
                if (hot && a.likers.size() != b.likers.size())
                    return b.likers.size() - a.likers.size();
                return b.id - a.id;
            }
        });
        int page = Math.max(1, number(p, "page", 1));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++)
            a.add(post(list.get(i)));
        return ok(a);
    }

    private JsonObject post(Post q) {
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("uid", q.uid);
        o.addProperty("topic_id", q.topic_id);
        o.addProperty("content", q.content);
        o.addProperty("created_at", q.created_at);
        o.addProperty("likes", q.likers.size());
        o.addProperty("comments", q.comments.size());
        o.addProperty("views", q.views);
        o.add("user", gson.toJsonTree(users.get(q.uid)));
        o.add("topic", gson.toJsonTree(topics.get(q.topic_id)));
        JsonArray likes = new JsonArray();
        for (int uid : q.likers)
            likes.add(like(uid, q, 1));
        o.add("like_list", likes);
        JsonArray comments = new JsonArray();
        for (Comment c : q.comments)
            comments.add(comment(c));
        o.add("comment_list", comments);
        JsonArray album = new JsonArray();
        for (String name : q.album) {
            JsonObject a = new JsonObject();
            a.addProperty("filename", name);
            album.add(a);
        }
        o.add("album_list", album);
        return o;
    }

    private static JsonObject like(int uid, Post q, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("post_id", q.id);
        o.addProperty("status", status);
        return o;
    }

    private JsonObject comment(Comment c) {
        JsonObject o = gson.toJsonTree(c).getAsJsonObject();
        o.add("user", gson.toJsonTree(users.get(c.uid)));
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return answer(0, "ok", data);
    }

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null)
            o.add("data", data);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (isEmpty(v))
            throw new Refused("缺少参数 " + key);
        return v.trim();
    }

    private static int number(Map<String, String> p, String key, int fallback) {
        String v = p.get(key);
        return isEmpty(v) ? fallback : Integer.parseInt(v.trim());
    }

    // ---------------------------------------------------------------- files

    /** Stores an upload under a name made here (the client's name only lends its extension). */
    private String store(Part f) throws IOException {
        String ext = "";
        int dot = f.filename.lastIndexOf('.');
        if (dot >= 0 && f.filename.substring(dot).matches("\\.[A-Za-z0-9]{1,5}"))
            ext = f.filename.substring(dot).toLowerCase();
        String name = System.currentTimeMillis() + "_" + (++lastFile) + ext;
        Files.write(new File(dir, name).toPath(), f.bytes);
        return name;
    }

    /** The image host: a stored upload, or a small generated picture for a topic's icon. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(dir, name);
        if (name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") && f.isFile()) {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
            return;
        }
        for (Topic t : topics.values())
            if (t.icon.equals(name)) {
                send(ex, 200, "image/png", icon(name));
                return;
            }
        send(ex, 404, "text/plain", new byte[0]);
    }

    private static byte[] icon(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.95f);
        for (int x = 0; x < 48; x++)
            for (int y = 0; y < 48; y++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String resource(String name) throws IOException {
        InputStream in = SnsServer.class.getResourceAsStream("/snsserver/" + name);
        if (in == null)
            throw new IOException("missing /snsserver/" + name);
        return new String(readAll(in), "UTF-8");
    }

    // ---------------------------------------------------------------- parsing

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become params, parts with a filename become files. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, List<Part> files) throws IOException {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] next = ("\r\n--" + boundary).getBytes("ISO-8859-1");
        byte[] blank = "\r\n\r\n".getBytes("ISO-8859-1");
        int at = indexOf(body, Arrays.copyOfRange(next, 2, next.length), 0);
        while (at >= 0) {
            int start = at + next.length - 2;
            if (start + 2 > body.length || body[start] == '-')
                break;
            int headEnd = indexOf(body, blank, start);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0)
                break;
            String head = new String(body, start + 2, headEnd - start - 2, "UTF-8");
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = headerValue(head, "name");
            String filename = headerValue(head, "filename");
            if (name != null && filename == null)
                params.put(name, new String(data, "UTF-8"));
            else if (name != null) {
                Part part = new Part();
                part.name = name;
                part.filename = filename;
                part.bytes = data;
                files.add(part);
            }
            at = end + 2;
        }
    }

    private static String headerValue(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++)
                if (a[i + j] != b[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
