package javax.tv.service;

import java.util.Date;

/**
 * An SI object that is retrieved asynchronously and delivered to an SIRequestor.
 */
public interface SIRetrievable {

    // time the information was last updated, or null
    Date getUpdateTime();
}
