/*
 * Shows the SoundCloud results of a music search as a list that grows one page at a time. onCreate
 * takes the page, scope and query from the arguments, and a saved query takes precedence.
 * onCreateView wires the list, the retry and playlist buttons, and starts a search when there is a
 * query but no results yet. search runs a BuscaDeMusicasRequest through the host activity and
 * appends each page to the inherited musicas list. The paging scroll and request listeners get
 * this fragment as their ActivityComPaginacao, which loads pages through loadPage and stores the
 * more-items flag.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.cybereagle.androidwidgets.interfaces.ListViewWithLoadingIndicator;
import br.com.cybereagle.androidwidgets.view.SimpleListViewWithLoadingIndicator;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.bravalin.R;
import com.bravalin.model.bean.rest.ListaDeMusicas;
import com.bravalin.service.rest.BuscaDeMusicasRequest;
import com.bravalin.ui.NovaBuscaDeMusicasActivity;
import com.bravalin.ui.interfaces.ActivityComPaginacao;
import com.bravalin.ui.listener.PaginacaoRequestListener;
import com.bravalin.ui.listener.PaginacaoScrollListener;

/**
 * Fragmento que lista as músicas do SoundCloud encontradas em uma busca.
 */
public class ListaDeMusicasSoundCloudFragment extends NovaBuscaDeMusicasActivity.ListaDeMusicasBuscaFragment implements NovaBuscaDeMusicasActivity.IRecarregavel, ActivityComPaginacao
{
   /**
    * Page read from the "num" argument, or 1 when the fragment has no arguments.
    */
   int pagina;

   /**
    * Set through setExistemMaisItens and returned by hasMoreItems for the paging listeners.
    */
   private boolean existemMaisItens;

   /**
    * Shown only when a search brings back no results at all.
    */
   View emptyView;
   
   /**
    * Shown on request failure, together with the retry button.
    */
   View errorView;
   
   View progressView;

   /**
    * Shown while a request runs and hidden once it succeeds or fails.
    */
   View loadingView;
   
   private Button retryButton;

   /**
    * Current search text, compared by reference in search; saved under "QUERY" so a recreated
    * fragment repeats the same search.
    */
   String query;
   
   private String escopo;
   
   /**
    * True when the scope text contains "baixaveis"; passed to each request so the search can be
    * limited to downloadable tracks.
    */
   private boolean apenasBaixaveis;

   private Button playlistButton;
   
   @Override
   public void onAttach(Activity activity)
   {
      super.onAttach(activity);
   }

   @Override
   public void onDetach()
   {
      super.onDetach();
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      pagina = getArguments() != null ? getArguments().getInt("num") : 1;
      escopo = getArguments().getString("escopo");
      query = getArguments().getString("query");
      
      // A saved query wins over the argument, so the search from before recreation is the one
      // repeated.
      if(savedInstanceState != null) {
         query = savedInstanceState.getString("QUERY");
      }
      
      if(escopo.contains("baixaveis")){
         apenasBaixaveis = true;
      }
   }
   
   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      /* Contorno para o bug 19917. */
      outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
      outState.putString("QUERY", query);
      super.onSaveInstanceState(outState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.list_pager_content, container, false);
      
