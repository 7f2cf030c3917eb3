package in.ubee.api.ads;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter is used only for inserting {@link AdView} to other BaseAdapter.
 * It hides the concept of inserted Views and behaves as if it were
 * the original adapter only with additional views.
 */
public class AdvertisementAdapter extends BaseAdapter {

    private BaseAdapter adapter;
    private AdViewListener adListener;
    private LayoutInflater inflater;
    private int adLayoutId;
    private int adInterval;
    private List<Integer> adPositions;
    private int lastCount;
    private SparseArray<AdView> adViews;
    /**
     * getCount adds this value to the wrapped count, so every change here shifts the positions of
     * all later rows.
     */
    private int adCount; // number of AdViews loaded;
    /**
     * Slots whose ad was loaded at the last count, so the position mapping stays in step with
     * getCount while an ad reloads or fails.
     */
    private List<Integer> loadedSlots = new ArrayList<Integer>();

    /**
     * @param adLayoutId layout whose root is the {@link AdView} to insert
     * @param adInterval number of rows of the wrapped adapter between two ads
     */
    public AdvertisementAdapter(Context context, BaseAdapter adapter, int adLayoutId, int adInterval) {
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        this.adLayoutId = adLayoutId;
        this.adInterval = adInterval;
        this.adViews = new SparseArray<AdView>();
        this.adPositions = new ArrayList<Integer>();
        // A loaded ad takes its slot, so the rows after it move down.
        this.adListener = new AdViewListener() {
            @Override
            public void onAdLoaded(AdView that) {
                // Counted afresh, because an auto refresh loads again an ad already counted.
                adCount = 0;
                loadedSlots.clear();
                for (int i = 0; i < adViews.size(); i++) {
                    if (adViews.valueAt(i).isLoaded()) {
                        adCount++;
                        loadedSlots.add(adViews.keyAt(i));
                    }
                }
                notifyDataSetChanged();
            }
        };
        refreshAdPositions();
    }

    /**
     * Calculate the positions of each advertisement
     */
    private void refreshAdPositions() {
        List<Integer> oldAdPositions = adPositions;
        adPositions = computeAdPositions(adInterval);
        removeStaleAds(adPositions, oldAdPositions);
        // Stored so notifyDataSetChanged recomputes positions only when the wrapped count changes.
        lastCount = adapter.getCount();
    }

    private void removeStaleAds(List<Integer> adPositions, List<Integer> oldAdPositions) {
        int oldSize = oldAdPositions.size();
        for (int i = adPositions.size(); i < oldSize; i++) {
            int position = oldAdPositions.get(i);
            AdView stale = adViews.get(position);
            if (stale != null) {
                // Removing a loaded view lowers adCount, keeping getCount in step.
                adViews.remove(position);
                if (stale.isLoaded()) {
                    adCount--;
                }
            }
        }
    }

    private List<Integer> computeAdPositions(int interval) {
        List<Integer> ids = new ArrayList<Integer>();
        // interval must be positive or this loop never ends. An empty wrapped adapter yields no
        // positions.
        for (int i = 0, size = adapter.getCount(); i < size; i += interval) {
            // Each slot is shifted by the ads before it. With interval 5 and 12 items the slots
            // are 5, 11 and 17.
            int adId = i + interval + ids.size();
            ids.add(adId);
        }
        return ids;
    }

    /**
     * The position corresponds to the ads reserved locations
     */
    private boolean isAdPosition(int position) {
        // A reserved slot counts whether or not its ad has loaded. isAdAt counts only loaded ads.
        for (Integer adPos : adPositions) {
            if (adPos == position) {
                return true;
            }
        }
        return false;
    }

    private boolean isAdAt(int position) {
        AdView adView;
        return (adView = adViews.get(position)) != null && adView.isLoaded();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (isAdAt(position) ? 853125 : getItemViewType(position)) {
            case 853125: // view type of a loaded ad
                view = adViews.get(position); // <- adView
                break;
            default:
                // An AdView is never handed to the wrapped adapter for reuse.
                view = convertView == null ? null : (!(convertView instanceof AdView) ? convertView : null);
                view = adapter.getView(toWrappedPosition(position), view, parent);
                if (isAdPosition(position)) {
                    AdView adView = adViews.get(position);
                    if (adView == null) {
                        // The layout root must be an AdView, or this cast throws.
                        adView = (AdView) inflater.inflate(adLayoutId, null);
                        adViews.put(position, adView);
                    }
                    // Views already loading are skipped, so scrolling does not restart their
                    // requests.
                    if (!adView.isLoading()) {
                        adView.setAdListener(adListener);
                        adView.loadAd();
                    }
                }
                break;
        }
        return view;
    }

    /**
     * Converts a position which is meant to reach the underlying adapter
     *
     * @param position a position in this adapter, converted to the matching position in the {@link #adapter}
     */
    private int toWrappedPosition(int position) {
        if (!isAdAt(position)) {
            int ad = 0;
            for (int adPos : adPositions) {
                // Only slots up to the position whose ad was counted as loaded are subtracted. With
                // ads counted at 5 and 11, position 12 maps to 10.
                if (adPos <= position && loadedSlots.contains(adPos)) {
                    ad++;
                }
            }
            position = position - ad;
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The ad type comes after the wrapped adapter's types, so it stays below getViewTypeCount.
        return isAdAt(position) ? adapter.getViewTypeCount() : adapter.getItemViewType(toWrappedPosition(position));
    }

    /**
     * @return the adapter view types, plus one for the ads.
     */
    @Override
    public int getViewTypeCount() {
        // Adds 1: all loaded ads share one view type.
        int adViewTypes = 1;
        return adapter.getViewTypeCount() + adViewTypes; // adView will be just 1 type;
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter shows no ads at all.
        return adapter.getCount() == 0 ? 0 : adapter.getCount() + adCount;
    }

    @Override
    public void notifyDataSetChanged() {
        /*
         * The ad positions depend on the item count of the wrapped adapter.
         */
        if (adapter.getCount() != lastCount) {
            refreshAdPositions();
        }
        super.notifyDataSetChanged();
        // Observers are registered on the wrapped adapter, so this call is what reaches them.
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return isAdAt(position) ? null : adapter.getItem(toWrappedPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // A loaded ad uses its view id as the item id.
        return isAdAt(position) ? adViews.get(position).getId() : adapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return isAdAt(position) ? true : adapter.isEnabled(toWrappedPosition(position));
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are attached to the wrapped adapter, not to this one.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }


}
