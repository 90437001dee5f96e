package com.dalmeto.sdk.dag

/**
 * Finds one directed cycle of [graph], if any.
 */
class DirectedCycle<T>(graph: Digraph<T>) {
    private val marked = HashSet<T>()
    private val onStack = HashSet<T>()
    private val edgeTo = HashMap<T, T>()

    /**
     * The vertices of the cycle found, the first one repeated at the end; null when there is none.
     */
    var cycle: List<T>? = null
        private set

    val hasCycle: Boolean
        get() = cycle != null

    init {
        for (v in graph.vertices) {
            if (cycle != null) break
            if (v !in marked) dfs(graph, v)
        }
    }

    private fun dfs(graph: Digraph<T>, v: T) {
        marked.add(v)
        onStack.add(v)
        for (w in graph.adj(v)) {
            if (cycle != null) return
            if (w !in marked) {
                edgeTo[w] = v
                dfs(graph, w)
            } else if (w in onStack) {
                val path = ArrayDeque<T>()
                var x = v
                while (x != w) {
                    path.addFirst(x)
                    x = edgeTo.getValue(x)
                }
                path.addFirst(w)
                path.addLast(w)
                cycle = path.toList()
            }
        }
        onStack.remove(v)
    }
}
