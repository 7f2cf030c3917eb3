/*
 * Builds the protobuf file descriptor for the access point message once, when the class is first
 * initialized, from serialized descriptor data. The static block hands an AccessPointProtoAssigner
 * to the protobuf runtime, which calls it back to fill the three static fields that getDescriptor
 * and reflection read.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class AccessPointProto {

	static Descriptors.FileDescriptor fileDescriptor;
	
	static Descriptors.Descriptor descriptor;	
	static GeneratedMessage.FieldAccessorTable fieldAccessorTable;

	static {
		String[] descriptorData = new String[] {
				"\n\021AccessPoint.proto\022\007tracker\"i\n\013AccessPoint\022\r\n\005bssid\030\001 \001(\t\022\014\n\004ssid\030\002 \001(\t\022\024\n\014capabilities\030\003 \001(\t\022\021\n\tfrequency\030\004 \001(\005\022\024\n\014updated_time\030\005 \001(\003"
		};

		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new AccessPointProtoAssigner();
		// The empty dependency array means this file imports no other descriptor.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] {}, assigner);
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return fileDescriptor;
	}
}
