/*
 * Reporting for test xlets: log and prompt write tagged lines through BDJLoggingManager, and
 * prompt also shows a message box. terminate logs a labelled result, then appends name#code to
 * DVBTestOutput.txt in a directory under the persistent root named by the current context's OID in
 * hex. Each public method first checks the current MainXletContext and, when it is missing or
 * disposed, only traces an error and returns. The file step runs between enterMiddleWare and
 * leaveMiddleWare.
 */
package org.dvb.test;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJLoggingManager;
import com.cl.bdj.util.BDJTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.dvb.application.AppID;
import org.dvb.io.persistent.FileAccessPermissions;
import org.dvb.io.persistent.FileAttributes;
import org.havi.ui.event.HEventRepresentation;
import org.havi.ui.event.HRcCapabilities;

public class DVBTest {
	/**
	 * Result codes for terminate; each maps to a label there, and any other value maps to UNKNOWN
	 * CONDITION.
	 */
	public static final int PASS = 0;
	public static final int FAIL = -1;
	public static final int OPTION_UNSUPPORTED = -2;
	public static final int HUMAN_INTERVENTION = -3;
	public static final int UNRESOLVED = -4;
	public static final int UNTESTED = -5;

	private DVBTest() {
	}

	/**
	 * log a string message
	 */
	public static void log(String name, String message) throws IOException {
		if (ifIgnoreDVBTestOutput()) {
			BDJTrace.error("the xlet context context has been disposed, log ignored: " + name + ", " + message);
			return;
		}
		// Produces a line such as [BDJTestLog]t1 hello for name t1 and message hello.
		BDJLoggingManager.logDVBResult(new StringBuffer("[" + "BDJTestLog" + "]").append(name).append(" ").append(message).toString());
	} // log

	/**
	 * log a numerical message
	 */
	public static void log(String name, int code) throws IOException {
		if (ifIgnoreDVBTestOutput()) {
			BDJTrace.error("the xlet context context has been disposed, log ignored: " + name + ", " + code);
			return;
		}
		BDJLoggingManager.logDVBResult(new StringBuffer("[" + "BDJTestLog" + "]").append(name).append(" ").append(code).toString());
	} // log

	/**
	 * log testcase result
	 */
	public static void terminate(String name, int code) throws IOException {
		if (ifIgnoreDVBTestOutput()) {
			BDJTrace.error("the xlet context context has been disposed, log result ignored: " + name + ", " + code);
			return;
		}
		String returnCode;
		// Example: code -2 with name t1 logs [BDJTestResult]t1 OPTION UNSUPPOTED :-2.
		switch (code) {
		case PASS:
			returnCode = "PASSED";
			break;
		case FAIL:
			returnCode = "FAILED";
			break;
		case OPTION_UNSUPPORTED:
			returnCode = "OPTION UNSUPPOTED";
			break;
		case HUMAN_INTERVENTION:
			returnCode = "HUMAN INTERVENTION";
			break;
		case UNRESOLVED:
			returnCode = "UNRESOLVED";
			break;
		case UNTESTED:
			returnCode = "UNTESTED";
			break;
		default:
			returnCode = "UNKNOWN CONDITION";
		}
		BDJLoggingManager.logDVBResult(new StringBuffer("[" + "BDJTestResult" + "]").append(name).append(" ").append(returnCode)
				.append(" :").append(code).toString());
		
		// Middleware mode covers all the file work, and the finally block leaves it after success,
		// an exception or the early return.
		BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
		securityManager.enterMiddleWare();

		try 
		{
			// Without the persistent root no file can be placed, so only the result line logged
			// above records this outcome.
			if (null == System.getProperty("dvb.persistent.root")) 
			{
				BDJTrace.info("Error! dvb.persistent.root has been set as null.\n"
								+"Please check if a Security Manager exists!");
				return;
			}

			// Example: with root /p, an OID of 255 and / as separator, the directory is /p/ff.
			String dir = System.getProperty("dvb.persistent.root")
					+ File.separator
					+ Integer.toHexString(com.cl.bdj.appmanager.MainXletContext.getCurrentContext().getOID());

			File resultDir = new File(dir);
			resultDir.mkdirs();
			String fileName = dir + File.separator + "DVBTestOutput.txt";
			// Append mode, so each terminate call adds one line instead of replacing the file.
			FileOutputStream fileOutputStream = new FileOutputStream(fileName, true);
			PrintStream printStream = new PrintStream(fileOutputStream);
			printStream.println(name + "#" + code);
			printStream.close();
			
			// Grants read and write to world, organisation and owner, then tags the file with this
			// xlet's OID and AID at low priority.
			FileAccessPermissions perm = new FileAccessPermissions(true, true, true, true, true, true);
			int OID = com.cl.bdj.appmanager.MainXletContext.getCurrentContext().getOID();
			int AID = com.cl.bdj.appmanager.MainXletContext.getCurrentContext().getAID();
			AppID appID = new AppID(OID, AID);
			FileAttributes fileAttri = new FileAttributes(appID, null, perm, FileAttributes.PRIORITY_LOW);
			FileAttributes.setFileAttributes2(fileName, fileAttri);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally 
		{
			securityManager.leaveMiddleWare();
		}
	}

	/**
	 * return the human-readable string for a keycode
	 * 
	 * @return human-readable key string
	 */
	private static String keycode2string(int scancode) {
		// With no representation for the code, falls back to text such as keycode(42).
		HEventRepresentation keyInfo = HRcCapabilities.getRepresentation(scancode);
		if (keyInfo != null) {
			return keyInfo.getString();
		} else {
			return new StringBuffer().append("keycode(").append(scancode).append(")").toString();
		}
	}

	/**
	 * as user prompt used, it prompts a message during the test procedure. could be a status key or a notice to user.
	 * 
	 * @param message
	 */
	public static void prompt(String name, int control, String message) throws IOException {
		if (ifIgnoreDVBTestOutput()) {
			BDJTrace.error("[DVBTest] the xlet context context has been disposed, prompt ignored: " + name + ", " + control + ", "
					+ message);
			return;
		}
		String recommendedKeys = "";
		// Only control code 5 adds a key hint; message must then be decimal text, else
		// Long.parseLong throws NumberFormatException, and the value is narrowed to int, so "42"
		// becomes a hint built from keycode2string(42).
		switch (control) {
		case 5:
			recommendedKeys = "JTD-200: to press [" + keycode2string((int) Long.parseLong(message)) + "]"
					+ "\n";
			break;
		}
		BDJLoggingManager.logDVBResult(new StringBuffer().append(name).append(" PROMPT MESSAGE ").append(control).append(" ").append(message).toString());
		String msg = name + "\n" + "control code: " + control + "\n" + "message: " + message + "\n" + recommendedKeys;
		CUtil.winMessageBox("DVBTest.prompt", msg);
	} // prompt
	
	
	/**
	 * Shared guard for every public entry point; a null current context is treated the same as a
	 * disposed one.
	 */
	private static boolean ifIgnoreDVBTestOutput()
	{
		com.cl.bdj.appmanager.MainXletContext context = com.cl.bdj.appmanager.MainXletContext.getCurrentContext();
		if (context == null || context.isDisposed())
		{
			BDJTrace.error("the context is already disposed: " + context);
			return true;
		}
		
		return false;
	}
	
}
