/*
 * Stand-in for the news site's web service, which can't be had here. It listens on 127.0.0.1 at a
 * port it picks and answers each request by the last segment of its path, whatever the host and
 * prefix, from the posts in stubs/newsservice/posts.json. Users, comments and favourites live in
 * memory. route(context) points Ion at it.
 */
package newsservice;

import android.content.Context;

import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class NewsService {
    private static NewsService running;
    private static AsyncHttpClient routedClient;

    public final int port;
    private final JSONObject data;
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();

    private NewsService() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/newsservice/posts.json")), StandardCharsets.UTF_8));
        addAll(posts, data.getJSONArray("posts"));
        addAll(users, data.getJSONArray("users"));
        addAll(comments, data.getJSONArray("comments"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    /** The one running service, started on first use. */
    public static synchronized NewsService start() {
        if (running == null) {
            try {
                running = new NewsService();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** Inserts a middleware first into Ion's client that connects every request to the service. */
    public static synchronized NewsService route(Context context) {
        final NewsService service = start();
        final AsyncHttpClient client = Ion.getDefault(context).getHttpClient();
        if (client != routedClient) {
            routedClient = client;
            client.insertMiddleware(new SimpleMiddleware() {
                @Override
                public Cancellable getSocket(GetSocketData socketData) {
                    return client.getServer().connectSocket(new InetSocketAddress("127.0.0.1", service.port), socketData.connectCallback);
                }
            });
        }
        return service;
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/images/")) {
                body = image(name.replace(".png", ""));
                type = "image/png";
            } else {
                JSONObject answer = answer(name, query);
                if (answer == null) {
                    status = 404;
                    answer = new JSONObject().put("status", "false").put("message", "Not found");
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String name, Map<String, String> q) throws JSONException {
        switch (name) {
            case "cat_posts": {
                int size = data.getInt("page_size");
                int page = Integer.parseInt(q.containsKey("currentpage") ? q.get("currentpage") : "1");
                List<JSONObject> inCategory = inCategories(new JSONArray().put(q.get("cat_id")), Integer.MAX_VALUE);
                JSONArray array = new JSONArray();
                for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, inCategory.size()); i++) {
                    array.put(listPost(inCategory.get(i)));
                }
                return new JSONObject().put("cat_posts", array);
            }
            case "top_news": {
                JSONObject sections = data.getJSONObject("sections");
                JSONObject all = new JSONObject();
                for (String section : new String[]{"top_news", "sports", "nation", "district", "entertainment", "akali"}) {
                    JSONArray array = new JSONArray();
                    for (JSONObject post : inCategories(sections.getJSONArray(section), data.getJSONObject("section_size").optInt(section, 5))) {
                        array.put(listPost(post));
                    }
                    all.put(section, array);
                }
                return new JSONObject().put("all_news", all);
            }
            case "post_details": {
                JSONArray array = new JSONArray();
                JSONObject post = post(q.get("post_id"));
                if (post != null) {
                    array.put(new JSONObject().put("ID", post.getString("ID")).put("post_title", post.getString("title"))
                            .put("post_modified_gmt", post.getString("date")).put("post_content", post.getString("content"))
                            .put("comment_count", String.valueOf(commentsOf(post.getString("ID")).size())).put("post_image", imageUrl(post)));
                }
                return new JSONObject().put("posts", array);
            }
            case "search": {
                String keyword = q.containsKey("keyword") ? q.get("keyword").toLowerCase() : "";
                JSONArray array = new JSONArray();
                for (JSONObject post : posts) {
                    if (post.getString("title").toLowerCase().contains(keyword) || post.getString("content").toLowerCase().contains(keyword)) {
                        array.put(new JSONObject().put("post_ID", post.getString("ID")).put("post_title", post.getString("title")));
                    }
                }
                return new JSONObject().put("search", array);
            }
            case "signup": {
                if (userByEmail(q.get("email")) != null) {
                    return new JSONObject().put("status", "0").put("message", "Email already registered");
                }
                JSONObject user = new JSONObject().put("ID", String.valueOf(501 + users.size()))
                        .put("display_name", q.get("display_name")).put("user_email", q.get("email")).put("password", q.get("password"));
                users.add(user);
                return new JSONObject().put("status", "1").put("message", "Registration successful").put("user", new JSONArray().put(publicUser(user)));
            }
            case "login": {
                JSONObject user = userByEmail(q.get("email"));
                if (user == null || !user.getString("password").equals(q.get("password"))) {
                    return new JSONObject().put("status", "0").put("message", "Invalid email or password");
                }
                return new JSONObject().put("status", "1").put("message", "Login successful").put("result", publicUser(user));
            }
            case "forgot_password": {
                boolean known = userByEmail(q.get("email")) != null;
                return new JSONObject().put("status", String.valueOf(known))
                        .put("message", known ? "Password reset mail sent to " + q.get("email") : "No user with this email");
            }
            case "post_comment": {
                JSONObject post = post(q.get("post_id"));
                JSONArray array = new JSONArray();
                for (JSONObject comment : commentsOf(q.get("post_id"))) {
                    array.put(new JSONObject().put("post_title", post == null ? "" : post.getString("title"))
                            .put("comment_author", comment.getString("author")).put("comment_content", comment.getString("content"))
                            .put("comment_date_gmt", comment.getString("date")));
                }
                return new JSONObject().put("comments", array);
            }
            case "post_comments": {
                JSONObject user = userById(q.get("user_id"));
                if (user == null || post(q.get("post_id")) == null) {
                    return new JSONObject().put("status", "false").put("message", "Unknown user or post");
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                comments.add(new JSONObject().put("post", q.get("post_id")).put("author", user.getString("display_name"))
                        .put("content", q.containsKey("comment") ? q.get("comment") : "").put("date", format.format(new Date())));
                return new JSONObject().put("status", "true").put("message", "Comment posted");
            }
            case "post_likes": {
                if (userById(q.get("user_id")) == null || post(q.get("post_id")) == null) {
                    return new JSONObject().put("status", "false").put("message", "Unknown user or post");
                }
                if (!favourites.containsKey(q.get("user_id"))) {
                    favourites.put(q.get("user_id"), new LinkedHashSet<String>());
                }
                favourites.get(q.get("user_id")).add(q.get("post_id"));
                return new JSONObject().put("status", "true").put("message", "Added to favourites");
            }
            case "favourite_post": {
                JSONArray array = new JSONArray();
                if (favourites.containsKey(q.get("user_id"))) {
                    for (String id : favourites.get(q.get("user_id"))) {
                        JSONObject post = post(id);
                        array.put(new JSONObject().put("ID", id).put("post_date_gmt", post.getString("date")).put("post_title", post.getString("title"))
                                .put("post_image", imageUrl(post)).put("post_content", post.getString("content")));
                    }
                }
                return new JSONObject().put("favourite_post", array);
            }
            default:
                return null;
        }
    }

    /** The posts of the given categories, newest first, at most limit of them. */
    private List<JSONObject> inCategories(JSONArray categories, int limit) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : posts) {
            for (int i = 0; i < categories.length(); i++) {
                if (post.getString("cat").equals(categories.getString(i))) {
                    found.add(post);
                }
            }
        }
        found.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return found.subList(0, Math.min(limit, found.size()));
    }

    private JSONObject listPost(JSONObject post) throws JSONException {
        String video = post.optString("video", "false");
        return new JSONObject().put("post_ID", post.getString("ID")).put("post_title", post.getString("title"))
                .put("post_image", imageUrl(post)).put("post_content", post.getString("content"))
                .put("comment_count", String.valueOf(commentsOf(post.getString("ID")).size())).put("post_type", "post")
                .put("post_status", "publish").put("post_modified_gmt", post.getString("date"))
                .put("post_video", video.equals("false") ? video : "http://127.0.0.1:" + port + video);
    }

    private String imageUrl(JSONObject post) throws JSONException {
        return "http://127.0.0.1:" + port + "/images/" + post.getString("ID") + ".png";
    }

    private JSONObject post(String id) throws JSONException {
        for (JSONObject post : posts) {
            if (post.getString("ID").equals(id)) {
                return post;
            }
        }
        return null;
    }

    private List<JSONObject> commentsOf(String postId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (comment.getString("post").equals(postId)) {
                found.add(comment);
            }
        }
        return found;
    }

    private JSONObject userByEmail(String email) throws JSONException {
        for (JSONObject user : users) {
            if (user.optString("user_email").equalsIgnoreCase(String.valueOf(email))) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userById(String id) throws JSONException {
        for (JSONObject user : users) {
            if (user.getString("ID").equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject publicUser(JSONObject user) throws JSONException {
        return new JSONObject().put("ID", user.getString("ID")).put("display_name", user.getString("display_name"))
                .put("user_email", user.getString("user_email"));
    }

    /** A 120x80 PNG of one colour, taken from the post id. */
    private static byte[] image(String id) throws IOException {
        int seed = Math.abs(id.hashCode());
        byte[] pixel = {(byte) (seed * 37), (byte) (seed * 91), (byte) (seed * 53)};
        int width = 120, height = 80;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            rows.write(0);
            for (int x = 0; x < width; x++) {
                rows.write(pixel);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[65536];
        byte[] compressed = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", compressed);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        png.write(ByteBuffer.allocate(4).putInt(content.length).array());
        png.write(typeBytes);
        png.write(content);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
