/*
 * Synchronized stack of weak references. remark pushes an entry, unRemark removes matching
 * entries, peek returns the newest live entry, and isIdle reports whether the stack is empty.
 */
package com.dalmeto.pay.cn.dedup;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WeakRefListDeDup<T> implements IDeDup<T> {

    private final LinkedList<WeakReference<T>> stack = new LinkedList<>();

    @Override
    public synchronized void remark(T object) {
        stack.push(new WeakReference<>(object));
    }

    @Override
    public synchronized void unRemark(T object) {
        Iterator<WeakReference<T>> iterator = stack.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> reference = iterator.next();
            // While scanning, it also prunes cleared or null references, and it removes every
            // entry equal to the object, not only the top one.
            if (reference == null || reference.get() == null ||
                    reference.get().equals(object)) {
                iterator.remove();
            }
        }
    }

    @Override
    public synchronized T peek() {
        WeakReference<T> reference = stack.peek();
        // If the top referent was collected, null comes back even when live entries sit below it.
        if (reference != null && reference.get() != null) {
            return reference.get();
        }
        return null;
    }

    @Override
    public synchronized boolean isIdle() {
        // Cleared references still count, so the stack stays busy until an unRemark pass prunes
        // them.
        return stack.isEmpty();
    }

    @Override
    public boolean isBusy() {
        return !isIdle();
    }
}
