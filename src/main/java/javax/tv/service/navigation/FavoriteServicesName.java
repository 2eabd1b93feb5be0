package javax.tv.service.navigation;

/**
 * The name of a user's list of favorite services, used by PreferenceFilter.
 */
public interface FavoriteServicesName {
}
