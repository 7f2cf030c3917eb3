/*
 * JSON model for one outgoing graph link: "n" is the target's index in the node list and "w" is
 * the link's weight.
 */
package in.ubee.private_;

import in.ubee.models.util.JsonModel.JsonField;
import in.ubee.models.util.JsonModel;

public class Connection extends JsonModel {

    @JsonField(key = "w")
    private int weight;

    @JsonField(key = "n")
    private int nodeIndex;

    public int getWeight() {
        return weight;
    }

    public int getNodeIndex() {
        return nodeIndex;
    }

}
