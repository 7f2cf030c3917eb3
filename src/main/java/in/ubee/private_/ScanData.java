/*
 * Holds one immutable protobuf message with fourteen fields: byte-string, double and int64
 * scalars, a repeated ScanResult2 list, and nested SessionInfo and Vector2 messages. The nested
 * ReportProtoBuilder also implements it. A message is made either by parsing wire bytes in the
 * CodedInputStream constructor or by the builder's buildPartial, which copies builder fields into
 * a new instance. Presence of each optional field is kept in bitField0_, but the builder and the
 * message number those bits differently, so buildPartial and mergeFrom translate between the two
 * layouts. Serialization memoizes the total size and then writes the set fields in field-number
 * order, while reflection goes through the accessor table built by ScanDataProto.
 */
package in.ubee.private_;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScanData extends GeneratedMessage implements ScanDataOrBuilder {
   /**
    * Message presence bits: 1 retailId, 2 longitude, 4 latitude, 8 userData, 16 localUserPosition,
    * 32 globalDeadreckoningPosition, 64 deadReckoningSessionToken, 128 scanOrientation, 256
    * indoorTimestamp, 512 timestamp, 1024 uploadTimestamp, 2048 outdoorTimestamp, 4096
    * magnetometer. The repeated apMeasure_ has no bit; an empty list stands for absent.
    */
   int bitField0_;
   /**
    * Holds a String when copied from the builder or a ByteString when parsed; getRetailIdBytes
    * replaces a String with its UTF-8 ByteString on first use.
    */
   Object retailId_;
   double longitude_;
   double latitude_;
   /**
    * Unmodifiable after parsing or building, so it may be shared with builders.
    */
   List<ScanResult2> apMeasure_;
   SessionInfo userData_;
   Vector2 localUserPosition_;
   Vector2 globalDeadreckoningPosition_;
   long deadReckoningSessionToken_;
   double scanOrientation_;
   long indoorTimestamp_;
   long timestamp_;
   long uploadTimestamp_;
   Object outdoorTimestamp_;
   Vector2 magnetometer_;
   /**
    * -1 means not yet computed, 1 means initialized.
    */
   private byte memoizedIsInitialized;
   /**
    * -1 means not yet computed; the message is immutable, so one computation holds for its
    * lifetime.
    */
   private int memoizedSerializedSize;
   public static Parser<ScanData> PARSER = new ScanData$1();
   private final UnknownFieldSet unknownFields;
   /**
    * Built by the noInit constructor, so its fields stay null until the static block at the end of
    * the class calls initFields.
    */
   private static final ScanData defaultInstance = new ScanData(true);

   @Override
   public Message getDefaultInstanceForType() {
      return this.getDefaultInstanceSelf();
   }

   @Override
   protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
      // Returns an empty builder attached to the given parent, not a copy of this message.
      return this.newBuilder(parent);
   }

   @Override
   public Message.Builder toBuilder() {
      // Returns a builder pre-filled from this message through newBuilder(this).
      return this.newBuilderWithParentSelf();
   }

   @Override
   public Message.Builder newBuilderForType() {
      // Returns an empty builder, unlike toBuilder, which copies this message.
      return this.toBuilderImpl();
   }

   public MessageLite.Builder toBuilderLite() {
      return this.newBuilderWithParentSelf();
   }

   /**
    * Used by buildPartial: it sets only the memo fields and takes the builder's unknown fields,
    * and buildPartial assigns every other field afterwards.
    */
   ScanData(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = builder.getUnknownFields();
   }

   /**
    * Leaves every field null; only the shared default instance is made this way.
    */
   private ScanData(boolean noInit) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
   }

   public static ScanData getDefaultInstance() {
      return defaultInstance;
   }

   public ScanData getDefaultInstanceSelf() {
      return defaultInstance;
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   ScanData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      try {
         this.memoizedIsInitialized = -1;
         this.memoizedSerializedSize = -1;
         // Defaults go in first, so any field missing from the input reads as empty or zero rather
         // than null.
         this.initFields();
         UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
         // Bit 8 here only records that this parse created its own ArrayList for apMeasure_; it is
         // unrelated to bit 8 of bitField0_, which marks userData.
         int mutable_bitField0_ = 0;

         try {
            boolean done = false;
            while(!done) {
               // Each tag is the field number times 8 plus the wire type. For example, 10 = 1·8+2
               // is field 1 length-delimited, 17 = 2·8+1 is field 2 as a 64-bit double, and 64 =
               // 8·8+0 is field 8 as a varint. Tag 0 means the input has ended.
               int tag = input.readTag();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 10:
                  this.bitField0_ |= 1;
                  this.retailId_ = input.readBytes();
                  break;
               case 17:
                  this.bitField0_ |= 2;
                  this.longitude_ = input.readDouble();
                  break;
               case 25:
                  this.bitField0_ |= 4;
                  this.latitude_ = input.readDouble();
                  break;
               case 34:
                  // The first entry replaces the shared empty list with a fresh ArrayList, and
                  // later entries append to it, so repeated field-4 records build up in wire
                  // order.
                  if ((mutable_bitField0_ & 8) != 8) {
                     this.apMeasure_ = new ArrayList();
                     mutable_bitField0_ |= 8;
                  }

                  this.apMeasure_.add(input.readMessage(ScanResult2.PARSER, extensionRegistry));
                  break;
               // If field 5 was already seen, the newly read value is merged into the earlier one
               // instead of replacing it. The presence bit is set only after the check, so the
               // check sees earlier occurrences only.
               case 42: {
                  SessionInfo.ClientInfoProtoBuilder subBuilder = null;
                  if ((this.bitField0_ & 8) == 8) {
                     subBuilder = this.userData_.toBuilder();
                  }

                  this.userData_ = input.readMessage(SessionInfo.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                     subBuilder.mergeFrom(this.userData_);
                     this.userData_ = subBuilder.buildPartial();
                  }

                  this.bitField0_ |= 8;
                  break;
               }
               case 50: {
                  Vector2Builder subBuilder = null;
                  if ((this.bitField0_ & 16) == 16) {
                     subBuilder = this.localUserPosition_.toBuilder();
                  }

                  this.localUserPosition_ = input.readMessage(Vector2.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                     subBuilder.mergeFrom(this.localUserPosition_);
                     this.localUserPosition_ = subBuilder.buildPartial();
                  }

                  this.bitField0_ |= 16;
                  break;
               }
               case 58: {
                  Vector2Builder subBuilder = null;
                  if ((this.bitField0_ & 32) == 32) {
                     subBuilder = this.globalDeadreckoningPosition_.toBuilder();
                  }

                  this.globalDeadreckoningPosition_ = input.readMessage(Vector2.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                     subBuilder.mergeFrom(this.globalDeadreckoningPosition_);
                     this.globalDeadreckoningPosition_ = subBuilder.buildPartial();
                  }

                  this.bitField0_ |= 32;
                  break;
               }
               case 64:
                  this.bitField0_ |= 64;
                  this.deadReckoningSessionToken_ = input.readInt64();
                  break;
               case 73:
                  this.bitField0_ |= 128;
                  this.scanOrientation_ = input.readDouble();
                  break;
               case 80:
                  this.bitField0_ |= 256;
                  this.indoorTimestamp_ = input.readInt64();
                  break;
               // Tag 90 is field 11, yet it sets bit 2048. From field 11 on, the message bits do
               // not follow field numbers: field 13 uses 512 and field 14 uses 1024.
               case 90:
                  this.bitField0_ |= 2048;
                  this.outdoorTimestamp_ = input.readBytes();
                  break;
               case 98: {
                  Vector2Builder subBuilder = null;
                  if ((this.bitField0_ & 4096) == 4096) {
                     subBuilder = this.magnetometer_.toBuilder();
                  }

                  this.magnetometer_ = input.readMessage(Vector2.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                     subBuilder.mergeFrom(this.magnetometer_);
                     this.magnetometer_ = subBuilder.buildPartial();
                  }

                  this.bitField0_ |= 4096;
                  break;
               }
               case 104:
                  this.bitField0_ |= 512;
                  this.timestamp_ = input.readInt64();
                  break;
               case 112:
                  this.bitField0_ |= 1024;
                  this.uploadTimestamp_ = input.readInt64();
                  break;
               default:
                  // Unrecognized fields are kept in unknownFields; a false result means an
                  // end-group tag was reached, which stops the loop.
                  if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message, so the builder's stream mergeFrom can keep what
            // was read before the error.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
         } finally {
            // Runs on both success and failure, so even an unfinished message has a frozen list
            // and built unknown fields.
            if ((mutable_bitField0_ & 8) == 8) {
               this.apMeasure_ = Collections.unmodifiableList(this.apMeasure_);
            }

            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }
      } catch (Throwable throwable) {
         // Passes the original exception through unchanged, even though the constructor declares
         // no checked exceptions.
         throw rethrow(throwable);
      }
   }

   @Override
   protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      // Binds reflective access for ScanData and ReportProtoBuilder using the names in
      // ScanDataProto's table.
      return ScanDataProto.scanDataFieldAccessorTable.ensureFieldAccessorsInitialized(ScanData.class, ReportProtoBuilder.class);
   }

   @Override
   public Parser<ScanData> getParserForType() {
      return PARSER;
   }

   public boolean hasRetailId() {
      return (this.bitField0_ & 1) == 1;
   }

   /**
    * Converts once and caches the result: a String "abc" becomes a 3-byte ByteString stored back
    * into retailId_. writeTo and getSerializedSize both call this, so the conversion happens at
    * most once.
    */
   public ByteString getRetailIdBytes() {
      Object ref = this.retailId_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.retailId_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public boolean hasLongitude() {
      return (this.bitField0_ & 2) == 2;
   }

   public double getLongitude() {
      return this.longitude_;
   }

   public boolean hasLatitude() {
      return (this.bitField0_ & 4) == 4;
   }

   public double getLatitude() {
      return this.latitude_;
   }

   public boolean hasUserData() {
      return (this.bitField0_ & 8) == 8;
   }

   public SessionInfo getUserData() {
      return this.userData_;
   }

   public boolean hasLocalUserPosition() {
      return (this.bitField0_ & 16) == 16;
   }

   public Vector2 getLocalUserPosition() {
      return this.localUserPosition_;
   }

   public boolean hasGlobalDeadreckoningPosition() {
      return (this.bitField0_ & 32) == 32;
   }

   public Vector2 getGlobalDeadreckoningPosition() {
      return this.globalDeadreckoningPosition_;
   }

   public boolean hasDeadReckoningSessionToken() {
      return (this.bitField0_ & 64) == 64;
   }

   public long getDeadReckoningSessionToken() {
      return this.deadReckoningSessionToken_;
   }

   public boolean hasScanOrientation() {
      return (this.bitField0_ & 128) == 128;
   }

   public double getScanOrientation() {
      return this.scanOrientation_;
   }

   public boolean hasIndoorTimestamp() {
      return (this.bitField0_ & 256) == 256;
   }

   public long getIndoorTimestamp() {
      return this.indoorTimestamp_;
   }

   public boolean hasTimestamp() {
      return (this.bitField0_ & 512) == 512;
   }

   public long getTimestamp() {
      return this.timestamp_;
   }

   public boolean hasUploadTimestamp() {
      return (this.bitField0_ & 1024) == 1024;
   }

   public long getUploadTimestamp() {
      return this.uploadTimestamp_;
   }

   public boolean hasOutdoorTimestamp() {
      return (this.bitField0_ & 2048) == 2048;
   }

   public ByteString getOutdoorTimestampBytes() {
      Object ref = this.outdoorTimestamp_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.outdoorTimestamp_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public boolean hasMagnetometer() {
      return (this.bitField0_ & 4096) == 4096;
   }

   public Vector2 getMagnetometer() {
      return this.magnetometer_;
   }

   /**
    * Defaults are empty strings, zeros, the shared empty list and the default instances of nested
    * messages, so getters on parsed or default messages return these instead of null.
    */
   private void initFields() {
      this.retailId_ = "";
      this.longitude_ = 0.0;
      this.latitude_ = 0.0;
      this.apMeasure_ = Collections.emptyList();
      this.userData_ = SessionInfo.getDefaultInstance();
      this.localUserPosition_ = Vector2.getDefaultInstance();
      this.globalDeadreckoningPosition_ = Vector2.getDefaultInstance();
      this.deadReckoningSessionToken_ = 0L;
      this.scanOrientation_ = 0.0;
      this.indoorTimestamp_ = 0L;
      this.timestamp_ = 0L;
      this.uploadTimestamp_ = 0L;
      this.outdoorTimestamp_ = "";
      this.magnetometer_ = Vector2.getDefaultInstance();
   }

   @Override
   public final boolean isInitialized() {
      // No required fields are checked, so the first call stores 1 and every call returns true.
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != -1) {
         return isInitialized == 1;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Computing the size first memoizes it here and in nested messages before writeMessage needs
      // it for their length prefixes.
      this.getSerializedSize();
      // Fields are written in field-number order from 1 to 14, which departs from bit order from
      // field 11 onward.
      if ((this.bitField0_ & 1) == 1) {
         output.writeBytes(1, this.getRetailIdBytes());
      }

      if ((this.bitField0_ & 2) == 2) {
         output.writeDouble(2, this.longitude_);
      }

      if ((this.bitField0_ & 4) == 4) {
         output.writeDouble(3, this.latitude_);
      }

      int i;
      // Each list entry becomes its own field-4 record; an empty list writes nothing.
      for(i = 0; i < this.apMeasure_.size(); ++i) {
         output.writeMessage(4, this.apMeasure_.get(i));
      }

      if ((this.bitField0_ & 8) == 8) {
         output.writeMessage(5, this.userData_);
      }

      if ((this.bitField0_ & 16) == 16) {
         output.writeMessage(6, this.localUserPosition_);
      }

      if ((this.bitField0_ & 32) == 32) {
         output.writeMessage(7, this.globalDeadreckoningPosition_);
      }

      if ((this.bitField0_ & 64) == 64) {
         output.writeInt64(8, this.deadReckoningSessionToken_);
      }

      if ((this.bitField0_ & 128) == 128) {
         output.writeDouble(9, this.scanOrientation_);
      }

      if ((this.bitField0_ & 256) == 256) {
         output.writeInt64(10, this.indoorTimestamp_);
      }

      if ((this.bitField0_ & 2048) == 2048) {
         output.writeBytes(11, this.getOutdoorTimestampBytes());
      }

      if ((this.bitField0_ & 4096) == 4096) {
         output.writeMessage(12, this.magnetometer_);
      }

      if ((this.bitField0_ & 512) == 512) {
         output.writeInt64(13, this.timestamp_);
      }

      if ((this.bitField0_ & 1024) == 1024) {
         output.writeInt64(14, this.uploadTimestamp_);
      }

      // Unknown fields are written last, so fields this code does not recognize survive a
      // parse-and-write round trip.
      this.getUnknownFields().writeTo(output);
   }

   @Override
   public int getSerializedSize() {
      // Only set fields count. If only longitude is set, computeDoubleSize(2, …) gives 1 tag byte
      // plus 8 data bytes, so the size is 9 plus the size of any unknown fields.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if ((this.bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeBytesSize(1, this.getRetailIdBytes());
         }

         if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeDoubleSize(2, this.longitude_);
         }

         if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeDoubleSize(3, this.latitude_);
         }

         int i;
         for(i = 0; i < this.apMeasure_.size(); ++i) {
            size += CodedOutputStream.computeMessageSize(4, this.apMeasure_.get(i));
         }

         if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeMessageSize(5, this.userData_);
         }

         if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeMessageSize(6, this.localUserPosition_);
         }

         if ((this.bitField0_ & 32) == 32) {
            size += CodedOutputStream.computeMessageSize(7, this.globalDeadreckoningPosition_);
         }

         if ((this.bitField0_ & 64) == 64) {
            size += CodedOutputStream.computeInt64Size(8, this.deadReckoningSessionToken_);
         }

         if ((this.bitField0_ & 128) == 128) {
            size += CodedOutputStream.computeDoubleSize(9, this.scanOrientation_);
         }

         if ((this.bitField0_ & 256) == 256) {
            size += CodedOutputStream.computeInt64Size(10, this.indoorTimestamp_);
         }

         if ((this.bitField0_ & 2048) == 2048) {
            size += CodedOutputStream.computeBytesSize(11, this.getOutdoorTimestampBytes());
         }

         if ((this.bitField0_ & 4096) == 4096) {
            size += CodedOutputStream.computeMessageSize(12, this.magnetometer_);
         }

         if ((this.bitField0_ & 512) == 512) {
            size += CodedOutputStream.computeInt64Size(13, this.timestamp_);
         }

         if ((this.bitField0_ & 1024) == 1024) {
            size += CodedOutputStream.computeInt64Size(14, this.uploadTimestamp_);
         }

         size += this.getUnknownFields().getSerializedSize();
         this.memoizedSerializedSize = size;
         return this.memoizedSerializedSize;
      }
   }

   /**
    * The builder factories below create either an empty builder or one pre-filled by merging a
    * message.
    */
   public static ReportProtoBuilder newBuilder() {
      return ReportProtoBuilder.create();
   }

   public ReportProtoBuilder toBuilderImpl() {
      return newBuilder();
   }

   /**
    * Starts empty and merges only the fields that are set in prototype.
    */
   public static ReportProtoBuilder newBuilder(ScanData prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   public ReportProtoBuilder newBuilderWithParentSelf() {
      return newBuilder(this);
   }

   /**
    * Attaches the new empty builder to parent, so edits are reported to that parent.
    */
   protected ReportProtoBuilder newBuilder(GeneratedMessage.BuilderParent parent) {
      ReportProtoBuilder builder = new ReportProtoBuilder(parent);
      return builder;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
      throw (T) throwable;
   }

   static {
      // Runs after PARSER and defaultInstance are initialized in declaration order, filling the
      // default instance's null fields.
      defaultInstance.initFields();
   }

	/**
	 * Mutable builder for ScanData whose own bitField0_ layout differs from the message's.
	 */
	public static final class ReportProtoBuilder extends GeneratedMessage.Builder<ReportProtoBuilder>
			implements ScanDataOrBuilder {
		/**
		 * Builder bits: 1 retailId, 2 longitude, 4 latitude, 8 apMeasure list owned and mutable,
		 * 0x10 userData, 0x20 localUserPosition, 0x40 globalDeadreckoningPosition, 0x80 token,
		 * 0x100 scanOrientation, 0x200 indoorTimestamp, 0x400 outdoorTimestamp, 0x800
		 * magnetometer, 0x1000 timestamp, 0x2000 uploadTimestamp.
		 */
		private int bitField0_;
		private Object retailId_ = "";
		private double longitude_ = 0D;
		private double latitude_ = 0D;
		/**
		 * Starts as the shared immutable empty list; ensureApMeasureIsMutable copies it before the
		 * first change.
		 */
		private List<ScanResult2> apMeasure_ = Collections.emptyList();
		private SessionInfo userData_ = SessionInfo.getDefaultInstance();
		private Vector2 localUserPosition_ = Vector2.getDefaultInstance();
		private Vector2 globalDeadreckoningPosition_ = Vector2.getDefaultInstance();
		private long deadReckoningSessionToken_ = 0L;
		private double scanOrientation_ = 0D;
		private long indoorTimestamp_ = 0L;
		private Object outdoorTimestamp_ = "";
		private Vector2 magnetometer_ = Vector2.getDefaultInstance();
		private long timestamp_ = 0L;
		private long uploadTimestamp_ = 0L;

		@Override
		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return ScanDataProto.scanDataFieldAccessorTable.ensureFieldAccessorsInitialized(ScanData.class, ReportProtoBuilder.class);
		}

		private ReportProtoBuilder() {
		}

		ReportProtoBuilder(GeneratedMessage.BuilderParent parent) {
			super(parent);
		}

		static ReportProtoBuilder create() {
			return new ReportProtoBuilder();
		}

		@Override
		public ReportProtoBuilder clear() {
			super.clear();
			retailId_ = "";
			longitude_ = 0D;
			latitude_ = 0D;
			apMeasure_ = Collections.emptyList();
			userData_ = SessionInfo.getDefaultInstance();
			localUserPosition_ = Vector2.getDefaultInstance();
			globalDeadreckoningPosition_ = Vector2.getDefaultInstance();
			deadReckoningSessionToken_ = 0L;
			scanOrientation_ = 0D;
			indoorTimestamp_ = 0L;
			outdoorTimestamp_ = "";
			magnetometer_ = Vector2.getDefaultInstance();
			timestamp_ = 0L;
			uploadTimestamp_ = 0L;
			// Clearing the bits last means no field reports as present after the reset, and the
			// list-ownership bit is dropped too.
			bitField0_ = 0;
			return this;
		}

		@Override
		public ReportProtoBuilder clone() {
			// Goes through buildPartial, which freezes the current list, so the next add on either
			// builder copies it first.
			return create().mergeFrom(buildPartial());
		}

		@Override
		public Descriptors.Descriptor getDescriptorForType() {
			return ScanDataProto.scanDataDescriptor;
		}

		@Override
		public ScanData getDefaultInstanceForType() {
			return ScanData.getDefaultInstance();
		}

		@Override
		public ScanData build() {
			// isInitialized on a ScanData always returns true, so this never throws and gives the
			// same result as buildPartial.
			ScanData result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public ScanData buildPartial() {
			ScanData result = new ScanData(this);
			// Builder bits are translated into the message layout. For example, indoorTimestamp
			// 0x200 becomes 0x100, outdoorTimestamp 0x400 becomes 0x800, magnetometer 0x800
			// becomes 0x1000, and timestamp 0x1000 becomes 0x200.
			int from_bitField0_ = bitField0_;
			int to_bitField0_ = 0;
			if ((from_bitField0_ & 0x00000001) == 0x00000001) {
				to_bitField0_ |= 0x00000001;
			}
			// Values are copied even when unset; the presence bit alone decides whether they are
			// written.
			result.retailId_ = retailId_;
			if ((from_bitField0_ & 0x00000002) == 0x00000002) {
				to_bitField0_ |= 0x00000002;
			}
			result.longitude_ = longitude_;
			if ((from_bitField0_ & 0x00000004) == 0x00000004) {
				to_bitField0_ |= 0x00000004;
			}
			result.latitude_ = latitude_;
			// If the builder owns a mutable list, it is frozen and the ownership bit is cleared.
			// The message and the builder then share one unmodifiable list, and the next add
			// copies it before changing anything.
			if ((bitField0_ & 0x00000008) == 0x00000008) {
				apMeasure_ = Collections.unmodifiableList(apMeasure_);
				bitField0_ = (bitField0_ & ~0x00000008);
			}
			result.apMeasure_ = apMeasure_;
			if ((from_bitField0_ & 0x00000010) == 0x00000010) {
				to_bitField0_ |= 0x00000008;
			}
			result.userData_ = userData_;
			if ((from_bitField0_ & 0x00000020) == 0x00000020) {
				to_bitField0_ |= 0x00000010;
			}
			result.localUserPosition_ = localUserPosition_;
			if ((from_bitField0_ & 0x00000040) == 0x00000040) {
				to_bitField0_ |= 0x00000020;
			}
			result.globalDeadreckoningPosition_ = globalDeadreckoningPosition_;
			if ((from_bitField0_ & 0x00000080) == 0x00000080) {
				to_bitField0_ |= 0x00000040;
			}
			result.deadReckoningSessionToken_ = deadReckoningSessionToken_;
			if ((from_bitField0_ & 0x00000100) == 0x00000100) {
				to_bitField0_ |= 0x00000080;
			}
			result.scanOrientation_ = scanOrientation_;
			if ((from_bitField0_ & 0x00000200) == 0x00000200) {
				to_bitField0_ |= 0x00000100;
			}
			result.indoorTimestamp_ = indoorTimestamp_;
			if ((from_bitField0_ & 0x00000400) == 0x00000400) {
				to_bitField0_ |= 0x00000800;
			}
			result.outdoorTimestamp_ = outdoorTimestamp_;
			if ((from_bitField0_ & 0x00000800) == 0x00000800) {
				to_bitField0_ |= 0x00001000;
			}
			result.magnetometer_ = magnetometer_;
			if ((from_bitField0_ & 0x00001000) == 0x00001000) {
				to_bitField0_ |= 0x00000200;
			}
			result.timestamp_ = timestamp_;
			if ((from_bitField0_ & 0x00002000) == 0x00002000) {
				to_bitField0_ |= 0x00000400;
			}
			result.uploadTimestamp_ = uploadTimestamp_;
			// Builder bit 8 (list ownership) has no counterpart here; message bit 8 comes from the
			// builder's 0x10 userData bit.
			result.bitField0_ = to_bitField0_;
			onBuilt();
			return result;
		}

		@Override
		public ReportProtoBuilder mergeFrom(Message other) {
			// Messages of other types go through the base class's reflective merge.
			if (other instanceof ScanData) {
				return mergeFrom((ScanData) other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		public ReportProtoBuilder mergeFrom(ScanData other) {
			// Compares by identity, so only the shared default instance takes this shortcut; an
			// equal but separate empty message walks all fields and changes nothing.
			if (other == ScanData.getDefaultInstance()) {
				return this;
			}
			// Scalar and string fields that are set in other overwrite ours, and unset ones leave
			// ours unchanged.
			if (other.hasRetailId()) {
				bitField0_ |= 0x00000001;
				retailId_ = other.retailId_;
				onChanged();
			}
			if (other.hasLongitude()) {
				bitField0_ |= 0x00000002;
				longitude_ = other.longitude_;
				onChanged();
			}
			if (other.hasLatitude()) {
				bitField0_ |= 0x00000004;
				latitude_ = other.latitude_;
				onChanged();
			}
			// If our list is empty, we share other's list and clear ownership, so a later add
			// copies it. If ours has 2 entries and other has 3, ours is made mutable and ends with
			// 5, in that order.
			if (!other.apMeasure_.isEmpty()) {
				if (apMeasure_.isEmpty()) {
					apMeasure_ = other.apMeasure_;
					bitField0_ = (bitField0_ & ~0x00000008);
				} else {
					ensureApMeasureIsMutable();
					apMeasure_.addAll(other.apMeasure_);
				}
				onChanged();
			}
			if (other.hasUserData()) {
				// If we already hold a non-default userData, the two are merged field by field;
				// otherwise other's value is taken as it is. The message bit 8 maps to builder bit
				// 0x10.
				if (((bitField0_ & 0x00000010) == 0x00000010) && userData_ != SessionInfo.getDefaultInstance()) {
					userData_ = SessionInfo.newBuilder(userData_).mergeFrom(other.userData_).buildPartial();
				} else {
					userData_ = other.userData_;
				}
				bitField0_ |= 0x00000010;
				onChanged();
			}
			if (other.hasLocalUserPosition()) {
				if (((bitField0_ & 0x00000020) == 0x00000020) && localUserPosition_ != Vector2.getDefaultInstance()) {
					localUserPosition_ = Vector2.newBuilder(localUserPosition_).mergeFrom(other.localUserPosition_).buildPartial();
				} else {
					localUserPosition_ = other.localUserPosition_;
				}
				bitField0_ |= 0x00000020;
				onChanged();
			}
			if (other.hasGlobalDeadreckoningPosition()) {
				if (((bitField0_ & 0x00000040) == 0x00000040) && globalDeadreckoningPosition_ != Vector2.getDefaultInstance()) {
					globalDeadreckoningPosition_ = Vector2.newBuilder(globalDeadreckoningPosition_).mergeFrom(other.globalDeadreckoningPosition_).buildPartial();
				} else {
					globalDeadreckoningPosition_ = other.globalDeadreckoningPosition_;
				}
				bitField0_ |= 0x00000040;
				onChanged();
			}
			if (other.hasDeadReckoningSessionToken()) {
				bitField0_ |= 0x00000080;
				deadReckoningSessionToken_ = other.deadReckoningSessionToken_;
				onChanged();
			}
			if (other.hasScanOrientation()) {
				bitField0_ |= 0x00000100;
				scanOrientation_ = other.scanOrientation_;
				onChanged();
			}
			if (other.hasIndoorTimestamp()) {
				bitField0_ |= 0x00000200;
				indoorTimestamp_ = other.indoorTimestamp_;
				onChanged();
			}
			// Message bit 2048 becomes builder bit 0x400 here, the reverse of the mapping in
			// buildPartial.
			if (other.hasOutdoorTimestamp()) {
				bitField0_ |= 0x00000400;
				outdoorTimestamp_ = other.outdoorTimestamp_;
				onChanged();
			}
			if (other.hasMagnetometer()) {
				if (((bitField0_ & 0x00000800) == 0x00000800) && magnetometer_ != Vector2.getDefaultInstance()) {
					magnetometer_ = Vector2.newBuilder(magnetometer_).mergeFrom(other.magnetometer_).buildPartial();
				} else {
					magnetometer_ = other.magnetometer_;
				}
				bitField0_ |= 0x00000800;
				onChanged();
			}
			if (other.hasTimestamp()) {
				bitField0_ |= 0x00001000;
				timestamp_ = other.timestamp_;
				onChanged();
			}
			if (other.hasUploadTimestamp()) {
				bitField0_ |= 0x00002000;
				uploadTimestamp_ = other.uploadTimestamp_;
				onChanged();
			}
			// Other's unknown fields are merged into the base builder's set, which buildPartial
			// later hands to the message.
			mergeUnknownFields(other.getUnknownFields());
			return this;
		}

		@Override
		public final boolean isInitialized() {
			return true;
		}

		@Override
		public ReportProtoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
			ScanData parsedMessage = null;
			try {
				// parsePartialFrom does not check initialization, so partial data is accepted.
				parsedMessage = ScanData.PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				// On a parse error the unfinished message is still merged by the finally block
				// before the exception propagates, so fields read before the failure stay in the
				// builder.
				parsedMessage = (ScanData) e.getUnfinishedMessage();
				throw e;
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		/**
		 * Stores the String as given; the built message converts it to bytes only when it
		 * serializes.
		 */
		public ReportProtoBuilder setRetailId(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000001;
			retailId_ = value;
			onChanged();
			return this;
		}

		public ReportProtoBuilder setLongitude(double value) {
			bitField0_ |= 0x00000002;
			longitude_ = value;
			onChanged();
			return this;
		}

		public ReportProtoBuilder setLatitude(double value) {
			bitField0_ |= 0x00000004;
			latitude_ = value;
			onChanged();
			return this;
		}

		/**
		 * Copy-on-write: whichever list is held (the shared empty list, a frozen list, or another
		 * message's list) is copied once, and the bit marks the copy as owned.
		 */
		private void ensureApMeasureIsMutable() {
			if ((bitField0_ & 0x00000008) != 0x00000008) {
				apMeasure_ = new ArrayList<ScanResult2>(apMeasure_);
				bitField0_ |= 0x00000008;
			}
		}

		public ReportProtoBuilder addApMeasure(ScanResult2 value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureApMeasureIsMutable();
			apMeasure_.add(value);
			onChanged();
			return this;
		}

		/**
		 * The list is copied before appending, and onChanged is called once even when values is
		 * empty.
		 */
		public ReportProtoBuilder addAllApMeasure(Iterable<? extends ScanResult2> values) {
			ensureApMeasureIsMutable();
			for (ScanResult2 value : values) {
				apMeasure_.add(value);
			}
			onChanged();
			return this;
		}

		/**
		 * Replaces any earlier value, unlike mergeFrom, which merges sub-messages field by field.
		 */
		public ReportProtoBuilder setUserData(SessionInfo value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000010;
			userData_ = value;
			onChanged();
			return this;
		}

		public ReportProtoBuilder setLocalUserPosition(Vector2 value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000020;
			localUserPosition_ = value;
			onChanged();
			return this;
		}

		public ReportProtoBuilder setGlobalDeadreckoningPosition(Vector2 value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000040;
			globalDeadreckoningPosition_ = value;
			onChanged();
			return this;
		}

		public ReportProtoBuilder setDeadReckoningSessionToken(long value) {
			bitField0_ |= 0x00000080;
			deadReckoningSessionToken_ = value;
			onChanged();
			return this;
		}

		public ReportProtoBuilder setScanOrientation(double value) {
			bitField0_ |= 0x00000100;
			scanOrientation_ = value;
			onChanged();
			return this;
		}

		public ReportProtoBuilder setIndoorTimestamp(long value) {
			bitField0_ |= 0x00000200;
			indoorTimestamp_ = value;
			onChanged();
			return this;
		}

		public ReportProtoBuilder setOutdoorTimestamp(String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000400;
			outdoorTimestamp_ = value;
			onChanged();
			return this;
		}

		public ReportProtoBuilder setMagnetometer(Vector2 value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000800;
			magnetometer_ = value;
			onChanged();
			return this;
		}

		public ReportProtoBuilder setTimestamp(long value) {
			bitField0_ |= 0x00001000;
			timestamp_ = value;
			onChanged();
			return this;
		}

		/**
		 * Builder bit 0x2000 becomes message bit 1024 in buildPartial.
		 */
		public ReportProtoBuilder setUploadTimestamp(long value) {
			bitField0_ |= 0x00002000;
			uploadTimestamp_ = value;
			onChanged();
			return this;
		}
	}
}
