/*
 * Contract used by the paging listeners: load a page, ask whether more items exist, record that
 * answer, and reach the list with its loading indicator.
 */
package com.bravalin.ui.interfaces;

import br.com.cybereagle.androidwidgets.interfaces.ListViewWithLoadingIndicator;

public interface ActivityComPaginacao {
	void loadPage(int topIndex);

    boolean hasMoreItems();

	ListViewWithLoadingIndicator getListView();

    void setExistemMaisItens(boolean existemMaisItens);
}
