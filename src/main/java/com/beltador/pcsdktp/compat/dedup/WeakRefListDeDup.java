/*
 * Tracks marked keys as a stack of weak references, so a marked object can still be garbage
 * collected. Each method locks on the instance, so calls from several threads see one consistent
 * list.
 */
package com.beltador.pcsdktp.compat.dedup;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WeakRefListDeDup<T> implements IDeDup<T> {

    private final LinkedList<WeakReference<T>> stack = new LinkedList<>();

    @Override
    public synchronized void remark(T key) {
        // Push adds at the head, so peek returns the key marked most recently; marking the same
        // key twice leaves two entries.
        stack.push(new WeakReference<>(key));
    }

    @Override
    public synchronized void unRemark(T key) {
        // Removes matching entries along with already cleared references
        Iterator<WeakReference<T>> iterator = stack.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> ref = iterator.next();
            T referent = ref == null ? null : ref.get();
            if (referent == null || referent.equals(key)) {
                iterator.remove();
            }
        }
    }

    @Override
    public synchronized T peek() {
        WeakReference<T> ref = stack.peek();
        // A cleared reference gives null just like an empty stack, so callers cannot tell those
        // two cases apart.
        if (ref == null || ref.get() == null) {
            return null;
        }
        return ref.get();
    }

    @Override
    public synchronized boolean isIdle() {
        // Cleared references stay in the list until an unRemark pass drops them, so this can
        // report busy after every marked key has been collected.
        return stack.isEmpty();
    }

    @Override
    public boolean isBusy() {
        // Not synchronized itself, but it takes the lock through isIdle.
        return !isIdle();
    }
}
