package com.zalrivel.pay.sdk.app.common.http.handler;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Writes an HTTP entity body to a file, reporting progress and stopping early when cancelled.
 */
public class FileDownloader
{
  private boolean cancelled = false;

  /**
   * With append true the body is appended after the bytes already in the file; otherwise the
   * file is truncated. An empty or blank path returns null without reading.
   */
  public Object download(HttpEntity httpEntity, ProgressListener progressListener, String filePath, boolean append) throws IOException
  {
    File file = null;
    if ((!TextUtils.isEmpty(filePath)) && (filePath.trim().length() != 0))
    {
      file = new File(filePath);
      if (!file.exists())
      {
        file.createNewFile();
      }
      if (!cancelled)
      {
        long downloadedSize;
        FileOutputStream fileOutputStream;
        if (append)
        {
          // continue after the bytes already in the file
          downloadedSize = file.length();
          fileOutputStream = new FileOutputStream(filePath, true);
        }
        else
        {
          fileOutputStream = new FileOutputStream(filePath);
          downloadedSize = 0L;
        }
        try
        {
          if (!cancelled)
          {
            InputStream inputStream = httpEntity.getContent();
            try
            {
              // Content length counts only this response, so the existing size is added; e.g. 300
              // bytes on disk plus 700 sent gives 1000. An unknown length (-1) reads to the end of
              // the stream.
              long contentLength = httpEntity.getContentLength();
              long totalSize = contentLength < 0 ? Long.MAX_VALUE : contentLength + downloadedSize;
              if ((downloadedSize < totalSize) && (!cancelled))
              {
                byte[] buffer = new byte[1024];
                while ((!cancelled) && (downloadedSize < totalSize))
                {
                  int len = inputStream.read(buffer, 0, 1024);
                  // A short or empty stream ends the loop before totalSize is reached without an
                  // error.
                  if (len <= 0)
                    break;
                  fileOutputStream.write(buffer, 0, len);
                  downloadedSize += len;
                  progressListener.onProgress(totalSize, downloadedSize, false);
                }
                progressListener.onProgress(totalSize, downloadedSize, true);
                // Only a cancelled, incomplete download is an error; a stream that ends early still
                // returns the file.
                if ((cancelled) && (downloadedSize < totalSize))
                  throw new IOException("user stop download thread");
                return file;
              }
            }
            finally
            {
              inputStream.close();
            }
          }
        }
        finally
        {
          fileOutputStream.close();
        }
      }
    }
    // Reached when cancelled before reading or when nothing remains to read; the file may already
    // exist and be truncated.
    return file;
  }
}
