/*
 * Singleton-scoped holder for four cached settings: the authentication data, the user, and the
 * shuffle and loop flags. The flags are boxed Booleans so that null can mean not read yet. Their
 * setters take primitive booleans, so once a flag is set it can never go back to null.
 */
package com.bravalin.service.cache;

import com.bravalin.model.bean.Usuario;
import com.bravalin.model.bean.rest.DadosDeAutenticacao;

import javax.inject.Singleton;

/**
 * Memory copy of the settings ConfiguracoesService has already read. A null value means not read
 * yet.
 */
@Singleton
public class CacheConfiguracoes {
    private DadosDeAutenticacao dadosDeAutenticacao;
    private Usuario usuario;
    /**
     * Null until setShuffle is first called.
     */
    private Boolean shuffle;
    private Boolean loop;

    public DadosDeAutenticacao getDadosDeAutenticacao() {
        return dadosDeAutenticacao;
    }

    public void setDadosDeAutenticacao(DadosDeAutenticacao dadosDeAutenticacao) {
        this.dadosDeAutenticacao = dadosDeAutenticacao;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public Boolean getShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public Boolean getLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
