/*
 * Immutable protobuf message grouping an optional TimedReading wifiScan (field 1), an optional
 * Vector2 displacement (field 2) and a repeated list of StepInfo entries (field 3). The stream
 * constructor, reached through PARSER, merges repeated occurrences of the two singular message
 * fields and appends each step entry. bitField0_ tracks which singular fields were present. After
 * parsing, absent message fields read as their types' default instances rather than null. writeTo
 * and getSerializedSize emit only present fields plus any unknown fields that were kept.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SensorSnapshot extends GeneratedMessage
		implements SensorSnapshotOrBuilder {
	// Use SensorSnapshot.newBuilder() to construct.
	SensorSnapshot(
			com.google.protobuf.GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}
	private SensorSnapshot(boolean noInit) {
		this.unknownFields =
			UnknownFieldSet.getDefaultInstance();
	}

	private static final SensorSnapshot defaultInstance;
	public static SensorSnapshot getDefaultInstance() {
		return defaultInstance;
	}

	public SensorSnapshot getDefaultInstanceForType() {
		return defaultInstance;
	}

	private final UnknownFieldSet unknownFields;
	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}
	/**
	 * Tags 10, 18 and 26 are fields 1 to 3, all length-delimited. Unrecognised tags go to
	 * unknownFields, and tag 0 or an end-group tag stops the loop.
	 */
	SensorSnapshot(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		initFields();
		int mutable_bitField0_ = 0;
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
					case 10 : {
						// When wifiScan has already been read, the new occurrence is merged into
						// the earlier one instead of replacing it. The old value becomes a
						// builder, the newly parsed value is merged in, and buildPartial keeps the
						// result without an initialization check. So two field-1 entries with
						// timestamps 5 and 9 give timestamp 9, with the readings of both
						// concatenated.
						TimedReadingBuilder subBuilder = null;
						if (((bitField0_ & 0x00000001) == 0x00000001)) {
							subBuilder = wifiScan.toBuilder();
						}
						wifiScan = input.readMessage(
							TimedReading.PARSER, extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(wifiScan);
							wifiScan =
								subBuilder.buildPartial();
						}
						bitField0_ |= 0x00000001;
						break;
					}
					case 18 : {
						// Same merge rule as wifiScan, applied to displacement.
						Vector2Builder subBuilder = null;
						if (((bitField0_ & 0x00000002) == 0x00000002)) {
							subBuilder =
								displacement.toBuilder();
						}
						displacement = input.readMessage(
							Vector2.PARSER, extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(displacement);
							displacement =
								subBuilder.buildPartial();
						}
						bitField0_ |= 0x00000002;
						break;
					}
					case 26 : {
						// Allocated on the first step entry only; bit 0x4 of the local mask, not
						// of bitField0_, records it.
						if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
							stepInfos =
								new ArrayList<StepInfo>();
							mutable_bitField0_ |=
								0x00000004;
						}
						stepInfos.add(input.readMessage(
							StepInfo.PARSER, extensionRegistry));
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
			// Wrapped read-only even when parsing failed; without step entries the field keeps the
			// empty list from initFields.
			if ((mutable_bitField0_ & 0x00000004) == 0x00000004) {
				stepInfos =
					Collections.unmodifiableList(stepInfos);
			}
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_SensorSnapshot_fieldAccessorTable
				.ensureFieldAccessorsInitialized(SensorSnapshot.class,
						SensorSnapshotBuilder.class);
	}

	public static Parser<SensorSnapshot> PARSER =
		new AbstractParser<SensorSnapshot>() {
			@Override
			public SensorSnapshot parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new SensorSnapshot(
					input, extensionRegistry);
			}
		};

	@Override
	public Parser<SensorSnapshot> getParserForType() {
		return PARSER;
	}

	/**
	 * Has bits: 0x1 wifiScan, 0x2 displacement; the step list has no bit.
	 */
	int bitField0_;
	TimedReading wifiScan;
	public boolean hasWifiScan() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	/**
	 * After parsing, or on the default instance, an absent field yields the default TimedReading
	 * rather than null.
	 */
	public TimedReading getWifiScan() {
		return wifiScan;
	}

	Vector2 displacement;
	public boolean hasDisplacement() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	public Vector2 getDisplacement() {
		return displacement;
	}

	List<StepInfo> stepInfos;
	public List<StepInfo> getStepInfosList() {
		return stepInfos;
	}

	/**
	 * Message fields start as the shared default instances of their types, not null.
	 */
	private void initFields() {
		wifiScan = TimedReading.getDefaultInstance();
		displacement = Vector2.getDefaultInstance();
		stepInfos = Collections.emptyList();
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
		// Memoizes this message's size and the sizes of its nested messages before writing their
		// length prefixes.
		getSerializedSize();
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			output.writeMessage(1, wifiScan);
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.writeMessage(2, displacement);
		}
		// Step entries are written after the two singular fields, one length-delimited record
		// each, in list order.
		for (int i = 0; i < stepInfos.size(); i++) {
			output.writeMessage(3, stepInfos.get(i));
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * Memoized, with -1 meaning not computed. Each message field costs its tag, a varint length
	 * and the nested size, so a 20-byte nested message as field 1 adds 1 + 1 + 20 = 22.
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
				CodedOutputStream.computeMessageSize(1, wifiScan);
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size +=
				CodedOutputStream.computeMessageSize(2, displacement);
		}
		for (int i = 0; i < stepInfos.size(); i++) {
			size +=
				CodedOutputStream.computeMessageSize(3,
					stepInfos.get(i));
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	public static SensorSnapshotBuilder newBuilder() {
		return SensorSnapshotBuilder.create();
	}

	public SensorSnapshotBuilder newBuilderForType() {
		return newBuilder();
	}

	public SensorSnapshotBuilder toBuilder() {
		return newBuilder(this);
	}

	public static SensorSnapshotBuilder newBuilder(
			SensorSnapshot prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	@Override
	protected SensorSnapshotBuilder newBuilderForType(
			BuilderParent parent) {
		SensorSnapshotBuilder builder =
			new SensorSnapshotBuilder(parent);
		return builder;
	}

	static {
		// The default instance has both has bits clear and an empty step list.
		defaultInstance = new SensorSnapshot(true);
		defaultInstance.initFields();
	}

}
