/*
 * A serializable album bean that also serves as a search result. Gson fills it, mapping the JSON
 * key "foto" onto the cover URL. Two albums are equal when their ids are equal, and the hash also
 * uses only the id.
 */
package com.bravalin.model.bean;

import com.google.gson.annotations.SerializedName;
import com.bravalin.R;
import com.bravalin.model.interfaces.BuscavelComSubTitulo;

import java.io.Serializable;
import java.util.List;

public class Album implements BuscavelComSubTitulo, Serializable {
    public static String FOTO_PADRAO = "http://media.example/images/novoLayout/cd-512.png";

    private Long id;
    private String nome;
    private Artista artista;
    @SerializedName("foto")
    private String urlCapa;
    private List<Musica> musicas;
    private int qtdeDeMusicas;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Artista getArtista() {
        return artista;
    }

    public void setArtista(Artista artista) {
        this.artista = artista;
    }

    @Override
    public String getUrlCapa() {
        return urlCapa;
    }

    public void setUrlCapa(String urlCapa) {
        this.urlCapa = urlCapa;
    }

    public List<Musica> getMusicas() {
        return musicas;
    }

    public void setMusicas(List<Musica> musicas) {
        this.musicas = musicas;
    }

    @Override
    public int getTituloSecao() {
        return R.string.albuns;
    }

    @Override
    public String getTitulo() {
        return nome;
    }

    @Override
    public String getSubTitulo() {
        // Requires the artist to be set; otherwise this throws NullPointerException.
        return artista.getNome();
    }

    @Override
    public int getOrdem() {
        // Gives the album result's position among the result kinds: 0 here, against 1 for Musica
        // and 2 for Artista.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Album)) return false;

        Album album = (Album) o;

        // Only the id takes part in equality, so two differently filled albums with the same id
        // count as the same.
        if (!id.equals(album.id)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public void setQtdeDeMusicas(int qtdeDeMusicas) {
        this.qtdeDeMusicas = qtdeDeMusicas;
    }

    public int getQtdeDeMusicas() {
        return qtdeDeMusicas;
    }
}
