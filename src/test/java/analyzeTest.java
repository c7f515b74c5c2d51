/*
 * Runs the analyze program through manager.txt in the working directory, which holds both its
 * input links and its report. The first test seeds two stored pages and runs main; the second
 * feeds built pages to check, calls end and looks at which cells reach the report.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class analyzeTest {

    /**
     * Resolved against the working directory, so the tests run from the project root, where the
     * stored pages under stubs also lie.
     */
    static final Path manager = Paths.get("manager.txt");

    @Test
    void writesTheDataOfEveryLinkedPage() throws Exception {
        // File URIs let analyze read the stored pages with no web server running.
        String basf = Paths.get("stubs/www/boersen.manager-magazin.de/mm/aktie/basf.html").toUri().toString();
        String siemens = Paths.get("stubs/www/boersen.manager-magazin.de/mm/aktie/siemens.html").toUri().toString();
        Files.writeString(manager, basf + "\n" + siemens + "\n");

        analyze.main(new String[0]);

        // The expected text must equal the whole file, so the run replaces the seeded links.
        // Percent signs are doubled because String.format fills the two %s slots with the page
        // URIs.
        assertEquals(String.format("""
                %s
                Name:\t\t\tBASF SE

                Kursdaten:
                Eröffnung:\t\t76,10
                Hoch:\t\t\t76,45
                Tief:\t\t\t74,80
                52 Wochen Hoch:\t88,20
                52 Wochen Tief:\t68,15
                Trend:\t\t\tfallend
                Trades:\t\t\t4.512
                Volumen:\t\t1.254.300
                Gesamtumsatz:\t\t94,6 Mio.

                Stammdaten:
                WKN:\t\t\tBASF11
                ISIN:\t\t\tDE000BASF111
                Symbol:\t\t\tBAS
                Währung:\t\tEUR

                Performance:
                1 Woche --> -2,10%% / -1,45%%
                1 Monat --> +1,30%% / +0,75%%
                3 Monate --> +4,20%% / +3,10%%
                6 Monate --> -3,60%% / -0,90%%
                1 Jahr --> +8,40%% / +6,20%%
                3 Jahre --> +21,70%% / +18,30%%
                %s
                Name:\t\t\tSiemens AG

                Kursdaten:
                Eröffnung:\t\t115,40
                Hoch:\t\t\t116,90
                Tief:\t\t\t114,70
                52 Wochen Hoch:\t124,10
                52 Wochen Tief:\t94,30
                Trend:\t\t\tsteigend
                Trades:\t\t\t3.870
                Volumen:\t\t987.600
                Gesamtumsatz:\t\t113,9 Mio.

                Stammdaten:
                WKN:\t\t\t723610
                ISIN:\t\t\tDE0007236101
                Symbol:\t\t\tSIE
                Währung:\t\tEUR

                Performance:
                1 Woche --> +0,60%% / -1,45%%
                1 Monat --> +2,80%% / +0,75%%
                3 Monate --> +5,10%% / +3,10%%
                6 Monate --> +1,90%% / -0,90%%
                1 Jahr --> +12,30%% / +6,20%%
                3 Jahre --> +35,40%% / +18,30%%
                """, basf, siemens), Files.readString(manager));
    }

    @Test
    void writesOnlyTheCellsOfEachSection(@TempDir Path dir) throws Exception {
        StringBuilder cells = new StringBuilder("<td>davor</td>\n<h3>Kursdaten</h3>\n");
        // Each section has more cells than the report uses. Nine of the ten Kursdaten cells fill
        // Eröffnung to Gesamtumsatz. Four of the five Stammdaten cells fill WKN to Währung.
        // Eighteen of the twenty-one Performance cells fill six rows of label, stock and index.
        for (int i = 1; i <= 10; i++) {
            cells.append("<td>k" + i + "</td>\n");
        }
        cells.append("<h3>Stammdaten</h3>\n");
        for (int i = 1; i <= 5; i++) {
            cells.append("<td>s" + i + "</td>\n");
        }
        cells.append("<h3>Performance</h3>\n");
        for (int i = 1; i <= 21; i++) {
            cells.append("<td class=\"p\">p" + i + "</td>\n");
        }
        String page = Files.writeString(dir.resolve("seite.html"), cells).toUri().toString();
        // A page with no section heading adds only its URI line.
        String empty = Files.writeString(dir.resolve("leer.html"), "<p>Kein Kurs</p>\n<td>x</td>\n").toUri().toString();

        analyze seiten = new analyze();
        seiten.check(page);
        seiten.check(empty);
        seiten.end();

        String written = Files.readString(manager);
        assertTrue(written.contains("\nGesamtumsatz:\t\tk9\n\nStammdaten:\n"), written);
        assertTrue(written.contains("\nWährung:\t\ts4\n\nPerformance:\n"), written);
        // The last Performance row is p16 --> p17 / p18. The empty page's URI line follows it and
        // closes the file.
        assertTrue(written.endsWith("\np16 --> p17 / p18\n" + empty + "\n"), written);
        assertFalse(written.contains("davor") || written.contains("k10") || written.contains("s5") || written.contains("p19"), written);
    }
}
