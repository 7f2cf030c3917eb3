/*
 * Builds Reading protobuf messages with a long mac and an int level, each tracked by a presence
 * bit: 0x1 for mac, 0x2 for level. The bits go to the message at the same positions in
 * buildPartial. Values can be set one at a time or merged from another Reading or a stream;
 * merging copies only the fields the source has present.
 */
package in.ubee.private_;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

public final class ReadingBuilder extends GeneratedMessage.Builder<ReadingBuilder>
		implements ReadingOrBuilder {
	private int bitField0_;
	/**
	 * Starts at zero with bit 0x1 unset, so an unset mac and a mac set to 0 differ only by the
	 * bit.
	 */
	private long mac = 0L;
	private int level = 0;

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_Reading_fieldAccessorTable.ensureFieldAccessorsInitialized(Reading.class, ReadingBuilder.class);
	}

	private ReadingBuilder() {
	}

	/**
	 * The parent is typed Object because GeneratedMessage.BuilderParent can be named only inside a
	 * message class; the message passes its BuilderParent here.
	 */
	ReadingBuilder(Object parent) {
		super(BuilderParents.of(parent));
	}

	static ReadingBuilder create() {
		return new ReadingBuilder();
	}

	@Override
	public ReadingBuilder clear() {
		super.clear();
		// super.clear() drops unknown fields; resetting bitField0_ marks both fields absent again.
		mac = 0L;
		level = 0;
		bitField0_ = 0;
		return this;
	}

	@Override
	public ReadingBuilder clone() {
		// The copy gets only the fields marked present.
		return create().mergeFrom(buildPartial());
	}

	@Override
	public Descriptors.Descriptor getDescriptorForType() {
		return TrackingProto.internal_static_tracker_Reading_descriptor;
	}

	@Override
	public Reading getDefaultInstanceForType() {
		return Reading.getDefaultInstance();
	}

	@Override
	public Reading build() {
		Reading result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	@Override
	public Reading buildPartial() {
		Reading result = new Reading(this);
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		// Both values are copied; only the bits that are set carry presence. Example:
		// setLevel(-60) alone gives mac 0, level -60 and message bits 0x2.
		if ((from_bitField0_ & 0x00000001) == 0x00000001) {
			to_bitField0_ |= 0x00000001;
		}
		result.mac = mac;
		if ((from_bitField0_ & 0x00000002) == 0x00000002) {
			to_bitField0_ |= 0x00000002;
		}
		result.level = level;
		result.bitField0_ = to_bitField0_;
		onBuilt();
		return result;
	}

	@Override
	public ReadingBuilder mergeFrom(Message other) {
		if (other instanceof Reading) {
			return mergeFrom((Reading) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public ReadingBuilder mergeFrom(Reading other) {
		// The default instance has nothing present, so merging it would change nothing.
		if (other == Reading.getDefaultInstance()) {
			return this;
		}
		if (other.hasMac()) {
			// Writes the field and bit directly instead of calling setMac; the effect is the same.
			bitField0_ |= 0x00000001;
			mac = other.mac;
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
	public ReadingBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		Reading parsedMessage = null;
		try {
			// If parsing fails part-way, the fields read so far are still merged before the
			// exception is rethrown.
			parsedMessage = Reading.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			parsedMessage = (Reading) e.getUnfinishedMessage();
			throw e;
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	/**
	 * Any long is accepted; there are no range checks.
	 */
	public ReadingBuilder setMac(long value) {
		bitField0_ |= 0x00000001;
		mac = value;
		onChanged();
		return this;
	}

	public ReadingBuilder setLevel(int value) {
		bitField0_ |= 0x00000002;
		level = value;
		onChanged();
		return this;
	}
}
