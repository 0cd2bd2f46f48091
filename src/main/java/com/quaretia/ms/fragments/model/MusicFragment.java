/*
 * Plays one audio track named by a PageButton's target. The last path segment of the target is
 * shown as the track name, and a Player bound to a SeekBar plays it from a background thread.
 * onCreate reads the button from the "key" argument, onCreateView builds the view, replaces any
 * earlier Player and starts playback, and onDestroy stops and drops the player. The play button
 * switches between pause and resume, and the inner SeekBar listener turns a dragged position into
 * a seek.
 */
package com.quaretia.ms.fragments.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.hzc.common.media.Player;
import com.prileria.hzc.common.xml.model.page.PageButton;
import com.quaretia.ms.R;
import com.quaretia.ms.activitys.ShowTimeActivity;

import java.io.Serializable;

public class MusicFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	private static final String TAG = MusicFragment.class.getSimpleName();
	
	Player player;
	PageButton pageButton;
	private View view;
	private SeekBar musicProgress;
	private ImageButton playBtn;
	private TextView musicText;
	private LinearLayout rootLayout;
	private LinearLayout bodyLayout;
	
	public static final MusicFragment newInstance(PageButton pageButton) {
		Log.i(TAG, "newInstance");
		MusicFragment fragment = new MusicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("fragment", "gridview");
		bundle.putSerializable("key",pageButton);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		Bundle arg = getArguments();
		if (arg != null) {
			Serializable serializable = arg.getSerializable("key");
			// A null or non-PageButton argument leaves pageButton null, and play() then shows the
			// no-music toast instead of playing.
			if (serializable != null && serializable instanceof PageButton) {
				PageButton pageButton = (PageButton) serializable;
				if (pageButton != null) {
					this.pageButton = pageButton;
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		// Each call inflates a fresh view and creates a new Player bound to its SeekBar; the
		// previous view's player is stopped first.
		view = inflater.inflate(R.layout.music_model,container, false);
		musicText = (TextView)view.findViewById(R.id.music_name);
		playBtn = (ImageButton)view.findViewById(R.id.play);
		playBtn.setOnClickListener(this);
		musicProgress = (SeekBar)view.findViewById(R.id.music_progress);
		if (player != null)
			player.stop();
		player = new Player(musicProgress);
		// The listener reads the outer player field on each event, so it always acts on the newest
		// Player.
		musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());   
		play();
		return view;
	}
	/**
	 * Remembers the target position while the thumb moves and seeks only once tracking stops,
	 * which gives one seek per drag instead of one per step.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {  
	    int progress;  
	  
	    /**
	     * With max 100, position 25 and a duration of 240000, progress becomes 25 * 240000 / 100 =
	     * 60000; the multiplication comes before the division so that integer division doesn't
	     * round the fraction down to zero.
	     */
	    @Override  
	    public void onProgressChanged(SeekBar seekBar, int progress,  
	            boolean fromUser) {  
	        // 将进度条位置换算为播放时间
	        this.progress = progress * player.mediaPlayer.getDuration()  
	                / seekBar.getMax();  
	    }  
	  
	    @Override  
	    public void onStartTrackingTouch(SeekBar seekBar) {  
	  
	    }  
	  
	    @Override  
	    public void onStopTrackingTouch(SeekBar seekBar) {  
	        // Seeks to the value last computed in onProgressChanged, which is where the user
	        // released the thumb.
	        player.mediaPlayer.seekTo(progress);  
	    }  
	}  
	
	/**
	 * A null or empty target shows a toast and starts nothing. Otherwise the name shown is the
	 * text after the last '/': "a/b/song.mp3" gives "song.mp3", and with no slash lastIndexOf
	 * returns -1, so the whole target is shown.
	 */
	private void play() {
		if (pageButton == null || pageButton.getTarget() == null || pageButton.getTarget().equals("")) {
			Toast.makeText(getActivity(), "暂无音乐", Toast.LENGTH_LONG).show();
			return;
		}
		musicText.setText(pageButton.getTarget().substring(
				pageButton.getTarget().lastIndexOf("/") + 1));
		// playUrl is called on a new thread, not on the thread that runs onCreateView.
		new Thread(new Runnable() {

			@Override
			public void run() {
				player.playUrl(pageButton.getTarget());
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((ShowTimeActivity)getActivity()).selectStyle(position);
	}
	@Override
	public void onClick(View btnView) {
		switch (btnView.getId()) {
		case R.id.play:
			// The selected state means paused: selecting pauses and deselecting resumes through
			// play(). The first tap therefore pauses the track that onCreateView started.
			if (playBtn.isSelected()) {
				playBtn.setSelected(false);
				player.play();
			} else {
				playBtn.setSelected(true);
				player.pause();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// player is still null if the view was never created, and clearing it after stop drops the
		// reference to the stopped instance.
		if(player != null) {
			player.stop();
			player = null;
		}
	}
	
}
