package org.dvb.dsmcc;

/**
 * Class containing BDJ Play List Marks.
 */

class CBDJPlayListMarks {

	/**
     * Constructor
     * @param playListID PlayList ID
     * @param markID Mark ID
     * @param payload Binary data for Mark.
     */
	CBDJPlayListMarks(String playListID, int markID, byte [] payload)
	{
		m_strPlayListID = playListID;
		m_nMarkID = markID;
		// The payload array is stored as given and returned by getPayload, so changes made by
		// either holder are seen by both.
		m_payload = payload;
	}
	
	public String getPlayListID()
	{
		return m_strPlayListID;
	}
	
	public int getMarkID()
	{
		return m_nMarkID;
	}
	public byte[] getPayload()
	{
		return m_payload;
	}
	
	private String m_strPlayListID = "";
	private int m_nMarkID = 0;
	private byte [] m_payload = null;
}
