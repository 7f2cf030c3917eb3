/*
 * Lists the songs that MusicaDAO returns as offline downloads and shows a banner ad in
 * ad_container. Each call to getMusicas marks every song offline and moves its file from the
 * "mp3s" storage directory to ".mp3s" when needed. It then points the song's URL and file at the
 * ".mp3s" copy. copiarArquivo does the byte copy, and getMusicas decides by comparing file lengths
 * whether the copy is kept. onDestroy detaches and destroys the banner created in setupViews.
 */
package com.bravalin.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bravalin.R;
import com.bravalin.model.bean.Musica;
import com.bravalin.persistence.MusicaDAO;
import com.bravalin.ui.fragment.ListaDeMusicasFragment.MusicasAdapter;
import com.bravalin.ui.interfaces.ListaDeMusicasActivity;
import com.bravalin.util.ArquivoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

import javax.inject.Inject;

public class MusicasOfflineActivity extends ConectadaComPlayerServiceActivity implements ListaDeMusicasActivity {

    @Inject ArquivoUtils arquivoUtils;
    
    private AdView adView;
    private RelativeLayout adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    }

	@Override
	public void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		this.getActionBar().setTitle("Downloads");
		setContentViewComMenu(R.layout.fragment_offline);
		// A new banner is built on each setupViews and placed in ad_container. The request
		// registers the emulator as a test device.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	
		AdRequest adViewRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adViewRequest);
		adContainer = (RelativeLayout)findViewById(R.id.ad_container);
		adContainer.addView(adView);
	}

	@Override
	protected Integer getPlayerViewId() {
		return R.id.fragment_player;
	}
	
	
    @Override
    public List<Musica> getMusicas() {
        List<Musica> dataSet;
        
        arquivoUtils.getStorageDir(".mp3s");
        
        MusicaDAO dao = new MusicaDAO();
        dataSet = dao.listMusicas(this);
        
        
        File arquivo = arquivoUtils.getStorageDir(".mp3s");
        System.out.println("arquivo -> " + arquivo.getAbsolutePath());
        
        
        arquivo.listFiles();
        
    	// Example: a song with id 42 is looked up as ".mp3s/42.mp3". When that file is missing, it
    	// is copied from "mp3s/42.mp3".
    	for (int i = 0; i < dataSet.size(); i++) {
			Musica m = dataSet.get(i);
			m.setOffline(true);
			
			File novo = new File(arquivoUtils.getStorageDir(".mp3s"), m.getId() +".mp3");
			
			// move o arquivo da pasta antiga "mp3s" para ".mp3s"
			if(!novo.exists()){
				System.out.println("arquivo existe: ");
				File file = new File(arquivoUtils.getStorageDir("mp3s"), m.getId() +".mp3");
				
				copiarArquivo(file, novo);
				
				// Matching lengths mean the copy is complete, so the old file is removed;
				// otherwise the partial copy is removed and the next call tries again. If the old
				// file is missing too, both lengths are 0 and the old path takes the delete
				// branch.
				if (novo.length() == file.length()) {
					file.delete();
				} else {
					novo.delete();
				}
			}
			
			// The URL and file point at the ".mp3s" path even when the move failed and that file
			// does not exist.
			m.setUrlMP3(Uri.fromFile(novo).toString());
			m.setFileMusica(novo);
			
		}    	
        
        return dataSet;
    }

    /**
     * Copies with a single FileChannel.transferTo call. Errors are printed and not thrown, so
     * callers detect a short or failed copy only by checking the target afterwards. If the source
     * cannot be opened, the target stream is never created.
     */
    public void copiarArquivo(File from, File to) {
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
			fis = new FileInputStream(from);
			fos = new FileOutputStream(to);
			
			fromChannel = fis.getChannel();
			toChannel = fos.getChannel();

			fromChannel.transferTo(0, fromChannel.size(), toChannel);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(IOException ioe){
			ioe.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output close.
			try {
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The container drops the banner before adView.destroy() is called and the reference is cleared.
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	@Override
	public int getMenuContextualDeMusicas() {
		// Returns 0 rather than a menu resource.
		return 0;
	}

	@Override
	public boolean handleContextualMenu(ActionMode mode, MenuItem item, List<Musica> todasAsMusicas, List<Musica> selecionadas,
			MusicasAdapter adapter) {
		// No context-menu action is handled here.
		return false;
	}

	@Override
	public ViewGroup getListViewHeader() {
		return null;
	}
}
