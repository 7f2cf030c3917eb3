/*
 * Immutable protocol buffer message with three optional doubles x, y and z, each flagged in
 * bitField0 when present. Instances come from Vector2Builder or from the stream constructor used
 * by PARSER. writeTo and getSerializedSize emit only present fields, followed by unknown fields
 * kept from parsing, and the reflection accessor table comes from VectorProto.
 */
package in.ubee.private_;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

public final class Vector2 extends
        GeneratedMessage implements
        VectorOrBuilder {
    // Use Vector2.newBuilder() to construct.
    Vector2(GeneratedMessage.Builder<?> builder) {
        super(builder);
        // Keeps the unknown fields carried by the builder.
        this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance; the flag just selects this overload.
     */
    private Vector2(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private static final Vector2 defaultInstance;
    public static Vector2 getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Vector2 getDefaultInstanceForType() {
        return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    Vector2(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts all coordinates at 0, so absent fields read as 0.
        initFields();
        UnknownFieldSet.Builder unknownFields2 =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // 0 marks the end of input and ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unexpected tags are stored in unknownFields2; a false return, on a
                        // group-end tag, stops parsing.
                        if (!parseUnknownField(input, unknownFields2,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // 9 = (1 << 3) | 1, field 1 with the fixed 64-bit wire type; 17 and 25 are
                    // fields 2 and 3 built the same way.
                    case 9: {
                        bitField0 |= 0x00000001;
                        x = input.readDouble();
                        break;
                    }
                    case 17: {
                        bitField0 |= 0x00000002;
                        y = input.readDouble();
                        break;
                    }
                    case 25: {
                        bitField0 |= 0x00000004;
                        z = input.readDouble();
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly read message so a caller can recover the coordinates already
            // read.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so a partial message still has its unknown fields.
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
        }
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Reading VectorProto.fieldAccessorTable runs VectorProto's static block, which fills the
        // table through VectorProtoAssigner.
        return VectorProto.fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Vector2.class,
                        Vector2Builder.class);
    }

    public static Parser<Vector2> PARSER =
            new Vector2Parser();
    @Override
    public Parser<Vector2> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits: 0x01 x, 0x02 y, 0x04 z.
     */
    int bitField0;

    double x;
    public boolean hasX() {
        return ((bitField0 & 0x00000001) == 0x00000001);
    }

    public double getX() {
        // Returns 0 when hasX is false, so use hasX to tell an absent x from a stored 0.
        return x;
    }

    double y;
    public boolean hasY() {
        return ((bitField0 & 0x00000002) == 0x00000002);
    }

    public double getY() {
        return y;
    }

    double z;
    public boolean hasZ() {
        return ((bitField0 & 0x00000004) == 0x00000004);
    }

    public double getZ() {
        return z;
    }

    private void initFields() {

        x = 0D;
        y = 0D;
        z = 0D;
    }

    /**
     * -1 means unknown and 1 means initialized; with no required fields the result is always true.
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
        // Fills memoizedSerializedSize before writing; the value itself is not used.
        getSerializedSize();
        if (((bitField0 & 0x00000001) == 0x00000001)) {
            // Field numbers must match the tags read by the parsing constructor.
            output.writeDouble(1, x);
        }
        if (((bitField0 & 0x00000002) == 0x00000002)) {
            output.writeDouble(2, y);
        }
        if (((bitField0 & 0x00000004) == 0x00000004)) {
            output.writeDouble(3, z);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not computed; the cached size would go stale if fields were assigned after the
     * first call.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0 & 0x00000001) == 0x00000001)) {
            // Each present double costs 9 bytes, one tag byte plus eight data bytes; with x and y
            // set the size is 18 plus the size of the unknown fields.
            size += com.google.protobuf.CodedOutputStream
                    .computeDoubleSize(1, x);
        }
        if (((bitField0 & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeDoubleSize(2, y);
        }
        if (((bitField0 & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.CodedOutputStream
                    .computeDoubleSize(3, z);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static Vector2Builder newBuilder() { return Vector2Builder.create(); }
    @Override
    public Vector2Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the coordinates present in prototype.
     */
    public static Vector2Builder newBuilder(Vector2 prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Vector2Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Vector2Builder newBuilderForType(
            BuilderParent parent) {
        return new Vector2Builder(parent);
    }

    static {
        // The constructor overload skips initFields, so defaults are applied here; no presence bit
        // is set, so every has method returns false.
        defaultInstance = new Vector2(true);
        defaultInstance.initFields();
    }


}
