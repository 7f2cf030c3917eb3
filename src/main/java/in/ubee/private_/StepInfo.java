/*
 * Immutable protobuf message for one step: an optional Placement stepType (field 1) and seven
 * optional doubles in fields 2 to 8. Each field has its own bit in bitField0_, from 0x1 for
 * stepType through 0x80 for magnetometerMean. The stream constructor sets these bits, and the has
 * methods, writeTo and getSerializedSize test them. Enum numbers that Placement does not know are
 * kept as unknown fields instead of being stored, so they survive re-serialization. The default
 * instance, built in the static block, reads SIDE_POCKET and zeros with every bit clear.
 */
package in.ubee.private_;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class StepInfo extends GeneratedMessage
		implements StepInfoOrBuilder {
	// Use StepInfo.newBuilder() to construct.
	StepInfo(
			com.google.protobuf.GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}
	private StepInfo(boolean noInit) {
		this.unknownFields =
			UnknownFieldSet.getDefaultInstance();
	}

	private static final StepInfo defaultInstance;
	public static StepInfo getDefaultInstance() {
		return defaultInstance;
	}

	public StepInfo getDefaultInstanceForType() {
		return defaultInstance;
	}

	private final UnknownFieldSet unknownFields;
	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}
	/**
	 * Tag 8 is field 1 as a varint. Tags 17, 25, 33, 41, 49, 57 and 65 are fields 2 to 8 with the
	 * fixed64 wire type, read as doubles. A field seen twice keeps its last value.
	 */
	StepInfo(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		initFields();
		UnknownFieldSet.Builder unknownFields =
			UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
					case 0 :
						done = true;
						break;
					default : {
						if (!parseUnknownField(input,
							unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					case 8 : {
						// An unrecognised number, such as 3, makes forNumber return null. The raw
						// value is then saved as varint field 1 in unknownFields and the has bit
						// is left unchanged. If no known value was read earlier, getStepType still
						// answers SIDE_POCKET, and writeTo re-emits the 3 after the known fields.
						int rawValue = input.readEnum();
						Placement value =
							Placement.forNumber(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(1,
								rawValue);
						} else {
							bitField0_ |= 0x00000001;
							stepType = value;
						}
						break;
					}
					case 17 : {
						bitField0_ |= 0x00000002;
						direction = input.readDouble();
						break;
					}
					case 25 : {
						bitField0_ |= 0x00000004;
						begin = input.readDouble();
						break;
					}
					case 33 : {
						bitField0_ |= 0x00000008;
						duration = input.readDouble();
						break;
					}
					case 41 : {
						bitField0_ |= 0x00000010;
						accMaxPeak = input.readDouble();
						break;
					}
					case 49 : {
						bitField0_ |= 0x00000020;
						accMinPeak = input.readDouble();
						break;
					}
					case 57 : {
						bitField0_ |= 0x00000040;
						measurement = input.readDouble();
						break;
					}
					case 65 : {
						bitField0_ |= 0x00000080;
						magnetometerMean = input.readDouble();
						break;
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the partly parsed message to the exception before rethrowing it.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(
				e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs on success and on failure, so unknown fields read so far, including unknown
			// enum values, are kept.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_StepInfo_fieldAccessorTable
				.ensureFieldAccessorsInitialized(StepInfo.class,
						StepInfoBuilder.class);
	}

	public static Parser<StepInfo> PARSER =
		new AbstractParser<StepInfo>() {
			@Override
			public StepInfo parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new StepInfo(input,
					extensionRegistry);
			}
		};

	@Override
	public Parser<StepInfo> getParserForType() {
		return PARSER;
	}

	/**
	 * Bits 0x1 through 0x80 follow field numbers 1 through 8.
	 */
	int bitField0_;
	Placement stepType;
	public boolean hasStepType() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	/**
	 * Without the has bit this returns SIDE_POCKET, so only hasStepType tells an absent field from
	 * a real SIDE_POCKET.
	 */
	public Placement getStepType() {
		return stepType;
	}

	double direction;
	public boolean hasDirection() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	/**
	 * Each double getter returns 0 when its field is absent; check the matching has method to tell
	 * the two apart.
	 */
	public double getDirection() {
		return direction;
	}

	double begin;
	public boolean hasBegin() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	public double getBegin() {
		return begin;
	}

	double duration;
	public boolean hasDuration() {
		return ((bitField0_ & 0x00000008) == 0x00000008);
	}

	public double getDuration() {
		return duration;
	}

	double accMaxPeak;
	public boolean hasAccMaxPeak() {
		return ((bitField0_ & 0x00000010) == 0x00000010);
	}

	public double getAccMaxPeak() {
		return accMaxPeak;
	}

	double accMinPeak;
	public boolean hasAccMinPeak() {
		return ((bitField0_ & 0x00000020) == 0x00000020);
	}

	public double getAccMinPeak() {
		return accMinPeak;
	}

	double measurement;
	public boolean hasMeasurement() {
		return ((bitField0_ & 0x00000040) == 0x00000040);
	}

	public double getMeasurement() {
		return measurement;
	}

	double magnetometerMean;
	public boolean hasMagnetometerMean() {
		return ((bitField0_ & 0x00000080) == 0x00000080);
	}

	public double getMagnetometerMean() {
		return magnetometerMean;
	}

	private void initFields() {
		// SIDE_POCKET, the enum's first value, is what getStepType returns for an absent field;
		// all doubles start at 0.
		stepType = Placement.SIDE_POCKET;
		direction = 0D;
		begin = 0D;
		duration = 0D;
		accMaxPeak = 0D;
		accMinPeak = 0D;
		measurement = 0D;
		magnetometerMean = 0D;
	}

	/**
	 * No required fields here, so the memo is set to 1 and the result is always true.
	 */
	private byte memoizedIsInitialized = -1;
	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}

		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output)
			throws IOException {
		// Memoizes the size before writing.
		getSerializedSize();
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			// Writes the wire number (1 or 2), not the enum's ordinal.
			output.writeEnum(1, stepType.getNumber());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.writeDouble(2, direction);
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			output.writeDouble(3, begin);
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			output.writeDouble(4, duration);
		}
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			output.writeDouble(5, accMaxPeak);
		}
		if (((bitField0_ & 0x00000020) == 0x00000020)) {
			output.writeDouble(6, accMinPeak);
		}
		if (((bitField0_ & 0x00000040) == 0x00000040)) {
			output.writeDouble(7, measurement);
		}
		if (((bitField0_ & 0x00000080) == 0x00000080)) {
			output.writeDouble(8, magnetometerMean);
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * Memoized, with -1 meaning not computed. Each present double costs 1 tag byte plus 8 bytes,
	 * and stepType costs 1 + 1. So a message with all eight fields set and no unknown fields is 7
	 * × 9 + 2 = 65 bytes.
	 */
	private int memoizedSerializedSize = -1;
	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			size +=
				CodedOutputStream.computeEnumSize(1, stepType.getNumber());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size +=
				CodedOutputStream.computeDoubleSize(2, direction);
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			size +=
				CodedOutputStream.computeDoubleSize(3, begin);
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			size +=
				CodedOutputStream.computeDoubleSize(4, duration);
		}
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			size +=
				CodedOutputStream.computeDoubleSize(5, accMaxPeak);
		}
		if (((bitField0_ & 0x00000020) == 0x00000020)) {
			size +=
				CodedOutputStream.computeDoubleSize(6, accMinPeak);
		}
		if (((bitField0_ & 0x00000040) == 0x00000040)) {
			size +=
				CodedOutputStream.computeDoubleSize(7, measurement);
		}
		if (((bitField0_ & 0x00000080) == 0x00000080)) {
			size +=
				CodedOutputStream.computeDoubleSize(8,
					magnetometerMean);
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	public static StepInfoBuilder newBuilder() {
		return StepInfoBuilder.create();
	}

	public StepInfoBuilder newBuilderForType() {
		return newBuilder();
	}

	public StepInfoBuilder toBuilder() {
		return newBuilder(this);
	}

	public static StepInfoBuilder newBuilder(
			StepInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	@Override
	protected StepInfoBuilder newBuilderForType(
			BuilderParent parent) {
		StepInfoBuilder builder =
			new StepInfoBuilder(parent);
		return builder;
	}

	static {
		// The default instance has all eight has bits clear.
		defaultInstance = new StepInfo(true);
		defaultInstance.initFields();
	}

}
