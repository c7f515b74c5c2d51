/*
 * Runs the manager program against a local HTTP server acting as proxy, which serves one fixed
 * article. It checks that only the article's /mm/aktie/ links reach manager.txt, in page order,
 * and that their count is printed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import org.junit.jupiter.api.Test;

class managerTest {

    @Test
    void writesTheStockLinksOfTheArticle() throws Exception {
        // Of the four links, the first goes to another host and the third to another path, so only
        // A and B should be kept. The paragraph with no link covers lines without an anchor.
        byte[] article = ("<html><body>\n"
                + "<p><a href=\"http://www.spiegel.de/wirtschaft/\">Wirtschaft</a></p>\n"
                + "<p>Die <a href=\"http://boersen.manager-magazin.de/mm/aktie/a.html\">A</a> steigt.</p>\n"
                + "<p>Kein Link</p>\n"
                + "<p><a href=\"http://boersen.manager-magazin.de/kurse/c.html\">C</a></p>\n"
                + "<p><a href=\"http://boersen.manager-magazin.de/mm/aktie/b.html\">B</a> faellt.</p>\n"
                + "</body></html>\n").getBytes(StandardCharsets.ISO_8859_1);
        // Port 0 takes a free port, which is read back below for the proxy setting.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wirtschaft/soziales/dollar-usa-gefaehrden-euroraum-und-schwellenlaender-a-1008293.html", exchange -> {
            exchange.sendResponseHeaders(200, article.length);
            exchange.getResponseBody().write(article);
            exchange.close();
        });
        server.start();
        // With these properties set, plain-HTTP requests from the program go to this server, which
        // answers only the one context path.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // The finally block restores standard output, clears the proxy settings and stops the
        // server, so a failed run leaves none of them for later tests.
        try {
            manager.main(new String[0]);
        } finally {
            System.setOut(console);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }

        assertEquals(List.of("http://boersen.manager-magazin.de/mm/aktie/a.html", "http://boersen.manager-magazin.de/mm/aktie/b.html"),
                Files.readAllLines(Paths.get("manager.txt")));
        // println ends the line with the platform separator, hence lineSeparator.
        assertTrue(printed.toString().contains("link size --> 2" + System.lineSeparator()), printed.toString());
    }
}
