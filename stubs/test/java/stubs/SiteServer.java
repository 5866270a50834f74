// Stand-in for the app's two web sites (the news feed, the places JSON and the images they name):
// an HTTP server on 127.0.0.1 that the JVM uses as its http proxy, so the app's URLs stay as they
// are. It serves the files of a data folder (system property sites.dir, default stubs/sites) by host
// and path; a request with offset=N answers items N to N+9 of the stored JSON array.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiteServer extends ExternalResource implements HttpHandler {
    private static final Pattern OFFSET = Pattern.compile("offset=(\\d+)");
    private final File dir = new File(System.getProperty("sites.dir", "stubs/sites"));
    private HttpServer server;

    public static SiteServer start() throws IOException {
        SiteServer sites = new SiteServer();
        sites.before();
        return sites;
    }

    // Also a JUnit rule: started before each test, stopped after it
    @Override
    protected void before() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        File file = new File(new File(dir, host), uri.getPath());
        byte[] body;
        try {
            body = Files.readAllBytes(file.toPath());
            Matcher offset = uri.getQuery() == null ? null : OFFSET.matcher(uri.getQuery());
            if (offset != null && offset.find()) {
                JSONArray all = new JSONArray(new String(body, StandardCharsets.UTF_8)), page = new JSONArray();
                for (int i = Integer.parseInt(offset.group(1)); i < all.length() && page.length() < 10; i++) {
                    page.put(all.get(i));
                }
                body = page.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
        } catch (IOException | JSONException e) {
            body = new byte[0];
            exchange.sendResponseHeaders(404, -1);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
