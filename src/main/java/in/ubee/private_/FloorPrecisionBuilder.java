/*
 * Builds FloorPrecision protobuf messages from five scalar fields: x, y, floor, precision and
 * floorPrecision. Each setter stores its value and sets one presence bit in bitField0_, and each
 * clear method drops that bit and zeroes the value. buildPartial copies every value into a new
 * FloorPrecision but carries over only the bits that are set, so the message can tell a field set
 * to zero from an unset one. Merging from another message or from a stream goes through
 * mergeFrom(FloorPrecision), which copies only the fields the source reports as present.
 */
package in.ubee.private_;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

public final class FloorPrecisionBuilder extends GeneratedMessage.Builder<FloorPrecisionBuilder>
		implements FloorPrecisionOrBuilder {
	/**
	 * Presence bits, one per field: 0x1 x, 0x2 y, 0x4 floor, 0x8 precision, 0x10 floorPrecision.
	 */
	private int bitField0_;
	private double x;
	private double y;
	private int floor;
	private double precision;
	private double floorPrecision;

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return FloorPrecisionProto.fieldAccessorTable.ensureFieldAccessorsInitialized(FloorPrecision.class, FloorPrecisionBuilder.class);
	}

	private FloorPrecisionBuilder() {
	}

	/**
	 * The parent is typed Object because GeneratedMessage.BuilderParent can be named only inside a
	 * message class; the message passes its BuilderParent here.
	 */
	FloorPrecisionBuilder(Object parent) {
		// The base class keeps this parent and notifies it through onChanged when the builder
		// changes.
		super(BuilderParents.of(parent));
	}

	static FloorPrecisionBuilder create() {
		return new FloorPrecisionBuilder();
	}

	@Override
	public FloorPrecisionBuilder clear() {
		// Clearing bitField0_ as well as the values makes every has method answer false again.
		super.clear();
		x = 0D;
		y = 0D;
		floor = 0;
		precision = 0D;
		floorPrecision = 0D;
		bitField0_ = 0;
		return this;
	}

	@Override
	public FloorPrecisionBuilder clone() {
		// Snapshots the current state and merges it into a fresh builder, so only the fields
		// marked present are carried into the copy.
		return create().mergeFrom(buildPartial());
	}

	@Override
	public Descriptors.Descriptor getDescriptorForType() {
		return FloorPrecisionProto.descriptor;
	}

	@Override
	public FloorPrecision getDefaultInstanceForType() {
		return FloorPrecision.getDefaultInstance();
	}

	@Override
	public FloorPrecision build() {
		FloorPrecision result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	@Override
	public FloorPrecision buildPartial() {
		FloorPrecision result = new FloorPrecision(this);
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		// Builder bits and message bits have the same positions here. Values are copied whether or
		// not their bit is set; unset ones are still zero. Example: after setY(2.5) alone,
		// bitField0_ is 0x2, and the message gets x 0, y 2.5 and bits 0x2.
		if ((from_bitField0_ & 0x00000001) == 0x00000001) {
			to_bitField0_ |= 0x00000001;
		}
		result.x = x;
		if ((from_bitField0_ & 0x00000002) == 0x00000002) {
			to_bitField0_ |= 0x00000002;
		}
		result.y = y;
		if ((from_bitField0_ & 0x00000004) == 0x00000004) {
			to_bitField0_ |= 0x00000004;
		}
		result.floor = floor;
		if ((from_bitField0_ & 0x00000008) == 0x00000008) {
			to_bitField0_ |= 0x00000008;
		}
		result.precision = precision;
		if ((from_bitField0_ & 0x00000010) == 0x00000010) {
			to_bitField0_ |= 0x00000010;
		}
		result.floorPrecision = floorPrecision;
		result.bitField0_ = to_bitField0_;
		// Tells the base class that this state has been handed out.
		onBuilt();
		return result;
	}

	@Override
	public FloorPrecisionBuilder mergeFrom(Message other) {
		// Any other message type is merged field by field by the base class through the
		// descriptor.
		if (other instanceof FloorPrecision) {
			return mergeFrom((FloorPrecision) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public FloorPrecisionBuilder mergeFrom(FloorPrecision other) {
		// The default instance has no fields present, so merging it would change nothing.
		if (other == FloorPrecision.getDefaultInstance()) {
			return this;
		}
		// Absent fields in other leave the builder's values alone. Example: builder x 1, y 2
		// merged with a message that has only y 5 gives x 1, y 5.
		if (other.hasX()) {
			setX(other.getX());
		}
		if (other.hasY()) {
			setY(other.getY());
		}
		if (other.hasFloor()) {
			setFloor(other.getFloor());
		}
		if (other.hasPrecision()) {
			setPrecision(other.getPrecision());
		}
		if (other.hasFloorPrecision()) {
			setFloorPrecision(other.getFloorPrecision());
		}
		mergeUnknownFields(other.getUnknownFields());
		return this;
	}

	@Override
	public final boolean isInitialized() {
		// No field is required, so a build never fails this check.
		return true;
	}

	@Override
	public FloorPrecisionBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		FloorPrecision parsedMessage = null;
		try {
			// If parsing fails part-way, the fields read so far are merged in the finally block
			// before the exception is rethrown, so the builder keeps them.
			parsedMessage = FloorPrecision.parser.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			parsedMessage = (FloorPrecision) e.getUnfinishedMessage();
			throw e;
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	public boolean hasX() {
		// Example: bitField0_ 0x5 means x and floor are present and y is not.
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	public double getX() {
		return x;
	}

	public FloorPrecisionBuilder clearX() {
		// Clears only this field's bit; the other fields keep their presence.
		bitField0_ = (bitField0_ & ~0x00000001);
		x = 0D;
		onChanged();
		return this;
	}

	public FloorPrecisionBuilder setX(double value) {
		bitField0_ |= 0x00000001;
		x = value;
		onChanged();
		return this;
	}

	public boolean hasY() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	public double getY() {
		return y;
	}

	public FloorPrecisionBuilder clearY() {
		bitField0_ = (bitField0_ & ~0x00000002);
		y = 0D;
		onChanged();
		return this;
	}

	public FloorPrecisionBuilder setY(double value) {
		bitField0_ |= 0x00000002;
		y = value;
		onChanged();
		return this;
	}

	public boolean hasFloor() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	public int getFloor() {
		return floor;
	}

	public FloorPrecisionBuilder clearFloor() {
		bitField0_ = (bitField0_ & ~0x00000004);
		floor = 0;
		onChanged();
		return this;
	}

	public FloorPrecisionBuilder setFloor(int value) {
		bitField0_ |= 0x00000004;
		floor = value;
		onChanged();
		return this;
	}

	public boolean hasPrecision() {
		return ((bitField0_ & 0x00000008) == 0x00000008);
	}

	public double getPrecision() {
		return precision;
	}

	public FloorPrecisionBuilder clearPrecision() {
		bitField0_ = (bitField0_ & ~0x00000008);
		precision = 0D;
		onChanged();
		return this;
	}

	public FloorPrecisionBuilder setPrecision(double value) {
		bitField0_ |= 0x00000008;
		precision = value;
		onChanged();
		return this;
	}

	public boolean hasFloorPrecision() {
		return ((bitField0_ & 0x00000010) == 0x00000010);
	}

	public double getFloorPrecision() {
		return floorPrecision;
	}

	public FloorPrecisionBuilder clearFloorPrecision() {
		bitField0_ = (bitField0_ & ~0x00000010);
		floorPrecision = 0D;
		onChanged();
		return this;
	}

	public FloorPrecisionBuilder setFloorPrecision(double value) {
		bitField0_ |= 0x00000010;
		floorPrecision = value;
		onChanged();
		return this;
	}

}
