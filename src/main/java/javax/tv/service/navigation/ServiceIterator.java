/*
 * Cursor over services that moves both ways; hasNext and hasPrevious tell whether a further step
 * is possible.
 */
package javax.tv.service.navigation;

import javax.tv.service.Service;

/**
 * A bidirectional iterator over the services of a ServiceList.
 */
public interface ServiceIterator {

    void toBeginning();

    void toEnd();

    Service nextService();

    Service previousService();

    boolean hasNext();

    boolean hasPrevious();
}
