package in.ubee.private_;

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

	private final int index;
	private Placement(int index, int value) {
		this.index = index;
		this.number = value;
	}
	private static final Placement[] VALUES = values();
}
