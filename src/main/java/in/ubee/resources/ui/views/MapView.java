/*
 * Draws one retail map floor from an SVG-backed model as a view sized to that model, plus the
 * selected store's highlight and store name labels. Color setters write fill attributes into the
 * model's store and hall elements and re-render the base picture. A tap looks up the element under
 * the point, matches it to a store on this map by external id, and renders that element alone in
 * the highlight color. It reports its floor rectangle through Sized and a fixed map origin through
 * MapPositioned, so the hosting InteractiveView can fit, center and scale it; the scale it
 * receives decides whether labels are drawn.
 */
package in.ubee.resources.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.PictureDrawable;
import android.view.View;

import in.ubee.models.MapSvgObject;
import in.ubee.models.RetailMap;
import in.ubee.models.Store;
import in.ubee.private_.GeometryUtils;
import in.ubee.private_.Marker2;
import in.ubee.private_.MapPositioned;
import in.ubee.private_.Preconditions;
import in.ubee.private_.Sized;
import in.ubee.private_.XmlElement;

import java.util.List;

public class MapView extends View implements Sized, MapPositioned, MarkerView {

    private MapSvgObject mapModel;
    private PictureDrawable basePicture;
    private PictureDrawable selectedPicture;
    private final Matrix scaleMatrix;
    /**
     * Last value passed to applyScale, zero until the parent first draws; labels appear only above
     * 0.55.
     */
    private float scale;

    private List<Store> stores;
    private Store selectedStore;

    private RetailMap retailMap;

    private String storeColor;
    private String hallColor;
    private String highlightColor = "#E59933";

    private final Paint textPaint;

