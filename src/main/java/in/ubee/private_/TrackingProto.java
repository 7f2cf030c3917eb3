package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class TrackingProto {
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
    String[] descriptorData = {
    	""
    	, ""
    	, ""
    };
    TrackingProtoAssigner assigner = 
      new TrackingProtoAssigner();
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
      descriptorData, new Descriptors.FileDescriptor[] {
    	  VectorProto.getDescriptor(), AccessPointProto.getDescriptor(),
      }, assigner);
  }
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
}
