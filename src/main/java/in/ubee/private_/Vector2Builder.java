/*
 * Mutable builder for Vector2 with three double coordinates, x, y and z. Setters and mergeFrom set
 * a value together with its presence bit (0x1, 0x2 or 0x4). buildPartial copies the values and the
 * same bits into a new Vector2, and build adds the initialization check.
 */
package in.ubee.private_;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

public final class Vector2Builder extends GeneratedMessage.Builder<Vector2Builder>
		implements VectorOrBuilder {
	/**
	 * Presence bits: 0x1 for x, 0x2 for y, 0x4 for z; they map one to one onto the message's
	 * bitField0.
	 */
	private int bitField0_;
	private double x = 0D;
	private double y = 0D;
	private double z = 0D;

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return VectorProto.fieldAccessorTable.ensureFieldAccessorsInitialized(Vector2.class, Vector2Builder.class);
	}

	private Vector2Builder() {
	}

	/**
	 * The parent is typed Object because GeneratedMessage.BuilderParent can be named only inside a
	 * message class; the message passes its BuilderParent here.
	 */
	Vector2Builder(Object parent) {
		super(BuilderParents.of(parent));
	}

	static Vector2Builder create() {
		return new Vector2Builder();
	}

	@Override
	public Vector2Builder clear() {
		super.clear();
		x = 0D;
		y = 0D;
		z = 0D;
		bitField0_ = 0;
		return this;
	}

	@Override
	public Vector2Builder clone() {
		// Clones by building a partial Vector2 and merging it into a fresh builder.
		return create().mergeFrom(buildPartial());
	}

	@Override
	public Descriptors.Descriptor getDescriptorForType() {
		return VectorProto.descriptor;
	}

	@Override
	public Vector2 getDefaultInstanceForType() {
		return Vector2.getDefaultInstance();
	}

	@Override
	public Vector2 build() {
		Vector2 result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	@Override
	public Vector2 buildPartial() {
		Vector2 result = new Vector2(this);
		int from_bitField0_ = bitField0_;
		// No builder bit changes here, so the builder stays usable after building.
		int to_bitField0_ = 0;
		if ((from_bitField0_ & 0x00000001) == 0x00000001) {
			to_bitField0_ |= 0x00000001;
		}
		// Values are copied even when unset, holding their 0 default; only the bit marks presence.
		result.x = x;
		if ((from_bitField0_ & 0x00000002) == 0x00000002) {
			to_bitField0_ |= 0x00000002;
		}
		result.y = y;
		if ((from_bitField0_ & 0x00000004) == 0x00000004) {
			to_bitField0_ |= 0x00000004;
		}
		result.z = z;
		result.bitField0 = to_bitField0_;
		onBuilt();
		return result;
	}

	@Override
	public Vector2Builder mergeFrom(Message other) {
		if (other instanceof Vector2) {
			return mergeFrom((Vector2) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public Vector2Builder mergeFrom(Vector2 other) {
		// The shared default instance is skipped by identity.
		if (other == Vector2.getDefaultInstance()) {
			return this;
		}
		// Only coordinates present in other are copied; for example, merging a vector with just y
		// = 2 keeps this builder's x and z.
		if (other.hasX()) {
			bitField0_ |= 0x00000001;
			x = other.x;
			onChanged();
		}
		if (other.hasY()) {
			bitField0_ |= 0x00000002;
			y = other.y;
			onChanged();
		}
		if (other.hasZ()) {
			bitField0_ |= 0x00000004;
			z = other.z;
			onChanged();
		}
		mergeUnknownFields(other.getUnknownFields());
		return this;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public Vector2Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		Vector2 parsedMessage = null;
		try {
			parsedMessage = Vector2.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			// Fields read before a parse error are still merged before the exception leaves.
			parsedMessage = (Vector2) e.getUnfinishedMessage();
			throw e;
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	/**
	 * Any double, including 0 or NaN, marks x as present.
	 */
	public Vector2Builder setX(double value) {
		bitField0_ |= 0x00000001;
		x = value;
		onChanged();
		return this;
	}

	public Vector2Builder setY(double value) {
		bitField0_ |= 0x00000002;
		y = value;
		onChanged();
		return this;
	}

	public Vector2Builder setZ(double value) {
		bitField0_ |= 0x00000004;
		z = value;
		onChanged();
		return this;
	}
}
