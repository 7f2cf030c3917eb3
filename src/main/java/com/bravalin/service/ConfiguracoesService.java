/*
 * Reads and writes the app's settings in one private SharedPreferences file, and Gson turns
 * objects into JSON strings for storage. Authentication data, the user, shuffle and loop go
 * through CacheConfiguracoes: a read goes to the file only when the cache is empty and then fills
 * the cache, and a setter updates both. The player-state methods instead take a SharedPreferences
 * or Editor from the caller and never commit, so a caller can combine several saves into one
 * commit. The remaining flags, timestamps and the ad network setting skip the cache: they read the
 * file on every call and commit each write at once.
 */
package com.bravalin.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.Usuario;
import com.bravalin.model.bean.rest.DadosDeAutenticacao;
import com.bravalin.service.cache.CacheConfiguracoes;
import com.bravalin.util.RandomAccessLinkedHashSet;
import com.bravalin.util.interfaces.RandomAccessSet;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import roboguice.inject.ContextSingleton;

/**
 * Settings are read through CacheConfiguracoes first, then from the "BravalinPreferences" file. The
 * cached value wins while it is set.
 */
@ContextSingleton
public class ConfiguracoesService {
	
	/**
	 * Set only by injection, since neither constructor assigns it, so the cache-backed getters and
	 * setters need an injected instance.
	 */
	@Inject private CacheConfiguracoes cacheConfiguracoes;
	/**
	 * Set by injection or by the one-argument constructor; getSharedPreferences needs it to be
	 * non-null.
	 */
	@Inject public Context context;
	private Gson gson;
	private String accessTokenKey = "ACCESS_TOKEN_FACEBOOK";
	
	public ConfiguracoesService(){
		gson = new Gson();
	}
	
	public ConfiguracoesService(Context context){
		gson = new Gson();
		this.context = context;
	}
	
	public DadosDeAutenticacao getDadosDeAutenticacao() {
		DadosDeAutenticacao dadosDeAutenticacao = cacheConfiguracoes.getDadosDeAutenticacao();
		
		if(dadosDeAutenticacao == null) {
			// A null from the cache means nothing is loaded yet, so the stored JSON is read
			// instead.
			String dadosJson = getSharedPreferences().getString("TOKEN", null);
			
			if(dadosJson == null) {
				// A missing key returns null without touching the cache, so later calls read the
				// file again until data is stored.
				return null;
			} else {
				// The stored string is parsed by DadosDeAutenticacao's own constructor, not by
				// Gson.
				dadosDeAutenticacao = new DadosDeAutenticacao(dadosJson);
				cacheConfiguracoes.setDadosDeAutenticacao(dadosDeAutenticacao);
			}
		}
		
		return dadosDeAutenticacao;
	}
	
	public Usuario getUsuario(){
		Usuario usuario = cacheConfiguracoes.getUsuario();
		
		if(usuario == null) {
			String usuarioJson = getSharedPreferences().getString("USUARIO", null);
			
			if(usuarioJson == null) {
				return null;
			} else {
				// The anonymous TypeToken subclass gives Gson the Usuario type to build.
				usuario = gson.fromJson(usuarioJson, new TypeToken<Usuario>(){}.getType());
				cacheConfiguracoes.setUsuario(usuario);
			}
		}
		
		return usuario;
	}	
	
	public void setUsuario(Usuario usuario){
		// The cache is updated before the file write, so readers in this process see the new user
		// whatever commit returns.
		cacheConfiguracoes.setUsuario(usuario);
		
		SharedPreferences.Editor sharedPreferencesEditor = this.getEditorSharedPreferences();
		sharedPreferencesEditor.putString("USUARIO", gson.toJson(usuario, Usuario.class));
		
		// commit writes synchronously; its boolean result is ignored.
		sharedPreferencesEditor.commit();
	}
	
