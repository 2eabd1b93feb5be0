package com.cl.bdj.util;

public class GlobalSettingsImp extends GlobalSettings
{
   /**
    * Static, so the setters below act before or after getInstance and affect every instance.
    */
   private static boolean s_isDebugAWT = false;
   /**
    * Null until setJavaRootPath is called.
    */
   private static String  s_javaRootPath;


   // ------------------------------------------------------------------------------------
   // Public Methods
   // ------------------------------------------------------------------------------------

   /**
    * @return whether or not debugging is enabled
    */
   public boolean debugEnabled()
   {
      // Always true, whatever has been set.
      return (true);
   }


   /**
    * @return whether or not AWT debugging is enabled
    */
   public boolean isDebugAWT()
   {
      return (s_isDebugAWT);
   }

   
   /**
    * @return java root directory
    */
   public String getJavaRootPath()
   {
      return (s_javaRootPath);
   }

   // ------------------------------------------------------------------------------------
   // Public Class Methods
   // ------------------------------------------------------------------------------------

   public static void setDebugAWT (boolean isDebugAWT)
   {
      // Not synchronized, so another thread may not see the change at once.
      s_isDebugAWT = isDebugAWT;
   }

   public static void setJavaRootPath(String path)
   {
      s_javaRootPath = path;
   }
}
