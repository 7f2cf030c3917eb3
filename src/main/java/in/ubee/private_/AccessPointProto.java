package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class AccessPointProto {

	static Descriptors.FileDescriptor fileDescriptor;
	
	static Descriptors.Descriptor descriptor;	
	static GeneratedMessage.FieldAccessorTable fieldAccessorTable;

	static {
		String[] descriptorData = new String[] {
				""
		};

		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new AccessPointProtoAssigner();
		Descriptors.FileDescriptor.a(descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return fileDescriptor;
	}
}
