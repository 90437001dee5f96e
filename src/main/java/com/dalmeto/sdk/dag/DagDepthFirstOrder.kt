package com.dalmeto.sdk.dag

/**
 * Depth-first orders of an acyclic [graph].
 */
class DagDepthFirstOrder<T>(graph: Digraph<T>) {
    private val marked = HashSet<T>()
    private val postOrder = ArrayList<T>()

    init {
        for (v in graph.vertices) {
            if (v !in marked) dfs(graph, v)
        }
    }

    private fun dfs(graph: Digraph<T>, v: T) {
        marked.add(v)
        for (w in graph.adj(v)) {
            if (w !in marked) dfs(graph, w)
        }
        postOrder.add(v)
    }

    /**
     * Reverse postorder: every vertex comes before the vertices its edges lead to.
     */
    fun revertPostOrder(): Iterable<T> = postOrder.asReversed().toList()
}
