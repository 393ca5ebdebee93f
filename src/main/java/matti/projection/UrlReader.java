/*
 * Opens the URL's stream, reads every byte into a String in the platform's default charset, and
 * closes the stream afterwards.
 */
package matti.projection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the whole text at a URL.
 */
public class UrlReader
{
   public String readText(String url) throws IOException
   {
      InputStream in = new URL(url).openStream();
      try
      {
         return new String(in.readAllBytes());
      }
      finally
      {
         in.close();
      }
   }
}
