/*
 * Immutable protocol buffer message with five optional fields: app id, user MAC and advertising id
 * as strings, an OS platform enum and a 64-bit session id. Instances come either from
 * ClientInfoProtoBuilder, which tracks set fields in its own bit mask and copies them in
 * buildPartial, or from the stream constructor used by PARSER. One bit in bitField0 marks each
 * field as present. writeTo and getSerializedSize emit only present fields, followed by any
 * unknown fields kept from parsing. Descriptors and the reflection accessor table come from
 * SessionInfoProto.
 */
package in.ubee.private_;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class SessionInfo extends
        GeneratedMessage implements
        SessionInfoOrBuilder {
    // Use SessionInfo.newBuilder() to construct.
    SessionInfo(GeneratedMessage.Builder<?> builder) {
        // Takes unknown fields from the builder, so fields that were read but not recognised
        // survive a rebuild.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance; the boolean just selects this overload.
     */
    private SessionInfo(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Created in the static block with every presence bit clear, so every has method returns false
     * on it.
     */
    private static final SessionInfo defaultInstance;
    public static SessionInfo getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public SessionInfo getDefaultInstanceForType() {
        return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    SessionInfo(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults are set first, so fields absent from the input keep their default values.
        initFields();
        UnknownFieldSet.Builder unknownFields2 =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // parseUnknownField stores fields with unexpected tags in unknownFields2
                        // and returns false on a group-end tag, which also ends the loop.
                        if (!parseUnknownField(input, unknownFields2,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // A tag is the field number shifted left three bits plus the wire type: 10 =
                    // (1 << 3) | 2, the length-delimited field 1.
                    case 10: {
                        bitField0 |= 0x00000001;
                        // Stored as a ByteString, which getAppIdBytes returns unchanged.
                        appId = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0 |= 0x00000002;
                        userMac = input.readBytes();
                        break;
                    }
                    case 26: {
                        bitField0 |= 0x00000004;
                        advertisingId = input.readBytes();
                        break;
                    }
                    // 32 = (4 << 3) | 0, a varint holding the enum number.
                    case 32: {
                        int rawValue = input.readEnum();
                        Platform value = Platform.forNumber(rawValue);
                        // An enum number Platform does not know is kept as unknown varint field 4,
                        // so writeTo writes it back out while hasOsType stays false.
                        if (value == null) {
                            unknownFields2.mergeVarintField(4, rawValue);
                        } else {
                            bitField0 |= 0x00000008;
                            osType = value;
                        }
                        break;
                    }
                    // 40 = (5 << 3) | 0, a varint holding the int64.
                    case 40: {
                        bitField0 |= 0x00000010;
                        sessionId = input.readInt64();
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly read message so callers such as the builder's stream mergeFrom
            // can keep what was read.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other IO errors are rewrapped the same way, so callers see a single exception type.
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even a partial message has its unknown fields
            // set.
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Reading SessionInfoProto.fieldAccessorTable runs that class's static block, which fills
        // the table through SessionInfoProtoAssigner.
        return SessionInfoProto.fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        SessionInfo.class,
                        ClientInfoProtoBuilder.class);
    }

    /**
     * Shared parser returned by getParserForType; the builder's stream mergeFrom also calls it.
     */
    public static Parser<SessionInfo> PARSER =
            new SessionInfoParser();
    @Override
    public Parser<SessionInfo> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits: 0x01 appId, 0x02 userMac, 0x04 advertisingId, 0x08 osType, 0x10 sessionId.
     */
    int bitField0;

    /**
     * Holds a String when set through the builder, or a ByteString when read from input or already
     * converted.
     */
    Object appId;
    public boolean hasAppId() {
        return ((bitField0 & 0x00000001) == 0x00000001);
    }

    public ByteString getAppIdBytes() {
        Object ref = appId;
        // Converts a String to UTF-8 bytes once and caches the result in the field, so later calls
        // skip the conversion.
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);

            appId = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same String-or-ByteString rule as appId.
     */
    Object userMac;
    public boolean hasUserMac() {
        return ((bitField0 & 0x00000002) == 0x00000002);
    }

    public ByteString getUserMacBytes() {
        Object ref = userMac;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);

            userMac = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same String-or-ByteString rule as appId, with the same caching in its getter.
     */
    Object advertisingId;
    public boolean hasAdvertisingId() {
        return ((bitField0 & 0x00000004) == 0x00000004);
    }

    public ByteString getAdvertisingIdBytes() {
        Object ref = advertisingId;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);

            advertisingId = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    Platform osType;
    public boolean hasOsType() {
        return ((bitField0 & 0x00000008) == 0x00000008);
    }

    /**
     * Returns the default ANDROID when the field is absent, including when parsing met an unknown
     * enum number.
     */
    public Platform getOsType() {
        return osType;
    }

    long sessionId;
    public boolean hasSessionId() {
        return ((bitField0 & 0x00000010) == 0x00000010);
    }

    /**
     * Returns 0 when hasSessionId is false.
     */
    public long getSessionId() {
        return sessionId;
    }

    /**
     * The parsing constructor and the default instance both use these defaults; getters return
     * them for absent fields.
     */
    private void initFields() {

        appId = "";
        userMac = "";
        advertisingId = "";
        osType = Platform.ANDROID;
        sessionId = 0L;
    }

    /**
     * -1 means not yet computed and 1 means initialized; with no required fields the answer is
     * always true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Fills memoizedSerializedSize before writing; the returned value is not used here.
        getSerializedSize();
        if (((bitField0 & 0x00000001) == 0x00000001)) {
            // Field numbers 1 to 5 here must match the tags read in the parsing constructor.
            output.writeBytes(1, getAppIdBytes());
        }
        if (((bitField0 & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getUserMacBytes());
        }
        if (((bitField0 & 0x00000004) == 0x00000004)) {
            output.writeBytes(3, getAdvertisingIdBytes());
        }
        if (((bitField0 & 0x00000008) == 0x00000008)) {
            output.writeEnum(4, osType.getNumber());
        }
        if (((bitField0 & 0x00000010) == 0x00000010)) {
            output.writeInt64(5, sessionId);
        }
        // Unknown fields, including unrecognised osType numbers, are written after the known ones.
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not computed; the cached size goes stale if fields are assigned after the first
     * call, so buildPartial assigns every field before returning the message.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Example: if only sessionId is set, to 1, it adds one tag byte plus one varint byte, so
        // the size is 2 plus the size of the unknown fields.
        if (((bitField0 & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(1, getAppIdBytes());
        }
        if (((bitField0 & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(2, getUserMacBytes());
        }
        if (((bitField0 & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBytesSize(3, getAdvertisingIdBytes());
        }
        if (((bitField0 & 0x00000008) == 0x00000008)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(4, osType.getNumber());
        }
        if (((bitField0 & 0x00000010) == 0x00000010)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(5, sessionId);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static ClientInfoProtoBuilder newBuilder() { return ClientInfoProtoBuilder.create(); }
    @Override
    public ClientInfoProtoBuilder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields present in prototype into a fresh builder.
     */
    public static ClientInfoProtoBuilder newBuilder(SessionInfo prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public ClientInfoProtoBuilder toBuilder() { return newBuilder(this); }

    /**
     * Builder linked to a parent builder, used when this message is nested inside another builder.
     */
    @Override
    protected ClientInfoProtoBuilder newBuilderForType(
            BuilderParent parent) {
        return new ClientInfoProtoBuilder(parent);
    }

    static {
        // The constructor overload skips initFields, so defaults are applied here; the presence
        // bits stay zero.
        defaultInstance = new SessionInfo(true);
        defaultInstance.initFields();
    }



	/**
	 * Mutable builder: each setter stores a value and sets the matching bit in bitField0_.
	 * buildPartial copies every value into a new SessionInfo but carries over only the set bits,
	 * so unset fields read as absent even though their defaults are copied too.
	 */
	public static final class ClientInfoProtoBuilder extends GeneratedMessage.Builder<ClientInfoProtoBuilder>
			implements SessionInfoOrBuilder {
		private int bitField0_;
		private Object appId = "";
		private Object userMac = "";
		private Object advertisingId = "";
		private Platform osType = Platform.ANDROID;
		private long sessionId = 0L;

		@Override
		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return SessionInfoProto.fieldAccessorTable.ensureFieldAccessorsInitialized(SessionInfo.class, ClientInfoProtoBuilder.class);
		}

		private ClientInfoProtoBuilder() {
		}

		ClientInfoProtoBuilder(GeneratedMessage.BuilderParent parent) {
			super(parent);
		}

		static ClientInfoProtoBuilder create() {
			return new ClientInfoProtoBuilder();
		}

		/**
		 * Returns every field to its default and clears all presence bits; super.clear also drops
		 * unknown fields.
		 */
		@Override
		public ClientInfoProtoBuilder clear() {
			super.clear();
			appId = "";
			userMac = "";
			advertisingId = "";
			osType = Platform.ANDROID;
			sessionId = 0L;
			bitField0_ = 0;
			return this;
		}

		@Override
		public ClientInfoProtoBuilder clone() {
			// Copies by building a message and merging it into a fresh builder, so only set fields
			// carry over.
			return create().mergeFrom(buildPartial());
		}

		@Override
		public Descriptors.Descriptor getDescriptorForType() {
			return SessionInfoProto.descriptor;
		}

		@Override
		public SessionInfo getDefaultInstanceForType() {
			return SessionInfo.getDefaultInstance();
		}

		@Override
		public SessionInfo build() {
			// Does not throw in this code, since isInitialized on SessionInfo always returns true.
			SessionInfo result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public SessionInfo buildPartial() {
			// The constructor takes unknown fields from this builder.
			SessionInfo result = new SessionInfo(this);
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			if ((from_bitField0_ & 0x00000001) == 0x00000001) {
				to_bitField0_ |= 0x00000001;
			}
			// Values are copied even when unset, so result fields hold defaults rather than null.
			result.appId = appId;
			if ((from_bitField0_ & 0x00000002) == 0x00000002) {
				to_bitField0_ |= 0x00000002;
			}
			result.userMac = userMac;
			if ((from_bitField0_ & 0x00000004) == 0x00000004) {
				to_bitField0_ |= 0x00000004;
			}
			result.advertisingId = advertisingId;
			if ((from_bitField0_ & 0x00000008) == 0x00000008) {
				to_bitField0_ |= 0x00000008;
			}
			result.osType = osType;
			if ((from_bitField0_ & 0x00000010) == 0x00000010) {
				to_bitField0_ |= 0x00000010;
			}
			result.sessionId = sessionId;
			result.bitField0 = to_bitField0_;
			onBuilt();
			return result;
		}

		@Override
		public ClientInfoProtoBuilder mergeFrom(Message other) {
			// Other Message types are merged by the base class using descriptors.
			if (other instanceof SessionInfo) {
				return mergeFrom((SessionInfo) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		public ClientInfoProtoBuilder mergeFrom(SessionInfo other) {
			// Identity check: merging the default instance changes nothing.
			if (other == SessionInfo.getDefaultInstance()) {
				return this;
			}
			// Only fields present in other overwrite this builder; for example, a builder holding
			// sessionId 7 merged with a message that sets only appId keeps sessionId 7.
			if (other.hasAppId()) {
				bitField0_ |= 0x00000001;
				appId = other.appId;
				onChanged();
			}
			if (other.hasUserMac()) {
				bitField0_ |= 0x00000002;
				userMac = other.userMac;
				onChanged();
			}
			if (other.hasAdvertisingId()) {
				bitField0_ |= 0x00000004;
				advertisingId = other.advertisingId;
				onChanged();
			}
			if (other.hasOsType()) {
				bitField0_ |= 0x00000008;
				osType = other.osType;
				onChanged();
			}
			if (other.hasSessionId()) {
				bitField0_ |= 0x00000010;
				sessionId = other.sessionId;
				onChanged();
			}
			// Unknown fields are combined rather than replaced.
			mergeUnknownFields(other.getUnknownFields());
			return this;
		}

		@Override
		public final boolean isInitialized() {
			return true;
		}

		@Override
		public ClientInfoProtoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
			SessionInfo parsedMessage = null;
			try {
				// parsePartialFrom does not check initialization.
				parsedMessage = SessionInfo.PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				// On a parse error the partly read message is kept, so the finally block merges
				// whatever was read before the exception is rethrown.
				parsedMessage = (SessionInfo) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		/**
		 * Null is rejected with NullPointerException; an empty string is accepted and marks the
		 * field present.
		 */
		public ClientInfoProtoBuilder setAppId(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000001;
			appId = value;
			onChanged();
			return this;
		}

		public ClientInfoProtoBuilder setUserMac(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000002;
			userMac = value;
			onChanged();
			return this;
		}

		public ClientInfoProtoBuilder setAdvertisingId(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000004;
			advertisingId = value;
			onChanged();
			return this;
		}

		public ClientInfoProtoBuilder setOsType(Platform value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000008;
			osType = value;
			onChanged();
			return this;
		}

		/**
		 * Any long is accepted, including 0, and it still marks the field present, so hasSessionId
		 * becomes true even for the default value.
		 */
		public ClientInfoProtoBuilder setSessionId(long value) {
			bitField0_ |= 0x00000010;
			sessionId = value;
			onChanged();
			return this;
		}
	}
}
