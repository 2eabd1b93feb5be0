/*
 * Loads debug, logging and painting settings from the registry into static fields through
 * CUtil.getRegistryInt, and exposes them through getters. Until initRegistry runs, the getters
 * return the field initializers. Some of these differ from the second argument passed for the same
 * key, such as PaintingMaxFPS 60 against 80 and LogThreshold 0 against 100. The trace settings are
 * read only when DebugLogEnabled is on, and BDJTraceAll overrides the individual trace keys.
 */
package com.cl.bdj.helper;

import java.lang.reflect.Method;

public final class RegistryHelper {
    /**
     * Trace Graphic primitive commands for BDJ application. For Debugging
     * purpose only.
     */
    private static boolean Dump_Graphic_Command = false;
 
	private static boolean LOG_FULL_CLASSNAME = false;
	private static boolean LOG_SHOWTIME = false;
	private static boolean Enable_LogoTesting = false;
	private static boolean Trace_All = false;
	private static boolean Trace_AppManager = false;
	private static boolean Trace_SecurityManager = false;
	private static boolean Trace_VFSManager = false;
    private static boolean Trace_Key_Event = false;
    private static boolean MonitorFreeMemory = false;
  
    /**
     * Kept as int levels rather than flags: the registry value is stored unchanged, and
     * BDJTraceAll sets each of them to 1.
     */
    private static int Dump_BDJ_Media_Command = 0;
	private static boolean Dump_BDJ_Media_Event = false;
	private static int Dump_AACSLA = 0;
    
	private static boolean Trace_FrameAccurateAnimation = false;
	private static boolean ENABLE_EVENT_QUEUE_WATCH = false;
    
	private static int PaintingLatency = 100;
	private static int PaintingMaxFPS = 60; ///<  60 fps
	
	private static int LogThreshold = 0;

	private static boolean DisableBDJGraphic = false;
    
    private static boolean Ignore_Security = false;

	private static boolean DebugLogEnabled = false;
    
    public static int getLogThreshold() {
		return LogThreshold;
	}

	public static int getPaintingLatency() {
		return PaintingLatency;
	}
    
    public static int getPaintingMaxFPS() {
		return PaintingMaxFPS;
	}
	
