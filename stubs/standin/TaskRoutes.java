package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the task pages' servers: the report server (report.example/extfe/reportGdt) takes each
 * phase report with ret 0, and the games' APKs (apk.example/apk/<name>) are downloaded from here,
 * each a small file naming itself.
 */
final class TaskRoutes {
    static void install(StandInServer server) {
        server.route("/extfe/reportGdt", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.reply(exchange, 200, "application/json", "{\"ret\":0,\"msg\":\"ok\"}");
            }
        });
        server.route("/apk/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.reply(exchange, 200, "application/vnd.android.package-archive",
                        ("apk " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            }
        });
    }
}
