package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HNavigableHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HItemEvent;
import org.havi.ui.event.HItemListener;

public class HListGroup extends HVisible implements HItemValue {
    /**
     * Creates an empty HListGroup using the default look.
     */
    public HListGroup() {
        init();
    }

    /**
     * Creates an HListGroup with the given content, using the default look and
     * the specified bounds.
     * 
     * @param listElements
     *            is an array of particular instances of HListElement that
     *            specifies the icon and label.
     * @param x
     *            - the x position (top-left corner) of the HListGroup
     * @param y
     *            - the y position (top-left corner) of the HListGroup
     * @param width
     *            - the width of the HListGroup
     * @param height
     *            - the height of the HListGroup
     */
    public HListGroup(final HListElement[] listElements, final int x, final int y,
            final int width, final int height) {
        super(getDefaultLook(), x, y, width, height);
        m_items = listElements;
        m_hasIconCount = countIcons(listElements);
        init();
    }

    /**
     * Creates an HListGroup with the given content, using the default look.
     * 
     * @param listElements
     *            is an array of particular instances of HListElement that
     *            specifies the icon and label.
     */
    public HListGroup(final HListElement[] listElements) {
        m_items = listElements;
        m_hasIconCount = countIcons(listElements);
        init();
    }

    /*
     * Applies the default look, the initial orientation and the initial
     * interaction state.
     */
    private void init() {
        // The default look is taken from the current xlet context and may be null. A look that is
        // not an HListGroupLook reaches the assertion instead of being applied.
        final HListGroupLook lookTemp = (HListGroupLook) this.getDefaultLook();
        try {
            this.setLook(lookTemp);
        } catch (final HInvalidLookException e) {
            BDJAssert.doAssert(false, "default look can't be set");
        }
        // m_orient starts at 0, so setting 2 here always counts as a change and notifies the look.
        this.setOrientation(HOrientable.ORIENT_TOP_TO_BOTTOM);
        if (lookTemp == null) {
            this.setInteractionState(HState.DISABLED_STATE);
        } else {
            this.setInteractionState(HState.NORMAL_STATE);
        }
        // m_selection exists only after this line. Every method that reads the selection relies on
        // init having run.
        m_selection = new int[0];
    }

    /**
     * Setting a look is allowed only if the look is an HListGroupLook.
     * 
     * @param look
     *            the look to be set
     * @throws HInvalidLookException
     *             if look is not an instance of HListGroupLook.
     */
    @Override
    public void setLook(final HLook look) throws HInvalidLookException {
        // A null look is passed through. Any non-null look must be an HListGroupLook.
        if (look != null) {
            if (!(look instanceof HListGroupLook)) {
                throw new HInvalidLookException("Not an instance of HListGroupLook");
            }
        }
        super.setLook(look);
    }

    /**
     * Sets the default look for this component type in the current xlet
     * context.
     * 
     * @param defaultLook
     *            the look to be used by default.
     */
    public static void setDefaultLook(final HListGroupLook defaultLook) {
        // Default looks are stored per xlet context, so setting one does not affect other xlets.
        MainXletContext.getCurrentContext().m_defaultLookStore.setHListGroupDefaultLook(defaultLook);
    }

    /**
     * Retrieves the default look for this component type for the current
     * xlet context.
     */
    public static HListGroupLook getDefaultLook() {
        return MainXletContext.getCurrentContext().m_defaultLookStore.getHListGroupDefaultLook();
    }

    /**
     * The list of icons and strings represented by each array element,
     * contributing in a list of items. The array's length is the number of
     * items.
     * 
     * @return null if there is no items in the list.
     */
    public HListElement[] getListContent() {
        return m_items;
    }

    /**
     * Replaces the content of the list. Any current selection is cleared and
     * the first item, if any, becomes the current item.
     * 
     * @param listElements
     *            is the list content to set to the list.
     */
    public void setListContent(final HListElement[] listElements) {
        final HListElement[] oldItems = m_items;
        // The selection is cleared before m_items is replaced, since the stored selection indices
        // refer to the old content.
        if (m_selection.length > 0) {
            clearSelection();
        }
        m_items = listElements;
        m_hasIconCount = countIcons(listElements);
        if ((listElements != null) && (listElements.length != 0)) {
            setCurrentItem(0);
        } else {
            setCurrentItem(-1);
        }
        callWidgetChanged(14, oldItems);
    }

