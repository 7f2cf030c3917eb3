/*
 * Marker type shared by TimedReading and its builder; adds no methods.
 */
package in.ubee.private_;

import com.google.protobuf.MessageOrBuilder;

public interface TimedReadingOrBuilder
		extends
			MessageOrBuilder {}
