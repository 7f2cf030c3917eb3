/*
 * Generic graph node holding a value and its outgoing weighted edges; MapNode.buildGraph creates
 * these nodes and links them from connection indices.
 */
package in.ubee.private_;

import java.io.Serializable;
import java.util.ArrayList;

public class GraphNode<T> implements Serializable {
    private ArrayList<Edge<T>> edges;
    private T value;

    public GraphNode() {
        edges = new ArrayList<>();
    }

    public GraphNode(T value) {
        this.value = value;
        edges = new ArrayList<>();
    }

    public ArrayList<Edge<T>> getEdges() {
        return edges;
    }

    public void addEdge(Edge<T> edge) {
        edges.add(edge);
    }

    /**
     * Matches by identity and removes only the first such edge; the break right after removal ends
     * the loop before the changed list is iterated again.
     */
    public void removeEdgeTo(GraphNode<T> node) {
        for (Edge<T> edge : edges) {
            if (edge.getTarget() == node) {
                edges.remove(edge);
                break;
            }
        }
    }

    public T getValue() {
        return value;
    }

}
