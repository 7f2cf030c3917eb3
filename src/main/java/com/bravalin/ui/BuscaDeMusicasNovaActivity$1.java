/*
 * Handles taps on autocomplete suggestions. It reads the tapped row from the suggestion adapter's
 * current cursor, turns that row into the activity's query, runs the song search and hides the
 * soft keyboard.
 */
package com.bravalin.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

class BuscaDeMusicasNovaActivity$1 implements SearchView.OnSuggestionListener {
    final BuscaDeMusicasNovaActivity activity;

    BuscaDeMusicasNovaActivity$1(BuscaDeMusicasNovaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning true skips the search view's default handling of a focused suggestion, so
        // moving over the list leaves the typed text unchanged.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        Cursor c = this.activity.searchView.getSuggestionsAdapter().getCursor();
        c.moveToFirst();
        // moveToFirst then move(position) leaves the cursor on the zero-based row position; for
        // example, position 2 goes from row 0 to row 2.
        c.move(position);
        this.activity.query = c.getString(1);

        // The trailing search row holds text such as Buscar "rock". The substring drops the prefix
        // and the final quote, leaving rock.
        if (c.getLong(0) == this.activity.idSugestaoBusca) {
            this.activity.query = this.activity.query.substring("Buscar \"".length(), this.activity.query.length() - 1).trim();
        }

        // Passing false sets the text without submitting it, so the search runs once, through
        // executarBusca, and not again through onQueryTextSubmit.
        this.activity.searchView.setQuery(this.activity.query, false);
        this.activity.executarBusca();

        // Oculta o teclado na tela
        InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.activity.searchView.getWindowToken(), 0);

        return true;
    }
}
