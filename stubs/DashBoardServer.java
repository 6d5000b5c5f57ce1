// Stand-in for the app's server, which can't be had here: answers the dashboard request with the
// dashboard stored in a data file, and an error for any other request.
// Run: java stubs/DashBoardServer.java [data file, default stubs/dashboard.json] [port, default 8080]
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class DashBoardServer {
    public static void main(String[] args) throws Exception {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/dashboard.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            boolean dashboard = exchange.getRequestMethod().equals("POST")
                    && exchange.getRequestURI().getPath().equals("/dashboard");
            byte[] body = dashboard ? Files.readAllBytes(data) : "{\"success\":false}".getBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(dashboard ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
