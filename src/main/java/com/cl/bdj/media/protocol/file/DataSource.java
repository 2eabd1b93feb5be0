/*
 * Treats every file: locator as an audio clip and connects without checking the locator, unlike
 * its bd: parent.
 */
package com.cl.bdj.media.protocol.file;

/**
 * The data source JMF's Manager finds for the file: protocol: a sound clip, played by the
 * platform's audio clip player, which reads the file.
 */
public class DataSource extends com.cl.bdj.media.protocol.bd.DataSource {

	public DataSource() {
	}

	public String getContentType() {
		return CONTENT_AUDIOCLIP;
	}

	public void connect() {
	}
}
