/*
 * A thread-safe queue with a size limit. After each offer or addAll, elements are removed from the
 * head until the size fits maxSize, so the oldest entries are dropped first.
 */
package com.beltador.log.buildin

import java.util.concurrent.ConcurrentLinkedQueue

internal class MaxQueue<T>(maxSize: Int) : ConcurrentLinkedQueue<T>() {

    private var _maxSize: Int = maxSize
        set(value) {
            require(value > 0) { "capacity must > 0, current $value" }
            field = value
        }

    init {
        require(maxSize > 0) { "capacity must > 0, current $maxSize" }
    }

    /**
     * For example, with maxSize 3 and three queued items, offering a fourth polls one item from
     * the head and leaves three.
     */
    private fun truncElements() {
        while (size > _maxSize) {
            poll()
        }
    }

    override fun addAll(elements: Collection<T>): Boolean {
        val ret = super.addAll(elements)
        truncElements()
        return ret
    }

    override fun offer(e: T?): Boolean {
        val ret = super.offer(e)
        truncElements()
        return ret
    }

    /**
     * Lowering the limit does not trim right away. The queue shrinks only on the next offer or
     * addAll.
     */
    var maxSize: Int
        get() = _maxSize
        set(value) {
            // validation by setter
            _maxSize = value
        }

    override val size: Int
        get() = super.size
}
