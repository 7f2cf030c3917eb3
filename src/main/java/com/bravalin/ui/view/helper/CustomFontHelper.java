/*
 * applyTypeface only records the style and ignores the Typeface it receives, so it must run before
 * applyCustomFont for the variation to follow that style; until it runs, the normal variation is
 * used.
 */
package com.bravalin.ui.view.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bravalin.ui.font.Fonte;
import com.bravalin.ui.font.VariacaoFonte;

/**
 * Guarda o estilo pedido em setTypeface e aplica a fonte SOMMET_ROUNDED na variação desse estilo.
 */
public class CustomFontHelper {

	private int style = Typeface.NORMAL;

	public void applyTypeface(Typeface tf, int style) {
		this.style = style;
	}

	public void applyCustomFont(Context context, TextView view, AttributeSet attrs) {
		VariacaoFonte variacao;
		// Any style value other than bold, italic or bold-italic selects the normal variation.
		switch (style) {
		case Typeface.BOLD:
			variacao = VariacaoFonte.BOLD;
			break;
		case Typeface.ITALIC:
			variacao = VariacaoFonte.ITALIC;
			break;
		case Typeface.BOLD_ITALIC:
			variacao = VariacaoFonte.BOLD_ITALIC;
			break;
		default:
			variacao = VariacaoFonte.NORMAL;
		}
		view.setTypeface(Typeface.createFromAsset(context.getAssets(), Fonte.SOMMET_ROUNDED.getFontPath(variacao)));
	}
}
