/*
 * Directed, weighted link to a target node; the pathfinder adds its weight to the cost of reaching
 * that target.
 */
package in.ubee.private_;

import java.io.Serializable;

public class Edge<T> implements Serializable {
    private final GraphNode<T> target;
    private double weight;

    public Edge(GraphNode<T> target, double weight) {
        this.target = target;
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }

    public GraphNode<T> getTarget() {
        return target;
    }
}
