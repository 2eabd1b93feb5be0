/*
 * Wraps an AWT image loaded from a file name, a URL or a byte array, and reports the outcome to
 * HBackgroundImageListener callbacks. load registers listeners under m_lock and starts at most one
 * Loader thread at a time. That thread fetches the image through Toolkit, waits on a MediaTracker
 * and sets the loaded or failed flag. It then takes the listener chain under the same lock and
 * calls it. The byte-array constructor and blockingLoad both drive load and wait for the outcome,
 * while flush resets file and URL images so a later load fetches them again.
 */
package org.havi.ui;

import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;

/**
 * GEM HBackgroundImage concrete implementation.
 * 
 */
public class HBackgroundImage {
    /**
     * create from source file
     */
    private static final int FROM_FILE = 0;
    /**
     * create from source bytes
     */
    private static final int FROM_BYTES = 1;
    /**
     * create from url
     */
    private static final int FROM_URL = 2;

    /**
     * Chooses which source the Loader reads; set only by the constructors.
     */
    private int m_sourceType;
    private String m_filename;
    private URL m_url;
    private HBackgroundImageListener m_imageListener;
    private Image m_image;
    private Thread m_loader;
    private boolean m_loaded = false;
    private boolean m_loadFailed = false;
    private String m_error;
    /**
     * Guards m_loader and m_imageListener, making load's check, register and start atomic with the
     * loader's final handoff.
     */
    private final Object m_lock = new Object();

    /**
     * Construct an image by file path.
     * 
     * @param file
     *          the file path;
     */
    public HBackgroundImage(String file) {
        m_sourceType = FROM_FILE;
        m_filename = file;
    }

    /**
     * Construct an image from specified byte array.
     * 
     * @param buf
     *          image data
     */
    public HBackgroundImage(byte[] buf) {
        m_sourceType = FROM_BYTES;
        // The bytes are turned into an image here; the Loader leaves m_image alone for this source
        // and only tracks it.
        m_image = Toolkit.getDefaultToolkit().createImage(buf);
        // load(null) adds no listener and starts the loader; the thread is read under m_lock
        // because the loader may already have finished and cleared it, in which case join is
        // skipped.
        load(null);
        Thread loader;
        synchronized (m_lock) {
            loader = m_loader;
        }
        try {
            if (loader != null) {
                loader.join();
            }
        } catch (InterruptedException e) {
            BDJTrace.error("encounter InterruptedException: " + e);
        }
        // After join, failure becomes IllegalArgumentException carrying the tracker status or
        // exception text; an interrupted join falls through to these same checks.
        if (m_loadFailed) {
            throw new IllegalArgumentException("bad image format" + m_error);
        }
        if (!m_loaded) {
            BDJAssert.doAssert(false);
        }
    }

    /**
     * Construct from URL.
     * 
     * @param url
     *          url
     */
    public HBackgroundImage(URL url) {
        m_sourceType = FROM_URL;
        m_url = url;
    }

    /**
     * request to load the image.
     * 
     * @param listener
     *          the callback listeners
     */
    public void load(HBackgroundImageListener listener) {
        synchronized (m_lock) {
        if (m_loaded) {
            // For a finished image the listener is called at once on the calling thread while
            // m_lock is held, with 1 for loaded or 2 for failed, the same IDs the Loader sends.
            listener.imageLoaded(new HBackgroundImageEvent(this, 1));
            return;
        }
        if (m_loadFailed) {
            listener.imageLoadFailed(new HBackgroundImageEvent(this, 2));
            return;
        }

        m_imageListener = (HBackgroundImageListener) HEventMulticaster.add(m_imageListener, listener);
            // While a load is running, the listener just joins the chain and is notified by that
            // thread; no second thread starts.
            if (m_loader != null) {
                return;
            }
            m_loader = new Thread(new Loader(), "Async image loader");
            m_loader.start();
        }
    }

