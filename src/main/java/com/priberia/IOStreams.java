/*
 * Pairs a raw input stream with a line reader and a character writer. Both use the platform
 * default charset.
 */
package com.priberia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class IOStreams
{
   public final InputStream input;
   public final OutputStream output;
   public final BufferedReader binput;
   public final OutputStreamWriter boutput;

   public IOStreams(InputStream input, OutputStream output)
   {
      this.input = input;
      this.output = output;

      this.binput = new BufferedReader(new InputStreamReader(input));
      this.boutput = new OutputStreamWriter(output);
   }

   public void writeStringLine(String input) throws IOException
   {
      // Each line ends in CRLF and is flushed at once, so nothing waits in the writer's buffer.
      input += "\r\n";
      boutput.write(input);
      boutput.flush();
   }

   /**
    * Closes the two raw streams; binput and boutput are not closed here.
    */
   public void close() throws IOException
   {
      input.close();
      output.close();
   }
}
