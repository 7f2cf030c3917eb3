/*
 * Turns screen navigation and player commands into Android intents, so callers never build them by
 * hand. Navigation methods start an activity and then call applyTransition, which must come right
 * after startActivity or finish to animate that change. Player commands start PlayerService with
 * an "OPERACAO" extra holding an OperacaoDoPlayer value. Some also carry an "ARGUMENTO" whose type
 * depends on the operation, a caller "UUID_CHAMADOR", or a "DADOS_MUSICAS_RESTANTES_REQUEST". Two
 * methods send app-wide broadcasts when the player state or the playback list changes.
 */
package com.bravalin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.bravalin.R;
import com.bravalin.model.bean.Genero;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.PlaylistDoBravalin;
import com.bravalin.model.bean.rest.DadosMusicasRestantesRequest;
import com.bravalin.model.bean.rest.ListaDeMusicas;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;
import com.bravalin.service.player.EstadoDoPlayer;
import com.bravalin.service.player.OperacaoDoPlayer;
import com.bravalin.service.player.PlayerService;
import com.bravalin.ui.HelpRingtoneActivity;
import com.bravalin.ui.HistoricoDeMusicasActivity;
import com.bravalin.ui.ListaDeMusicasGeneroActivity;
import com.bravalin.ui.LojaDeMusicasActivity;
import com.bravalin.ui.MinhasMusicasActivity;
import com.bravalin.ui.MusicasDaPlaylistDoBravalinActivity;
import com.bravalin.ui.MusicasSimilaresActivity;
import com.bravalin.ui.NovaBuscaDeMusicasActivity;
import com.bravalin.ui.PlayerActivity;
import com.bravalin.ui.PlaylistsDoBravalinActivity;
import com.bravalin.ui.TrendsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Singleton;

@Singleton
public class IntentUtils {

    /**
     * Replaces the default window animation for the activity change just requested; Android
     * applies it only when it is called right after startActivity or finish.
     */
    private void applyTransition(Activity context) {
        context.overridePendingTransition(R.anim.slide_in_left_right1, R.anim.slide_out_left_right1);
    }

