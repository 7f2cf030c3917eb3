/*
 * Read interface for FloorPrecision that adds nothing to MessageOrBuilder.
 */
package in.ubee.private_;

import com.google.protobuf.MessageOrBuilder;

public abstract interface FloorPrecisionOrBuilder extends MessageOrBuilder {
}
