package in.ubee.private_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * A* search over GraphNode edges. The path's nodes are the set a start or endpoint must be able to
 * reach to count as reachable. Search state is kept between findPath calls after one start, so
 * later targets reuse earlier work.
 */
public class Pathfinder<T> {
    private final List<GraphNode<T>> nodes;
    private final HashMap<GraphNode<T>, SearchNode<T>> searchNodes;

    private PriorityQueue<SearchNode<T>> openQueue;
    private LinkedList<GraphNode<T>> visited;

    private WeightFunction<T> heuristic;

    public Pathfinder(Path2<T> path) {
        nodes = path.getNodes();
        openQueue = new PriorityQueue<>();
        visited = new LinkedList<>();
        this.searchNodes = new HashMap<>();
    }

    /**
     * Updates the best estimate of every open node to the new target and rebuilds the open queue with the new costs.
     *
     * @param newTarget the update target
     */
    private void updateOpenQueue(GraphNode<T> newTarget) {
        final PriorityQueue<SearchNode<T>> temp = new PriorityQueue<>();

        for (SearchNode<T> searchNode : this.openQueue) {
            // The heuristic is recomputed for the new target and the queue is rebuilt, because
            // PriorityQueue does not reorder entries whose cost changes.
            searchNode.state.setBestEstimate(heuristic.computeCost(searchNode.getNode(), newTarget));
            searchNode.state.setCost(searchNode.state.getEstimate() + searchNode.state.getBestEstimate());
            temp.add(searchNode);
        }

        openQueue = temp;
    }

    public void start(GraphNode<T> start, WeightFunction<T> heuristic) {
        openQueue = new PriorityQueue<>();
        visited = new LinkedList<>();

        // start is enqueued only if it leads to one of the path nodes; otherwise the queue stays
        // empty and runSearch finds nothing.
        if (isReachable(start, nodes)) {
            final SearchNode<T> startSearchNode = new SearchNode<T>(start);
            startSearchNode.state.zero();

            openQueue.add(startSearchNode);
            searchNodes.put(start, startSearchNode);
        }

        this.heuristic = heuristic;
    }

    public void reset() {
        if (visited != null) searchNodes.clear();
        openQueue = null;
        visited = null;
    }

    /**
     * Finds the path to the given endpoint.
     *
     * @param endpoint the target node
     * @return list of nodes in the path, from the end back to the start; null if the endpoint is not reachable
     */
    public ArrayList<GraphNode<T>> findPath(GraphNode<T> endpoint) {
        if (!isReachable(endpoint, nodes)) {
            // target is not reachable- quit
            return null;
        }

        // Depth 1 checks the endpoint and its direct successors against nodes already enqueued. A
        // hit builds the path from that node without searching again.
        GraphNode<T> closedNode = search(endpoint, visited, 1);
        if (closedNode == null) {
            // Open nodes were ordered for the previous target, so their costs are refreshed before
            // resuming.
            updateOpenQueue(endpoint);
            return runSearch(endpoint);
        } else {
            return buildPath(closedNode);
        }

    }

    /**
     * Determines whether any of the given nodes can be reached from the target.
     *
     * @param target The node to start from.
     * @param nodes  The nodes to look for.
     * @return true if one of the nodes is reachable, else false.
     */
    public boolean isReachable(GraphNode<T> target, List<GraphNode<T>> nodes) {
        GraphNode<T> found = search(target, nodes, -1);
        return found != null;
    }

    /**
     * Returns the first of the nodes reached from the target within the given depth (negative for no limit), or null.
     */
    public GraphNode<T> search(GraphNode<T> target, List<GraphNode<T>> nodes, long depth) {
        // Depth counts edges: 0 checks only target, 1 also checks its direct successors, and a
        // negative depth has no limit.
        if (nodes.contains(target)) return target;

        if (depth == 0) return null;

        for (Edge<T> edge : target.getEdges()) {
            GraphNode<T> other = search(edge.getTarget(), nodes, depth - 1);
            if (other != null) return other;
        }

        return null;
    }

    private ArrayList<GraphNode<T>> runSearch(GraphNode<T> target) {
        // A* search: the open queue is ordered by total cost. The least cost node is closed and its edges are relaxed until
        // the target is dequeued or the queue runs empty.

        Iterator<Edge<T>> iterator;
        SearchNode<T> searchNode = null;

        while (!this.openQueue.isEmpty()) {
            // Pop from the queue and mark closed
            searchNode = this.openQueue.poll();
            searchNode.state.markClosed();

            // The target is closed here, so its parent chain is final.
            if (searchNode.getNode() == target) break;

            // Relax the outgoing edges
            iterator = searchNode.getNode().getEdges().iterator();

            while (iterator.hasNext()) {
                Edge<T> edge = iterator.next();
                GraphNode<T> graphNode = edge.getTarget();
                SearchNode<T> candidate = searchNodes.get(graphNode);

                if (candidate == null) {
                    // Create search state for unseen nodes
                    candidate = new SearchNode<T>(graphNode);
                    searchNodes.put(graphNode, candidate);
                } else if (candidate.state.isClosed()) {
                    // Skip nodes already processed
                    continue;
                }

                // This is the cost from the start through the node just closed.
                double tempCost = searchNode.state.getEstimate() + edge.getWeight();

                if (!candidate.state.isOpen()) {
                    candidate.state.markOpen();
                    // The heuristic is computed once, on first discovery; later improvements keep
                    // it.
                    candidate.state.setBestEstimate(heuristic.computeCost(graphNode, target));
                } else if (tempCost < candidate.state.getEstimate()) {
                    // Remove and re-add below in place of a decrease-key operation.
                    openQueue.remove(candidate);
                } else {
                    // The new route is no cheaper, so the existing entry stays.
                    continue;
                }

                candidate.state.setEstimate(tempCost);
                candidate.state.setCost(candidate.state.getEstimate() + candidate.state.getBestEstimate());
                candidate.state.setParent(searchNode.getNode());

                openQueue.add(candidate);
                // Records every enqueue, with repeats on improvement. findPath consults this list
                // to reuse earlier results.
                visited.add(graphNode);
            }
        }

        // If the queue empties before the target is closed, there is no path.
        return searchNode != null && searchNode.getNode() == target ? buildPath(target) : null;
    }

    /**
     * Follows parent links, so the list runs from target back to the start. target must already
     * have a SearchNode.
     */
    private ArrayList<GraphNode<T>> buildPath(GraphNode<T> target) {
        ArrayList<GraphNode<T>> path = new ArrayList<GraphNode<T>>();
        path.add(target);

        SearchNode<T> searchNode = searchNodes.get(target);
        while (searchNode.state.getParent() != null) {
            path.add(searchNode.state.getParent());
            searchNode = searchNodes.get(searchNode.state.getParent());
        }

        return path;
    }
}
