/*
 * On success, tells the paginated activity whether another page may exist, judged only by the size
 * of the returned collection.
 */
package com.bravalin.ui.listener;

import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.ui.interfaces.ActivityComPaginacao;

import java.util.Collection;

public abstract class PaginacaoRequestListener<T extends Collection<?>>
		implements BaseRequestListener<T> {

	private ActivityComPaginacao paginatedActivity;

	protected PaginacaoRequestListener(ActivityComPaginacao paginatedActivity) {
		this.paginatedActivity = paginatedActivity;
	}

	@Override
	public void onRequestSuccess(T items) {
		// Fewer than 20 items marks the last page. For example, 12 items sets false, while 20 or
		// more sets true. A null result also sets true.
		if (items != null && (items.size() < 20)) {
			paginatedActivity.setExistemMaisItens(false);
		} else {
			paginatedActivity.setExistemMaisItens(true);
		}
	}

}
