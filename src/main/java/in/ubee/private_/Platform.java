/*
 * Defines a protobuf enum in which each constant carries a descriptor index and a wire number; the
 * two are equal for all four constants here. Wire numbers are mapped back to constants by
 * forNumber. Descriptor lookups go through the first enum type of EnumProto's file descriptor, so
 * they need EnumProto's static setup to have run.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum Platform implements ProtocolMessageEnum {
   ANDROID(0, 0),
   IOS(1, 1),
   WINDOWS(2, 2),
   BLACKBERRY(3, 3);

   private final int index;
   private final int number;
   private static Internal.EnumLiteMap<Platform> internalValueMap = new Platform$1();
   private static final Platform[] VALUES;

   @Override
   public final int getNumber() {
      return this.number;
   }

   /**
    * Unknown numbers give null rather than throwing, so a value of 4 returns null and callers must
    * check for it.
    */
   public static Platform forNumber(int value) {
      switch(value) {
      case 0:
         return ANDROID;
      case 1:
         return IOS;
      case 2:
         return WINDOWS;
      case 3:
         return BLACKBERRY;
      default:
         return null;
      }
   }

   @Override
   public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      // Uses the declaration index, not the wire number, to pick the descriptor value; the two
      // would differ if numbers stopped matching positions.
      return getDescriptor().getValues().get(this.index);
   }

   @Override
   public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
   }

   public static final Descriptors.EnumDescriptor getDescriptor() {
      return EnumProto.getDescriptor().getEnumTypes().get(0);
   }

   private Platform(int index, int value) {
      this.index = index;
      this.number = value;
   }

   static {
      VALUES = values();
   }
}
