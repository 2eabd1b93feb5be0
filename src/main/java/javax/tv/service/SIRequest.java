package javax.tv.service;

/**
 * A pending asynchronous SI retrieval, which may be canceled.
 */
public interface SIRequest {

    // cancels the request; false if it could not be canceled
    boolean cancel();
}
