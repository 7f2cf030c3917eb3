package com.bravalin.model.bean;

import com.bravalin.util.RequestTask;

/**
 * A song of the 4shared-shaped search. Its MP3 address is not known up front: it is the body
 * returned by its download page.
 */
public class Musica4Shared extends Musica {
    private String caminhoDownload4Shared;
    private long tamanho;

    public String getCaminhoDownload4Shared() {
        return caminhoDownload4Shared;
    }

    public void setCaminhoDownload4Shared(String caminhoDownload4Shared) {
        this.caminhoDownload4Shared = caminhoDownload4Shared;
    }

    public long getTamanho() {
        return tamanho;
    }

    public void setTamanho(long tamanho) {
        this.tamanho = tamanho;
    }

    /**
     * Size in bytes shown in megabytes, e.g. 3.45 MB.
     */
    public String getTamanhoMB() {
        return String.format("%.2f MB", tamanho / (1024.0 * 1024.0));
    }

    @Override
    public void calculeUrlMp3(ICallbackCalculo iCallbackCalculo) {
        new RequestTask(iCallbackCalculo).execute(caminhoDownload4Shared);
    }
}
