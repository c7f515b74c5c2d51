/*
 * Stand-in for the two web sites that the programs read, www.spiegel.de and
 * boersen.manager-magazin.de, which can't be reached here: a small web server on loopback that
 * answers a GET for http://HOST/PATH with the file stubs/www/HOST/PATH, and with 404 where there
 * is none. Start it from the project's root with `java stubs/server.java PORT`; the programs reach
 * it through -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class server {

    public static void main(String[] args) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        http.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            Path file = Paths.get("stubs", "www", String.valueOf(uri.getHost()), uri.getPath());
            if (Files.isRegularFile(file)) {
                byte[] page = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        http.start();
        System.out.println("stand-in on localhost:" + args[0]);
    }
}
