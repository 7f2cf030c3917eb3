/*
 * Mutable builder for UploadRequest, which holds two repeated lists (Location2 segments and
 * AccessPoint entries), five string fields and an int64 upload time. Setters, the add methods and
 * mergeFrom fill the fields; buildPartial copies them into a new message, and build adds the
 * initialization check. In bitField0_, bits 0x1 and 0x2 mark that segments and accessPoints are
 * this builder's own ArrayLists, and bits 0x4 to 0x80 mark which scalar fields were set. The
 * message keeps only the scalar bits, shifted down by two positions.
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

public final class UploadRequestBuilder extends GeneratedMessage.Builder<UploadRequestBuilder>
		implements UploadRequestOrBuilder {
	/**
	 * Bits: 0x1 segments owned, 0x2 accessPoints owned, 0x4 retailId, 0x8 apiVersion, 0x10 appId,
	 * 0x20 userId, 0x40 amazonS3Key, 0x80 uploadTime.
	 */
	private int bitField0_;
	private List<Location2> segments = Collections.emptyList();
	private List<AccessPoint> accessPoints = Collections.emptyList();
	/**
	 * The string fields are typed Object: setters store Strings, and mergeFrom copies the
	 * message's field object unchanged.
	 */
	private Object retailId = "";
	private Object apiVersion = "";
	private Object appId = "";
	private Object userId = "";
	private Object amazonS3Key = "";
	private long uploadTime = 0L;

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_Upload_fieldAccessorTable.ensureFieldAccessorsInitialized(UploadRequest.class, UploadRequestBuilder.class);
	}

	private UploadRequestBuilder() {
	}

	/**
	 * The parent is typed Object because GeneratedMessage.BuilderParent can be named only inside a
	 * message class; the message passes its BuilderParent here.
	 */
	UploadRequestBuilder(Object parent) {
		super(BuilderParents.of(parent));
	}

	static UploadRequestBuilder create() {
		return new UploadRequestBuilder();
	}

	@Override
	public UploadRequestBuilder clear() {
		super.clear();
		segments = Collections.emptyList();
		accessPoints = Collections.emptyList();
		retailId = "";
		apiVersion = "";
		appId = "";
		userId = "";
		amazonS3Key = "";
		uploadTime = 0L;
		bitField0_ = 0;
		return this;
	}

	@Override
	public UploadRequestBuilder clone() {
		// Copies through a partial build, which also freezes both lists in this builder.
		return create().mergeFrom(buildPartial());
	}

	@Override
	public Descriptors.Descriptor getDescriptorForType() {
		return TrackingProto.internal_static_tracker_Upload_descriptor;
	}

	@Override
	public UploadRequest getDefaultInstanceForType() {
		return UploadRequest.getDefaultInstance();
	}

	@Override
	public UploadRequest build() {
		UploadRequest result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	@Override
	public UploadRequest buildPartial() {
		UploadRequest result = new UploadRequest(this);
		// from_bitField0_ keeps the bits as they were on entry, because the list steps below clear
		// bits 0x1 and 0x2 in bitField0_ itself.
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		// Freezing a list and clearing its ownership bit means later adds copy it instead of
		// changing the list the built message now holds.
		if ((bitField0_ & 0x00000001) == 0x00000001) {
			segments = Collections.unmodifiableList(segments);
			bitField0_ = (bitField0_ & ~0x00000001);
		}
		result.segments = segments;
		if ((bitField0_ & 0x00000002) == 0x00000002) {
			accessPoints = Collections.unmodifiableList(accessPoints);
			bitField0_ = (bitField0_ & ~0x00000002);
		}
		result.accessPoints = accessPoints;
		// Scalar bits move down two places; for example, a builder value of 0x84 (retailId and
		// uploadTime set) becomes 0x21 in the message.
		if ((from_bitField0_ & 0x00000004) == 0x00000004) {
			to_bitField0_ |= 0x00000001;
		}
		// Values are copied whether or not their bit is set; only the bit records presence.
		result.retailId = retailId;
		if ((from_bitField0_ & 0x00000008) == 0x00000008) {
			to_bitField0_ |= 0x00000002;
		}
		result.apiVersion = apiVersion;
		if ((from_bitField0_ & 0x00000010) == 0x00000010) {
			to_bitField0_ |= 0x00000004;
		}
		result.appId = appId;
		if ((from_bitField0_ & 0x00000020) == 0x00000020) {
			to_bitField0_ |= 0x00000008;
		}
		result.userId = userId;
		if ((from_bitField0_ & 0x00000040) == 0x00000040) {
			to_bitField0_ |= 0x00000010;
		}
		result.amazonS3Key = amazonS3Key;
		if ((from_bitField0_ & 0x00000080) == 0x00000080) {
			to_bitField0_ |= 0x00000020;
		}
		result.uploadTime = uploadTime;
		result.bitField0_ = to_bitField0_;
		onBuilt();
		return result;
	}

	@Override
	public UploadRequestBuilder mergeFrom(Message other) {
		if (other instanceof UploadRequest) {
			return mergeFrom((UploadRequest) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public UploadRequestBuilder mergeFrom(UploadRequest other) {
		// Merging the default instance is a no-op, detected by identity.
		if (other == UploadRequest.getDefaultInstance()) {
			return this;
		}
		// Lists append: an empty list here shares the other's read-only list and clears its
		// ownership bit, while a non-empty one is copied if needed and extended.
		if (!other.segments.isEmpty()) {
			if (segments.isEmpty()) {
				segments = other.segments;
				bitField0_ = (bitField0_ & ~0x00000001);
			} else {
				ensureSegmentsIsMutable();
				segments.addAll(other.segments);
			}
			onChanged();
		}
		if (!other.accessPoints.isEmpty()) {
			if (accessPoints.isEmpty()) {
				accessPoints = other.accessPoints;
				bitField0_ = (bitField0_ & ~0x00000002);
			} else {
				ensureAccessPointsIsMutable();
				accessPoints.addAll(other.accessPoints);
			}
			onChanged();
		}
		// Scalars present in other overwrite this builder's values; absent ones leave them as they
		// are.
		if (other.hasRetailId()) {
			bitField0_ |= 0x00000004;
			retailId = other.retailId;
			onChanged();
		}
		if (other.hasApiVersion()) {
			bitField0_ |= 0x00000008;
			apiVersion = other.apiVersion;
			onChanged();
		}
		if (other.hasAppId()) {
			bitField0_ |= 0x00000010;
			appId = other.appId;
			onChanged();
		}
		if (other.hasUserId()) {
			bitField0_ |= 0x00000020;
			userId = other.userId;
			onChanged();
		}
		if (other.hasAmazonS3Key()) {
			bitField0_ |= 0x00000040;
			amazonS3Key = other.amazonS3Key;
			onChanged();
		}
		if (other.hasUploadTime()) {
			bitField0_ |= 0x00000080;
			uploadTime = other.uploadTime;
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
	public UploadRequestBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		UploadRequest parsedMessage = null;
		try {
			parsedMessage = UploadRequest.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			// A failed parse still merges the fields read before the error, then rethrows.
			parsedMessage = (UploadRequest) e.getUnfinishedMessage();
			throw e;
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	private void ensureSegmentsIsMutable() {
		// Copies into a new ArrayList at most once per ownership period; buildPartial, or sharing
		// in mergeFrom, clears the bit again.
		if ((bitField0_ & 0x00000001) != 0x00000001) {
			segments = new ArrayList<Location2>(segments);
			bitField0_ |= 0x00000001;
		}
	}

	public UploadRequestBuilder addSegments(Location2 value) {
		// Null is rejected before the list is touched.
		if (value == null) {
			throw new NullPointerException();
		}
		ensureSegmentsIsMutable();
		segments.add(value);
		onChanged();
		return this;
	}

	/**
	 * Each element is added in iteration order, and onChanged fires once for the whole batch.
	 */
	public UploadRequestBuilder addAllSegments(Iterable<? extends Location2> values) {
		ensureSegmentsIsMutable();
		for (Location2 value : values) {
			segments.add(value);
		}
		onChanged();
		return this;
	}

	private void ensureAccessPointsIsMutable() {
		// Same copy-on-write step as for segments, driven by bit 0x2.
		if ((bitField0_ & 0x00000002) != 0x00000002) {
			accessPoints = new ArrayList<AccessPoint>(accessPoints);
			bitField0_ |= 0x00000002;
		}
	}

	public UploadRequestBuilder addAccessPoints(AccessPoint value) {
		if (value == null) {
			throw new NullPointerException();
		}
		ensureAccessPointsIsMutable();
		accessPoints.add(value);
		onChanged();
		return this;
	}

	public UploadRequestBuilder addAllAccessPoints(Iterable<? extends AccessPoint> values) {
		ensureAccessPointsIsMutable();
		for (AccessPoint value : values) {
			accessPoints.add(value);
		}
		onChanged();
		return this;
	}

	public UploadRequestBuilder setRetailId(String value) {
		// Null strings are refused, so these setters never store null in the string fields.
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000004;
		retailId = value;
		onChanged();
		return this;
	}

	public UploadRequestBuilder setApiVersion(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000008;
		apiVersion = value;
		onChanged();
		return this;
	}

	public UploadRequestBuilder setAppId(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000010;
		appId = value;
		onChanged();
		return this;
	}

	public UploadRequestBuilder setUserId(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000020;
		userId = value;
		onChanged();
		return this;
	}

	public UploadRequestBuilder setAmazonS3Key(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x00000040;
		amazonS3Key = value;
		onChanged();
		return this;
	}

	/**
	 * Any long is accepted, including 0, and still counts as set.
	 */
	public UploadRequestBuilder setUploadTime(long value) {
		bitField0_ |= 0x00000080;
		uploadTime = value;
		onChanged();
		return this;
	}
}
