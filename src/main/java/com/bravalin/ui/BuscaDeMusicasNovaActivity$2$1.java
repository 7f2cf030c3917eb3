/*
 * Fills the suggestion cursor made for one typed query. It does so only if no newer query was
 * typed before the reply arrived. Artist rows come first, then one row that offers to search for
 * the typed text. The filled cursor then replaces the suggestion adapter's cursor. Start and
 * failure callbacks do nothing, so a failed request leaves the previous suggestions on screen.
 */
package com.bravalin.ui;

import android.database.MatrixCursor;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.model.bean.ItemAutocomplete;
import com.bravalin.model.bean.rest.ListaDeSugestoesArtistas;
import com.bravalin.service.interfaces.BaseRequestListener;

class BuscaDeMusicasNovaActivity$2$1 implements BaseRequestListener<ListaDeSugestoesArtistas> {
    final MatrixCursor cursor;
    final String query;
    final int requestId;
    final BuscaDeMusicasNovaActivity$2 outer;

    BuscaDeMusicasNovaActivity$2$1(BuscaDeMusicasNovaActivity$2 outer, final int requestId, final MatrixCursor cursor, final String query) {
        this.outer = outer;
        this.requestId = requestId;
        this.cursor = cursor;
        this.query = query;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {

    }

    @Override
    public void onRequestSuccess(ListaDeSugestoesArtistas items) {
        // Ignora respostas de buscas que já foram superadas por outra mais recente
        if (requestId >= outer.activity.contadorRequisicoes) {
            for (int x = 0; x < items.size(); x++) {
                ItemAutocomplete item = items.get(x);
                // Column order follows COLUNAS_SUGESTAO: id, display name, then photo URL, which
                // the adapter reads as column 2.
                cursor.addRow(new String[]{item.getId(), item.getNome(), item.getFoto()});
            }

            if (!query.isEmpty()) {
                // This row's id is idSugestaoBusca, so the adapter and the click listener can tell
                // it apart from artist rows.
                cursor.addRow(new String[]{outer.activity.idSugestaoBusca + "", "Buscar \"" + query + "\"", null});
            }

            // changeCursor swaps in the new cursor and closes the one it replaces.
            outer.adapter.changeCursor(cursor);
            outer.adapter.notifyDataSetChanged();
        }
    }
}
