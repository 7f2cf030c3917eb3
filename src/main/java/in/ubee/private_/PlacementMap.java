/*
 * Lets the runtime map wire numbers to Placement by delegating to forNumber.
 */
package in.ubee.private_;

import com.google.protobuf.Internal;

final class PlacementMap
		implements
			Internal.EnumLiteMap<Placement> {
	@Override
	public Placement findValueByNumber(int number) {
		return Placement.forNumber(number);
	}
}
