/*
 * Draws every screen of a maze treasure-hunt game on a full-screen canvas and holds the play state
 * those screens show. paint asks the controller for its current state and draws the matching
 * screen. Some states also act: the splash and intro advance after two seconds, new-game and load
 * build the maze, save writes it, and pass and final score the game and store the best score.
 * Images load one per frame during the loading screen into an array whose indices follow
 * IMAGE_NAMES, and maze cells hold those same indices, so drawMap draws a tile by looking up its
 * cell value. Moves arrive through the static gameState, whose direction updateGame applies and
 * the maze state clears after each paint.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Extends the Nokia FullCanvas, so paint draws on the whole display and getWidth and getHeight in
 * initScreen give the full screen size.
 */
public class GameCanvas extends FullCanvas {
	/**
	 * Drawn centred during the splash state; stays null if /res/qq.png fails to load in
	 * initScreen.
	 */
	Image splashImage = null;
	/**
	 * splashFirst and splashStartTime start the splash timer at the first splash paint rather than
	 * at construction; introFirst and introStartTime do the same for the intro screen.
	 */
	boolean splashFirst = true;
	long splashStartTime;
	boolean introFirst = true;
	long introStartTime;
	boolean musicReady = true;
	/**
	 * Text shown after "Sound" in the options menu.
	 */
	public String soundStatus = "on";
	/**
	 * bgmPlayer plays backmusic.mid and overPlayer plays over.mid; initPlayers replaces both each
	 * time it runs.
	 */
	private Player bgmPlayer;
	private Player overPlayer;
	/**
	 * Gates restartBackgroundMusic, startOverMusic, the pass-screen effect and playMusic; when
	 * false, those calls do nothing.
	 */
	boolean soundEnabled = true;
	int tickCount = 0;
	/**
	 * initialTimeLeft is copied into timeLeft when a new game starts and is restored from a save;
	 * timeLeft is the countdown shown in the HUD and used by computeScore.
	 */
	int initialTimeLeft = 120;
	int defaultTimeLeft = 120;
	/**
	 * Set by loadBestScore when the MIDlet has no record stores at all.
	 */
	boolean recordStoreMissing;
	/**
	 * Treasures opened in the current game; a new game resets it, and computeScore counts 10
	 * points for each.
	 */
	int collectedCount = 0;
	int timeLeft = 120;
	/**
	 * Tool counts shown on the inventory screen; a new game sets them from the map height, and
	 * loading restores them.
	 */
	int spadeCount = 3;
	int chalkCount = 3;
	/**
	 * Win-screen cursor: 0 marks "next level" and any other value marks "main menu".
	 */
	int winMenuIndex = 0;
	/**
	 * Best score in whole points, read back from the record store as the stored byte times 10.
	 */
	int bestScore = 0;
	/**
	 * computeScore overwrites this on the pass and final screens before saveBestScore compares it.
	 */
	int score = 1000;
	/**
	 * updateGame sets each of these four to 1 for the side on which the last action opened a
	 * treasure.
	 */
	int movedLeft = 0;
	int movedRight = 0;
	int movedUp = 0;
	int movedDown = 0;
	/**
	 * Shown in the HUD and on the win screen; loading a game restores it.
	 */
	public int level = 1;
	/**
	 * Maze size for the next new game; loading overwrites both with the saved size, so a later new
	 * game keeps that size.
	 */
	public int mapHeight = 21;
	public int mapWidth = 21;
	/**
	 * Tile values indexed [row][column]; each value is an index into images, so a cell set to 42
	 * draws treasureopen.png.
	 */
	int[][] mapGrid = null;
	/**
	 * Goes from 0 to 1 on the first maze paint; a new game and the time-up screen put it back to
	 * 0.
	 */
	int loadStage = 0;
	private Sound effectSound;
	/**
	 * Supplies the current state to paint and receives each key press; paint also writes its state
	 * field directly to move between screens.
	 */
	GameEngine controller;
	public int storyPage = 0;

	/**
	 * updateGame sets this when an action opens a treasure; nothing in this class sets it back to
	 * false.
	 */
	public boolean moved = false;

