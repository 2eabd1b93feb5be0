/*
 * Reorders the children of one AWT container by index, with index 0 treated as the front. Each
 * move is a remove followed by Container.add at an index looked up again after the removal, since
 * removing a child shifts the later ones down by one. addBefore and addAfter also accept a
 * component not yet in the container, popInFrontOf and pushBehind need both already there, and the
 * other four move one child by one step or to an end. A reference that is not a child, or a
 * component to move that is not one, gives null or false.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.util.BDJAssert;

import java.awt.Component;
import java.awt.Container;

/**
 * 该类提供了一些方便方法实现类似HContainer中对Z轴排序等的方法。
 */
public class HComponentOrderingHelper {
    private Container m_container;

    public HComponentOrderingHelper(Container container) {
        m_container = container;
    }

    /**
     * 添加一个组件到container中并将其放在指定组件的前面
     * 
     * @param component
     *            需要加入当前容器的组件
     * @param before
     *            指定的基准组件
     * @return 如果添加成功，返回加入当前容器的组件
     */
    public Component addBefore(Component component, Component before) {
        if (getComponentIndex(before) == -1)
            return null;

        // 若当前组件就是指定的组件，则什么都不干
        if (component == before)
            return component;

        // 将当前组件从容器中移除
        if (getComponentIndex(component) != -1)
            m_container.remove(component);

        // 找出指定组件的Z轴顺序，将当前组件移到其前面
        int beforeIndex = getComponentIndex(before);

        // Checks both the returned component and its new position, asserting and returning null on
        // a mismatch. Example: children [A, B, C], addBefore(C, A) removes C to give [A, B], finds
        // A at 0 and adds C there, giving [C, A, B].
        if (m_container.add(component, beforeIndex) != component
                || m_container.getComponent(beforeIndex) != component) {
            BDJAssert.doAssert(false, "HContainer.addBefore() failed");
            return null;
        }

        return component;
    }

    /**
     * 添加一个组件到container中并将其放在指定组件的后面
     * 
     * @param component
     *            需要加入当前容器的组件
     * @param after
     *            指定的基准组件
     * @return 如果添加成功，返回加入当前容器的组件
     */
    public Component addAfter(Component component, Component after) {
        if (getComponentIndex(after) == -1)
            return null;

        // 若当前组件就是指定的组件，则什么都不干
        if (component == after)
            return component;

        // 将当前组件从容器中移除
        if (getComponentIndex(component) != -1)
            m_container.remove(component);

        // 找出指定组件的Z轴顺序，将当前组件移到其后面
        int afterIndex = getComponentIndex(after);

        // Example: children [A, B, C], addAfter(A, C) removes A to give [B, C], finds C at 1 and
        // adds A at 2, giving [B, C, A].
        if (m_container.add(component, afterIndex + 1) != component
                || m_container.getComponent(afterIndex + 1) != component) {
            BDJAssert.doAssert(false, "HContainer.addBefore() failed");
            return null;
        }

        return component;
    }

    /**
     * 将指定组件移到容器最前面
     * 
     * @param component
     *            需要移动的组件
     * @return 如果移动成功，返回true
     */
    public boolean popToFront(Component component) {
        int index = getComponentIndex(component);
        if (index == -1)
            return false;
        if (index == 0)
            return true;

        m_container.remove(component);

        m_container.add(component, 0);

        return true;
    }

    /**
     * 将指定组件移到容器最后
     * 
     * @param component
     *            需要移动的组件
     * @return 如果移动成功，返回true
     */
    public boolean pushToBack(Component component) {
        int index = getComponentIndex(component);
        if (index == -1)
            return false;
        if (index == m_container.getComponentCount() - 1)
            return true;

        m_container.remove(component);

        int total = m_container.getComponentCount();

        // After the removal the count is one less, so adding at that count appends: [A, B, C] with
        // A gives [B, C, A].
        m_container.add(component, total);

        return true;
    }

    /**
     * 将指定组件向前移一个位置
     * 
     * @param component
     *            需要移动的组件
     * @return 如果移动成功，返回true
     */
    public boolean pop(Component component) {
        int index = getComponentIndex(component);
        if (index == -1)
            return false;
        if (index == 0)
            return true;

        m_container.remove(component);
        // Children before index do not shift on removal, so index - 1 swaps the component with its
        // predecessor: [A, B, C] pop(C) gives [A, C, B].
        m_container.add(component, index - 1);

        return true;
    }

    /**
     * 将指定组件向后移一个位置
     * 
     * @param component
     *            需要移动的组件
     * @return 如果移动成功，返回true
     */
    public boolean push(Component component) {
        int index = getComponentIndex(component);
        if (index == -1)
            return false;
        if (index == m_container.getComponentCount() - 1)
            return true;

        m_container.remove(component);
        // After removal the follower sits at index, so adding at index + 1 places the component
        // just behind it: [A, B, C] push(A) gives [B, A, C].
        m_container.add(component, index + 1);

        return true;
    }

    /**
     * 将指定组件移到另一组件的前面，该函数等价于
     * addBefore()，但是首先得保证component已经添加到当前容器中。
     * 
     * @param component
     *            需要移动的组件
     * @param before
     *            目标组件
     * @return 如果移动成功，返回true
     */
    public boolean popInFrontOf(Component component, Component before) {
        if (getComponentIndex(component) == -1)
            return false;

        if (getComponentIndex(before) == -1)
            return false;

        if (component == before)
            return true;

        m_container.remove(component);

        // Looked up again after the removal, because the reference's index drops by one when the
        // component stood before it; unlike addBefore, the result is not checked.
        int index = getComponentIndex(before);
        m_container.add(component, index);

        return true;
    }

    /**
     * 将指定组件移到另一组件的后面，该函数等价于
     * addAfter()，但是首先得保证component已经添加到当前容器中。
     * 
     * @param component
     *            需要移动的组件
     * @param after
     *            目标组件
     * @return 如果移动成功，返回true
     */
    public boolean pushBehind(Component component, Component after) {
        if (getComponentIndex(component) == -1)
            return false;

        if (getComponentIndex(after) == -1)
            return false;

        if (component == after)
            return true;

        m_container.remove(component);

        int index = getComponentIndex(after);
        m_container.add(component, index + 1);

        return true;
    }

    /**
     * Matches by identity, not equals, over the array from getComponents, and returns the first
     * match or -1; each public method may call it several times, so each costs a few linear scans.
     */
    private int getComponentIndex(Component findComp) {
        Component[] children = m_container.getComponents();
        int childrenCount = children.length;

        for (int i = 0; i < childrenCount; i++) {
            if (children[i] == findComp)
                return i;
        }

        return -1;
    }

}
