/*
 * Parser for Vector2 messages: parsePartialFrom builds a Vector2 straight from the stream, and
 * AbstractParser adds the parseFrom variants on top of it.
 */
package in.ubee.private_;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class Vector2Parser extends AbstractParser<Vector2> {
    @Override
    public Vector2 parsePartialFrom(CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new Vector2(input, extensionRegistry);
    }
}
