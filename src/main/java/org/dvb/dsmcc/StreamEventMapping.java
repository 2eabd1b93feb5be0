package org.dvb.dsmcc;

/**
 * Non-Public class, used for building relationship between eventID and
 * listener.
 * 
 */
class StreamEventMapping
{
    /**
     * One entry per subscribe call, so the same listener may appear more than once.
     */
    public int                 nEventID;
    public StreamEventListener listener;

    public StreamEventMapping(int nEventID, StreamEventListener listener)
    {
        this.nEventID = nEventID;
        this.listener = listener;
    }
}