      // Inflated without a parent because it is handed to the list as its loading row.
      ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.listview_musica, null);
      listView = (SimpleListViewWithLoadingIndicator) view.findViewById(android.R.id.list);
      
      // Scrolling near the end of the list can ask this fragment for the next page through
      // ActivityComPaginacao.
      listView.setOnScrollListener(new PaginacaoScrollListener(this));
      listView.setLoadingView(headerView);
      emptyView = view.findViewById(R.id.empty_container);
      errorView = view.findViewById(R.id.errorView);
       progressView = view.findViewById(R.id.progressContainer);
       emptyView.setVisibility(View.GONE);
       
       loadingView = view.findViewById(R.id.loadingList);
       errorView.setVisibility(View.GONE);
      
      retryButton = (Button) view.findViewById(R.id.musica_retry_button);
      retryButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            // Undoes the failure state from onRequestFailure, then restarts the search at page 0.
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            atualizarBusca(query);
         }
      });
      
      playlistButton = (Button) view.findViewById(R.id.playlist_button);
      playlistButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            /* TODO Revisar implementação
             * 
             * Gambiarra: quem chama esse fragmento já é sabido que é NovaBuscaDeMusicasActivity.
             * Utilizar Fragmento de intermédio!
             */
            NovaBuscaDeMusicasActivity activity = (NovaBuscaDeMusicasActivity) getActivity();
            activity.getIntentUtils().openPlaylists(activity);
         }
      });
      
      // The view can be rebuilt while the fragment still holds results, and in that case they are
      // kept rather than fetched again.
      if(musicas.size() > 0) {
         emptyView.setVisibility(View.GONE);
      }
      
      // Only an empty list with a known query starts a search, which begins again at page 0
      // through reload.
      if(musicas.size() == 0 && query != null) {
         reload();
      }
      
      return view;
   }

   /**
    * Fetches one page of results for a query; a page 0 or a different query object first empties
    * the list, and any other page is added after the rows already shown.
    */
   public void search(String query, int pagina)
   {
      loadingView.setVisibility(View.VISIBLE);
      
      // This compares references, so a different String object, even with the same text, clears
      // the accumulated results and the list starts over; so does a new first page over a list
      // already shown (a tab selected again, a retry, a refresh after a download).
      if (this.query != query || (pagina == 0 && musicas.size() > 0))
      {
         this.query = query;
         musicas.clear();
         adapter.notifyDataSetChanged();
      }

      // With nothing to show yet, the progress container stays hidden until onRequestSuccess shows
      // it again.
      if (musicas.size() == 0)
      {
         progressView.setVisibility(View.GONE);
      }
      
      // The request is run with its own cache key and a one-hour cache duration, so the same query
      // and page asked again within that hour can be answered from the cache.
      final BuscaDeMusicasRequest request = new BuscaDeMusicasRequest(getActivity(), query, pagina, apenasBaixaveis);
      activity.executeRequest(request, request.getCacheKey(), DurationInMillis.ONE_HOUR, new PaginacaoRequestListener<ListaDeMusicas>(this)
      {
         @Override
         public void onRequestStart()
         {
            loadingView.setVisibility(View.VISIBLE);
         }

         @Override
         public void onRequestFailure(SpiceException spiceException)
         {
            System.out.println("Falhou");
            errorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
         }

         @Override
         public void onRequestSuccess(ListaDeMusicas result)
         {
            super.onRequestSuccess(result);
            // The empty view appears only when nothing has been shown at all. Example: page 2
            // returns 0 items while 20 rows are listed, so the code falls through, adds nothing
            // and hides the loading row.
            if (result == null || (result.size() == 0 && musicas.size() == 0))
            {
               emptyView.setVisibility(View.VISIBLE);
               loadingView.setVisibility(View.GONE);
               progressView.setVisibility(View.VISIBLE);
               return;
            }
            // Pages accumulate; earlier results are kept. The empty view of an earlier search and
            // the loading row of the paging go away.
            emptyView.setVisibility(View.GONE);
            musicas.addAll(result);
            loadingView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            listView.hideLoadingIndicator();
         
            if (progressView.getVisibility() != View.VISIBLE)
            {
               progressView.setVisibility(View.VISIBLE);
            }
         }
      });
   }

   public void reload()
   {
      // Repeats the current query from page 0, which empties the list first when it already holds
      // rows.
      this.atualizarBusca(query);
   }

   @Override
   public void atualizarBusca(String query)
   {
      // Scrolls back to the top before page 0 replaces the results. Example: the same query object
      // with 15 rows shown meets pagina == 0, so the list is cleared.
      listView.setSelection(0);
      search(query, 0);
   }

   @Override
   public ListViewWithLoadingIndicator getListView()
   {
      return listView;
   }

   @Override
   public void loadPage(int num)
   {
      // Keeps the same query object, so the list is only cleared when num is 0.
      search(query, num);
   }

   @Override
   public void setExistemMaisItens(boolean existemMaisItens)
   {
      this.existemMaisItens = existemMaisItens;
   }

   @Override
   public boolean hasMoreItems()
   {
      return existemMaisItens;
   }
}
