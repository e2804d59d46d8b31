/*
 * Builds the bottom menu bar: a background image, five MenuButtons laid out left to right, a
 * caption under each button, a mission icon button and a debug button, each of the last two added
 * only when its own conditions hold. The group listens to its own events, so a click on a button
 * reaches handle, which maps the button's type to an action. Most actions close the menu, set a
 * numeric board margin on the GameScreen and log to the tracker. The mission icon's children are
 * found by the names "tick" and "circle", and the debug button is retried every frame from act
 * until its conditions hold.
 */
package menu;

import app.assets.GameAssets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.proto.GameScreen;

import achievement.MissionModule;

import app.ui.BoardActor;
import app.ui.Control;
import ui.ClickEvent;
import ui.Label;

import app.sprite.ColorUtils;
import app.sprite.EffectPlayer;

public class MainMenuScene extends Group implements EventListener, Control {
	private static final Color textColor = ColorUtils.fromRgba(231, 227, 231, 255);
	private GameScreen context;
	private Image barBackground;
	/**
	 * Static, so it is shared by all instances; it is used as the y offset only in the horizontal
	 * layout.
	 */
	public static float menuOffset = 6f;

	public MainMenuScene(GameScreen game) {
		context = game;

		// The background must exist first, because the group's height comes from it and it is
		// centred within the 480-wide bounds.
		initBarBackground(game.getAdLayer());
		setBounds(0, -6, 480, barBackground.getHeight());
		barBackground.setX((getWidth() - barBackground.getWidth()) / 2);

		// The group itself is never hit, but its children still receive touches.
		setTouchable(Touchable.childrenOnly);
		setTransform(false);


		// Type and index are equal here, so types 0 to 4 run left to right at x = 18 + index * 88.
		MenuButton setting = new MenuButton(game, 0, 0);
		MenuButton daily = new MenuButton(game, 1, 1);
		MenuButton play = new MenuButton(game, 2, 2);
		MenuButton prompt = new MenuButton(game, 3, 3);
		MenuButton revoke = new MenuButton(game, 4, 4);

		addActor(setting);
		addActor(daily);
		addActor(play);
		addActor(prompt);
		addActor(revoke);

		// Captions are added after the buttons, so they draw on top.
		Label settingText = createLabel(game, "設定", setting);
		Label dailyText = createLabel(game, "デイリー", daily);
		Label playText = createLabel(game, "ゲーム", play);
		Label promptText = createLabel(game, "ヒント", prompt);
		Label revokeText = createLabel(game, "元に戻す", revoke);


		addActor(settingText);
		addActor(dailyText);
		addActor(playText);
		addActor(promptText);
		addActor(revokeText);

		// Clicks that target child buttons reach this listener as well.
		addListener(this);

		addIconButton();
		if (GameScreen.hardModeEnabled){
			addDebugButton();

		}
	}

	private Label createLabel(GameScreen game, CharSequence text, Actor anchor) {
		BitmapFont ss = game.getAdLayer().getFont();

		Label label = new Label(text, ss);
		label.setFontScale(0.48f);
		label.setSize(label.getPrefWidth(), label.getPrefHeight());
		// Centres the label on its anchor, moves it 2 px right and places it 8 px below the
		// anchor's y; for an anchor at x 18 and width 90 and a label 40 wide, x = 18 + 25 + 2 =
		// 45.
		label.setPosition(anchor.getX() + (anchor.getWidth() - label.getWidth()) / 2 + 2, anchor.getY() - 8);
		// 1 is the centre value of libGDX alignment.
		label.setAlignment(1);
		label.setTouchable(Touchable.disabled);
		label.setColor(textColor);
		return label;
	}


	private void openDaily() {
		context.getMenu().close();
		// Each action sets its own margin value: 2 here, 1 for game, 3 for settings, 12138 for the
		// mission icon and 99999 for debug.
		context.setBoardMargin(2);
		context.getTracker().logDailyChallengeDialog();
	}

	private void openGame() {
		context.getMenu().close();
		context.setBoardMargin(1);
		context.getTracker().logGameDialog();
	}

	private void openPrompt() {
		context.getMenu().close();
		context.getAudio().onHintRequested();
		context.getBoard().playHint();
		context.getBoard().countHint();
		context.getTracker().logNewbieHint();
	}

	private void openSettings() {
		context.getMenu().close();
		context.setBoardMargin(3);
		context.getTracker().logSettingsDialog();
	}

	private void revokeConsent() {
		// When the board cannot revoke, the tap does nothing and the menu stays open.
		if (context.getBoard().canRevoke()) {
			context.getMenu().close();
			context.getBoard().revoke();
			context.getBoard().countUndo();
			context.getTracker().logNewbieUndo();
		}
	}


	private void initBarBackground(GameAssets adLayer) {
		addActor(barBackground = new Image(adLayer.getNewUiAtlas().findRegion("bar_bg")));
	}

	private void onIconTap() {
		// Taps are ignored while the mission module is inactive.
		if (!MissionModule.isActive()) {
			return;
		}
		context.getMenu().close();
		context.setBoardMargin(12138);
	}


