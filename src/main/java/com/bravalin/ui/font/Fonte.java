/*
 * Maps a font family to the asset path of one of its styles, so SOMMET_ROUNDED with BOLD gives
 * fontes/sommet_rounded_bold.ttf.
 */
package com.bravalin.ui.font;

public enum Fonte {
	SOMMET_ROUNDED("sommet_rounded");
	
	private String value;

	private Fonte(String value) {
		this.value = value;
	}
	
	public String getFontPath(VariacaoFonte fonte) {
		// Returned as null if a VariacaoFonte constant has no case below.
		String path = null;
		switch (fonte) {
		case NORMAL:
			path = String.format("fontes/%s.ttf", value);
			break;
		case BOLD:
			path = String.format("fontes/%s_bold.ttf", value);
			break;
		case ITALIC:
			path = String.format("fontes/%s_italic.ttf", value);
			break;
		case BOLD_ITALIC:
			path = String.format("fontes/%s_bold_italic.ttf", value);
			break;
		}
		
		return path;
	}
}
