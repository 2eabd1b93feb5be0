/*
 * Reports an NPT jump on a stream, holding the NPT just before and just after the discontinuity.
 */
package org.dvb.dsmcc;

public class NPTDiscontinuityEvent extends NPTStatusEvent
{
    private static final long serialVersionUID = -8005622040839644716L;
    private long              m_lBefore;
    private long              m_lAfter;

    public NPTDiscontinuityEvent(DSMCCStream source, long nptBeforeDiscont,
            long nptAfterDiscont)
    {
        super(source);
        m_lBefore = nptBeforeDiscont;
        m_lAfter = nptAfterDiscont;
    }

    /**
     * NPT before the jump.
     */
    public long getLastNPT()
    {
        return m_lBefore;
    }

    /**
     * NPT after the jump.
     */
    public long getFirstNPT()
    {
        return m_lAfter;
    }
}
