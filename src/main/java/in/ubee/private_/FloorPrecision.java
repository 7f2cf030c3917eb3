/*
 * Protobuf message carrying a position (x, y), an integer floor and two precision values, each
 * optional and marked present by one bit of bitField0_. Parsing goes through the static parser,
 * which calls the stream constructor to read tagged fields one at a time. Builders come from
 * FloorPrecisionBuilder. Serialization writes only the fields whose bit is set, in field-number
 * order, followed by any unknown fields kept from parsing. The reflective accessor table comes
 * from FloorPrecisionProto, whose static setup runs the first time that class is touched.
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

import java.io.IOException;

public final class FloorPrecision extends GeneratedMessage
        implements FloorPrecisionOrBuilder
{
    /**
     * Shared empty message with no presence bits set, created in the static block below and
     * returned by both default-instance methods.
     */
    private static final FloorPrecision defaultInstance;
    /**
     * Each parse builds a new message through the stream constructor; the partial variant returns
     * without checking initialization.
     */
    public static Parser<FloorPrecision> parser = new AbstractParser<FloorPrecision>() {
        @Override
        public FloorPrecision parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return new FloorPrecision(input, extensionRegistry);
        }
    };
    /**
     * Presence bits: 1 is x, 2 is y, 4 is floor, 8 is precision and 16 is floorPrecision; a field
     * whose bit is clear reads as zero and is not serialized.
     */
    int bitField0_;
    double x;
    int floor;
    double y;
    double precision;
    double floorPrecision;
    /**
     * Cache for isInitialized, where -1 means not yet computed.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Cached result of getSerializedSize, where -1 means not yet computed.
     */
    private int memoizedSerializedSize = -1;
    private final UnknownFieldSet unknownFields;

    static {
        // The no-init constructor skips field setup, so initFields is called explicitly on the
        // next line.
        defaultInstance = new FloorPrecision(true);
        defaultInstance.initFields();
    }

    @Override
    protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
        return newBuilderForParent(parent);
    }

    @Override
    public Message.Builder toBuilder()
    {
        return createBuilder();
    }

    /**
     * Reads tags until end of input (tag 0) or an end-group tag; each known tag sets its presence
     * bit and then its value, so a field seen twice keeps the last value read. Each tag is the
     * field number shifted left three bits plus the wire type, e.g. 9 is field 1 as a 64-bit
     * double and 24 is field 3 as a varint.
     */
    private FloorPrecision(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
        // Defaults are set first, so fields absent from the input stay zero.
        initFields();
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    default:
                        // Unrecognised tags are stored in unknownFieldsBuilder so they survive
                        // re-serialization; false means an end-group tag, which ends this message.
                        if (parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag))
                            continue;
                        done = true;
                        break;
                    case 0:
                        done = true;
                        break;
                    case 9:
                        this.bitField0_ |= 1;
                        this.x = input.readDouble();
                        break;
                    case 17:
                        this.bitField0_ |= 2;
                        this.y = input.readDouble();
                        break;
                    case 24:
                        this.bitField0_ |= 4;
                        this.floor = input.readInt32();
                        break;
                    case 33:
                        this.bitField0_ |= 8;
                        this.precision = input.readDouble();
                        break;
                    case 41:
                        this.bitField0_ |= 16;
                        this.floorPrecision = input.readDouble();
                }
            }
        }
        catch (InvalidProtocolBufferException e)
        {
            // Attaches the partly filled message to the exception, so callers can see what was
            // read before the failure.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e)
        {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Runs on success and failure alike, so the final unknownFields field is assigned on
            // every path.
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Copies only the builder's unknown fields; this constructor sets neither the five values nor
     * bitField0_.
     */
    FloorPrecision(GeneratedMessage.Builder<?> builder)
    {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private FloorPrecision(boolean noInit)
    {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static FloorPrecision getDefaultInstance()
    {
        return defaultInstance;
    }

    public FloorPrecision getDefaultInstanceForType()
    {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields()
    {
        return this.unknownFields;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
        // Touching FloorPrecisionProto runs its static initializer, which builds the descriptor
        // and the table; the accessors are then bound to this class and FloorPrecisionBuilder.
        return FloorPrecisionProto.fieldAccessorTable.ensureFieldAccessorsInitialized(FloorPrecision.class, FloorPrecisionBuilder.class);
    }

    @Override
    public Parser<FloorPrecision> getParserForType()
    {
        return parser;
    }

    public boolean hasX()
    {
        return (0x1 & this.bitField0_) == 1;
    }

    public double getX()
    {
        return this.x;
    }

    public boolean hasY()
    {
        return (0x2 & this.bitField0_) == 2;
    }

    public double getY()
    {
        return this.y;
    }

    public boolean hasFloor()
    {
        return (0x4 & this.bitField0_) == 4;
    }

    public int getFloor()
    {
        return this.floor;
    }

    public boolean hasPrecision()
    {
        return (0x8 & this.bitField0_) == 8;
    }

    public double getPrecision()
    {
        return this.precision;
    }

    public boolean hasFloorPrecision()
    {
        return (0x10 & this.bitField0_) == 16;
    }

    public double getFloorPrecision()
    {
        return this.floorPrecision;
    }

    private void initFields()
    {
        this.x = 0.0D;
        this.y = 0.0D;
        this.floor = 0;
        this.precision = 0.0D;
        this.floorPrecision = 0.0D;
    }

    /**
     * No field is required, so the result is true unless a cached value other than 1 is present;
     * the first call records 1.
     */
    @Override
    public final boolean isInitialized()
    {
        boolean initialized = true;
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1)
        {
            if (isInitialized != 1)
                initialized = false;
        }
        else
        {
            this.memoizedIsInitialized = 1;
        }
        return initialized;
    }

    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException
    {
        // Fills memoizedSerializedSize before any bytes are written.
        getSerializedSize();
        if ((0x1 & this.bitField0_) == 1)
            output.writeDouble(1, this.x);
        if ((0x2 & this.bitField0_) == 2)
            output.writeDouble(2, this.y);
        if ((0x4 & this.bitField0_) == 4)
            output.writeInt32(3, this.floor);
        if ((0x8 & this.bitField0_) == 8)
            output.writeDouble(4, this.precision);
        if ((0x10 & this.bitField0_) == 16)
            output.writeDouble(5, this.floorPrecision);
        // Unknown fields kept from parsing are appended after the known ones.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize()
    {
        // The size is computed once and cached, since no method here changes the fields after
        // construction. Example: with all five fields set and floor = 2, each of the four doubles
        // takes 1 tag byte plus 8 bytes (9), and floor takes 1 + 1, giving 38 bytes before unknown
        // fields; a negative floor is a 10-byte varint, making floor 11 bytes.
        int size = this.memoizedSerializedSize;
        if (size == -1)
        {
            size = 0;
            if ((0x1 & this.bitField0_) == 1)
                size = 0 + CodedOutputStream.computeDoubleSize(1, this.x);
            if ((0x2 & this.bitField0_) == 2)
                size += CodedOutputStream.computeDoubleSize(2, this.y);
            if ((0x4 & this.bitField0_) == 4)
                size += CodedOutputStream.computeInt32Size(3, this.floor);
            if ((0x8 & this.bitField0_) == 8)
                size += CodedOutputStream.computeDoubleSize(4, this.precision);
            if ((0x10 & this.bitField0_) == 16)
                size += CodedOutputStream.computeDoubleSize(5, this.floorPrecision);
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
        }
        return size;
    }

    public static FloorPrecisionBuilder newBuilder()
    {
        return FloorPrecisionBuilder.create();
    }

    public FloorPrecisionBuilder newBuilderForType()
    {
        return newBuilder();
    }

    public static FloorPrecisionBuilder newBuilderFrom(FloorPrecision prototype)
    {
        // Merges the prototype's set fields into a fresh builder; toBuilder reaches this through
        // createBuilder.
        return newBuilder().mergeFrom(prototype);
    }

    public FloorPrecisionBuilder createBuilder()
    {
        return newBuilderFrom(this);
    }

    protected FloorPrecisionBuilder newBuilderForParent(GeneratedMessage.BuilderParent parent)
    {
        // Creates a builder tied to a parent, used by protobuf when this message is edited as a
        // field inside another builder.
        return new FloorPrecisionBuilder(parent);
    }
}
