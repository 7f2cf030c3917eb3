/*
 * Holds lyric text. It starts as an empty string, so getLetra gives "" until set.
 */
package com.bravalin.model.bean;

public class LetraVagalume {
	String letra = "";

	public void setLetra(String letra) {
		this.letra = letra;
	}

	public String getLetra() {
		return letra;
	}

}
