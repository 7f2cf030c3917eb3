package com.bravalin.model.bean;

/**
 * One entry of the trends genre map: chave is the key the server uses, nome the shown name.
 */
public class GeneroTrends {
    private String chave;
    private String nome;

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
