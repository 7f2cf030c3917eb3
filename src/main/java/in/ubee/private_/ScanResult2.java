package in.ubee.private_;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

public final class ScanResult2 extends GeneratedMessage implements
		ScanResultOrBuilder {

	@Override
	public Message A() {
		return getDefaultInstanceForType2();
	}

	@Override
	protected Message.Builder b(BuilderParent parent) {
		return newBuilder(parent);
	}

	// Untyped builder accessors delegate to the typed ones below.
	@Override
	public Message.Builder x() {
		return toBuilder();
	}

	@Override
	public Message.Builder y() {
		return newBuilderForType();
	}

	@Override
	public MessageLite.Builder z() {
		return toBuilder();
	}

	private ScanResult2(GeneratedMessage.Builder<?> builder) {
		super(builder);
		this.unknownFields = builder.h();
	}

	private ScanResult2(boolean noInit) {
		this.unknownFields = UnknownFieldSet.e();
	}

	private static final ScanResult2 defaultInstance;

	public static ScanResult2 getDefaultInstance() {
		return defaultInstance;
	}

	public ScanResult2 getDefaultInstanceForType2() {
		return defaultInstance;
	}

	private final UnknownFieldSet unknownFields;

	@Override
	public final UnknownFieldSet h() {
		return this.unknownFields;
	}

	private ScanResult2(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		initFields();
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.c();
		try {
			boolean done = false;
			while (!done) {
				int tag = input.a();
				switch (tag) {
				case 0:
					done = true;
					break;
				default: {
					if (!a(input, unknownFields, extensionRegistry, tag)) {
						done = true;
					}
					break;
				}
				case 10: {
					// Merge into an access point read earlier, if any.
					AccessPointBuilder subBuilder = null;
					if (((bitField0 & 0x00000001) == 0x00000001)) {
						subBuilder = accessPoint.toBuilder();
					}
					accessPoint = input.a(AccessPoint.PARSER,
							extensionRegistry);
					if (subBuilder != null) {
						subBuilder.mergeFrom(accessPoint);
						accessPoint = subBuilder.buildPartial();
					}
					bitField0 |= 0x00000001;
					break;
				}
				case 17: {
					bitField0 |= 0x00000002;
					level = input.c();
					break;
				}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			throw e.a(this);
		} catch (java.io.IOException e) {
			throw new InvalidProtocolBufferException(e.getMessage()).a(this);
		} finally {
			this.unknownFields = unknownFields.b();
			M();
		}
	}

	@Override
	protected GeneratedMessage.FieldAccessorTable v_() {
		return ScanResultProto.fieldAccessorTable.a(ScanResult2.class,
				ScanResultBuilder.class);
	}

	public static Parser<ScanResult2> PARSER = new AbstractParser<ScanResult2>() {
		public ScanResult2 parsePartialFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new ScanResult2(input, extensionRegistry);
		}
	};

	@Override
	public Parser<ScanResult2> j() {
		return PARSER;
	}

	int bitField0;
	AccessPoint accessPoint;

	public boolean hasAccessPoint() {
		return ((bitField0 & 0x00000001) == 0x00000001);
	}

	public AccessPoint getAccessPoint() {
		return accessPoint;
	}

	double level;

	public boolean hasLevel() {
		return ((bitField0 & 0x00000002) == 0x00000002);
	}

	public double getLevel() {
		return level;
	}

	private void initFields() {
		accessPoint = AccessPoint.getDefaultInstance();
		level = 0D;
	}

	private byte memoizedIsInitialized = -1;

	@Override
	public final boolean a() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}

		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void a(CodedOutputStream output) throws java.io.IOException {
		b();
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			output.b(1, accessPoint);
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			output.a(2, level);
		}
		h().a(output);
	}

	private int memoizedSerializedSize = -1;

	@Override
	public int b() {
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}

		size = 0;
		if (((bitField0 & 0x00000001) == 0x00000001)) {
			size += CodedOutputStream.e(1, accessPoint);
		}
		if (((bitField0 & 0x00000002) == 0x00000002)) {
			size += CodedOutputStream.b(2, level);
		}
		size += h().b();
		memoizedSerializedSize = size;
		return size;
	}

	public static ScanResultBuilder newBuilder() {
		return ScanResultBuilder.create();
	}

	public ScanResultBuilder newBuilderForType() {
		return newBuilder();
	}

	public static ScanResultBuilder newBuilder(ScanResult2 prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public ScanResultBuilder toBuilder() {
		return newBuilder(this);
	}

	protected ScanResultBuilder newBuilder(BuilderParent parent) {
		ScanResultBuilder builder = new ScanResultBuilder(parent);
		return builder;
	}
	static {
		defaultInstance = new ScanResult2(true);
		defaultInstance.initFields();
	}
}
