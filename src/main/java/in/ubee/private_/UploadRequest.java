/*
 * Immutable top-level protobuf message. It holds repeated Location2 segments (field 1), repeated
 * AccessPoint entries (field 2), five optional strings in fields 3 to 7 and an optional int64
 * uploadTime in field 8. parseFrom(InputStream) and PARSER run the stream constructor, which
 * appends repeated entries in wire order, stores strings as raw bytes and sets one bitField0_ bit
 * per optional field. writeTo and getSerializedSize walk the same fields in number order, encode
 * only present optional fields and append unknown fields kept from parsing. The string fields have
 * only byte getters here, which convert a stored String to a ByteString once and cache it.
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UploadRequest
		extends
			GeneratedMessage
		implements
			UploadRequestOrBuilder {
	// Use UploadRequest.newBuilder() to construct.
	UploadRequest(
			com.google.protobuf.GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.getUnknownFields();
	}
	private UploadRequest(boolean noInit) {
		this.unknownFields =
			UnknownFieldSet.getDefaultInstance();
	}

	private static final UploadRequest defaultInstance;
	public static UploadRequest getDefaultInstance() {
		return defaultInstance;
	}

	public UploadRequest getDefaultInstanceForType() {
		return defaultInstance;
	}

	private final UnknownFieldSet unknownFields;
	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}
	/**
	 * Tags 10 through 58 are fields 1 to 7, all length-delimited, and tag 64 is field 8 as a
	 * varint. Bits 0x1 and 0x2 of mutable_bitField0_ record that segments or accessPoints has its
	 * own ArrayList. Later occurrences of a string field overwrite earlier ones.
	 */
	UploadRequest(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		initFields();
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
						// parseUnknownField keeps unrecognised fields and returns false on an
						// end-group tag, which ends this message.
						if (!parseUnknownField(input,
							unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					case 10 : {
						if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
							segments =
								new ArrayList<Location2>();
							mutable_bitField0_ |=
								0x00000001;
						}
						// Each entry is parsed in full through Location2.PARSER and appended, so
						// segment order on the wire is kept.
						segments.add(input.readMessage(
							Location2.PARSER, extensionRegistry));
						break;
					}
					case 18 : {
						if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
							accessPoints =
								new ArrayList<AccessPoint>();
							mutable_bitField0_ |=
								0x00000002;
						}
						accessPoints.add(input.readMessage(
							AccessPoint.PARSER, extensionRegistry));
						break;
					}
					case 26 : {
						bitField0_ |= 0x00000001;
						// Kept as a ByteString; no UTF-8 check happens at parse time.
						retailId = input.readBytes();
						break;
					}
					case 34 : {
						bitField0_ |= 0x00000002;
						apiVersion = input.readBytes();
						break;
					}
					case 42 : {
						bitField0_ |= 0x00000004;
						appId = input.readBytes();
						break;
					}
					case 50 : {
						bitField0_ |= 0x00000008;
						userId = input.readBytes();
						break;
					}
					case 58 : {
						bitField0_ |= 0x00000010;
						amazonS3Key = input.readBytes();
						break;
					}
					case 64 : {
						bitField0_ |= 0x00000020;
						uploadTime = input.readInt64();
						break;
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// Attaches the partly parsed message to the exception before rethrowing it.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(
				e.getMessage()).setUnfinishedMessage(this);
		} finally {
			// Done in finally so both lists are read-only even after a failed parse. A list with
			// no entries keeps the shared empty list from initFields.
			if ((mutable_bitField0_ & 0x00000001) == 0x00000001) {
				segments =
					Collections.unmodifiableList(segments);
			}
			if ((mutable_bitField0_ & 0x00000002) == 0x00000002) {
				accessPoints =
					Collections.unmodifiableList(accessPoints);
			}
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return TrackingProto.internal_static_tracker_Upload_fieldAccessorTable
				.ensureFieldAccessorsInitialized(UploadRequest.class,
						UploadRequestBuilder.class);
	}

	public static Parser<UploadRequest> PARSER =
		new AbstractParser<UploadRequest>() {
			@Override
			public UploadRequest parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new UploadRequest(
					input, extensionRegistry);
			}
		};

	@Override
	public Parser<UploadRequest> getParserForType() {
		return PARSER;
	}

	/**
	 * Has bits: 0x1 retailId, 0x2 apiVersion, 0x4 appId, 0x8 userId, 0x10 field 7, 0x20
	 * uploadTime; the two lists have no bits.
	 */
	int bitField0_;
	List<Location2> segments;
	public List<Location2> getSegmentsList() {
		return segments;
	}

	List<AccessPoint> accessPoints;
	public List<AccessPoint> getAccessPointsList() {
		return accessPoints;
	}

	/**
	 * Each string field below holds either a String or a ByteString; after parsing it is the
	 * ByteString read from the wire.
	 */
	Object retailId;
	public boolean hasRetailId() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	/**
	 * Encodes a String as UTF-8 on the first call and stores the result back. writeTo and
	 * getSerializedSize both call this getter, so the encoding happens only once.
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

	Object apiVersion;
	public boolean hasApiVersion() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	public ByteString getApiVersionBytes() {
		Object ref = apiVersion;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			apiVersion = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	Object appId;
	public boolean hasAppId() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	public ByteString getAppIdBytes() {
		Object ref = appId;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			appId = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	Object userId;
	public boolean hasUserId() {
		return ((bitField0_ & 0x00000008) == 0x00000008);
	}

	public ByteString getUserIdBytes() {
		Object ref = userId;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			userId = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	Object amazonS3Key;
	public boolean hasAmazonS3Key() {
		return ((bitField0_ & 0x00000010) == 0x00000010);
	}

	public ByteString getAmazonS3KeyBytes() {
		Object ref = amazonS3Key;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			amazonS3Key = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}

	long uploadTime;
	public boolean hasUploadTime() {
		return ((bitField0_ & 0x00000020) == 0x00000020);
	}

	public long getUploadTime() {
		return uploadTime;
	}

	private void initFields() {
		segments = Collections.emptyList();
		accessPoints = Collections.emptyList();
		retailId = "";
		apiVersion = "";
		appId = "";
		userId = "";
		amazonS3Key = "";
		uploadTime = 0L;
	}

	/**
	 * No required fields here, so the memo is set to 1 and the result is always true.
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
		// Memoizes this message's size and the sizes of every nested segment and access point
		// before any length prefix is written.
		getSerializedSize();
		// Repeated entries go first, then present optional fields in number order, then unknown
		// fields.
		for (int i = 0; i < segments.size(); i++) {
			output.writeMessage(1, segments.get(i));
		}
		for (int i = 0; i < accessPoints.size(); i++) {
			output.writeMessage(2, accessPoints.get(i));
		}
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			output.writeBytes(3, getRetailIdBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.writeBytes(4, getApiVersionBytes());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			output.writeBytes(5, getAppIdBytes());
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			output.writeBytes(6, getUserIdBytes());
		}
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			output.writeBytes(7, getAmazonS3KeyBytes());
		}
		if (((bitField0_ & 0x00000020) == 0x00000020)) {
			output.writeInt64(8, uploadTime);
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * Memoized, with -1 meaning not computed. A present appId of 5 UTF-8 bytes adds
	 * computeBytesSize(5, ...) = 1 tag byte + 1 length byte + 5 = 7.
	 */
	private int memoizedSerializedSize = -1;
	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		for (int i = 0; i < segments.size(); i++) {
			size +=
				CodedOutputStream.computeMessageSize(1,
					segments.get(i));
		}
		for (int i = 0; i < accessPoints.size(); i++) {
			size +=
				CodedOutputStream.computeMessageSize(2,
					accessPoints.get(i));
		}
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			size +=
				CodedOutputStream.computeBytesSize(3, getRetailIdBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size +=
				CodedOutputStream.computeBytesSize(4, getApiVersionBytes());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			size +=
				CodedOutputStream.computeBytesSize(5, getAppIdBytes());
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			size +=
				CodedOutputStream.computeBytesSize(6, getUserIdBytes());
		}
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			size +=
				CodedOutputStream.computeBytesSize(7, getAmazonS3KeyBytes());
		}
		// uploadTime costs 1 tag byte plus its varint, which is 10 bytes for a negative value.
		if (((bitField0_ & 0x00000020) == 0x00000020)) {
			size +=
				CodedOutputStream.computeInt64Size(8, uploadTime);
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	/**
	 * Parses the whole stream as one message, and a malformed stream raises
	 * InvalidProtocolBufferException. Since isInitialized is always true, no missing-field error
	 * can occur.
	 */
	public static UploadRequest parseFrom(InputStream input)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(input);
	}

	public static UploadRequestBuilder newBuilder() {
		return UploadRequestBuilder.create();
	}

	public UploadRequestBuilder newBuilderForType() {
		return newBuilder();
	}

	public static UploadRequestBuilder newBuilder(
			UploadRequest prototype) {
		// Fills a fresh builder from the prototype through mergeFrom.
		return newBuilder().mergeFrom(prototype);
	}

	public UploadRequestBuilder toBuilder() {
		return newBuilder(this);
	}

	@Override
	protected UploadRequestBuilder newBuilderForType(
			BuilderParent parent) {
		UploadRequestBuilder builder =
			new UploadRequestBuilder(parent);
		return builder;
	}

	static {
		// The default instance has every has bit clear and both lists empty.
		defaultInstance = new UploadRequest(true);
		defaultInstance.initFields();
	}
}
