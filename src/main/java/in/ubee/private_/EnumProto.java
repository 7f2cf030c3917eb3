/*
 * Builds a protobuf file descriptor from serialized descriptor bytes when the class loads, with no
 * dependency files. The EnumProto$1 callback stores the result, and getDescriptor returns it from
 * then on; Platform reads its first enum type.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors.FileDescriptor;

public final class EnumProto {
   static FileDescriptor descriptor;

   public static FileDescriptor getDescriptor() {
      return descriptor;
   }

   static {
      String[] descriptorData = new String[]{"\n\nEnum.proto\022\007tracker*=\n\010Platform\022\013\n\007ANDROID\020\000\022\007\n\003IOS\020\001\022\013\n\007WINDOWS\020\002\022\016\n\nBLACKBERRY\020\003"};
      EnumProto$1 assigner = new EnumProto$1();
      FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[0], assigner);
   }
}
