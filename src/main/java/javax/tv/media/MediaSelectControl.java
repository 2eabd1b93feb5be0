package javax.tv.media;

import javax.media.Control;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.InvalidServiceComponentException;

/**	
 * <b>MediaSelectControl</b> Items which are retrieved from a MediaSelectControl object should be of type Locator.
 * 
 *
 */

public interface MediaSelectControl extends Control {
    /**
     * Returns the current list of selected Locators.
     * If there is just one selected Locator, returns that Locator (therefore array length is one).
     * If a combined Locator was selected it will return the original combined Locator as opposed to the fully
     * resolved Locator array, which are returned in <code>MediaSelectEvent </code> as the array
     * of selected originals.
     *
     *
     * @return an array containing all currently selected Locators; may be a zero-length
     * array or NULL.
     * @see #select(Locator[])
     */
    Locator[] getCurrentSelection();

    /**
     * Adds the given locator to the union of controlled Services. In order to add the
     * Service represented in the locator to the union of Services, it may be necessary
     * to decode the Service immediately; however, the Service may be paced unless the
     * caller invokes start() on the associated Player. The first local Service in
     * the array which does not represent a primary decode operation
     * should be decoded first, if possible. If the union of Services includes only
     * broadcast Services, then the Locator should already have a complete
     * Service Location in the Original field.
     * <ul>
     * <li>  If the locator is a Null Locator (containing a null string), none of the
     * listeners will receive a <code>MediaSelectFailedEvent</code>.
     * <li>  If the locator is an IP Locator that duplicate the locator of the current video service, it should
     * be ignored, meaning that it will neither be added to the current service nor be treated as an
     * immediate second.
     * <li>  If the locator is an IP Locator that does NOT duplicate the locator of the current video service,
     * it will be joined to the current service (become SECOND).
     * <li>  For broadcast services swaps the locators of the components of the controlled services.
     * All listeners receive a <code>MediaLocatorSelectEvent</code> whose
     * <code>getOriginals()</code> and <code>getSuccessfulLocators()</code> methods are the same, 
     * and whose <code>getFailedLocators()</code> is <code>null</code>. If the operation failed altogether,
     * <code>MediaSelectFailedEvent</code> is issued.
     * <li> If the service to be added to the original Service Context is already in the Service Context,
     * this method may not have any impact on the Service Context. If the input Locator represents a Service
     * to be added to the original Service Context which is different from the already selected Service that has
     * the same associated TransportDescriptor, then the new service will be added to the Service Context.
     * <li> When a new Service is added to the selection, the original Service must also be added.
     * <li> If the Service Component represented by the input Locator is an identical Service Component
     * as one already selected in the original Service Context, this method will have no effect in
     * the original Service Context, and no events will be posted.
     * <li> If the Service Component represented by the input Locator is a different Service Component
     * from those already selected in the original Service Context, then the new Service Component will
     * be added to the original Service Context. If all resources are available the method will not throw
     * any unchecked error and will launch a <code>MediaSelectSucceededEvent</code> whose
     * <code>getSelectedLocators()</code> returns all of the locators of the current service context
     * (<I>includes</I> the one passed in to this method). If not successful, a <code>MediaSelectFailedEvent</code>
     * will result.
     * </ul>
     * 
     * @param in_locator a locator to add to the Service Context.
     * 
     * @throws InvalidServiceComponentException if represented Service Component is not available in the broadcast stream.
     * @throws InvalidLocatorException if the locator is bad.
     * @throws InsufficientResourcesException if there are insufficient resources to add the new locator.
     * @throws NullPointerException 
     *
     * @see #remove(Locator)
     */
    void add(Locator in_locator) throws InvalidLocatorException, InvalidServiceComponentException,
            InsufficientResourcesException

    ;

    /**
     * Adds a listener to the list of objects interested in MediaSelect events. The order of
     * delivery should be the same as the order the listeners were added.
     * Allow for duplicate registration of the same <code>MediaSelectListeners </code> (just like
     * multiple registration of the same <code>ItemListener </code> in AWT), although it may result in duplicate
     * notification to the <code>MediaSelectListeners </code> in question.
     * 
     * @param in_msListener the MediaSelectListener implemented by the called back interface.
     *
     * @see #removeMediaSelectListener(MediaSelectListener)
     */
    void addMediaSelectListener(MediaSelectListener in_msListener);

