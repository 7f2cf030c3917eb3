/*
 * Protobuf message holding an optional access point and an optional double level, read from the
 * wire by the parsing constructor and written back by writeTo. PARSER creates instances through
 * that constructor. bitField0 records which of the two fields were present, and the has-methods,
 * writeTo and getSerializedSize all consult it. Fields start from defaults set by initFields, and
 * unrecognized data is kept in unknownFields so it is written back out unchanged. Reflection goes
 * through ScanResultProto's accessor table, and builders come from ScanResultBuilder.
 */
package in.ubee.private_;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

public final class ScanResult2 extends GeneratedMessage implements
		ScanResultOrBuilder {

	@Override
	public Message getDefaultInstanceForType() {
		return getDefaultInstanceForType2();
	}

	@Override
	protected Message.Builder newBuilderForType(BuilderParent parent) {
		return newBuilder(parent);
	}

	/**
	 * Used when building from a builder; copies the builder's unknown fields, and sets no field
	 * values here.
	 */
	ScanResult2(GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * Only used for the default instance; the flag is ignored and the static block fills the
	 * fields afterwards with initFields.
	 */
	private ScanResult2(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	private static final ScanResult2 defaultInstance;

	public static ScanResult2 getDefaultInstance() {
		return defaultInstance;
	}

	public ScanResult2 getDefaultInstanceForType2() {
		return defaultInstance;
	}

	private final UnknownFieldSet unknownFields;

	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * Parsing constructor: reads tags until end of input, filling fields and setting presence bits
	 * as each one arrives.
	 */
	ScanResult2(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		initFields();
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// A tag packs the field number and wire type as number << 3 | type; readTag
				// returns 0 at end of input.
				int tag = input.readTag();
				switch (tag) {
				case 0:
					done = true;
					break;
				// Unrecognized tags are kept in the unknown-field set; a false return, as for an
				// end-group tag, stops parsing.
				default: {
					if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
						done = true;
					}
					break;
				}
				// Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited nested
				// message.
				case 10: {
					// Merge into an access point read earlier, if any.
					AccessPointBuilder subBuilder = null;
					if (((bitField0 & 0x00000001) == 0x00000001)) {
						subBuilder = accessPoint.toBuilder();
					}
					accessPoint = input.readMessage(AccessPoint.PARSER,
							extensionRegistry);
					if (subBuilder != null) {
						subBuilder.mergeFrom(accessPoint);
						accessPoint = subBuilder.buildPartial();
					}
					bitField0 |= 0x00000001;
					break;
				}
				// Tag 17 is field 2 with wire type 1 (2 << 3 | 1), a fixed 64-bit double.
				case 17: {
					bitField0 |= 0x00000002;
					level = input.readDouble();
					break;
				}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches this partly parsed message to the exception so callers can see what was
			// read before the error.
			throw e.setUnfinishedMessage(this);
		} catch (java.io.IOException e) {
			// Other I/O errors are rewrapped so callers only ever see
			// InvalidProtocolBufferException.
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs on failure too, so an unfinished message attached above still carries the
			// unknown fields read so far.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		// Binds the accessor names set in ScanResultProtoAssigner to this class and its builder on
		// first use.
		return ScanResultProto.fieldAccessorTable.ensureFieldAccessorsInitialized(ScanResult2.class,
				ScanResultBuilder.class);
	}

	public static Parser<ScanResult2> PARSER = new AbstractParser<ScanResult2>() {
		public ScanResult2 parsePartialFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new ScanResult2(input, extensionRegistry);
		}
	};

	@Override
	public Parser<ScanResult2> getParserForType() {
		return PARSER;
	}

	/**
	 * Presence bits: 0x1 for accessPoint, 0x2 for level; a message with both fields read holds 3.
	 */
	int bitField0;
	AccessPoint accessPoint;

	public boolean hasAccessPoint() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}

	public AccessPoint getAccessPoint() {
		return accessPoint;
	}

	double level;

	public boolean hasLevel() {
		return ((bitField0 & 0x00000002) == 0x00000002);
	}

	public double getLevel() {
		return level;
	}

	/**
	 * Gives unset fields their defaults, so the getters return a default access point and 0.0
	 * rather than null when the has-methods are false.
	 */
	private void initFields() {
		accessPoint = AccessPoint.getDefaultInstance();
		level = 0D;
	}

	private byte memoizedIsInitialized = -1;

	@Override
	public final boolean isInitialized() {
		// There are no required fields to check, so the first call stores 1 and every call returns
		// true.
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}

		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output) throws java.io.IOException {
		// Fills the memoized size before any bytes are written.
		getSerializedSize();
		// Only fields whose presence bit is set are written, so an unset level of 0.0 produces no
		// bytes.
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			output.writeMessage(1, accessPoint);
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			output.writeDouble(2, level);
		}
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		// -1 means not yet computed; after the first call the cached total is returned without
		// recomputing.
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}

		size = 0;
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			size += CodedOutputStream.computeMessageSize(1, accessPoint);
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			// For example, level alone adds 9 bytes: one tag byte plus eight for the double.
			size += CodedOutputStream.computeDoubleSize(2, level);
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	public static ScanResultBuilder newBuilder() {
		return ScanResultBuilder.create();
	}

	public ScanResultBuilder newBuilderForType() {
		return newBuilder();
	}

	/**
	 * Starts a fresh builder and copies the prototype's values into it.
	 */
	public static ScanResultBuilder newBuilder(ScanResult2 prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public ScanResultBuilder toBuilder() {
		return newBuilder(this);
	}

	protected ScanResultBuilder newBuilder(BuilderParent parent) {
		ScanResultBuilder builder = new ScanResultBuilder(parent);
		return builder;
	}
	static {
		// Built last, with empty unknown fields and default values; both default-instance getters
		// return this object.
		defaultInstance = new ScanResult2(true);
		defaultInstance.initFields();
	}
}
