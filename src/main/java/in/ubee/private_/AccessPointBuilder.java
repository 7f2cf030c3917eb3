/*
 * Protocol buffer builder for AccessPoint messages with five fields, each paired with a presence
 * bit. Setters store the value, set the field's bit and call onChanged. buildPartial copies every
 * value and those bits into a new AccessPoint. mergeFrom takes only the fields that the other
 * message has set. String fields may hold either a String or a ByteString. Their getters turn a
 * ByteString into a UTF-8 String once and keep it.
 */
package in.ubee.private_;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

public final class AccessPointBuilder extends GeneratedMessage.Builder<AccessPointBuilder>
		implements AccessPointOrBuilder {
	/**
	 * Presence bits: 0x1 bssid, 0x2 ssid, 0x4 capabilities, 0x8 frequency, 0x10 updatedTime.
	 */
	private int bitField0_;
	/**
	 * Typed Object so that it can hold a String or a ByteString; getBssid handles both.
	 */
	private Object bssid = "";
	private Object ssid = "";
	private Object capabilities = "";
	private int frequency;
	private long updatedTime;

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		// Lets the reflective GeneratedMessage methods reach these fields through the AccessPoint
		// descriptor.
		return AccessPointProto.fieldAccessorTable.ensureFieldAccessorsInitialized(AccessPoint.class, AccessPointBuilder.class);
	}

	private AccessPointBuilder() {
	}

	/**
	 * The parent is typed Object because GeneratedMessage.BuilderParent can be named only inside a
	 * message class; the message passes its BuilderParent here.
	 */
	AccessPointBuilder(Object parent) {
		super(BuilderParents.of(parent));
	}

	static AccessPointBuilder create() {
		return new AccessPointBuilder();
	}

	@Override
	public AccessPointBuilder clear() {
		// super.clear drops unknown fields. The lines after it reset every field to its default
		// and turn off all presence bits.
		super.clear();
		bssid = "";
		ssid = "";
		capabilities = "";
		frequency = 0;
		updatedTime = 0L;
		bitField0_ = 0;
		return this;
	}

	@Override
	public AccessPointBuilder clone() {
		// Goes through a partial message, so only fields whose bits are set, plus unknown fields,
		// reach the copy.
		return create().mergeFrom(buildPartial());
	}

	@Override
	public Descriptors.Descriptor getDescriptorForType() {
		return AccessPointProto.descriptor;
	}

	@Override
	public AccessPoint getDefaultInstanceForType() {
		return AccessPoint.getDefaultInstance();
	}

	@Override
	public AccessPoint build() {
		AccessPoint result = buildPartial();
		// This check is the only difference from buildPartial; build throws when the message
		// reports itself uninitialized.
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	@Override
	public AccessPoint buildPartial() {
		AccessPoint result = new AccessPoint(this);
		// Every value is copied whether its bit is set or not, and the bits alone decide hasX on
		// the result. For example, after clearSsid the ssid holds the default and bit 0x2 is off,
		// so the result's hasSsid is false.
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		if ((from_bitField0_ & 0x00000001) == 0x00000001) {
			to_bitField0_ |= 0x00000001;
		}
		result.bssid = bssid;
		if ((from_bitField0_ & 0x00000002) == 0x00000002) {
			to_bitField0_ |= 0x00000002;
		}
		result.ssid = ssid;
		if ((from_bitField0_ & 0x00000004) == 0x00000004) {
			to_bitField0_ |= 0x00000004;
		}
		result.capabilities = capabilities;
		if ((from_bitField0_ & 0x00000008) == 0x00000008) {
			to_bitField0_ |= 0x00000008;
		}
		result.frequency = frequency;
		if ((from_bitField0_ & 0x00000010) == 0x00000010) {
			to_bitField0_ |= 0x00000010;
		}
		result.updatedTime = updatedTime;
		result.bitField0 = to_bitField0_;
		onBuilt();
		return result;
	}

	@Override
	public AccessPointBuilder mergeFrom(Message other) {
		// An AccessPoint takes the typed merge. Any other message falls back to the
		// descriptor-driven merge of the superclass.
		if (other instanceof AccessPoint) {
			return mergeFrom((AccessPoint) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public AccessPointBuilder mergeFrom(AccessPoint other) {
		// Merging the default instance would change nothing, so it returns at once.
		if (other == AccessPoint.getDefaultInstance()) {
			return this;
		}
		if (other.hasBssid()) {
			bitField0_ |= 0x00000001;
			// String fields are copied raw, String or ByteString, without conversion. Frequency
			// and time go through their setters, which set the bit and call onChanged in the same
			// way.
			bssid = other.bssid;
			onChanged();
		}
		if (other.hasSsid()) {
			bitField0_ |= 0x00000002;
			ssid = other.ssid;
			onChanged();
		}
		if (other.hasCapabilities()) {
			bitField0_ |= 0x00000004;
			capabilities = other.capabilities;
			onChanged();
		}
		if (other.hasFrequency()) {
			setFrequency(other.getFrequency());
		}
		if (other.hasUpdatedTime()) {
			setUpdatedTime(other.getUpdatedTime());
		}
		// Unknown fields of the other message are kept as well.
		mergeUnknownFields(other.getUnknownFields());
		return this;
	}

	@Override
	public final boolean isInitialized() {
		// Returns true without checking any field.
		return true;
	}

	@Override
	public AccessPointBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		AccessPoint parsedMessage = null;
		try {
			parsedMessage = AccessPoint.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			// On a parse error, the finally block still merges whatever was read before the error.
			// The builder keeps those fields, and then the exception propagates.
			parsedMessage = (AccessPoint) e.getUnfinishedMessage();
			throw e;
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	public boolean hasBssid() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	public String getBssid() {
		Object ref = bssid;
		if (ref instanceof String) {
			return (String) ref;
		}
		// Converts a ByteString on first read and stores the String back, so later calls return it
		// directly.
		String s = ((ByteString) ref).toStringUtf8();
		bssid = s;
		return s;
	}

	public AccessPointBuilder clearBssid() {
		bitField0_ = (bitField0_ & ~0x00000001);
		// Restores the default instance's value and drops the bit, so hasBssid becomes false.
		bssid = AccessPoint.getDefaultInstance().getBssid();
		onChanged();
		return this;
	}

	public AccessPointBuilder setBssid(String value) {
		// Null is rejected before the bit is set, so a failed call leaves the builder as it was.
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000001;
		bssid = value;
		onChanged();
		return this;
	}

	public boolean hasSsid() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	public String getSsid() {
		Object ref = ssid;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		ssid = s;
		return s;
	}

	public AccessPointBuilder clearSsid() {
		bitField0_ = (bitField0_ & ~0x00000002);
		ssid = AccessPoint.getDefaultInstance().getSsid();
		onChanged();
		return this;
	}

	public AccessPointBuilder setSsid(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000002;
		ssid = value;
		onChanged();
		return this;
	}

	public boolean hasCapabilities() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	public String getCapabilities() {
		Object ref = capabilities;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		capabilities = s;
		return s;
	}

	public AccessPointBuilder clearCapabilities() {
		bitField0_ = (bitField0_ & ~0x00000004);
		capabilities = AccessPoint.getDefaultInstance().getCapabilities();
		onChanged();
		return this;
	}

	public AccessPointBuilder setCapabilities(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000004;
		capabilities = value;
		onChanged();
		return this;
	}

	public boolean hasFrequency() {
		return ((bitField0_ & 0x00000008) == 0x00000008);
	}

	public int getFrequency() {
		return frequency;
	}

	public AccessPointBuilder clearFrequency() {
		bitField0_ = (bitField0_ & ~0x00000008);
		frequency = 0;
		onChanged();
		return this;
	}

	/**
	 * There is no range check. Any value counts as set, so setFrequency(0) makes hasFrequency true
	 * even though 0 is also the default.
	 */
	public AccessPointBuilder setFrequency(int value) {
		bitField0_ |= 0x00000008;
		frequency = value;
		onChanged();
		return this;
	}

	public boolean hasUpdatedTime() {
		return ((bitField0_ & 0x00000010) == 0x00000010);
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public AccessPointBuilder clearUpdatedTime() {
		bitField0_ = (bitField0_ & ~0x00000010);
		updatedTime = 0L;
		onChanged();
		return this;
	}

	public AccessPointBuilder setUpdatedTime(long value) {
		bitField0_ |= 0x00000010;
		updatedTime = value;
		onChanged();
		return this;
	}

}
