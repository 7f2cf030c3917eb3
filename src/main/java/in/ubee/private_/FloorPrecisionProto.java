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
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[] { "" }, new Descriptors.FileDescriptor[0], new FloorPrecisionProto$1());
    }

    public static Descriptors.FileDescriptor getDescriptor()
    {
        return fileDescriptor;
    }
}
