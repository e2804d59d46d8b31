package app.assets;

import app.proto.GameScreen;
import app.sprite.SpriteUtils;
import app.sprite.TextureLoader;

import v0.e_2;
import v0.f_2;

/**
 * Owns every atlas, font, sound and background for one game screen. load() creates them and
 * release() frees them and nulls the fields, so the getters return null before load() and after
 * release().
 */
public class GameAssets {
	/**
	 * getBackgroundIndex() indexes this array, so the order must match the stored option: index 0
	 * loads "bg4.png", not "bg1.png". Reordering changes which picture a saved index selects.
	 */
	private static String[] backgroundFiles = new String[]{
		"bg4.png",
		"bg3.png",
		"bg2.png",
		"bg1.png",
		"bg6.png",
		"bg5.png",
		"bg7.png",
		"bg12.jpg",
		"bg8.jpg",
		"bg11.jpg",
		"bg9.jpg",
		"bg10.jpg"
	};

	private GameScreen game;

	private q0.a_2 expLandSound;


	private q0.a_2 bonusExpSound;
	private q0.a_2 levelUpSound;
	private q0.a_2 taskClaimSound;
	private q0.a_2 numRollingSound;


	private f_2 background;
	private e_2 uiAtlas;
	private e_2 dialogAtlas;
	private e_2 newUiAtlas;
	private e_2 levelAtlas;
	private e_2 missionAtlas;
	private e_2 cardsAtlas;
	private v0.a_2 font1;
	private v0.a_2 font2;
	private v0.a_2 font3;
	private v0.a_2 newFont1;
	private v0.a_2 newFont2;
	private v0.a_2 newFont3;
	private v0.a_2 settingFont;
	private v0.a_2 scoreFont;
	private q0.a_2 buttonSound;
	private q0.a_2 dealSound;
	private q0.a_2 dropSound;
	private q0.a_2 dropFailSound;
	private q0.a_2 flipSound;
	private q0.a_2 flipOverSound;
	private q0.a_2 winSound;
	private q0.a_2[] comboSounds;
	private q0.a_2 autoSound;
	private q0.a_2 addExpSound;

	public GameAssets(GameScreen game) {
		this.game = game;
	}