	public boolean isShuffle() {
		Boolean shuffle = cacheConfiguracoes.getShuffle();
		
		if(shuffle == null) {
			// The first read caches the value, including the default false when the key is absent,
			// so later reads no longer touch the file.
			shuffle = getSharedPreferences().getBoolean("SHUFFLE", false);
			cacheConfiguracoes.setShuffle(shuffle);
		}
		
		return shuffle;
	}
	
	public void setShuffle(boolean shuffle) {
		SharedPreferences.Editor sharedPreferencesEditor = this.getEditorSharedPreferences();
		this.cacheConfiguracoes.setShuffle(shuffle);
		
		sharedPreferencesEditor.putBoolean("SHUFFLE", shuffle);
		sharedPreferencesEditor.commit();
	}
	
	public boolean isLoop() {
		Boolean loop = this.cacheConfiguracoes.getLoop();
		
		if(loop == null) {
			// Loop defaults to true when nothing is saved, whereas shuffle defaults to false.
			loop = getSharedPreferences().getBoolean("LOOP", true);
			cacheConfiguracoes.setLoop(loop);
		}
		
		return loop;
	}
	
	public void setLoop(boolean loop) {
		SharedPreferences.Editor sharedPreferencesEditor = this.getEditorSharedPreferences();
		this.cacheConfiguracoes.setLoop(loop);
		
		sharedPreferencesEditor.putBoolean("LOOP", loop);
		sharedPreferencesEditor.commit();
	}
	
	/**
	 * Reads from whatever preferences object the caller passes; an absent key gives a new, empty,
	 * mutable set.
	 */
	public RandomAccessSet<Musica> getMusicasDoPlayer (SharedPreferences sharedPreferences) {
		String musicasDoPlayerJson = sharedPreferences.getString("MUSICAS_DO_PLAYER", null);
		// Deserializes into the concrete RandomAccessLinkedHashSet, which gives Gson a class it
		// can instantiate.
		return musicasDoPlayerJson == null? new RandomAccessLinkedHashSet<Musica>() : gson.fromJson(musicasDoPlayerJson, new TypeToken<RandomAccessLinkedHashSet<Musica>>(){}.getType());
	}
	
	public void saveMusicasDoPlayer (RandomAccessSet<Musica> musicasDoPlayer, SharedPreferences.Editor sharedPreferencesEditor) {
		// Only puts the string into the caller's editor; nothing is persisted until the caller
		// commits or applies that editor.
		sharedPreferencesEditor.putString("MUSICAS_DO_PLAYER", gson.toJson(musicasDoPlayer, new TypeToken<RandomAccessSet<Musica>>(){}.getType()));
	}
	
	public long getUltimaModificacaoDasMusicasDoPlayer(SharedPreferences sharedPreferences) {
		// An absent key returns the current time, so an unsaved timestamp equals the moment of the
		// read.
		return sharedPreferences.getLong("ULTIMA_MODIFICACAO_DAS_MUSICAS_DO_PLAYER", System.currentTimeMillis());
	}
	
	public void saveUltimaModificacaoDasMusicasDoPlayer(long ultimaModificacao, SharedPreferences.Editor sharedPreferencesEditor) {
		sharedPreferencesEditor.putLong("ULTIMA_MODIFICACAO_DAS_MUSICAS_DO_PLAYER", ultimaModificacao);
	}
	
	public List<Integer> getOrdemShuffleDasMusicasDoPlayer (SharedPreferences sharedPreferences) {
		String ordemShuffleDasMusicasDoPlayerJson = sharedPreferences.getString("ORDEM_SHUFFLE_DAS_MUSICAS_DO_PLAYER", null);
		// An absent key returns Collections.emptyList, which is immutable, so callers cannot add
		// to it.
		return ordemShuffleDasMusicasDoPlayerJson == null? Collections.<Integer>emptyList() : gson.fromJson(ordemShuffleDasMusicasDoPlayerJson, new TypeToken<List<Integer>>(){}.getType());
	}
	
