package com.bravalin.model.bean;

import com.bravalin.R;
import com.bravalin.model.interfaces.BuscavelComSubTitulo;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * A serializable song bean used as a search result, as a playable item and as a download entry.
 * Its state includes URLs, download state (offline, downloading, local file and path) and display
 * extras such as a second subtitle. Equality and hash use only the id, so the id must be set
 * before a song goes into a hash collection or is compared.
 */
public class Musica implements BuscavelComSubTitulo, Serializable {
    public static final String FOTO_PADRAO = "http://media.example/images/stub.png";
    protected String id;
    protected String nome;
    private Artista artista;
    private String nomeAlbum;
    private String urlCapa;
    private String urlCapaGrande;
    private String urlMP3;
    private String nomeUsuario;
    private boolean podeBaixar;
    private boolean offline;
    private String downloadUrl;
    /**
     * Every new song starts with origin "bravalin" until setOrigem changes it.
     */
    private String origem = "bravalin";
    private long duracao;
    private String genero;
    private String fotoAlbum;
    /**
     * Deletion is allowed by default.
     */
    private boolean permiteExcluir = true;

    private String subtitulo2 = "";
    /**
     * Stays -1 until an image resource is set.
     */
    private int imageSubtitulo2 = -1;

    private boolean traduziuNome;

    private File fileMusica;
    private boolean baixando;

    private String caminhoMusica;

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

    public Artista getArtista() {
        return artista;
    }

    public void setArtista(Artista artista) {
        this.artista = artista;
    }

    public String getNomeAlbum() {
        return nomeAlbum;
    }

    public void setNomeAlbum(String nomeAlbum) {
        this.nomeAlbum = nomeAlbum;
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

    public String getUrlCapaGrandeComStub() {
        // Falls back to FOTO_PADRAO when the large cover is null or empty, so callers always get a
        // URL.
        return (urlCapaGrande != null && !urlCapaGrande.isEmpty() ? urlCapaGrande : FOTO_PADRAO);
    }

    public void setUrlCapaGrande(String urlCapaGrande) {
        this.urlCapaGrande = urlCapaGrande;
    }

    public String getUrlMP3() {
        return urlMP3;
    }

    public void setUrlMP3(String urlMP3) {
        this.urlMP3 = urlMP3;
    }

    public void setPodeBaixar(boolean podeBaixar) {
        this.podeBaixar = podeBaixar;
    }

    public boolean isPodeBaixar() {
        return podeBaixar;
    }

    @Override
    public int getTituloSecao() {
        return R.string.musicas;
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
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Musica)) return false;

        Musica musica = (Musica) o;

        // Only the id is compared, and a null id here throws NullPointerException.
        if (!id.equals(musica.id)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when the id is null.
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Musica{"
                + "id=" + id
                + ", nome='" + nome + '\''
                + ", artista=" + artista
                + ", urlCapa='" + urlCapa + '\''
                + ", urlMP3='" + urlMP3 + '\''
                + '}';
    }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    /**
     * Writes downloadUrl, the field that getDownloadUrl reads.
     */
    public void setUrlDownload(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setSubtitulo2(String subtitulo2) {
        this.subtitulo2 = subtitulo2;
    }

    public String getSubtitulo2() {
        return subtitulo2;
    }

    public void setImageSubtitulo2(int imageSubtitulo2) {
        this.imageSubtitulo2 = imageSubtitulo2;
    }

    public int getImageSubtitulo2() {
        return imageSubtitulo2;
    }

    public void setFileMusica(File fileMusica) {
        this.fileMusica = fileMusica;
    }

    public File getFileMusica() {
        return fileMusica;
    }

    public void setBaixando(boolean baixando) {
        this.baixando = baixando;
    }

    public boolean isBaixando() {
        return baixando;
    }

    public void setPermiteExcluir(boolean permiteExcluir) {
        this.permiteExcluir = permiteExcluir;
    }

    public boolean isPermiteExcluir() {
        return permiteExcluir;
    }

    public long getDuracao() {
        return duracao;
    }

    public void setDuracao(long duracao) {
        this.duracao = duracao;
    }

    /**
     * The duration is taken as milliseconds since the epoch and formatted as minutes and seconds.
     * For example, 185000 ms gives "03:05".
     */
    public String getDuracaoFormatada(){
        long seconds = getDuracao()/1000;
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // a duração não é um horário: formata sem deslocamento de fuso
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(getDuracao());
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public String getGenero() {
        return genero;
    }

    public void setFotoAlbum(String fotoAlbum) {
        this.fotoAlbum = fotoAlbum;
    }

    public String getFotoAlbum() {
        return fotoAlbum;
    }

    public void setTraduziuNome(boolean traduziuNome) {
        this.traduziuNome = traduziuNome;
    }

    public boolean isTraduziuNome() {
        return traduziuNome;
    }

    public boolean possuiMusicasSimilares(){
        // Always returns true, for every song.
        return true;
    }

    public void setCaminhoMusica(String caminhoMusica) {
        this.caminhoMusica = caminhoMusica;
    }

    public String getCaminhoMusica() {
        return caminhoMusica;
    }

    /**
     * Calls the callback synchronously with the stored MP3 URL. The id and name fields are
     * protected, so subclasses can reach them and may override this method.
     */
    public void calculeUrlMp3(ICallbackCalculo iCallbackCalculo) {
        //retornar o mesmo por padrão
        iCallbackCalculo.calculou(urlMP3);
    }

}
