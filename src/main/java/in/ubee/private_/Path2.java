/*
 * Ordered list of graph nodes whose iteration yields the nodes' values; the list passed in is kept
 * as given, not copied.
 */
package in.ubee.private_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Path2<T> implements Serializable, Iterable<T> {
	List<GraphNode<T>> nodes;
	
	public Path2() {
		nodes = new ArrayList<>();
	}
	
	public Path2(List<GraphNode<T>> nodes) {
		this.nodes = nodes;
	}
	
	public List<GraphNode<T>> getNodes() {
		return nodes;
	}

	@Override
	public Iterator<T> iterator() {
		return new PathIterator<>(this);
	}
}
