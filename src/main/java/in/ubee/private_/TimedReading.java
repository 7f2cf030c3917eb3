/*
 * Protocol buffer message holding an int64 timestamp (field 1) and a repeated Reading list (field
 * 2). It is built either by TimedReadingBuilder or by the stream constructor that PARSER calls. In
 * bitField0_, bit 0x1 records whether the timestamp was set, and readings holds an empty list by
 * default. The serialized size is cached on first use and writeTo relies on it, so the fields must
 * not change after the message is handed out. The static default instance carries timestamp 0 and
 * no readings.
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

public final class TimedReading extends GeneratedMessage
		implements TimedReadingOrBuilder {
	// Use TimedReading.newBuilder() to construct.
	TimedReading(
			com.google.protobuf.GeneratedMessage.Builder<?> builder) {
		super(builder);
		// Takes the builder's unknown fields; TimedReadingBuilder.buildPartial fills in the other
		// fields after this returns.
		this.unknownFields = builder.getUnknownFields();
	}
	/**
	 * Used only for the default instance; the noInit flag is ignored, and the static block calls
	 * initFields.
	 */
	private TimedReading(boolean noInit) {
		this.unknownFields =
			UnknownFieldSet.getDefaultInstance();
	}

	private static final TimedReading defaultInstance;
	public static TimedReading getDefaultInstance() {
		return defaultInstance;
	}

	public TimedReading getDefaultInstanceForType() {
		return defaultInstance;
	}

	private final UnknownFieldSet unknownFields;
	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}
	TimedReading(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		initFields();
		// Bit 0x2 marks that readings has been replaced by a private ArrayList during this parse.
		int mutable_bitField0_ = 0;
		UnknownFieldSet.Builder unknownFields =
			UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// A tag combines field number and wire type: 8 is field 1 as a varint (1<<3|0) and
				// 18 is field 2 length-delimited (2<<3|2); 0 means end of input.
				int tag = input.readTag();
				switch (tag) {
					case 0 :
						done = true;
						break;
					default : {
						// Unrecognized fields are kept in unknownFields; parseUnknownField returns
						// false on an end-group tag, which also ends this message.
						if (!parseUnknownField(input,
							unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					case 8 : {
						bitField0_ |= 0x00000001;
						timestamp = input.readInt64();
						break;
					}
					case 18 : {
						// The first Reading replaces the shared empty list with a new ArrayList,
						// and later ones append to it.
						if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
							readings =
								new ArrayList<Reading>();
							mutable_bitField0_ |=
								0x00000002;
						}
						readings.add(input.readMessage(
							Reading.PARSER, extensionRegistry));
						break;
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// The partly read message travels with the exception, so TimedReadingBuilder.mergeFrom
			// can still merge what was read.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(
				e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs on success and failure alike, so even a partial message gets a read-only list
			// and its unknown fields.
			if ((mutable_bitField0_ & 0x00000002) == 0x00000002) {
				readings =
					Collections.unmodifiableList(readings);
			}
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_TimedReading_fieldAccessorTable
				.ensureFieldAccessorsInitialized(TimedReading.class,
						TimedReadingBuilder.class);
	}

	/**
	 * Each parse creates a new TimedReading through the stream constructor.
	 */
	public static Parser<TimedReading> PARSER =
		new AbstractParser<TimedReading>() {
			@Override
			public TimedReading parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new TimedReading(input,
					extensionRegistry);
			}
		};

	@Override
	public Parser<TimedReading> getParserForType() {
		return PARSER;
	}

	int bitField0_;
	long timestamp;
	public boolean hasTimestamp() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	public long getTimestamp() {
		return timestamp;
	}

	List<Reading> readings;
	public int getReadingsCount() {
		return readings.size();
	}
	public Reading getReadings(int index) {
		return readings.get(index);
	}

	private void initFields() {
		timestamp = 0L;
		readings = Collections.emptyList();
	}

	/**
	 * -1 means not yet computed; with no required fields the answer is true, cached as 1.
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
		// Computes and caches the size first, so it is ready before any bytes are written.
		getSerializedSize();
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			output.writeInt64(1, timestamp);
		}
		for (int i = 0; i < readings.size(); i++) {
			output.writeMessage(2, readings.get(i));
		}
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;
	@Override
	public int getSerializedSize() {
		// Cached after the first call; for example, timestamp 1 with no readings and no unknown
		// fields gives 2 bytes: one tag byte plus one varint byte.
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			size +=
				CodedOutputStream.computeInt64Size(1, timestamp);
		}
		for (int i = 0; i < readings.size(); i++) {
			size +=
				CodedOutputStream.computeMessageSize(2,
					readings.get(i));
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	public static TimedReadingBuilder newBuilder() {
		return TimedReadingBuilder.create();
	}

	public TimedReadingBuilder newBuilderForType() {
		return newBuilder();
	}

	public TimedReadingBuilder toBuilder() {
		return newBuilder(this);
	}

	public static TimedReadingBuilder newBuilder(
			TimedReading prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	/**
	 * A builder made with a parent passes it on through the Object-typed constructor of
	 * TimedReadingBuilder.
	 */
	@Override
	protected TimedReadingBuilder newBuilderForType(
			BuilderParent parent) {
		TimedReadingBuilder builder =
			new TimedReadingBuilder(parent);
		return builder;
	}

	static {
		// The default instance has timestamp 0, empty readings and hasTimestamp false.
		defaultInstance = new TimedReading(true);
		defaultInstance.initFields();
	}

}
