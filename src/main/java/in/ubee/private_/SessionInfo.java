package in.ubee.private_;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

public final class SessionInfo extends
        GeneratedMessage implements
        SessionInfoOrBuilder {
    // Use SessionInfo.newBuilder() to construct.
    private SessionInfo(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    private SessionInfo(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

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
    private SessionInfo(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        initFields();
        UnknownFieldSet.Builder unknownFields2 =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.a();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        if (!parseUnknownField(input, unknownFields2,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        bitField0 |= 0x00000001;
                        appId = input.l();
                        break;
                    }
                    case 18: {
                        bitField0 |= 0x00000002;
                        userMac = input.l();
                        break;
                    }
                    case 26: {
                        bitField0 |= 0x00000004;
                        advertisingId = input.l();
                        break;
                    }
                    case 32: {
                        int rawValue = input.n();
                        Platform value = Platform.forNumber(rawValue);
                        if (value == null) {
                            unknownFields2.mergeVarintField(4, rawValue);
                        } else {
                            bitField0 |= 0x00000008;
                            osType = value;
                        }
                        break;
                    }
                    case 40: {
                        bitField0 |= 0x00000010;
                        sessionId = input.f();
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            this.unknownFields = unknownFields2.b();
            M();
        }
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return SessionInfoProto.fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        SessionInfo.class,
                        ClientInfoProtoBuilder.class);
    }

    public static Parser<SessionInfo> parser =
            new SessionInfoParser();
    @Override
    public Parser<SessionInfo> getParserForType() {
        return parser;
    }

    int bitField0;

    Object appId;
    public boolean hasAppId() {
        return ((bitField0 & 0x00000001) == 0x00000001);
    }

    public ByteString getAppIdBytes() {
        Object ref = appId;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);

            appId = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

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

    public Platform getOsType() {
        return osType;
    }

    long sessionId;
    public boolean hasSessionId() {
        return ((bitField0 & 0x00000010) == 0x00000010);
    }

    public long getSessionId() {
        return sessionId;
    }

    private void initFields() {

        appId = "";
        userMac = "";
        advertisingId = "";
        osType = Platform.ANDROID;
        sessionId = 0L;
    }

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
        getSerializedSize();
        if (((bitField0 & 0x00000001) == 0x00000001)) {
            output.a(1, getAppIdBytes());
        }
        if (((bitField0 & 0x00000002) == 0x00000002)) {
            output.a(2, getUserMacBytes());
        }
        if (((bitField0 & 0x00000004) == 0x00000004)) {
            output.a(3, getAdvertisingIdBytes());
        }
        if (((bitField0 & 0x00000008) == 0x00000008)) {
            output.d(4, osType.getNumber());
        }
        if (((bitField0 & 0x00000010) == 0x00000010)) {
            output.b(5, sessionId);
        }
        getUnknownFields().a(output);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0 & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream
                    .c(1, getAppIdBytes());
        }
        if (((bitField0 & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
                    .c(2, getUserMacBytes());
        }
        if (((bitField0 & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.CodedOutputStream
                    .c(3, getAdvertisingIdBytes());
        }
        if (((bitField0 & 0x00000008) == 0x00000008)) {
            size += com.google.protobuf.CodedOutputStream
                    .i(4, osType.getNumber());
        }
        if (((bitField0 & 0x00000010) == 0x00000010)) {
            size += com.google.protobuf.CodedOutputStream
                    .e(5, sessionId);
        }
        size += getUnknownFields().b();
        memoizedSerializedSize = size;
        return size;
    }

    public static ClientInfoProtoBuilder newBuilder() { return ClientInfoProtoBuilder.create(); }
    @Override
    public ClientInfoProtoBuilder newBuilderForType() { return newBuilder(); }
    public static ClientInfoProtoBuilder newBuilder(SessionInfo prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public ClientInfoProtoBuilder toBuilder() { return newBuilder(this); }

    @Override
    protected ClientInfoProtoBuilder newBuilderForType(
            BuilderParent parent) {
        return new ClientInfoProtoBuilder(parent);
    }

    static {
        defaultInstance = new SessionInfo(true);
        defaultInstance.initFields();
    }


}
