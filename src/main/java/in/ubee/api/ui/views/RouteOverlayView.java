/*
 * Draws a route over an indoor map graph. It finds the graph nodes near a start point and near a
 * destination, joins each group to a temporary marker node, searches from the destination marker
 * to the start marker, and strokes the route nodes that lie on the displayed floor. findRoute must
 * succeed once before updateRoute or clearRoute, since only it creates the pathfinder they reuse.
 * updateRoute then swaps only the start marker and searches again. The route's padded bounds are
 * exposed through the size accessors, while the map position accessors return zero.
 */
package in.ubee.api.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import in.ubee.models.MapSvgObject;
import in.ubee.models.RetailMap;
import in.ubee.private_.Edge;
import in.ubee.private_.GeometryUtils;
import in.ubee.private_.GraphNode;
import in.ubee.private_.MapNode;
import in.ubee.private_.MapPositioned;
import in.ubee.private_.Path2;
import in.ubee.private_.Pathfinder;
import in.ubee.private_.Preconditions;
import in.ubee.private_.Sized;
import in.ubee.private_.WeightFunction;
import in.ubee.private_.XmlElement;
import in.ubee.resources.ui.views.MarkerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RouteOverlayView extends View implements Sized, MapPositioned, MarkerView {

  /**
   * Navigation graph that the marker nodes are linked into and that findNearestNodes scans.
   */
  private Path2<MapNode> graph;
  /**
   * Time of the last accepted updateRoute call, used to throttle updates to one per 125 ms.
   */
  private long lastUpdateTime;
  /**
   * Temporary marker nodes built by buildRouteNode. They carry edges into the graph until
   * unlinkNode detaches them.
   */
  private GraphNode<MapNode> startNode;
  private GraphNode<MapNode> endNode;
  /**
   * Nodes stroked by drawRoute, in path order; null means nothing is drawn.
   */
  private List<GraphNode<MapNode>> routeNodes;
  private RetailMap map;
  private MapSvgObject locator;
  private Pathfinder<MapNode> pathFinder;
  private final Paint nodePaint;
  private final Paint routePaint;
  /**
   * Padded route bounds from computeBounds. They stay zero until a route is found.
   */
  private float minX;
  private float minY;
  private float maxX;
  private float maxY;
  private boolean drawGraphEnabled;
  private float scale;
  private final Path routePath;

  public RouteOverlayView(Context context) {
    super(context);

    nodePaint = new Paint();
    nodePaint.setColor(Color.GREEN);
    nodePaint.setStrokeWidth(1);
    nodePaint.setStyle(Style.STROKE);
    nodePaint.setAntiAlias(true);

    routePaint = new Paint();
    // Dashes of 20 units drawn and 4 skipped, with corners rounded at a radius of 100.
    routePaint.setPathEffect(new ComposePathEffect(new DashPathEffect(new float[] { 20, 4 }, 0), new CornerPathEffect(100)));
    routePaint.setColor(Color.RED);
    routePaint.setStrokeWidth(8);
    routePaint.setStyle(Style.STROKE);
    routePaint.setAntiAlias(true);
    drawGraphEnabled = false;

    scale = 1;
    routePath = new Path();
  }

  public void setGraph(Path2<MapNode> graph) {
    this.graph = graph;
  }

  /**
   * Sets the color used to draw the route line.
   * 
   * @param color the route line color.
   */
  public void setRouteColor(int color) {
    routePaint.setColor(color);
  }

  public void setDrawGraphEnabled(boolean drawEnabled) {
    this.drawGraphEnabled = drawEnabled;
  }

  public void setMapData(RetailMap map, MapSvgObject locator) {
    this.map = map;
    this.locator = locator;
  }

  /**
   * Returns the number of route nodes kept for drawing, or 0 when either point has no nearby node
   * or no path exists.
   */
  public int findRoute(PointF icon, RetailMap iconMap, PointF destination, RetailMap destinationMap) {
    List<GraphNode<MapNode>> startNodes = findNearestNodes(icon, iconMap);
    List<GraphNode<MapNode>> endNodes = findNearestNodes(destination, destinationMap);

    if (Preconditions.isEmpty(startNodes) || Preconditions.isEmpty(endNodes)) {
      return 0;
    }

    // Detaches the markers of any earlier route so that graph nodes no longer carry edges back to
    // them.
    unlinkNode(startNode);
    unlinkNode(endNode);

    startNode = buildRouteNode(startNodes);
    endNode = buildRouteNode(endNodes);

    // The search starts from the destination, so later updates only need a new start node
    pathFinder = new Pathfinder<MapNode>(graph);
    // Because the search is rooted at endNode, updateRoute can reuse this pathfinder and only
    // needs to supply a new start node.
    pathFinder.start(endNode, new WeightFunction<MapNode>() {

      @Override
      public double computeCost(GraphNode<MapNode> from, GraphNode<MapNode> to) {
        // Edge cost is the straight-line distance between the two node positions.
        return GeometryUtils.distance(new PointF(from.getValue().getPosX(), from.getValue().getPosY()), new PointF(to.getValue().getPosX(), to
            .getValue().getPosY()));
      }
    });

    List<GraphNode<MapNode>> nodePath = pathFinder.findPath(startNode);
    int result = 0;
    if (nodePath != null) {
      // Drops the first and last entries. The bounds below take in every start and end node
      // instead.
      nodePath.remove(0);
      nodePath.remove(nodePath.size() - 1);

      List<GraphNode<MapNode>> displayPath = new ArrayList<GraphNode<MapNode>>(nodePath);
      displayPath.addAll(startNodes);
      displayPath.addAll(endNodes);
      computeBounds(displayPath);

      routeNodes = nodePath;

      result = routeNodes.size();

      invalidate();
    }

    return result;
  }

  public int updateRoute(PointF icon, RetailMap iconMap) {
    int result = -1;
    final long now = System.currentTimeMillis();
    // Calls within 125 ms of the last accepted one return -1 and change nothing.
    if (now > lastUpdateTime + 125) {
      lastUpdateTime = System.currentTimeMillis();
      final List<GraphNode<MapNode>> closestNodes = findNearestNodes(icon, iconMap);
      if (!Preconditions.isEmpty(closestNodes)) {
        unlinkNode(startNode);
        startNode = buildRouteNode(closestNodes);

        List<GraphNode<MapNode>> path = pathFinder.findPath(startNode);
        if (path != null) {
          // Only the last entry is dropped here, whereas findRoute drops both ends.
          path.remove(path.size() - 1);
          routeNodes = path;
          result = routeNodes.size();
          invalidate();
        }
      } else {
        // With no node near the point, the route is hidden without a redraw being requested. The
        // call still returns -1.
        routeNodes = null;
      }
    }
    return result;
  }

  public void clearRoute() {
    pathFinder.reset();
    routeNodes = null;
    invalidate();
  }

  /**
   * Example: route x values from 100 to 300 at scale 2 give a padding of 100, so minX is 0, maxX
   * is 400 and getRealWidth is 400. A null list leaves all bounds at zero.
   */
  private void computeBounds(List<GraphNode<MapNode>> displayPath) {
    minX = 0;
    maxX = 0;
    minY = 0;
    maxY = 0;

    if (displayPath != null) {
      float maxXTemp = 0;
      float minXTemp = Float.MAX_VALUE;
      float maxYTemp = 0;
      float minYTemp = Float.MAX_VALUE;

      for (GraphNode<MapNode> node : displayPath) {
        float x = node.getValue().getPosX();
        float y = node.getValue().getPosY();

        if (x < minXTemp) {
          minXTemp = x;
        }
        if (x > maxXTemp) {
          maxXTemp = x;
        }

        if (y < minYTemp) {
          minYTemp = y;
        }
        if (y > maxYTemp) {
          maxYTemp = y;
        }

      }

      // Pad each side by 50 units, multiplied by the current scale
      float padding = 50 * scale;
      minX = minXTemp - padding;
      maxX = maxXTemp + padding;
      minY = minYTemp - padding;
      maxY = maxYTemp + padding;

    }
  }

  /**
   * Removes, from every neighbour, the edge pointing back at the marker. The marker keeps its own
   * edges but is no longer reachable from the graph.
   */
  private void unlinkNode(GraphNode<MapNode> markerNode) {
    if (markerNode != null) {
      Iterator<Edge<MapNode>> inboundEdgeIterator = markerNode.getEdges().iterator();
      while (inboundEdgeIterator.hasNext()) {
        GraphNode<MapNode> target = inboundEdgeIterator.next().getTarget();
        target.removeEdgeTo(markerNode);
      }
    }
  }

  /**
   * Places a marker at the average position of the nodes and links it both ways to each node.
   * Every edge gets the same weight: the largest distance from the marker to any node. Example:
   * nodes at (0,0) and (10,0) give a marker at (5,0) with both edges weighted 5. A single node
   * gives weight 0.
   */
  private GraphNode<MapNode> buildRouteNode(List<GraphNode<MapNode>> nodes) {
    GraphNode<MapNode> markerNode = new GraphNode<MapNode>(averagePoint(nodes));

    double maxDistance = 0;
    PointF markerPoint = new PointF(markerNode.getValue().getPosX(), markerNode.getValue().getPosY());
    for (GraphNode<MapNode> node : nodes) {
      double distanceToMarker = GeometryUtils.distance(markerPoint, new PointF(node.getValue().getPosX(), node.getValue().getPosY()));
      if (distanceToMarker > maxDistance) {
        maxDistance = distanceToMarker;
      }
    }

    for (GraphNode<MapNode> node : nodes) {
      markerNode.addEdge(new Edge<MapNode>(node, maxDistance));
      node.addEdge(new Edge<MapNode>(markerNode, maxDistance));
    }
    return markerNode;
  }

  /**
   * Callers pass only non-empty lists. An empty list would divide by zero and fail on get(0).
   */
  private MapNode averagePoint(List<GraphNode<MapNode>> nodes) {
    MapNode accumulator = new MapNode();
    float x = 0;
    float y = 0;

    for (GraphNode<MapNode> node : nodes) {
      x += node.getValue().getPosX();
      y += node.getValue().getPosY();
    }
    accumulator.setPosX(x / nodes.size());
    accumulator.setPosY(y / nodes.size());
    // Floor, station id and svg id are copied from the first node only.
    accumulator.setFloor(nodes.get(0).getValue().getFloor());
    accumulator.setStationId(nodes.get(0).getValue().getStationId());
    accumulator.setSvgId(nodes.get(0).getValue().getSvgId());

    return accumulator;
  }

  /**
   * Finds the graph nodes on the given floor that belong to the store at the given point, or else the single closest node.
   * 
   * @param point The point used to compare distances between nodes against.
   * @param currentMap The current floor
   * @return The list of closest nodes, or null if there is no graph or map.
   */
  private List<GraphNode<MapNode>> findNearestNodes(PointF point, RetailMap currentMap) {
    // Returns null without a graph or current map. An empty list means no node on that floor
    // matched.
    List<GraphNode<MapNode>> result = null;
    List<GraphNode<MapNode>> closestNodes = new ArrayList<GraphNode<MapNode>>();
    if (graph != null && currentMap != null) {
      XmlElement storeForPoint = null;
      // A store lookup happens only when the point lies on the map set by setMapData, so map and
      // locator must be set first.
      if (map.equals(currentMap)) {
        storeForPoint = locator.findElementAt(point);
        if (storeForPoint == null || !storeForPoint.isStore()) {
          storeForPoint = null;
        }
      }

      double smallestDistance = Double.MAX_VALUE;
      Iterator<GraphNode<MapNode>> nodeIterator = graph.getNodes().iterator();
      while (nodeIterator.hasNext()) {
        GraphNode<MapNode> currentNode = nodeIterator.next();
        MapNode mapNode = currentNode.getValue();
        if (mapNode.getFloor() != currentMap.getFloor()) {
          continue;
        }

        if (storeForPoint != null) {
          // Inside a store, every node on this floor whose svg id matches the store id is kept,
          // whatever its distance.
          if (storeForPoint.getId().equals(mapNode.getSvgId())) {
            closestNodes.add(currentNode);
          }

        } else {
          double distanceToTarget = GeometryUtils.distance(point, new PointF(mapNode.getPosX(), mapNode.getPosY()));
          // Otherwise only the single closest node is kept. Ties keep the node met first, because
          // the comparison is strict.
          if (distanceToTarget < smallestDistance) {
            smallestDistance = distanceToTarget;
            closestNodes.clear();
            closestNodes.add(currentNode);
          }

        }

      }
      result = closestNodes;

    }
    return result;
  }


  @Override
  protected void onDraw(Canvas canvas) {
    if (drawGraphEnabled) {
      drawGraph(canvas);
    }

    drawRoute(canvas);

  }

  /**
   * Nodes on other floors are skipped, so the line joins the nearest same-floor nodes across the
   * gap.
   */
  private void drawRoute(Canvas canvas) {
    if (routeNodes != null && map != null) {
      GraphNode<MapNode> currentNode;
      MapNode mapNode;
      int nodeCount = routeNodes.size();
      routePath.reset();
      boolean started = false;
      for (int i = 0; i < nodeCount; i++) {
        currentNode = routeNodes.get(i);
        mapNode = currentNode.getValue();

        if (mapNode.getFloor() != map.getFloor()) {
          continue;
        }

        if (!started) {
          routePath.moveTo(mapNode.getPosX(), mapNode.getPosY());
          started = true;
        } else {
          routePath.lineTo(mapNode.getPosX(), mapNode.getPosY());
        }
      }

      canvas.drawPath(routePath, routePaint);
    }
  }

  private void drawGraph(Canvas canvas) {
    if (graph != null && map != null) {
      Iterator<GraphNode<MapNode>> nodeIterator = graph.getNodes().iterator();
      while (nodeIterator.hasNext()) {
        GraphNode<MapNode> currentNode = nodeIterator.next();
        MapNode mapNode = currentNode.getValue();
        if (mapNode.getFloor() != map.getFloor()) {
          continue;
        }

        // Each node is a circle whose radius equals the stroke width. Edges to live marker nodes
        // are drawn as well, because those edges sit in the graph nodes.
        canvas.drawCircle(mapNode.getPosX(), mapNode.getPosY(), nodePaint.getStrokeWidth(), nodePaint);
        Iterator<Edge<MapNode>> edgeIterator = currentNode.getEdges().iterator();
        while (edgeIterator.hasNext()) {
          Edge<MapNode> edge = edgeIterator.next();
          MapNode toNode = edge.getTarget().getValue();
          canvas.drawLine(mapNode.getPosX(), mapNode.getPosY(), toNode.getPosX(), toNode.getPosY(), nodePaint);
        }
      }
    }
  }

  public boolean hasGraph() {
    return graph != null;
  }

  @Override
  public float getXOnMap() {
    return 0;
  }

  @Override
  public float getYOnMap() {
    return 0;
  }

  @Override
  public float getXOffset() {
    return 0;
  }

  @Override
  public float getYOffset() {
    return 0;
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public float getRealWidth() {
    return maxX - minX;
  }

  @Override
  public float getRealHeight() {
    return maxY - minY;
  }

  @Override
  public float getRealX() {
    return minX;
  }

  @Override
  public float getRealY() {
    return minY;
  }

  @Override
  public boolean isOnMap() {
    return true;
  }

  public float getScale() {
    return scale;
  }

  @Override
  public boolean applyScale(float scale) {
    // The scale only affects the padding the next time computeBounds runs. No redraw is requested
    // here.
    this.scale = scale;
    return false;
  }

  @Override
  public boolean hasScaleLimits() {
    return false;
  }

}
