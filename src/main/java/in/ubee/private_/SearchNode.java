/*
 * Pairs a graph node with its A* search state and orders nodes by that state's cost, so a priority
 * queue polls the cheapest first; e.g. costs 2.5 and 4 compare as -1.
 */
package in.ubee.private_;

class SearchNode<T> implements Comparable {
    private final GraphNode<T> node;
    final SearchState<T> state;

    public SearchNode(GraphNode<T> node) {
        this.node = node;
        this.state = new SearchState<T>();
        this.auxState = new SearchState<T>();
    }

    private final SearchState<T> auxState;

    public GraphNode<T> getNode() {
        return node;
    }

    public int compareCost(SearchNode<T> other) {
        return (int) Math.signum(this.state.getCost() - other.state.getCost());
    }

    @Override
    public int compareTo(Object another) {
        return compareCost((SearchNode<T>) another);
    }
}
