/*
 * Immutable protobuf message holding a list of SensorSnapshot footprints plus an optional retail
 * id string and an optional float latitude and longitude. Instances come from PARSER, which runs
 * the stream constructor, from LocationBuilder, or from the shared default instance made in the
 * static block. One bit of bitField0_ records whether each optional field is present. The has
 * methods test those bits, and writeTo and getSerializedSize use them so that only present fields
 * are encoded. The retail id is held as either a String or a ByteString and converted lazily when
 * it is read.
 */
package in.ubee.private_;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Location2 extends GeneratedMessage
		implements LocationOrBuilder {
	// Use Location2.newBuilder() to construct.
	Location2(
			com.google.protobuf.GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}
	/**
	 * Used by the static block for the default instance, which then calls initFields to give every
	 * field its default.
	 */
	private Location2(boolean noInit) {
		this.unknownFields =
			UnknownFieldSet.getDefaultInstance();
	}

	private static final Location2 defaultInstance;
	public static Location2 getDefaultInstance() {
		return defaultInstance;
	}

	@Override
	public Location2 getDefaultInstanceForType() {
		return defaultInstance;
	}

	private final UnknownFieldSet unknownFields;
	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}
	/**
	 * Reads tags until tag 0 (end of input) or an end-group tag. Each tag is the field number
	 * shifted left 3 plus the wire type: 10 is field 1 length-delimited, 18 is field 2
	 * length-delimited, and 29 and 37 are fields 3 and 4 as fixed32. A singular field seen twice
	 * keeps its last value, while each footprints entry is appended.
	 */
	private Location2(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		initFields();
		// Bit 0x1 records that footprints has been replaced by a fresh ArrayList during this
		// parse, so the list is allocated on the first entry only and wrapped read-only in
		// finally.
		int mutable_bitField0_ = 0;
		UnknownFieldSet.Builder unknownFields =
			UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
					case 0 :
						done = true;
						break;
					default : {
						// parseUnknownField keeps unrecognised fields in unknownFields and returns
						// false on an end-group tag, which ends this message.
						if (!parseUnknownField(input,
							unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					case 10 : {
						if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
							footprints =
								new ArrayList<SensorSnapshot>();
							mutable_bitField0_ |=
								0x00000001;
						}
						footprints.add(input.readMessage(
							SensorSnapshot.PARSER, extensionRegistry));
						break;
					}
					case 18 : {
						bitField0_ |= 0x00000001;
						// Kept as raw bytes; getRetailId decodes them on first use.
						retailId = input.readBytes();
						break;
					}
					case 29 : {
						bitField0_ |= 0x00000002;
						latitude = input.readFloat();
						break;
					}
					case 37 : {
						bitField0_ |= 0x00000004;
						longitude = input.readFloat();
						break;
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the partly parsed message to the exception so the caller can see what was
			// read before the failure.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(
				e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Runs even when parsing fails, so a partial message never exposes a mutable list.
			// With no footprints on the wire the field keeps the empty list from initFields.
			if ((mutable_bitField0_ & 0x00000001) == 0x00000001) {
				footprints =
					Collections.unmodifiableList(footprints);
			}
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_Location_fieldAccessorTable
				.ensureFieldAccessorsInitialized(Location2.class,
						LocationBuilder.class);
	}

	/**
	 * The AbstractParser parse methods funnel into parsePartialFrom, which builds the message
	 * straight from the stream.
	 */
	public static Parser<Location2> PARSER =
		new AbstractParser<Location2>() {
			@Override
			public Location2 parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new Location2(input,
					extensionRegistry);
			}
		};

	@Override
	public Parser<Location2> getParserForType() {
		return PARSER;
	}

	/**
	 * Has bits: 0x1 retailId, 0x2 latitude, 0x4 longitude; the repeated footprints field has no
	 * bit.
	 */
	int bitField0_;
	List<SensorSnapshot> footprints;
	public List<SensorSnapshot> getFootprintsList() {
		return footprints;
	}

	public int getFootprintsCount() {
		return footprints.size();
	}

	public SensorSnapshot getFootprints(int index) {
		return footprints.get(index);
	}

	/**
	 * Holds either a String or a ByteString; the two getters below store back the form they
	 * produce, so repeated calls skip the conversion.
	 */
	Object retailId;
	public boolean hasRetailId() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	/**
	 * Decodes the bytes as UTF-8 but caches the String only when the bytes are valid UTF-8.
	 * Invalid bytes are therefore decoded again on each call, and the original bytes stay in place
	 * for re-encoding.
	 */
	public String getRetailId() {
		Object ref = retailId;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				retailId = s;
			}
			return s;
		}
	}

	/**
	 * Encodes a String as UTF-8 and caches the ByteString, which writeTo and getSerializedSize
	 * both use.
	 */
	public ByteString getRetailIdBytes() {
		Object ref = retailId;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			retailId = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	float latitude;
	public boolean hasLatitude() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	public float getLatitude() {
		return latitude;
	}

	float longitude;
	public boolean hasLongitude() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	public float getLongitude() {
		return longitude;
	}

	private void initFields() {
		footprints = Collections.emptyList();
		retailId = "";
		latitude = 0F;
		longitude = 0F;
	}

	/**
	 * -1 means not yet checked. This message has no required fields, so the check always ends at
	 * true.
	 */
	private byte memoizedIsInitialized = -1;
	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}

		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output)
			throws IOException {
		// Fills the memoized size of this message and, through computeMessageSize, of each
		// footprint before any bytes are written, so the length prefixes written below reuse those
		// sizes.
		getSerializedSize();
		// Fields go out in field-number order, with unknown fields last.
		for (int i = 0; i < footprints.size(); i++) {
			output.writeMessage(1, footprints.get(i));
		}
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			output.writeBytes(2, getRetailIdBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.writeFloat(3, latitude);
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			output.writeFloat(4, longitude);
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * Caching is valid because the message does not change once built; -1 marks not computed. For
	 * example, a present latitude adds computeFloatSize(3, x) = 1 tag byte + 4 value bytes = 5.
	 */
	private int memoizedSerializedSize = -1;
	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		for (int i = 0; i < footprints.size(); i++) {
			size +=
				CodedOutputStream.computeMessageSize(1, footprints.get(i));
		}
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			size +=
				CodedOutputStream.computeBytesSize(2, getRetailIdBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size +=
				CodedOutputStream.computeFloatSize(3, latitude);
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			size +=
				CodedOutputStream.computeFloatSize(4, longitude);
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	public static LocationBuilder newBuilder() {
		return LocationBuilder.create();
	}

	public LocationBuilder newBuilderForType() {
		return newBuilder();
	}

	public LocationBuilder toBuilder() {
		return newBuilder(this);
	}

	/**
	 * Fills a fresh builder from the prototype through mergeFrom.
	 */
	public static LocationBuilder newBuilder(
			Location2 prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	@Override
	protected LocationBuilder newBuilderForType(
			BuilderParent parent) {
		LocationBuilder builder =
			new LocationBuilder(parent);
		return builder;
	}

	static {
		// The default instance has all has bits clear, an empty footprints list, an empty retail
		// id and both coordinates 0.
		defaultInstance = new Location2(true);
		defaultInstance.initFields();
	}

}
