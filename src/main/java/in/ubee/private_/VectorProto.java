/*
 * Builds the Vector descriptor once in the static block from an embedded serialized file
 * descriptor with no dependencies. VectorProtoAssigner fills the three static fields during that
 * build, and Vector2 reads fieldAccessorTable from here.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class VectorProto {

    /**
     * Null until the static block has run the assigner.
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
                        "\n\014Vector.proto\022\007tracker\")\n\006Vector\022\t\n\001x\030\001 \001(\001\022\t\n\001y\030\002 \001(\001\022\t\n\001z\030\003 \001(\001"
                },
                new Descriptors.FileDescriptor[]{
                }, new VectorProtoAssigner());
    }

}
