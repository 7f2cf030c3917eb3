/*
 * Receives the built Vector file descriptor and stores it, its first message type and an accessor
 * table for X, Y and Z in VectorProto.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class VectorProtoAssigner
        implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
        VectorProto.fileDescriptor = root;
        // Relies on fileDescriptor being set on the line before.
        VectorProto.descriptor = VectorProto.getDescriptor().getMessageTypes().get(0);
        VectorProto.fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                VectorProto.descriptor,
                new String[] {
                        "X", "Y",
                        "Z",});
        return null;
    }
}