    /**
     * Opens the player screen; unlike the other screens it slides in from the right, while sharing
     * the exit animation used by applyTransition.
     */
    public void openPlayer(Activity context) {
        Intent intent = createPlayerIntent(context);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_right_left, R.anim.slide_out_left_right1);
    }

    public Intent createPlayerIntent(Context context) {
        Intent intent = new Intent(context, PlayerActivity.class);
        // REORDER_TO_FRONT brings an already running PlayerActivity to the top of the task instead
        // of stacking a second copy, so opening the player repeatedly keeps a single instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Plays the songs similar to the one a MusicasSimilaresActivity was opened for (its "musica"
     * extra) and opens the player.
     */
    public void abrir(Activity context) {
        // The cast relies on the "musica" extra that openSimilarMusics puts on the intent; the
        // service command goes out before the player screen is started.
        playSimilarMusics(context, (Musica) context.getIntent().getSerializableExtra("musica"));
        openPlayer(context);
    }

    /**
     * Leaves the screen, with the shared animation.
     */
    public void voltar(Activity context) {
        // finish comes first so the transition override applies to this activity closing.
        context.finish();
        applyTransition(context);
    }

    public void abrirOpcoes(Activity context) {
        context.openOptionsMenu();
    }

    public void openPlaylists(Activity context) {
        Intent intent = new Intent(context, PlaylistsDoBravalinActivity.class);
        context.startActivity(intent);
        applyTransition(context);
    }

    /**
     * Builds the search screen intent; openSearch passes false for returnSelected.
     */
    private Intent createSearchIntent(Activity context, String query, boolean returnSelected) {
        Intent intent = new Intent(context, NovaBuscaDeMusicasActivity.class);
        intent.putExtra("PARAMETRO_QUERY", query);
        intent.putExtra("PARAMETRO_RETORNAR_SELECIONADAS", returnSelected);
        return intent;
    }

    public void openGenreMusics(Activity context, Genero genero) {
        Intent intent = new Intent(context, ListaDeMusicasGeneroActivity.class);
        intent.putExtra("genero", genero);
        context.startActivity(intent);
        applyTransition(context);
    }

    public void openSearch(Activity context, String query) {
        Intent intent = createSearchIntent(context, query, false);
        context.startActivity(intent);
        applyTransition(context);
    }

    public void openPlaylistMusics(Activity context, PlaylistDoBravalin playlist) {
        Intent intent = new Intent(context, MusicasDaPlaylistDoBravalinActivity.class);
        // Only the name and description travel as extras, not the PlaylistDoBravalin object
        // itself.
        intent.putExtra("nome_playlist",
                playlist.getNome());
        intent.putExtra("descricao_playlist",
                playlist.getDescricao());
        context.startActivity(intent);
        applyTransition(context);
    }

    public void openTrends(Activity context) {
        Intent intent = new Intent(context, TrendsActivity.class);
        context.startActivity(intent);
        applyTransition(context);
    }

    public void openSimilarMusics(Activity context, Musica musica) {
        Intent intent = new Intent(context, MusicasSimilaresActivity.class);
        intent.putExtra("musica",
                musica);
        context.startActivity(intent);
        applyTransition(context);
    }

    public void openMyMusics(Activity context) {
        Intent intent = new Intent(context, MinhasMusicasActivity.class);
        context.startActivity(intent);
        applyTransition(context);
    }

    public void openHistory(Activity context) {
        Intent intent = new Intent(context, HistoricoDeMusicasActivity.class);
        context.startActivity(intent);
        applyTransition(context);
    }

    public void openStore(Activity context) {
        Intent intent = new Intent(context, LojaDeMusicasActivity.class);
        context.startActivity(intent);
        applyTransition(context);
    }

    public void pausePlayer(Context context) {
        Intent intent = new Intent(context, PlayerService.class);
        // The cast picks the putExtra(String, Parcelable) overload, so OperacaoDoPlayer values
        // must be Parcelable at runtime or this throws ClassCastException; every player command
        // below uses the same cast.
        intent.putExtra("OPERACAO",
                (Parcelable) OperacaoDoPlayer.PAUSE);
        context.startService(intent);
    }

    private Intent createPlayIntent(Context context) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("OPERACAO",
                (Parcelable) OperacaoDoPlayer.PLAY);
        return intent;
    }

    public void play(Context context) {
        context.startService(createPlayIntent(context));
    }

    /**
     * Starts playback at a position: here ARGUMENTO is the int index, and the caller UUID uses the
     * same key that broadcastPlayerState attaches to state broadcasts.
     */
    public void playAtIndex(Context context, int index, UUID uuid) {
        Intent intent = createPlayIntent(context);
        intent.putExtra("ARGUMENTO",
                index);
        intent.putExtra("UUID_CHAMADOR",
                uuid);
        context.startService(intent);
    }

    public void togglePlayPause(Context context) {
        context.startService(createTogglePlayPauseIntent(context));
    }

    public void togglePlayPause(Context context, UUID uuid) {
        Intent intent = createTogglePlayPauseIntent(context);
        intent.putExtra("UUID_CHAMADOR",
                uuid);
        context.startService(intent);
    }

    /**
     * Public so the bare toggle intent can be used without starting it; togglePlayPause wraps it,
     * adding the caller UUID only in its two-argument form.
     */
    public Intent createTogglePlayPauseIntent(Context context) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("OPERACAO",
                (Parcelable) OperacaoDoPlayer.ALTERNAR_PLAY_PAUSE);
        return intent;
    }

    public void stopPlayer(Context context) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("OPERACAO",
                (Parcelable) OperacaoDoPlayer.PARAR);
        context.startService(intent);
    }

    public void setLoop(Context context, boolean loop) {
        context.startService(createModoIntent(context, OperacaoDoPlayer.LOOP, loop));
    }

    public void setShuffle(Context context, boolean shuffle) {
        context.startService(createModoIntent(context, OperacaoDoPlayer.SHUFFLE, shuffle));
    }

    /**
     * Shared by setLoop and setShuffle; here ARGUMENTO is a boolean, where other operations put an
     * int, a list or a Musica under the same key.
     */
    private Intent createModoIntent(Context context, OperacaoDoPlayer operacao, boolean ligado) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("OPERACAO",
                (Parcelable) operacao);
        intent.putExtra("ARGUMENTO", ligado);
        return intent;
    }

    public void downloadMusic(Context context) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("OPERACAO",
                (Parcelable) OperacaoDoPlayer.DOWNLOAD);
        context.startService(intent);
    }

    public void nextMusic(Context context) {
        context.startService(createNextIntent(context));
    }

    public void nextMusic(Context context, UUID uuid) {
        Intent intent = createNextIntent(context);
        intent.putExtra("UUID_CHAMADOR",
                uuid);
        context.startService(intent);
    }

    /**
     * Public builder for the AVANCAR command; both nextMusic overloads start it, one of them
     * adding the caller UUID.
     */
    public Intent createNextIntent(Context context) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("OPERACAO",
                (Parcelable) OperacaoDoPlayer.AVANCAR);
        return intent;
    }

    public void previousMusic(Context context) {
        context.startService(createPreviousIntent(context));
    }

    public void previousMusic(Context context, UUID uuid) {
        Intent intent = createPreviousIntent(context);
        intent.putExtra("UUID_CHAMADOR", uuid);
        context.startService(intent);
    }

    public Intent createPreviousIntent(Context context) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("OPERACAO",
                (Parcelable) OperacaoDoPlayer.VOLTAR);
        return intent;
    }

    public void broadcastPlayerState(Context context, EstadoDoPlayer estado, UUID uuid) {
        // An implicit broadcast identified only by its action string, carrying the new
        // EstadoDoPlayer and the UUID of the caller that triggered the change.
        Intent intent = new Intent("ACTION_MUDOU_ESTADO_DO_PLAYER");
        intent.putExtra("ESTADO", (Parcelable) estado);
        intent.putExtra("UUID_CHAMADOR", uuid);
        context.sendBroadcast(intent);
    }

    public void broadcastPlaylistChanged(Context context) {
        Intent intent = new Intent("ACTION_MUDOU_LISTA_DE_REPRODUCAO");
        context.sendBroadcast(intent);
    }

    /**
     * TROCAR_LISTA_DE_MUSICAS is shared by playMusics and playPlaylist, which differ only in what
     * they put under ARGUMENTO.
     */
    private Intent createChangePlaylistIntent(Context context) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("OPERACAO",
                (Parcelable) OperacaoDoPlayer.TROCAR_LISTA_DE_MUSICAS);
        return intent;
    }

    public void playMusics(Context context, List<Musica> musicas) {
        // Plays a plain list with no remaining-songs request, passing null for that extra.
        playMusics(context, musicas, null);
    }

    public void playMusics(Context context, List<Musica> musicas,
            DadosMusicasRestantesRequest dadosMusicasRestantesRequest) {
        Intent changePlaylistIntent = createChangePlaylistIntent(context);
        // The Serializable cast picks that putExtra overload; the list's runtime class must be
        // Serializable (an ArrayList is), or the cast fails.
        changePlaylistIntent.putExtra("ARGUMENTO",
                (Serializable) musicas);
        changePlaylistIntent.putExtra(
                "DADOS_MUSICAS_RESTANTES_REQUEST",
                dadosMusicasRestantesRequest);
        context.startService(changePlaylistIntent);
    }

    public void playSimilarMusics(Context context, Musica musica) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("OPERACAO",
                (Parcelable) OperacaoDoPlayer.TOCAR_MUSICAS_SIMILARES);
        // Here ARGUMENTO is the single Musica whose similar songs the service should play.
        intent.putExtra("ARGUMENTO", musica);
        context.startService(intent);
    }

    /**
     * The song whose similar songs were asked for becomes the playlist and plays at once.
     */
    public void notifySimilarSongsRequested(Context context, ArrayList<Musica> musicas) {
        // Delegates to playMusics with no remaining-songs data, which sends
        // TROCAR_LISTA_DE_MUSICAS and so replaces the list rather than adding to it.
        playMusics(context, musicas);
    }

    /**
     * The similar songs that arrived are appended to the playlist.
     */
    public void notifySimilarSongsLoaded(Context context, ListaDeMusicas musicas) {
        // Passes the ListaDeMusicas straight to addMusics, so the service receives an
        // ADICIONAR_MUSICAS command instead of a list change.
        addMusics(context, musicas);
    }

    public void playPlaylist(Context context, ListaDeMusicasComIndiceInicial lista) {
        playPlaylist(context, lista, null);
    }

    public void playPlaylist(
            Context context,
            ListaDeMusicasComIndiceInicial lista,
            DadosMusicasRestantesRequest dadosMusicasRestantesRequest) {
        Intent intent = createChangePlaylistIntent(context);
        // ARGUMENTO is a ListaDeMusicasComIndiceInicial here, where playMusics puts a plain
        // List<Musica> under the same operation.
        intent.putExtra("ARGUMENTO", lista);
        intent.putExtra(
                "DADOS_MUSICAS_RESTANTES_REQUEST",
                dadosMusicasRestantesRequest);
        context.startService(intent);
    }

    public void openRingtoneHelp(Context context, Activity activity) {
        // The intent is built from context, but it is the activity that starts it and receives the
        // transition.
        Intent intent = new Intent(context, HelpRingtoneActivity.class);
        activity.startActivity(intent);
        applyTransition(activity);
    }

    public void addMusics(Context context, List<Musica> musicas) {
        addMusics(context, musicas, null);
    }

    /**
     * Appends songs to the current list via ADICIONAR_MUSICAS; the optional request, null in the
     * two-argument form, travels alongside under its own key.
     */
    public void addMusics(Context context, List<Musica> musicas,
            DadosMusicasRestantesRequest dadosMusicasRestantesRequest) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("OPERACAO",
                (Parcelable) OperacaoDoPlayer.ADICIONAR_MUSICAS);
        intent.putExtra("ARGUMENTO",
                (Serializable) musicas);
        intent.putExtra("DADOS_MUSICAS_RESTANTES_REQUEST",
                dadosMusicasRestantesRequest);
        context.startService(intent);
    }
}
