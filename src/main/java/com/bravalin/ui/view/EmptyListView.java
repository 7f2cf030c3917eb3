/*
 * Empty-state placeholder for lists. It reads an image, a title and a message from its XML
 * attributes, inflates its own layout into itself and fills the three child views with them. It
 * has only the two XML constructors, so it is built from layouts.
 */
package com.bravalin.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.R;

public class EmptyListView extends LinearLayout {
	
	public EmptyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public EmptyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		
		// All values are read before inflating, and the TypedArray is recycled right after use. A
		// missing attribute gives null, which clears the image or leaves that text empty.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyListView, 0, 0);
		Drawable drawableImagem = typedArray.getDrawable(R.styleable.EmptyListView_imagem);
		String textoTitulo 		= typedArray.getString(R.styleable.EmptyListView_titulo);
		String textoMensagem 	= typedArray.getString(R.styleable.EmptyListView_mensagem);
		typedArray.recycle();
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true puts the inflated views under this LinearLayout, so the findViewById
		// calls below can find them.
		inflater.inflate(R.layout.empty_list_view, this, true);
		
		ImageView imagem = (ImageView) findViewById(R.id.imagem);
		TextView titulo = (TextView) findViewById(R.id.titulo);
		TextView mensagem = (TextView) findViewById(R.id.mensagem);
		
		imagem.setImageDrawable(drawableImagem);
		titulo.setText(textoTitulo);
		mensagem.setText(textoMensagem);
	}
	
}
