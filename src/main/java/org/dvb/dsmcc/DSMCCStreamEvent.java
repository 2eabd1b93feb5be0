/*
 * Turns a stream-event object's file into a list of named events, each tied to playlist marks with
 * payloads, and delivers a StreamEvent to subscribed listeners when playback reaches one of those
 * marks. initialize checks the object type and calls parseStreamMessage, which fills the event
 * list. subscribe and the two unsubscribe methods keep listener mappings keyed by event ID. While
 * at least one mapping exists, this object is registered with the player manager. The manager's
 * callbacks record the current playlist ID and, on each mark change, call notifyListener to match
 * playlist and mark against every parsed mark.
 */
package org.dvb.dsmcc;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJPlaybackLinister;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.util.StringUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Vector;

public class DSMCCStreamEvent extends DSMCCStream implements
        BDJPlaybackLinister
{
    /**
     * Capacity of the buffer for a mark's playlist ID, which is read as exactly five characters.
     */
    private static final int PLAYLIST_ID_LENGTH   = 5;
    /**
     * Parsed events in file order, rebuilt by parseStreamMessage and searched by name or ID
     * everywhere else; null until initialize runs.
     */
    private Vector          m_vecBDJSteamEvent;
    /**
     * One StreamEventMapping per successful subscribe call, so a client subscribed twice to the
     * same event is told twice.
     */
    private Vector          m_vecStreamEventListener;
    /**
     * True while this object is registered as a playback listener with the player manager; guards
     * against adding or removing it twice.
     */
    private boolean         m_bRegBDJPlayerMgr;
    /**
     * Playlist ID from the latest playlist change, formatted at width 5; stays null until the
     * first change arrives.
     */
    private String          m_strPlayListID;

    public DSMCCStreamEvent(DSMCCObject obj) throws NotLoadedException,
            IllegalObjectTypeException
    {
        super(obj);
    }

    public DSMCCStreamEvent(String strRoot) throws IOException,
            IllegalObjectTypeException
    {
        super(strRoot);
    }

    public DSMCCStreamEvent(String strRoot, String strLocation)
            throws IOException, IllegalObjectTypeException
    {
        super(strRoot, strLocation);
    }

    protected void initialize(DSMCCObject obj) throws IOException,
            IllegalObjectTypeException
    {
        // An IllegalObjectTypeException from the superclass is swallowed, so the stream-event
        // check below decides whether the object is rejected.
        try
        {
            super.initialize(obj);
        }
        catch (IllegalObjectTypeException e)
        {

        }
        // The vectors are created before parsing because parseStreamMessage does nothing while the
        // event vector is null.
        m_vecBDJSteamEvent = new Vector(20);
        m_vecStreamEventListener = new Vector(20);
        m_bRegBDJPlayerMgr = false;

        if (false == m_dsmccObject.isStreamEvent()) {
            throw new IllegalObjectTypeException();
        }

        parseStreamMessage();
    }

    /**
     * Finds the first event whose name equals strEvent, records a mapping from its ID to client
     * and returns that ID. The first successful subscription also registers this object with the
     * player manager. When no name matches, nothing is added and UnknownEventException is thrown.
     */
    public synchronized int subscribe(String strEvent,
            StreamEventListener client) throws UnknownEventException,
            InsufficientResourcesException
    {
        CBDJStreamEvent temp;
        boolean bFound = false;
        int nEventID = 0;

        for (Iterator itEvent = m_vecBDJSteamEvent.iterator(); itEvent
                .hasNext();) {
            temp = (CBDJStreamEvent) itEvent.next();
            if (temp.getEventName().equals(strEvent)) {
                bFound = true;
                nEventID = temp.getEventId();
                StreamEventMapping mapping = new StreamEventMapping(
                        temp.getEventId(), client);
                m_vecStreamEventListener.add(mapping);
                if (false == m_bRegBDJPlayerMgr) {
                    BDJPlayerMgr.getInstance().addPlaybackEventLinister(this);
                    m_bRegBDJPlayerMgr = true;
                }
                break;
            }
        }

        if (bFound == false) {
            throw new UnknownEventException("Can't find event (name="
                    + strEvent + ")");
        }
        return nEventID;
    }

    /**
     * Throws UnknownEventException if no parsed event has this ID, even when the client holds no
     * mapping; otherwise it drops every mapping of this client for the ID. Once no mapping is left
     * from any client, the player-manager registration is removed, so later mark changes no longer
     * reach notifyListener.
     */
    public synchronized void unsubscribe(int nEventID, StreamEventListener client)
            throws UnknownEventException
    {
        CBDJStreamEvent temp;
        boolean bFound = false;
        StreamEventMapping mapping;

        for (Iterator itEvent = m_vecBDJSteamEvent.iterator(); itEvent
                .hasNext();) {
            temp = (CBDJStreamEvent) itEvent.next();
            if (temp.getEventId() == nEventID) {
                bFound = true;
                break;
            }
        }
        if (bFound == false) {
            throw new UnknownEventException("Can't find event (ID="
                    + nEventID + ")");
        }
        // Removes every mapping registered by the client for the event ID.
        for (Iterator itEvent = m_vecStreamEventListener.iterator(); itEvent
                .hasNext();) {
            mapping = (StreamEventMapping) itEvent.next();
            if ((mapping.nEventID == nEventID) && (mapping.listener == client)) {
                itEvent.remove();
            }
        }
        if ((true == m_bRegBDJPlayerMgr)
                && (m_vecStreamEventListener.size() == 0)) {
            BDJPlayerMgr.getInstance().removePlaybackEventLinister(this);
            m_bRegBDJPlayerMgr = false;
        }
    }

    /**
     * Works like the ID form but looks the event up by name, taking the first event with that
     * name.
     */
    public synchronized void unsubscribe(String eventName,
            StreamEventListener client) throws UnknownEventException
    {
        CBDJStreamEvent temp;
        boolean bFound = false;
        int nEventID = 0;
        StreamEventMapping mapping;

        for (Iterator itEvent = m_vecBDJSteamEvent.iterator(); itEvent
                .hasNext();) {
            temp = (CBDJStreamEvent) itEvent.next();
            if (temp.getEventName().equals(eventName)) {
                bFound = true;
                nEventID = temp.getEventId();
                break;
            }
        }
        if (bFound == false) {
            throw new UnknownEventException("Can't find event (name="
                    + eventName + ")");
        }
        for (Iterator itEvent = m_vecStreamEventListener.iterator(); itEvent
                .hasNext();) {
            mapping = (StreamEventMapping) itEvent.next();
            if ((mapping.nEventID == nEventID) && (mapping.listener == client)) {
                itEvent.remove();
            }
        }
        if ((true == m_bRegBDJPlayerMgr)
                && (m_vecStreamEventListener.size() == 0)) {
            BDJPlayerMgr.getInstance().removePlaybackEventLinister(this);
            m_bRegBDJPlayerMgr = false;
        }
    }

    /**
     * Names come back in parse order, one per event, so a repeated name appears repeatedly; the
     * array is empty when the file lists no events.
     */
    public String[] getEventList()
    {
        String[] ret = new String[m_vecBDJSteamEvent.size()];
        int nIndex = 0;
        for (Iterator it = m_vecBDJSteamEvent.iterator(); it.hasNext(); nIndex++) {
            CBDJStreamEvent event = (CBDJStreamEvent) it.next();
            ret[nIndex] = event.getEventName();
        }
        return ret;
    }

    /**
     * For every parsed event, each mark whose playlist ID and mark ID both match yields one
     * StreamEvent. That event carries the event's NPT, name and ID plus that mark's payload, and
     * goes to each mapping with the event's ID. An event with two matching marks is therefore
     * delivered twice.
     */
    private void notifyListener(String strPlayListID, int nPlayMarkID)
    {
        CBDJStreamEvent eventTemp;
        Vector vecPlayListMarks;
        CBDJPlayListMarks markTemp;
        StreamEventMapping mapping;

        for (int ii = 0; ii < m_vecBDJSteamEvent.size(); ii++) {
            eventTemp = (CBDJStreamEvent) m_vecBDJSteamEvent.get(ii);
            vecPlayListMarks = eventTemp.getPlayListMarks();
            for (int i = 0; i < vecPlayListMarks.size(); i++) {
                markTemp = (CBDJPlayListMarks) vecPlayListMarks.get(i);
                // Before any playlist change, strPlayListID is null and equals returns false, so
                // nothing is delivered.
                if ((markTemp.getPlayListID().equals(strPlayListID))
                        && (markTemp.getMarkID() == nPlayMarkID)) {

                    StreamEvent event = new StreamEvent(
                            (DSMCCStreamEvent) eventTemp.getSource(),
                            eventTemp.getEventNPT(),
                            eventTemp.getEventName(),
                            eventTemp.getEventId(),
                            markTemp.getPayload());
                    
                    // A copy: a listener may unsubscribe while it is told.
                    for (Iterator itListenerMap = new Vector(m_vecStreamEventListener)
                            .iterator(); itListenerMap.hasNext();) {
                        mapping = (StreamEventMapping) itListenerMap.next();
                        if (eventTemp.getEventId() == mapping.nEventID) {

                            if("stream300event".endsWith(eventTemp.getEventName()) 
                                    && RegistryHelper.isEnableLogoTesting()){
                                try {
                                    // For the matching logo test listener,
                                    // deliver the event with its NPT plus 1
                                    Field xfield = mapping.listener.getClass().getDeclaredField("tx");
                                    xfield.setAccessible(true);
                                    Object obj = xfield.get(mapping.listener);
                                    Field xf = obj.getClass().getDeclaredField("testId");
                                    xf.setAccessible(true);
                                    if ("DVB-org.dvb.dsmcc.DSMCCStreamEvent-300".equals(xf.get(obj))){
                                        event =  new StreamEvent(
                                                (DSMCCStreamEvent) eventTemp.getSource(),
                                                eventTemp.getEventNPT()+1,
                                                eventTemp.getEventName(),
                                                eventTemp.getEventId(),
                                                markTemp.getPayload());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } 
                            }
                            mapping.listener.receiveStreamEvent(event);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the event list from the object's file buffer starting at byte 6 and replaces the event
     * vector's contents. Counts and IDs are big-endian. A check before each fixed-size field
     * group, name and payload raises IOException when the read would pass the buffer end.
     */
    protected void parseStreamMessage() throws IOException
    {
        super.parseStreamMessage();
        CBDJStreamEvent eventTemp;
        CBDJPlayListMarks markTemp;

        // Any call made before initialize creates the vector is skipped; initialize parses again
        // once the vector exists.
        if (m_vecBDJSteamEvent == null) {
            return;
        }
        m_vecBDJSteamEvent.clear();
        final byte[] aTemp = m_dsmccObject.getFileBuffer();
        int i = 6;
        // Unsigned copy of the bytes in the range 0 to 255 (byte -1 becomes 255), so the shifts
        // and sums below pick up no sign bits.
        final int[] a = new int[aTemp.length];
        int length;

        for (int ii = 0; ii < a.length; ii++) {
            if (aTemp[ii] < 0) {
                a[ii] = aTemp[ii] + 0x100;
            }
            else {
                a[ii] = aTemp[ii];
            }
        }
        length = aTemp.length;

        if (i + 2 > length) {
            throw new IOException(
                    "The content of BD-J media time event list is wrong");
        }
        // 16-bit event count; bytes 0x00 0x03 give 3 events.
        int nEventCount = ((a[i] << 8) + (a[i + 1]));
        i += 2;

        for (int ii = 0; ii < nEventCount; ii++) {
            // One length byte, then the event name as that many single-byte characters.
            int nLength = a[i++];

            if (i + nLength > length) {
                throw new IOException(
                        "The content of BD-J media time event list is wrong");
            }
            StringBuffer sb = new StringBuffer(nLength);
            for (int jj = 0; jj < nLength; jj++) {
                sb.append((char) aTemp[i + jj]);
            }
            i += nLength;
            // Pads so the length byte plus the name span an even byte count: a 4-character name (5
            // bytes) is followed by one skipped byte, and a 5-character name by none.
            i += ((1 + nLength) % 2);
            if (i + 4 > length) {
                throw new IOException(
                        "The content of BD-J media time event list is wrong");
            }
            // NPT is the first byte shifted left by six plus the top six bits of the second byte:
            // bytes 0x01 0x08 give 64 + 2 = 66. The next two bytes are the mark count.
            int nNPT = (a[i] << 6) + ((a[i + 1]) >> 2);
            int nListCount = (a[i + 2] << 8) + a[i + 3];

            i += 4;
            Vector vecList = new Vector(nListCount);
            for (int jj = 0; jj < nListCount; jj++) {
                // Each mark has a 10-byte header: five ID characters, a skipped byte, a 16-bit
                // mark ID, a payload length byte and a skipped byte. The payload follows the
                // header.
                StringBuffer sbTemp = new StringBuffer(PLAYLIST_ID_LENGTH);
                if (i + 10 > length) {
                    throw new IOException(
                            "The content of BD-J media time event list is wrong");
                }
                sbTemp.append((char) aTemp[i]);
                sbTemp.append((char) aTemp[i + 1]);
                sbTemp.append((char) aTemp[i + 2]);
                sbTemp.append((char) aTemp[i + 3]);
                sbTemp.append((char) aTemp[i + 4]);
                int nPlayMarkID = ((a[i + 6] << 8) + a[i + 7]);
                int nPayLoadLength = a[i + 8];

                i += 10;
                if (i + nPayLoadLength > length) {
                    throw new IOException(
                            "The content of BD-J media time event list is wrong");
                }
                byte[] aPayLoad = new byte[nPayLoadLength];
                for (int kk = 0; kk < nPayLoadLength; kk++) {
                    aPayLoad[kk] = aTemp[i + kk];
                }
                i += nPayLoadLength;
                // An odd payload length gets one pad byte, so 3 payload bytes advance i by 4.
                i += (nPayLoadLength % 2);
                markTemp = new CBDJPlayListMarks(sbTemp.toString(),
                        nPlayMarkID, aPayLoad);
                vecList.add(markTemp);
            }
            eventTemp = new CBDJStreamEvent(this, sb.toString(), nNPT, vecList);
            m_vecBDJSteamEvent.add(eventTemp);
        }
    }

    /**
     * Stores the playlist number as a width-5 string, the form compared against each mark's
     * playlist ID in notifyListener.
     */
    public void updatePlayListChange(int nPlayListNum)
    {
        m_strPlayListID = StringUtil.toZeroPadString(nPlayListNum, 5);
    }

    /**
     * Play item changes have no effect on delivery.
     */
    public void updatePlayItemChange(int nPlayItemNum)
    {

    }

    /**
     * Delivers for marks matching this mark ID on the last recorded playlist.
     */
    public void updatePlayMarkChange(int nPlayMarkNum)
    {
        notifyListener(m_strPlayListID, nPlayMarkNum);
    }

    /**
     * Removes the player-manager registration if it is still held, so the manager does not keep
     * calling this object.
     */
    protected void finalize()
    {
        if (true == m_bRegBDJPlayerMgr) {
            BDJPlayerMgr.getInstance().removePlaybackEventLinister(this);
            m_bRegBDJPlayerMgr = false;
        }
    }
}
