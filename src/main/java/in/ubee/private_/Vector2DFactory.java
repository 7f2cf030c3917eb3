/*
 * Makes fresh zero vectors when the Vector2D pool is empty.
 */
package in.ubee.private_;

final class Vector2DFactory implements Factory<Vector2D> {

    @Override
    public Vector2D create() {
        return new Vector2D();
    }
}
