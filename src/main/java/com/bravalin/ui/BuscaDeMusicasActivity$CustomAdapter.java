/*
 * Renders rows of the search suggestion cursor, whose columns follow SUGGESTION_COLUMNS (id, text,
 * image value). Each row shows its text. The image is the search icon for the row whose id equals
 * the activity's idBuscaTexto, and for any other row it is loaded from column 2 through the
 * activity's ImagemService with a placeholder.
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

class BuscaDeMusicasActivity$CustomAdapter extends SimpleCursorAdapter
{
  final BuscaDeMusicasActivity activity;
  private Context context;
  private Cursor cursor;
  private final LayoutInflater inflater;
  private int layoutId;

  public BuscaDeMusicasActivity$CustomAdapter(BuscaDeMusicasActivity activity, Context context, int layout, Cursor c, String[] from, int[] to)
  {
    super(context, layout, c, from, to);
    this.activity = activity;
    this.layoutId = layout;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.cursor = c;
  }

  public void bindView(View view, Context context, Cursor cursor)
  {
    TextView textView = (TextView)view.findViewById(R.id.name);
    ImageView imageView = (ImageView)view.findViewById(R.id.suggestion_image);
    String text = cursor.getString(1);
    textView.setText(text);
    // The search-for-text row carries idBuscaTexto as its id, so it gets the fixed icon and
    // returns before the image service is called.
    if (cursor.getLong(0) == this.activity.idBuscaTexto)
    {
      Picasso.with(context).load(R.drawable.ic_action_search).into(imageView);
      return;
    }
    this.activity.imagemService.showImageWithPlaceholder(cursor.getString(2), imageView, R.drawable.placeholder);
  }

  public View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    // With a null parent, the root's layout attributes from the XML are not turned into layout
    // params.
    return this.inflater.inflate(this.layoutId, null);
  }
}
