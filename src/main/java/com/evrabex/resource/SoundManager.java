package com.evrabex.resource;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.evrabex.adapter.Debug;
import com.evrabex.tool.ResSetting;
import com.vngame.gunny.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.microedition.midlet.MIDlet;

/**
 * Plays the R.raw sounds: short effects through a SoundPool (load, play, stop, unload) and the
 * background music through a MediaPlayer, one track at a time. Music and effects can be switched
 * off; the switches start from the settings that ResSetting keeps.
 */
public class SoundManager {
	/** Music of the battles. */
	public static final int[] IDS_BACKGROUND_BATTLE = { R.raw.sfx_402, R.raw.sfx_406 };
	/** Music of the dungeon battles, two per dungeon position: normal pass, then boss pass. */
	public static final int[] IDS_BACKGROUND_DUP_BATTLE = { R.raw.sfx_402, R.raw.sfx_406, R.raw.sfx_402,
			R.raw.sfx_406, R.raw.sfx_402, R.raw.sfx_406, R.raw.sfx_402, R.raw.sfx_406 };

	private static SoundManager instance;

	private final SoundPool pool;
	/** R.raw id to the pool's sound id. */
	private final HashMap<Integer, Integer> effects = new HashMap<Integer, Integer>();
	/** R.raw id to the stream id it last played on. */
	private final HashMap<Integer, Integer> streams = new HashMap<Integer, Integer>();
	/** Pool sound ids whose load has completed. */
	private final HashSet<Integer> ready = new HashSet<Integer>();
	/** R.raw id to the loop flag of a play asked for before its load completed. */
	private final HashMap<Integer, Boolean> pending = new HashMap<Integer, Boolean>();
	private final HashMap<Integer, MediaPlayer> sounds = new HashMap<Integer, MediaPlayer>();
	private int currSound = -1;
	private boolean currLoop;
	private boolean soundEnable = true;
	private boolean effectEnable = true;

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	private SoundManager() {
		pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				synchronized (SoundManager.this) {
					if (status == 0) {
						ready.add(sampleId);
					}
					for (Map.Entry<Integer, Integer> e : effects.entrySet()) {
						if (e.getValue() == sampleId) {
							Boolean loop = pending.remove(e.getKey());
							if (loop != null && status == 0) {
								streams.put(e.getKey(), pool.play(sampleId, 1f, 1f, 1, loop ? -1 : 0, 1f));
							}
						}
					}
				}
			}
		});
		soundEnable = ResSetting.getInstance().isBGMusicOpen();
		effectEnable = ResSetting.getInstance().isSoundEffectOpen();
	}

	public boolean soundEnable() {
		return soundEnable;
	}

	public boolean effectEnable() {
		return effectEnable;
	}

	public void setSoundEnable(boolean enable) {
		soundEnable = enable;
	}

	public void setEffectEnable(boolean enable) {
		effectEnable = enable;
	}

	public synchronized void loadEffect(int id) {
		if (!effects.containsKey(id)) {
			effects.put(id, pool.load(MIDlet.getActivity(), id, 1));
		}
	}

	public synchronized void unloadEffect(int id) {
		Integer soundId = effects.remove(id);
		if (soundId != null) {
			pool.unload(soundId);
			ready.remove(soundId);
		}
		streams.remove(id);
		pending.remove(id);
	}

	/** Plays an effect once; it is loaded first when it was not. Returns the stream id (0: none). */
	public int playEffect(int id) {
		return playEffect(id, false);
	}

	/** Plays an effect once or in a loop. Returns the stream id, 0 when effects are off. */
	public synchronized int playEffect(int id, boolean loop) {
		if (!effectEnable) {
			return 0;
		}
		loadEffect(id);
		if (!ready.contains(effects.get(id))) {
			pending.put(id, loop);
			return 0;
		}
		int streamId = pool.play(effects.get(id), 1f, 1f, 1, loop ? -1 : 0, 1f);
		streams.put(id, streamId);
		return streamId;
	}

	/** Stops the stream that the effect last played on. */
	public synchronized void stopEffect(int id) {
		pending.remove(id);
		Integer streamId = streams.remove(id);
		if (streamId != null) {
			pool.stop(streamId);
		}
	}

	public void stopEffectWithStreamID(int streamId) {
		pool.stop(streamId);
	}

	public void loadSound(int id) {
		if (!sounds.containsKey(id)) {
			try {
				MediaPlayer mp = MediaPlayer.create(MIDlet.getActivity(), id);
				if (mp != null) {
					sounds.put(id, mp);
				}
			} catch (RuntimeException e) {
				Debug.w("SoundManager.loadSound ", id, ": ", e.getMessage());
			}
		}
	}

	public void unloadSound(int id) {
		MediaPlayer mp = sounds.remove(id);
		if (mp != null) {
			mp.release();
		}
		if (currSound == id) {
			currSound = -1;
		}
	}

	/** Makes the music the current track and plays it when music is on. */
	public void playSound(int id, boolean loop) {
		if (currSound != -1 && currSound != id) {
			stopSound(currSound);
		}
		currSound = id;
		currLoop = loop;
		playCurrSound();
	}

	public void stopSound(int id) {
		MediaPlayer mp = sounds.get(id);
		if (mp != null && mp.isPlaying()) {
			mp.pause();
			mp.seekTo(0);
		}
	}

	/** Plays the current track (after music was switched on). */
	public void playCurrSound() {
		if (!soundEnable || currSound == -1) {
			return;
		}
		loadSound(currSound);
		MediaPlayer mp = sounds.get(currSound);
		if (mp != null && !mp.isPlaying()) {
			mp.setLooping(currLoop);
			mp.start();
		}
	}

	/** Stops the current track; playCurrSound starts it again. */
	public void stopCurrSound() {
		if (currSound != -1) {
			stopSound(currSound);
		}
	}
}
