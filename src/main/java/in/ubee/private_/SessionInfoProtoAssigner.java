/*
 * Callback that receives the built SessionInfo file descriptor and stores it, its first message
 * type and a field accessor table in the static fields of SessionInfoProto.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class SessionInfoProtoAssigner
        implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    @Override
    public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
        SessionInfoProto.fileDescriptor = root;
        // fileDescriptor must be assigned first, because getDescriptor reads it.
        SessionInfoProto.descriptor = SessionInfoProto.getDescriptor().getMessageTypes().get(0);
        SessionInfoProto.fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                SessionInfoProto.descriptor,
                new String[]{"AppId", "UserMac", "AdvertisingId", "OsType", "SessionId",});
        return null;
    }
}