	public Map<Integer, Integer> getInversoOrdemShuffleDasMusicasDoPlayer (SharedPreferences sharedPreferences) {
		String ordemShuffleDasMusicasDoPlayerJson = sharedPreferences.getString("INVERSO_ORDEM_SHUFFLE_DAS_MUSICAS_DO_PLAYER", null);
		// Stored under its own key and written only by saveInversoOrdemShuffleDasMusicasDoPlayer;
		// Gson writes map keys as JSON strings, and the TypeToken turns them back into Integer.
		return ordemShuffleDasMusicasDoPlayerJson == null? Collections.<Integer, Integer>emptyMap() : gson.fromJson(ordemShuffleDasMusicasDoPlayerJson, new TypeToken<Map<Integer, Integer>>(){}.getType());
	}
	
	public void saveOrdemShuffleDasMusicasDoPlayer (List<Integer> ordemShuffleDasMusicasDoPlayer, SharedPreferences.Editor sharedPreferencesEditor) {
		sharedPreferencesEditor.putString("ORDEM_SHUFFLE_DAS_MUSICAS_DO_PLAYER", gson.toJson(ordemShuffleDasMusicasDoPlayer, new TypeToken<List<Integer>>(){}.getType()));
	}
	
	public long getUltimaModificacaoDaOrdemShuffle(SharedPreferences sharedPreferences) {
		return sharedPreferences.getLong("ULTIMA_MODIFICACAO_DA_ORDEM_SHUFFLE", System.currentTimeMillis());
	}
	
	public void saveUltimaModificacaoDaOrdemShuffle(long ultimaModificacao, SharedPreferences.Editor sharedPreferencesEditor) {
		sharedPreferencesEditor.putLong("ULTIMA_MODIFICACAO_DA_ORDEM_SHUFFLE", ultimaModificacao);
	}
	
	public void saveInversoOrdemShuffleDasMusicasDoPlayer (Map<Integer, Integer> inversoOrdemShuffleDasMusicasDoPlayer, SharedPreferences.Editor sharedPreferencesEditor) {
		sharedPreferencesEditor.putString("INVERSO_ORDEM_SHUFFLE_DAS_MUSICAS_DO_PLAYER", gson.toJson(inversoOrdemShuffleDasMusicasDoPlayer, new TypeToken<Map<Integer, Integer>>(){}.getType()));
	}
	
	public int getIndexAtualDasMusicasDoPlayer (SharedPreferences sharedPreferences) {
		// Defaults to index 0 when nothing has been saved.
		return sharedPreferences.getInt("INDEX_ATUAL_DAS_MUSICAS_DO_PLAYER", 0);
	}
	
	public void saveIndexAtualDasMusicasDoPlayer (int index, SharedPreferences.Editor sharedPreferencesEditor) {
		sharedPreferencesEditor.putInt("INDEX_ATUAL_DAS_MUSICAS_DO_PLAYER", index);
	}
	
	public Integer getPosicaoCorrenteDaMusicaDoPlayer (SharedPreferences sharedPreferences) {
		// A stored -1, or an absent key, comes back as null.
		int posicaoCorrenteDaMusicaDoPlayer = sharedPreferences.getInt("POSICAO_CORRENTE_DA_MUSICA_DO_PLAYER", -1);
		return posicaoCorrenteDaMusicaDoPlayer == -1? null : Integer.valueOf(posicaoCorrenteDaMusicaDoPlayer);
	}
	
	public boolean savePosicaoCorrenteDaMusicaDoPlayer (Integer posicaoCorrenteDaMusicaDoPlayer, SharedPreferences.Editor sharedPreferencesEditor) {
		// A null position writes nothing and returns false, so the value saved earlier stays in
		// the file.
		if(posicaoCorrenteDaMusicaDoPlayer == null)
			return false;

		sharedPreferencesEditor.putInt("POSICAO_CORRENTE_DA_MUSICA_DO_PLAYER", posicaoCorrenteDaMusicaDoPlayer);
		return true;
	}
	