	public void load() {
		uiAtlas = new e_2("ui.atlas");
		dialogAtlas = new e_2("2024.05.14new/dialogLandscapeUi.atlas");
		newUiAtlas = new e_2("2023.07.04new/new_ui_android.atlas");

		// Level and mission atlases exist only while the level system is enabled. Otherwise
		// getLevelAtlas() and getMissionAtlas() return null.
		if (game.getContext().getLevelSystem().isEnabled()) {
			// Any exception here is dropped and load() goes on. One or both level atlases can stay
			// null even when the level system is enabled.
			try {
				levelAtlas = new e_2("2025.06.17new/level.atlas");
				missionAtlas = new e_2("2025.06.17new/mission.atlas");
			} catch (Exception e) {}
		}

		// smaller card art for narrow screens
		if (n0.f_2.b.getWidth() > 480) {
			cardsAtlas = new e_2("cards.atlas");
		} else  {
			// A width of exactly 480 also takes the small atlas.
			cardsAtlas = new e_2("cards_small.atlas");
		}

		font1 = TextureLoader.loadLinearTexture("font1.fnt");
		font2 = TextureLoader.loadLinearTexture("font2.fnt");
		font3 = TextureLoader.loadLinearTexture("font3.fnt");
		newFont1 = TextureLoader.loadLinearTexture("2025.06.17new/newFont1.fnt");
		newFont2 = TextureLoader.loadLinearTexture("2025.06.17new/newFont2.fnt");
		newFont3 = TextureLoader.loadLinearTexture("2025.06.17new/newFont3.fnt");
		settingFont = TextureLoader.loadLinearTexture("2025.06.17new/settingFont.fnt");
		scoreFont = TextureLoader.loadLinearTexture("2023.07.04new/scoreFont.fnt");


		buttonSound = n0.f_2.c.a(n0.f_2.e.a("sound/button.ogg"));
		dealSound = n0.f_2.c.a(n0.f_2.e.a("sound/deal.ogg"));
		dropSound = n0.f_2.c.a(n0.f_2.e.a("sound/drop.ogg"));
		dropFailSound = n0.f_2.c.a(n0.f_2.e.a("sound/drop_fail.ogg"));
		flipSound = n0.f_2.c.a(n0.f_2.e.a("sound/flip.ogg"));
		flipOverSound = n0.f_2.c.a(n0.f_2.e.a("sound/flip_over.ogg"));
		winSound = n0.f_2.c.a(n0.f_2.e.a("sound/win.ogg"));

		// Thirteen clips, so callers that pick one by combo count must keep the index within 0 to
		// 12.
		comboSounds = new q0.a_2[] {
			n0.f_2.c.a(n0.f_2.e.a("sound/combo1.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo2.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo3.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo4.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo5.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo6.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo7.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo8.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo9.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo10.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo11.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo12.ogg")),
			n0.f_2.c.a(n0.f_2.e.a("sound/combo13.ogg")),
		};

		autoSound = n0.f_2.c.a(n0.f_2.e.a("sound/auto.ogg"));
		numRollingSound = n0.f_2.c.a(n0.f_2.e.a("sound/numRolling.ogg"));

		// These sounds stay null when the level system is off. release() checks each one for null,
		// so the skipped ones need no special handling.
		if (game.getContext().getLevelSystem().isEnabled()) {

			addExpSound = n0.f_2.c.a(n0.f_2.e.a("sound/addExp.ogg"));
			expLandSound = n0.f_2.c.a(n0.f_2.e.a("sound/expLand.ogg"));
			bonusExpSound = n0.f_2.c.a(n0.f_2.e.a("sound/getBonusExp.ogg"));
			levelUpSound = n0.f_2.c.a(n0.f_2.e.a("sound/levelup.ogg"));
			taskClaimSound = n0.f_2.c.a(n0.f_2.e.a("sound/taskClaim.ogg"));

		}
	}

	/**
	 * Can run again after the background option changes. The old texture is freed first, so at
	 * most one background texture is held.
	 */
	public void createBackground() {
		// release the previous background's texture
		if (background != null) {
			background.f().f();
			background = null;
		}

		// The index must lie within backgroundFiles (0 to 11). Any other value throws
		// ArrayIndexOutOfBoundsException.
		background = new f_2(SpriteUtils.loadLinearTexture(backgroundFiles[game.getOptions().getBackgroundIndex()]), 2, 2, 480, 680);
	}

