package in.ubee.private_;

import com.google.protobuf.Descriptors$FileDescriptor;
import com.google.protobuf.Descriptors$FileDescriptor$InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;

final class EnumProto$1 implements Descriptors$FileDescriptor$InternalDescriptorAssigner {
   @Override
   public ExtensionRegistry assignDescriptors(Descriptors$FileDescriptor root) {
      EnumProto.descriptor = root;
      return null;
   }
}
