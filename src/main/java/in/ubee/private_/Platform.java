package in.ubee.private_;

import com.google.protobuf.Internal$EnumLiteMap;
import com.google.protobuf.ProtocolMessageEnum;

public enum Platform implements ProtocolMessageEnum {
   ANDROID(0, 0),
   IOS(1, 1),
   WINDOWS(2, 2),
   BLACKBERRY(3, 3);

   private final int index;
   private final int number;
   private static Internal$EnumLiteMap<Platform> internalValueMap = new Platform$1();
   private static final Platform[] VALUES;

   @Override
   public final int getNumber() {
      return this.number;
   }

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

   private Platform(int index, int value) {
      this.index = index;
      this.number = value;
   }

   static {
      VALUES = values();
   }
}
