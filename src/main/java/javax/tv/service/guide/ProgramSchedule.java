package javax.tv.service.guide;

/**
 * The schedule of program events of a service.
 */
public interface ProgramSchedule {
}
