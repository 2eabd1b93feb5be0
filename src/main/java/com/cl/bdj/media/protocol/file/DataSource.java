package com.cl.bdj.media.protocol.file;

import java.io.IOException;

import javax.media.Time;

/**
 * The data source JMF's Manager finds for the file: protocol: a sound clip, played by the
 * platform's audio clip player, which reads the file.
 */
public class DataSource extends javax.media.protocol.DataSource {

	public DataSource() {
	}

	public String getContentType() {
		return com.cl.bdj.media.protocol.bd.DataSource.CONTENT_AUDIOCLIP;
	}

	public void connect() throws IOException {
	}

	public void disconnect() {
	}

	public void start() throws IOException {
	}

	public void stop() throws IOException {
	}

	public Object getControl(String controlType) {
		return null;
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Time getDuration() {
		return DURATION_UNKNOWN;
	}
}
