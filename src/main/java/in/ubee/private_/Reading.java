/*
 * Immutable protobuf message with two optional scalars: an int64 mac as field 1 and an int32 level
 * as field 2. PARSER builds instances from a stream, ReadingBuilder builds them from code, and the
 * static block makes the default instance with both fields 0 and unset. In bitField0_, bit 0x1
 * marks mac as present and bit 0x2 marks level. writeTo and getSerializedSize encode only present
 * fields, followed by any unknown fields kept from parsing.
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

public final class Reading extends GeneratedMessage
		implements ReadingOrBuilder {
	// Use Reading.newBuilder() to construct.
	Reading(
			com.google.protobuf.GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}
	private Reading(boolean noInit) {
		this.unknownFields =
			UnknownFieldSet.getDefaultInstance();
	}

	private static final Reading defaultInstance;
	public static Reading getDefaultInstance() {
		return defaultInstance;
	}

	public Reading getDefaultInstanceForType() {
		return defaultInstance;
	}

	private final UnknownFieldSet unknownFields;
	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}
	/**
	 * Tags 8 and 16 are fields 1 and 2 with the varint wire type. A field that repeats keeps its
	 * last value, and tag 0 or an end-group tag stops the loop.
	 */
	Reading(CodedInputStream input,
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
						// Unrecognised fields are kept in unknownFields so they are written back
						// out by writeTo.
						if (!parseUnknownField(input,
							unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					case 8 : {
						bitField0_ |= 0x00000001;
						mac = input.readInt64();
						break;
					}
					case 16 : {
						bitField0_ |= 0x00000002;
						level = input.readInt32();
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
			// Runs on success and on failure, so the unknown fields read so far are always
			// attached.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_Reading_fieldAccessorTable
				.ensureFieldAccessorsInitialized(Reading.class,
						ReadingBuilder.class);
	}

	public static Parser<Reading> PARSER =
		new AbstractParser<Reading>() {
			@Override
			public Reading parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new Reading(input,
					extensionRegistry);
			}
		};

	@Override
	public Parser<Reading> getParserForType() {
		return PARSER;
	}

	/**
	 * Has bits: 0x1 mac, 0x2 level.
	 */
	int bitField0_;
	long mac;
	public boolean hasMac() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	/**
	 * Returns 0 when mac is absent, so hasMac is the only way to tell absence from a real 0.
	 */
	public long getMac() {
		return mac;
	}

	int level;
	public boolean hasLevel() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Defaults read back when a field is absent.
	 */
	private void initFields() {
		mac = 0L;
		level = 0;
	}

	/**
	 * No required fields, so the memo is set to 1 and the result is always true.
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
			output.writeInt64(1, mac);
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.writeInt32(2, level);
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * Memoized, with -1 meaning not computed. computeInt32Size sign-extends negatives, so level =
	 * -1 costs 1 tag byte plus 10 varint bytes = 11. mac = 300 costs 1 tag byte plus 2 varint
	 * bytes = 3.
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
				CodedOutputStream.computeInt64Size(1, mac);
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size +=
				CodedOutputStream.computeInt32Size(2, level);
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	public static ReadingBuilder newBuilder() {
		return ReadingBuilder.create();
	}

	public ReadingBuilder newBuilderForType() {
		return newBuilder();
	}

	public ReadingBuilder toBuilder() {
		return newBuilder(this);
	}

	public static ReadingBuilder newBuilder(
			Reading prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	@Override
	protected ReadingBuilder newBuilderForType(
			BuilderParent parent) {
		ReadingBuilder builder =
			new ReadingBuilder(parent);
		return builder;
	}

	static {
		// The default instance has both has bits clear and both values 0.
		defaultInstance = new Reading(true);
		defaultInstance.initFields();
	}
}
