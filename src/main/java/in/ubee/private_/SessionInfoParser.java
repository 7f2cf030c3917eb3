/*
 * Parses SessionInfo messages for the protocol-buffer runtime by passing the stream and extension
 * registry to a SessionInfo constructor, which does the reading; AbstractParser builds its other
 * parse methods on this one.
 */
package in.ubee.private_;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class SessionInfoParser extends AbstractParser<SessionInfo> {
    @Override
    public SessionInfo parsePartialFrom(CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new SessionInfo(input, extensionRegistry);
    }
}
