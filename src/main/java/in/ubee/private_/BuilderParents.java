package in.ubee.private_;

import com.google.protobuf.GeneratedMessage;

/**
 * GeneratedMessage.BuilderParent can be named only inside a subclass of GeneratedMessage, so the
 * top-level builders take their parent as Object and get it back typed here.
 */
abstract class BuilderParents extends GeneratedMessage {

    static BuilderParent of(Object parent) {
        return (BuilderParent) parent;
    }
}
