package in.ubee.private_;

import com.google.protobuf.Descriptors$Descriptor;
import com.google.protobuf.Descriptors$FileDescriptor;
import com.google.protobuf.GeneratedMessage$FieldAccessorTable;

public final class ScanDataProto {
   static Descriptors$Descriptor scanDataDescriptor;
   static GeneratedMessage$FieldAccessorTable scanDataFieldAccessorTable;
   static Descriptors$FileDescriptor descriptor;

   public static Descriptors$FileDescriptor getDescriptor() {
      return descriptor;
   }

   static {
      String[] descriptorData = new String[]{"", ""};
      ScanDataProto$1 assigner = new ScanDataProto$1();
      Descriptors$FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors$FileDescriptor[]{UserDataProto.getDescriptor(), ApMeasureProto.getDescriptor(), PositionProto.getDescriptor(), MagnetometerProto.getDescriptor()}, assigner);
   }
}
