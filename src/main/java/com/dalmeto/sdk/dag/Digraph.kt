package com.dalmeto.sdk.dag

/**
 * Directed graph; vertices and edges keep the order they were added in.
 */
class Digraph<T> {
    private val adj = LinkedHashMap<T, LinkedHashSet<T>>()

    val vertices: Set<T>
        get() = adj.keys

    fun addVertex(v: T) {
        adj.getOrPut(v) { LinkedHashSet() }
    }

    /**
     * Adds both ends as vertices if missing.
     */
    fun addEdge(from: T, to: T) {
        addVertex(from)
        addVertex(to)
        adj.getValue(from).add(to)
    }

    fun adj(v: T): Set<T> = adj[v] ?: emptySet()

    override fun toString(): String = adj.entries.joinToString("\n") { "${it.key} -> ${it.value}" }
}
