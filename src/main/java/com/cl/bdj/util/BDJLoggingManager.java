/*
 * Redirects System.out and System.err to one shared PrintStream, once, at start-up. With debug
 * logging on, output goes both to javaLog.txt and to CUtil.outputDebugString; otherwise it goes to
 * a NullPrintStream that drops it. Log files are opened in append mode in the first of the user
 * home, INIT_USER_DIR and app cache base directories where opening succeeds. logDVBResult
 * separately writes lines to a lazily opened DVBTestlog.txt and echoes them to System.out, and it
 * writes only once initialLogging has cached the debug flag.
 */
package com.cl.bdj.util;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public final class BDJLoggingManager
{
	private static FileOutputStream s_dvbLogOut;
	private static boolean s_initialed = false;
	/**
	 * Cached by initialLogging; it stays false before that, so logDVBResult writes nothing until
	 * then.
	 */
	private static boolean s_debugLogEnabled = false;

	private BDJLoggingManager()
	{
	}

	/**
	 * initial redirect the std I/O: to a log file and the debug output when debug logging
	 * is enabled, otherwise discard it
	 */
	public static synchronized void initialLogging()
	{
		if(!s_initialed)
		{
			// we retrieve the debug log flag here and cache it to boost
			s_debugLogEnabled = RegistryHelper.isDebugLogEnabled();

			initialRedirectOut();
		}
		else
		{
			// A second call logs an error and changes nothing else; the streams set by the first
			// call stay in place.
			BDJTrace.error("the Logging Manager is already initialed");
		}

		s_initialed = true;
	}

	//=====================================
	// private functions for process output
	//=====================================

	private static String[] getCandidateOutputDirs()
	{
		String[] candidateDirs = new String[3];
		candidateDirs[0] = System.getProperty("user.home");
		candidateDirs[1] = BDJAppManager.INIT_USER_DIR;
		candidateDirs[2] = AppsDatabaseHelper.getAppCacheBase();

		return candidateDirs;
	}

	/**
	 * Returns null when every candidate directory is null, empty or cannot be opened, and callers
	 * treat null as no file. Example: with user.home unset, the file is tried in INIT_USER_DIR
	 * next.
	 */
	private static FileOutputStream getFileOutputStream(String filename)
	{
		FileOutputStream fileOutputStream = null;
		boolean success = false;

		String[] candidateDirs = getCandidateOutputDirs();
		for(int i = 0; i < candidateDirs.length; i++)
		{
			String dirName = candidateDirs[i];
			if(null == dirName || dirName.length() == 0)
			{
				continue;
			}

			String pathName = dirName + "/" + filename;
			try
			{
				// Append mode keeps the content already in the file.
				fileOutputStream = new FileOutputStream(pathName, true);
				success = true;
				CUtil.outputDebugString("created one file output stream : " + pathName);
				break;
			}
			catch(FileNotFoundException except)
			{
				CUtil.outputDebugString("file output stream: " + pathName + " can not be created");
			}
		}

		if(!success)
		{
			CUtil.outputDebugString("initial file output stream failed");
		}

		return fileOutputStream;
	}

	// ================================================================
	// file input output
	// ================================================================

	private static void initialRedirectOut()
	{
		PrintStream newPrintStream = null;

		if(s_debugLogEnabled)
		{
			BDJConsoleOutputStream logger = new BDJConsoleOutputStream();
			// The BufferedOutputStream hands bytes on in arrays, which is why the console stream's
			// write(int) only warns; autoflush pushes each println through.
			newPrintStream = new PrintStream(new BufferedOutputStream(logger), true);
		}
		else
		{
			NullOutputStream nullLogger = new NullOutputStream();
			newPrintStream = new NullPrintStream(new BufferedOutputStream(nullLogger), true);
		}

		// Both streams share one PrintStream, so error and normal output interleave in order.
		System.setErr(newPrintStream);
		System.setOut(newPrintStream);

		// Printed after the redirection, so this is the first line the new stream receives.
		System.out.println("\n\n\n中文Log started: " + new Date());
	}

	private static synchronized FileOutputStream getDVBLogOut()
	{
		if(s_dvbLogOut == null)
		{
			// The enter and leave calls pair up through finally, so leave runs even when opening
			// the file throws.
			BDJSecurityManager.getInstance().enterMiddleWare();
			try
			{
				s_dvbLogOut = getFileOutputStream("DVBTestlog.txt");
			}
			finally
			{
				BDJSecurityManager.getInstance().leaveMiddleWare();
			}
		}

		return s_dvbLogOut;
	}

	public static void logDVBResult(String text)
	{
		if(s_debugLogEnabled)
		{
			FileOutputStream fileOutput = getDVBLogOut();
			if(fileOutput == null)
			{
				return;
			}

			// A new PrintStream over the shared file stream is made on each call; null text still
			// opens the file but writes nothing.
			PrintStream printOut = new PrintStream(fileOutput);

			if(null != text)
			{
				printOut.println(text);
				System.out.println(text);
			}
		}
	}

	// ===============================================
	// private inner classes
	// ===============================================

	private static class NullOutputStream extends OutputStream
	{
		public NullOutputStream()
		{
		}

		/* (non-Javadoc)
		 * @see java.io.OutputStream#write(int)
		 */
		public void write(int b) throws IOException
		{
			// do nothing;
		}

		/* (non-Javadoc)
		 * @see java.io.OutputStream#write(byte[])
		 */
		public void write(byte[] b) throws IOException
		{
			write(b, 0, b.length);
		}

		/* (non-Javadoc)
		 * @see java.io.OutputStream#write(byte[], int, int)
		 */
		public void write(byte[] b, int off, int len) throws IOException
		{
			// do nothing
		}
	}

	private static class BDJConsoleOutputStream extends OutputStream
	{
		/**
		 * Opened when the instance is created; it is null if no candidate directory works, and
		 * output then reaches only the debug string.
		 */
		private FileOutputStream m_fileOutput = getFileOutputStream("javaLog.txt");

		public BDJConsoleOutputStream()
		{
		}

		public void write(int b) throws IOException
		{
			BDJTrace.warning("buffered output shall not call write(int b)");
		}

		public void write(byte[] b) throws IOException
		{
			write(b, 0, b.length);
		}

		public void write(byte[] b, int off, int len) throws IOException
		{
			if(m_fileOutput != null)
			{
				m_fileOutput.write(b, off, len);
			}

			// Decoded with the platform default charset before being passed on.
			String bufString = new String(b, off, len);
			CUtil.outputDebugString(bufString);
		}

		public void flush() throws IOException
		{
			if(m_fileOutput != null)
			{
				m_fileOutput.flush();
			}
		}

		public void close() throws IOException
		{
			if(m_fileOutput != null)
			{
				m_fileOutput.close();
			}
		}
	}

	/**
	 * Each overridden print, println, write, flush and close does nothing, and checkError always
	 * returns true, so output sent here is discarded.
	 */
	private static class NullPrintStream extends PrintStream
	{
		public NullPrintStream(OutputStream out)
		{
			super(out);
		}

		public NullPrintStream(OutputStream out, boolean autoFlush)
		{
			super(out);
		}

		public NullPrintStream(OutputStream out, boolean autoFlush, String encoding) throws UnsupportedEncodingException
		{
			super(out, autoFlush, encoding);
		}

		public void flush() { /* do nothing */ }

		public void close() { /* do nothing */ }

		public boolean checkError()
		{
			return true;
		}

		protected void setError() { /* do nothing */ }

		public void write(int b) { /* do nothing */ }

		public void write(byte[] buf, int off, int len) { /* do nothing */ }

		public void print(boolean b) { /* do nothing */ }

		public void print(char c) { /* do nothing */ }

		public void print(int i) { /* do nothing */ }

		public void print(long l) { /* do nothing */ }

		public void print(float f) { /* do nothing */ }

		public void print(double d) { /* do nothing */ }

		public void print(char[] s) { /* do nothing */ }

		public void print(String s) { /* do nothing */ }

		public void print(Object obj) { /* do nothing */ }

		public void println() { /* do nothing */ }

		public void println(boolean x) { /* do nothing */ }

		public void println(char x) { /* do nothing */ }

		public void println(int x) { /* do nothing */ }

		public void println(long x) { /* do nothing */ }

		public void println(float x) { /* do nothing */ }

		public void println(double x) { /* do nothing */ }

		public void println(char[] x) { /* do nothing */ }

		public void println(String x) { /* do nothing */ }

		public void println(Object x) { /* do nothing */ }
	}
}