    /**
     * Add a single item to the list at the specified index.
     * 
     * @param item
     *            the item to be added to the list.
     * @param index
     *            the position on the list on which the new item is added.
     * @throws IndexOutOfBoundsException
     *             if the index is out of bounds.
     */
    public void addItem(final HListElement item, final int index) throws IndexOutOfBoundsException {
        final HListElement[] newItems = new HListElement[1];
        newItems[0] = item;
        addItems(newItems, index);
    }

    /**
     * Add a list of items to the list at the specified index.
     * 
     * @param listToAdd
     *            the list of items to be added.
     * @param index
     *            the position on the list in which the list of items added.
     * @throws IndexOutOfBoundsException
     *             if the index is out of bounds.
     */
    public void addItems(final HListElement[] listToAdd,
            final int index)
            throws IndexOutOfBoundsException {
        checkContext();
        if ((listToAdd == null) || (listToAdd.length == 0)) {
            return;
        }
        int i, j, oldIndex;
        if (m_items == null) {
            oldIndex = 0;
        } else {
            oldIndex = m_items.length;
        }
        int newIndex;
        // With no content yet, the requested index is ignored and the items become the whole list.
        // Otherwise ADD_INDEX_END (-1) appends, and any other index must lie inside the current
        // list.
        if (m_items == null) {
            newIndex = 0;
        } else if (index == HListGroup.ADD_INDEX_END) {
            newIndex = oldIndex;
        } else {
            if (((oldIndex > 0) && (index >= oldIndex)) || (index < 0)) {
                throw new IndexOutOfBoundsException();
            }
            newIndex = index;
        }
        // This builds the merged array. For example, [A, B, C] with [X, Y] added at 1 gives [A, X,
        // Y, B, C].
        final HListElement[] newData = new HListElement[oldIndex + listToAdd.length];
        j = 0;
        for (i = 0; i < oldIndex + listToAdd.length; i++) {
            if ((i >= newIndex) && (i < newIndex + listToAdd.length)) {
                newData[i] = listToAdd[i - newIndex];
            } else {
                newData[i] = m_items[j];
                j++;
            }
        }
        // Items inserted at or before the current item push it down by the number of items added.
        // For example, with current index 2 and two items inserted at 1, the current index becomes
        // 4 and still refers to the same element. When there is no current item (-1), nothing
        // shifts.
        if (newIndex <= m_index) {
            m_index += listToAdd.length;
            if (m_itemListener != null) {
                if (listToAdd.length == 1) {
                    m_itemListener.currentItemChanged(new HItemEvent(this, HItemEvent.ITEM_SET_NEXT, m_items[m_index - 1]));
                } else {
                    m_itemListener.currentItemChanged(new HItemEvent(this, HItemEvent.ITEM_SET_CURRENT, null));
                }
            }
        }
        // m_hasIconCount has to track the items that have an icon, so every content change adjusts
        // it.
        m_hasIconCount += countIcons(listToAdd);
        // Selected indices at or after the insertion point move down by the number of items added.
        for (i = 0; i < m_selection.length; i++) {
            if (m_selection[i] >= newIndex) {
                m_selection[i] += listToAdd.length;
            }
        }
        final HListElement[] oldItems = m_items;
        m_items = newData;
        callWidgetChanged(14, oldItems);
    }

    /**
     * Returns the item at the specified index.
     * 
     * @param position
     *            the index from where to return the item.
     * @return the item from that index, null if the position is beyond the
     *         end of the list.
     * @throws IllegalArgumentException
     *             if the index is negative.
     */
    public HListElement getItem(final int position) throws IllegalArgumentException {
        // A negative position throws, while a position past the end, or a list with no content,
        // returns null.
        if (position < 0) {
            throw new IllegalArgumentException();
        }
        if ((m_items == null) || (position >= m_items.length)) {
            return null;
        }
        return m_items[position];
    }

    /**
     * Returns the index of the item in the HList.
     * 
     * @param item
     *            the HList item whose index should be retrieved
     * @return the index of the item, if item is in the list; -1 when the item
     *         is not in the list
     */
    public int getIndex(final HListElement item) {
        if ((m_items != null) && (m_items.length > 0)) {
            for (int i = 0; i < m_items.length; i++) {
                // Items are matched by reference, not equals(). With duplicates, the first
                // position wins.
                if (m_items[i] == item) {
                    return i;
                }
            }
        }
        return HListGroup.ITEM_NOT_FOUND;
    }