    /**
     * Removes the given component's locator from the union of Services selected.
     * Other components of the same Service, even if possibly not in the Service Context,
     * should remain in the Service Context.If result not successful, it will notify listeners with a <code>MediaSelectFailedEvent</code>.
     * <ul>
     * <li> If all resources are available, then all listeners will be notified with a
     * <code>MediaSelectSucceededEvent</code>. The active system must implement
     * this method in order to protect the background data broadcast.
     * <li> If the Locator to be removed corresponds to the system's Locator for the
     * background data broadcast indicated by the <code>ProgressBar</code> Service
     * Context, this method may not have any impact.
     * </ul>
     *
     * @param in_locator a locator of Service to remove from the Service Context.
     * @throws InvalidServiceComponentException if represented Service Component is not available in the broadcast stream.
     * @throws InvalidLocatorException if the locator is bad.
     * @throws NullPointerException 
     * 
     * @see #add(Locator)
     */
    void remove(Locator in_locator) throws InvalidLocatorException, InvalidServiceComponentException;

    /**
     * Removes a listener from the list of objects interested in MediaSelect events.
     * If <code>MediaSelectListener</code> was registered more than once, discard only one registration for
     * each method call to this method.
     * 
     * @param in_msListener  the <code>MediaSelectListener</code> implemented by the called back
     * interface.
     *
     * @see #addMediaSelectListener(MediaSelectListener) 
     */
    void removeMediaSelectListener(MediaSelectListener in_msListener);

    /**
     * Replaces the existing locator with a new one. If all resources are available, then all listeners 
     * will be notified with a <code>MediaLocatorSelectEvent</code> and its <code>getFailedLocators()</code>
     * method will return <code>in_oldLocator</code> (the one being replaced). In particular, replacing a service
     * will replace all of its components. Replaced means that
     * components of the service to be replaced are deleted as a
     * consequence of being replaced (i.e. if two new components with PIDs of 100 and 101 replace two old components 
     * which have PIDs of 100 and 102, then the output buffer would deliver only packets PID 100, 101, and discards
     * all the other packets), instead of being remained like that you add a new component.
     * <ul>
     * <li> The new Locator (<I>in_newLocator</I>) must represent the same Service as the old Locator (<I>in_oldLocator</I>)
     * otherwise, an Unchecked Error must be generated.
     * <li> If the locator to be replaced (<I>in_oldLocator</I>) is not in the Service Context, an Unchecked
     * Error must be generated.
     * <li> Additionally, the method can only shift elements of the original Service Context (original ServiceComponents
     * comes only from the original Service).
     * <li> If the locator to be replaced is an unsupported locator type, then <code>InvalidLocatorException</code>
     * must be thrown.
     * <li> If the Service Component represented by the new Locator is an identical Service Component as the old Locator,
     * this method will have NO effect in the original Service Context.
     * <li> If the new Locator is identical to the old Locator, then this method will have no effect on the
     * Service Context.
     * <li> If the new Service Component is a different Service Component from the old Service Component, and if
     * all resources are available, the method will launch a<code>MediaSelectSucceededEvent</code> whose
     * <code>getSelectedLocators()</code> return all of the current Service Context Locators. 
     * If not sucessful, a <code>MediaSelectFailedEvent</code> will be generated.
     * </ul>
     *
     * @param in_oldLocator to be replaced
     * @param in_newLocator  media component to select
     * 
     * @throws InvalidServiceComponentException if represented Service Component is not available in the broadcast stream.
     * @throws InvalidLocatorException if the locator is bad.
     * @throws InsufficientResourcesException if there are insufficient resources to add the new locator.
     *
     * @see #select(Locator[])
     */
    void replace(Locator in_oldLocator, Locator in_newLocator) throws InvalidLocatorException,
            InvalidServiceComponentException, InsufficientResourcesException;

