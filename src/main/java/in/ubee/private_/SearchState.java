package in.ubee.private_;

import java.io.Serializable;

/**
 * Per-node A* bookkeeping. reset gives the unvisited state with costs at Double.MAX_VALUE; zero
 * gives the start node's state: open, with every cost at 0.
 */
public class SearchState<T> implements Serializable {
    private int visitCount;

    // Whether or not the node is open (i.e., has been enqueued)
    private boolean open;

    // Whether or not the node is closed (i.e., has been dequeued)
    private boolean closed;

    // Total estimate (where cost = estimate + bestEstimate), used to order the open queue
    private double cost;

    // Cost of the best known path from the start
    private double estimate;

    // Best estimate to the target
    private double bestEstimate;

    // Parent on the best known path from the start
    private GraphNode<T> parent;

    public SearchState() {
        reset();
    }

    public void markOpen() {
        this.open = true;
    }

    /**
     * zero leaves closed and parent as they were; on a fresh state these are false and null.
     */
    public void zero() {
        this.visitCount = 0;
        this.open = true;
        this.estimate = 0;
        this.bestEstimate = 0;
        this.cost = 0;
    }

    public void reset() {
        this.closed = false;
        this.open = false;
        this.visitCount = 0;
        // MAX_VALUE stands for an unknown cost, so any real path compares lower.
        this.estimate = Double.MAX_VALUE;
        this.bestEstimate = Double.MAX_VALUE;
        this.cost = Double.MAX_VALUE;
    }

    public void markClosed() {
        closed = true;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getEstimate() {
        return estimate;
    }

    public void setEstimate(double estimate) {
        this.estimate = estimate;
    }

    public double getBestEstimate() {
        return bestEstimate;
    }

    public void setBestEstimate(double bestEstimate) {
        this.bestEstimate = bestEstimate;
    }

    public GraphNode<T> getParent() {
        return parent;
    }

    public void setParent(GraphNode<T> parent) {
        this.parent = parent;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isClosed() {
        return closed;
    }
}
