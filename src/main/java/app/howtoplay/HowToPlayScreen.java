package app.howtoplay;

import app.dialog.Checkbox;
import app.dialog.DialogTab;
import app.dialog.ImageDialog;
import app.dialog.PageController;

import app.sprite.DrawUtil;
import app.sprite.SpriteFactory;

import v0.c_2;
import v0.e_2;

import app.proto.GameScreen;

import app.assets.GameAssets;

import app.widget.Label;

/**
 * Dialog with three tabs, each showing one RulesPanel, plus a checkbox whose state is saved as the
 * show-how-to-play option.
 */
public class HowToPlayScreen extends ImageDialog implements PageController, b1.d_2 {

	private int selectedTab;
	private c_2 frame;
	private e_2.b_2 lineLabel;
	private b1.b_2 rulesTab;
	private b1.b_2 scoringTab;
	private b1.b_2 baseTab;
	private RulesPanel[] panels;
	private Checkbox playButton;
	private b1.b_2 playHintLabel;

	public HowToPlayScreen(GameScreen main) {
		super(main);
		loadTextures(main.getAdLayer());

		rulesTab = createTabButton(main, "ルール", 0);
		A0(rulesTab);

		scoringTab = createTabButton(main, "点数の計算", 1);
		A0(scoringTab);

		baseTab = createTabButton(main, "ベガス", 2);
		A0(baseTab);

		// Index i holds the panel for tab id i. selectedTab indexes this array directly, so tab
		// ids and the layout loops must stay within 0..2.
		panels = new RulesPanel[3];

		RulesPanel rule = createPanel(main,
				"1) クロンダイクでは、４つの組札に小さい数から大きい数までカードを重ねていきます。スートも同じでなければなりません。\n"
						+ "\n"
						+ "2) ソリティアではAが一番小さい数、Kが一番大きい数です。４組分のスペースのある組札はAで始まり、Kで終わらなければいけません。\n"
						+ "\n"
						+ "3) 組札の下で、カードを一つの場札から別の場札列へドラッグすることが出来ます。列には小さい数字から大きい数字の順で黒と赤が交互に並んでなければなりません。例えば、あかの5はくろの6の上に置かなければなりません。\n"
						+ "\n" + "4) 続きカードを列から別の列へドラッグすることもできます。続きカードの一番奥のカードをクリックして別の列に全てドラッグします。\n"
						+ "\n" + "5) 空列がある時にはKまたはKで始まるつづきカードを置くとこが出来ます。\n" + "\n"
						+ "6) 行き詰ったら、左上隅にある場札をタップして、カードをもう一枚引けます。山札がなくなったらテーブル上の外枠をタップしてもう一度ディールします。\n"
						+ "\n" + "7) 設定で様々な情報、記録など見ることが出来ます。\n" + "\n");
		panels[0] = rule;
		content.A0(rule);

		RulesPanel scoringRule = createPanel(main,
				"1) 場札から組札にカードを置くと１０点獲得です。\n\n2) 山札から場札に置くと５点獲得です。\n"
						+ "\n"
						+ "3) 直接山札から組札置くと１０点獲得です。\n"
						+ "\n"
						+ "4) もしも山札のカードが初めて場札に置かれた場合５点獲得、そして組札に置くと１０点獲得し、一度に１５点獲得できます。高得点獲得のためには、直接組札には置かないようにしましょう。\n"
						+ "\n"
						+ "5) 場札の伏せているカードを裏返しすると５点獲得。\n"
						+ "\n"
						+ "6) 組札から場札にカードを置くと-１５点。\n"
						+ "\n"
						+ "7) 一歩戻ると、その時の得点は無効となります。\n"
						+ "\n"
						+ "8) 最低得点は０点です。\n"
						+ "\n"
						+ "9) タイムモード時、一枚目を動かした後から、１０秒ごとに-２点されます。ゲーム勝利時には、ボーナス得点が与えられ、そのボーナス得点の計算は７０００００÷勝利時にかかった時間の秒数になります。\n"
						+ "\n");
		panels[1] = scoringRule;
		content.A0(scoringRule);

		RulesPanel baseRule = createPanel(main,
				"1) ゲームスタート時プレイヤーには-＄５２からスタート、組札にカードを置くと＄５獲得です。\n"
						+ "\n"
						+ "2) カードを一枚引くを選んだ場合では、山札を一回しかめくり直すことが出来ませんが、カードを三枚引くを選んだ場合では、山札を三回まで最初からめくり直せます。\n"
						+ "\n" + "3) ベガスモードでは、１ゲーム獲得した点数は記録されます。\n" + "\n");
		panels[2] = baseRule;
		content.A0(baseRule);

		playButton = createPlayButton(main);
		A0(playButton);

		playHintLabel = createHintLabel(main);
		A0(playHintLabel);

		u(this);
	}

