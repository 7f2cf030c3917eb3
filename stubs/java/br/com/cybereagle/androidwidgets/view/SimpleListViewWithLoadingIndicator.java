// A small replacement for SimpleListViewWithLoadingIndicator written from the app's calls: a
// ListView whose loading view is added as its footer while shown and removed when hidden.
package br.com.cybereagle.androidwidgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import br.com.cybereagle.androidwidgets.interfaces.ListViewWithLoadingIndicator;

public class SimpleListViewWithLoadingIndicator extends ListView implements ListViewWithLoadingIndicator {

    private View loadingView;
    private boolean mostrandoCarregamento;

    public SimpleListViewWithLoadingIndicator(Context context) {
        super(context);
    }

    public SimpleListViewWithLoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void showLoadingIndicator() {
        if (loadingView != null && !mostrandoCarregamento) {
            addFooterView(loadingView, null, false);
            mostrandoCarregamento = true;
        }
    }

    @Override
    public void hideLoadingIndicator() {
        if (mostrandoCarregamento) {
            removeFooterView(loadingView);
            mostrandoCarregamento = false;
        }
    }
}
