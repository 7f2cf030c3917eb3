/*
 * Runtime callback that stores the built file descriptor, its first declared message type and a
 * reflection accessor table into AccessPointProto's static fields. The five names map, in order,
 * to that message's fields.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class AccessPointProtoAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {

	@Override
	public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
		AccessPointProto.fileDescriptor = fileDescriptor;
		AccessPointProto.descriptor = AccessPointProto.getDescriptor()
				.getMessageTypes().get(0);
		AccessPointProto.fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				AccessPointProto.descriptor, new String[] { "Bssid",
						"Ssid", "Capabilities", "Frequency",
						"UpdatedTime" });
		// Null tells the runtime there are no extensions to register.
		return null;
		
	}

}
