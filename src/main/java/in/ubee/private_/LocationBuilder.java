/*
 * Builds Location2 protobuf messages with a repeated list of SensorSnapshot footprints, a retailId
 * string and float latitude and longitude. The builder's bit 0x1 does not mark presence: it
 * records that footprints is a private mutable copy. Bits 0x2, 0x4 and 0x8 mark retailId, latitude
 * and longitude, and buildPartial shifts them down to message bits 0x1, 0x2 and 0x4. The
 * footprints list is shared with built or merged messages until a write calls
 * ensureFootprintsIsMutable, which copies it first.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationBuilder extends GeneratedMessage.Builder<LocationBuilder>
		implements LocationOrBuilder {
	private int bitField0_;
	/**
	 * Starts as the shared immutable empty list; the first write replaces it with a private
	 * ArrayList.
	 */
	private List<SensorSnapshot> footprints = Collections.emptyList();
	/**
	 * Holds either a String or a ByteString: mergeFrom copies the source's raw value, and
	 * getRetailId decodes it on first read.
	 */
	private Object retailId = "";
	private float latitude;
	private float longitude;

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_Location_fieldAccessorTable.ensureFieldAccessorsInitialized(Location2.class, LocationBuilder.class);
	}

	private LocationBuilder() {
	}

	/**
	 * The parent is typed Object because GeneratedMessage.BuilderParent can be named only inside a
	 * message class; the message passes its BuilderParent here.
	 */
	LocationBuilder(Object parent) {
		super(BuilderParents.of(parent));
	}

	static LocationBuilder create() {
		return new LocationBuilder();
	}

	@Override
	public LocationBuilder clear() {
		super.clear();
		// Drops the mutable-copy bit too, so the next add copies the list again instead of writing
		// into the shared empty list.
		footprints = Collections.emptyList();
		retailId = "";
		latitude = 0F;
		longitude = 0F;
		bitField0_ = 0;
		return this;
	}

	@Override
	public LocationBuilder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public Descriptors.Descriptor getDescriptorForType() {
		return TrackingProto.internal_static_tracker_Location_descriptor;
	}

	@Override
	public Location2 getDefaultInstanceForType() {
		return Location2.getDefaultInstance();
	}

	@Override
	public Location2 build() {
		Location2 result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	@Override
	public Location2 buildPartial() {
		Location2 result = new Location2(this);
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		// An owned list is wrapped read-only and handed to the message, and the bit is cleared, so
		// a later add copies it first and the built message never sees the change.
		if ((bitField0_ & 0x00000001) == 0x00000001) {
			footprints = Collections.unmodifiableList(footprints);
			bitField0_ = (bitField0_ & ~0x00000001);
		}
		result.footprints = footprints;
		// Builder bits shift down by one position in the message. Example: after setRetailId and
		// setLongitude, bitField0_ is 0xA, and the message gets bits 0x1 and 0x4, which is 0x5.
		if ((from_bitField0_ & 0x00000002) == 0x00000002) {
			to_bitField0_ |= 0x00000001;
		}
		result.retailId = retailId;
		if ((from_bitField0_ & 0x00000004) == 0x00000004) {
			to_bitField0_ |= 0x00000002;
		}
		result.latitude = latitude;
		if ((from_bitField0_ & 0x00000008) == 0x00000008) {
			to_bitField0_ |= 0x00000004;
		}
		result.longitude = longitude;
		result.bitField0_ = to_bitField0_;
		onBuilt();
		return result;
	}

	@Override
	public LocationBuilder mergeFrom(Message other) {
		if (other instanceof Location2) {
			return mergeFrom((Location2) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public LocationBuilder mergeFrom(Location2 other) {
		if (other == Location2.getDefaultInstance()) {
			return this;
		}
		// An empty builder list adopts the other message's list without copying and clears the
		// mutable bit, so any later write copies it; a non-empty list is made private and gets the
		// other's entries appended after its own.
		if (!other.footprints.isEmpty()) {
			if (footprints.isEmpty()) {
				footprints = other.footprints;
				bitField0_ = (bitField0_ & ~0x00000001);
			} else {
				ensureFootprintsIsMutable();
				footprints.addAll(other.footprints);
			}
			onChanged();
		}
		if (other.hasRetailId()) {
			// Copies the raw String or ByteString without decoding it.
			bitField0_ |= 0x00000002;
			retailId = other.retailId;
			onChanged();
		}
		if (other.hasLatitude()) {
			setLatitude(other.getLatitude());
		}
		if (other.hasLongitude()) {
			setLongitude(other.getLongitude());
		}
		mergeUnknownFields(other.getUnknownFields());
		return this;
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public LocationBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		Location2 parsedMessage = null;
		try {
			parsedMessage = Location2.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			parsedMessage = (Location2) e.getUnfinishedMessage();
			throw e;
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	private void ensureFootprintsIsMutable() {
		// Copies only when the builder does not already own the list, so repeated adds copy once.
		if ((bitField0_ & 0x00000001) != 0x00000001) {
			footprints = new ArrayList<SensorSnapshot>(footprints);
			bitField0_ |= 0x00000001;
		}
	}

	/**
	 * Adds each value in iteration order after making the list private, and notifies the parent
	 * once for the whole batch.
	 */
	public LocationBuilder addAllFootprints(Iterable<? extends SensorSnapshot> values) {
		ensureFootprintsIsMutable();
		for (SensorSnapshot value : values) {
			footprints.add(value);
		}
		onChanged();
		return this;
	}

	public List<SensorSnapshot> getFootprintsList() {
		// Callers cannot change the builder's list through the returned view.
		return Collections.unmodifiableList(footprints);
	}

	public int getFootprintsCount() {
		return footprints.size();
	}

	public SensorSnapshot getFootprints(int index) {
		// An index outside 0 to count - 1 throws from List.get.
		return footprints.get(index);
	}

	public LocationBuilder setFootprints(int index, SensorSnapshot value) {
		// Null entries are rejected before the list is copied or changed.
		if (value == null) {
			throw new NullPointerException();
		}
		ensureFootprintsIsMutable();
		footprints.set(index, value);
		onChanged();
		return this;
	}

	public LocationBuilder addFootprints(SensorSnapshot value) {
		if (value == null) {
			throw new NullPointerException();
		}
		ensureFootprintsIsMutable();
		footprints.add(value);
		onChanged();
		return this;
	}

	public LocationBuilder clearFootprints() {
		// Footprints have no presence bit; an empty list is the unset state.
		footprints = Collections.emptyList();
		bitField0_ = (bitField0_ & ~0x00000001);
		onChanged();
		return this;
	}

	public boolean hasRetailId() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	public String getRetailId() {
		// A ByteString is decoded as UTF-8 once and the String replaces it in the field, so later
		// calls skip the decoding.
		Object ref = retailId;
		if (ref instanceof String) {
			return (String) ref;
		}
		String s = ((ByteString) ref).toStringUtf8();
		retailId = s;
		return s;
	}

	public LocationBuilder clearRetailId() {
		bitField0_ = (bitField0_ & ~0x00000002);
		// Resets to the default message's retailId rather than a literal.
		retailId = Location2.getDefaultInstance().getRetailId();
		onChanged();
		return this;
	}

	public LocationBuilder setRetailId(String value) {
		// Null is rejected, but any string including an empty one is stored and marked present.
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000002;
		retailId = value;
		onChanged();
		return this;
	}

	public boolean hasLatitude() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	public float getLatitude() {
		return latitude;
	}

	public LocationBuilder clearLatitude() {
		bitField0_ = (bitField0_ & ~0x00000004);
		latitude = 0F;
		onChanged();
		return this;
	}

	public LocationBuilder setLatitude(float value) {
		bitField0_ |= 0x00000004;
		latitude = value;
		onChanged();
		return this;
	}

	public boolean hasLongitude() {
		return ((bitField0_ & 0x00000008) == 0x00000008);
	}

	public float getLongitude() {
		return longitude;
	}

	public LocationBuilder clearLongitude() {
		bitField0_ = (bitField0_ & ~0x00000008);
		longitude = 0F;
		onChanged();
		return this;
	}

	public LocationBuilder setLongitude(float value) {
		bitField0_ |= 0x00000008;
		longitude = value;
		onChanged();
		return this;
	}

}
