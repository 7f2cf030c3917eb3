/*
 * Protobuf enum for a step's placement, with wire numbers 1 and 2. The first constructor argument
 * is the 0-based position used to fetch the value descriptor. The second is the wire number, which
 * getNumber returns and forNumber matches.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum Placement implements ProtocolMessageEnum {
	SIDE_POCKET(0, 1), HAND(1, 2),;
	private static Internal.EnumLiteMap<Placement> valueMap =
		new PlacementMap();

	private final int number;
	@Override
	public final int getNumber() {
		return number;
	}

	/**
	 * Returns null for any number other than 1 or 2; StepInfo's parser uses that null to move
	 * unknown values into unknown fields.
	 */
	public static Placement forNumber(
			int value) {
		switch (value) {
			case 1 :
				return SIDE_POCKET;
			case 2 :
				return HAND;
			default :
				return null;
		}
	}

	@Override
	public final Descriptors.EnumValueDescriptor getValueDescriptor() {
		return getDescriptor().getValues().get(index);
	}

	@Override
	public final Descriptors.EnumDescriptor getDescriptorForType() {
		return getDescriptor();
	}

	public static final Descriptors.EnumDescriptor getDescriptor() {
		return TrackingProto.getDescriptor().getEnumTypes().get(0);
	}

	private final int index;
	private Placement(int index, int value) {
		this.index = index;
		this.number = value;
	}
	private static final Placement[] VALUES = values();
}
