/*
 * Draws each autocomplete suggestion row from the cursor. The text comes from column 1. The icon
 * is a search glyph for the search-this-text row and otherwise the artist photo URL from column 2,
 * loaded with a placeholder. Every row is inflated from the layout id given at construction.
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

class BuscaDeMusicasNovaActivity$CustomAdapter extends SimpleCursorAdapter {

    private int layoutId;
    private Cursor cursor;
    private final LayoutInflater inflater;
    private Context context;
    final BuscaDeMusicasNovaActivity activity;

    public BuscaDeMusicasNovaActivity$CustomAdapter(BuscaDeMusicasNovaActivity activity, Context context, int layout, Cursor c,
                         String[] from, int[] to) {
        // bindView below is overridden, so it fills the row instead of the from/to mapping handed
        // to the superclass.
        super(context, layout, c, from, to);
        this.activity = activity;
        layoutId = layout;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cursor = c;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent){

        // Inflates a fresh row from the stored layout; bindView fills it right after.
        return inflater.inflate(layoutId,null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView text = (TextView) view.findViewById(R.id.name);
        ImageView icone = (ImageView) view.findViewById(R.id.ivAutocomplete);
        // Column 1 is either an artist name or text such as Buscar "rock".
        text.setText(cursor.getString(1));

        // An id equal to idSugestaoBusca marks the row added after the artists, whose photo column
        // is null.
        if (cursor.getLong(0) == this.activity.idSugestaoBusca) {
            Picasso.with(context).load(R.drawable.ic_action_search).into(icone);
        } else {
            // For artist rows, column 2 holds the photo URL; the placeholder is shown until it
            // loads.
            this.activity.imagemService.showImageWithPlaceholder(cursor.getString(2), icone, R.drawable.image_artist_placeholder);
        }
    }
}