	/**
	 * Stays null until addIconButton builds the icon, and isCircleChecked then reports false.
	 */
	public Group iconGroup;
	public Group debugGroup;

	public void addDebugButton(){
		// The null check means the button is built once; while the settings, hard-mode or atlas
		// conditions fail, nothing is added and act tries again on the next frame.
		if (debugGroup == null && context.getContext().getSettings().isEnabled() && GameScreen.hardModeEnabled) {
			if (context.getAdLayer() != null && context.getAdLayer().getUiAtlas() != null) {
				debugGroup = new Group();
				Actor debug = new Image(context.getAdLayer().getUiAtlas().findRegion("debug"));
				debugGroup.setSize(debug.getWidth(), debug.getHeight());
				debugGroup.addActor(debug);

				debugGroup.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent actor, float x, float y) {
						super.clicked(actor, x, y);
						context.setBoardMargin(99999);
					}
				});
				EffectPlayer.placeAt(debugGroup, EffectPlayer.alignedX(barBackground, 8) + 10, EffectPlayer.alignedY(barBackground, 2) + 25, 12);
				addActor(debugGroup);

			}
		}
	}

	public void addIconButton() {
		// Built only once, and only while the mission module is active; otherwise the call does
		// nothing.
		if (iconGroup == null && MissionModule.isActive()) {
			iconGroup = new Group();
			Actor circle = new Image(context.getAdLayer().getAtlas().findRegion("iconbg"));
			iconGroup.setSize(circle.getWidth(), circle.getHeight());
			iconGroup.addActor(circle);
			// The origin is centred so the 1.15 scale, and the press effect between 1.035 and
			// 1.15, grow around the centre.
			EffectPlayer.setOriginAlign(iconGroup, 1);
			iconGroup.setScale(1.15f);
			Actor icon1 = new Image(context.getAdLayer().getAtlas().findRegion("icon1"));
			// updateTickState and isCircleChecked find these children by name, so the names must
			// stay "tick" and "circle".
			icon1.setName("tick");
			iconGroup.addActor(icon1);
			EffectPlayer.placeAt(icon1, iconGroup.getWidth() / 2, 20, 1);

			Actor icon = new Image(context.getAdLayer().getAtlas().findRegion("icon_circle"));
			icon.setName("circle");
			iconGroup.addActor(icon);
			EffectPlayer.placeAt(icon, iconGroup.getWidth() - 4, iconGroup.getHeight() - 4, 1);

			EffectPlayer.addPressEffect(iconGroup, 1.035f, 1.15f, () -> {
                onIconTap();
            });
			EffectPlayer.setOriginAlign(iconGroup, 1);
			EffectPlayer.placeAt(iconGroup, EffectPlayer.alignedX(barBackground, 16) - 15, EffectPlayer.alignedY(barBackground, 2) + 10, 20);
			addActor(iconGroup);

			// Syncs the initial visibility of both badges with the mission state.
			updateTickState();
			updateCircleState();
		}
	}

	public boolean isCircleChecked() {
		return iconGroup == null ? false : iconGroup.findActor("circle").isVisible();
	}

	public void updateCircleState() {
		// Does nothing if the module is inactive or the icon has not been built.
		if (MissionModule.isActive()) {
			if (iconGroup != null) {
				iconGroup.findActor("circle").setVisible(MissionModule.getInstance().getMission().hasCompleted());
			}
		}
	}

	public void updateTickState() {
		if (MissionModule.isActive()) {

			if (iconGroup != null) {
				iconGroup.findActor("tick").setVisible(MissionModule.getInstance().getMission().isAllReceived());
			}
		}
	}

	@Override
	public void updateLayout() {
		// Horizontal layout centres the bar over the board width at menuOffset; otherwise the bar
		// is forced visible at the constructor's position.
		if(GameScreen.horizontalLayout){
			setPosition((BoardActor.WIDTH - getWidth()) / 2,menuOffset);
		}else {
			setVisible(true);
			setPosition(0, -6);
		}
	}

	@Override
	public boolean handle(Event clickEvent) {
		// Events other than ClickEvent return false and keep propagating.
		if (clickEvent instanceof ClickEvent == false) {
			return false;
		}

		Actor src = clickEvent.getTarget();
		// Only MenuButton targets are handled; any MenuButton click returns true, even for a type
		// with no case.
		if (src instanceof MenuButton) {
			int type = ((MenuButton) src).getType();
			switch ( type) {
				case 0:openSettings();break;
				case 1:openDaily();break;
				case 2:openGame();break;
				case 3:openPrompt();break;
				case 4:revokeConsent();break;
			}
			return true;
		}
		return false;
	}

	@Override
	public void act(float miliseconds) {
		super.act(miliseconds);

		// Adds the debug button lazily once its conditions are met.
		if (GameScreen.hardModeEnabled) {
			if (debugGroup == null) {
				addDebugButton();
			}
		}

	}

	@Override
	public void draw(Batch canvas, float miliseconds) {
		prepareRender(canvas);
		super.draw(canvas, miliseconds);
	}

	private void prepareRender(Batch canvas) {

	}

}
