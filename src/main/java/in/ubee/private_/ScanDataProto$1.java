package in.ubee.private_;

import com.google.protobuf.Descriptors$Descriptor;
import com.google.protobuf.Descriptors$FileDescriptor;
import com.google.protobuf.Descriptors$FileDescriptor$InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage$FieldAccessorTable;

final class ScanDataProto$1 implements Descriptors$FileDescriptor$InternalDescriptorAssigner {
   @Override
   public ExtensionRegistry assignDescriptors(Descriptors$FileDescriptor root) {
      ScanDataProto.descriptor = root;
      ScanDataProto.scanDataDescriptor = (Descriptors$Descriptor)ScanDataProto.getDescriptor().getMessageTypes().get(0);
      ScanDataProto.scanDataFieldAccessorTable = new GeneratedMessage$FieldAccessorTable(ScanDataProto.scanDataDescriptor, new String[]{"RetailId", "Longitude", "Latitude", "ApMeasure", "UserData", "LocalUserPosition", "GlobalDeadreckoningPosition", "DeadReckoningSessionToken", "ScanOrientation", "IndoorTimestamp", "OutdoorTimestamp", "Timestamp", "Url", "Magnetometer"});
      return null;
   }
}
