package com.cl.bdj.util;

/**
 * This class is an utility class for checking assertions
 */
public final class NotImplementedAssert
{
   /**
    * Private, so the class cannot be created; it offers only the static method.
    */
   private NotImplementedAssert()
   {
      // Empty Constructor
   }


   /**
    * This assertion always fails.  It is meant to be used to help document
    * unimplemented or missing features.
    * <p>
    * Correct use:
    * <p><code>NotImplementedAssert.doAssert();</code></p>
    * <p>
    * Any code after a NotImplementedAssert which requires
    * a return type should return a value <code>0</code>
    * for an <code>int</code>, <code>Object</code>,...</p>
    * <p>
    * <b>Example:</b>
    *<p><code>
    *public int Function1()
    *{
    *    NotImplementedAssert.doAssert();
    *    return (0);
    *}
    *</code></p>
    */
   public static void doAssert()
   {
      // Always throws, so the return statement after a call never runs. It is there only so the
      // method compiles.
      throw new BDJAssertionError();
   }
}
