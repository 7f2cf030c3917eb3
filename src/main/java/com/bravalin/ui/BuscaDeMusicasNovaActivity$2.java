/*
 * Listens to the search field. Submitting text runs a song search through the activity. Each text
 * change sends an artist autocomplete request tagged with a fresh sequence number, and the
 * listener for that request later fills a cursor of its own.
 */
package com.bravalin.ui;

import android.database.MatrixCursor;
import android.widget.CursorAdapter;
import android.widget.SearchView;

import com.bravalin.service.rest.AutocompleteArtistasRequest;

class BuscaDeMusicasNovaActivity$2 implements SearchView.OnQueryTextListener {
    final CursorAdapter adapter;
    final BuscaDeMusicasNovaActivity activity;

    BuscaDeMusicasNovaActivity$2(BuscaDeMusicasNovaActivity activity, CursorAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Goes through the static helper because pesquisar is private to the activity.
        BuscaDeMusicasNovaActivity.iniciarPesquisa(activity, s);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newQueryText) {
        // Each change gets a new cursor that only its own listener writes to, so rows from
        // different queries never mix.
        final MatrixCursor c = new MatrixCursor(BuscaDeMusicasNovaActivity.COLUNAS_SUGESTAO, 1);
        AutocompleteArtistasRequest request = new AutocompleteArtistasRequest(activity, newQueryText);
        activity.contadorRequisicoes++;
        // The counter is raised before it is read, so the first text change gets id 1 and a later
        // reply can compare against the newest id.
        final int requestId = activity.contadorRequisicoes;

        final String query = newQueryText;
        // 86400000 ms is 24 hours.
        activity.executeRequest(request, request.getCacheKey(), 86400000L, new BuscaDeMusicasNovaActivity$2$1(this, requestId, c, query));
        return true;
    }
}
