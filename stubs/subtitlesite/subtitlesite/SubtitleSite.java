/*
 * Stand-in for the subtitle site that DownloadSiteContent and JsonParse read, which cannot be
 * reached here: a local HTTP server with a small catalog of two languages, films and a series
 * with one season. It serves the language list, movie suggestions as JSON, subtitle tables for a
 * film, a season table of episodes, a single-subtitle page per episode and the subtitle files.
 * The code's host names stay: start() points the JVM's http.proxyHost/http.proxyPort at it, and
 * it answers by the path of the absolute URL that a proxy receives.
 */
package subtitlesite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SubtitleSite {

    /** Language id to name. */
    static final Map<String, String> LANGUAGES = new LinkedHashMap<>();
    /** Movie id to {name, year, "film" or "series"}. */
    static final Map<String, String[]> MOVIES = new LinkedHashMap<>();

    static {
        LANGUAGES.put("eng", "English");
        LANGUAGES.put("spa", "Spanish");
        MOVIES.put("1001", new String[]{"Big Buck Bunny", "2008", "film"});
        MOVIES.put("1002", new String[]{"Sintel", "2010", "film"});
        MOVIES.put("1003", new String[]{"Tears & Steel", "2012", "film"});
        MOVIES.put("2001", new String[]{"Open Movie Series", "2015", "series"});
    }

    private static ServerSocket server;

    private SubtitleSite() {
    }

    /**
     * Starts the server once and sends the JVM's plain HTTP through it.
     */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(SubtitleSite::serve, "subtitle-site");
            accept.setDaemon(true);
            accept.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
    }

    /**
     * One request per connection: the request line's absolute URL is answered, the headers are
     * read past.
     */
    private static void serve() {
        while (true) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String[] request = String.valueOf(in.readLine()).split(" ");
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    continue;
                }
                answer(socket.getOutputStream(), URI.create(request.length > 1 ? request[1] : "/"));
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private static void answer(OutputStream out, URI uri) throws IOException {
        String path = uri.getPath() == null ? "" : uri.getPath();
        String body;
        String type = "text/html; charset=utf-8";
        Matcher search = Pattern.compile("/en/search/sublanguageid-(\\w+)/idmovie-(\\d+)").matcher(path);
        Matcher episode = Pattern.compile("/en/search/sublanguageid-(\\w+)/idepisode-(\\d+)-(\\d+)").matcher(path);
        Matcher download = Pattern.compile("/en/download/sub/[^/]+/(\\w+)-(\\d+)-(\\w+)").matcher(path);
        if (path.equals("/libs/suggest.php")) {
            body = suggestions(query(uri, "MovieName"));
            type = "application/json";
        } else if (search.matches() && MOVIES.containsKey(search.group(2))) {
            body = MOVIES.get(search.group(2))[2].equals("film")
                    ? filmPage(search.group(1), search.group(2)) : seasonPage(search.group(1), search.group(2));
        } else if (episode.matches()) {
            body = episodePage(episode.group(1), episode.group(2), episode.group(3));
        } else if (download.matches() && MOVIES.containsKey(download.group(1))) {
            body = "1\n00:00:01,000 --> 00:00:04,000\n" + MOVIES.get(download.group(1))[0] + " part " + download.group(2)
                    + " (" + LANGUAGES.get(download.group(3)) + ")\n";
            type = "application/x-subrip";
        } else if (path.equals("/") || path.isEmpty()) {
            body = homePage();
        } else {
            send(out, 404, "text/plain", "Not found: " + uri);
            return;
        }
        send(out, 200, type, body);
    }

    private static String homePage() {
        StringBuilder page = new StringBuilder("<html><body><form><select id=\"SubLanguageID\"><option value=\"all\">ALL</option>");
        for (Map.Entry<String, String> language : LANGUAGES.entrySet()) {
            page.append("<option value=\"").append(language.getKey()).append("\">").append(language.getValue()).append("</option>");
        }
        return page.append("</select></form></body></html>").toString();
    }

    /**
     * The movies whose name holds the searched text, as one line of JSON.
     */
    private static String suggestions(String name) {
        StringBuilder json = new StringBuilder("[");
        for (Map.Entry<String, String[]> movie : MOVIES.entrySet()) {
            if (movie.getValue()[0].toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(movie.getKey())
                        .append(",\"name\":\"").append(movie.getValue()[0]).append("\",\"year\":\"")
                        .append(movie.getValue()[1]).append("\",\"kind\":\"").append(movie.getValue()[2]).append("\"}");
            }
        }
        return json.append("]\n").toString();
    }

    /**
     * Two subtitles of the film in the language, each a row of five cells.
     */
    private static String filmPage(String language, String movie) {
        StringBuilder page = new StringBuilder("<html><body><table id=\"search_results\"><tr><th>Title</th></tr>");
        String name = MOVIES.get(movie)[0];
        for (int part = 1; part <= 2; part++) {
            page.append("<tr id=\"name").append(movie).append(part).append("\">")
                    .append("<td><strong>").append(name).append(" ").append(LANGUAGES.get(language)).append(" ").append(part)
                    .append("</strong><br>").append(name).append(".").append(part).append(".srt</td>")
                    .append("<td>").append(LANGUAGES.get(language)).append("</td><td>1</td><td>2024</td>")
                    .append("<td><a href=\"/en/subtitleserve/sub/").append(movie).append("-").append(part).append("-")
                    .append(language).append("\">").append(part * 150).append("x</a><span>srt</span></td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }

    /**
     * Season 1 of the series with two episodes that link to their subtitle pages.
     */
    private static String seasonPage(String language, String movie) {
        StringBuilder page = new StringBuilder("<html><body><table id=\"search_results\" itemprop=\"season\">")
                .append("<tr><td>Season 1</td></tr>");
        for (int number = 1; number <= 2; number++) {
            page.append("<tr itemprop=\"episode\"><td><span itemprop=\"episodeNumber\">").append(number)
                    .append("</span> <a itemprop=\"url\" href=\"/en/search/sublanguageid-").append(language)
                    .append("/idepisode-").append(movie).append("-").append(number).append("\"><span itemprop=\"name\">Episode ")
                    .append(number).append("</span></a></td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }

    /**
     * The page of an episode's only subtitle: its download link, count and type.
     */
    private static String episodePage(String language, String movie, String number) {
        return "<html><body><div><div><a title=\"Download\" href=\"/en/subtitleserve/sub/" + movie + "-" + number + "-"
                + language + "\">" + MOVIES.get(movie)[0] + " episode " + number + "</a></div></div>"
                + "<p>Format: srt</p><span title=\"downloaded\"> " + (number.length() * 42) + " </span></body></html>";
    }

    private static String query(URI uri, String key) {
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(key) && parts.length == 2) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void send(OutputStream out, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }
}
