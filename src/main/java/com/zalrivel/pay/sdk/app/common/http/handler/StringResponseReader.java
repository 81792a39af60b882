/*
 * Reads an HTTP entity's whole body into memory and decodes it with the given charset. Progress is
 * reported after each chunk read into the 1024-byte buffer and once more at the end.
 */
package com.zalrivel.pay.sdk.app.common.http.handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class StringResponseReader
{
  public Object readString(HttpEntity httpEntity, ProgressListener progressListener, String charset) throws IOException
  {
    if (httpEntity != null)
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      // This is -1 when the length is unknown, and it is passed to the listener unchanged.
      long contentLength = httpEntity.getContentLength();
      long readLength = 0L;
      InputStream is = httpEntity.getContent();
      try
      {
        while (true)
        {
          int len = is.read(buffer);
          // At end of stream the last call has finish true. For example, reads of 1024, 1024 and
          // 452 give three false calls, then one true call with current 2500.
          if (len == -1)
          {
            if (progressListener != null)
              progressListener.onProgress(contentLength, readLength, true);
            byte[] data = baos.toByteArray();
            baos.close();
            is.close();
            // An unknown charset name makes this throw UnsupportedEncodingException, which is an
            // IOException.
            return new String(data, charset);
          }
          baos.write(buffer, 0, len);
          readLength += len;
          if (progressListener != null)
            progressListener.onProgress(contentLength, readLength, false);
        }
      }
      finally
      {
        // Also closed when a read throws.
        is.close();
      }
    }
    // A null entity yields null without touching the listener.
    return null;
  }
}
