package in.ubee.private_;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage$Builder;
import com.google.protobuf.GeneratedMessage$BuilderParent;
import com.google.protobuf.GeneratedMessage$FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Message$Builder;
import com.google.protobuf.MessageLite$Builder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnknownFieldSet$Builder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScanData extends GeneratedMessage implements ScanDataOrBuilder {
   int bitField0_;
   Object retailId_;
   double longitude_;
   double latitude_;
   List<ApMeasure> apMeasure_;
   UserData userData_;
   Position localUserPosition_;
   Position globalDeadreckoningPosition_;
   long deadReckoningSessionToken_;
   double scanOrientation_;
   long indoorTimestamp_;
   long timestamp_;
   long uploadTimestamp_;
   Object outdoorTimestamp_;
   Displacement magnetometer_;
   private byte memoizedIsInitialized;
   private int memoizedSerializedSize;
   public static Parser<ScanData> PARSER = new ScanData$1();
   private final UnknownFieldSet unknownFields;
   private static final ScanData defaultInstance = new ScanData(true);

   @Override
   public Message getDefaultInstanceForType() {
      return this.getDefaultInstanceSelf();
   }

   @Override
   protected Message$Builder newBuilderForType(GeneratedMessage$BuilderParent parent) {
      return this.newBuilder(parent);
   }

   @Override
   public Message$Builder toBuilder() {
      return this.newBuilderWithParentSelf();
   }

   @Override
   public Message$Builder newBuilderForType() {
      return this.toBuilderImpl();
   }

   @Override
   public MessageLite$Builder toBuilderLite() {
      return this.newBuilderWithParentSelf();
   }

   private ScanData(GeneratedMessage$Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = builder.getUnknownFields();
   }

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

   private ScanData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      try {
         this.memoizedIsInitialized = -1;
         this.memoizedSerializedSize = -1;
         this.initFields();
         UnknownFieldSet$Builder unknownFields = UnknownFieldSet.newBuilder();
         int mutable_bitField0_ = 0;

         try {
            boolean done = false;
            while(!done) {
               int tag = input.a();
               switch(tag) {
               case 0:
                  done = true;
                  break;
               case 10:
                  this.bitField0_ |= 1;
                  this.retailId_ = input.l();
                  break;
               case 17:
                  this.bitField0_ |= 2;
                  this.longitude_ = input.c();
                  break;
               case 25:
                  this.bitField0_ |= 4;
                  this.latitude_ = input.c();
                  break;
               case 34:
                  if ((mutable_bitField0_ & 8) != 8) {
                     this.apMeasure_ = new ArrayList();
                     mutable_bitField0_ |= 8;
                  }

                  this.apMeasure_.add(input.readMessage(ApMeasure.PARSER, extensionRegistry));
                  break;
               case 42: {
                  UserData$Builder subBuilder = null;
                  if ((this.bitField0_ & 8) == 8) {
                     subBuilder = this.userData_.toBuilder();
                  }

                  this.userData_ = input.readMessage(UserData.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                     subBuilder.mergeFrom(this.userData_);
                     this.userData_ = subBuilder.buildPartial();
                  }

                  this.bitField0_ |= 8;
                  break;
               }
               case 50: {
                  OnMapPosition$Builder subBuilder = null;
                  if ((this.bitField0_ & 16) == 16) {
                     subBuilder = this.localUserPosition_.createBuilder();
                  }

                  this.localUserPosition_ = input.readMessage(Position.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                     subBuilder.mergeFrom(this.localUserPosition_);
                     this.localUserPosition_ = subBuilder.buildPartial();
                  }

                  this.bitField0_ |= 16;
                  break;
               }
               case 58: {
                  OnMapPosition$Builder subBuilder = null;
                  if ((this.bitField0_ & 32) == 32) {
                     subBuilder = this.globalDeadreckoningPosition_.createBuilder();
                  }

                  this.globalDeadreckoningPosition_ = input.readMessage(Position.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                     subBuilder.mergeFrom(this.globalDeadreckoningPosition_);
                     this.globalDeadreckoningPosition_ = subBuilder.buildPartial();
                  }

                  this.bitField0_ |= 32;
                  break;
               }
               case 64:
                  this.bitField0_ |= 64;
                  this.deadReckoningSessionToken_ = input.f();
                  break;
               case 73:
                  this.bitField0_ |= 128;
                  this.scanOrientation_ = input.c();
                  break;
               case 80:
                  this.bitField0_ |= 256;
                  this.indoorTimestamp_ = input.f();
                  break;
               case 90:
                  this.bitField0_ |= 2048;
                  this.outdoorTimestamp_ = input.l();
                  break;
               case 98: {
                  Displacement$Builder subBuilder = null;
                  if ((this.bitField0_ & 4096) == 4096) {
                     subBuilder = this.magnetometer_.toBuilder();
                  }

                  this.magnetometer_ = input.readMessage(Displacement.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                     subBuilder.mergeFrom(this.magnetometer_);
                     this.magnetometer_ = subBuilder.buildPartial();
                  }

                  this.bitField0_ |= 4096;
                  break;
               }
               case 104:
                  this.bitField0_ |= 512;
                  this.timestamp_ = input.f();
                  break;
               case 112:
                  this.bitField0_ |= 1024;
                  this.uploadTimestamp_ = input.f();
                  break;
               default:
                  if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                     done = true;
                  }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
         } finally {
            if ((mutable_bitField0_ & 8) == 8) {
               this.apMeasure_ = Collections.unmodifiableList(this.apMeasure_);
            }

            this.unknownFields = unknownFields.b();
            this.makeExtensionsImmutable();
         }
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   @Override
   protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable() {
      return ScanDataProto.scanDataFieldAccessorTable.ensureFieldAccessorsInitialized(ScanData.class, ReportProtoBuilder.class);
   }

   @Override
   public Parser<ScanData> getParserForType() {
      return PARSER;
   }

   public boolean hasRetailId() {
      return (this.bitField0_ & 1) == 1;
   }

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

   public UserData getUserData() {
      return this.userData_;
   }

   public boolean hasLocalUserPosition() {
      return (this.bitField0_ & 16) == 16;
   }

   public Position getLocalUserPosition() {
      return this.localUserPosition_;
   }

   public boolean hasGlobalDeadreckoningPosition() {
      return (this.bitField0_ & 32) == 32;
   }

   public Position getGlobalDeadreckoningPosition() {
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

   public Displacement getMagnetometer() {
      return this.magnetometer_;
   }

   private void initFields() {
      this.retailId_ = "";
      this.longitude_ = 0.0;
      this.latitude_ = 0.0;
      this.apMeasure_ = Collections.emptyList();
      this.userData_ = UserData.getDefaultInstance();
      this.localUserPosition_ = Position.getDefaultInstance();
      this.globalDeadreckoningPosition_ = Position.getDefaultInstance();
      this.deadReckoningSessionToken_ = 0L;
      this.scanOrientation_ = 0.0;
      this.indoorTimestamp_ = 0L;
      this.timestamp_ = 0L;
      this.uploadTimestamp_ = 0L;
      this.outdoorTimestamp_ = "";
      this.magnetometer_ = Displacement.getDefaultInstance();
   }

   @Override
   public final boolean isInitialized() {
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
      this.getSerializedSize();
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
      for(i = 0; i < this.apMeasure_.size(); ++i) {
         output.b(4, this.apMeasure_.get(i));
      }

      if ((this.bitField0_ & 8) == 8) {
         output.b(5, this.userData_);
      }

      if ((this.bitField0_ & 16) == 16) {
         output.b(6, this.localUserPosition_);
      }

      if ((this.bitField0_ & 32) == 32) {
         output.b(7, this.globalDeadreckoningPosition_);
      }

      if ((this.bitField0_ & 64) == 64) {
         output.b(8, this.deadReckoningSessionToken_);
      }

      if ((this.bitField0_ & 128) == 128) {
         output.writeDouble(9, this.scanOrientation_);
      }

      if ((this.bitField0_ & 256) == 256) {
         output.b(10, this.indoorTimestamp_);
      }

      if ((this.bitField0_ & 2048) == 2048) {
         output.writeBytes(11, this.getOutdoorTimestampBytes());
      }

      if ((this.bitField0_ & 4096) == 4096) {
         output.b(12, this.magnetometer_);
      }

      if ((this.bitField0_ & 512) == 512) {
         output.b(13, this.timestamp_);
      }

      if ((this.bitField0_ & 1024) == 1024) {
         output.b(14, this.uploadTimestamp_);
      }

      this.getUnknownFields().a(output);
   }

   @Override
   public int getSerializedSize() {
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
            size += CodedOutputStream.e(4, this.apMeasure_.get(i));
         }

         if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.e(5, this.userData_);
         }

         if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.e(6, this.localUserPosition_);
         }

         if ((this.bitField0_ & 32) == 32) {
            size += CodedOutputStream.e(7, this.globalDeadreckoningPosition_);
         }

         if ((this.bitField0_ & 64) == 64) {
            size += CodedOutputStream.e(8, this.deadReckoningSessionToken_);
         }

         if ((this.bitField0_ & 128) == 128) {
            size += CodedOutputStream.computeDoubleSize(9, this.scanOrientation_);
         }

         if ((this.bitField0_ & 256) == 256) {
            size += CodedOutputStream.e(10, this.indoorTimestamp_);
         }

         if ((this.bitField0_ & 2048) == 2048) {
            size += CodedOutputStream.computeBytesSize(11, this.getOutdoorTimestampBytes());
         }

         if ((this.bitField0_ & 4096) == 4096) {
            size += CodedOutputStream.e(12, this.magnetometer_);
         }

         if ((this.bitField0_ & 512) == 512) {
            size += CodedOutputStream.e(13, this.timestamp_);
         }

         if ((this.bitField0_ & 1024) == 1024) {
            size += CodedOutputStream.e(14, this.uploadTimestamp_);
         }

         size += this.getUnknownFields().b();
         this.memoizedSerializedSize = size;
         return this.memoizedSerializedSize;
      }
   }

   public static ReportProtoBuilder newBuilder() {
      return ReportProtoBuilder.create();
   }

   public ReportProtoBuilder toBuilderImpl() {
      return newBuilder();
   }

   public static ReportProtoBuilder newBuilder(ScanData prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   public ReportProtoBuilder newBuilderWithParentSelf() {
      return newBuilder(this);
   }

   protected ReportProtoBuilder newBuilder(GeneratedMessage$BuilderParent parent) {
      ReportProtoBuilder builder = new ReportProtoBuilder(parent);
      return builder;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
      throw (T) throwable;
   }

   static {
      defaultInstance.initFields();
   }
}
