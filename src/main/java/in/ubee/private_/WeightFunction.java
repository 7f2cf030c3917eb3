/*
 * Gives the cost of moving between two graph nodes as a double.
 */
package in.ubee.private_;

public interface WeightFunction<T> {

    double computeCost(GraphNode<T> n1, GraphNode<T> n2);

}
