/*
 * A serializable artist bean that also serves as a search result. Gson maps the JSON keys "foto"
 * and "capa" onto the small and large image URLs. The id is a String here, unlike Album's Long.
 */
package com.bravalin.model.bean;

import com.google.gson.annotations.SerializedName;
import com.bravalin.R;
import com.bravalin.model.interfaces.Buscavel;

import java.io.Serializable;
import java.util.List;

public class Artista implements Buscavel, Serializable {
    public static final String FOTO_PADRAO = "http://media.example/desktop/css/images/novoLayout/upload/Artista_Avatar.png";
    
    private String id;
    private String nome;
    @SerializedName("foto")
    private String urlCapa;
    @SerializedName("capa")
    private String urlCapaGrande;
	private List<Musica> musicas;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public String getUrlCapa() {
        return urlCapa;
    }

    public void setUrlCapa(String urlCapa) {
        this.urlCapa = urlCapa;
    }

    public String getUrlCapaGrande() {
        return urlCapaGrande;
    }

    public void setUrlCapaGrande(String urlCapaGrande) {
        this.urlCapaGrande = urlCapaGrande;
    }

    public List<Musica> getMusicas() {
		return musicas;
	}

	public void setMusicas(List<Musica> musicas) {
		this.musicas = musicas;
	}

	@Override
	public int getTituloSecao() {
		return R.string.artistas;
	}

	@Override
	public String getTitulo() {
		return nome;
	}

	@Override
	public int getOrdem() {
		// Orders artist results after albums (0) and songs (1).
		return 2;
	}

	@Override
	public String toString() {
		// The text leaves out the large image URL and the song list.
		return "Artista{"
				+ "id=" + id
				+ ", nome='" + nome + '\''
				+ ", urlCapa='" + urlCapa + '\''
				+ '}';
	}

    /**
     * Returns false for both a null name and an empty name.
     */
    public boolean possuiNome() {
        return nome!= null && !nome.isEmpty();
    }
}
