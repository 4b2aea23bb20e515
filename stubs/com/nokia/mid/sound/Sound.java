/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. Only what the game uses:
 * the bytes of a WAV file, played through MMAPI (javax.microedition.media) as audio/x-wav.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {

	private byte[] data;

	/** The type tells the format of data; the game passes only WAV. */
	public Sound(byte[] data, int type) {
		this.data = data;
	}

	/** Plays the sound loops times; 0 loops for ever. */
	public void play(int loops) {
		try {
			Player player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
			player.setLoopCount(loops == 0 ? -1 : loops);
			player.start();
		} catch (Exception e) {
			System.out.println(e);
		}
	}
}
