/*
 * Builds the ScanData file descriptor at class load from serialized descriptor bytes, using the
 * already built descriptors of SessionInfoProto, ScanResultProto and VectorProto as dependencies.
 * The static initializer passes ScanDataProto$1 to the protobuf runtime, which fills descriptor,
 * scanDataDescriptor and scanDataFieldAccessorTable through it. ScanData and its builder read the
 * last two, so those stay null until this class has initialized.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class ScanDataProto {
   /**
    * Set only by ScanDataProto$1 while this class's static initializer runs.
    */
   static Descriptors.Descriptor scanDataDescriptor;
   static GeneratedMessage.FieldAccessorTable scanDataFieldAccessorTable;
   static Descriptors.FileDescriptor descriptor;

   public static Descriptors.FileDescriptor getDescriptor() {
      return descriptor;
   }

   static {
      String[] descriptorData = new String[]{"\n\016ScanData.proto\022\007tracker\032\021SessionInfo.proto\032\020ScanResult.proto\032\014Vector.proto\"\303\003\n\010ScanData\022\021\n\tretail_id\030\001 \001(\t\022\021\n\tlongitude\030\002 \001(\001\022\020\n\010latitude\030\003 \001(\001\022'\n\nap_measure\030\004 \003(\0132\023.tracker.ScanResult\022'\n\tuser_data\030\005 \001(\0132\024.tracker.SessionInfo\022,\n\023local_user_position\030\006 \001(\0132\017.tracker.Vector\0226\n\035global_deadreckoning_position\030\007 \001(\0132\017.tracker.Vector\022$\n\034dead_reckoning_session_token\030\010 \001(\003\022\030\n\020scan_orientation\030\t \001(\001\022\030\n\020indoor_timestamp\030\n \001(\003\022\031\n\021outdoor_timestamp\030\013 \001(\t\022%\n\014magnetometer\030\014 \001(\0132\017.tracker.Vector\022\021\n\ttimestamp\030\r \001(\003\022\030\n\020upload_timestamp\030\016 \001(\003", ""};
      ScanDataProto$1 assigner = new ScanDataProto$1();
      // Calling getDescriptor on each dependency class first forces those classes to initialize
      // before this file is built.
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{SessionInfoProto.getDescriptor(), ScanResultProto.getDescriptor(), VectorProto.getDescriptor()}, assigner);
   }
}
