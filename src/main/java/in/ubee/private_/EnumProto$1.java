/*
 * Receives the built enum file descriptor during EnumProto's static setup and stores it in
 * EnumProto.descriptor. It registers no extensions, so it returns null.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;

final class EnumProto$1 implements InternalDescriptorAssigner {
   @Override
   public ExtensionRegistry assignDescriptors(FileDescriptor root) {
      EnumProto.descriptor = root;
      return null;
   }
}
