package javax.tv.locator;

/**
 * An opaque reference to a resource, readable in its external (URL) form.
 */
public interface Locator {

    /**
     * Returns the string form of this locator.
     *
     * @return the external form
     */
    String toExternalForm();

    /**
     * Tells whether this locator maps to more than one transformed locator.
     *
     * @return true if there are several transformations
     */
    boolean hasMultipleTransformations();
}