	private void loadTextures(GameAssets assets) {
		e_2 atlas = assets.getUiAtlas();
		setTitleTexture(atlas.b("title_how_to_play"));
		frame = SpriteFactory.createNinePatch(atlas.b("frame"), 4, 4, 4, 4);
		lineLabel = atlas.b("line");
	}

	private static RulesPanel createPanel(GameScreen main, CharSequence text) {
		RulesPanel panel = new RulesPanel(text, main.getAdLayer().getDefaultFont());
		panel.a0(25, 70, 390, 470);
		panel.setFontSize(14);
		return panel;
	}

	private Checkbox createPlayButton(GameScreen main) {
		// Tag 3 is the value o() checks before calling startGame, so both must change together.
		Checkbox playButton = new Checkbox(main.getAdLayer(), 3);
		playButton.i0(386, 16);
		return playButton;
	}

	private Label createHintLabel(GameScreen main) {
		v0.a_2 font = main.getAdLayer().getDefaultFont();
		Label hint = new Label("新しいゲームに遊び方を見る", font);
		hint.a0(100, 26, 280, 18);
		hint.setFontSize(16);
		hint.setAlignment(16);
		return hint;
	}

	private DialogTab createTabButton(GameScreen main, CharSequence text, int id) {
		DialogTab tab = new DialogTab(this, main.getAdLayer(), text, id);
		// Tabs are 144 apart: ids 0, 1 and 2 land at x 4, 148 and 292, the same places
		// layoutSmallScreen uses.
		tab.i0(4 + 144 * id, 560);
		return tab;
	}

	private void startGame() {
		// Each click flips the box and saves the new state at once, so the stored option always
		// matches what is shown.
		playButton.toggleChecked();
		game.getOptions().setShowHowToPlay(playButton.isChecked());
	}

	private void showSelectedPanel() {
		// Every panel is hidden first so only the chosen one stays visible. The chosen panel then
		// starts scrolled to the top.
		for (RulesPanel panel : panels) {
			panel.r0(false);
		}
		panels[selectedTab].r0(true);
		panels[selectedTab].resetScroll();
	}

	// ---------------------------------------------------------

	@Override
	protected void drawBackground(v0.d_2 cs) {
		super.drawBackground(cs);
		float x = P();
		float y = Q();
		if (GameScreen.horizontalLayout) {
			frame.b(cs, x + 23, y + 76, 596, 215);
			DrawUtil.drawRegion(cs, lineLabel, x + 25 + 198, y + 25);
		} else {
			frame.b(cs, x + 15, y + 62, 406, 486);
			DrawUtil.drawRegion(cs, lineLabel, x + 25, y + 17);
		}
	}

	@Override
	public void onShow() {
		// Each opening starts on the first tab and reloads the checkbox from the stored option.
		setPage(0);
		playButton.setChecked(game.getOptions().isShowHowToPlay());
	}

	// ---------------------------------------------------------

	@Override
	protected void layoutLargeScreen() {
		super.layoutLargeScreen();
		contentScroll.o0(642, 208);
		contentScroll.i0(0, 79);
		content.o0(642, 220);
		contentScroll.f1(content);

		// Same 144 spacing as the small layout, shifted right by 100.
		rulesTab.i0(104, 310);
		scoringTab.i0(248, 310);
		baseTab.i0(392, 310);
		// Panels are resized for this orientation and then laid out again, so the text wraps to
		// the new width.
		for (int i = 0; i <= 2; i++) {
			panels[i].o0(570, 220);
			panels[i].i0(38, 0);
			panels[i].updateLayout();
			panels[i].P0();
		}

		playButton.i0(582, 24);
		playHintLabel.i0(298, 34);
	}

	@Override
	protected void layoutSmallScreen() {
		super.layoutSmallScreen();

		rulesTab.i0(4, 560);
		scoringTab.i0(148, 560);
		baseTab.i0(292, 560);
		for (int i = 0; i <= 2; i++) {
			panels[i].o0(390, 470);
			panels[i].i0(23, 70);
			panels[i].updateLayout();
			panels[i].P0();
		}

		playButton.i0(386, 16);
		playHintLabel.i0(100, 26);
	}

	// ---------------------------------------------------------

	@Override
	public int getPage() {
		return selectedTab;
	}

	@Override
	public void setPage(int page) {
		// There is no range check here. A page outside 0..2 throws in showSelectedPanel.
		selectedTab = page;
		showSelectedPanel();
	}

	@Override
	public boolean o(b1.c_2 event) {
		if (event instanceof app.widget.ClickEvent) {
			b1.b_2 target = event.d();
			if (target instanceof Checkbox) {
				int tag = ((Checkbox) target).getTag();
				if (tag == 3) {
					startGame();
				}
				// A click on any checkbox is consumed, not only a click on the play button.
				return true;
			}
		}
		return false;
	}
}
