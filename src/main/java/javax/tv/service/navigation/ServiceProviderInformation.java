/*
 * Single-method interface that exposes the provider's name as a string.
 */
package javax.tv.service.navigation;

/**
 * Information about the provider of a service.
 */
public interface ServiceProviderInformation {

    String getProviderName();
}