    public MapView(Context context) {
        super(context);
        scaleMatrix = new Matrix();
        textPaint = new Paint();
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    /**
     * mapObj must not be null, since updateBasePicture renders from it; colors chosen before the
     * map arrived are reapplied, and colored rendering is used only when both colors are set.
     */
    public void setMapData(RetailMap map, MapSvgObject mapObj) {
        this.retailMap = map;
        this.mapModel = mapObj;
        if (this.storeColor != null) {
            applyStoreFill();
        }
        if (this.hallColor != null) {
            applyHallFill();
        }
        updateBasePicture(this.hallColor != null && this.storeColor != null);
        requestLayout();
    }

    public void setStores(List<Store> stores) {
        this.stores = stores;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean applyScale(float value) {
        // Returns false every time, so InteractiveView also scales this view like any other child.
        if (this.scale != value) {
            this.scale = value;
            this.scaleMatrix.reset();
            this.scaleMatrix.setScale(scale, scale);
        }
        return false;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setHighlightColor(int color) {
        highlightColor = GeometryUtils.toColorHex(color);
    }

    public void setStoresColor(int color) {
        String newColor = GeometryUtils.toColorHex(color);
        // Choosing the same color again skips the re-render.
        if (!newColor.equals(storeColor)) {
            storeColor = newColor;
            applyStoreFill();
            updateBasePicture(true);
        }
    }

    private void applyStoreFill() {
        if (mapModel != null) {
            for (XmlElement element : mapModel.getStores()) {
                element.putAttribute("fill", storeColor);
            }
        }
    }

    public void setHallColor(int color) {
        String newColor = GeometryUtils.toColorHex(color);
        if (!newColor.equals(hallColor)) {
            hallColor = newColor;
            applyHallFill();
            updateBasePicture(true);
        }
    }

    private void applyHallFill() {
        if (mapModel != null) {
            mapModel.getHall().setAttributeRecursively("fill", hallColor);
        }
    }

    private void updateBasePicture(boolean useColors) {
        basePicture = mapModel.renderDrawable(useColors);
        invalidate();
    }

    public void onMapTap(PointF pt) {
        selectStoreAt(pt);
    }

    private void selectStoreAt(PointF pt) {
        XmlElement tappedElement = mapModel.findElementAt(pt);
        // A tap outside any element, or with no stores or map set, clears the selection instead.
        if (tappedElement != null && stores != null && retailMap != null) {

            String storeExternalId = tappedElement.getId();
            Store resultStore = null;


            // If the tapped store is already selected on this map, ignore the tap.
            if ((selectedStore != null && selectedStore.getRetailMapId().equals(retailMap.getRetailMapId())) && selectedStore.getExternalId().equals(storeExternalId)) {
                return;
            }

            for (Store store: stores) {
                if (store.getExternalId().equals(storeExternalId) && store.getRetailMapId().equals(retailMap.getRetailMapId())) {
                    resultStore = store;
                    break;
                }
            }
            // We should clear our current selection in both the case
            // where a new store has been discovered and where one hasn't.
            clearSelection();
            if (resultStore == null) {
                invalidate();
                return;
            }
            selectedStore = resultStore;
            // Saves the element's fill, renders it alone with the highlight, then restores the
            // fill, or removes it if there was none, so the shared model keeps its original color.
            String fill = tappedElement.getAttributes().get("fill");
            tappedElement.putAttribute("fill", highlightColor);
            selectedPicture = mapModel.renderElement(tappedElement.getId());
            if (fill != null) {
                tappedElement.putAttribute("fill", fill);
            } else {
                tappedElement.getAttributes().remove("fill");
            }
        } else {
            resetSelection();
        }
        invalidate();
    }

    public void clearSelection() {
        resetSelection();
    }

    private void resetSelection() {
        selectedStore = null;
        selectedPicture = null;
    }

    public void releaseMapData() {
        this.mapModel = null;
    }

    public Marker2 getMapDrawable() {
        return mapModel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (basePicture != null) {
            canvas.drawPicture(basePicture.getPicture());
        }
        // The highlight is drawn only while the selected store belongs to the map currently shown.
        if (selectedPicture != null && (selectedStore != null && selectedStore.getRetailMapId().equals(retailMap.getRetailMapId()))) {
            canvas.drawPicture(selectedPicture.getPicture());
        }
        if (scale > 0.55f) {
            drawStoreLabels(canvas);
        }
    }

    private void drawStoreLabels(Canvas canvas) {
        if (stores != null && retailMap != null) {

            float[] parentLimits = null;
            float scaleFactor = 1.0f;

            for (Store store: stores) {
                if (Preconditions.isEmpty(store.getName()) || Preconditions.isEmpty(store.getRetailMapId())) {
                    continue;
                }
                if (!store.getRetailMapId().equals(retailMap.getRetailMapId())) {
                    continue;
                }
                // Visible limits and density are computed once per draw, and only after some store
                // qualifies.
                if (parentLimits == null) {
                    parentLimits = getParentLimits();
                    scaleFactor = getContext().getResources().getDisplayMetrics().density;
                }
                if (isStoreInView(store, parentLimits[0], parentLimits[1], parentLimits[2], parentLimits[3])) {
                    drawStoreLabel(canvas, store, scaleFactor);
                }
            }
        }
    }

    private void drawStoreLabel(Canvas canvas, Store store, float scaleFactor) {
        String name = store.getName();

        Rect bounds = new Rect();

        // Text size starts at the store's height, capped at 48.
        float dpTextSize = Math.min(store.getHeight(), 48.0f);
        textPaint.setTextSize(dpTextSize);

        textPaint.getTextBounds(name, 0, name.length(), bounds);
        // The text must leave 20% of the store's width and 10% of its height free.
        float paddingX = store.getWidth() * 0.2f, paddingY = store.getHeight() * 0.1f;
        if (!fitsWithin(bounds, store.getWidth(), store.getHeight(), paddingX, paddingY)) {
            float textWidth = bounds.right - bounds.left;
            float textHeight = bounds.bottom - bounds.top;

            // Scales the size by the tighter ratio: size 40, text 200x30 and a 100x40 store give
            // min(40*80/200, 40*36/30) = min(16, 48) = 16, which is kept.
            float newTextSize = Math.min(textPaint.getTextSize()*(store.getWidth() - paddingX)/textWidth, textPaint.getTextSize()*(store.getHeight() - paddingY)/textHeight);

            if (newTextSize < 16.f) {
                // If the fitted size would be under 16, truncate the name instead of shrinking it further.
                if (scale < 1.1f) {
                    // Labels that would need truncating are shown only at scale 1.1 or above.
                    return;
                }
                textPaint.setTextSize(16.f);
                textPaint.getTextBounds(name, 0, name.length(), bounds);
                textWidth = bounds.right - bounds.left;
                textHeight = bounds.bottom - bounds.top;
                // Assumes evenly wide characters: a 20-character name 200 px wide at size 16 in an
                // 80 px store allows 8; capping at the name length, then subtracting 2, leaves 6
                // characters plus the ellipsis, and never below zero.
                int maxLengthByWidth = (int) (((name.length() * store.getWidth())/textWidth));
                int maxLengthByHeight = (int) (((name.length() * store.getHeight())/textHeight));
                int finalMaxLength = Math.min(maxLengthByWidth, maxLengthByHeight);

                finalMaxLength = Math.max(Math.min(name.length(), finalMaxLength), 2) - 2;

                String ellipsis = "\u2026";

                name = name.substring(0, finalMaxLength) + ellipsis;
            } else {
                textPaint.setTextSize(newTextSize);
            }
        }

        canvas.save();

        // Measured again because the name or size may have changed above.
        textPaint.getTextBounds(name, 0, name.length(), bounds);

        float vTextHeight = bounds.bottom - bounds.top;

        // Rotation is in radians and converted to degrees about the store's point; adding half the
        // text height drops the baseline so the text sits roughly centered on that point.
        canvas.rotate((float) (store.getRotation() * 180f/Math.PI), store.getX(), store.getY());
        canvas.drawText(name, store.getX(), store.getY() + vTextHeight/2f, textPaint);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    private float[] getParentLimits() {
        // The inverse of this view's own transform maps the parent's corners into map coordinates.
        Matrix m = new Matrix(getMatrix());
        m.invert(m);
        // Stores up to 100 px beyond the parent's edges still get labels.
        int margin = 100; // extra margin around the parent's bounds
        View parent = (View) getParent();
        float[] tl = {-margin, -margin};
        float[] br = {parent.getWidth() + margin, parent.getHeight() + margin};
        m.mapPoints(tl);
        m.mapPoints(br);
        return new float[] {tl[0], tl[1], br[0], br[1]};
    }

    /**
     * Returns the first store on this map whose external id matches the model's location for the
     * point, or null.
     */
    public Store findStoreAt(PointF point) {
        if (mapModel == null || stores == null) {
            return null;
        }
        String location = mapModel.locate(point);
        if (location != null) {
            for (Store store: stores) {
                if (store.getRetailMapId().equals(retailMap.getRetailMapId())) {
                    if (location.equals(store.getExternalId())) {
                        return store;
                    }
                } // else, skip
            }
        }
        return null;
    }

    private boolean fitsWithin(Rect bounds, float w, float h, float paddingX, float paddingY) {
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        return width + paddingX <= w && height + paddingY <= h;
    }

    private boolean isStoreInView(Store store, float left, float top, float right, float bottom) {
        float x = store.getX();
        float y = store.getY();
        return x > left && x < right && y > top && y < bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mapModel != null) {
            // Takes its size from the model and ignores the parent's measure specs.
            setMeasuredDimension((int) mapModel.getWidth(), (int) mapModel.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public float getRealWidth() {
        // Real size and offset describe the floor rectangle that InteractiveView fits and centers;
        // each is zero without a model.
        return mapModel != null? mapModel.getFloorWidth() : 0;
    }

    @Override
    public float getRealHeight() {
        return mapModel != null? mapModel.getFloorHeight() : 0;
    }

    @Override
    public float getRealX() {
        return mapModel != null? mapModel.getFloorTranslateX() : 0;
    }

    @Override
    public float getRealY() {
        return mapModel != null? mapModel.getFloorTranslateY() : 0;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public float getXOnMap() {
        // A zero map point and zero offsets make InteractiveView translate this view to wherever
        // the content origin lands.
        return 0;
    }

    @Override
    public float getYOnMap() {
        return 0;
    }

    @Override
    public float getXOffset() {
        return 0;
    }

    @Override
    public float getYOffset() {
        return 0;
    }

    @Override
    public boolean isOnMap() {
        return true;
    }

    @Override
    public boolean hasScaleLimits() {
        // Lets setCenterView derive the minimum scales from this view's fit scale.
        return true;
    }
}
