// Stands in for the game's servers, which are not to be had: the score server
// (http://www.scores.example/score/TopScorer.aspx, ScoreCanvas) and the ad servers
// (get_largebanner_j2me.aspx for AdCanvas/AdFetcher, get_ads_j2me.aspx for Flags, the banner
// images they name, AdFetchCanvas' promo text). The game reaches it through the JVM's proxy
// settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N), so requests arrive with absolute
// URIs for any host and are told apart by path. The score part is real: it keeps what is
// submitted, in memory, and answers the ten best. The ad part answers fixed records (tests may
// swap the large-banner answer through largeBannerBody/largeBannerStatus, or send it chunked
// through largeBannerChunked) in the formats the game reads, with blank one-colour PNG banners.
//
// Run: java -cp target/classes standin.StandInServer [port]   (0 = any free port)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StandInServer {

    /** Large banner answer: link, image URL, status, state (8 digits, first 1), value. */
    static final String LARGE_BANNER = "http://www.ads.example/adsserver/click/large<br/>"
            + "http://www.ads.example/adsserver/images/large.png<br/>1<br/>11100001<br/>5";
    /** Small banner answer (Flags.requestAd): link, image URL, banner URL. */
    static final String SMALL_BANNER = "http://ads.company.example/adsserver/click/small<br/>"
            + "http://ads.company.example/adsserver/images/image.png<br/>"
            + "http://ads.company.example/adsserver/images/banner.png";

    /** For tests of the ad's failure paths: when set, the large-banner request answers this body. */
    public static volatile String largeBannerBody = null;
    /** For tests of the ad's failure paths: the HTTP status of the large-banner answer. */
    public static volatile int largeBannerStatus = 200;
    /** For tests of the ad's answer without a Content-Length: the large-banner answer is sent chunked. */
    public static volatile boolean largeBannerChunked = false;

    private static final Map<String, byte[]> IMAGES = new HashMap<>();
    static {
        IMAGES.put("large.png", png(200, 100, new Color(0x3366CC)));
        IMAGES.put("image.png", png(88, 31, new Color(0xCC6633)));
        IMAGES.put("banner.png", png(80, 30, new Color(0x33AA55)));
    }

    private static class Entry {
        final String name, country;
        final int score;

        Entry(String name, String country, int score) {
            this.name = name;
            this.country = country;
            this.score = score;
        }
    }

    /** Submissions per game code, kept in score order (best first, earlier first on a tie). */
    private static final Map<String, List<Entry>> SCORES = new HashMap<>();

    public static void main(String[] args) throws IOException {
        // With no argument the server listens on 8080.
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on 127.0.0.1:" + port);
    }

    /** Starts the server on the port (0 = a free one) and returns the port it is bound to. */
    public static int start(int port) throws IOException {
        // The server is bound to loopback only. A backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        // One thread per concurrent request, so a slow answer does not hold up the game's other
        // requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String type = "text/plain";
        int status = 200;
        boolean chunked = false;
        byte[] body;
        // Matched on the path's end only, so any host or prefix before it gets the same answer.
        if (path.endsWith("/score/TopScorer.aspx")) {
            body = scores(query).getBytes(StandardCharsets.ISO_8859_1);
        } else if (path.endsWith("/get_largebanner_j2me.aspx")) {
            // Read once, so a test changing the field mid-request cannot split the null check from
            // the use.
            String answer = largeBannerBody;
            body = (answer != null ? answer : LARGE_BANNER).getBytes(StandardCharsets.ISO_8859_1);
            status = largeBannerStatus;
            chunked = largeBannerChunked;
        } else if (path.endsWith("/get_ads_j2me.aspx")) {
            body = SMALL_BANNER.getBytes(StandardCharsets.ISO_8859_1);
        } else if (path.startsWith("/adsserver/images/") && IMAGES.containsKey(path.substring(18))) {
            type = "image/png";
            body = IMAGES.get(path.substring(18));
        } else {
            body = ("Stand-in text for " + path).getBytes(StandardCharsets.ISO_8859_1);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // HttpServer takes 0 to mean chunked and -1 to mean no body, so an empty body must go as
        // -1.
        exchange.sendResponseHeaders(status, chunked ? 0 : body.length == 0 ? -1 : body.length);
        // Closing the stream ends the exchange. For a chunked answer it also sends the last chunk.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * ?GameCode=G answers the ten best of G as "name country score<br/>" records; with
     * &Name=&Country=&Score= the submission is stored first.
     */
    static String scores(Map<String, String> query) {
        String game = query.get("GameCode");
        // With no GameCode the body is empty, so it is sent with length -1.
        if (game == null) {
            return "";
        }
        // All handler threads share SCORES. One lock covers the lookup, the insertion and the read
        // of the top ten.
        synchronized (SCORES) {
            List<Entry> list = SCORES.computeIfAbsent(game, g -> new ArrayList<>());
            String name = query.get("Name");
            String score = query.get("Score");
            // One to nine digits, optionally negative, so parseInt cannot overflow. Otherwise a
            // request with a Name is only a read.
            if (name != null && score != null && score.matches("-?\\d{1,9}")) {
                Entry entry = new Entry(name, query.getOrDefault("Country", ""), Integer.parseInt(score));
                int at = 0;
                // Using >= puts a new entry after every equal score. For example, in 900, 500, 500
                // a new 500 lands at index 3.
                while (at < list.size() && list.get(at).score >= entry.score) {
                    at++;
                }
                list.add(at, entry);
            }
            StringBuilder answer = new StringBuilder();
            // Only the first ten are answered, though every submission is kept and the list only
            // grows.
            for (int i = 0; i < list.size() && i < 10; i++) {
                Entry e = list.get(i);
                // Spaces become underscores because the three fields are separated by spaces.
                answer.append(e.name.replace(' ', '_')).append(' ')
                        .append(e.country.replace(' ', '_')).append(' ')
                        .append(e.score).append("<br/>");
            }
            return answer.toString();
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 drops pairs with no '=' or an empty name. A repeated name keeps its last
            // value.
            if (eq > 0) {
                query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String value) {
        try {
            // '+' becomes a space here. A malformed percent escape throws, and the raw value is
            // kept.
            return URLDecoder.decode(value, "ISO-8859-1");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return value;
        }
    }

    private static byte[] png(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            // This runs from the static initializer, so a failure surfaces as
            // ExceptionInInitializerError when the class loads.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
