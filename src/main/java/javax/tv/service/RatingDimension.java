package javax.tv.service;

/**
 * A rating dimension (a named scale of content rating levels), as returned by SIManager.
 */
public interface RatingDimension {
}