    /**
     * Returns the number of items in the list.
     * 
     * @return the number of items.
     */
    public int getNumItems() {
        if (m_items == null) {
            return 0;
        }
        return m_items.length;
    }

    /**
     * Returns the number of items in the list that have an icon.
     * 
     * @return the number of items with an icon.
     */
    int getNumItemsHasIcon() {
        return m_hasIconCount;
    }

    /**
     * Remove a single item from the list. The item is deselected first and the
     * indices of the remaining selected items are updated.
     * 
     * @param index
     *            the index of the item to be removed.
     * @return the element removed from the list, null if the index is out of
     *         range.
     */
    public HListElement removeItem(final int index) {
        checkContext();
        if (((m_items == null) || (index >= m_items.length)) || (index < 0)) {
            return null;
        }
        // The item is deselected while its index is still valid. This keeps the removed index out
        // of m_selection before the remaining indices are shifted below.
        setItemSelected(index, false);
        final int oldSize = m_items.length;
        final HListElement[] newData = new HListElement[oldSize - 1];
        int j = 0;
        int i;
        HListElement item = null;
        for (i = 0; i < oldSize; i++) {
            if (index != i) {
                newData[j++] = m_items[i];
            } else {
                item = m_items[i];
            }
        }
        if (m_itemListener != null) {
            m_itemListener.selectionChanged(new HItemEvent(this, HItemEvent.ITEM_CLEARED, item));
        }
        if (newData.length == 0) {
            m_index = -1;
        } else {
            // Removing an item before the current one shifts the current index down so it keeps
            // the same element.
            if (index < m_index) {
                m_index--;
                if (m_itemListener != null) {
                    m_itemListener.currentItemChanged(new HItemEvent(this, HItemEvent.ITEM_SET_NEXT, newData[m_index]));
                }
            } else if (index == m_index) {
                // updates current index
                if (m_index == newData.length) {
                    m_index--;
                }
            }
        }
        // Selected indices above the removed position move down by one. For example, selection {1,
        // 4} becomes {1, 3} after removing index 2.
        for (i = 0; i < m_selection.length; i++) {
            if (m_selection[i] > index) {
                m_selection[i]--;
            }
        }
        final HListElement[] oldItems = m_items;
        m_items = newData;
        callWidgetChanged(14, oldItems);
        // The icon count is decremented only after the item has been taken out, so it matches the
        // new content.
        if (item.getIcon() != null) {
            m_hasIconCount--;
        }
        return item;
    }

    /**
     * Remove all the items in the list, clearing the selection and the
     * current item.
     */
    public void removeAllItems() {
        // The selection is cleared while m_items still holds the old content, because
        // clearSelection reads m_items to build its snapshot of the selected elements.
        clearSelection();
        final HListElement[] oldItems = m_items;
        m_items = null;
        m_hasIconCount = 0;
        setCurrentItem(-1);
        callWidgetChanged(14, oldItems);
    }

    /**
     * Returns the position of the current item on the whole list.
     * 
     * @return the current item position.
     */
    public int getCurrentIndex() {
        return m_index;
    }

    /**
     * Returns the current item.
     * 
     * @return the current item.
     */
    public HListElement getCurrentItem() {
        // m_index is either ITEM_NOT_FOUND or a valid index into m_items.
        if (m_index == HListGroup.ITEM_NOT_FOUND) {
            return null;
        }
        return m_items[m_index];
    }

    /**
     * Set the position of the current item on the displayable list. The current
     * item is the item from this list that has the input focus.
     * 
     * @param offset
     *            the position where the current element will be set.
     * @return true if the position has changed.
     */
    public boolean setCurrentItem(final int offset) {
        checkContext();
        // ITEM_NOT_FOUND is always accepted and clears the current item. Any other value must be a
        // valid index, or the call changes nothing and returns false.
        if ((offset != HListGroup.ITEM_NOT_FOUND)
                && ((m_items == null)
                || (offset >= m_items.length)
                || (offset < 0))) {
            return false;
        }
        if (m_index == offset) {
            return false;
        }
        final int oldIndex = m_index;
        m_index = offset;
        if (m_itemListener != null) {
            if (offset != HListGroup.ITEM_NOT_FOUND) {
                m_itemListener.currentItemChanged(new HItemEvent(this, HItemEvent.ITEM_SET_CURRENT, m_items[offset]));
            } else {
                m_itemListener.currentItemChanged(new HItemEvent(this, HItemEvent.ITEM_SET_CURRENT, null));
            }
        }
        callWidgetChanged(12, new Integer(oldIndex));
        return true;
    }

