/*
 * Turns the links listed in manager.txt into a report on each linked page. main reads every line
 * of the file first, because the constructor then reopens the same file for writing and empties
 * it; the report replaces the links. check downloads one page and scans it line by line. Flags
 * mark which section the last h3 heading opened, and a shared cell counter gives each table cell
 * its label. Every value goes both to the console and to the one writer, which end closes after
 * the last page.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class analyze {
    
    /**
     * Liest die Links aus manager.txt, bevor der Konstruktor die Datei leert, und prüft jede Seite
     * der Reihe nach.
     */
    public static void main(String[] args) throws Exception {
        
        /* Links von manager einlesen */
        BufferedReader in = new BufferedReader(new FileReader("manager.txt"));
        // Collects the whole list before anything is written, so the later truncation of the same
        // file cannot lose links.
        List<String> links = new ArrayList<String>();
        String link;
        while ((link = in.readLine()) != null) {
            links.add(link);
        }
        in.close();
        
        // From here on, manager.txt holds only the report that check writes.
        analyze seiten = new analyze();
        for (String web : links) {
            seiten.check(web);
        }
        seiten.end();
    }
    
    /**
     * Shared by check and end; it stays null if the constructor could not open the file.
     */
    BufferedWriter output ;
    
    /**
     * A FileWriter without append mode truncates manager.txt; a failure is only printed, not
     * rethrown.
     */
    analyze(){
        try {
            output = new BufferedWriter(new FileWriter("manager.txt"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    
    /**
     * Both counters and the three flags are locals, so every page starts fresh, with no section
     * active.
     */
    void check(String web) throws Exception{
        
              
              // Position of the next cell inside the current section. Each heading resets it to 1,
              // and the last case of a section resets it too.
              int count = 1;
              int countPerformance = 0;
              // Each heading sets its own flag and clears the other two, so at most one section is
              // active at a time.
              boolean iskursdaten = false;
              boolean isStammdaten = false;
              boolean isPerformance = false;
              
              // Every line of manager.txt must be a valid URL. A bad line throws out of main and
              // stops the run.
              URL html = new URL(web);
              
              /* Einlesen */
              BufferedReader in = new BufferedReader(new InputStreamReader(html.openStream()));
              String inputLine;
              
              /* Ausgabe */
              output.write(web + "\n");
              
              try {
                  // Each line is tested against all patterns in turn. If a heading and a cell
                  // share a line, that cell is already counted for the new section.
                  while ((inputLine = in.readLine()) != null ){
                      
                      /* Name */
                      Pattern rname = Pattern.compile ("^.*<h2>(<span class=\"bglogo_right_ls\">)?(.*?)(</span>)?</h2>.*$");  
                      // Group 2 is the heading text without the optional span wrapper: <h2><span
                      // class="bglogo_right_ls">X</span></h2> yields X.
                      Matcher name = rname.matcher(inputLine);
                      
                      /* Aktueller Name */
                      if ( name.find() ) {
                          System.out.println("Name:\t\t\t" + name.group(2));
                          output.write("Name:\t\t\t" + name.group(2) + "\n");
                      } 
                      
                      /* Differnz zum Vorztag */
                      Pattern rdiv = Pattern.compile("^.*<span class=\"change\">(.*?)</span>.*$");
                      Matcher div = rdiv.matcher(inputLine);
                      
                      /* Differenz zum Vortag */
                      if ( div.find() ) {
                          // The daily change goes only to the console, not into the file.
                          System.out.println("Differenz zum Vortag:\t" + div.group(1));
                      }
                      
                      /* Kursdaten */
                      if ( inputLine.matches(".*<h3>Kursdaten</h3>.*") ) {
                              iskursdaten = true;
                              isPerformance = false;  
                              isStammdaten = false;
                           count = 1;
                           System.out.println("\nKursdaten:");
                           output.write("\nKursdaten:\n");
                      } 
                     
                      // The greedy leading .* backtracks to the last <td> on the line, so
                      // <td>A</td><td>B</td> yields B. Attributes on td do not match.
                      Pattern rkursdaten = Pattern.compile ("^.*<td>(.*?)</td>.*$");  
                      Matcher kursdaten = rkursdaten.matcher(inputLine);
                                                      
                      /* Daten */
                      if ( kursdaten.find() && iskursdaten ) {
                          
                         // Fixed order of nine cells: the first td after the heading is the
                         // opening price, the ninth the total turnover.
                         switch (count) {
                         case 1:
                             System.out.print("Eröffnung:\t\t");
                             output.write("Eröffnung:\t\t");                             
                             break;
                         case 2:
                             System.out.print("Hoch:\t\t\t");
                             output.write("Hoch:\t\t\t");
                             break;
                         case 3: 
                             System.out.print("Tief:\t\t\t");
                             output.write("Tief:\t\t\t");
                             break;
                         case 4: 
                             System.out.print("52 Wochen Hoch:\t\t");
                             output.write("52 Wochen Hoch:\t");
                             break;
                         case 5: 
                             System.out.print("52 Wochen Tief:\t\t");
                             output.write("52 Wochen Tief:\t");
                             break;
                         case 6: 
                             System.out.print("Trend:\t\t\t");
                             output.write("Trend:\t\t\t");
                             break;
                         case 7:
                             System.out.print("Trades:\t\t\t");
                             output.write("Trades:\t\t\t");
                             break;
                         case 8:
                             System.out.print("Volumen:\t\t");
                             output.write("Volumen:\t\t");
                             break;
                         case 9:
                             System.out.print("Gesamtumsatz:\t\t");
                             output.write("Gesamtumsatz:\t\t");
                             // Set to 0 because count++ below follows, which brings it back to 1;
                             // with the flag cleared, later cells on the page are ignored.
                             count = 0;
                             iskursdaten = false;
                             break;
                            }  
                         
                         System.out.println(kursdaten.group(1));
                         output.write(kursdaten.group(1)+"\n");
                         count++;
                      } 
                  
                      /* Stamdaten */
                      if ( inputLine.matches(".*<h3>Stammdaten</h3>.*") ) {
                              isStammdaten = true;
                              iskursdaten = false;
                              isPerformance = false;
                           count = 1;
                           System.out.println("\nStammdaten:");
                           output.write("\nStammdaten:\n");
                      }    
                      
                      // The optional span groups strip a wrapper, so <td><span
                      // class="x">V</span></td> yields V in group 2.
                      Pattern rStammdaten = Pattern.compile ("^.*<td>(<span.*?>)?(.*?)(</span>)?</td>.*$");    
                      Matcher stammdaten = rStammdaten.matcher(inputLine);
                      if ( stammdaten.find() && isStammdaten ) {
                          
                          // Only four cells are read here: WKN, ISIN, symbol and currency.
                          switch (count) {
                          case 1:
                              System.out.print("WKN:\t\t\t");
                              output.write("WKN:\t\t\t");
                              break;
                          case 2:
                              System.out.print("ISIN:\t\t\t");
                              output.write("ISIN:\t\t\t");
                              break;
                          case 3: 
                              System.out.print("Symbol:\t\t\t");
                              output.write("Symbol:\t\t\t");
                              break;
                          case 4: 
                              System.out.print("Währung:\t\t");
                              output.write("Währung:\t\t");
                              // The same reset as for the price data ends this section after its
                              // fourth cell.
                              count = 0;
                              isStammdaten = false;
                              break;
                          }
                          
                          System.out.println(stammdaten.group(2));
                          output.write(stammdaten.group(2)+"\n");
                          count++;
                      }
                      
                      /* Performance */
                      if ( inputLine.matches(".*<h3>Performance</h3>.*") ) {
                              isPerformance = true;
                              iskursdaten = false;
                              isStammdaten =  false;
                              System.out.println("\nPerformance:");
                              output.write("\nPerformance:\n");
                           count = 1;
                      } 
                      
                      
                      // The lazy <td.*?> also accepts cells with attributes, unlike the two
                      // patterns above.
                      Pattern rPerformance = Pattern.compile ("^.*<td.*?>(<span.*?>)?(.*?)(</span>)?</td>.*$");    
                      Matcher performance = rPerformance.matcher(inputLine);
                      if ( performance.find() && isPerformance ) {
                          
                          // Each performance row has three cells, written as "a --> b / c". Unlike
                          // the other sections, count advances inside each case.
                          switch (count) {
                          case 1:
                              // Width 9, and width 5 below, only align the console columns; the
                              // file gets the values unpadded.
                              System.out.printf("%9s --> ",performance.group(2));
                              output.write(performance.group(2) + " --> ");
                              count ++;
                              break;
                          case 2:
                              System.out.printf("%5s / ",performance.group(2));
                              output.write(performance.group(2) + " / ");
                              count++;
                              break;
                          case 3:
                              System.out.println(performance.group(2));
                              output.write(performance.group(2)+"\n");
                              count=1;
                              // The pre-increment counts the row just completed, so the section
                              // closes right after the sixth row; countPerformance is never reset
                              // within a page.
                              if ( ++countPerformance == 6 )
                                isPerformance = false;  
                              break;
                          }
                          

                      }
                  }
              } catch (IOException e) {
                    // Closes the page stream and rethrows, so main stops and the remaining links
                    // are not checked.
                    in.close();
                    throw e;
                    }
              
              /* Cache schreiben */
              output.flush();
              
              /* Stream schließen */
              in.close();
          }

    /**
     * Closing the writer writes out its buffer; call it once, after the last check.
     */
    void end(){
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
