/*
 * Callback that protobuf invokes from FloorPrecisionProto's static initializer once the file
 * descriptor is built; it writes that class's three static fields.
 */
package in.ubee.private_;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

// Stores the built file descriptor and sets up the accessor table for FloorPrecision.
final class FloorPrecisionProto$1
  implements Descriptors.FileDescriptor.InternalDescriptorAssigner
{
  @Override
  public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor)
  {
    FloorPrecisionProto.fileDescriptor = descriptor;
    // Reads back through getDescriptor, so the assignment above must come first; index 0 is the
    // first message type in the file.
    FloorPrecisionProto.descriptor = (Descriptors.Descriptor)FloorPrecisionProto.getDescriptor().getMessageTypes().get(0);
    FloorPrecisionProto.fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(FloorPrecisionProto.descriptor, new String[] { "", "", "Floor", "Precision", "FloorPrecision" });
    // Returning null tells protobuf there are no extensions to register.
    return null;
  }
}
