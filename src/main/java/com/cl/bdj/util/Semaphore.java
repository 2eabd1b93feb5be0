package com.cl.bdj.util;

/**
 * A <code>Semaphore</code> is an object that can control the access to
 * a shared resource. This class has a counter representing the
 * number of resources available. The Semaphore
 * offers two access methods:
 * <dl>
 * <dt><code>acquire()</code> (P method)</dt>
 * <dd>The <code>acquire()</code> method waits until the Semaphore becomes
 * available (counter > 0). One of the threads waiting on this
 * method is then released for execution.</dd>
 * <dt><code>release()</code> (V method)</dt>
 * <dd>The <code>release()</code> method releases the Semaphore, increasing
 * the counter by one. A waiting thread is notified (ie. notify is
 * called) and may then complete its acquire operation.</dd>
 * </dl>
 */
public class Semaphore
{
   /**
    * Never negative: the constructor rejects negative values, and acquire decrements only after
    * seeing a count above 0.
    */
   private int m_counter;   

   /**
    * Creates a new <code>Semaphore</code> object with counter = 0.
    */
   public Semaphore ()
   {
      this (0);
   }


   /**
    * Creates a new <code>Semaphore</code> object with the given counter.
    *
    * @param value Initial value of the semaphore.
    */
   public Semaphore (int value)
   {
      // A negative start value would let a release leave the count still at 0 or below.
      if (value < 0)
      {
         throw new IllegalArgumentException ("" + value + " < 0");
      }

      m_counter = value;
   }

   /**
    * Notifies a thread which was waiting on acquire operation
    * that a resource is available. It increases the counter (value) by one.
    */
   public synchronized void release ()
   {
      // Wake one waiting thread for every released resource
      notify ();

      // Notifying before the increment is fine because both run while holding the monitor. The
      // woken thread cannot re-check the count until release returns.
      m_counter++;
   }

   /**
    * Waits for the semaphore to be available (counter > 0).
    * Decreases the counter(value).
    */
   public synchronized void acquire ()
       throws InterruptedException
   {
      // A loop, not an if, because a woken thread may find the count already taken by another
      // acquirer or may wake spuriously.
      while (m_counter == 0)
      {
         wait ();
      }
        
      m_counter--;
   }
}