    /**
     * get image height
     * 
     * @return image height
     */
    public int getHeight() {
        // Stays -1 until the loader marks success, including after a failure or a flush.
        if (!m_loaded) {
            return -1;
        }
        return m_image.getHeight(null);
    }

    /**
     * get image width
     * 
     * @return image width
     */
    public int getWidth() {
        if (!m_loaded) {
            return -1;
        }
        return m_image.getWidth(null);
    }

    /**
     * release all resources occupied
     */
    public void flush() {
        // Byte images keep their pixels and loaded state because they can't be fetched again; file
        // and URL images drop everything so the next load starts a new thread.
        if (m_sourceType == FROM_BYTES) {
            return;
        }

        m_image = null;
        m_loaded = false;
        m_loadFailed = false;
        m_loader = null;
    }

    /**
     * get the internal image.
     * 
     * @return the internal image
     */
    Image getImage() {
        return m_image;
    }

    private class MyImageListenerImp implements HBackgroundImageListener {
        private HBackgroundImageEvent m_event;

        /**
         * Synchronized with notify so that blockingLoad's wait on this object wakes once m_event
         * is set.
         */
        public synchronized void imageLoaded(HBackgroundImageEvent e) {
            m_event = e;
            notify();
        }

        public synchronized void imageLoadFailed(HBackgroundImageEvent e) {
            m_event = e;
            notify();
        }
    }

    synchronized void blockingLoad() throws IOException {
        MyImageListenerImp listener = new MyImageListenerImp();
        load(listener);

        synchronized (listener) {
            // The loop rechecks m_event, so a callback delivered synchronously inside load, before
            // waiting begins, is not missed; interrupts are ignored and waiting continues.
            while (listener.m_event == null) {
                try {
                    listener.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        // The shown code sends only 1 and 2, so a loaded image returns normally and a failure
        // becomes IOException; 3 and 4 are handled but not produced here.
        switch (listener.m_event.getID()) {
        case 1:
            break;
        case 2:
        case 3:
            throw new IOException("file not found or io error");
        case 4:
            throw new IllegalArgumentException("invalid image format");
        default:
            break;
        }
    }

    private class Loader implements Runnable {
        public Loader() {
        }

        public void run() {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            if (m_sourceType == FROM_URL) {
                m_image = toolkit.getImage(m_url);
            } else if (m_sourceType == FROM_FILE) {
                m_image = toolkit.getImage(m_filename);
            } else if (m_sourceType == FROM_BYTES) {
            }

            // MediaTracker needs a Component, so an empty anonymous one serves as its observer.
            MediaTracker tracker = new MediaTracker(new Component() {

                /**
                 * Serial version UID
                 */
                private static final long serialVersionUID = -3714054999385199108L;
            });
            tracker.addImage(m_image, 0);

            try {
                // Blocks until the image under ID 0 finishes or errors; tracker errors record the
                // status text, and any exception, such as an interrupt, also counts as failure.
                tracker.waitForID(0);
                if (tracker.isErrorAny()) {
                    m_loadFailed = true;
                    m_error = "status = " + tracker.statusAll(false);
                } else {
                    m_loaded = true;
                }
            } catch (Exception e) {
                m_error = "exception: " + e;
                m_loadFailed = true;
            }

            // Taken and cleared under load's lock, so a load either joins these listeners or sees
            // the result. Cleared so a later flush and load can start a new thread.
            HBackgroundImageListener listener;
            synchronized (m_lock) {
                listener = m_imageListener;
                m_loader = null;
            }
            // Listeners run on the loader thread after m_lock is released.
            if (m_loadFailed) {
                if (listener != null) {
                    listener.imageLoadFailed(new HBackgroundImageEvent(HBackgroundImage.this, 2));
                }
            } else if (m_loaded) {
                if (listener != null) {
                    listener.imageLoaded(new HBackgroundImageEvent(HBackgroundImage.this, 1));
                }
            } else {
                // Neither flag set after tracking is treated as impossible and asserted.
                m_error = "what?";
                BDJAssert.doAssert(false);
            }
        }
    }
}
