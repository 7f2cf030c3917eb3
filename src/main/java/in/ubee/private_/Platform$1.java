/*
 * Maps a wire number to its Platform constant through Platform.forNumber.
 */
package in.ubee.private_;

import com.google.protobuf.Internal;

final class Platform$1 implements Internal.EnumLiteMap<Platform> {
   @Override
   public Platform findValueByNumber(int number) {
      return Platform.forNumber(number);
   }
}