    /**
     * Selects   the given locator, which may be either tuple or file.
     * Select the given locator, clearing the previous selection.
     * <ul>
     * <li> If the construction contains a null locator then it is
     * equivalent to calling the method <code>select(new Locator[0])</code> and the method will have
     * the same behaviour.
     * <li> If the construction contains an active Service, that Service will be closed.
     * <li> If the construction contains a Service that is not the current active Service, then any previous
     * Service will be closed and after successful selection method will result in the newly selected Service active.
     * Components contained in any previous Service need not be available.
     * <li> When a new Service is selected, any former content is removed and the new Service becomes the content.
     * If no Service Components on the new Locator are specified, the first Service Component (e.g. first video)
     * is selected.
     * <li> If the construction contains a logical combination of Service Components from the same Service, then
     * it will result in the Service Context with the selected Service Components (selection does not take place
     * until/unless it is chosen). 
     * <li> If a logical combination of Service Components from different services is built (it is legal
     * and possible to do so), then the first Service's Service Components will be used to construct the Service Context
     * (and no implication will exist as to next Service whose Service Components are specified).
     * <li> If all resources are available, the method will not throw any unchecked error, and will launch a
     * <code>MediaSelectSucceededEvent</code> whose <code>getSelectedLocators()</code> returns a list of
     * all of the current Service Context Locators.
     * If not sucessful, a <code>MediaSelectFailedEvent</code> will be generated.
     * </ul>
     *
     * @param in_source  media component to select
     * @throws InvalidLocatorException if the triplet (original, service, event) is not a valid locator
     * @throws InsufficientResourcesException if there are insufficient resources to add the new locator.
     * @throws InvalidServiceComponentException if represented Service Component is not available in the broadcast stream.
     * @throws NullPointerException
     *
     * @see #add(Locator)
     * @see #replace(Locator, Locator)
     * @see #select(Locator[])
     */
    void select(Locator in_source) throws InvalidLocatorException,  InsufficientResourcesException,
        InvalidServiceComponentException;
    
    
    /**
     * Select all of the given component Locators clearing the previous selection.
     * <P>
     * <ul><li> The first source is the original. This first original means, normally, the service; however, may 
     * also represent an IP presentation. All of its additional properties are separated by's' if is a service,
     * 'f' if is a presentation and '#' if is an event. For instance, if is a Presentation, it requires three properties 
     * servie's', event '#' and PID '$':
     * <br><center><code>ocap://0x5#s#12#$0x1011_AAC_5.1</code></center>
     * This IP Locator is represented as <code>ocap://0x5#s0x0#12#$0x1011_AAC_5.1</code>
     * If no original is specified, the currently tuned service will be used ("e.g., $0x1011_AAC_5.1") as is.
     * Therefore, this method is used to select components instead.
     * <li> If the selection does not contain a broadcast stream and if the original <I>is specified</I>,
     * then the original Locator is mandatory and will cause all components of the previous Service
     * Context to be deleted.
     * <li> If the selection contains an original that belongs to a new broadcast stream (MPEG original),
     * (i.e. different from the tuned in broadcast stream) then the currently tune
     * <I>can be</I> changed to be the one included in the selection.
     * <li> if the selection contains exact one  <I>is specified</I>, that Service will be selected,
     * it means the service context construction defines an original Service
     * for the current MPEG original and close any Service currently active in the MPEG original.
     * <li> If the Locators contains a tuple Locator string of OCAP IP Service, then just
     * select the service means the original IP Service Context is constructed and the Service is opened.
     * <li> If the selection contain components from existing multiple services, then results an Unchecked
     * Error.
     * </ul>
     *
     * @param in_source  all media components to select.
     * @throws InvalidLocatorException if the triplet (original, service, event) is not a valid locator
     * @throws InsufficientResourcesException if there are insufficient resources to add the new locator.
     * @throws InvalidServiceComponentException if represented Service Component is not available in the broadcast stream.
     * @throws NullPointerException
     *
     *
     * @see #add(Locator)
     * @see #replace(Locator, Locator)
     * @see #select(Locator)
     */
    void select(Locator[] in_source) throws InvalidLocatorException, InvalidServiceComponentException,
            InsufficientResourcesException;
    
}
