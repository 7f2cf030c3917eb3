/*
 * JSON model of one routing node: its position, floor, station and SVG ids, and its outgoing
 * links. parseNodes reads the "nodes" array into MapNode objects. buildGraph turns that list into
 * GraphNode objects joined by weighted edges. A Connection's index points into that same list.
 */
package in.ubee.private_;

import android.annotation.SuppressLint;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.JsonModel.JsonField;
import in.ubee.models.util.JsonMapper;
import in.ubee.models.util.JsonModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MapNode extends JsonModel {

    @JsonField(key = "x")
    private float posX;

    @JsonField(key = "y")
    private float posY;

    @JsonField(key = "z")
    private int floor;

    @JsonField(key = "s_id")
    private String stationId;

    @JsonField(key = "svg_id")
    private String svgId;

    @JsonField(key = "e")
    private List<Connection> connections;

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getSvgId() {
        return svgId;
    }

    public void setSvgId(String svgId) {
        this.svgId = svgId;
    }

    /**
     * Two passes: every node is wrapped first, so a connection can point forward to a node the
     * loop has not reached yet.
     */
    public static List<GraphNode<MapNode>> buildGraph(List<MapNode> input) {
        List<GraphNode<MapNode>> nodes = new ArrayList<>(input.size());

        // Create nodes
        for (MapNode node : input) {
            nodes.add(new GraphNode<>(node));
        }

        // Create edges between nodes
        for (GraphNode<MapNode> node : nodes) {
            // Each node needs a non-null connections list, and each index must fall within the
            // input list or get throws IndexOutOfBoundsException. For example, node 0 with {n: 2,
            // w: 5} gets a directed edge of weight 5 to the third node; the reverse edge exists
            // only if node 2 lists it.
            for (Connection connection : node.getValue().connections) {
                GraphNode<MapNode> targetNode = nodes.get(connection.getNodeIndex());
                node.addEdge(new Edge<>(targetNode, connection.getWeight()));
            }
        }
        return nodes;
    }

    public static List<MapNode> parseNodes(JSONObject graphJson) throws InvalidMappingException {
        List<MapNode> result = new ArrayList<>();
        return (List<MapNode>) JsonMapper.fillCollection(graphJson, MapNode.class, "nodes", result);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Locale.ENGLISH keeps '.' as the decimal mark whatever the device locale is.
        return String.format(Locale.ENGLISH, "x: %f, y: %f, z:%d, svgId:%s", posX, posY, floor, svgId);
    }

}
