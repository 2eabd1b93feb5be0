/*
 * Lazily creates the single GlobalSettingsImp behind the abstract settings accessors on the first
 * getInstance call. Creation is guarded by InstanceLock.
 */
package com.cl.bdj.util;

public abstract class GlobalSettings
{
   private static Object    InstanceLock    = new Object();
   static         GlobalSettings s_instance = null;


   // ------------------------------------------------------------------------------------
   // Class Methods
   // ------------------------------------------------------------------------------------

   public static GlobalSettings getInstance()
   {
      synchronized (InstanceLock)
      {
         // The null check runs inside the lock so concurrent first calls still create only one
         // instance.
         if (s_instance == null)
         {
            s_instance = new GlobalSettingsImp();
         }
      }

      return s_instance;
   }


   // ------------------------------------------------------------------------------------
   // Public Abstract Methods
   // ------------------------------------------------------------------------------------

   public abstract boolean   debugEnabled();
   public abstract boolean   isDebugAWT();
   public abstract String    getJavaRootPath();
}