    public static void initRegistry() {
    	// A boolean setting is true only when the registry integer is exactly 1; a value such as 2
    	// or -1 gives false.
    	Enable_LogoTesting = (1 == CUtil.getRegistryInt("ENABLE_LOGOTESTING", 0));

    	DebugLogEnabled = (1 == CUtil.getRegistryInt("DebugLogEnabled", 0));

    	// Integer settings such as PaintingMaxFPS, PaintingLatency and LogThreshold are stored
    	// with no range check.
    	PaintingMaxFPS = CUtil.getRegistryInt("PaintingMaxFPS", 80);
    	
		DisableBDJGraphic = (1 == CUtil.getRegistryInt("DisableBDJGraphic", 0));

    	PaintingLatency = CUtil.getRegistryInt("PaintingLatency", 100);
		
		LogThreshold = CUtil.getRegistryInt("LogThreshold", 100);

        LOG_SHOWTIME =  (1 == CUtil.getRegistryInt("LogShowTime", 0));
        
        LOG_FULL_CLASSNAME = (1 == CUtil.getRegistryInt("LogFullClassname", 0));        
        
        // When debug logging is off, no trace key is read and each trace field keeps the value it
        // already had, so a later call does not reset them.
        if (DebugLogEnabled) {
            Dump_Graphic_Command = (1 == CUtil.getRegistryInt("BDJTraceGraphicCommand", 0));
            // Tracing graphic commands also invokes the static enableDebug method of
            // java.awt.QtGraphics by reflection. If that fails, the error is printed and the flag
            // stays true.
            if (true == Dump_Graphic_Command) {
                try {
                    Class<?> graphicsClass;
                    graphicsClass = Class.forName("java.awt.QtGraphics");
                    Method methodEnableDebug = graphicsClass.getDeclaredMethod("enableDebug");
                    methodEnableDebug.setAccessible(true);
                    methodEnableDebug.invoke(null, (Object[]) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Read before the BDJTraceAll check, which forces it to true when that key is 1.
            Trace_Key_Event =  (1 == CUtil.getRegistryInt("BDJTraceKeyEvent", 0));      
                     
            
            Trace_All =  (1 == CUtil.getRegistryInt("BDJTraceAll", 0));
            // Turns every trace flag on and sets both int levels to 1, without reading their own
            // keys.
            if ( Trace_All ) {
            	Dump_BDJ_Media_Command = 1;
            	Dump_BDJ_Media_Event = true;
                Dump_AACSLA = 1;
                Trace_Key_Event = true;
               	Trace_AppManager = true;
               	Trace_SecurityManager = true;
               	Trace_VFSManager = true;
               	Trace_FrameAccurateAnimation = true;
               	ENABLE_EVENT_QUEUE_WATCH = true;
               	MonitorFreeMemory = true;
            }
            else{
            	// Values above 1 reach callers unchanged through isDumpBDJMediaCommand and
            	// isDumpAACSLA.
            	Dump_BDJ_Media_Command = CUtil.getRegistryInt("BDJTraceMediaCommand", 0);
            	Dump_BDJ_Media_Event =  (1 == CUtil.getRegistryInt("BDJTraceMediaEvent", 0));      
                Dump_AACSLA = CUtil.getRegistryInt("BDJTraceAACSLA", 0);
            	Trace_AppManager =  (1 == CUtil.getRegistryInt("BDJTraceAppManager", 0)); 
            	Trace_SecurityManager =  (1 == CUtil.getRegistryInt("BDJTraceSecurityManager", 0));
            	Trace_VFSManager =  (1 == CUtil.getRegistryInt("BDJTraceVFSManager", 0));
            	Trace_FrameAccurateAnimation =  (1 == CUtil.getRegistryInt("BDJTraceFAA", 0));
            	
            	ENABLE_EVENT_QUEUE_WATCH = (1 == CUtil.getRegistryInt("BDJTraceEventQueue", 0));
            	MonitorFreeMemory =  (1 == CUtil.getRegistryInt("BDJMonitorMemory", 0));
            }
        }
    }

    public static boolean isDebugLogEnabled() {
        return DebugLogEnabled;
    }

    public static boolean isDisableBDJGraphic() {
        return DisableBDJGraphic;
    }

    /**
     * Returns the int level, not a boolean, despite the is prefix.
     */
    public static int isDumpAACSLA() {
        return Dump_AACSLA;
    }
    
    public static int isDumpBDJMediaCommand() {
        return Dump_BDJ_Media_Command;
    }
    
    public static boolean isDumpBDJMediaEvent() {
        return Dump_BDJ_Media_Event;
    }
    
    /**
     * Reports the BDJTraceFAA setting, which is held in Trace_FrameAccurateAnimation.
     */
    public static boolean isDumpFAACommand() {
        return Trace_FrameAccurateAnimation;
    }

    public static boolean isDumpGraphicCommand() {
        return Dump_Graphic_Command;
    }

    public static boolean isEnableEventQueueWatch() {
        return ENABLE_EVENT_QUEUE_WATCH;
    }
    
    public static boolean isEnableLogoTesting() {
        return Enable_LogoTesting;
    }

    public static boolean isIgnoreSecurity() {
        return Ignore_Security;
    }

    public static boolean isLogFullClassname() {
        return LOG_FULL_CLASSNAME;
    }

    public static boolean isLogShowTime() {
        return LOG_SHOWTIME;
    }

    public static boolean isMonitorFreeMemory() {
        return MonitorFreeMemory;
    }

    public static boolean isTraceAppManager() {
        return Trace_AppManager;
    }
    
    public static boolean isTraceKeyEvent() {
        return Trace_Key_Event;
    }
    
    public static boolean isTraceSecurityManager() {
        return Trace_SecurityManager;
    }
    
    public static boolean isTraceVFSManager() {
        return Trace_VFSManager;
    }
}
