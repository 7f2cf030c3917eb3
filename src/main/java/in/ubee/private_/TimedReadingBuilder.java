/*
 * Mutable builder for TimedReading: setters and mergeFrom fill the fields, buildPartial copies
 * them into a new message, and build adds the initialization check. In bitField0_, bit 0x1 marks a
 * set timestamp and bit 0x2 marks that readings is this builder's own ArrayList. Without bit 0x2
 * the list may be shared with a built message or another message, so it is copied before any
 * write.
 */
package in.ubee.private_;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TimedReadingBuilder extends GeneratedMessage.Builder<TimedReadingBuilder>
		implements TimedReadingOrBuilder {
	private int bitField0_;
	private long timestamp = 0L;
	private List<Reading> readings = Collections.emptyList();

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_TimedReading_fieldAccessorTable.ensureFieldAccessorsInitialized(TimedReading.class, TimedReadingBuilder.class);
	}

	private TimedReadingBuilder() {
	}

	/**
	 * The parent is typed Object because GeneratedMessage.BuilderParent can be named only inside a
	 * message class; the message passes its BuilderParent here.
	 */
	TimedReadingBuilder(Object parent) {
		super(BuilderParents.of(parent));
	}

	static TimedReadingBuilder create() {
		return new TimedReadingBuilder();
	}

	@Override
	public TimedReadingBuilder clear() {
		super.clear();
		timestamp = 0L;
		readings = Collections.emptyList();
		bitField0_ = 0;
		return this;
	}

	@Override
	public TimedReadingBuilder clone() {
		// Copies the current state through a partial build, which also freezes the list in this
		// builder.
		return create().mergeFrom(buildPartial());
	}

	@Override
	public Descriptors.Descriptor getDescriptorForType() {
		return TrackingProto.internal_static_tracker_TimedReading_descriptor;
	}

	@Override
	public TimedReading getDefaultInstanceForType() {
		return TimedReading.getDefaultInstance();
	}

	@Override
	public TimedReading build() {
		TimedReading result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	@Override
	public TimedReading buildPartial() {
		TimedReading result = new TimedReading(this);
		// Only the timestamp bit maps to the message; bit 0x2 is builder bookkeeping and is not
		// copied.
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		if ((from_bitField0_ & 0x00000001) == 0x00000001) {
			to_bitField0_ |= 0x00000001;
		}
		result.timestamp = timestamp;
		// Freezes the list and drops ownership, so later adds copy it rather than change the list
		// the built message holds.
		if ((bitField0_ & 0x00000002) == 0x00000002) {
			readings = Collections.unmodifiableList(readings);
			bitField0_ = (bitField0_ & ~0x00000002);
		}
		result.readings = readings;
		result.bitField0_ = to_bitField0_;
		onBuilt();
		return result;
	}

	@Override
	public TimedReadingBuilder mergeFrom(Message other) {
		if (other instanceof TimedReading) {
			return mergeFrom((TimedReading) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public TimedReadingBuilder mergeFrom(TimedReading other) {
		// An identity check against the default instance skips the merge entirely.
		if (other == TimedReading.getDefaultInstance()) {
			return this;
		}
		if (other.hasTimestamp()) {
			bitField0_ |= 0x00000001;
			timestamp = other.timestamp;
			onChanged();
		}
		if (!other.readings.isEmpty()) {
			// An empty builder list just shares the other message's read-only list; the cleared
			// bit forces a copy before the next add.
			if (readings.isEmpty()) {
				readings = other.readings;
				bitField0_ = (bitField0_ & ~0x00000002);
			} else {
				ensureReadingsIsMutable();
				readings.addAll(other.readings);
			}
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
	public TimedReadingBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		TimedReading parsedMessage = null;
		try {
			parsedMessage = TimedReading.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			// Merges whatever was read before the failure, then rethrows.
			parsedMessage = (TimedReading) e.getUnfinishedMessage();
			throw e;
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	public TimedReadingBuilder setTimestamp(long value) {
		bitField0_ |= 0x00000001;
		timestamp = value;
		onChanged();
		return this;
	}

	private void ensureReadingsIsMutable() {
		// Copies into a fresh ArrayList once; for example, after buildPartial the next addReadings
		// copies the frozen list and sets bit 0x2 again.
		if ((bitField0_ & 0x00000002) != 0x00000002) {
			readings = new ArrayList<Reading>(readings);
			bitField0_ |= 0x00000002;
		}
	}

	public TimedReadingBuilder addReadings(Reading value) {
		// Null is rejected before the list is made mutable, so a failed call leaves the list
		// untouched.
		if (value == null) {
			throw new NullPointerException();
		}
		ensureReadingsIsMutable();
		readings.add(value);
		onChanged();
		return this;
	}

	public TimedReadingBuilder addAllReadings(Iterable<? extends Reading> values) {
		ensureReadingsIsMutable();
		for (Reading value : values) {
			readings.add(value);
		}
		onChanged();
		return this;
	}
}
