package javax.tv.locator;

import com.cl.bdj.tv.locator.LocatorFactoryImpl;

/**
 * The purpose of <b>LocatorFactory</b> is to create instances of Locator
 * and to transform locators into an array of locators which can be resolved by the MediaSelectControl. More details see JSR-927.
 * 
 * 
 */
public abstract class LocatorFactory {

    /** Internal LocatorFactory. */
    private static LocatorFactory s_instance = null;

    /** Instance lock. */
    private static Object InstanceLock = new Object();

    /**
     * Constructor is protected to allow subclassing.
     */
    protected LocatorFactory() {
    }

    /**
     * Returns the instance of the LocatorFactory.
     * 
     * @return the instance of the LocatorFactory.
     */
    public static LocatorFactory getInstance() {
        // The lock keeps concurrent first calls from each creating a LocatorFactoryImpl. Only the
        // check and the assignment are inside it.
        synchronized (InstanceLock) {
            if (null == s_instance) {
                // If construction throws, the stack trace is printed and s_instance stays null.
                // This call then returns null, and the next call tries again.
                try {
                    s_instance = new LocatorFactoryImpl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Read outside the lock. Once an instance has been created it is never replaced, so every
        // later call returns the same object.
        return s_instance;
    }

    /**
     * The <tt>string</tt> form aribitary locator object in accordance with the naming rules specified in
     * Section 7 of the JavaDoc for <tt>package javax.tv.locator</tt>).
     * 
     * @param in_strLocator the string form of a locator
     * @return a locator for the resource specified, it can be NULL
     * @throws MalformedLocatorException if the string form is not a well-formed locator.
     * @throws NullPointerException string form of a locator is null.
     */
    public abstract Locator createLocator(String in_strLocator)
            throws MalformedLocatorException;

    /**
     * Transforms a Locator containing one or more service descriptors (using "$" notation, see
     * Section 7 of the JavaDoc for <tt>package javax.tv.locator</tt>) into an array of Locator objects.
     * The array order is the order that need to be done to get to the primary Locator. If the opertaion
     * is not successful, then an exception is thrown.
     * If the client developer passes in the a locator which is already resolvable or is bad,then exception will be thrown.
     * Only <tt>a logical combination of any other locator</tt> is allowed.
     *
     * @param in_source a Locator pointing to a logical combination of any other locator
     * @return an array of locators that need to be done
     * @throws InvalidLocatorException if the triplet (original, service, event) is not a valid locator.
     * @throws NullPointerException if the input Locator is null.
     */
    public abstract Locator[] transformLocator(Locator in_source) throws InvalidLocatorException;
}
