/*
 * Holds the protobuf descriptors for FloorPrecision in three static fields. The static initializer
 * builds the file descriptor from embedded serialized data with no dependency files. It then
 * passes the result to FloorPrecisionProto$1, which fills all three fields. FloorPrecision reads
 * fieldAccessorTable from here.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class FloorPrecisionProto
{
    static Descriptors.Descriptor descriptor;
    static GeneratedMessage.FieldAccessorTable fieldAccessorTable;
    static Descriptors.FileDescriptor fileDescriptor;

    static
    {
        // Runs once at class load, so the static fields are set before any other class can read
        // them through this class.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[] { "\n\024FloorPrecision.proto\022\007tracker\"a\n\016FloorPrecision\022\t\n\001x\030\001 \001(\001\022\t\n\001y\030\002 \001(\001\022\r\n\005floor\030\003 \001(\005\022\021\n\tprecision\030\004 \001(\001\022\027\n\017floor_precision\030\005 \001(\001" }, new Descriptors.FileDescriptor[0], new FloorPrecisionProto$1());
    }

    public static Descriptors.FileDescriptor getDescriptor()
    {
        return fileDescriptor;
    }
}
