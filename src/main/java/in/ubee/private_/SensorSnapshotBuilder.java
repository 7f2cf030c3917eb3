/*
 * Builds SensorSnapshot messages from an optional TimedReading wifiScan, an optional Vector2
 * displacement and a repeated list of StepInfo. The setters and mergeFrom fill these fields.
 * buildPartial hands the current values to a new message, and build additionally rejects an
 * uninitialized result. The step list is shared between the builder and the messages it builds. It
 * is copied into a private ArrayList only when the builder next needs to add to it, so a built
 * message never sees later additions. Parsing from a stream goes through SensorSnapshot.PARSER and
 * then merges the parsed message.
 */
package in.ubee.private_;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SensorSnapshotBuilder extends GeneratedMessage.Builder<SensorSnapshotBuilder>
		implements SensorSnapshotOrBuilder {
	/**
	 * Bit 0x1 marks wifiScan as set and bit 0x2 marks displacement as set. Bit 0x4 is not a
	 * presence flag: it means stepInfos is a list this builder owns and may mutate.
	 */
	private int bitField0_;
	private TimedReading wifiScan = TimedReading.getDefaultInstance();
	private Vector2 displacement = Vector2.getDefaultInstance();
	/**
	 * Starts as the shared immutable empty list; ensureStepInfosIsMutable copies it before the
	 * first add.
	 */
	private List<StepInfo> stepInfos = Collections.emptyList();

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_SensorSnapshot_fieldAccessorTable.ensureFieldAccessorsInitialized(SensorSnapshot.class, SensorSnapshotBuilder.class);
	}

	private SensorSnapshotBuilder() {
	}

	/**
	 * The parent is typed Object because GeneratedMessage.BuilderParent can be named only inside a
	 * message class; the message passes its BuilderParent here.
	 */
	SensorSnapshotBuilder(Object parent) {
		super(BuilderParents.of(parent));
	}

	static SensorSnapshotBuilder create() {
		return new SensorSnapshotBuilder();
	}

	@Override
	public SensorSnapshotBuilder clear() {
		super.clear();
		wifiScan = TimedReading.getDefaultInstance();
		displacement = Vector2.getDefaultInstance();
		stepInfos = Collections.emptyList();
		bitField0_ = 0;
		return this;
	}

	@Override
	public SensorSnapshotBuilder clone() {
		// Round-trips through a built message, so the clone shares the same immutable sub-messages
		// and step list until either side modifies them.
		return create().mergeFrom(buildPartial());
	}

	@Override
	public Descriptors.Descriptor getDescriptorForType() {
		return TrackingProto.internal_static_tracker_SensorSnapshot_descriptor;
	}

	@Override
	public SensorSnapshot getDefaultInstanceForType() {
		return SensorSnapshot.getDefaultInstance();
	}

	@Override
	public SensorSnapshot build() {
		// Differs from buildPartial only in throwing when the message reports it is not
		// initialized.
		SensorSnapshot result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	@Override
	public SensorSnapshot buildPartial() {
		SensorSnapshot result = new SensorSnapshot(this);
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		// Only the presence bits are filtered; the value is copied either way, so an unset field
		// reaches the message as the default instance.
		if ((from_bitField0_ & 0x00000001) == 0x00000001) {
			to_bitField0_ |= 0x00000001;
		}
		result.wifiScan = wifiScan;
		if ((from_bitField0_ & 0x00000002) == 0x00000002) {
			to_bitField0_ |= 0x00000002;
		}
		result.displacement = displacement;
		// This checks the live bitField0_ rather than the snapshot: an owned list is frozen, then
		// ownership is dropped so that the next add copies it instead of changing the built
		// message.
		if ((bitField0_ & 0x00000004) == 0x00000004) {
			stepInfos = Collections.unmodifiableList(stepInfos);
			bitField0_ = (bitField0_ & ~0x00000004);
		}
		result.stepInfos = stepInfos;
		// Only bits 0x1 and 0x2 reach the message; the repeated field carries no presence bit.
		result.bitField0_ = to_bitField0_;
		onBuilt();
		return result;
	}

	@Override
	public SensorSnapshotBuilder mergeFrom(Message other) {
		if (other instanceof SensorSnapshot) {
			return mergeFrom((SensorSnapshot) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public SensorSnapshotBuilder mergeFrom(SensorSnapshot other) {
		// Merging the default instance would change nothing, so it returns at once.
		if (other == SensorSnapshot.getDefaultInstance()) {
			return this;
		}
		if (other.hasWifiScan()) {
			// When both sides hold a real sub-message, they are merged field by field with the
			// other's set fields winning; otherwise the other's instance is adopted as is.
			if (((bitField0_ & 0x00000001) == 0x00000001) && wifiScan != TimedReading.getDefaultInstance()) {
				wifiScan = TimedReading.newBuilder(wifiScan).mergeFrom(other.wifiScan).buildPartial();
			} else {
				wifiScan = other.wifiScan;
			}
			bitField0_ |= 0x00000001;
			onChanged();
		}
		if (other.hasDisplacement()) {
			if (((bitField0_ & 0x00000002) == 0x00000002) && displacement != Vector2.getDefaultInstance()) {
				displacement = Vector2.newBuilder(displacement).mergeFrom(other.displacement).buildPartial();
			} else {
				displacement = other.displacement;
			}
			bitField0_ |= 0x00000002;
			onChanged();
		}
		if (!other.stepInfos.isEmpty()) {
			// An empty list adopts the other message's list without copying, and bit 0x4 is
			// cleared so that a later add copies it first.
			if (stepInfos.isEmpty()) {
				stepInfos = other.stepInfos;
				bitField0_ = (bitField0_ & ~0x00000004);
			} else {
				ensureStepInfosIsMutable();
				stepInfos.addAll(other.stepInfos);
			}
			onChanged();
		}
		mergeUnknownFields(other.getUnknownFields());
		return this;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public SensorSnapshotBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		// If parsing fails, the partially read message is still merged in the finally block before
		// the exception propagates, so the builder keeps the fields read before the error.
		SensorSnapshot parsedMessage = null;
		try {
			parsedMessage = SensorSnapshot.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			parsedMessage = (SensorSnapshot) e.getUnfinishedMessage();
			throw e;
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	public SensorSnapshotBuilder setWifiScan(TimedReading value) {
		// Null is rejected; clear is the way to unset a field.
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000001;
		wifiScan = value;
		onChanged();
		return this;
	}

	public SensorSnapshotBuilder setDisplacement(Vector2 value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000002;
		displacement = value;
		onChanged();
		return this;
	}

	private void ensureStepInfosIsMutable() {
		// The list is copied only once; bit 0x4 then records that the builder owns the copy.
		if ((bitField0_ & 0x00000004) != 0x00000004) {
			stepInfos = new ArrayList<StepInfo>(stepInfos);
			bitField0_ |= 0x00000004;
		}
	}

	public SensorSnapshotBuilder addStepInfos(StepInfo value) {
		if (value == null) {
			throw new NullPointerException();
		}
		ensureStepInfosIsMutable();
		stepInfos.add(value);
		onChanged();
		return this;
	}

	public SensorSnapshotBuilder addAllStepInfos(Iterable<? extends StepInfo> values) {
		// The list is made mutable and onChanged runs even when values is empty.
		ensureStepInfosIsMutable();
		for (StepInfo value : values) {
			stepInfos.add(value);
		}
		onChanged();
		return this;
	}
}