    /**
     * Returns the indices of the selected items in the list, in the order in
     * which they were selected.
     * 
     * @return an array of indices representing the actual selection on the
     *         list, or null if nothing is selected.
     */
    public int[] getSelectionIndices() {
        if (m_selection.length == 0) {
            return null;
        }
        // This is the selection array itself, in selection order, not a copy.
        return m_selection;
    }

    /**
     * Returns the list of selected items in the HList. The array starts with
     * the one selected first.
     * 
     * @return null if the list of selected items is empty.
     */
    public HListElement[] getSelection() {
        HListElement[] ret = null;
        if (m_selection.length > 0) {
            ret = new HListElement[m_selection.length];
            for (int i = 0; i < m_selection.length; i++) {
                // m_selection holds indices in the order they were selected, so the returned
                // elements follow that order.
                ret[i] = m_items[m_selection[i]];
            }
        }
        return ret;
    }

    /**
     * Clears the selection, so that there are no elements selected on the list,
     * and notifies the registered item listeners.
     */
    public void clearSelection() {
        checkContext();
        // This snapshot of the selected elements is taken before m_selection is reset. The look is
        // told about the old selection only when something was actually selected.
        final HListElement[] selection = new HListElement[m_selection.length];
        for (int i = 0; i < m_selection.length; i++) {
            selection[i] = m_items[m_selection[i]];
        }
        m_selection = new int[0];
        // Listeners are notified even when the selection was already empty.
        if (m_itemListener != null) {
            m_itemListener.selectionChanged(new HItemEvent(this, HItemEvent.ITEM_SELECTION_CLEARED, null));
        }
        if (selection.length > 0) {
            this.callWidgetChanged(23, selection);
        }
    }

    /**
     * Returns the number of component currently selected.
     * 
     * @return the number of selected items if multi-selection is allowed, 1 or
     *         0 otherwise.
     */
    public int getNumSelected() {
        return m_selection.length;
    }

    /**
     * @return true if it is possible to select multiple items at the same time.
     */
    public boolean getMultiSelection() {
        return m_multi;
    }

    /**
     * This method enables or disables multi-selection. When disabled, if
     * multiple items are selected before the change in the selection mode,
     * only the first item selected stays selected.
     * 
     * @param multi
     *            true if multiple items can be selected.
     */
    public void setMultiSelection(final boolean multi) {
        checkContext();
        // Only a switch from multi to single selection trims the selection. The oldest entry is
        // kept and listeners hear about each dropped item.
        if (m_multi && !multi) {
            if (m_selection.length > 1) {
                final int savedItem = m_selection[0];
                if (m_itemListener != null) {
                    for (int i = 1; i < m_selection.length; i++) {
                        m_itemListener.selectionChanged(new HItemEvent(this, HItemEvent.ITEM_CLEARED, m_items[m_selection[i]]));
                    }
                }
                m_selection = new int[1];
                m_selection[0] = savedItem;
            }
        }
        final boolean oldMultiSelection = m_multi;
        m_multi = multi;
        this.callWidgetChanged(17, new Boolean(oldMultiSelection));
    }

