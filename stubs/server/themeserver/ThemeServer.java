package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the theme server at https://service.example, which stubs/hosts maps to 127.0.0.1. Its
 * key and certificate are the JVM's javax.net.ssl.keyStore, which the build makes with keytool.
 * /themes?appid=X answers the catalog's themes of app id X ([] for an unknown one); any other path
 * is a file beside the catalog, such as a preview image.
 */
public class ThemeServer {
    private static HttpsServer sServer;

    public static synchronized void start(String catalogPath) throws Exception {
        if (sServer != null) {
            return;
        }
        final File catalog = new File(catalogPath);
        sServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        sServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        sServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                if (path.equals("/themes")) {
                    JSONObject themes = new JSONObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8));
                    JSONArray list = themes.optJSONArray(query(exchange, "appid"));
                    reply(exchange, 200, (list == null ? "[]" : list.toString()).getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(exchange, 200, Files.readAllBytes(new File(catalog.getParentFile(), path).toPath()));
                }
            } catch (Exception e) {
                reply(exchange, 404, new byte[0]);
            }
        });
        sServer.start();
    }

    private static String query(HttpExchange exchange, String name) {
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
