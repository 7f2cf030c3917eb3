/*
 * Shows one track on the player screen with its covers and names, and fetches its lyrics.
 * onActivityCreated reads the track at the index from PlayerActivity. When the artist has no name,
 * a NomeArtistaRequest runs first and fills in artist, album and cover, or unknown defaults; the
 * lyrics request starts only after that. The lyrics container is hidden in onViewCreated and
 * appears only for non-empty lyrics. onDestroy cancels a lyrics request that is still pending.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.R;
import com.bravalin.model.bean.Album;
import com.bravalin.model.bean.Artista;
import com.bravalin.model.bean.LetraVagalume;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.bean.RespostaArtista;
import com.bravalin.model.exception.SubClasseExigidaException;
import com.bravalin.service.ImagemService;
import com.bravalin.service.BravalinApp;
import com.bravalin.service.interfaces.BaseRequestListener;
import com.bravalin.service.rest.LetraRequest;
import com.bravalin.service.rest.NomeArtistaRequest;
import com.bravalin.ui.PlayerActivity;
import com.bravalin.ui.interfaces.BaseActivity;
import com.bravalin.ui.listener.BaseLetraRequestListener;
import com.bravalin.util.LogUtils;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class MusicaDoPlayerFragment extends RoboFragment
{
   /**
    * ImageView utilizada para mostrar a capa da música em tamanho reduzido.
    */
   @InjectView(R.id.music_data_capa)
   private ImageView capa;

   /**
    * ImageView utilizada para mostrar a capa da música em tamanho grande.
    */
   @InjectView(R.id.play_queue_item_capa)
   private ImageView capaGrande;

   @InjectView(R.id.music_data_nome)
   private TextView nomeMusica;

   @InjectView(R.id.music_data_usuario)
   private TextView nomeUsuario;
   
   /**
    * Hidden in onViewCreated; LetraRequestListener shows it only when the lyrics text is not
    * empty.
    */
   @InjectView(R.id.letra_container)
   View letraContainer;

   @Inject
   private ImagemService imagemService;

   /**
    * Index from the "INDEX_MUSICA" argument, or -1 when missing; PlayerActivity resolves it to a
    * track.
    */
   private int index;

   @InjectView(R.id.letraView)
   TextView letraView;

   Musica musica;

   /**
    * Null until lyrics arrive; onDestroy checks it to decide whether to cancel.
    */
   String letra;

   PlayerActivity playerActivity;

   @Inject
   LogUtils logUtils;

   /**
    * Pending lyrics request; onLetraHandled sets it to null after lyrics are shown, so onDestroy
    * no longer cancels it.
    */
   LetraRequest letraRequest;

   @Override
   public void onAttach(Activity activity)
   {
      super.onAttach(activity);

      if (activity instanceof PlayerActivity)
      {
         /*
          * Este Fragment é uma parte estritamente relacionada à PlayerActivity,
          * não será reutilizado, então podemos considerar seguro fazer esta
          * coerção.
          */
         playerActivity = (PlayerActivity) activity;
      }
      else
      {
         // The fragment cannot work without a PlayerActivity, so attaching elsewhere fails at
         // once.
         throw new SubClasseExigidaException(activity.getClass().getName() + " não é subclasse de " + PlayerActivity.class.getName());
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      /*
       * O índice já é tratado pela PlayerActivity, basta
       * obter a música com mesmo índice na PlayerActivity.
       */
      index = getArguments().getInt("INDEX_MUSICA", -1);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.play_queue_item_pager_fragment, container, false);
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);

      // Starts hidden so that no empty lyrics area shows before the request answers.
      letraContainer.setVisibility(View.GONE);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);

      logUtils.logDebug("Obtendo música de index %d no MusicaDoPlayerFragment.", index);
      // This runs in onActivityCreated because onAttach has already stored playerActivity by then
      // and the injected views exist.
      musica = playerActivity.getMusica(index);
      logUtils.logDebug("Criando fragmento da música %d: %s", index, musica);

      // With no track at this index, nothing is filled in and no request is started.
      if (musica != null)
      {
         // The small cover is cleared for this URL, and the large view gets the cover from
         // getUrlCapaGrandeComStub.
         imagemService.clearImage(musica.getUrlCapa(), capa);
         imagemService.showImage(musica.getUrlCapaGrandeComStub(), capaGrande);

         nomeMusica.setText(musica.getNome());
         nomeUsuario.setText(musica.getNomeUsuario());

         BaseActivity activity = (BaseActivity) getActivity();

         // The name lookup must finish before the lyrics request, so here the lyrics are requested
         // from inside its success callback.
         if (!musica.getArtista().possuiNome())
         {
            NomeArtistaRequest nomeArtistaRequest = new NomeArtistaRequest(getActivity(), musica.getNome());
            // The request object is also its own cache key, and it is cached for one day.
            activity.executeRequest(nomeArtistaRequest, nomeArtistaRequest, DurationInMillis.ONE_DAY, new BaseRequestListener<RespostaArtista>()
            {
               @Override
               public void onRequestStart()
               {
               }

               @Override
               public void onRequestFailure(SpiceException spiceException)
               {
               }

               @Override
               public void onRequestSuccess(RespostaArtista result)
               {
                  // Set whatever the outcome, so the track is marked even when the lookup found
                  // nothing.
                  musica.setTraduziuNome(true);

                  if (result != null && result.isSucesso())
                  {
                     Artista artista = new Artista();
                     artista.setNome(result.getArtista());
                     musica.setArtista(artista);

                     musica.setNomeAlbum(result.getAlbum());

                     musica.setFotoAlbum(result.getCapa());
                  }
                  else
                  {
                     Artista artista = new Artista();
                     artista.setNome(BravalinApp.instance.getResources().getString((R.string.artista_desconhecido)));
                     musica.setArtista(artista);

                     musica.setNomeAlbum(BravalinApp.instance.getResources().getString((R.string.album_desconhecido)));

                     musica.setFotoAlbum(Album.FOTO_PADRAO);
                  }

                  /*
                   * TODO Ver forma de sobremanda de métodos com parâmetros. Ou
                   * todos na classe base com nomes diferentes mas fazendo a
                   * mesma coisa, ou nome igual no base e gambiarra pra chamar o
                   * certo.
                   * 
                   * Transformar isso em uma operação genérica. Pois essa deve
                   * ser uma que será utilizada em toda a aplicação.
                   */
                  letraRequest = new LetraRequest(playerActivity, musica);
                  letraRequest.setPriority(100);
                  playerActivity.executeRequest(letraRequest, letraRequest.getCacheKey(), DurationInMillis.ONE_HOUR, new LetraRequestListener(MusicaDoPlayerFragment.this));
               }
            });
         }
         else
         {
            // The artist already has a name, so the lyrics are requested at once.
            letraRequest = new LetraRequest(playerActivity, musica);
            letraRequest.setPriority(100);
            playerActivity.executeRequest(letraRequest, letraRequest.getCacheKey(), DurationInMillis.ONE_HOUR, new LetraRequestListener(MusicaDoPlayerFragment.this));
         }
      }
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();

      // Cancels only a request that is still tracked and has not yet delivered lyrics.
      if (letraRequest != null && letra == null)
      {
         logUtils.logDebug("Cancelando a requisição pela letra da música do player.");
         letraRequest.cancel();
      }
   }

   /**
    * A static class that holds the fragment through an explicit field instead of an implicit outer
    * reference; the base class receives the fragment's logUtils.
    */
   static class LetraRequestListener extends BaseLetraRequestListener<LetraVagalume>
   {
      final MusicaDoPlayerFragment fragment;

      protected LetraRequestListener(MusicaDoPlayerFragment fragment)
      {
         super(fragment.logUtils);
         this.fragment = fragment;
      }

      @Override
      public void onRequestStart()
      {
      }

      @Override
      public void onRequestSuccess(LetraVagalume result)
      {
         // A null result hides the container and leaves letra and letraRequest unchanged.
         if (result == null)
         {
            fragment.letraContainer.setVisibility(View.GONE);
         }
         else
         {
            // The text is stored before the empty check, so an empty string still counts as
            // delivered lyrics in onDestroy.
            fragment.letra = result.getLetra();
            fragment.letraView.setText(fragment.letra);

            if (result.getLetra().isEmpty())
            {
               fragment.letraContainer.setVisibility(View.GONE);
            }
            else
            {
               /*
                * TODO Fazer uma transição mais suave da view.
                */
               fragment.letraContainer.setVisibility(View.VISIBLE);
            }

            onLetraHandled();
         }
      }

      @Override
      public void onLetraHandled()
      {
         // Dropping the reference tells onDestroy that there is nothing left to cancel.
         fragment.letraRequest = null;
      }
   }

   public void prepararMenu(Menu menu)
   {

   }
}
