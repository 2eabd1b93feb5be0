package com.cl.bdj.util;

import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;

/**
 * Trace output, filtered by a severity threshold and by the class name prefixes
 * given in the ';'-separated LogFilter registry entry ("*" accepts every class).
 */
public final class BDJTrace
{
	private static final String LOG_FILTER = "LogFilter";
	private static final String LOG_FILTER_DEFAULT = "*";

	private static final int SEVERITY_CRITICAL = 1000;
	private static final int SEVERITY_ERROR = 500;
	private static final int SEVERITY_WARNING = 300;
	private static final int SEVERITY_INFO = 100;
	private static final int SEVERITY_TRIVIAL = 0;
	
	private static String[] s_filter;
	private static int s_threshold;
	private static boolean s_showTime = true; // whether to show time or not
	private static boolean s_fullClassname = false; // whether to show full classname, or just basename

	static
	{
		// first initial the log filter
		String logFilter = CUtil.getRegistryString(LOG_FILTER, LOG_FILTER_DEFAULT);
		s_filter = StringUtil.split(logFilter, ';');
		s_threshold = RegistryHelper.getLogThreshold();
		s_showTime = RegistryHelper.isLogShowTime();
		s_fullClassname = RegistryHelper.isLogFullClassname();
	}

	// should not have instances
	private BDJTrace()
	{
	}

	public static void trace(String message)
	{
		// 200 places plain traces between SEVERITY_INFO and SEVERITY_WARNING for the threshold
		// check.
		traceImp(200, message, 2);
	}

	public static void critical(String message)
	{
		traceImp(SEVERITY_CRITICAL, "[CRITICAL!!!]" + message, 2);
	}

	public static void error(String message)
	{
		traceImp(SEVERITY_ERROR, "[ERROR!]" + message, 2);
	}

	public static void warning(String message)
	{
		traceImp(SEVERITY_WARNING, "[WARNING]" + message, 2);
	}

	public static void info(String message)
	{
		traceImp(SEVERITY_INFO, message, 2);
	}

	public static void trivial(String message)
	{
		traceImp(SEVERITY_TRIVIAL, message, 2);
	}

	public static void trace(int severity, String message)
	{
		traceImp(severity, message, 2);
	}

	/**
	 * for internal usage, most of the time, user doesn't care about this level
	 */
	public static void trace(int severity, String message, int level)
	{
		traceImp(severity, message, level);
	}

	private static void traceImp(int severity, String message, int levelup)
	{
		if(severity < s_threshold)
		{
			return;
		}

		// Keeps only the low digits of the millisecond clock to shorten lines. The value wraps
		// every 10,000,000 ms, about 2.8 hours.
		long currentTime = System.currentTimeMillis() % 10000000L;

		// Index 0 is traceImp and index 1 is the public trace method, so the default levelup of 2
		// is that method's caller.
		StackTraceElement[] elements = (new Throwable()).getStackTrace();

		if(elements == null || elements.length < levelup + 1)
		{
			return;
		}

		String className = elements[levelup].getClassName();
		String methodName = elements[levelup].getMethodName();
		String timePrefix = "";
		if(s_showTime) timePrefix = currentTime + " ";
		String callerPrefix = "";

		if(className != null)
		{
			// filter by class name
			int i;
			for(i = 0; i < s_filter.length; i++)
			{
				if(s_filter[i].equals("*"))
				{
					break;
				}
				if(className.startsWith(s_filter[i]))
				{
					break;
				}
			}

			// The loop ran to the end without a "*" or a matching prefix. Such messages are still
			// printed, but with "trace ignored: " and without a time or caller prefix.
			if(i == s_filter.length)
			{
				System.out.println("trace ignored: " + message);
				return;
			}

			// use simple class name in trace log to reduce size
			if (!s_fullClassname) {
				// Trims the class name after the last '$' and then after the last '.'. Example:
				// "a.b.Outer$Inner" becomes "Inner", and "a.b.Outer" becomes "Outer".
				int subIndex = className.lastIndexOf("$");
				if(subIndex != -1)
				{
					className = className.substring(subIndex + 1);
				}

				subIndex = className.lastIndexOf(".");
				if(subIndex != -1)
				{
					className = className.substring(subIndex + 1);
				}
			}

			callerPrefix = "[" + className + "." + methodName + "()] ";
		}

		System.out.println(timePrefix + callerPrefix + message);
	}

}