	static final int ACTION_MOVE = -1;
	static final int ACTION_UNUSED_2 = -2;
	static final int ACTION_UNUSED_3 = -3;
	static final int ACTION_UNUSED_4 = -4;
	static final int ACTION_UNUSED_6 = -6;
	static final int ACTION_UNUSED_7 = -7;
	static final int BASE_SPEED = 75;
	static final int GAP_SMALL = 20;
	static final int GAP_MEDIUM = 24;
	static final int GAP_LARGE = 36;
	static final int GAP_XL = 40;
	static final Font FONT_LARGE = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);
	static final Font FONT_MEDIUM = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	static final Font FONT_BOLD = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	static final Font FONT_SMALL = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Resource base names under /res/, each loaded as a .png; a name's position is the index used
	 * in images and in maze cells, for example 4 is background and 46 the menu cursor image.
	 */
	static final String[] IMAGE_NAMES = { "boy1", "boy2", "boy3", "boy4",
			"background", "treasure", "tree", "in", "out", "x1", "x2", "x3",
			"x4", "x5", "x6", "x7", "x8", "x9", "x10", "y1", "y2", "y3", "y4",
			"y5", "y6", "y7", "y8", "y9", "y10", "xy1", "xy2", "xy3", "xy4",
			"xyz1", "xyz2", "xyz3", "xyz4", "xyzall", "end1", "end2", "end3",
			"end4", "treasureopen", "open", "close", "select", "cloud",
			"margin", "pillar", "pillar1", "pillar2", "win", "flower", "menu",
			"pass", "chutou", "treasure2", "logo", "glass", "star",
			"background1" };
	/**
	 * 24-bit RGB values in the form Graphics.setColor(int) takes.
	 */
	static final int COLOR_RED = 16711680;
	static final int COLOR_GREEN = 65280;
	static final int COLOR_BLUE = 255;
	static final int COLOR_YELLOW = 16776960;
	static final int COLOR_BLACK = 0;
	static final int COLOR_WHITE = 16777215;
	private int storeIndex;
	/**
	 * Loading percentage, and also the index of the next image to load; it is static and nothing
	 * here resets it, so all instances share it and loading runs once per class load.
	 */
	private static int loadProgress = 0;

	boolean musicLoaded = true;

	public int screenWidth;
	public int screenHeight;
	public int centerX;
	public int centerY;
	private String[] menuTexts = { "", "", "", "", "", "", "" };
	private String[] helpTexts = { "", "", "", "", "", "", "" };
	static boolean gameRunning = true;
	public boolean suspended = false;
	public boolean drawFlag = false;
	/**
	 * Parallel to IMAGE_NAMES; an entry stays null until drawLoading or loadImages fills it, and
	 * drawLoading skips index 52.
	 */
	private Image[] images = new Image[IMAGE_NAMES.length];
	private Image backBuffer = null;
	private Sound[] soundEffects;
	static boolean musicEnabled = true;
	Player currentMusic;
	boolean currentMusicLoaded = false;
	/**
	 * Added to HUD positions in drawMap; both start at 0.
	 */
	static int hudOffsetX;
	static int hudOffsetY;
	static int numLevels = 5;

	public int stepCount = 0;
	public int menuCursor = 0;
	public int lastIndex = 0;
	public int counter = 0;
	/**
	 * Cursor positions for the sound, difficulty, level, page, main, tool and options menus; the
	 * draw methods place image 46 from them, and the public getters and setters expose them.
	 */
	private int soundMenuIndex = 0;
	private int difficultyIndex = 0;
	private int levelIndex = 0;
	private int pageCursor = 0;
	private int menuIndex = 0;
	private int toolMenuIndex = 0;
	private int optionCursor = 0;
	/**
	 * On the inventory screen, 0 puts the cursor on the spade row and 1 on the chalk row.
	 */
	private int selectedTool = 0;
	private int spareValue = 0;
	private Image spareImage;
	private Graphics currentGraphics;
	/**
	 * Current maze; null outside a game, and replaced by the new-game and load states.
	 */
	public Maze gameMap = null;
	/**
	 * Player column, row, facing and pending direction; because it is static, clearing it here
	 * clears it for every instance.
	 */
	public static Point3D gameState = null;

	String[] storyLines = { "This is a seeking  ", "treasure in maze and ",
			"different level has ", "different map.Different",
			"level has different map.", "Players need to find a",
			"way to walk out the ", "maze.At the same time,",
			"they need to find ", "treasure as more as ", "possible In the game,",
			"there is a time ", "function. So players'  ",
			"final score will depend ", "on will depend on the  ",
			"two items.", "spade :", "   destroy obstacle.", "chalk :  ",
			"   can mark on ground." };

	/**
	 * Draws s eight times in white, offset one pixel in each direction, then once in blue at (x,
	 * y), giving blue text with a white halo; anchor 0 means top-left. Blue is left as the colour
	 * afterwards, so any colour a caller sets just before this call is overwritten.
	 */
	public void drawOutlinedText(Graphics g, int x, int y, String s) {
		g.setColor(255, 255, 255);
		g.drawString(s, x + 1, y, 0);
		g.drawString(s, x - 1, y, 0);
		g.drawString(s, x, y + 1, 0);
		g.drawString(s, x, y - 1, 0);
		g.drawString(s, x + 1, y + 1, 0);
		g.drawString(s, x - 1, y - 1, 0);
		g.drawString(s, x + 1, y - 1, 0);
		g.drawString(s, x - 1, y + 1, 0);
		g.setColor(255);
		g.drawString(s, x, y, 0);
	}

	/**
	 * listRecordStores returns null when this MIDlet has no stores; that sets recordStoreMissing
	 * and leaves bestScore alone. Otherwise the Data store is opened (created if absent) and
	 * record 1 is read. Any RecordStoreException is ignored and bestScore keeps its value; that
	 * includes a missing record in an empty store.
	 */
	public void loadBestScore() {
		String[] storeNames = RecordStore.listRecordStores();

		if (storeNames != null) {
			try {
				RecordStore store = RecordStore.openRecordStore("Data", true);
				try {
					byte[] record = store.getRecord(1);
					// stored in tenths, as saveBestScore writes it
					bestScore = record[0] * 10;
				} finally {
					// Closing in finally runs even when getRecord throws.
					store.closeRecordStore();
				}
			} catch (RecordStoreException e) {
			}
		} else {
			recordStoreMissing = true;
		}
	}

	/**
	 * Keeps one record in the Data store holding score / 10 as a single byte, and replaces it only
	 * when the current score beats it. Example: a stored byte of 35 reads as 350; a score of 430
	 * is larger, so 43 is written. When the stored best is equal or higher, nothing is written.
	 */
	public void saveBestScore() {
		String[] storeNames = RecordStore.listRecordStores();
		byte[] buffer = new byte[1];
		RecordStore store;
		if (storeNames != null) {
			try {
				store = RecordStore.openRecordStore("Data", true);

				// In a store that has records, the best is at id 1. A store with no records gets
				// the score as its first record, which is id 1.
				if (store.getNumRecords() != 0) {
					byte[] record = store.getRecord(1);
					bestScore = record[0] * 10;
					// After the replacement below, bestScore still holds the value read here, not
					// the new score.
					if (bestScore < score) {
						// The store is closed first because deleteRecordStore refuses to delete an
						// open store. Deleting and recreating the store makes the new record id 1
						// again, which is where loadBestScore reads it.
						store.closeRecordStore();
						RecordStore.deleteRecordStore("Data");

						RecordStore newStore = RecordStore.openRecordStore("Data",
								true);
						// Integer division drops the units digit: 437 is stored as 43 and read
						// back as 430.
						byte scoreByte = (byte) (score / 10);
						record[0] = scoreByte;
						newStore.addRecord(record, 0, record.length);
						newStore.closeRecordStore();
					} else {
						store.closeRecordStore();
					}
				} else {
					bestScore = 0;
					buffer[0] = (byte) (score / 10);
					store.addRecord(buffer, 0, buffer.length);
					store.closeRecordStore();
				}
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		} else {
			// No stores exist yet, so Data is created and the score is written without any
			// comparison.
			try {
				store = RecordStore.openRecordStore("Data", true);
				byte scoreByte = (byte) (score / 10);
				buffer[0] = scoreByte;
				store.addRecord(buffer, 0, buffer.length);
				store.closeRecordStore();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Screen setup failures are ignored, so the canvas is still built without a splash image;
	 * music starts at once when soundEnabled is true.
	 */
	public GameCanvas(GameEngine engine) {
		this.controller = engine;
		try {
			initScreen();
		} catch (Exception e) {
		}
		restartBackgroundMusic(0);

	}

	/**
	 * Caches the screen size and centre, then loads the splash image; a failed load is printed and
	 * splashImage stays null.
	 */
	private void initScreen() throws Exception {
		this.screenWidth = this.getWidth();
		this.screenHeight = this.getHeight();
		this.centerX = this.screenWidth / 2;
		this.centerY = this.screenHeight / 2;

		try {
			this.splashImage = Image.createImage("/res/qq.png");
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public void setReady(boolean ready) {
		this.drawFlag = ready;
	}

	public boolean isReady() {
		return this.drawFlag;
	}

	/**
	 * Each key code goes to the controller together with its game action from getGameAction, so
	 * the controller decides what a key does.
	 */
	protected void keyPressed(int keyCode) {
		if (keyCode == -5) {
			if (moved == true) {
			}
		}

		this.controller.handleKeyEvent(keyCode, this.getGameAction(keyCode));
	}

	/**
	 * Rebuilds all players through initPlayers and starts background music; the track argument is
	 * not used. When musicLoaded is false, the old overPlayer is closed first. initPlayers has
	 * already started bgmPlayer, and start on a started Player returns at once. Any exception ends
	 * the call silently.
	 */
	private void restartBackgroundMusic(int track) {
		if (this.soundEnabled) {
			try {
				if (!this.musicLoaded) {
					this.overPlayer.close();
				}

				this.initPlayers(1);
				this.bgmPlayer.setLoopCount(1);
				this.bgmPlayer.start();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Starts over.mid when sound is on; track is ignored and any exception is swallowed.
	 */
	private void startOverMusic(int track) {
		if (this.soundEnabled) {
			try {
				this.overPlayer.start();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns a new array of exactly length bytes read from /res/name; if the resource is shorter,
	 * the tail of the array stays zero.
	 */
	public byte[] readResource(String name, int length) {
		byte[] data;
		try {
			InputStream in = this.getClass().getResourceAsStream(
					new StringBuffer().append("/res/").append(name).toString());
			data = new byte[length];
			// Reads until length bytes or the end of the stream, so length must cover the resource.
			// Null is returned if the stream cannot be opened or read.
			int offset = 0, count;
			while (offset < length && (count = in.read(data, offset, length - offset)) > 0) {
				offset += count;
			}
			in.close();
		} catch (Exception e) {
			data = null;
			System.out.println(new StringBuffer().append("playSound err: ")
					.append(e.getMessage()).toString());
		}

		return data;
	}

	/**
	 * Creates both MIDI players from resources and the Nokia Sound effect from 8.wav, then
	 * realizes and starts background music with a loop count of 1, which plays it once. track is
	 * not used. If a step throws, the trace is printed and the fields set before the failure keep
	 * their new values.
	 */
	private void initPlayers(int track) {
		try {
			this.bgmPlayer = Manager.createPlayer(this.getClass()
					.getResourceAsStream(("/res/backmusic.mid")), "audio/midi");
			this.overPlayer = Manager.createPlayer(this.getClass()
					.getResourceAsStream("/res/over.mid"), "audio/midi");
			this.effectSound = new Sound(readResource("8.wav", 42842), 5);

			bgmPlayer.setLoopCount(1);
			bgmPlayer.realize();
			bgmPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the effect Sound from 8.wav and starts over.mid once; any failure is printed.
	 */
	private void startOverSound(int track) {
		try {
			this.effectSound = new Sound(this.readResource("8.wav", 42842), 5);
			this.overPlayer.setLoopCount(1);
			this.bgmPlayer.realize();
			this.overPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads IMAGE_NAMES in order; the first failure ends the loop, so that entry and all later
	 * ones keep whatever they held before.
	 */
	private Image[] loadImages() {
		try {
			for(int index = 0; index < IMAGE_NAMES.length; ++index) {
				this.images[index] = Image.createImage(new StringBuffer().append("/res/").append(IMAGE_NAMES[index]).append(".png").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return this.images;
	}

	/**
	 * Each call draws the loading screen, loads at most one image and raises loadProgress by one,
	 * so paint must call it about a hundred times. Images 0 to 60 load on the first 61 calls, and
	 * later calls only move the bar. It returns true on the call that brings loadProgress to 100;
	 * once loadProgress is past 100 it draws nothing and returns false.
	 */
	private boolean drawLoading(Graphics g) {
		if (loadProgress <= 100) {
			this.fillWhite(g);
			g.setColor(0);
			g.setFont(FONT_LARGE);
			g.drawString("loading...", 78, 74, Graphics.HCENTER | Graphics.TOP);
			g.drawString(new StringBuffer().append(String.valueOf(loadProgress))
					.append("%").toString(), 123, 74, Graphics.TOP
					| Graphics.LEFT);
			// The frame is 100 pixels wide and the red fill is loadProgress pixels wide, one pixel
			// per percent: at 40 percent the fill covers 40 of the 100.
			g.drawRect(38, this.centerY + 39 - 30, 100, 16);
			g.setColor(COLOR_RED);
			g.fillRect(38 + 1, this.centerY + 40 - 30, loadProgress,
					15);

			// image 52 is not loaded here
			if ((loadProgress < IMAGE_NAMES.length && loadProgress != 52)) {
				try {
					this.images[loadProgress] = Image.createImage(
							new StringBuffer().append("/res/").append(
									IMAGE_NAMES[loadProgress]).append(".png")
									.toString());
				} catch (Exception e) {
				}
			}

			loadProgress++;
			// This runs after paint's setReady(false), so isReady reports true while loading
			// frames are drawn.
			this.drawFlag = true;

			if (loadProgress == 100) {
				return true;
			}
		}

		return false;
	}

	private void fillWhite(Graphics g) {
		this.fillScreen(g, 16777215);
	}

	/**
	 * fillScreen resets the clip to the whole screen, so getClipWidth and getClipHeight below
	 * return the screen size, and the labels sit at fractions of it.
	 */
	private void drawKeyInfo(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[4], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(16777215);
		g.setFont(FONT_BOLD);
		this.drawOutlinedText(g, g.getClipWidth() / 8 + 10, g.getClipHeight()
				/ 10, "key information");

		g.setFont(FONT_SMALL);
		this.drawOutlinedText(g, g.getClipWidth() / 4 + 8 + 4, g.getClipHeight()
				/ 10 + 25, "direction keys:");
		this.drawOutlinedText(g, g.getClipWidth() / 4 + 8 + 48, g
				.getClipHeight()
				/ 10 + 20 + 25, "move");
		this.drawOutlinedText(g, g.getClipWidth() / 4 + 8 + 4, g
				.getClipHeight()
				/ 10 + 20 + 20 + 25, "left soft key: ");
		this.drawOutlinedText(g, g.getClipWidth() / 4 + 8 + 46, g
				.getClipHeight()
				/ 10 + 20 + 20 + 45, "comfirm");
		this.drawOutlinedText(g, g.getClipWidth() / 4 + 8 + 4, g
				.getClipHeight()
				/ 10 + 20 + 20 + 65, "right soft key:");
		this.drawOutlinedText(g, g.getClipWidth() / 4 + 8 + 30, g
				.getClipHeight()
				/ 10 + 20 + 20 + 95, "menu/cancel");
		this.drawOutlinedText(g, g.getClipWidth() / 4 + 8 + 4, g
				.getClipHeight()
				/ 10 + 20 + 20 + 115, "key 5 : pass");
	}

	/**
	 * Shows image 43 (open.png) over a white fill.
	 */
	private void drawIntroScreen(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[43], 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the title, then the page chosen by storyPage with 13-pixel line spacing; a storyPage
	 * other than 0 or 1 shows only the title.
	 */
	private void drawStory(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[4], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setFont(FONT_BOLD);
		g.setColor(16777215);
		this.drawOutlinedText(g, g.getClipWidth() / 8 + 10, g.getClipHeight()
				/ 10 - 10, "Bathsheba's");
		this.drawOutlinedText(g, g.getClipWidth() / 4 + 8 + 12 + 20 - 5, g
				.getClipHeight()
				/ 10 - 10 + 15, "Treasure");
		int line;
		if (this.storyPage == 0) {
			this.drawOutlinedText(g, g.getClipWidth() / 4 + 20, g
					.getClipHeight()
					/ 10 + 20 + 20 + 130, "continue");
			g.setColor(16777215);
			g.setFont(FONT_SMALL);

			// Page 0 always shows exactly 11 lines, so adding text means moving the split at 11
			// both here and in the page 1 loop.
			for (line = 0; line < 11; ++line) {
				this.drawOutlinedText(g, g.getClipWidth() / 8 + 10, g
						.getClipHeight()
						/ 10 + 20 + line * 13, this.storyLines[line]);
			}
		}

		if (this.storyPage == 1) {
			g.setColor(16777215);
			g.setFont(FONT_BOLD);
			this.drawOutlinedText(g, g.getClipWidth() / 4 + 24, g
					.getClipHeight()
					/ 10 + 20 + 20 + 130, "finish");
			g.setFont(FONT_SMALL);

			for (line = 11; line < this.storyLines.length; ++line) {
				this.drawOutlinedText(g, g.getClipWidth() / 8 + 10, g
						.getClipHeight()
						/ 10 + 20 + (line - 11) * 13, this.storyLines[line]);
			}

			return;
		}

	}

	private void drawBackdrop(Graphics g) {
		g.drawImage(this.images[4], 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws on image 53. The cursor appears beside the spade row when selectedTool is 0 and beside
	 * the chalk row when it is 1; any other value shows no cursor.
	 */
	private void drawInventory(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[53], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(16777215);
		g.setFont(FONT_BOLD);
		g.drawString(new StringBuffer().append(this.spadeCount).append("")
				.toString(), g.getClipWidth() / 4 + 32, g.getClipHeight() / 10
				+ 45, Graphics.TOP | Graphics.LEFT);

		g.drawString(" spade", g.getClipWidth() / 4 + 32 + 2 + 5, g
				.getClipHeight()
				/ 10 + 45 - 2 + 1, Graphics.TOP | Graphics.LEFT);
		if (this.selectedTool == 0) {
			g.drawImage(this.images[46], g.getClipWidth() / 4 + 50 + 38, g
					.getClipHeight()
					/ 10 + 35 + 5, Graphics.TOP | Graphics.LEFT);
		}

		if (this.selectedTool == 1) {
			g.drawImage(this.images[46], g.getClipWidth() / 4 + 50 + 38, g
					.getClipHeight()
					/ 10 + 100 + 5, Graphics.TOP | Graphics.LEFT);
		}

		g.drawString(new StringBuffer().append(this.chalkCount).append("")
				.toString(), g.getClipWidth() / 4 + 32, g.getClipHeight() / 10
				+ 110, Graphics.TOP | Graphics.LEFT);

		g.drawString(" chalk", g.getClipWidth() / 4 + 32 + 2 + 5, g
				.getClipHeight()
				/ 10 + 110 - 2 + 1, Graphics.TOP | Graphics.LEFT);

	}

	public int getSelectedPage() {
		return this.pageCursor;
	}

	/**
	 * Three rows 65 pixels apart. The cursor column is w - w/3*2 - 9, for example 176 - 116 - 9 =
	 * 51 on a 176-pixel-wide screen, and the cursor sits 3 pixels above its row's text.
	 */
	private void drawDifficultyMenu(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[4], 0, 0, Graphics.TOP | Graphics.LEFT);

		g.setFont(FONT_SMALL);

		this
				.drawOutlinedText(g, 86, g.getClipHeight() / 10 + 30 - 15 - 2,
						" Easy");

		if (this.difficultyIndex == 0) {
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 10 + 30 - 3 - 15 - 2,
					Graphics.TOP | Graphics.LEFT);
		}
		this.drawOutlinedText(g, 86, g.getClipHeight() / 10 + 95 - 15
				- 2, " Medium");

		if (this.difficultyIndex == 1) {
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 10 + 95 - 3 - 15 - 2,
					Graphics.TOP | Graphics.LEFT);
		}
		this.drawOutlinedText(g, 86, g.getClipHeight() / 10 + 160
				- 15 - 2, " Hard");

		if (this.difficultyIndex == 2) {
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 10 + 160 - 3 - 15 - 2,
					Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * Two rows 25 pixels apart; soundMenuIndex 0 or 1 puts the cursor 10 pixels above the chosen
	 * row's text.
	 */
	private void drawSoundMenu(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[4], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(16777215);
		this
				.drawOutlinedText(g, g.getClipWidth() / 4 + 8, g
						.getClipHeight()
						/ 10 + 25, "[1.Close Sound]");
		if (this.soundMenuIndex == 0) {
			g.drawImage(this.images[46], g.getClipWidth() / 4 + 70, g
					.getClipHeight()
					/ 10 + 15, Graphics.TOP | Graphics.LEFT);
		}
		this.drawOutlinedText(g, g.getClipWidth() / 4 + 8, g.getClipHeight()
				/ 10 + 50, "[1.Open Sound]");
		if (this.soundMenuIndex == 1) {
			g.drawImage(this.images[46], g.getClipWidth() / 4 + 70, g
					.getClipHeight()
					/ 10 + 40, Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * The cursor moves 30 pixels per optionCursor step, matching the row spacing: with a 208-pixel
	 * height it is at y 47 for 0 and y 77 for 1.
	 */
	private void drawOptionsMenu(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[4], 0, 0, Graphics.TOP | Graphics.LEFT);

		g.setColor(16777215);
		g.setFont(FONT_SMALL);
		this.drawOutlinedText(g, 86, g.getClipHeight() / 10 + 30,
				new StringBuffer().append(" Sound   ").append(this.soundStatus)
						.toString());

		this.drawOutlinedText(g, 86, g.getClipHeight() / 10 + 30 + 30,
				" Difficulty  ");

		g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth() / 3
				* 2 - 5 - 4, g.getClipHeight() / 10 + 30 - 3 + 30
				* this.optionCursor, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Six entries at h/9 * n plus a growing offset. Each case below repeats its entry's y so the
	 * cursor lines up with the text; a menuIndex outside 0 to 5 draws no cursor.
	 */
	private void drawMainMenu(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[60], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setFont(FONT_SMALL);
		this.drawOutlinedText(g, 86, g.getClipHeight() / 9 + 1, " New Game");
		this.drawOutlinedText(g, 86, g.getClipHeight() / 9 * 2 + 5 + 2,
				" Load Game");
		this.drawOutlinedText(g, 86, g.getClipHeight() / 9 * 3 + 10 + 2 + 1,
				" Setup");
		this.drawOutlinedText(g, 86, g.getClipHeight() / 9 * 4 + 20 - 1,
				" Help");
		this.drawOutlinedText(g, 86, g.getClipHeight() / 9 * 5 + 20 + 5,
				" Key Info");
		this.drawOutlinedText(g, 86, g.getClipHeight() / 9 * 6 + 30, " Quit");
		switch (this.menuIndex) {
		case 0:
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 9 + 1, Graphics.TOP
					| Graphics.LEFT);
			break;
		case 1:
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 9 * 2 + 5 + 2, Graphics.TOP
					| Graphics.LEFT);
			break;
		case 2:
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 9 * 3 + 10 + 2 + 1,
					Graphics.TOP | Graphics.LEFT);
			break;
		case 3:
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 9 * 4 + 20 - 1,
					Graphics.TOP | Graphics.LEFT);
			break;
		case 4:
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 9 * 5 + 20 + 5, Graphics.TOP
					| Graphics.LEFT);
			break;
		case 5:
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 9 * 6 + 30, Graphics.TOP
					| Graphics.LEFT);
		default:
		}

	}

	/**
	 * Resetting the clip before filling clears the whole display and makes the clip size equal the
	 * screen size for callers that lay out from it; the fill colour stays set afterwards.
	 */
	private void fillScreen(Graphics g, int color) {
		g.setClip(0, 0, this.screenWidth, this.screenHeight);
		g.setColor(color);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
	}

	/**
	 * Draws image 47 over black, then the level, this level's score and the best score, with the
	 * cursor on "next level" when winMenuIndex is 0 and on "main menu" otherwise.
	 */
	public void drawWinScreen(Graphics g) {
		this.fillScreen(g, 0);
		g.drawImage(this.images[47], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(16777215);
		g.setFont(FONT_BOLD);
		this.drawOutlinedText(g, g.getClipWidth() / 2 - 60, g.getClipHeight()
				/ 7 - 7, "Congratulation ! ");
		g.setFont(FONT_SMALL);
		this.drawOutlinedText(g, g.getClipWidth() / 2 - 80, g.getClipHeight()
				/ 7 + 20, new StringBuffer().append("    you have passed  ")
				.append(this.level).append(" level").toString());
		this.drawOutlinedText(g, g.getClipWidth() / 2 - 80, g.getClipHeight()
				/ 7 + 45, new StringBuffer().append("    scoring in this level : ")
				.append(this.score).toString());
		this.drawOutlinedText(g, g.getClipWidth() / 2 - 80, g.getClipHeight()
				/ 7 + 70, new StringBuffer().append("    the best score : ")
				.append(this.bestScore).toString());
		this.drawOutlinedText(g, g.getClipWidth() / 5 - 20, g.getClipHeight()
				/ 7 + 92, "   next level");
		this.drawOutlinedText(g, g.getClipWidth() / 5 - 20, g.getClipHeight()
				/ 7 + 110, "   main menu");
		if (this.winMenuIndex == 0) {
			g.drawImage(this.images[46], g.getClipWidth() / 5 + 70, g
					.getClipHeight()
					/ 7 + 88, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(this.images[46], g.getClipWidth() / 5 + 70, g
					.getClipHeight()
					/ 7 + 110 - 10 + 5, Graphics.TOP | Graphics.LEFT);
		}
	}

	private void drawTimeUpScreen(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[44], 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void drawPauseScreen(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[51], 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Plays the effect once per call; paint calls this on every PASS_STATE paint, so each repaint
	 * plays it again. Exceptions are ignored.
	 */
	private void drawPassScreen(Graphics g) {
		if (this.soundEnabled) {
			try {
				this.effectSound.play(1);
			} catch (Exception e) {
			}
		}

		this.fillScreen(g, 16777215);
		g.drawImage(this.images[54], 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void drawFinalScreen(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[51], 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void drawHintScreen(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[44], 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	// Draws a 7x7 tile view of the maze around the player, clamped at the map edges, then the HUD.
	public void drawMap(Graphics g) {
		// The local centerX is the player column and hides the screen-centre field of the same
		// name; s is the player row.
		int centerX = gameState.posX;
		int s = gameState.posY;
		int dir = gameState.facing;
		int whichImage = 0;

		// facing 1..4 selects the facing sprite boy1..boy4 at images 0..3. Any other value keeps
		// image 0.
		switch (dir) {
		case 1:
			whichImage = 0;
			break;
		case 2:
			whichImage = 1;
			break;
		case 3:
			whichImage = 2;
			break;
		case 4:
			whichImage = 3;
			break;
		}
		int drawX;
		int drawY;

		// Nine blocks choose the 7x7 window on each axis. A column below 4 shows columns 0 to 6, a
		// column above mapWidth - 5 shows the last seven, and any other column shows the player's
		// column -3 to +3, keeping the player in the middle. Example with mapWidth 21: column 18
		// is above 16, so columns 14 to 20 are shown and the player is drawn at (18 - 14) * 25 =
		// 100; column 10 shows 7 to 13 with the player at 75. Rows follow the same rule using
		// mapHeight.
		if (centerX < 4 & s < 4) {
			for (int j = 0; j < 7; j++) {
				for (int i = 0; i < 7; i++) {
					if (j == s & i == centerX) {
						// Tiles are 25 pixels, so the view covers 175 by 175 pixels; the player's
						// cell shows the facing sprite instead of its map tile.
						g.drawImage(this.images[whichImage], 0 + i * 25,
								0 + j * 25, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.images[mapGrid[j][i]], 0 + i * 25,
								0 + j * 25, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		if (centerX > mapWidth - 5 & s < 4) {
			drawX = mapWidth - 7;
			for (int j = 0; j < 7; j++) {
				for (int i = mapWidth - 7; i < mapWidth; i++) {
					if (j == s & i == centerX) {
						g
								.drawImage(this.images[whichImage], 0 + (i - drawX) * 25,
										0 + j * 25, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.images[mapGrid[j][i]], 0 + (i - drawX) * 25,
								0 + j * 25, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		if (centerX > mapWidth - 5 & s > mapHeight - 5) {
			drawX = mapWidth - 7;
			drawY = mapHeight - 7;
			for (int j = mapHeight - 7; j < mapHeight; j++) {
				for (int i = mapWidth - 7; i < mapWidth; i++) {
					if (j == s & i == centerX) {
						g.drawImage(this.images[whichImage], 0 + (i - drawX) * 25,
								0 + (j - drawY) * 25, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.images[mapGrid[j][i]], 0 + (i - drawX) * 25,
								0 + (j - drawY) * 25, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		if (centerX < 4 & s > mapHeight - 5) {
			drawY = mapHeight - 7;
			for (int j = mapHeight - 7; j < mapHeight; j++) {
				for (int i = 0; i < 7; i++) {
					if (j == s & i == centerX) {
						g.drawImage(this.images[whichImage], 0 + i * 25,
								0 + (j - drawY) * 25, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.images[mapGrid[j][i]], 0 + i * 25,
								0 + (j - drawY) * 25, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		if (centerX > 3 & s < 4 & centerX < mapWidth - 4) {
			drawX = centerX - 3;
			for (int j = 0; j < 7; j++) {
				for (int i = centerX - 3; i < centerX + 4; i++) {
					if (j == s & i == centerX) {
						g
								.drawImage(this.images[whichImage], 0 + (i - drawX) * 25,
										0 + j * 25, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.images[mapGrid[j][i]], 0 + (i - drawX) * 25,
								0 + j * 25, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		if (s > mapHeight - 5 & centerX > 3 & centerX < mapWidth - 4) {
			drawY = mapHeight - 7;
			drawX = centerX - 3;
			for (int j = mapHeight - 7; j < mapHeight; j++) {
				for (int i = centerX - 3; i < centerX + 4; i++) {
					if (j == s & i == centerX) {
						g
								.drawImage(this.images[whichImage], 0 + (i - drawX) * 25,
										0 + (j - drawY) * 25, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.images[mapGrid[j][i]], 0 + (i - drawX) * 25,
								0 + (j - drawY) * 25, Graphics.TOP | Graphics.LEFT);
					}
				}

			}
		}
		if (centerX < 4 & s > 3 & s < mapHeight - 4) {
			drawY = s - 3;
			for (int j = s - 3; j < s + 4; j++) {
				for (int i = 0; i < 7; i++) {
					if (j == s & i == centerX) {
						g
								.drawImage(this.images[whichImage], 0 + i * 25,
										0 + (j - drawY) * 25, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.images[mapGrid[j][i]], 0 + i * 25,
								0 + (j - drawY) * 25, Graphics.TOP | Graphics.LEFT);
					}

				}

			}
		}
		if (centerX > mapWidth - 5 & s > 3 & s < mapHeight - 4) {
			drawY = s - 3;
			drawX = mapWidth - 7;
			for (int j = s - 3; j < s + 4; j++) {
				for (int i = mapWidth - 7; i < mapWidth; i++) {
					if (j == s & i == centerX) {
						g
								.drawImage(this.images[whichImage], 0 + (i - drawX) * 25,
										0 + (j - drawY) * 25, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.images[mapGrid[j][i]], 0 + (i - drawX) * 25,
								0 + (j - drawY) * 25, Graphics.TOP | Graphics.LEFT);
					}
				}
			}

		}

		if (centerX > 3 & s > 3 & centerX < mapWidth - 4 & s < mapHeight - 4) {
			drawY = s - 3;
			drawX = centerX - 3;
			int y = 0;
			// x and y count from 0 across the window, so they equal the i - drawX and j - drawY
			// used by the other blocks.
			int x = 0;
			for (int j = s - 3; j < s + 4; j++) {
				for (int i = centerX - 3; i < centerX + 4; i++) {
					if (j == s & i == centerX) {
						g
								.drawImage(this.images[whichImage], 0 + (i - drawX) * 25,
										0 + (j - drawY) * 25, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(this.images[mapGrid[j][i]], 0 + x * 25,
								0 + y * 25, Graphics.TOP | Graphics.LEFT);
					}
					x++;
				}
				y++;
				x = 0;
			}
		}

		// Image 47 is drawn over the tiles, then the HUD: the treasure2 icon, the level, the time
		// left in black and the step count in white.
		g.drawImage(this.images[47], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.images[56], hudOffsetX + 120, hudOffsetY + 176,
				Graphics.TOP | Graphics.LEFT);
		g.drawString(new StringBuffer().append(String.valueOf(this.level))
				.append("level").toString(), 6, hudOffsetY + 190 + -7,
				Graphics.LEFT | Graphics.TOP);

		g.setColor(0);
		g.drawString(String.valueOf(this.timeLeft), 81, hudOffsetY + 190 + -10,
				Graphics.HCENTER | Graphics.TOP);
		g.setColor(16777215);
		g.drawString(new StringBuffer().append(this.stepCount).append("")
				.toString(), hudOffsetX + 155, hudOffsetY + 190 - 9 + 3,
				Graphics.LEFT | Graphics.TOP);
		g.drawString("", 164, hudOffsetY + 190 - 9 + 2, Graphics.TOP | Graphics.LEFT);

	}

	public void drawPlaceholder(Graphics g) {
	}

	/**
	 * Applies gameState.direction: -1 opens adjacent treasures, 0 redraws with the last facing,
	 * and 1 to 4 move up, down, left or right by one cell when isBlocked allows it. A blocked move
	 * changes nothing and draws nothing, and any other direction value is ignored.
	 */
	public void updateGame(Graphics g) {
		switch (gameState.direction) {
		case -1:
			this.movedLeft = 0;
			this.movedRight = 0;
			this.movedUp = 0;
			this.movedDown = 0;
			// isTreasure takes (x, y) but setCell takes (row, col), so the coordinates are passed in
			// the opposite order. All four neighbours are checked, so one press can open up to
			// four treasures and add that many to collectedCount and stepCount.
			if (this.gameMap.isTreasure(gameState.posX - 1, gameState.posY)) {
				this.collectedCount++;
				this.movedLeft = 1;
				this.moved = true;
				this.stepCount++;
				// Cell value 42 is the treasureopen image index, so this tile now draws as opened.
				this.gameMap.setCell(gameState.posY, gameState.posX - 1, 42);
			}
			if (this.gameMap.isTreasure(gameState.posX + 1, gameState.posY)) {
				this.collectedCount++;
				this.movedRight = 1;
				this.moved = true;
				this.stepCount++;
				this.gameMap.setCell(gameState.posY, gameState.posX + 1, 42);
			}
			if (this.gameMap.isTreasure(gameState.posX, gameState.posY - 1)) {
				this.collectedCount++;
				this.gameMap.setCell(gameState.posY - 1, gameState.posX, 42);
				this.movedUp = 1;
				this.moved = true;
				this.stepCount++;
			}
			if (this.gameMap.isTreasure(gameState.posX, gameState.posY + 1)) {
				this.collectedCount++;
				this.gameMap.setCell(gameState.posY + 1, gameState.posX, 42);
				this.movedDown = 1;
				this.moved = true;
				this.stepCount++;
			}
			// The map is redrawn only when something opened; otherwise the screen is left as it
			// was.
			if ((this.movedLeft == 1 | this.movedRight == 1 | this.movedUp == 1| this.movedDown == 1)) {
				drawMap(g);
			}
			break;

		case 0:
			// A plain redraw restores the facing from the last successful move.
			gameState.facing = gameState.lastDirection;
			this.fillScreen(g, 16777215);
			drawMap(g);
			break;

		case 1:
			// Up is row - 1 and down is row + 1. facing and lastDirection change only on a
			// successful move, so a blocked step keeps the old sprite.
			if (!this.gameMap.isBlocked(gameState.posX, gameState.posY - 1)) {
				gameState.posY = gameState.posY - 1;
				gameState.facing = 1;
				gameState.lastDirection = 1;
				this.fillScreen(g, 16777215);
				drawMap(g);
			}
			break;

		case 2:
			if (!this.gameMap.isBlocked(gameState.posX, gameState.posY + 1)) {
				gameState.posY = gameState.posY + 1;
				gameState.facing = 2;
				gameState.lastDirection = 2;
				this.fillScreen(g, 16777215);
				drawMap(g);
			}
			break;

		case 3:

			if (!this.gameMap.isBlocked(gameState.posX - 1, gameState.posY)) {
				gameState.posX = gameState.posX - 1;
				gameState.facing = 3;
				gameState.lastDirection = 3;
				this.fillScreen(g, 16777215);
				drawMap(g);
			}
			break;
		case 4:
			if (!this.gameMap.isBlocked(gameState.posX + 1, gameState.posY)) {
				gameState.posX = gameState.posX + 1;
				gameState.facing = 4;
				gameState.lastDirection = 4;
				this.fillScreen(g, 16777215);
				drawMap(g);
			}
			break;
		}
	}

	/**
	 * Draws a red box on black with a white box inset 2 pixels, starting at w/4 and w/2 wide, for
	 * example x 44 and width 88 on a 176-pixel screen; the text x is fixed at 88.
	 */
	private void drawNoRecord(Graphics g) {
		this.fillScreen(g, 0);
		g.setColor(16711680);
		g.fillRect(g.getClipWidth() / 4, g.getClipHeight() / 2 - 10, g
				.getClipWidth()
				/ 2, 20);
		g.setColor(16777215);
		g.fillRect(g.getClipWidth() / 4 + 2, g.getClipHeight() / 2 - 10 + 2, g
				.getClipWidth()
				/ 2 - 4, 16);
		g.setColor(0);
		g.setFont(FONT_MEDIUM);
		g.drawString("No Record", 88, g.getClipHeight() / 2 - 10 + 2 + 2,
				Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Same layout as drawNoRecord, but the box starts at w/8 and spans 3/5 of the width to fit the
	 * longer text.
	 */
	private void drawSaveFailed(Graphics g) {
		this.fillScreen(g, 0);
		g.setColor(16711680);
		g.fillRect(g.getClipWidth() / 8, g.getClipHeight() / 2 - 10, g
				.getClipWidth()
				* 3 / 5, 20);
		g.setColor(16777215);
		g.fillRect(g.getClipWidth() / 8 + 2, g.getClipHeight() / 2 - 10 + 2, g
				.getClipWidth()
				* 3 / 5 - 4, 16);
		g.setColor(0);
		g.setFont(FONT_MEDIUM);
		g.drawString("Saving Unsuccessfully", 74,
				g.getClipHeight() / 2 - 10 + 2 + 2, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Same layout again, with the box widened by 2 pixels to the left.
	 */
	private void drawSaveSuccess(Graphics g) {
		this.fillScreen(g, 0);
		g.setColor(16711680);
		g.fillRect(g.getClipWidth() / 4 - 2, g.getClipHeight() / 2 - 10, g
				.getClipWidth()
				/ 2 + 2, 20);
		g.setColor(16777215);
		g.fillRect(g.getClipWidth() / 4 + 2 - 2,
				g.getClipHeight() / 2 - 10 + 2, g.getClipWidth() / 2 - 4 + 2,
				16);
		g.setColor(0);
		g.setFont(FONT_MEDIUM);
		g.drawString("Save Successfully", 87, g.getClipHeight() / 2 - 10 + 2
				+ 2, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Six rows 25 pixels apart on image 60; toolMenuIndex 0 to 5 puts the cursor 5 pixels above
	 * its row's text.
	 */
	private void drawToolMenu(Graphics g) {
		this.fillScreen(g, 16777215);
		g.drawImage(this.images[60], 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(16777215);
		g.setFont(FONT_SMALL);
		this.drawOutlinedText(g, 86, g.getClipHeight() / 10 + 20 - 2,
				" Choose Tools");
		if (this.toolMenuIndex == 0) {
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 10 - 5 + 20 - 2,
					Graphics.TOP | Graphics.LEFT);

		}
		g.setColor(16777215);
		g.setFont(FONT_SMALL);
		this.drawOutlinedText(g, 86,
				g.getClipHeight() / 10 + 25 + 20 - 2, " Save");
		if (this.toolMenuIndex == 1) {
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 10 + 25 - 5 + 20 - 2,
					Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(16777215);
		g.setFont(FONT_SMALL);
		this.drawOutlinedText(g, 86, g.getClipHeight() / 10 + 50 + 20 - 2,
				" Load Game");
		if (this.toolMenuIndex == 2) {
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 10 + 50 - 5 + 20 - 2,
					Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(16777215);
		g.setFont(FONT_SMALL);
		this.drawOutlinedText(g, 86,
				g.getClipHeight() / 10 + 75 + 20 - 2, " Help");
		if (this.toolMenuIndex == 3) {
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 10 + 75 - 5 + 20 - 2,
					Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(16777215);
		g.setFont(FONT_SMALL);
		this.drawOutlinedText(g, 86, g.getClipHeight() / 10 + 100 + 20 - 2,
				" Return Game");
		if (this.toolMenuIndex == 4) {
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 10 + 100 - 5 + 20 - 2,
					Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(16777215);
		g.setFont(FONT_SMALL);
		this.drawOutlinedText(g, 86, g.getClipHeight() / 10 + 125 + 20 - 2,
				" Main Menu");
		if (this.toolMenuIndex == 5) {
			g.drawImage(this.images[46], g.getClipWidth() - g.getClipWidth()
					/ 3 * 2 - 5 - 4, g.getClipHeight() / 10 + 125 - 5 + 20 - 2,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	private void recordTime(Graphics g) {
		long seconds = (System.currentTimeMillis()) / 1000;

	}

	/**
	 * The accessors below read and write the cursor fields that the draw methods use; setToolIndex
	 * and resetToolIndex write the same field, and getToolIndex and getToolCursor read it.
	 */
	public int getMenuIndex() {
		return this.menuIndex;
	}

	public int getSoundIndex() {
		return this.soundMenuIndex;
	}

	/**
	 * Time left is rounded down to tens and each opened treasure adds 10: 87 seconds and 3
	 * treasures give 80 + 30 = 110.
	 */
	public void computeScore() {
		this.score = (this.timeLeft / 10 * 10) + this.collectedCount * 10;
	}

	public int getSelectedTool() {
		return this.selectedTool;
	}

	public void setSelectedTool(int value) {
		this.selectedTool = value;
	}

	public int getToolIndex() {
		return this.toolMenuIndex;
	}

	public int getDifficulty() {
		return this.difficultyIndex;
	}

	public int getOptionCursor() {
		return this.optionCursor;
	}

	public int getLevelIndex() {
		return this.levelIndex;
	}

	public void setMenuIndex(int value) {
		this.menuIndex = value;
	}

	public void setDifficulty(int value) {
		this.difficultyIndex = value;
	}

	public void setLevelIndex(int value) {
		this.levelIndex = value;
	}

	public void setToolIndex(int value) {
		this.toolMenuIndex = value;
	}

	public void setOptionCursor(int value) {
		this.optionCursor = value;
	}

	public void setSoundIndex(int value) {
		this.soundMenuIndex = value;
	}

	public void resetToolIndex(int value) {
		this.toolMenuIndex = value;
	}

	public int getToolCursor() {
		return this.toolMenuIndex;
	}

	private void onIdle() {
	}

	/**
	 * Draws the screen for the controller's current state. Several states also change the state
	 * here, so timed screens and loading advance only while paint keeps being called. A state with
	 * no case draws nothing.
	 */
	protected void paint(Graphics g) {
		switch (this.controller.getState()) {
		case -1:
			this.setReady(true);
			// Centres the splash on the screen.
			g.drawImage(this.splashImage, this.getWidth() / 2, this.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
			
			// The timer starts at the first splash paint; once more than 2000 ms have passed, the
			// state becomes INIT_STATE and the next paint starts loading.
			if (this.splashFirst) {
				this.splashFirst = false;
				this.splashStartTime = System.currentTimeMillis();
			}

			if (System.currentTimeMillis() - this.splashStartTime > 2000L) {
				this.controller.state = GameEngine.INIT_STATE;
			}
		
			break;
		case GameEngine.INIT_STATE:
			this.setReady(false);
			this.fillWhite(g);
			// This check comes before drawLoading, so the paint after the count reaches 100
			// switches to the intro and still draws the full bar once more.
			if (loadProgress == 100) {
				this.controller.state = GameEngine.INTRO_STATE;
			}

			this.drawLoading(g);
			break;
		case GameEngine.INTRO_STATE:
			this.setReady(true);
			this.drawIntroScreen(g);
			// Uses the same two-second timer as the splash, then goes to the main menu.
			if (this.introFirst) {
				this.introFirst = false;
				this.introStartTime = System.currentTimeMillis();
			}

			if (System.currentTimeMillis() - this.introStartTime > 2000L) {
				this.controller.state = GameEngine.MAIN_MENU_STATE;
			}
			break;
		case GameEngine.MAIN_MENU_STATE:
			// Returning to the menu drops the maze and the shared gameState, so they must be
			// rebuilt by the new-game or load state before any maze drawing.
			this.gameMap = null;
			this.gameState = null;
			this.setReady(false);
			this.drawMainMenu(g);
			break;
		case GameEngine.NEW_GAME_STATE:
			// Every NEW_GAME paint builds a fresh maze, resets the time, steps and treasure count,
			// and draws it through updateGame.
			loadStage = 0;
			this.setReady(false);
			this.timeLeft = initialTimeLeft;
			this.gameMap = null;
			this.gameState = null;
			// The maze is carved, then generate styles the open cells, before getGrid, so mapGrid
			// holds the finished layout. The player starts at column 1, row 1, facing up.
			this.gameMap = new Maze(mapHeight, mapWidth);
			this.gameState = new Point3D(1, 1, 1);
			this.gameMap.carveMaze();
			this.gameMap.generate();
			// Tool counts scale with map height: 21 rows give 2 spades and 1 chalk; fewer than 15
			// rows give no chalk, and fewer than 10 give no spade.
			this.spadeCount = this.mapHeight / 10;
			this.chalkCount = this.mapHeight / 15;

			this.mapGrid = this.gameMap.getGrid();
			this.recordTime(g);
			this.stepCount = 0;
			this.collectedCount = 0;
			this.updateGame(g);
			break;
		case GameEngine.LOAD_GAME_STATE:
			this.setReady(true);
			// loadState fills a temporary Maze. Its size and grid seed a new Maze, and the player
			// position, level, tools and times are copied back before drawing. On success the
			// state moves to MAZE_STATE; on failure the "No Record" box is drawn and this code
			// leaves the state unchanged.
			Maze savedMaze = new Maze(0, 0);
			if (savedMaze.loadState()) {
				savedMaze.printGrid();
				this.gameMap=null;
				this.gameState=null;
				this.gameMap = new Maze(savedMaze.rows,savedMaze.cols);
				// The saved size replaces mapHeight and mapWidth so drawMap clamps its window to
				// the loaded maze.
				mapHeight=savedMaze.rows;
				mapWidth=savedMaze.cols;
				this.gameState = new Point3D(0,0, 0);
				savedMaze.printGrid();
				this.gameMap.grid = savedMaze.getGrid();
				this.gameMap.printGrid();
				this.gameState.posX = savedMaze.startX;
				this.gameState.posY = savedMaze.startY;
				this.gameState.facing = savedMaze.facing;
				this.gameState.direction = 0;
				level = savedMaze.level;
				spadeCount = savedMaze.spadeCount;
				chalkCount = savedMaze.chalkCount;
				timeLeft = savedMaze.timeLeft;
				initialTimeLeft = savedMaze.initialTimeLeft;
				GameEngine.gameLoaded = true;
				gameMap.printGrid();
				gameState.reset();
				mapGrid = null;
				// mapGrid is fetched again after the grid is replaced, so drawMap reads the loaded
				// tiles.
				this.mapGrid = this.gameMap.getGrid();				
				updateGame(g);
				controller.state=GameEngine.MAZE_STATE;
				GameEngine.loadAllowed=true;
				
			} else {
				GameEngine.gameLoaded = false;
				GameEngine.loadAllowed=true;
				this.drawNoRecord(g);
			}
			break;
		case GameEngine.OPTIONS_STATE:
			this.setReady(false);
			this.drawOptionsMenu(g);
			break;
		case GameEngine.KEY_INFO_STATE:
			this.setReady(false);
			this.drawKeyInfo(g);
			break;
		case GameEngine.MAZE_STATE:
			if (loadStage == 0) {
				loadStage++;
			}
			this.setReady(true);
			// direction is cleared after the update, so the next paint only redraws unless a key
			// sets a new direction in between.
			updateGame(g);
			gameState.direction = 0;
			break;
		case GameEngine.INVENTORY_STATE:
			this.setReady(false);
			this.drawInventory(g);
			break;
		case GameEngine.ITEM_USE_STATE:
			this.setReady(false);
			this.drawOptionsMenu(g);
			break;
		case GameEngine.MENU_HELP_STATE:
			this.setReady(false);
			this.drawStory(g);
			break;
		case GameEngine.TOOL_HELP_STATE:
			this.setReady(false);
			this.drawStory(g);
			break;
		case GameEngine.TOOL_KEY_INFO_STATE:
			this.setReady(false);
			this.drawKeyInfo(g);
			break;
		case GameEngine.CHOOSE_TOOLS_STATE:
			this.setReady(false);
			this.drawInventory(g);
			break;
		case GameEngine.ITEM_CHOICE_STATE:
			this.setReady(false);
			this.drawOptionsMenu(g);
			break;
		case GameEngine.PASS_STATE:
			this.setReady(false);
			// Each PASS paint recomputes the score, writes the record store and plays the effect
			// again.
			this.computeScore();
			this.saveBestScore();
			this.drawPassScreen(g);
			break;
		case GameEngine.SOUND_MENU_STATE:
			this.setReady(false);
			this.drawSoundMenu(g);
			break;
		case GameEngine.DIFFICULTY_MENU_STATE:
			this.setReady(false);
			this.drawDifficultyMenu(g);
			break;
		case GameEngine.SAVE_GAME_STATE:
			this.setReady(false);
			// saveState is called on every paint in this state; hasFocus is set only on success,
			// and a failure draws the error box.
			if (this.gameMap.saveState(this.mapHeight, this.mapWidth,
					gameState.posX, gameState.posY,
					gameState.facing, this.bestScore, this.level,
					this.spadeCount, this.chalkCount, this.collectedCount,
					this.timeLeft, this.initialTimeLeft)) {
				GameEngine.hasFocus = true;
				this.drawSaveSuccess(g);
			} else {
				this.drawSaveFailed(g);
			}
			break;
		case GameEngine.FINAL_STATE:
			// Asks for a collection, then scores and stores the result as PASS_STATE does.
			System.gc();
			this.setReady(true);
			this.computeScore();
			this.saveBestScore();
			this.drawFinalScreen(g);
			break;
		case GameEngine.TIME_UP_STATE:
			this.setReady(false);
			this.drawTimeUpScreen(g);
			loadStage = 0;
			break;
		case GameEngine.TOOL_MENU_STATE:
			this.setReady(false);
			this.drawToolMenu(g);
			break;
		case GameEngine.WIN_MENU_STATE:
			this.setReady(false);
			this.drawWinScreen(g);
			break;
		}
	}

	/**
	 * Closes the previous music player, if one was started, before creating the next: 0 plays
	 * start.mid and 1 plays over.mid. Any other track creates no player, so start acts on the
	 * previous one; all failures are ignored.
	 */
	public void playMusic(int track) {
		if (this.soundEnabled) {
			try {
				if (currentMusicLoaded) {
					currentMusic.close();
				}
				// Asks the VM to reclaim the closed player before a new one is allocated.
				System.gc();
				switch (track) {
				case 0:
					currentMusic = Manager.createPlayer(this.getClass()
							.getResourceAsStream(("/res/start.mid")),
							"audio/midi");
					break;
				case 1:
					currentMusic = Manager.createPlayer(this.getClass()
							.getResourceAsStream("/res/over.mid"), "audio/midi");
					break;
				}

				currentMusic.start();
				currentMusicLoaded = true;
			} catch (Exception e) {
			}

		}
	}

}