    /**
     * Set the selection state of the item at the specified position. May change
     * the selection state of other items when multi-selection is disabled.
     * 
     * @param index
     *            the position of the item to select/deselect in the list.
     * @param select
     *            true if the item is to be selected in the list.
     */
    public void setItemSelected(final int index, final boolean select) {
        checkContext();
        int i, j;
        // isItemSelected throws IllegalArgumentException for an index outside the list, so this
        // method does too.
        final boolean alreadySelected = isItemSelected(index);
        if (alreadySelected == select) {
            return;
        }

        // This is a snapshot of the selection before the change, passed to the look afterwards
        // (null when it was empty).
        final HListElement[] selection = new HListElement[m_selection.length];
        for (j = 0; j < m_selection.length; j++) {
            selection[j] = m_items[m_selection[j]];
        }
        if (select && (!alreadySelected)) {
            // In single-selection mode, any previous selection is dropped before the new index is
            // appended. The new index is then the only entry.
            if (!m_multi) {
                clearSelection();
            }
            final int[] newData = new int[m_selection.length + 1];
            for (j = 0; j < m_selection.length; j++) {
                newData[j] = m_selection[j];
            }
            newData[m_selection.length] = index;
            m_selection = newData;
            if (m_itemListener != null) {
                m_itemListener.selectionChanged(new HItemEvent(this, HItemEvent.ITEM_SELECTED, m_items[index]));
            }
        } else if (alreadySelected && !select) {
            // Deselecting in single-selection mode, or deselecting the only selected item, empties
            // the whole selection.
            if (!m_multi || (m_selection.length == 1)) {
                clearSelection();
            } else {
                final int[] newData = new int[m_selection.length - 1];
                j = 0;
                for (i = 0; i < m_selection.length; i++) {
                    if (m_selection[i] != index) {
                        newData[j++] = m_selection[i];
                    }
                }
                m_selection = newData;
                if (m_itemListener != null) {
                    m_itemListener.selectionChanged(new HItemEvent(this, HItemEvent.ITEM_CLEARED, m_items[index]));
                }
            }
        }
        if (selection.length == 0) {
            this.callWidgetChanged(23, null);
        } else {
            this.callWidgetChanged(23, selection);
        }
    }

