// Stand-in for the licence server, for trying the library on this machine. It always refuses:
// every GET /check is answered 401, whatever it is sent. Run: java stubs/LicenseServer.java PORT

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LicenseServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/check", LicenseServer::check);
        server.start();
        System.out.println("Licence server stand-in listening on 127.0.0.1:" + server.getAddress().getPort() + ", refusing every check");
    }

    private static void check(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        System.out.println(exchange.getRequestMethod() + " /check email=" + query.get("email") + " serial=" + query.get("serial")
                + " device=" + exchange.getRequestHeaders().getFirst("X-PLS-Device")
                + " product=" + exchange.getRequestHeaders().getFirst("X-PLS-Product"));
        exchange.sendResponseHeaders(401, -1);
        exchange.close();
    }

}
