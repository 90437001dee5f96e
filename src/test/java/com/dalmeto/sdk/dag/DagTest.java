/*
 * Checks a directed graph of string vertices in two ways. DirectedCycle reports whether the edges
 * close a loop and, when they do, the path around it. DagDepthFirstOrder.revertPostOrder lists the
 * vertices so that the source of each edge comes before its target. The first test confirms there
 * is no cycle before it orders the vertices, because an ordering of this kind needs an acyclic
 * graph.
 */
package com.dalmeto.sdk.dag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DagTest {

    @Test
    public void reversePostOrderPutsEveryDependencyFirst() {
        Digraph<String> graph = new Digraph<>();
        graph.addVertex("SCAN");
        // addEdge also registers endpoints the graph has not seen yet. The test therefore expects
        // four vertices: SCAN, PSDKLogin, UserCommon and the isolated PSDKNetwork.
        graph.addEdge("PSDKLogin", "SCAN");
        graph.addEdge("UserCommon", "PSDKLogin");
        graph.addVertex("PSDKNetwork");
        assertFalse(new DirectedCycle<>(graph).getHasCycle());

        List<String> order = new ArrayList<>();
        new DagDepthFirstOrder<>(graph).revertPostOrder().forEach(order::add);
        assertEquals(4, order.size());
        assertTrue(order.indexOf("UserCommon") < order.indexOf("PSDKLogin"));
        assertTrue(order.indexOf("PSDKLogin") < order.indexOf("SCAN"));
    }

    @Test
    public void cycleIsReportedWithItsPath() {
        Digraph<String> graph = new Digraph<>();
        graph.addVertex("free");
        graph.addEdge("a", "b");
        graph.addEdge("b", "c");
        graph.addEdge("c", "a");
        DirectedCycle<String> cycle = new DirectedCycle<>(graph);
        assertTrue(cycle.getHasCycle());
        // The cycle starts and ends at the same vertex a, so three edges give four entries. The
        // vertex free has no edges and is not part of the cycle.
        assertEquals(Arrays.asList("a", "b", "c", "a"), cycle.getCycle());
    }
}
