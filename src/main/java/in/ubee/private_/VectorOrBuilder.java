/*
 * Read interface that Vector2 implements; it adds nothing to MessageOrBuilder.
 */
package in.ubee.private_;

import com.google.protobuf.MessageOrBuilder;

public interface VectorOrBuilder extends
        MessageOrBuilder {}
