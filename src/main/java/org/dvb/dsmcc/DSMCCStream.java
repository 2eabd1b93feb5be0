/*
 * Wraps a DSMCCObject whose jar manifest marks it as a stream, and decodes its file bytes into a
 * locator and four content flags. Each constructor ends in initialize, which checks that the file
 * exists, loads the object if needed, rejects objects whose isStream flag is false, and then calls
 * parseStreamMessage. That method reads the file through getFileBuffer. Duration, NPT and NPT rate
 * return fixed values, and NPT listeners are only stored.
 */
package org.dvb.dsmcc;

import java.io.IOException;
import java.util.Vector;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

public class DSMCCStream {
    
    // Minimum length of a stream description.
    private static final int STREAM_DESCRIPTION_LENGTH = 6;
    
    DSMCCObject m_dsmccObject;
    private Locator m_streamLocator;
    private boolean m_bIsMPEGProgram;
    private boolean m_bIsAudio;
    private boolean m_bIsVideo;
    private boolean m_bIsData;
    private Vector m_vecNPTListener;
    
    /**
     * This constructor needs an object that is already loaded. An IOException from initialize is
     * dropped, so the fields keep the defaults that initialize set before it failed.
     */
    public DSMCCStream(DSMCCObject dsmccObject) throws NotLoadedException, IllegalObjectTypeException {
        if (!dsmccObject.isLoaded())
            throw new NotLoadedException();
        try {
            initialize(dsmccObject);
        } catch (IllegalObjectTypeException e) {
            throw e;
        } catch (IOException e) {
        }
    }

    public DSMCCStream(String strPathName) throws IOException, IllegalObjectTypeException {
        super();
        initialize(new DSMCCObject(strPathName));
    }
    
    public DSMCCStream(String strParent, String strChild) throws IOException, IllegalObjectTypeException {
        super();
        initialize(new DSMCCObject(strParent, strChild));
    }
    
    protected void initialize(DSMCCObject dsmccObject) throws IOException, IllegalObjectTypeException{
        m_dsmccObject = dsmccObject;
        m_streamLocator = null;
        m_bIsMPEGProgram = false;
        m_bIsAudio = false;
        m_bIsVideo = false;
        m_bIsData = false;
        m_vecNPTListener = new Vector(10);
        
        if (!m_dsmccObject.exists())
            throw new IOException();
        // Any load failure, including InvalidPathNameException when no jar name was resolved, is
        // turned into a plain IOException.
        try {
            if (!m_dsmccObject.isLoaded())
                m_dsmccObject.synchronousLoad();    
        } catch (Exception e) {
            throw new IOException();
        }
        
        // isStream comes from the manifest that the DSMCCObject constructor parsed, not from the
        // load, so this check does not depend on the file content.
        if (!m_dsmccObject.isStream())
            throw new IllegalObjectTypeException();
        
        parseStreamMessage();
    }
    
    public long getDuration() {
        return 0;
    }

    public long getNPT() throws MPEGDeliveryException {
        return 0;
    }

    public Locator getStreamLocator() {
        return m_streamLocator;
    }

    public boolean isMPEGProgram() {
        return m_bIsMPEGProgram;
    }

    public boolean isAudio() {
        return m_bIsAudio;
    }

    public boolean isVideo() {
        return m_bIsVideo;
    }

    public boolean isData() {
        return m_bIsData;
    }

    public NPTRate getNPTRate() throws MPEGDeliveryException {
        return null;
    }

    /**
     * Duplicates are skipped through Vector.contains, which uses equals.
     */
    public void addNPTListener(NPTListener listener) {
        if (! m_vecNPTListener.contains(listener))
            m_vecNPTListener.add(listener);        
    }

    public void removeNPTListener(NPTListener listener) {
        m_vecNPTListener.remove(listener);
    }

    protected void parseStreamMessage() throws IOException  {
        byte[] buffer = m_dsmccObject.getFileBuffer();

        // At least six bytes are required, although only the first five are read below.
        if (buffer.length < STREAM_DESCRIPTION_LENGTH) {
            throw new IOException("The content of Stream description is wrong.");
        }
        int index = 0;
        
        // Number used for the locator (4 digits)
        String strStreamDescription = "";
        StringBuffer strBuffer = new StringBuffer(strStreamDescription);
        // The first four bytes are read as ASCII digits: "0100" gives 100, which becomes the
        // second BDLocator argument. Non-digit bytes make parseLong throw NumberFormatException,
        // which is not caught here.
        for (index = 0; index < 4; index++)
            strBuffer.append((char) buffer[index]);
        long value = Long.parseLong(strBuffer.toString());
        int nPMTPID = (int) value;
        try {
            // If the locator is rejected, the method returns early and all four flags stay false
            // from initialize.
            m_streamLocator = new BDLocator((String) null, nPMTPID, -1);
        } catch (InvalidLocatorException e) {
            m_streamLocator = null;
            e.printStackTrace();
            return;
        }

        // Audio (1)
        if ((buffer[index] & 0x80) != 0) {
            m_bIsAudio = true;
        } else {
            m_bIsAudio = false;
        }

        // Video (1)
        if ((buffer[index] & 0x40) != 0) {
            m_bIsVideo = true;
        } else {
            m_bIsVideo = false;
        }

        // Data (1)
        if ((buffer[index] & 0x20) != 0) {
            m_bIsData = true;
        } else {
            m_bIsData = false;
        }

        // MPEG program (1)
        if ((buffer[index] & 0x10) != 0) {
            m_bIsMPEGProgram = true;
        } else {
            m_bIsMPEGProgram = false;
        }
        
        
    }

}
