/*
 * Parser for ScanData messages: AbstractParser's parse methods call parsePartialFrom, which reads
 * the stream through the ScanData constructor.
 */
package in.ubee.private_;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class ScanData$1 extends AbstractParser<ScanData> {
   @Override
   public ScanData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return new ScanData(input, extensionRegistry);
   }
}
