package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class SessionInfoProto {

    static Descriptors.Descriptor descriptor;
    static GeneratedMessage.FieldAccessorTable fieldAccessorTable;

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    static Descriptors.FileDescriptor fileDescriptor;

    static {
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                new String[]{
                        ""
                },
                new Descriptors.FileDescriptor[]{
                        EnumProto.getDescriptor()
                }, new SessionInfoProtoAssigner());
    }

}
