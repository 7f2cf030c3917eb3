/*
 * Builds ScanResult2 protobuf messages with a nested AccessPoint message and a double level.
 * Presence bits are 0x1 for accessPoint and 0x2 for level, and they are copied to the message at
 * the same positions. Merging combines a nested AccessPoint field by field when the builder
 * already holds one, but replaces it when the builder has none. Streams are parsed into a
 * ScanResult2 first and then merged through that same path.
 */
package in.ubee.private_;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

public final class ScanResultBuilder extends GeneratedMessage.Builder<ScanResultBuilder>
		implements ScanResultOrBuilder {
	private int bitField0_;
	/**
	 * The default instance stands for the unset state, and mergeFrom compares against it by
	 * identity.
	 */
	private AccessPoint accessPoint = AccessPoint.getDefaultInstance();
	private double level = 0D;

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return ScanResultProto.fieldAccessorTable.ensureFieldAccessorsInitialized(ScanResult2.class, ScanResultBuilder.class);
	}

	private ScanResultBuilder() {
	}

	/**
	 * The parent is typed Object because GeneratedMessage.BuilderParent can be named only inside a
	 * message class; the message passes its BuilderParent here.
	 */
	ScanResultBuilder(Object parent) {
		super(BuilderParents.of(parent));
	}

	static ScanResultBuilder create() {
		return new ScanResultBuilder();
	}

	@Override
	public ScanResultBuilder clear() {
		super.clear();
		// Returns to the shared default instance, so a later merge adopts the incoming access
		// point whole.
		accessPoint = AccessPoint.getDefaultInstance();
		level = 0D;
		bitField0_ = 0;
		return this;
	}

	@Override
	public ScanResultBuilder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public Descriptors.Descriptor getDescriptorForType() {
		return ScanResultProto.descriptor;
	}

	@Override
	public ScanResult2 getDefaultInstanceForType() {
		return ScanResult2.getDefaultInstance();
	}

	@Override
	public ScanResult2 build() {
		ScanResult2 result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	@Override
	public ScanResult2 buildPartial() {
		ScanResult2 result = new ScanResult2(this);
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		// Values are copied whatever their bits; an unset accessPoint is still the default
		// instance.
		if ((from_bitField0_ & 0x00000001) == 0x00000001) {
			to_bitField0_ |= 0x00000001;
		}
		result.accessPoint = accessPoint;
		if ((from_bitField0_ & 0x00000002) == 0x00000002) {
			to_bitField0_ |= 0x00000002;
		}
		result.level = level;
		result.bitField0 = to_bitField0_;
		onBuilt();
		return result;
	}

	@Override
	public ScanResultBuilder mergeFrom(Message other) {
		if (other instanceof ScanResult2) {
			return mergeFrom((ScanResult2) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public ScanResultBuilder mergeFrom(ScanResult2 other) {
		// The default instance has nothing present, so merging it would change nothing.
		if (other == ScanResult2.getDefaultInstance()) {
			return this;
		}
		if (other.hasAccessPoint()) {
			// Example: the builder holds access point A with bit 0x1 set, and other has B. The
			// result is A merged with B, where B's present fields overwrite A's. If the bit is
			// unset or A is the default instance, B is taken as it is.
			if (((bitField0_ & 0x00000001) == 0x00000001) && accessPoint != AccessPoint.getDefaultInstance()) {
				// buildPartial skips the initialization check on the merged access point.
				accessPoint = AccessPoint.newBuilder(accessPoint).mergeFrom(other.accessPoint).buildPartial();
			} else {
				accessPoint = other.accessPoint;
			}
			bitField0_ |= 0x00000001;
			onChanged();
		}
		if (other.hasLevel()) {
			bitField0_ |= 0x00000002;
			level = other.level;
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
	public ScanResultBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		ScanResult2 parsedMessage = null;
		try {
			// If parsing fails part-way, the fields read so far are merged before the exception is
			// rethrown.
			parsedMessage = ScanResult2.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			parsedMessage = (ScanResult2) e.getUnfinishedMessage();
			throw e;
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	public ScanResultBuilder setAccessPoint(AccessPoint value) {
		// Null is rejected; a non-null value replaces the whole access point, with no merge.
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000001;
		accessPoint = value;
		onChanged();
		return this;
	}

	public ScanResultBuilder setLevel(double value) {
		bitField0_ |= 0x00000002;
		level = value;
		onChanged();
		return this;
	}
}
