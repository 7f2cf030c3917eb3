/*
 * Enumerates the states the player can be in.
 */
package com.bravalin.service.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable so it travels as an Intent extra; it is written as its ordinal.
 */
public enum EstadoDoPlayer implements Parcelable {
	/**
	 * The order is part of the parcel format, so reordering or inserting constants changes what a
	 * parcel already written decodes to.
	 */
	PARADO, INICIALIZADO, TOCANDO, PREPARANDO, PAUSADO, TROCANDO_MUSICA, AGUARDANDO_RETORNO_DE_CONEXAO;

	public static final Parcelable.Creator<EstadoDoPlayer> CREATOR = new Parcelable.Creator<EstadoDoPlayer>() {

		@Override
		public EstadoDoPlayer createFromParcel(Parcel in) {
			// Reads back the index that writeToParcel stored; an int outside 0..6 throws
			// ArrayIndexOutOfBoundsException.
			return values()[in.readInt()];
		}

		@Override
		public EstadoDoPlayer[] newArray(int size) {
			return new EstadoDoPlayer[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ordinal());
	}
}
