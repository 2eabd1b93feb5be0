package javax.media.protocol;

import java.io.IOException;
import java.net.URLConnection;

/**
 * <b>URLSourceStream</b> abstracts a URL connection as an InputSourceStream.
 * 
 * 
 */
class URLSourceStream extends InputSourceStream {

    /** Url connection. */
    protected URLConnection conn;

    /**
     * Initializes URLSourceStream.
     * 
     * @param in_connection an URLConnection for reading data.
     * @param in_contentType InputStream content description.
     * @throws IOException if the input stream of the connection cannot be opened.
     */
    public URLSourceStream(URLConnection in_connection, ContentDescriptor in_contentType)
            throws IOException {
        // The stream is opened before conn is assigned, so if opening fails, the IOException
        // propagates and no object is created.
        super(in_connection.getInputStream(), in_contentType);
        conn = in_connection;
    }

    /**
     * Returns the connection length.
     * 
     * @return the connection length. if the url length is unknown returns -1.
     */
    public long getContentLength() {
        long l = conn.getContentLength();
        // URLConnection gives an int widened to long, with -1 meaning unknown. A length above
        // Integer.MAX_VALUE also comes back as -1.
        return (l == -1) ? -1L : l;
    }
}
