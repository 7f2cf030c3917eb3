/*
 * Keeps network operations running across activity recreation with a retained fragment that has no
 * view. The fragment owns a SpiceManager that is started in onCreate and stopped in onDestroy.
 * Callers get the single tagged instance through getInstance and submit requests with
 * executarOperacao. Each request gets a listener that passes the result, or the failure wrapped in
 * a RespostaApi, together with its operation code and data, to whatever activity is attached at
 * that moment. While no activity is attached the callback is null, and results that arrive then
 * are not delivered.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.bravalin.model.bean.rest.RespostaApi;
import com.bravalin.service.rest.BaseRequest;
import com.bravalin.service.rest.BravalinSpiceService;
import com.bravalin.util.LogUtils;

import java.io.Serializable;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;

public class OperacoesEmBackgroundFragment extends RoboFragment
{
   /**
    * One manager per fragment instance; it lives as long as the retained fragment.
    */
   protected SpiceManager spiceManager;
   
   OperacaoEmBackgroundCallback callback;
   
   @Inject
   LogUtils logUtils;
   
   @Override
   public void onAttach(Activity activity){
      super.onAttach(activity);
      
      // Garanto que toda Activity seja vinculada a este Fragment implemente a interface de callback.
      
      callback = (OperacaoEmBackgroundCallback) activity; 
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      // Retained, so onCreate and onDestroy do not run again when the activity is recreated, and
      // the manager keeps running.
      setRetainInstance(true);
      spiceManager = new SpiceManager(BravalinSpiceService.class);
      // Started with the application context so that it holds no reference to the activity that
      // created it.
      spiceManager.start(getActivity().getApplicationContext());
   }
   
   @Override
   public void onDetach(){
      super.onDetach();
      // Nulled on detach so the old activity is not called; the listeners check for null before
      // they deliver.
      callback = null;
   }
   
   @Override
   public void onDestroy()
   {
      super.onDestroy();

      spiceManager.shouldStop();
   }
   
   public <T extends RespostaApi> void executarOperacao(int codigoOperacao, BaseRequest<T> request, long timeout, Serializable dados)
   {
      // The timeout is passed as the cache duration argument of SpiceManager.execute, together
      // with the request's own cache key.
      spiceManager.execute(request, request.getCacheKey(), timeout, new OperacaoEmBackgroundRequestListener<T>(this, codigoOperacao, dados));
   }
  
   /**
    * Static and holding only the fragment, so it reads fragment.callback when the result arrives
    * and reaches the activity attached at that time.
    */
   static class OperacaoEmBackgroundRequestListener<T extends RespostaApi> implements RequestListener<T>
   {
      
      final OperacoesEmBackgroundFragment fragment;
      
      private int codigoOperacao;
      
      private Serializable dados;
      
      OperacaoEmBackgroundRequestListener(OperacoesEmBackgroundFragment fragment, int codigoOperacao, Serializable dados) {
         this.fragment = fragment;
         this.codigoOperacao = codigoOperacao;
         this.dados = dados;
      }

      @Override
      public void onRequestFailure(SpiceException spiceException)
      {
         fragment.logUtils.logError(spiceException, "Houve uma falha na operação.", new Object[0]);
         if(fragment.callback != null){
            // A failure is wrapped in a RespostaApi, so the callback receives the same type for
            // success and failure.
            fragment.callback.onOperacaoConcluida(codigoOperacao, new RespostaApi(spiceException), dados);
         }
      }

      @Override
      public void onRequestSuccess(T result)
      {
         if(fragment.callback != null){
            fragment.callback.onOperacaoConcluida(codigoOperacao, result, dados);
         }
      }
   }
   
   public interface OperacaoEmBackgroundCallback {
      /**
       * @param respostaApi resposta sobre a operação, poderá ter falhado ou não.
       */
      void onOperacaoConcluida(int codigoOperacao, RespostaApi respostaApi, Serializable estadoOperacao);
   }

   /**
    * Returns the fragment already added under the tag, or adds a new one without a container,
    * which is possible because it has no view.
    */
   public static OperacoesEmBackgroundFragment getInstance(FragmentActivity activity){
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      OperacoesEmBackgroundFragment operacoesEmBackgroundFragment = (OperacoesEmBackgroundFragment) fragmentManager.findFragmentByTag("TAG_OPERACOES_EM_BACKGROUND_FRAGMENT");
      
      if(operacoesEmBackgroundFragment == null)
      {
         operacoesEmBackgroundFragment = new OperacoesEmBackgroundFragment();
         fragmentManager.beginTransaction().add(operacoesEmBackgroundFragment, "TAG_OPERACOES_EM_BACKGROUND_FRAGMENT").commit();
      }
      return operacoesEmBackgroundFragment;
   }
}
