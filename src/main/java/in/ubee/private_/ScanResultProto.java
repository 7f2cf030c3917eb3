/*
 * Builds the protobuf file descriptor for the scan result message on class initialization,
 * declaring the access point file as its one dependency. ScanResultProtoAssigner receives the
 * built descriptor and fills the static fields that getDescriptor and ScanResult2's reflection
 * read.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class ScanResultProto {

	static Descriptors.FileDescriptor fileDescriptor;
	
	static Descriptors.Descriptor descriptor;	
	static GeneratedMessage.FieldAccessorTable fieldAccessorTable;

	static {
		String[] descriptorData = new String[] {
				"\n\020ScanResult.proto\022\007tracker\032\021AccessPoint.proto\"G\n\nScanResult\022*\n\014access_point\030\001 \001(\0132\024.tracker.AccessPoint\022\r\n\005level\030\002 \001(\001"
		};

		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new ScanResultProtoAssigner();
		// Calling AccessPointProto.getDescriptor() initializes that class first, so its descriptor
		// exists before this one is linked to it.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[] { AccessPointProto.getDescriptor() }, assigner);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return fileDescriptor;
	}
}
