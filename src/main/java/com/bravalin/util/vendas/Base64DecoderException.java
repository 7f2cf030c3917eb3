/*
 * Checked exception with an optional detail message, passed straight to Exception.
 */
package com.bravalin.util.vendas;

@SuppressWarnings("serial")
public class Base64DecoderException extends Exception {

	public Base64DecoderException() {
		super();
	}
	
    public Base64DecoderException(String s) {
        super(s);
    }
}