    /**
     * Returns the selected state of the item, identified by the index in the
     * list.
     * 
     * @param item
     *            the position of the item to test.
     * @return true if the item at the position is selected.
     */
    public boolean isItemSelected(final int item) {
        int i;

        if ((item < 0) || (m_items == null) || (item >= m_items.length)) {
            throw new IllegalArgumentException();
        }
        for (i = 0; i < m_selection.length; i++) {
            if (m_selection[i] == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the position of the element displayed on top of the visible part
     * of the list.
     * 
     * @return the position of the top element of the visible part of the list,
     *         -1 if the list is empty, 0 if no valid position was set.
     */
    public int getScrollPosition() {
        // This returns -1 for an empty list. It returns 0 when no scroll position was set, or when
        // the stored one lies beyond the end after items were removed.
        final int numItems = this.getNumItems();
        if (numItems == 0) {
            return -1;
        } else if ((numItems > 0) && ((m_scrollPosition == -1) || (m_scrollPosition >= numItems))) {
            return 0;
        } else {
            return m_scrollPosition;
        }
    }

    /**
     * Change the position of the element displayed on top of the visible part
     * of the list.
     * 
     * @param top
     *            the position of the item to set as top item, from the first
     *            item of the list.
     */
    public void setScrollPosition(final int top) {
        // Only an existing item can be the top item, so an empty list always throws.
        if ((m_items == null) || (m_items.length == 0) || (top < 0) || (top >= m_items.length)) {
            throw new IllegalArgumentException();
        }
        final int oldScrollPosition = m_scrollPosition;
        m_scrollPosition = top;
        this.callWidgetChanged(18, new Integer(oldScrollPosition));
    }

    /**
     * get the preferred size for the icons associated with this hlist.
     * 
     * @return a Dimension representing the preferred size.
     */
    public Dimension getIconSize() {
        if (m_iconSize == null) {
            return new Dimension(HListGroup.DEFAULT_ICON_WIDTH, HListGroup.DEFAULT_ICON_HEIGHT);
        }
        return m_iconSize;
    }

    /**
     * Define the preferred size for the icons to be displayed. A null size or
     * the default icon size clears the preferred size.
     * 
     * @param iconSize
     *            a dimension for the icon size.
     */
    public void setIconSize(final Dimension iconSize) {
        Dimension size;
        // A size equal to the default sentinel (negative constants) is stored as null, so the
        // getter builds a fresh default Dimension each time.
        if ((iconSize == null) || (iconSize.equals(new Dimension(HListGroup.DEFAULT_ICON_WIDTH, HListGroup.DEFAULT_ICON_HEIGHT)))) {
            size = null;
        } else {
            size = iconSize;
        }
        final Dimension oldIconSize = m_iconSize;
        m_iconSize = size;
        this.callWidgetChanged(15, oldIconSize);
    }

    /**
     * get the preferred size for the labels associated with this hlist.
     * 
     * @return a Dimension representing the preferred size.
     */
    public Dimension getLabelSize() {
        if (m_labelSize == null) {
            return new Dimension(HListGroup.DEFAULT_LABEL_WIDTH, HListGroup.DEFAULT_LABEL_HEIGHT);
        }
        return m_labelSize;
    }

    /**
     * Define the preferred size for the labels to be displayed. A null size or
     * the default label size clears the preferred size.
     * 
     * @param labelSize
     *            a dimension for the label size.
     */
    public void setLabelSize(final Dimension labelSize) {
        Dimension size;
        // A size equal to the default sentinel is stored as null, the same way as for icon size.
        if ((labelSize == null) || (labelSize.equals(new Dimension(HListGroup.DEFAULT_LABEL_WIDTH, HListGroup.DEFAULT_LABEL_HEIGHT)))) {
            size = null;
        } else {
            size = labelSize;
        }
        final Dimension previousSize = m_labelSize;
        m_labelSize = size;
        this.callWidgetChanged(16, previousSize);
    }

    /**
     * Defines the component that receives focus when the given key is
     * pressed.
     * 
     * @param focus
     *            The focus code from HNavigation
     * @param h
     *            the HNavigable component to grab focus after.
     */
    public void setMove(final int focus, final HNavigable h) {
        m_navigableHelper.setMove(focus, h);
    }

    /**
     * Returns the HNavigable component associated with the focus code, if any.
     * 
     * @param focus
     *            the focus direction parameter (UP, DOWN, LEFT, RIGHT)
     * @return the component associated with the focus direction
     */
    public HNavigable getMove(final int focus) {
        return m_navigableHelper.getMove(focus);
    }

    /**
     * Sets the Focus traversal components for event dispatching, setting
     * UP/DOWN/LEFT/RIGHT move values using the provided components.
     * 
     * @param up
     *            component to traverse focus after event on UP key
     * @param down
     *            component to traverse focus after event on DOWN key
     * @param left
     *            component to traverse focus after event on LEFT key
     * @param right
     *            component to traverse focus after event on RIGHT key
     */
    public void setFocusTraversal(final HNavigable up, final HNavigable down,
            final HNavigable left, final HNavigable right) {
        m_navigableHelper.setFocusTraversal(up, down, left, right);
    }

    /**
     * Returns whether the navigable has the input focus or not.
     * 
     * @return true it the navigable component has the focus; false otherwise.
     */
    public boolean isSelected() {
        return m_navigableHelper.isSelected();
    }

    public void setGainFocusSound(final HSound gainSound) {
        m_navigableHelper.setGainFocusSound(gainSound);
    }

    public void setLoseFocusSound(final HSound loseSound) {
        m_navigableHelper.setLoseFocusSound(loseSound);
    }

    public HSound getGainFocusSound() {
        return m_navigableHelper.getGainFocusSound();
    }

    public HSound getLoseFocusSound() {
        return m_navigableHelper.getLoseFocusSound();
    }

    public void addHFocusListener(final HFocusListener a) {
        m_navigableHelper.addHFocusListener(a);
    }

    public void removeHFocusListener(final HFocusListener a) {
        m_navigableHelper.removeHFocusListener(a);
    }

    /**
     * Returns the keystroke events that result in navigation movement.
     * 
     * @return an array of the navigation key codes.
     */
    public int[] getNavigationKeys() {
        return m_navigableHelper.getNavigationKeys();
    }

    public void processHFocusEvent(final HFocusEvent event) {
        this.setInteractionState(m_navigableHelper.processHFocusEventHelper(event));
        // processHItemEvent maps these IDs to setSelectionMode(true) and setSelectionMode(false),
        // so focus gain and loss switch selection mode.
        if (event.getID() == HFocusEvent.FOCUS_GAINED) {
            processHItemEvent(new HItemEvent(this, HItemEvent.ITEM_START_CHANGE, null));
        }
        if (event.getID() == HFocusEvent.FOCUS_LOST) {
            processHItemEvent(new HItemEvent(this, HItemEvent.ITEM_END_CHANGE, null));
        }
    }

    /**
     * @return the orientation of the hlist.
     */
    public int getOrientation() {
        return m_orient;
    }

    /**
     * Set the orientation of the list. Values outside 0..3 are ignored.
     * 
     * @param newOrientation
     *            the orientation of the list.
     */
    public void setOrientation(final int newOrientation) {
        // Setting the same orientation again does not notify the look.
        if (newOrientation == m_orient) {
            return;
        }
        switch (newOrientation) {
            case HOrientable.ORIENT_LEFT_TO_RIGHT:
            case HOrientable.ORIENT_RIGHT_TO_LEFT:
            case HOrientable.ORIENT_TOP_TO_BOTTOM:
            case HOrientable.ORIENT_BOTTOM_TO_TOP:
                break;
            default:
                return;
        }
        final int prevOrient = m_orient;
        m_orient = newOrientation;
        this.callWidgetChanged(10, new Integer(prevOrient));
    }

    public void addItemListener(final HItemListener l) {
        // A null listener is ignored, and listeners are chained through HEventMulticaster.
        if (l == null) {
            return;
        }
        m_itemListener = HEventMulticaster.add(m_itemListener, l);
    }

    public void removeItemListener(final HItemListener l) {
        if (l == null) {
            return;
        }
        m_itemListener = HEventMulticaster.remove(m_itemListener, l);
    }

    public void setSelectionSound(final HSound selectionSound) {
        m_selectionSound = selectionSound;
    }

    public HSound getSelectionSound() {
        return m_selectionSound;
    }

    public boolean getSelectionMode() {
        return m_selectionMode;
    }

    public void setSelectionMode(final boolean on) {
        // The selection mode cannot change while the component is disabled.
        if (!isEnabled()) {
            return;
        }
        if (on == m_selectionMode) {
            return;
        }
        m_selectionMode = on;
        // The look receives the previous mode, which is the negation of the new one.
        this.callWidgetChanged(7, new Boolean(!m_selectionMode));
    }

    public void processHItemEvent(final HItemEvent event) {
        // Item events are ignored entirely while the component is disabled.
        if (!isEnabled()) {
            return;
        }
        switch (event.getID()) {
            case HItemEvent.ITEM_START_CHANGE:
                setSelectionMode(true);
                break;

            case HItemEvent.ITEM_END_CHANGE:
                setSelectionMode(false);
                break;

            // This toggles the selection of the current item. isItemSelected throws
            // IllegalArgumentException when there is no current item (-1).
            case HItemEvent.ITEM_TOGGLE_SELECTED:
                setItemSelected(m_index, !isItemSelected(m_index));
                break;

            // The current item moves back one place but never below index 0.
            case HItemEvent.ITEM_SET_PREVIOUS:
                if ((getCurrentIndex() != HListGroup.ITEM_NOT_FOUND)) {
                    if (getCurrentIndex() > 0) {
                        setCurrentItem(m_index - 1);
                    }
                }
                break;

            // setCurrentItem rejects an index past the end, so at the last item this has no
            // effect.
            case HItemEvent.ITEM_SET_NEXT:
                if ((getCurrentIndex() != HListGroup.ITEM_NOT_FOUND)) {
                    setCurrentItem(m_index + 1);
                }
                break;

            case HItemEvent.ITEM_SELECTION_CLEARED:
                clearSelection();
                break;

            // The list scrolls back by five items only when a full step fits, so setScrollPosition
            // never sees a negative index.
            case HItemEvent.SCROLL_PAGE_LESS:
                if ((m_items != null) && (m_items.length > 0) && (getScrollPosition() - 5 >= 0)) {
                    setScrollPosition(getScrollPosition() - 5);
                }
                break;

            // The list scrolls forward by five only when the new top still names an item. An empty
            // list gives -1 + 5, which is not below 0, so nothing happens.
            case HItemEvent.SCROLL_PAGE_MORE:
                if ((m_items != null) && (getScrollPosition() + 5 < m_items.length)) {
                    setScrollPosition(getScrollPosition() + 5);
                }
                break;

            // The list scrolls forward by one item only while a next item exists.
            case HItemEvent.SCROLL_MORE:
                if ((m_items != null) && ((getScrollPosition() + 1) < m_items.length)) {
                    setScrollPosition(getScrollPosition() + 1);
                }
                break;

            // The list scrolls back by one item only while the top is not the first item.
            case HItemEvent.SCROLL_LESS:
                if ((m_items != null) && (m_items.length > 0) && ((getScrollPosition() - 1) >= 0)) {
                    setScrollPosition(getScrollPosition() - 1);
                }
                break;
        }
    }

    /**
     * Sets the current item and toggles its selection, or scrolls the list,
     * according to the part of the look hit by the mouse.
     * 
     * @param e
     *            The mouse event passed to the look.
     */
    public void mousePressed(final MouseEvent e) {
        int offset;
        int dir = 0;
        Integer item;
        int i;
        final HLook look = getLook();

        if (!(look instanceof HListGroupLook)) {
            return;
        }
        if (getCurrentIndex() < 0) {
            offset = 0;
        } else {
            offset = 0;
        }
        // A scroll position of -1 means the list is empty, so there is nothing to hit.
        if (getScrollPosition() == -1) {
            return;
        }
        final int code = ((HListGroupLook) look).hitTest(this, e.getPoint());
        switch (code) {
            case HAdjustableLook.ADJUST_NONE:
                // an item of the list was hit
                item = ((HListGroupLook) look).getValue(this, e.getPoint());
                if (item != null) {
                    i = item.intValue();
                    setCurrentItem(i);
                    setItemSelected(i, !isItemSelected(i));
                }
                break;

            case HAdjustableLook.ADJUST_BUTTON_LESS:
                // scroll one item up
                dir = -1;
                final int scroll = getScrollPosition();
                // The list scrolls up only while the top item is not already the first.
                if (scroll > 0) {
                    setScrollPosition(scroll + dir);
                }
                break;

            case HAdjustableLook.ADJUST_BUTTON_MORE:
                // scroll one item down unless the last item is already visible
                dir = 1;
                // The scroll goes down only while the visible window still fits the list. For
                // example, with 10 items, 4 visible and scroll position 5, bottom is 4 + 5 + 1 =
                // 10 and the list scrolls to 6. At position 6, bottom is 11 and nothing happens.
                final int bottom = ((HListGroupLook) getLook()).getNumVisible(this) + getScrollPosition() + dir;

                if (bottom > getNumItems()) {
                    return;
                }
                setScrollPosition(getScrollPosition() + dir);
                break;

            case HAdjustableLook.ADJUST_THUMB:
                break;
        }
    }

    private static int countIcons(final HListElement[] elements) {
        int count = 0;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i].getIcon() != null) {
                    count++;
                }
            }
        }
        return count;
    }

    private void checkContext()
    {
        final MainXletContext current = MainXletContext.getCurrentContext();

        final MainXletContext componentOwner = HPrivateInterface.getComponentXletContext(this);

        // A component used from another xlet context is only logged. The calling operation still
        // goes ahead.
        if (componentOwner == null || componentOwner != current) {
            BDJTrace.error("wrong component context: " + componentOwner);
        }
    }

    /**The navigation helper of this component. */
    private HNavigableHelper m_navigableHelper = new HNavigableHelper(this);
    /**The labelSize of this class. */
    private Dimension m_labelSize;
    /**The iconSize of this class. */
    private Dimension m_iconSize;
    /**The orientation of this class. */
    private int m_orient;
    /**The selectionMode of this class. */
    private boolean m_selectionMode = false;
    /** Sound to play when a selection action is performed. */
    private HSound m_selectionSound = null;
    /**The array that holds the list's items. */
    private HListElement[] m_items;
    /**The index of the current item. */
    private int m_index = HListGroup.ITEM_NOT_FOUND;
    /**The multiSelection of this class. */
    private boolean m_multi;
    /**The indices of the selected items, in selection order. */
    private int[] m_selection;
    /**The itemListener that holds all registered listener that receive notification of
     * user actions that result in changes to the HList content.
     */
    private HItemListener m_itemListener;
    /**The scrollPosition of this class. */
    private int m_scrollPosition = -1;
    /**The number of items that have an icon. */
    private int m_hasIconCount = 0;

    private static final long serialVersionUID = 6012900970046475431L;

    /**
     * use a default hight for the icon size.
     */
    public static final int DEFAULT_ICON_HEIGHT = -4;

    /**
     * use a default width for the icon size.
     */
    public static final int DEFAULT_ICON_WIDTH = -3;

    /**
     * use a default height for the label size.
     */
    public static final int DEFAULT_LABEL_HEIGHT = -2;

    /**
     * Integer value representing no item found on HList.
     */
    public static final int ITEM_NOT_FOUND = -1;

    /**
     * Index value that denotes the end of the list when adding items.
     */
    public static final int ADD_INDEX_END = ITEM_NOT_FOUND;

    /**
     * use a default width for the label size.
     */
    public static final int DEFAULT_LABEL_WIDTH = -1;
};
