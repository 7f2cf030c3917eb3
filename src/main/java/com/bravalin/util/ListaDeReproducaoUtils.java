/*
 * Helpers for the playback list: unboxing lookups in a map or list, and mapping an index through
 * the shuffle order.
 */
package com.bravalin.util;

import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class ListaDeReproducaoUtils {

    public int getValueAt(int key, Map<Integer, Integer> reproducoesRepetidas) {
        Integer reproducoesRepetidasAtual = reproducoesRepetidas.get(key);
        // A key absent from the map makes get return null, and unboxing that throws
        // NullPointerException.
        return reproducoesRepetidasAtual.intValue();
    }

    public int getItemAt(int index, List<Integer> indicesMusicasAleatorias) {
        Integer indice = indicesMusicasAleatorias.get(index);
        return indice.intValue();
    }

    /**
     * Only in shuffle mode is the index translated: with indices [2, 0, 1], indice 1 gives 0. An
     * empty shuffle list gives 0, and an index past its end throws IndexOutOfBoundsException.
     * Outside shuffle mode the index is returned unchanged.
     */
    public int resolveIndex(int indice, List<Integer> indicesMusicasAleatorias, boolean isModoAleatorioDefinido) {
        if (isModoAleatorioDefinido) {
            if (indicesMusicasAleatorias.size() == 0) {
                indice = 0;
            } else {
                indice = indicesMusicasAleatorias.get(indice);
            }
        }
        return indice;
    }
}
