import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects all stock links to boersen.manager-magazin.de from a page and writes them into manager.txt.
 */

public class manager {
  
public static void main(String[] args) throws Exception {
  
      long startTime = System.currentTimeMillis();
    
      URL html = new URL("http://www.spiegel.de/wirtschaft/soziales/dollar-usa-gefaehrden-euroraum-und-schwellenlaender-a-1008293.html");
      
      /* Read the page as ISO-8859-1 */
      BufferedReader in = new BufferedReader(new InputStreamReader(html.openStream(),"ISO-8859-1"));
      String inputLine;
      
      /* Link size */
      int  count = 0;
      
      /* Ausgabe */
      File file;
      BufferedWriter output = null;
      try { 
          file = new File("manager.txt");
          output = new BufferedWriter(new FileWriter(file));
          
          /* Extract links line by line with a regex */
          while ((inputLine = in.readLine())!=null ){
            
            /* Convert inputLine from ISO-8859-1 to UTF8 */
            byte[] cache = inputLine.getBytes("ISO-8859-1");
            // ISO-8859-1 gives back the page's bytes unchanged, on any platform.
            String line = new String(cache,"UTF-8");

            // Each find takes the next link on the line, so count is the number of links.
            Pattern r = Pattern.compile("<a href=\"(http://boersen.manager-magazin.de/mm/.*?)\"");
            Matcher result = r.matcher(line);
       
            /* Write all links into manager.txt */
            while ( result.find() ){
                output.write(result.group(1)+"\n");
                count ++;
            }
              
         }
      } catch (IOException e) {
          e.printStackTrace();
      } finally {
          // Also after an IOException, so the links found so far reach manager.txt.
          if ( output != null ) output.close();
      }
      
      System.out.println("link size --> " +count );
      in.close();
      
      long endTime   = System.currentTimeMillis();
      // Wall-clock runtime in milliseconds.
      long totalTime = endTime - startTime;
      System.out.println("Runtime --> " + totalTime);
  }
}