	/**
	 * Each field is checked for null and then cleared. A second call, or a call after a partial
	 * load(), frees only what is still held.
	 */
	public void release() {
		if (background != null) {
			background.f().f();
			background = null;
		} 

		if (uiAtlas != null) {
			uiAtlas.a();
			uiAtlas = null;
		}

		if (dialogAtlas != null) {
			dialogAtlas.a();
			dialogAtlas = null;
		}
		
		if (newUiAtlas != null) {
			newUiAtlas.a();
			newUiAtlas = null;
		}

		if (missionAtlas != null) {
			missionAtlas.a();
			missionAtlas = null;
		}

		if (levelAtlas != null) {
			levelAtlas.a();
			levelAtlas = null;
		}

		if (cardsAtlas != null) {
			cardsAtlas.a();
			cardsAtlas = null;
		}

		if (font1 != null) {
			font1.b();
			font1 = null;
		}
		

		if (font2 != null) {
			font2.b();
			font2 = null;
		}
		
		if (newFont1 != null) {
			newFont1.b();
			newFont1 = null;
		}

		if (newFont2 != null) {
			newFont2.b();
			newFont2 = null;
		}

		if (newFont3 != null) {
			newFont3.b();
			newFont3 = null;
		}

		if (settingFont != null) {
			settingFont.b();
			settingFont = null;
		}

		if (font3 != null) {
			font3.b();
			font3 = null;
		}

		if (scoreFont != null) {
			scoreFont.b();
			scoreFont = null;
		}

		if (buttonSound != null) {
			buttonSound.a();
			buttonSound = null;
		}

		if (dealSound != null) {
			dealSound.a();
			dealSound = null;
		}

		if (dropSound != null) {
			dropSound.a();
			dropSound = null;
		}

		if (dropFailSound != null) {
			dropFailSound.a();
			dropFailSound = null;
		}

		if (flipSound != null) {
			flipSound.a();
			flipSound = null;
		}

		if (flipOverSound != null) {
			flipOverSound.a();
			flipOverSound = null;
		}

		if (winSound != null) {
			winSound.a();
			winSound = null;
		}

		// Elements are freed without a null check. The array comes only from load(), which fills
		// all thirteen slots.
		if (comboSounds != null) {
			for (q0.a_2 comboSound : comboSounds) {
				comboSound.a();
			}
			
			comboSounds = null;
		}

		if (autoSound != null) {
			autoSound.a();
			autoSound = null;
		}

		if (addExpSound != null) {
			addExpSound.a();
			addExpSound = null;
		}

		if (this.expLandSound != null) {
			this.expLandSound.a();
			this.expLandSound = null;
		}

		if (this.bonusExpSound != null) {
			this.bonusExpSound.a();
			this.bonusExpSound = null;
		}

		if (this.levelUpSound != null) {
			this.levelUpSound.a();
			this.levelUpSound = null;
		}

		if (this.taskClaimSound != null) {
			this.taskClaimSound.a();
			this.taskClaimSound = null;
		}

		if (this.numRollingSound != null) {
			this.numRollingSound.a();
			this.numRollingSound = null;
		}
	}

	public q0.a_2 getNumRollingSound() {
		return numRollingSound;
	}

	public v0.a_2 getScoreFont() {
		return scoreFont;
	}

	public v0.a_2 getSettingFont() {
		return settingFont;
	}

	public q0.a_2 getTaskClaimSound() {
		return taskClaimSound;
	}

	public v0.a_2 getFont1() {
		return font1;
	}

	public e_2 getUiAtlas() {
		return uiAtlas;
	}

	public q0.a_2 getWinSound() {
		return winSound;
	}

	public q0.a_2 getAddExpSound() {
		return addExpSound;
	}

	public q0.a_2 getAutoSound() {
		return autoSound;
	}

	public f_2 getBackground() {
		return background;
	}

	public q0.a_2 getButtonSound() {
		return buttonSound;
	}

	public e_2 getCardsAtlas() {
		return cardsAtlas;
	}

	public q0.a_2[] getComboSounds() {
		return comboSounds;
	}

	public q0.a_2 getDealSound() {
		return dealSound;
	}

	public e_2 getDialogAtlas() {
		return dialogAtlas;
	}

	public q0.a_2 getDropFailSound() {
		return dropFailSound;
	}

	public q0.a_2 getDropSound() {
		return dropSound;
	}

	public q0.a_2 getExpLandSound() {
		return expLandSound;
	}

	public q0.a_2 getFlipOverSound() {
		return flipOverSound;
	}

	public q0.a_2 getFlipSound() {
		return flipSound;
	}

	/**
	 * Same object as getFont1() and getPrimaryFont(). After release() all three return null.
	 */
	public v0.a_2 getDefaultFont() {
		return font1;
	}

	public v0.a_2 getFont2() {
		return font2;
	}

	public v0.a_2 getFont3() {
		return font3;
	}

	public q0.a_2 getBonusExpSound() {
		return bonusExpSound;
	}

	public e_2 getLevelAtlas() {
		return levelAtlas;
	}

	public q0.a_2 getLevelUpSound() {
		return levelUpSound;
	}

	public e_2 getMissionAtlas() {
		return missionAtlas;
	}

	public v0.a_2 getPrimaryFont() {
		return font1;
	}

	public v0.a_2 getNewFont1() {
		return newFont1;
	}

	public v0.a_2 getNewFont2() {
		return newFont2;
	}

	public v0.a_2 getNewFont3() {
		return newFont3;
	}

	public e_2 getNewUiAtlas() {
		return newUiAtlas;
	}
}
