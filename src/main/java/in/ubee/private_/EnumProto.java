package in.ubee.private_;

import com.google.protobuf.Descriptors$FileDescriptor;

public final class EnumProto {
   static Descriptors$FileDescriptor descriptor;

   public static Descriptors$FileDescriptor getDescriptor() {
      return descriptor;
   }

   static {
      String[] descriptorData = new String[]{""};
      EnumProto$1 assigner = new EnumProto$1();
      Descriptors$FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors$FileDescriptor[0], assigner);
   }
}
