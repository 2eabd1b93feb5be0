package javax.tv.service;

/**
 * Receives the result of an asynchronous SI retrieval.
 */
public interface SIRequestor {

    // the request succeeded with these objects
    void notifySuccess(SIRetrievable[] result);

    // the request failed for this reason
    void notifyFailure(SIRequestFailureType reason);
}
