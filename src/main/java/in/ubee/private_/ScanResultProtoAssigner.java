/*
 * Runtime callback that stores the scan result file descriptor, its first declared message type
 * and an accessor table for the AccessPoint and Level fields into ScanResultProto's static fields.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class ScanResultProtoAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {

	@Override
	public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
		ScanResultProto.fileDescriptor = fileDescriptor;
		ScanResultProto.descriptor = ScanResultProto.getDescriptor()
				.getMessageTypes().get(0);
		ScanResultProto.fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
				ScanResultProto.descriptor, new String[] { "AccessPoint",
						"Level" });
		// Null tells the runtime there are no extensions to register.
		return null;
		
	}

}
