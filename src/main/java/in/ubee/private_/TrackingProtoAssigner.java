/*
 * Callback that the protobuf runtime invokes while TrackingProto's static block builds the file
 * descriptor. It stores that descriptor and derives each message's descriptor and field-accessor
 * table into TrackingProto's static fields.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class TrackingProtoAssigner
		implements
			InternalDescriptorAssigner {
	@Override
	public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
		// This must come first, because every lookup that follows goes through
		// TrackingProto.getDescriptor().
		TrackingProto.descriptor = root;
		// Message types are taken by position, so indexes 0 to 5 must match the order of the
		// messages in the serialized descriptor.
		TrackingProto.internal_static_tracker_Upload_descriptor =
			TrackingProto.getDescriptor().getMessageTypes()
					.get(0);
		// Each name is the camel-case form of a field, listed in field order. The table uses these
		// names to find each field's accessor methods on the message and builder classes when
		// ensureFieldAccessorsInitialized runs.
		TrackingProto.internal_static_tracker_Upload_fieldAccessorTable =
			new GeneratedMessage.FieldAccessorTable(
				TrackingProto.internal_static_tracker_Upload_descriptor,
				new String[]{
					"Segments",
					"AccessPoints",
					"RetailId",
					"ApiVersion",
					"AppId",
					"UserId",
					"AmazonS3Key",
					"UploadTime",});
		TrackingProto.internal_static_tracker_Location_descriptor =
			TrackingProto.getDescriptor().getMessageTypes()
					.get(1);
		TrackingProto.internal_static_tracker_Location_fieldAccessorTable =
			new GeneratedMessage.FieldAccessorTable(
				TrackingProto.internal_static_tracker_Location_descriptor,
				new String[]{
					"Footprints",
					"RetailId",
					"Latitude",
					"Longitude",});
		TrackingProto.internal_static_tracker_SensorSnapshot_descriptor =
			TrackingProto.getDescriptor().getMessageTypes()
					.get(2);
		TrackingProto.internal_static_tracker_SensorSnapshot_fieldAccessorTable =
			new GeneratedMessage.FieldAccessorTable(
				TrackingProto.internal_static_tracker_SensorSnapshot_descriptor,
				new String[]{
					"WifiScan",
					"Displacement",
					"StepInfos",});
		TrackingProto.internal_static_tracker_TimedReading_descriptor =
			TrackingProto.getDescriptor().getMessageTypes()
					.get(3);
		TrackingProto.internal_static_tracker_TimedReading_fieldAccessorTable =
			new GeneratedMessage.FieldAccessorTable(
				TrackingProto.internal_static_tracker_TimedReading_descriptor,
				new String[]{
					"Timestamp",
					"Readings",});
		TrackingProto.internal_static_tracker_Reading_descriptor =
			TrackingProto.getDescriptor().getMessageTypes()
					.get(4);
		TrackingProto.internal_static_tracker_Reading_fieldAccessorTable =
			new GeneratedMessage.FieldAccessorTable(
				TrackingProto.internal_static_tracker_Reading_descriptor,
				new String[]{"Mac", "Level",});
		TrackingProto.internal_static_tracker_StepInfo_descriptor =
			TrackingProto.getDescriptor().getMessageTypes()
					.get(5);
		TrackingProto.internal_static_tracker_StepInfo_fieldAccessorTable =
			new GeneratedMessage.FieldAccessorTable(
				TrackingProto.internal_static_tracker_StepInfo_descriptor,
				new String[]{
					"StepType",
					"Direction",
					"Begin",
					"Duration",
					"AccMaxPeak",
					"AccMinPeak",
					"Measurement",
					"MagnetometerMean",});
		// Returns no extension registry.
		return null;
	}
}
