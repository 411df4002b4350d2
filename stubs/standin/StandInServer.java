package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad, video ad, game-list, news, report, analytics and version servers that the code names by host
 * (dsp.example, api.gamecenter.example, ...). It listens on a loopback port picked at start and
 * becomes the JVM's HTTP proxy, so the code's own plain-http requests reach it unchanged; each
 * answer is built from the request. Every request is kept as "METHOD host/path?query" (hits), a
 * form's fields after the query, a JSON body after a space.
 */
public final class StandInServer {
    private final HttpServer server;
    private final List<String> hits = new ArrayList<>();

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    public static StandInServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StandInServer standIn = new StandInServer(server);
        standIn.route("/page/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/page/".length());
                reply(exchange, 200, "text/html", "<html><head><title>" + name + "</title></head><body><h1>"
                        + name + "</h1><p>Served by " + exchange.getRequestHeaders().getFirst("Host") + "</p></body></html>");
            }
        });
        standIn.route("/sdk/checkversion", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The SDK version server (api.sdk.example): the version asked about is the latest it knows.
                String version = exchange.getRequestURI().getQuery().replaceAll(".*version=([^&]*).*", "$1");
                reply(exchange, 200, "text/plain", "latest " + version);
            }
        });
        standIn.route("/common", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The HyAdX SDK's version server (ads.example): its latest SDK is version 20, a jar to download.
                reply(exchange, 200, "application/json", "{\"version\":20,\"url\":\"http://ads.example/sdk/hy_adx_sdk_20.jar\"}");
            }
        });
        standIn.route("/sdk/hy_adx_sdk_", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 200, "application/java-archive", ("jar " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            }
        });
        DspRoutes.install(standIn);
        VideoRoutes.install(standIn);
        GameRoutes.install(standIn);
        NewsRoutes.install(standIn);
        TaskRoutes.install(standIn);
        standIn.route("/zyt/nw/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The analytics report server (stat.example): it takes each report.
                reply(exchange, 200, "application/json", "{\"code\":0}");
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return standIn;
    }

    public void route(String path, final HttpHandler handler) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String json = "";
                if (type != null && (type.startsWith("application/x-www-form-urlencoded") || type.startsWith("application/json"))) {
                    // A form's fields are kept as a query would be, a JSON body after a space; the handler reads the body as sent.
                    byte[] body = exchange.getRequestBody().readAllBytes();
                    exchange.setStreams(new ByteArrayInputStream(body), null);
                    if (type.startsWith("application/json")) {
                        json = " " + new String(body, StandardCharsets.UTF_8);
                    } else {
                        query = (query == null ? "" : query + "&") + new String(body, StandardCharsets.UTF_8);
                    }
                }
                synchronized (hits) {
                    hits.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                            + exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query) + json);
                }
                handler.handle(exchange);
            }
        });
    }

    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    public static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
