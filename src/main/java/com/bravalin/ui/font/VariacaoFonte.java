/*
 * Style variants of a font, each picking a filename suffix in Fonte.getFontPath.
 */
package com.bravalin.ui.font;

public enum VariacaoFonte {
	NORMAL, 
	BOLD, 
	ITALIC, 
	BOLD_ITALIC
}
