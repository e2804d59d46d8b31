/*
 * Owns the game's card and UI texture atlases, bitmap fonts, sound effects and the current
 * background image. load() creates everything from asset files. It chooses card art by screen
 * width, and it adds the level and mission atlases and five experience sounds only when the level
 * system is enabled. createBackground() swaps in the background picked by the options, and
 * release() disposes every resource still held and nulls its field. The getters hand out these
 * shared instances directly, so anything fetched before release() must not be used after it, and
 * getters for resources never loaded return null.
 */
package app.assets;

import app.proto.GameScreen;
import app.sprite.SpriteUtils;
import app.sprite.TextureLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GameAssets {
	/**
	 * Indexed by the background option read in createBackground(). The order is not numeric, so
	 * option 0 is bg4.png and option 7 is bg12.jpg. With 12 entries the valid option values are 0
	 * to 11, and any other value throws ArrayIndexOutOfBoundsException there.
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

	/**
	 * Read during load() for the level-system flag and during createBackground() for the
	 * background option.
	 */
	private GameScreen game;

	/**
	 * Like the other experience and level sounds below, set only when load() sees the level system
	 * enabled, and null otherwise.
	 */
	private Sound expLandSound;


	private Sound bonusExpSound;
	private Sound levelUpSound;
	private Sound taskClaimSound;
	private Sound numRollingSound;


	/**
	 * Region cut out by createBackground(); its texture belongs to this object and is disposed
	 * when replaced or on release().
	 */
	private TextureRegion background;
	private TextureAtlas uiAtlas;
	private TextureAtlas dialogAtlas;
	private TextureAtlas newUiAtlas;
	private TextureAtlas levelAtlas;
	private TextureAtlas missionAtlas;
	private TextureAtlas cardsAtlas;
	private BitmapFont font1;
	private BitmapFont font2;
	private BitmapFont font3;
	private BitmapFont newFont1;
	private BitmapFont newFont2;
	private BitmapFont newFont3;
	private BitmapFont settingFont;
	private BitmapFont scoreFont;
	private Sound buttonSound;
	private Sound dealSound;
	private Sound dropSound;
	private Sound dropFailSound;
	private Sound flipSound;
	private Sound flipOverSound;
	private Sound winSound;
	/**
	 * Thirteen sounds in order, so index 0 plays combo1.ogg and index 12 plays combo13.ogg.
	 */
	private Sound[] comboSounds;
	private Sound autoSound;
	private Sound addExpSound;

	/**
	 * Only stores the screen; nothing is loaded until load() is called.
	 */
	public GameAssets(GameScreen game) {
		this.game = game;
	}

	/**
	 * Every resource created here is freed by release(). The level-system flag is read twice, once
	 * for the atlases and again for the experience sounds.
	 */
	public void load() {
		uiAtlas = new TextureAtlas("ui.atlas");
		dialogAtlas = new TextureAtlas("2024.05.14new/dialogLandscapeUi.atlas");
		newUiAtlas = new TextureAtlas("2023.07.04new/new_ui_android.atlas");

		// Level and mission atlases exist only while the level system is enabled. Otherwise
		// getLevelAtlas() and getAtlas() return null.
		if (game.getContext().getLevelSystem().isEnabled()) {
			// Any exception from either atlas is swallowed and load() carries on; if level.atlas
			// loads and mission.atlas fails, levelAtlas is set while missionAtlas stays null.
			try {
				levelAtlas = new TextureAtlas("2025.06.17new/level.atlas");
				missionAtlas = new TextureAtlas("2025.06.17new/mission.atlas");
			} catch (Exception e) {}
		}

		// smaller card art for narrow screens
		if (Gdx.graphics.getWidth() > 480) {
			cardsAtlas = new TextureAtlas("cards.atlas");
		} else  {
			// A width of exactly 480 also lands here because the test is strictly greater than
			// 480; widths of 481 and above get cards.atlas.
			cardsAtlas = new TextureAtlas("cards_small.atlas");
		}

		font1 = TextureLoader.loadLinearTexture("font1.fnt");
		font2 = TextureLoader.loadLinearTexture("font2.fnt");
		font3 = TextureLoader.loadLinearTexture("font3.fnt");
		newFont1 = TextureLoader.loadLinearTexture("2025.06.17new/newFont1.fnt");
		newFont2 = TextureLoader.loadLinearTexture("2025.06.17new/newFont2.fnt");
		newFont3 = TextureLoader.loadLinearTexture("2025.06.17new/newFont3.fnt");
		settingFont = TextureLoader.loadLinearTexture("2025.06.17new/settingFont.fnt");
		scoreFont = TextureLoader.loadLinearTexture("2023.07.04new/scoreFont.fnt");


		buttonSound = Gdx.audio.newSound(Gdx.files.internal("sound/button.ogg"));
		dealSound = Gdx.audio.newSound(Gdx.files.internal("sound/deal.ogg"));
		dropSound = Gdx.audio.newSound(Gdx.files.internal("sound/drop.ogg"));
		dropFailSound = Gdx.audio.newSound(Gdx.files.internal("sound/drop_fail.ogg"));
		flipSound = Gdx.audio.newSound(Gdx.files.internal("sound/flip.ogg"));
		flipOverSound = Gdx.audio.newSound(Gdx.files.internal("sound/flip_over.ogg"));
		winSound = Gdx.audio.newSound(Gdx.files.internal("sound/win.ogg"));

		comboSounds = new Sound[] {
			Gdx.audio.newSound(Gdx.files.internal("sound/combo1.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo2.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo3.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo4.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo5.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo6.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo7.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo8.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo9.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo10.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo11.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo12.ogg")),
			Gdx.audio.newSound(Gdx.files.internal("sound/combo13.ogg")),
		};

		autoSound = Gdx.audio.newSound(Gdx.files.internal("sound/auto.ogg"));
		numRollingSound = Gdx.audio.newSound(Gdx.files.internal("sound/numRolling.ogg"));

		// Unlike the atlases above, these five sounds are not in a try block, so a failure to load
		// one propagates out of load().
		if (game.getContext().getLevelSystem().isEnabled()) {

			addExpSound = Gdx.audio.newSound(Gdx.files.internal("sound/addExp.ogg"));
			expLandSound = Gdx.audio.newSound(Gdx.files.internal("sound/expLand.ogg"));
			bonusExpSound = Gdx.audio.newSound(Gdx.files.internal("sound/getBonusExp.ogg"));
			levelUpSound = Gdx.audio.newSound(Gdx.files.internal("sound/levelup.ogg"));
			taskClaimSound = Gdx.audio.newSound(Gdx.files.internal("sound/taskClaim.ogg"));

		}
	}

	/**
	 * Reads the background option on every call, so calling it again after the option changes
	 * switches the image. Disposing first keeps at most one background texture held by this
	 * object.
	 */
	public void createBackground() {
		// release the previous background's texture
		if (background != null) {
			background.getTexture().dispose();
			background = null;
		}

		// The region covers the image area from pixel (2, 2) to (482, 682), a 480 by 680 crop;
		// with option 3 this is a crop of bg1.png.
		background = new TextureRegion(SpriteUtils.loadLinearTexture(backgroundFiles[game.getOptions().getBackground()]), 2, 2, 480, 680);
	}

	/**
	 * Each resource is disposed only if its field is non-null, and the field is then cleared.
	 * Calling release() twice, before load(), or with the level system off therefore skips
	 * whatever is not held. Afterwards every getter returns null until load() and
	 * createBackground() run again.
	 */
	public void release() {
		if (background != null) {
			background.getTexture().dispose();
			background = null;
		} 

		if (uiAtlas != null) {
			uiAtlas.dispose();
			uiAtlas = null;
		}

		if (dialogAtlas != null) {
			dialogAtlas.dispose();
			dialogAtlas = null;
		}
		
		if (newUiAtlas != null) {
			newUiAtlas.dispose();
			newUiAtlas = null;
		}

		if (missionAtlas != null) {
			missionAtlas.dispose();
			missionAtlas = null;
		}

		if (levelAtlas != null) {
			levelAtlas.dispose();
			levelAtlas = null;
		}

		if (cardsAtlas != null) {
			cardsAtlas.dispose();
			cardsAtlas = null;
		}

		if (font1 != null) {
			font1.dispose();
			font1 = null;
		}
		

		if (font2 != null) {
			font2.dispose();
			font2 = null;
		}
		
		if (newFont1 != null) {
			newFont1.dispose();
			newFont1 = null;
		}

		if (newFont2 != null) {
			newFont2.dispose();
			newFont2 = null;
		}

		if (newFont3 != null) {
			newFont3.dispose();
			newFont3 = null;
		}

		if (settingFont != null) {
			settingFont.dispose();
			settingFont = null;
		}

		if (font3 != null) {
			font3.dispose();
			font3 = null;
		}

		if (scoreFont != null) {
			scoreFont.dispose();
			scoreFont = null;
		}

		if (buttonSound != null) {
			buttonSound.dispose();
			buttonSound = null;
		}

		if (dealSound != null) {
			dealSound.dispose();
			dealSound = null;
		}

		if (dropSound != null) {
			dropSound.dispose();
			dropSound = null;
		}

		if (dropFailSound != null) {
			dropFailSound.dispose();
			dropFailSound = null;
		}

		if (flipSound != null) {
			flipSound.dispose();
			flipSound = null;
		}

		if (flipOverSound != null) {
			flipOverSound.dispose();
			flipOverSound = null;
		}

		if (winSound != null) {
			winSound.dispose();
			winSound = null;
		}

		// Elements are not null-checked one by one; load() either fills all thirteen slots or
		// throws before the array is assigned.
		if (comboSounds != null) {
			for (Sound comboSound : comboSounds) {
				comboSound.dispose();
			}
			
			comboSounds = null;
		}

		if (autoSound != null) {
			autoSound.dispose();
			autoSound = null;
		}

		if (addExpSound != null) {
			addExpSound.dispose();
			addExpSound = null;
		}

		if (this.expLandSound != null) {
			this.expLandSound.dispose();
			this.expLandSound = null;
		}

		if (this.bonusExpSound != null) {
			this.bonusExpSound.dispose();
			this.bonusExpSound = null;
		}

		if (this.levelUpSound != null) {
			this.levelUpSound.dispose();
			this.levelUpSound = null;
		}

		if (this.taskClaimSound != null) {
			this.taskClaimSound.dispose();
			this.taskClaimSound = null;
		}

		if (this.numRollingSound != null) {
			this.numRollingSound.dispose();
			this.numRollingSound = null;
		}
	}

	public Sound getNumRollingSound() {
		return numRollingSound;
	}

	public BitmapFont getScoreFont() {
		return scoreFont;
	}

	public BitmapFont getSettingFont() {
		return settingFont;
	}

	public Sound getTaskClaimSound() {
		return taskClaimSound;
	}

	public BitmapFont getFont1() {
		return font1;
	}

	public TextureAtlas getUiAtlas() {
		return uiAtlas;
	}

	public Sound getWinSound() {
		return winSound;
	}

	/**
	 * Null when the level system was off during load(), as are the expLand, bonusExp, levelUp and
	 * taskClaim sounds.
	 */
	public Sound getAddExpSound() {
		return addExpSound;
	}

	public Sound getAutoSound() {
		return autoSound;
	}

	public TextureRegion getBackground() {
		return background;
	}

	public Sound getButtonSound() {
		return buttonSound;
	}

	public TextureAtlas getCardsAtlas() {
		return cardsAtlas;
	}

	public Sound[] getComboSounds() {
		return comboSounds;
	}

	public Sound getDealSound() {
		return dealSound;
	}

	public TextureAtlas getDialogAtlas() {
		return dialogAtlas;
	}

	public Sound getDropFailSound() {
		return dropFailSound;
	}

	public Sound getDropSound() {
		return dropSound;
	}

	public Sound getExpLandSound() {
		return expLandSound;
	}

	public Sound getFlipOverSound() {
		return flipOverSound;
	}

	public Sound getFlipSound() {
		return flipSound;
	}

	/**
	 * Same object as getFont1() and getFont(). After release() all three return null.
	 */
	public BitmapFont getDefaultFont() {
		return font1;
	}

	public BitmapFont getFont2() {
		return font2;
	}

	public BitmapFont getFont3() {
		return font3;
	}

	public Sound getBonusExpSound() {
		return bonusExpSound;
	}

	public TextureAtlas getLevelAtlas() {
		return levelAtlas;
	}

	public Sound getLevelUpSound() {
		return levelUpSound;
	}

	/**
	 * Returns the mission atlas, which is null when the level system was off or its loading
	 * failed.
	 */
	public TextureAtlas getAtlas() {
		return missionAtlas;
	}

	public BitmapFont getFont() {
		return font1;
	}

	/**
	 * Returns newFont1; getNumberFont() returns newFont2 and getNewFont3() returns newFont3.
	 */
	public BitmapFont getListFont() {
		return newFont1;
	}

	public BitmapFont getNumberFont() {
		return newFont2;
	}

	public BitmapFont getNewFont3() {
		return newFont3;
	}

	public TextureAtlas getNewUiAtlas() {
		return newUiAtlas;
	}
}
