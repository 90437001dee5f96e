/*
 * Keeps the init tasks by name together with a dependency graph that has an edge from each
 * dependency to its dependent. revertPostOrder checks for cycles and then returns a depth-first
 * reverse postorder, which puts dependencies before dependents; B depending on A adds edge A→B and
 * yields A, then B.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.dag.DagDepthFirstOrder
import com.dalmeto.sdk.dag.Digraph
import com.dalmeto.sdk.dag.DirectedCycle

internal object InitTaskManager {
    val graph = Digraph<String>()
    private val taskMap: MutableMap<String, InitTask> = LinkedHashMap()

    operator fun get(name: String): InitTask? = taskMap[name]

    fun addTask(task: InitTask) {
        graph.addVertex(task.name)
        Ilog.d("add task: $task")
        task.depends.forEach {
            // A dependency name need not be a registered task; runInit logs such names and skips
            // them.
            graph.addEdge(it, task.name)
        }
        // For a duplicate name the first task object is kept, and only the non-null listeners of
        // the new one replace its own.
        taskMap.getOrPut(task.name) { task }.let {
            it.listener = task.listener ?: it.listener
            it.asyncListener = task.asyncListener?: it.asyncListener
        }
    }

    val revertPostOrder: Iterable<String>
        get() {
            val cycle = DirectedCycle(graph)
            if (cycle.hasCycle) {
                throw SdkException("cycle depends occur on path: ${cycle.cycle}")
            }
            val dfo = DagDepthFirstOrder(graph)
            return dfo.revertPostOrder()
        }
}
