/*
 * Shows one search-result row per song and a per-row options menu whose actions work on the owning
 * fragment's song list. The fragment supplies the list, the image loader and the activity. The
 * activity supplies the map of downloaded songs, intent helpers, storage helpers and preferences.
 * Each getView call reuses or inflates the row view and reattaches the options listener for the
 * current position. It then marks songs found in the downloaded map as offline, lets the fragment
 * fill the text fields, and loads a cover image.
 */
package com.bravalin.ui;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.parametro.player.ListaDeMusicasComIndiceInicial;
import com.bravalin.util.GerenciadorDeDownloads;
import com.bravalin.util.RingtoneUtils;
import com.bravalin.util.SDCardUtils;

import java.util.List;

/**
 * Adaptar para lista de músicas
 */
class ListaDeMusicasBuscaAdapter extends ArrayAdapter<Musica>{
    /**
     * Owning fragment; every lookup in getView and in the menu reads fragment.musicas by position,
     * so this adapter and that list must stay in step.
     */
    final NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment fragment;

    ListaDeMusicasBuscaAdapter(NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment fragment, Context context, int resource, int textViewResourceId, List<Musica> objects) {
        super(context, resource, textViewResourceId, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final NovaBuscaDeMusicasActivity.MusicaHolder holder;
        // Only a freshly inflated row needs its child views looked up; recycled rows carry their
        // holder in the view tag.
        if (v == null) {
            // ArrayAdapter inflates the row layout given to the constructor and writes the song's
            // toString into the text view id given there; bindHolder later overwrites that text.
            v = super.getView(position, convertView, parent);
            holder = new NovaBuscaDeMusicasActivity.MusicaHolder();

            holder.ivCapa = (ImageView) v.findViewById(R.id.iv_capa);
            holder.tvNomeMusica = (TextView) v.findViewById(R.id.tv_nome_musica);

            holder.tvNomeArtista = (TextView) v.findViewById(R.id.tv_nome_artista);

            holder.tvStatus = (TextView) v.findViewById(R.id.tv_status_musica);
            holder.btnOpcoes = (ImageButton) v.findViewById(R.id.btn_opcoes);

            // Loads a cover without caching for the song at creation time only; the cover chosen
            // at the end of getView replaces it on every call, including this one.
            Musica vocePodeQuerer = fragment.musicas.get(position);
            if (vocePodeQuerer.getUrlCapa() != null && !vocePodeQuerer.getUrlCapa().isEmpty()){
                fragment.imagemService.showImageNoCache(vocePodeQuerer.getUrlCapa(), holder.ivCapa);
            }else {
                fragment.imagemService.showImageNoCache("http://cdn.example/desktop/css/images/novoLayout/upload/Artista_Avatar.png", holder.ivCapa);
            }

            // Storing the holder lets later calls with this recycled view skip the findViewById
            // lookups.
            v.setTag(holder);
        } else {
            holder = (NovaBuscaDeMusicasActivity.MusicaHolder) v.getTag();
        }

        // Rebound on every call because a recycled row may now show another position; the listener
        // captures the current position.
        holder.btnOpcoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Musica musica = fragment.musicas.get(position);

                PopupMenu menu = new PopupMenu(fragment.getActivity(), holder.btnOpcoes);
                menu.getMenuInflater().inflate(R.menu.musica_popup_menu, menu.getMenu());

                // True only when the song has a downloaded copy; used to decide whether the delete
                // item may appear.
                final boolean contemMusica = fragment.activity.musicasOffline.containsKey(musica.getId());

                //Configura visibilidades
                menu.getMenu().findItem(R.id.mi_ver_perfil_artista).setVisible( musica.possuiMusicasSimilares());
                menu.getMenu().findItem(R.id.mi_ouvir_musicas_similares).setVisible( musica.possuiMusicasSimilares());

                // The delete item is only touched when the inflated menu has more than two items.
                // It ends up visible only if the song is downloaded and isPermiteExcluir is true.
                if (menu.getMenu().size() > 2) {
                    MenuItem itemMenuExcluir = menu.getMenu().findItem(R.id.mi_excluir);
                    itemMenuExcluir.setVisible(true);
                    if (!contemMusica || !musica.isPermiteExcluir()) {
                        itemMenuExcluir.setVisible(false);
                    }
                }

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Reread at click time from the fragment's list for the captured position.
                        Musica musica = fragment.musicas.get(position);

                        // Returning true marks the click as handled; cases that end with break
                        // fall through to the final return false.
                        switch (item.getItemId()) {
                            case R.id.mi_abrir_player: {
                                // Queues the whole result list with playback starting at the
                                // tapped position, then opens the player screen.
                                ListaDeMusicasComIndiceInicial playlist = new ListaDeMusicasComIndiceInicial(fragment.musicas, position);
                                fragment.activity.getIntentUtils().playPlaylist(fragment.getActivity(), playlist);
                                fragment.activity.getIntentUtils().openPlayer(fragment.getActivity());
                                return true;
                            }
                            case R.id.mi_ouvir_musicas_similares: {

                                fragment.activity.getIntentUtils().playSimilarMusics(fragment.getActivity(), musica);
                                fragment.activity.getIntentUtils().openPlayer(fragment.getActivity());

                                break;
                            }
                            case R.id.mi_ver_perfil_soundcloud: {
                                return true;
                            }

                            case R.id.mi_definir_como_toque: {
                                RingtoneUtils ringtoneUtils = new RingtoneUtils();
                                ringtoneUtils.setAsRingtone(fragment.activity.arquivoUtils, fragment.activity, musica);

                                break;
                            }
                            case R.id.mi_ver_perfil_artista: {

                                fragment.activity.getIntentUtils().openSimilarMusics(fragment.getActivity(), musica);

                                break;
                            }
                            case R.id.mi_excluir: {
                                // Deletes the downloaded file and its record first. It then
                                // removes the song from the adapter and refreshes, so the row
                                // disappears.
                                GerenciadorDeDownloads.deleteDownloadedMusic(fragment.activity,fragment.activity.musicaDAO, fragment.musicas.get(position));
                                fragment.adapter.remove(fragment.musicas.get(position));
                                fragment.adapter.notifyDataSetChanged();
                                return true;
                            }
                            case R.id.menu_account_preferences: {
                                // Flips the item's checked state and passes the new state on, so
                                // each click alternates between true and false.
                                item.setChecked(!item.isChecked());
                                SDCardUtils.checkSdCard(fragment.activity, fragment.activity.getIntentUtils(), fragment.activity.preferencias, item.isChecked());
                                return true;
                            }
                        }
                        return false;
                    }
                });

                menu.show();
            }
        });



        Musica musica = fragment.musicas.get(position);

        // A song id present in the downloaded map shows the status label. Before binding, the song
        // is also flagged offline and given the file of the downloaded entry.
        if (fragment.activity.musicasOffline.containsKey(musica.getId())) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            musica.setOffline(true);
            musica.setFileMusica(fragment.activity.musicasOffline.get(musica.getId()).getFileMusica());
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }

        // Fills the song and artist names; the fragment controls the text binding.
        fragment.bindHolder(holder, musica);




        // Cover fallback chain: cover URL, then album photo, then a fixed avatar image. Example: a
        // cover of "" and an album photo of null both count as missing, so the avatar URL is
        // shown.
        String urlCapa = musica.getUrlCapa();
        if (urlCapa == null || urlCapa.isEmpty()) {
            urlCapa = musica.getFotoAlbum();
            if (urlCapa == null || urlCapa.isEmpty()) {
                urlCapa = "http://cdn.example/desktop/css/images/novoLayout/upload/Artista_Avatar.png";
            }
        }
        fragment.imagemService.showImage(urlCapa, holder.ivCapa);
        return v;
    }}
