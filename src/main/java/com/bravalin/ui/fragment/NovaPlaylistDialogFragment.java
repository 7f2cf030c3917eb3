/*
 * Asks for a name and saves a new playlist. The save runs on the host's
 * OperacoesEmBackgroundFragment, not inside the dialog. While saving, the host's progress dialog
 * is shown. The salvando flag is kept in the saved state, so the progress is shown again after the
 * dialog is recreated. The host receives the result and calls concluir. That closes the progress
 * dialog, finds this dialog by the same "NOVA_PLAYLIST" tag that mostrar uses, and shows a toast.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bravalin.R;
import com.bravalin.model.bean.rest.RespostaApi;
import com.bravalin.service.rest.SalvePlaylistRequest;
import com.bravalin.ui.interfaces.ActivityComOperacoesEmBackground;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class NovaPlaylistDialogFragment extends RoboDialogFragment
{
   @InjectResource(R.string.salvando)
   private String mensagemSalvando;
   
   @InjectView(R.id.progressLayout)
   private View areaProgresso;
   
   @InjectView(R.id.nomeNovaPlaylist)
   EditText campoNome;
  
   @InjectView(R.id.botaoSalvar)
   private Button botaoSalvar;
   
   @InjectView(R.id.botaoCancelar)
   private Button botaoCancelar;
   
   /**
    * Host, required to implement ActivityComOperacoesEmBackground; it supplies both the background
    * fragment and the progress dialog.
    */
   ActivityComOperacoesEmBackground callback;
   
   /**
    * True from the moment the save is sent; saved and restored so progress can be shown again
    * after recreation.
    */
   boolean salvando;
   
   @Override
   public void onAttach(Activity activity)
   {
      super.onAttach(activity);
      
      try
      {
         callback = ((ActivityComOperacoesEmBackground) activity);
      }
      catch (ClassCastException e)
      {
         // Rethrown with a message that names the host class which lacks the interface.
         throw new ClassCastException(activity.getClass().getName() + " deve implementar a interface " + ActivityComOperacoesEmBackground.class.getName());
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      
      if(savedInstanceState != null){
         salvando = savedInstanceState.getBoolean("SALVANDO_NOVA_PLAYLIST");
      }
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.nova_playlist, container, false);
      // The dialog already exists by the time onCreateView runs, so the title can be set here.
      getDialog().setTitle(R.string.salvar_playlist);
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      // The inline progress area is not used; progress goes through the host's dialog instead.
      areaProgresso.setVisibility(View.GONE);
      
      botaoSalvar.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            mostrarProgresso();
            
            OperacoesEmBackgroundFragment operacoesEmBackgroundFragment = callback.getOperacoesEmBackgroundFragment();
            // Set before the request starts, so a recreation during the save still finds it true.
            salvando = true;
            // 67 is the operation code that comes back in the host's onOperacaoConcluida, and -1
            // and null go in as the duration and extra data. The request carries null and the name
            // typed in the field.
            operacoesEmBackgroundFragment.executarOperacao(67, new SalvePlaylistRequest(getActivity(), null, campoNome.getText().toString()), -1, null);
         }
      });
      
      botaoCancelar.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            dismiss();
         }
      });
   }
   
   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      
      // Runs after onCreate restored salvando, so an interrupted save shows its progress again.
      if(salvando) {
         mostrarProgresso();
      }
   }
   
   final void mostrarProgresso()
   {
      // The host owns this dialog, so concluir can dismiss it from the activity side.
      ProgressDialog progressDialog = callback.getProgressDialog();
      progressDialog.setMessage(mensagemSalvando);
      progressDialog.show();
   }
   
   /**
    * Opens the dialog over a list screen.
    */
   public static void mostrar(FragmentActivity activity)
   {
      // The "NOVA_PLAYLIST" tag is how concluir finds this dialog later.
      new NovaPlaylistDialogFragment().show(activity.getSupportFragmentManager(), "NOVA_PLAYLIST");
   }
   
   /**
    * Ends a save for its host: closes the progress dialog and this dialog and reports the result.
    */
   public static <A extends FragmentActivity & ActivityComOperacoesEmBackground> void concluir(A activity, RespostaApi resposta)
   {
      activity.getProgressDialog().dismiss();
      DialogFragment dialogo = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NOVA_PLAYLIST");
      // The dialog may no longer be attached under the tag, so it is dismissed only if found.
      if(dialogo != null) {
         dialogo.dismiss();
      }
      // The toast text depends on resposta.isSucesso(), which also covers a failure wrapped by the
      // background fragment.
      Toast.makeText(activity, resposta.isSucesso() ? R.string.playlist_salva : R.string.erro_ao_salvar_playlist, Toast.LENGTH_LONG).show();
   }
   
   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
      outState.putBoolean("SALVANDO_NOVA_PLAYLIST", salvando);
   }
}
