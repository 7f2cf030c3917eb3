package in.ubee.private_;

import com.google.protobuf.Internal$EnumLiteMap;

final class Platform$1 implements Internal$EnumLiteMap<Platform> {
}
