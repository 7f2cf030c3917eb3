/*
 * Shows one entry of the playback queue, with its cover, track name and user name. The entry is
 * chosen by the "INDEX_MUSICA" argument. The fragment only attaches to a PlayerActivity. Once the
 * view exists it asks that activity for the PlayerService, and it fills the views in the callback
 * with the track at that index.
 */
package com.bravalin.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.model.exception.SubClasseExigidaException;
import com.bravalin.service.ImagemService;
import com.bravalin.service.player.PlayerService;
import com.bravalin.ui.ConectadaComPlayerServiceActivity;
import com.bravalin.ui.PlayerActivity;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class MusicaDaListaDeReproducaoFragment extends RoboFragment
{
	@InjectView(R.id.nomeMusica)
	TextView nomeMusica;
	
	@InjectView(R.id.nomeUsuario)
	TextView nomeUsuario;
	
	@InjectView(R.id.play_queue_item_capa)
	ImageView capa;
	
	/**
	 * Queue position from the "INDEX_MUSICA" argument, or -1 when the argument is missing.
	 */
	int index;
	
	Musica musica;
	
	/**
	 * Activity na qual este Fragment está vinculado. Como este Fragment é parte o comportamento da {@link PlayerActivity}, 
	 * esta referência é segura. 
	 */
	private PlayerActivity playerActivity;
	
	@Inject
	ImagemService imagemService;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		// Este Fragment é uma parte estritamente relacionado à PlayerActivity, não será reutilizado, 
		// então podemos considerar seguro fazer esta coerção.
		if(activity instanceof PlayerActivity) {
			playerActivity = (PlayerActivity) activity;
		}
		else {
			// Any other host makes onAttach throw, so the fragment never reaches onViewCreated
			// without a PlayerActivity.
			throw new SubClasseExigidaException(activity.getClass().getName() + " não é subclasse de " + PlayerActivity.class.getName());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		index = getArguments().getInt("INDEX_MUSICA", -1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.play_queue_item, container, false);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The player is delivered through a callback, so the views stay blank until PlayerService
		// is available.
		playerActivity.obterPlayer(new ConectadaComPlayerServiceActivity.OnPlayerObtidoListener()
		{
			@Override
			public void onPlayerObtido(PlayerService player)
			{
				// The track is read from the player's own queue, not from the activity, using the
				// index from the arguments.
				musica = player.getMusica(index);
				
				imagemService.showImage(musica.getUrlCapa(), capa);
		    	nomeMusica.setText(musica.getNome());
		    	nomeUsuario.setText(musica.getNomeUsuario());
			}
		});
	}
}
