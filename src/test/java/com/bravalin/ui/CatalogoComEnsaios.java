package com.bravalin.ui;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stub.Catalogo;
import stub.StandInServer;

/**
 * The stand-in server's catalogue with 30 more songs while a test runs, so that a search has more
 * than a page of results: "Ensaio 1" to "Ensaio 30" (album "Ensaios"), every sixth not
 * downloadable.
 */
public class CatalogoComEnsaios extends ExternalResource {

    private List<Catalogo.Musica> original;

    @Override
    protected void before() throws IOException {
        // the server first: its routes take the catalogue as it is loaded
        StandInServer.start();
        Catalogo catalogo = Catalogo.get();
        original = catalogo.musicas;
        List<Catalogo.Musica> musicas = new ArrayList<Catalogo.Musica>(original);
        for (int i = 1; i <= 30; i++) {
            Catalogo.Musica musica = new Catalogo.Musica();
            musica.id = "e" + i;
            musica.titulo = "Ensaio " + i;
            musica.artista = "6";
            musica.album = "Ensaios";
            musica.genero = "Folk";
            musica.duracao = 60000;
            musica.baixavel = i % 6 != 0;
            musicas.add(musica);
        }
        // a new list, so the server's threads still reading the old one are not disturbed
        catalogo.musicas = musicas;
    }

    @Override
    protected void after() {
        Catalogo.get().musicas = original;
    }
}
