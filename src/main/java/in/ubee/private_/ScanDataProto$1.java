/*
 * Callback the protobuf runtime runs once the ScanData file descriptor is built. It stores the
 * file descriptor, takes its first message type as the ScanData descriptor, and creates the
 * reflection accessor table from them.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class ScanDataProto$1 implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
   @Override
   public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
      ScanDataProto.descriptor = root;
      ScanDataProto.scanDataDescriptor = (Descriptors.Descriptor)ScanDataProto.getDescriptor().getMessageTypes().get(0);
      // The names must stay in the same order as the fields in the message descriptor, because the
      // table pairs them up by position.
      ScanDataProto.scanDataFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ScanDataProto.scanDataDescriptor, new String[]{"RetailId", "Longitude", "Latitude", "ApMeasure", "UserData", "LocalUserPosition", "GlobalDeadreckoningPosition", "DeadReckoningSessionToken", "ScanOrientation", "IndoorTimestamp", "OutdoorTimestamp", "Magnetometer", "Timestamp", "UploadTimestamp"});
      return null;
   }
}
