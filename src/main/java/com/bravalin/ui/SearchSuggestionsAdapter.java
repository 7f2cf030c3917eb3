/*
 * Draws the rows of the action-bar search suggestions from the activity's cursor. Column 1 is the
 * text, column 0 the id and column 2 the photo URL. The activity's search-for row shows a search
 * icon; artist rows load their photo with a placeholder.
 */
package com.bravalin.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.bravalin.R;
import com.squareup.picasso.Picasso;

/**
 * Gerencia os itens de sugestão quando o usuário está utilizando o buscador de músicas
 */
class SearchSuggestionsAdapter extends SimpleCursorAdapter {

    private final LayoutInflater inflater;
    private Cursor cursor;
    private Context context;
    private int layout;
    final NovaBuscaDeMusicasActivity activity;

    public SearchSuggestionsAdapter(NovaBuscaDeMusicasActivity activity, Context context,
                                    int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
        this.activity = activity;
        this.layout = layout;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cursor = c;

    }

    /**
     * Inflates without a parent, so root layout parameters of the item layout are not applied.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layout, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tvTexto = (TextView) view.findViewById(R.id.tv_nome_musica);
        ImageView tvImagem = (ImageView) view.findViewById(R.id.iv_foto_artista);
        tvTexto.setText(cursor.getString(1));

        // Only the search-for row has the activity's sentinel id; its image column is null, so a
        // fixed icon is loaded instead.
        if (cursor.getLong(0) == activity.idSugestaoBusca) {
            Picasso.with(context)
                    .load(R.drawable.ic_action_search_dark)
                    .into(tvImagem);
        } else {
            activity.imagemService.showImageWithPlaceholder(cursor.getString(2), tvImagem, R.drawable.placeholder);
        }
    }
}