	public Integer getDuracaoDaMusicaDoPlayer (SharedPreferences sharedPreferences) {
		int duracao = sharedPreferences.getInt("DURACAO_DA_MUSICA_DO_PLAYER", -1);
		return duracao == -1? null : Integer.valueOf(duracao);
	}
	
	public boolean saveDuracaoDaMusicaDoPlayer (Integer duracao, SharedPreferences.Editor sharedPreferencesEditor) {
		// As with the position, null leaves the earlier duration in place and returns false.
		if(duracao == null)
			return false;

		sharedPreferencesEditor.putInt("DURACAO_DA_MUSICA_DO_PLAYER", duracao);
		return true;
	}
	
	public SharedPreferences getSharedPreferences() {
		// The file is looked up by name on every call; MODE_PRIVATE keeps it private to this app.
		return context.getSharedPreferences("BravalinPreferences", Context.MODE_PRIVATE);
	}
	
	public SharedPreferences.Editor getEditorSharedPreferences() {
		// Each call returns a new editor, so values put into one are not written until that same
		// editor is committed.
		return getSharedPreferences().edit();
	}
	
	public void saveDataAbriuTelaRate() {
		SharedPreferences.Editor sharedPreferencesEditor = this.getEditorSharedPreferences();
		// Stores the current time in epoch milliseconds.
		sharedPreferencesEditor.putLong("data_abriu_tela_rate", new Date().getTime());
		
		sharedPreferencesEditor.commit();
	}
	
	public Date getDataAbriuTelaRate() {
		// An absent key gives 0, which is a Date at the Unix epoch.
		return new Date(this.getSharedPreferences().getLong("data_abriu_tela_rate", 0));
	}
	
	public void saveDataAbriuInterstitialPlayer() {
		SharedPreferences.Editor sharedPreferencesEditor = this.getEditorSharedPreferences();
		sharedPreferencesEditor.putLong("data_abriu_interstitial_player", new Date().getTime());
		
		sharedPreferencesEditor.commit();
	}
	
	public Date getDataAbriuInterstitialPlayer() {
		return new Date(this.getSharedPreferences().getLong("data_abriu_interstitial_player", 0));
	}
	
	public boolean isEhPro() {
		// Read from the file on every call, with no cache.
		return getSharedPreferences().getBoolean("eh_pro", false);
	}
	
	public void setEhPro(boolean ehPro) {
		// Prints the new value to standard output on every call.
		System.out.println("Setou é pro: " + ehPro);
		SharedPreferences.Editor sharedPreferencesEditor = this.getEditorSharedPreferences();
		sharedPreferencesEditor.putBoolean("eh_pro", ehPro);
		
		sharedPreferencesEditor.commit();
	}
	
	public boolean isHelpRingtone() {
		return getSharedPreferences().getBoolean("help_ringtone", false);
	}
	
	public void markHelpRingtoneShown() {
		SharedPreferences.Editor sharedPreferencesEditor = this.getEditorSharedPreferences();
		// Only ever stores true; nothing in this class sets it back to false.
		sharedPreferencesEditor.putBoolean("help_ringtone", true);
		sharedPreferencesEditor.commit();
	}
	
	public void setSdCard(boolean sdCard) {
		SharedPreferences.Editor sharedPreferencesEditor = this.getEditorSharedPreferences();
		sharedPreferencesEditor.putBoolean("sd_card", sdCard);
		sharedPreferencesEditor.commit();
	}
	
	public boolean isSdCard() {
		return getSharedPreferences().getBoolean("sd_card", false);
	}
	
	public String getRedeDeAnuncios() {
		// Returns this fixed string when no value has been saved.
		return getSharedPreferences().getString("rede_de_anuncios", "inloco");
	}
	
	public void setRedeDeAnuncios(String redeDeAnuncios) {
		SharedPreferences.Editor sharedPreferencesEditor = this.getEditorSharedPreferences();
		sharedPreferencesEditor.putString("rede_de_anuncios", redeDeAnuncios);
		sharedPreferencesEditor.commit();
	}
}
