/*
 * Holds one wireless access point record as a protocol buffer message with five optional fields:
 * three text fields (BSSID, SSID, capabilities), an int32 frequency and an int64 update time. The
 * stream constructor reads tagged fields into these members and keeps any unrecognised fields.
 * writeTo and getSerializedSize cover only the fields whose presence bit is set, plus the kept
 * unknown fields. Builders from newBuilder or toBuilder produce modified copies. The shared
 * default instance, with empty text and zeros, is set up in the static block at the end of the
 * class.
 */
package in.ubee.private_;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

public final class AccessPoint extends GeneratedMessage implements
		AccessPointOrBuilder {

	@Override
	protected Message.Builder newBuilderForType(BuilderParent parent) {
		return newBuilder(parent);
	}

	/**
	 * Used when a builder builds a message; the builder's unknown fields carry over so they are
	 * written out again.
	 */
	AccessPoint(GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * Creates the default instance without reading input; the static block calls initFields
	 * afterwards to fill in the empty defaults.
	 */
	private AccessPoint(boolean noInit) {
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	private static final AccessPoint defaultInstance;

	public static AccessPoint getDefaultInstance() {
		return defaultInstance;
	}

	public AccessPoint getDefaultInstanceForType() {
		return defaultInstance;
	}

	private final UnknownFieldSet unknownFields;

	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * Reads fields until tag 0 marks the end of input or parseUnknownField returns false, setting
	 * the presence bit for each field it sees; a field number that appears twice overwrites the
	 * earlier value.
	 */
	private AccessPoint(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		initFields();
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// A tag is the field number shifted left three bits, combined with the wire type:
				// 10 is 1<<3|2 (length-delimited bssid), and 32 is 4<<3|0 (varint frequency).
				int tag = input.readTag();
				switch (tag) {
				case 0:
					done = true;
					break;
				default: {
					// Unrecognised tags are stored so they survive re-serialization; false ends
					// the loop, as for an end-group tag.
					if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
						done = true;
					}
					break;
				}
				case 10: {
					bitField0 |= 0x00000001;
					bssid = input.readBytes();
					break;
				}
				case 18: {
					bitField0 |= 0x00000002;
					ssid = input.readBytes();
					break;
				}
				case 26: {
					bitField0 |= 0x00000004;
					capabilities = input.readBytes();
					break;
				}
				case 32: {
					bitField0 |= 0x00000008;
					frequency = input.readInt32();
					break;
				}
				case 40: {
					bitField0 |= 0x00000010;
					updatedTime = input.readInt64();
					break;
				}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the partly read message so callers can see what was read before the error.
			throw e.setUnfinishedMessage(this);
		} catch (java.io.IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs even when parsing fails, so the unfinished message attached to the exception
			// still has its unknown fields set.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return AccessPointProto.fieldAccessorTable.ensureFieldAccessorsInitialized(AccessPoint.class,
				AccessPointBuilder.class);
	}

	/**
	 * Each parse builds a new message through the stream constructor; parsePartialFrom skips the
	 * initialization check, which isInitialized always passes here anyway.
	 */
	public static Parser<AccessPoint> PARSER = new AbstractParser<AccessPoint>() {
		public AccessPoint parsePartialFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new AccessPoint(input, extensionRegistry);
		}
	};

	@Override
	public Parser<AccessPoint> getParserForType() {
		return PARSER;
	}

	/**
	 * Presence bits: 0x01 bssid, 0x02 ssid, 0x04 capabilities, 0x08 frequency, 0x10 updatedTime; a
	 * getter still returns the default value when its bit is clear.
	 */
	int bitField0;
	/**
	 * Holds either a String or a ByteString; each accessor converts on demand and stores the
	 * converted form in place.
	 */
	Object bssid;

	public boolean hasBssid() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}

	/**
	 * Decodes the bytes as UTF-8 but caches the String only when the bytes are valid UTF-8, so
	 * invalid bytes stay intact for writing back out.
	 */
	public String getBssid() {
		Object ref = bssid;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				bssid = s;
			}
			return s;
		}
	}

	/**
	 * Encodes a cached String once and keeps the ByteString, so later serialization does not
	 * encode it again.
	 */
	public ByteString getBssidBytes() {
		Object ref = bssid;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			bssid = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	Object ssid;

	public boolean hasSsid() {
		return ((bitField0 & 0x00000002) == 0x00000002);
	}

	/**
	 * Same String and ByteString caching as getBssid.
	 */
	public String getSsid() {
		Object ref = ssid;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				ssid = s;
			}
			return s;
		}
	}

	public ByteString getSsidBytes() {
		Object ref = ssid;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			ssid = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	Object capabilities;

	public boolean hasCapabilities() {
		return ((bitField0 & 0x00000004) == 0x00000004);
	}

	/**
	 * Same String and ByteString caching as getBssid.
	 */
	public String getCapabilities() {
		Object ref = capabilities;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				capabilities = s;
			}
			return s;
		}
	}

	public ByteString getCapabilitiesBytes() {
		Object ref = capabilities;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			capabilities = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	int frequency;

	public boolean hasFrequency() {
		return ((bitField0 & 0x00000008) == 0x00000008);
	}

	public int getFrequency() {
		return frequency;
	}

	long updatedTime;

	public boolean hasUpdatedTime() {
		return ((bitField0 & 0x00000010) == 0x00000010);
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	/**
	 * Default values for absent fields; the parsing constructor calls this first so that fields
	 * missing from the input keep these defaults.
	 */
	private void initFields() {
		bssid = "";
		ssid = "";
		capabilities = "";
		frequency = 0;
		updatedTime = 0L;
	}

	/**
	 * -1 means not yet checked and 1 means true; no field is required, so the check always ends in
	 * true.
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
	public void writeTo(CodedOutputStream output) throws java.io.IOException {
		// Computes and memoizes the size before any bytes are written.
		getSerializedSize();
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			output.writeBytes(1, getBssidBytes());
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			output.writeBytes(2, getSsidBytes());
		}
		if (((bitField0 & 0x00000004) == 0x00000004)) {
			output.writeBytes(3, getCapabilitiesBytes());
		}
		if (((bitField0 & 0x00000008) == 0x00000008)) {
			output.writeInt32(4, frequency);
		}
		if (((bitField0 & 0x00000010) == 0x00000010)) {
			output.writeInt64(5, updatedTime);
		}
		// Unknown fields kept from parsing follow the known ones.
		getUnknownFields().writeTo(output);
	}

	/**
	 * -1 means not yet computed; the first result is cached and reused from then on.
	 */
	private int memoizedSerializedSize = -1;

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}

		size = 0;
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			// Counts the tag, the length prefix and the bytes; a 17-character BSSID costs 1 + 1 +
			// 17 = 19 bytes.
			size += CodedOutputStream.computeBytesSize(1, getBssidBytes());
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			size += CodedOutputStream.computeBytesSize(2, getSsidBytes());
		}
		if (((bitField0 & 0x00000004) == 0x00000004)) {
			size += CodedOutputStream.computeBytesSize(3, getCapabilitiesBytes());
		}
		if (((bitField0 & 0x00000008) == 0x00000008)) {
			size += CodedOutputStream.computeInt32Size(4, frequency);
		}
		if (((bitField0 & 0x00000010) == 0x00000010)) {
			size += CodedOutputStream.computeInt64Size(5, updatedTime);
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	public static AccessPointBuilder newBuilder() {
		return AccessPointBuilder.create();
	}

	public AccessPointBuilder newBuilderForType() {
		return newBuilder();
	}

	/**
	 * The new builder starts as a copy of the prototype through mergeFrom.
	 */
	public static AccessPointBuilder newBuilder(AccessPoint prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public AccessPointBuilder toBuilder() {
		return newBuilder(this);
	}

	protected AccessPointBuilder newBuilder(BuilderParent parent) {
		AccessPointBuilder builder = new AccessPointBuilder(parent);
		return builder;
	}
	static {
		defaultInstance = new AccessPoint(true);
		defaultInstance.initFields();
	}
}
