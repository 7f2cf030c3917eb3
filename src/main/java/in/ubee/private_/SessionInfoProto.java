/*
 * Holds the SessionInfo descriptor, built once in the static block from an embedded serialized
 * file descriptor. EnumProto's descriptor is passed as a dependency, so it is built first.
 * SessionInfoProtoAssigner then fills the three static fields while the build runs.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class SessionInfoProto {

    /**
     * Set by SessionInfoProtoAssigner; null until this class's static block has run.
     */
    static Descriptors.Descriptor descriptor;
    static GeneratedMessage.FieldAccessorTable fieldAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    static Descriptors.FileDescriptor fileDescriptor;

    static {
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                new String[]{
                        "\n\021SessionInfo.proto\022\007tracker\032\nEnum.proto\"\177\n\013SessionInfo\022\016\n\006app_id\030\001 \001(\t\022\020\n\010user_mac\030\002 \001(\t\022\026\n\016advertising_id\030\003 \001(\t\022\"\n\007os_type\030\004 \001(\0162\021.tracker.Platform\022\022\n\nsession_id\030\005 \001(\003"
                },
                new Descriptors.FileDescriptor[]{
                        EnumProto.getDescriptor()
                }, new SessionInfoProtoAssigner());
    }

}
