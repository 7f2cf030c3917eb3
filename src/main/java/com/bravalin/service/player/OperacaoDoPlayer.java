/*
 * Enumerates the commands the player can receive, from play and pause to changing the list and
 * downloading.
 */
package com.bravalin.service.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable so it travels as an Intent extra; it is written as its ordinal.
 */
public enum OperacaoDoPlayer implements Parcelable {
	/**
	 * The parcel carries the ordinal, so the order of these fourteen constants is part of the
	 * format; PLAY, for example, travels as 1.
	 */
	ALTERNAR_PLAY_PAUSE, PLAY, PAUSE, AVANCAR, VOLTAR, LOOP, SHUFFLE, PARAR_SEM_SALVAR_ESTADO, PARAR, TOCAR_MUSICAS_SIMILARES, TROCAR_LISTA_DE_MUSICAS, ADICIONAR_E_TOCAR_MUSICA, ADICIONAR_MUSICAS, DOWNLOAD;

	public static final Parcelable.Creator<OperacaoDoPlayer> CREATOR = new Parcelable.Creator<OperacaoDoPlayer>() {

		@Override
		public OperacaoDoPlayer createFromParcel(Parcel in) {
			// Any int outside 0..13 makes this lookup throw ArrayIndexOutOfBoundsException.
			return values()[in.readInt()];
		}

		@Override
		public OperacaoDoPlayer[] newArray(int size) {
			return new OperacaoDoPlayer[size];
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
