/*
 * Holds, as static fields, the file descriptor for the tracking schema and one descriptor plus one
 * reflection field-accessor table for each message type. The static block builds the file
 * descriptor from serialized descriptor data and the descriptors of its two imported files. The
 * protobuf runtime then calls TrackingProtoAssigner, which fills every field of this class. The
 * message classes and Placement read their descriptors and tables from here, so their first
 * reflective use loads this class and runs that setup.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class TrackingProto {
  /**
   * Package-private and non-final so the assigner can set them; they stay null until the static
   * block has run.
   */
  static Descriptors.Descriptor
    internal_static_tracker_Upload_descriptor;
  static
    GeneratedMessage.FieldAccessorTable internal_static_tracker_Upload_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_tracker_Location_descriptor;
  static
    GeneratedMessage.FieldAccessorTable internal_static_tracker_Location_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_tracker_SensorSnapshot_descriptor;
  static
    GeneratedMessage.FieldAccessorTable internal_static_tracker_SensorSnapshot_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_tracker_TimedReading_descriptor;
  static
    GeneratedMessage.FieldAccessorTable internal_static_tracker_TimedReading_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_tracker_Reading_descriptor;
  static
    GeneratedMessage.FieldAccessorTable internal_static_tracker_Reading_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_tracker_StepInfo_descriptor;
  static
    GeneratedMessage.FieldAccessorTable internal_static_tracker_StepInfo_fieldAccessorTable;
  static Descriptors.FileDescriptor
    descriptor;

  static {
    // Serialized descriptor of the schema, passed to the runtime as is.
    String[] descriptorData = {
    	"\n\016Tracking.proto\022\007tracker\032\014Vector.proto\032\021AccessPoint.proto\"\317\001\n\006Upload\022#\n\010segments\030\001 \003(\0132\021.tracker.Location\022+\n\raccess_points\030\002 \003(\0132\024.tracker.AccessPoint\022\021\n\tretail_id\030\003 \001(\t\022\023\n\013api_version\030\004 \001(\t\022\016\n\006app_id\030\005 \001(\t\022\017\n\007user_id\030\006 \001(\t\022\025\n\ramazon_s3_key\030\007 \001(\t\022\023\n\013upload_time\030\010 \001(\003\"o\n\010Location\022+\n\nfootprints\030\001 \003(\0132\027.tracker.SensorSnapshot\022\021\n\tretail_id\030\002 \001(\t\022\020\n\010latitude\030\003 \001(\002\022\021\n\tlongitude\030\004 \001(\002\"\210\001\n\016SensorSnapshot\022(\n\twifi_scan\030\001 \001(\0132\025.tracker.TimedReading\022%\n\014displacement\030\002 \001(\0132\017.tracker.Vector\022%\n\nstep_infos\030\003 \003(\0132\021.tracker.StepInfo\"E\n\014TimedReading\022\021\n\ttimestamp\030\001 \001(\003\022\"\n\010readings\030\002 \003(\0132\020.tracker.Reading\"%\n\007Reading\022\013\n\003mac\030\001 \001(\003\022\r\n\005level\030\002 \001(\005\"\301\001\n\010StepInfo\022%\n\tstep_type\030\001 \001(\0162\022.tracker.Placement\022\021\n\tdirection\030\002 \001(\001\022\r\n\005begin\030\003 \001(\001\022\020\n\010duration\030\004 \001(\001\022\024\n\014acc_max_peak\030\005 \001(\001\022\024\n\014acc_min_peak\030\006 \001(\001\022\023\n\013measurement\030\007 \001(\001\022\031\n\021magnetometer_mean\030\010 \001(\001*&\n\tPlacement\022\017\n\013SIDE_POCKET\020\001\022\010\n\004HAND\020\002"
    	, ""
    	, ""
    };
    // The assigner receives the finished descriptor and fills in the static fields above.
    TrackingProtoAssigner assigner = 
      new TrackingProtoAssigner();
    // Builds the file descriptor, resolving it against the two dependency descriptors, then hands
    // it to the assigner.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
      descriptorData, new Descriptors.FileDescriptor[] {
    	  VectorProto.getDescriptor(), AccessPointProto.getDescriptor(),
      }, assigner);
  }
  /**
   * Returns the descriptor that the assigner stored during static initialization.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
