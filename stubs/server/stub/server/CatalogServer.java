/*
 * Stand-in for the catalogue server that the app posts to (the real server can't be had).
 * Answers every request type from catalog.json; every other t is a stat event it records.
 *
 * POST /hub/game.htm  form fields t, param (JSON text or ""), cparam (JSON text)
 * GET  /img/<key>     a small solid-colour PNG, stable per key
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CatalogServer {
  private static final String DATA_FILE = "stubs/server/catalog.json";
  private static final String PATH = "/hub/game.htm";
  private static final Set<String> ANSWERED =
      Set.of("117", "118", "119", "120", "121", "122", "123", "124", "126", "127", "128");

  private final HttpServer server;
  private final ExecutorService pool;
  private final String base;
  private final JSONObject data;
  private final List<String[]> requests = new ArrayList<>();

  private CatalogServer(HttpServer server, ExecutorService pool, String base, JSONObject data) {
    this.server = server;
    this.pool = pool;
    this.base = base;
    this.data = data;
  }

  /** Starts on 127.0.0.1:port (0 = any free port) with the data of stubs/server/catalog.json. */
  public static CatalogServer start(int port) throws IOException {
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    String base = "http://127.0.0.1:" + http.getAddress().getPort();
    String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
    JSONObject data;
    try {
      data = new JSONObject(text.replace("{base}", base));
    } catch (Exception e) {
      throw new IOException("bad " + DATA_FILE + ": " + e.getMessage(), e);
    }
    ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
      Thread th = new Thread(r, "catalog-server");
      th.setDaemon(true);
      return th;
    });
    CatalogServer cs = new CatalogServer(http, pool, base, data);
    http.createContext(PATH, cs::handlePost);
    http.createContext("/img/", cs::handleImage);
    http.createContext("/", ex -> reply(ex, 404, "text/plain", new byte[0]));
    http.setExecutor(pool);
    http.start();
    return cs;
  }

  public String url() {
    return base + PATH;
  }

  public JSONObject catalog() {
    return data;
  }

  public synchronized List<String[]> requests() {
    List<String[]> copy = new ArrayList<>();
    for (String[] r : requests) copy.add(r.clone());
    return copy;
  }

  public synchronized List<String> events(String t) {
    List<String> out = new ArrayList<>();
    for (String[] r : requests) if (r[0].equals(t)) out.add(r[1]);
    return out;
  }

  public void stop() {
    server.stop(0);
    pool.shutdownNow();
  }

  public static void main(String[] args) throws Exception {
    CatalogServer cs = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println(cs.url());
    Thread.currentThread().join();
  }

  // ---------------------------------------------------------------- requests

  private synchronized void record(String t, String param, String cparam) {
    requests.add(new String[] {t, param, cparam});
  }

  private void handlePost(HttpExchange ex) throws IOException {
    try {
      if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
        reply(ex, 405, "text/plain", new byte[0]);
        return;
      }
      String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
      Map<String, String> form;
      try {
        form = parseForm(body);
      } catch (IllegalArgumentException e) {
        record("", body, "");
        reply(ex, 400, "text/plain", utf8("bad form"));
        return;
      }
      String t = form.getOrDefault("t", "");
      String param = form.getOrDefault("param", "");
      String cparam = form.getOrDefault("cparam", "");
      record(t, param, cparam);
      if (t.isEmpty()) {
        reply(ex, 400, "text/plain", utf8("no t"));
        return;
      }
      JSONObject p = parseObject(param);
      JSONObject cp = parseObject(cparam);
      String out;
      if (!ANSWERED.contains(t)) {
        out = ""; // a stat event: recorded above, nothing to say
      } else if (p == null) {
        reply(ex, 400, "text/plain", utf8("bad param"));
        return;
      } else {
        synchronized (data) {
          out = answer(t, p, cp == null ? new JSONObject() : cp);
        }
      }
      reply(ex, 200, out.isEmpty() ? "text/plain; charset=utf-8" : "application/json; charset=utf-8", utf8(out));
    } catch (Exception e) {
      reply(ex, 500, "text/plain", utf8(String.valueOf(e)));
    }
  }

  /** "" gives an empty object, text that is not a JSON object gives null. */
  private static JSONObject parseObject(String text) {
    try {
      return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
    } catch (Exception e) {
      return null;
    }
  }

  private String answer(String t, JSONObject p, JSONObject cp) throws Exception {
    switch (t) {
      case "117": { // categories
        return pickAll(data.getJSONArray("categories"), "id", "name", "pic").toString();
      }
      case "118": { // ranked list of a category
        String cat = p.optString("category", "");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : games()) {
          // The home page's menu entries ("menu0", "menu1", ...) rank every game.
          if (cat.isEmpty() || cat.equals("all") || cat.startsWith("menu")
              || cat.equals(g.optString("category"))) list.add(g);
        }
        list.sort(rankOrder(p.optString("rankType", "hot")));
        return listItems(page(list, p)).toString();
      }
      case "119": { // featured
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : games()) if (g.has("featured")) list.add(g);
        list.sort(Comparator.comparingInt(g -> g.optInt("featured")));
        JSONArray ads = pickAll(data.getJSONArray("ads"), "packageName", "pic", "name");
        return new JSONObject().put("ads", ads).put("games", listItems(page(list, p)))
            .put("spacetime", data.optInt("spacetime", 4000))
            .put("featureSort", data.getJSONArray("featureSort")).toString();
      }
      case "120": // hot search words
        return data.getJSONArray("hotWords").toString();
      case "121": { // game detail
        JSONObject g = game(p.optString("packageName", ""));
        return g == null ? "null" : detail(g).toString();
      }
      case "122": { // search
        String k = p.optString("keyword", "").toLowerCase(Locale.ROOT);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : games()) {
          if (g.optString("name").toLowerCase(Locale.ROOT).contains(k)
              || g.optString("simpleDesc").toLowerCase(Locale.ROOT).contains(k)) list.add(g);
        }
        list.sort(rankOrder("hot"));
        return new JSONObject().put("count", list.size()).put("data", listItems(page(list, p))).toString();
      }
      case "123": { // start-up settings
        JSONObject c = country(cp.optString("userCountry", ""));
        JSONObject out = pick(data.getJSONObject("startup"), "email", "rate_time", "rate_sub", "heart_time");
        pickInto(out, data.getJSONObject("update"), "apkurl", "updateMsg", "versionCode");
        return pickInto(out, c, "tab_config", "tab_name", "countryCode", "countryPic").toString();
      }
      case "124": { // update info
        return pick(data.getJSONObject("update"), "apkurl", "versionCode", "updateMsg").toString();
      }
      case "126": { // countries
        return pickAll(data.getJSONArray("countries"), "countryCode", "countryName", "countryPic",
            "isRecommend", "tab_config", "tab_name").toString();
      }
      case "127": { // tabs of a category
        JSONObject tabs = data.getJSONObject("categoryTabs");
        String id = p.optString("category", "");
        JSONObject c = data.getJSONObject("menuTabs").has(id) ? data.getJSONObject("menuTabs").getJSONObject(id) : category(id);
        if (c != null && c.has("tab_config") && c.has("tab_name")) tabs = c;
        return pick(tabs, "tab_config", "tab_name").toString();
      }
      case "128": { // classic games
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : games()) if (g.has("classic")) list.add(g);
        JSONArray out = new JSONArray();
        for (JSONObject g : page(list, p)) {
          out.put(new JSONObject().put("desc", g.optString("classic"))
              .put("packageName", g.optString("packageName"))
              .put("pic", g.optString("classicPic", g.optString("smallIcon"))));
        }
        return new JSONObject().put("classicGames", out).toString();
      }
      default:
        return "";
    }
  }

  // ---------------------------------------------------------------- data helpers

  private List<JSONObject> games() throws Exception {
    return objects(data.getJSONArray("games"));
  }

  private static List<JSONObject> objects(JSONArray a) throws Exception {
    List<JSONObject> out = new ArrayList<>();
    for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
    return out;
  }

  /** Copies the given fields (as they are typed in the data; "" when absent) into dst. */
  private static JSONObject pickInto(JSONObject dst, JSONObject src, String... keys) throws Exception {
    for (String k : keys) dst.put(k, src.has(k) ? src.get(k) : "");
    return dst;
  }

  private static JSONObject pick(JSONObject src, String... keys) throws Exception {
    return pickInto(new JSONObject(), src, keys);
  }

  private static JSONArray pickAll(JSONArray a, String... keys) throws Exception {
    JSONArray out = new JSONArray();
    for (JSONObject o : objects(a)) out.put(pick(o, keys));
    return out;
  }

  private JSONObject game(String packageName) throws Exception {
    for (JSONObject g : games()) if (g.optString("packageName").equals(packageName)) return g;
    return null;
  }

  private JSONObject category(String id) throws Exception {
    for (JSONObject c : objects(data.getJSONArray("categories"))) if (c.optString("id").equals(id)) return c;
    return null;
  }

  private JSONObject country(String code) throws Exception {
    List<JSONObject> cs = objects(data.getJSONArray("countries"));
    for (String want : new String[] {code, data.optString("defaultCountry", "")}) {
      for (JSONObject c : cs) if (c.optString("countryCode").equalsIgnoreCase(want)) return c;
    }
    return cs.isEmpty() ? new JSONObject() : cs.get(0);
  }

  private static Comparator<JSONObject> rankOrder(String rankType) {
    Comparator<JSONObject> byName = Comparator.comparing(g -> g.optString("name"));
    Comparator<JSONObject> first;
    if ("new".equals(rankType)) {
      first = Comparator.comparing((JSONObject g) -> g.optString("updateTime")).reversed();
    } else if ("score".equals(rankType)) {
      first = Comparator.comparingInt((JSONObject g) -> g.optInt("score")).reversed();
    } else {
      first = Comparator.comparingLong((JSONObject g) -> g.optLong("installs")).reversed();
    }
    return first.thenComparing(byName);
  }

  private static <T> List<T> page(List<T> list, JSONObject p) {
    int start = Math.max(0, p.optInt("start", 0));
    int count = Math.max(0, p.optInt("count", 20));
    int from = Math.min(start, list.size());
    int to = (int) Math.min((long) from + count, list.size());
    return new ArrayList<>(list.subList(from, to));
  }

  /** Fields that list items and details share, with the computed ones. */
  private static JSONObject common(JSONObject g, String... more) throws Exception {
    JSONObject o = pick(g, "name", "packageName", "size", "smallIcon", "apkName", "price");
    pickInto(o, g, more).put("linkType", g.optInt("linkType", 1));
    o.put("linkUrl", g.optInt("linkType", 1) == 2 ? g.optString("linkUrl", "null") : "null");
    o.put("score", Math.max(0, Math.min(100, g.optInt("score"))));
    return o.put("installScale", installScale(g.optLong("installs")));
  }

  private static JSONArray listItems(List<JSONObject> games) throws Exception {
    JSONArray out = new JSONArray();
    for (JSONObject g : games) out.put(common(g, "simpleDesc"));
    return out;
  }

  private JSONObject detail(JSONObject g) throws Exception {
    JSONObject o = common(g, "author", "desc", "requirement", "updateTime", "version");
    JSONObject cat = category(g.optString("category"));
    o.put("category", cat == null ? g.optString("category") : cat.optString("name"));
    JSONArray shots = g.optJSONArray("screenshots");
    o.put("screenshots", pickAll(shots == null ? new JSONArray() : shots, "imageUrl", "width", "height"));
    List<JSONObject> others = games();
    others.sort(rankOrder("hot"));
    JSONArray sameCat = new JSONArray();
    JSONArray sameDev = new JSONArray();
    for (JSONObject x : others) {
      if (x.optString("packageName").equals(g.optString("packageName"))) continue;
      JSONObject brief = pick(x, "name", "packageName", "smallIcon");
      if (sameCat.length() < 8 && x.optString("category").equals(g.optString("category"))) sameCat.put(brief);
      if (sameDev.length() < 8 && x.optString("author").equals(g.optString("author"))) sameDev.put(brief);
    }
    return o.put("listAppsSameCategary", sameCat).put("listAppsSameDeveloper", sameDev);
  }

  /** 1,234,567 installs -> "1,000,000+"; 7,500 -> "5,000+". */
  static String installScale(long installs) {
    if (installs < 1) return "0+";
    long p = 1;
    while (p <= installs / 10) p *= 10;
    long step = installs >= 5 * p ? 5 * p : p;
    return String.format(Locale.US, "%,d+", step);
  }

  // ---------------------------------------------------------------- images

  private void handleImage(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    String name = path.substring("/img/".length());
    if (!"GET".equalsIgnoreCase(ex.getRequestMethod()) || name.isEmpty() || name.contains("/")) {
      reply(ex, 404, "text/plain", new byte[0]);
      return;
    }
    String key = name;
    int w = 64;
    int h = 64;
    int us = name.lastIndexOf('_');
    if (name.endsWith(".png") && us >= 0 && name.substring(us + 1, name.length() - 4).matches("\\d{1,6}")) {
      w = h = Math.max(16, Math.min(256, Integer.parseInt(name.substring(us + 1, name.length() - 4))));
      key = name.substring(0, us);
    } else if (name.startsWith("shot")) {
      w = 96;
      h = 160;
    }
    reply(ex, 200, "image/png", png(w, h, colour(key)));
  }

  /** A saturated, mid-brightness colour from a stable hash of the key. */
  private static int[] colour(String key) {
    CRC32 crc = new CRC32();
    crc.update(key.getBytes(StandardCharsets.UTF_8));
    long hash = (crc.getValue() * 0x9E3779B97F4A7C15L) >>> 20; // spread similar keys apart
    double hue = (hash % 360) / 60.0;
    double v = 0.65 + ((hash >>> 12) % 20) / 100.0;
    double s = 0.65 + ((hash >>> 20) % 25) / 100.0;
    double c = v * s;
    double x = c * (1 - Math.abs(hue % 2 - 1));
    double m = v - c;
    double[][] table = {{c, x, 0}, {x, c, 0}, {0, c, x}, {0, x, c}, {x, 0, c}, {c, 0, x}};
    double[] rgb = table[(int) hue % 6];
    return new int[] {
      (int) Math.round((rgb[0] + m) * 255), (int) Math.round((rgb[1] + m) * 255), (int) Math.round((rgb[2] + m) * 255)
    };
  }

  /** An 8-bit RGB PNG of one colour. */
  static byte[] png(int w, int h, int[] rgb) throws IOException {
    byte[] raw = new byte[h * (1 + 3 * w)];
    for (int y = 0, i = 0; y < h; y++) {
      raw[i++] = 0; // filter: none
      for (int x = 0; x < w; x++) {
        raw[i++] = (byte) rgb[0];
        raw[i++] = (byte) rgb[1];
        raw[i++] = (byte) rgb[2];
      }
    }
    Deflater deflater = new Deflater();
    deflater.setInput(raw);
    deflater.finish();
    ByteArrayOutputStream z = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
    deflater.end();

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
    writeInt(ihdr, w);
    writeInt(ihdr, h);
    ihdr.write(new byte[] {8, 2, 0, 0, 0}); // depth 8, colour type RGB, deflate, no filter, no interlace
    chunk(out, "IHDR", ihdr.toByteArray());
    chunk(out, "IDAT", z.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
    byte[] t = type.getBytes(StandardCharsets.US_ASCII);
    writeInt(out, body.length);
    out.write(t);
    out.write(body);
    CRC32 crc = new CRC32();
    crc.update(t);
    crc.update(body);
    writeInt(out, (int) crc.getValue());
  }

  private static void writeInt(ByteArrayOutputStream out, int v) {
    out.write(v >>> 24);
    out.write(v >>> 16);
    out.write(v >>> 8);
    out.write(v);
  }

  // ---------------------------------------------------------------- plumbing

  private static Map<String, String> parseForm(String body) {
    Map<String, String> form = new HashMap<>();
    for (String pair : body.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
      String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      form.put(k, v);
    }
    return form;
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    return out.toByteArray();
  }

  private static byte[] utf8(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(body);
    }
  }
}
