/*
 * Makes fresh zero vectors when the Vector3D pool is empty.
 */
package in.ubee.private_;

final class Vector3DFactory implements Factory<Vector3D> {

    @Override
    public Vector3D create() {
        return new Vector3D();
    }
}
