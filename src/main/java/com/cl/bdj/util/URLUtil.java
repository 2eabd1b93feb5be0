package com.cl.bdj.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The <code>URLUtil</code> static utility class provides a single method
 * to download the data of a URL.
 * 
 */
public class URLUtil
{
    // Debug flag for download tracing.
    private static final boolean DEBUG_DOWNLOAD = false;

    // Current data buffer size.
    private static final int CURRENT_BUFFER_SIZE = 10 * 1024;

    
    /**
     * Downloads the data from a URL and returns it as a raw byte array.
     * @param url     URL from which the data should be downloaded.
     */
    public static byte[] downloadURLToBuffer(URL url) 
        throws IOException
    {
        URLConnection uc = url.openConnection();
        
        // Buffered, so small reads do not each go to the connection.
        BufferedInputStream bis = new BufferedInputStream(uc.getInputStream());
        try
        {

        LinkedList listOfBuffers = new LinkedList();
        int totalSizeRead        = 0;
        
        // Data is gathered in 10 KiB chunks. Full chunks move to listOfBuffers and the unfilled
        // one stays here.
        byte currentBuffer[] = new byte[CURRENT_BUFFER_SIZE];
        
        int partialSize      = 0;

        do
        {
            // Asks only for the room left in the current chunk, so a read never overruns it and
            // never asks for zero bytes.
            int sizeRead = bis.read(currentBuffer, partialSize, CURRENT_BUFFER_SIZE-partialSize);

            if (sizeRead!=-1)
            {
                partialSize += sizeRead;
                totalSizeRead += sizeRead;

                /*
                 * If the current buffer is full, then flush it to
                 * 'listOfBuffers' and allocate a new byte array.
                 */

                if (partialSize == CURRENT_BUFFER_SIZE)
                {
                    listOfBuffers.add(currentBuffer);
                    currentBuffer = new byte[CURRENT_BUFFER_SIZE];
                    partialSize   = 0;
                }
            }
            else
            {
                /*
                 * The end of stream has been reached, copy all full
                 * buffers and the partial current buffer to result.
                 */
                byte result[] = new byte[totalSizeRead];

                int offset = 0;
                
                for (Iterator i = listOfBuffers.iterator(); i.hasNext(); offset++)
                {
                    byte buff[] = (byte [])i.next();

                    // Full chunks are laid back to back: chunk n starts at n × 10240.
                    System.arraycopy(buff, 0, result, offset*CURRENT_BUFFER_SIZE, CURRENT_BUFFER_SIZE);
                }

                if (partialSize!=0)
                {
                    // offset now counts the full chunks, so the remainder follows them, e.g. at
                    // 20480 after two chunks.
                    System.arraycopy(currentBuffer, 0, result, offset*CURRENT_BUFFER_SIZE, partialSize);
                }

                return result;
            }
        }
        while(true);
        }
        finally
        {
            bis.close();
        }
    }

}
