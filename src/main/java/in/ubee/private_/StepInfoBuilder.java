/*
 * Builds StepInfo messages from eight scalar fields: a Placement stepType and seven doubles. Each
 * setter stores a value and sets one presence bit. clear restores every default and bit.
 * buildPartial copies all values and the presence bits to a new StepInfo. mergeFrom overwrites
 * only the fields the other message has set, and the stream overload first parses a StepInfo
 * through StepInfo.PARSER and then merges it. clone is a buildPartial followed by a merge into a
 * fresh builder.
 */
package in.ubee.private_;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

public final class StepInfoBuilder extends GeneratedMessage.Builder<StepInfoBuilder>
		implements StepInfoOrBuilder {
	/**
	 * Presence bits follow declaration order: 0x01 stepType, 0x02 direction, 0x04 begin, 0x08
	 * duration, 0x10 accMaxPeak, 0x20 accMinPeak, 0x40 measurement, 0x80 magnetometerMean.
	 */
	private int bitField0_;
	/**
	 * SIDE_POCKET is the value reported while stepType is unset; clear restores it.
	 */
	private Placement stepType = Placement.SIDE_POCKET;
	private double direction = 0D;
	private double begin = 0D;
	private double duration = 0D;
	private double accMaxPeak = 0D;
	private double accMinPeak = 0D;
	private double measurement = 0D;
	private double magnetometerMean = 0D;

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_StepInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(StepInfo.class, StepInfoBuilder.class);
	}

	private StepInfoBuilder() {
	}

	/**
	 * The parent is typed Object because GeneratedMessage.BuilderParent can be named only inside a
	 * message class; the message passes its BuilderParent here.
	 */
	StepInfoBuilder(Object parent) {
		super(BuilderParents.of(parent));
	}

	static StepInfoBuilder create() {
		return new StepInfoBuilder();
	}

	@Override
	public StepInfoBuilder clear() {
		super.clear();
		stepType = Placement.SIDE_POCKET;
		direction = 0D;
		begin = 0D;
		duration = 0D;
		accMaxPeak = 0D;
		accMinPeak = 0D;
		measurement = 0D;
		magnetometerMean = 0D;
		bitField0_ = 0;
		return this;
	}

	@Override
	public StepInfoBuilder clone() {
		// All fields, set or not, go to the clone, and the presence bits carry over through
		// mergeFrom.
		return create().mergeFrom(buildPartial());
	}

	@Override
	public Descriptors.Descriptor getDescriptorForType() {
		return TrackingProto.internal_static_tracker_StepInfo_descriptor;
	}

	@Override
	public StepInfo getDefaultInstanceForType() {
		return StepInfo.getDefaultInstance();
	}

	@Override
	public StepInfo build() {
		StepInfo result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	@Override
	public StepInfo buildPartial() {
		StepInfo result = new StepInfo(this);
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		// Values are copied unconditionally; the bits alone decide the message's has methods. For
		// example, after only setDirection(90), to_bitField0_ is 0x02, and stepType reads
		// SIDE_POCKET while hasStepType is false.
		if ((from_bitField0_ & 0x00000001) == 0x00000001) {
			to_bitField0_ |= 0x00000001;
		}
		result.stepType = stepType;
		if ((from_bitField0_ & 0x00000002) == 0x00000002) {
			to_bitField0_ |= 0x00000002;
		}
		result.direction = direction;
		if ((from_bitField0_ & 0x00000004) == 0x00000004) {
			to_bitField0_ |= 0x00000004;
		}
		result.begin = begin;
		if ((from_bitField0_ & 0x00000008) == 0x00000008) {
			to_bitField0_ |= 0x00000008;
		}
		result.duration = duration;
		if ((from_bitField0_ & 0x00000010) == 0x00000010) {
			to_bitField0_ |= 0x00000010;
		}
		result.accMaxPeak = accMaxPeak;
		if ((from_bitField0_ & 0x00000020) == 0x00000020) {
			to_bitField0_ |= 0x00000020;
		}
		result.accMinPeak = accMinPeak;
		if ((from_bitField0_ & 0x00000040) == 0x00000040) {
			to_bitField0_ |= 0x00000040;
		}
		result.measurement = measurement;
		if ((from_bitField0_ & 0x00000080) == 0x00000080) {
			to_bitField0_ |= 0x00000080;
		}
		result.magnetometerMean = magnetometerMean;
		// Only bits whose fields were set reach the message, so a field set to 0 still counts as
		// present.
		result.bitField0_ = to_bitField0_;
		onBuilt();
		return result;
	}

	@Override
	public StepInfoBuilder mergeFrom(Message other) {
		if (other instanceof StepInfo) {
			return mergeFrom((StepInfo) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public StepInfoBuilder mergeFrom(StepInfo other) {
		// The default instance has nothing set, so merging it is skipped.
		if (other == StepInfo.getDefaultInstance()) {
			return this;
		}
		// Unset fields of other leave this builder alone. Worked example: with begin=1.0 set here
		// and only duration=0.6 set on other, the result has begin 1.0 and duration 0.6, and bits
		// 0x04|0x08 = 0x0C.
		if (other.hasStepType()) {
			bitField0_ |= 0x00000001;
			stepType = other.stepType;
			onChanged();
		}
		if (other.hasDirection()) {
			bitField0_ |= 0x00000002;
			direction = other.direction;
			onChanged();
		}
		if (other.hasBegin()) {
			bitField0_ |= 0x00000004;
			begin = other.begin;
			onChanged();
		}
		if (other.hasDuration()) {
			bitField0_ |= 0x00000008;
			duration = other.duration;
			onChanged();
		}
		if (other.hasAccMaxPeak()) {
			bitField0_ |= 0x00000010;
			accMaxPeak = other.accMaxPeak;
			onChanged();
		}
		if (other.hasAccMinPeak()) {
			bitField0_ |= 0x00000020;
			accMinPeak = other.accMinPeak;
			onChanged();
		}
		if (other.hasMeasurement()) {
			bitField0_ |= 0x00000040;
			measurement = other.measurement;
			onChanged();
		}
		if (other.hasMagnetometerMean()) {
			bitField0_ |= 0x00000080;
			magnetometerMean = other.magnetometerMean;
			onChanged();
		}
		// Unknown fields from other are merged as well, so they survive a round trip through this
		// builder.
		mergeUnknownFields(other.getUnknownFields());
		return this;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public StepInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		// A parse error still merges whatever was read before it, in the finally block, and then
		// rethrows.
		StepInfo parsedMessage = null;
		try {
			parsedMessage = StepInfo.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			parsedMessage = (StepInfo) e.getUnfinishedMessage();
			throw e;
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	public StepInfoBuilder setStepType(Placement value) {
		// Only the enum setter checks for null; the double setters accept any value, including
		// NaN.
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000001;
		stepType = value;
		onChanged();
		return this;
	}

	public StepInfoBuilder setDirection(double value) {
		bitField0_ |= 0x00000002;
		direction = value;
		onChanged();
		return this;
	}

	public StepInfoBuilder setBegin(double value) {
		bitField0_ |= 0x00000004;
		begin = value;
		onChanged();
		return this;
	}

	public StepInfoBuilder setDuration(double value) {
		bitField0_ |= 0x00000008;
		duration = value;
		onChanged();
		return this;
	}

	public StepInfoBuilder setAccMaxPeak(double value) {
		bitField0_ |= 0x00000010;
		accMaxPeak = value;
		onChanged();
		return this;
	}

	public StepInfoBuilder setAccMinPeak(double value) {
		bitField0_ |= 0x00000020;
		accMinPeak = value;
		onChanged();
		return this;
	}

	public StepInfoBuilder setMeasurement(double value) {
		bitField0_ |= 0x00000040;
		measurement = value;
		onChanged();
		return this;
	}

	public StepInfoBuilder setMagnetometerMean(double value) {
		bitField0_ |= 0x00000080;
		magnetometerMean = value;
		onChanged();
		return this;
	}
}
