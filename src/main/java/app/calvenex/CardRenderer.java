/*
 * Draws card faces and card backs from texture atlas regions, scaled to whatever width and height
 * the caller asks for. The constructor looks up six skins and twelve back regions once. After
 * that, each draw call picks a skin through skinIndexes, and a back through backOrder, usually
 * from the current settings. Skin slot 0 is drawn by drawFullCard, with mirrored corners and
 * either a picture or a pip layout; the other slots draw one corner and one central image. All
 * offsets are written for a 128 by 192 card and multiplied by scale, which the constructor sets,
 * so no draw method works before construction finishes.
 */
package app.calvenex;

import app.assets.GameAssets;
import app.proto.CardBits;
import app.proto.SettingsStore;
import app.sprite.DrawUtil;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Renders playing cards and card backs.
 * Handles card skins, face images, suits, ranks, and various card backs.
 */
public class CardRenderer
{
	/**
	 * Read on every draw call that takes no explicit index, so a changed face or back setting
	 * shows on the next frame without rebuilding this renderer.
	 */
	private SettingsStore settings;
	
	/**
	 * Ratio of the first back region's original width to 128, the design width. For example, a
	 * 256-pixel-wide back gives 2.0, so every layout offset is doubled and a requested size is
	 * divided by 256 by 384.
	 */
	private float scale;
	/**
	 * Filled by the constructor in slot order; slots are chosen through skinIndexes, never by the
	 * face setting directly.
	 */
	private CardSkin[] skins;
	/**
	 * Twelve regions in card_back1 to card_back12 order; entry 0 also sets scale.
	 */
	private TextureAtlas.AtlasRegion[] backTextures;
	
	/**
	 * Maps a face setting to a skin slot. For example, setting 0 draws slot 1, and setting 2 draws
	 * slot 0, the full pip layout. A setting outside 0 to 5 throws ArrayIndexOutOfBoundsException.
	 */
	private static int[] skinIndexes = new int[] { 1, 2, 0, 3, 4, 5 };
	/**
	 * Maps a back setting to a texture index. It is currently the identity, so the order can
	 * change without reordering the atlas lookups; a setting outside 0 to 11 throws.
	 */
	private static int[] backOrder = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	
	/** Pip positions for ranks 1-10 (x coordinates) */
	private static float[][] pipX = new float[][] {
		new float[] { 64.0f }, new float[] { 64.0f, 64.0f }, new float[] { 64.0f, 64.0f, 64.0f },
		new float[] { 38.0f, 90.0f, 38.0f, 90.0f },
		new float[] { 38.0f, 90.0f, 64.0f, 38.0f, 90.0f },
		new float[] { 38.0f, 90.0f, 38.0f, 90.0f, 38.0f, 90.0f },
		new float[] { 38.0f, 90.0f, 64.0f, 38.0f, 90.0f, 38.0f, 90.0f },
		new float[] { 38.0f, 90.0f, 64.0f, 38.0f, 90.0f, 64.0f, 38.0f, 90.0f },
		new float[] { 38.0f, 90.0f, 38.0f, 90.0f, 64.0f, 38.0f, 90.0f, 38.0f, 90.0f },
		new float[] { 38.0f, 90.0f, 64.0f, 38.0f, 90.0f, 38.0f, 90.0f, 64.0f, 38.0f, 90.0f },
	};
	
	/** Pip positions for ranks 1-10 (y coordinates) */
	private static float[][] pipY = new float[][] {
		new float[] { 96.0f }, new float[] { 156.0f, 36.0f }, new float[] { 156.0f, 96.0f, 36.0f },
		new float[] { 156.0f, 156.0f, 36.0f, 36.0f },
		new float[] { 156.0f, 156.0f, 96.0f, 36.0f, 36.0f },
		new float[] { 156.0f, 156.0f, 96.0f, 96.0f, 36.0f, 36.0f },
		new float[] { 156.0f, 156.0f, 126.0f, 96.0f, 96.0f, 36.0f, 36.0f },
		new float[] { 156.0f, 156.0f, 126.0f, 96.0f, 96.0f, 66.0f, 36.0f, 36.0f },
		new float[] { 156.0f, 156.0f, 116.0f, 116.0f, 96.0f, 76.0f, 76.0f, 36.0f, 36.0f },
		new float[] { 156.0f, 156.0f, 136.0f, 116.0f, 116.0f, 76.0f, 76.0f, 56.0f, 36.0f, 36.0f },
	};
	
	/** Whether each pip is rotated 180 degrees */
	private static boolean[][] pipRotated = new boolean[][] {
		new boolean[] { false }, new boolean[] { false, true }, new boolean[] { false, false, true },
		new boolean[] { false, false, true, true },
		new boolean[] { false, false, false, true, true },
		new boolean[] { false, false, false, false, true, true },
		new boolean[] { false, false, false, false, false, true, true },
		new boolean[] { false, false, false, false, false, true, true, true },
		new boolean[] { false, false, false, false, false, true, true, true, true },
		new boolean[] { false, false, false, false, false, true, true, true, true, true },
	};
	
	/**
	 * Creates a new CardRenderer.
	 * 
	 * @param assets Asset manager
	 * @param settings Settings storage
	 */
	public CardRenderer(GameAssets assets, SettingsStore settings)
	{
		this.settings = settings;
		TextureAtlas atlas = assets.getCardsAtlas();
		
		// The slot numbers here are the values used in skinIndexes, so reordering these loads
		// changes which setting shows which skin.
		this.skins = new CardSkin[6];
		this.skins[0] = loadFirstSkin(atlas);
		this.skins[1] = loadSecondSkin(atlas);
		this.skins[2] = loadThirdSkin(atlas);
		this.skins[3] = loadFourthSkin(atlas);
		this.skins[4] = loadFifthSkin(atlas);
		this.skins[5] = loadSixthSkin(atlas);
		
		// Must run before the scale line, which reads the first back region. If card_back1 is
		// missing, findRegion returns null and construction fails there.
		this.backTextures = loadBackTextures(atlas);
		this.scale = this.backTextures[0].originalWidth / 128.0f;
	}
	
	/**
	 * Loads all card back textures from atlas.
	 * 
	 * @param atlas Card texture atlas
	 * @return Array of card back regions
	 */
	public static TextureAtlas.AtlasRegion[] loadBackTextures(TextureAtlas atlas)
	{
		// Array position is the back index that backOrder and drawBackTexture use. This method is
		// static, so callers can load backs without building a renderer.
		return new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_back1"),
			atlas.findRegion("card_back2"),
			atlas.findRegion("card_back3"),
			atlas.findRegion("card_back4"),
			atlas.findRegion("card_back5"),
			atlas.findRegion("card_back6"),
			atlas.findRegion("card_back7"),
			atlas.findRegion("card_back8"),
			atlas.findRegion("card_back9"),
			atlas.findRegion("card_back10"),
			atlas.findRegion("card_back11"),
			atlas.findRegion("card_back12")
		};
	}
	
	/**
	 * Builds slot 0, the only skin drawFullCard uses, which indexes all three face-picture arrays
	 * without a null check. Rank arrays are indexed by rank minus 1. The suit, icon and picture
	 * arrays run c, d, h, s, and entry i is drawn for cards whose CardBits.suitOf is i.
	 */
	private static CardSkin loadFirstSkin(TextureAtlas atlas)
	{
		CardSkin skin = new CardSkin();
		skin.face = atlas.findRegion("card_face1");
		skin.blackRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num1_b1"), atlas.findRegion("card_num1_b2"), atlas.findRegion("card_num1_b3"), atlas.findRegion("card_num1_b4"), atlas.findRegion("card_num1_b5"),
			atlas.findRegion("card_num1_b6"), atlas.findRegion("card_num1_b7"), atlas.findRegion("card_num1_b8"), atlas.findRegion("card_num1_b9"), atlas.findRegion("card_num1_b10"),
			atlas.findRegion("card_num1_b11"), atlas.findRegion("card_num1_b12"), atlas.findRegion("card_num1_b13")
		};
		skin.redRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num1_r1"), atlas.findRegion("card_num1_r2"), atlas.findRegion("card_num1_r3"), atlas.findRegion("card_num1_r4"), atlas.findRegion("card_num1_r5"),
			atlas.findRegion("card_num1_r6"), atlas.findRegion("card_num1_r7"), atlas.findRegion("card_num1_r8"), atlas.findRegion("card_num1_r9"), atlas.findRegion("card_num1_r10"),
			atlas.findRegion("card_num1_r11"), atlas.findRegion("card_num1_r12"), atlas.findRegion("card_num1_r13")
		};
		skin.suits = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_suit1_c"), atlas.findRegion("card_suit1_d"), atlas.findRegion("card_suit1_h"), atlas.findRegion("card_suit1_s")
		};
		skin.suitIcons = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img1_c"), atlas.findRegion("card_img1_d"), atlas.findRegion("card_img1_h"), atlas.findRegion("card_img1_s")
		};
		skin.faceImagesJack = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img1_c11"), atlas.findRegion("card_img1_d11"), atlas.findRegion("card_img1_h11"), atlas.findRegion("card_img1_s11")
		};
		skin.faceImagesQueen = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img1_c12"), atlas.findRegion("card_img1_d12"), atlas.findRegion("card_img1_h12"), atlas.findRegion("card_img1_s12")
		};
		skin.faceImagesKing = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img1_c13"), atlas.findRegion("card_img1_d13"), atlas.findRegion("card_img1_h13"), atlas.findRegion("card_img1_s13")
		};
		
		return skin;
	}
	
	/**
	 * Same layout as loadFirstSkin with 2 in every region name; all three face-picture arrays are
	 * filled.
	 */
	private static CardSkin loadSecondSkin(TextureAtlas atlas)
	{
		CardSkin skin = new CardSkin();
		skin.face = atlas.findRegion("card_face2");
		skin.blackRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num2_b1"), atlas.findRegion("card_num2_b2"), atlas.findRegion("card_num2_b3"), atlas.findRegion("card_num2_b4"), atlas.findRegion("card_num2_b5"),
			atlas.findRegion("card_num2_b6"), atlas.findRegion("card_num2_b7"), atlas.findRegion("card_num2_b8"), atlas.findRegion("card_num2_b9"), atlas.findRegion("card_num2_b10"),
			atlas.findRegion("card_num2_b11"), atlas.findRegion("card_num2_b12"), atlas.findRegion("card_num2_b13")
		};
		skin.redRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num2_r1"), atlas.findRegion("card_num2_r2"), atlas.findRegion("card_num2_r3"), atlas.findRegion("card_num2_r4"), atlas.findRegion("card_num2_r5"),
			atlas.findRegion("card_num2_r6"), atlas.findRegion("card_num2_r7"), atlas.findRegion("card_num2_r8"), atlas.findRegion("card_num2_r9"), atlas.findRegion("card_num2_r10"),
			atlas.findRegion("card_num2_r11"), atlas.findRegion("card_num2_r12"), atlas.findRegion("card_num2_r13")
		};
		skin.suits = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_suit2_c"), atlas.findRegion("card_suit2_d"), atlas.findRegion("card_suit2_h"), atlas.findRegion("card_suit2_s")
		};
		skin.suitIcons = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img2_c"), atlas.findRegion("card_img2_d"), atlas.findRegion("card_img2_h"), atlas.findRegion("card_img2_s")
		};
		skin.faceImagesJack = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img2_c11"), atlas.findRegion("card_img2_d11"), atlas.findRegion("card_img2_h11"), atlas.findRegion("card_img2_s11")
		};
		skin.faceImagesQueen = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img2_c12"), atlas.findRegion("card_img2_d12"), atlas.findRegion("card_img2_h12"), atlas.findRegion("card_img2_s12")
		};
		skin.faceImagesKing = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img2_c13"), atlas.findRegion("card_img2_d13"), atlas.findRegion("card_img2_h13"), atlas.findRegion("card_img2_s13")
		};
		
		return skin;
	}
	
	/**
	 * Same layout as loadFirstSkin with 3 in every region name; all three face-picture arrays are
	 * filled.
	 */
	private static CardSkin loadThirdSkin(TextureAtlas atlas)
	{
		CardSkin skin = new CardSkin();
		skin.face = atlas.findRegion("card_face3");
		skin.blackRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num3_b1"), atlas.findRegion("card_num3_b2"), atlas.findRegion("card_num3_b3"), atlas.findRegion("card_num3_b4"), atlas.findRegion("card_num3_b5"),
			atlas.findRegion("card_num3_b6"), atlas.findRegion("card_num3_b7"), atlas.findRegion("card_num3_b8"), atlas.findRegion("card_num3_b9"), atlas.findRegion("card_num3_b10"),
			atlas.findRegion("card_num3_b11"), atlas.findRegion("card_num3_b12"), atlas.findRegion("card_num3_b13")
		};
		skin.redRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num3_r1"), atlas.findRegion("card_num3_r2"), atlas.findRegion("card_num3_r3"), atlas.findRegion("card_num3_r4"), atlas.findRegion("card_num3_r5"),
			atlas.findRegion("card_num3_r6"), atlas.findRegion("card_num3_r7"), atlas.findRegion("card_num3_r8"), atlas.findRegion("card_num3_r9"), atlas.findRegion("card_num3_r10"),
			atlas.findRegion("card_num3_r11"), atlas.findRegion("card_num3_r12"), atlas.findRegion("card_num3_r13")
		};
		skin.suits = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_suit3_c"), atlas.findRegion("card_suit3_d"), atlas.findRegion("card_suit3_h"), atlas.findRegion("card_suit3_s")
		};
		skin.suitIcons = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img3_c"), atlas.findRegion("card_img3_d"), atlas.findRegion("card_img3_h"), atlas.findRegion("card_img3_s")
		};
		skin.faceImagesJack = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img3_c11"), atlas.findRegion("card_img3_d11"), atlas.findRegion("card_img3_h11"), atlas.findRegion("card_img3_s11")
		};
		skin.faceImagesQueen = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img3_c12"), atlas.findRegion("card_img3_d12"), atlas.findRegion("card_img3_h12"), atlas.findRegion("card_img3_s12")
		};
		skin.faceImagesKing = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img3_c13"), atlas.findRegion("card_img3_d13"), atlas.findRegion("card_img3_h13"), atlas.findRegion("card_img3_s13")
		};
		
		return skin;
	}
	
	/**
	 * Leaves the Jack, Queen and King arrays null, so drawCardSkin shows the suit icon in the
	 * centre of ranks 11 to 13 for this skin.
	 */
	private static CardSkin loadFourthSkin(TextureAtlas atlas)
	{
		CardSkin skin = new CardSkin();
		skin.face = atlas.findRegion("card_face4");
		skin.blackRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num4_b1"), atlas.findRegion("card_num4_b2"), atlas.findRegion("card_num4_b3"), atlas.findRegion("card_num4_b4"), atlas.findRegion("card_num4_b5"),
			atlas.findRegion("card_num4_b6"), atlas.findRegion("card_num4_b7"), atlas.findRegion("card_num4_b8"), atlas.findRegion("card_num4_b9"), atlas.findRegion("card_num4_b10"),
			atlas.findRegion("card_num4_b11"), atlas.findRegion("card_num4_b12"), atlas.findRegion("card_num4_b13")
		};
		skin.redRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num4_r1"), atlas.findRegion("card_num4_r2"), atlas.findRegion("card_num4_r3"), atlas.findRegion("card_num4_r4"), atlas.findRegion("card_num4_r5"),
			atlas.findRegion("card_num4_r6"), atlas.findRegion("card_num4_r7"), atlas.findRegion("card_num4_r8"), atlas.findRegion("card_num4_r9"), atlas.findRegion("card_num4_r10"),
			atlas.findRegion("card_num4_r11"), atlas.findRegion("card_num4_r12"), atlas.findRegion("card_num4_r13")
		};
		skin.suits = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_suit4_c"), atlas.findRegion("card_suit4_d"), atlas.findRegion("card_suit4_h"), atlas.findRegion("card_suit4_s")
		};
		skin.suitIcons = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img4_c"), atlas.findRegion("card_img4_d"), atlas.findRegion("card_img4_h"), atlas.findRegion("card_img4_s")
		};
		
		return skin;
	}
	
	/**
	 * Like loadFourthSkin, the face-picture arrays stay null, so face cards fall back to
	 * suitIcons.
	 */
	private static CardSkin loadFifthSkin(TextureAtlas atlas)
	{
		CardSkin skin = new CardSkin();
		skin.face = atlas.findRegion("card_face5");
		skin.blackRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num5_b1"), atlas.findRegion("card_num5_b2"), atlas.findRegion("card_num5_b3"), atlas.findRegion("card_num5_b4"), atlas.findRegion("card_num5_b5"),
			atlas.findRegion("card_num5_b6"), atlas.findRegion("card_num5_b7"), atlas.findRegion("card_num5_b8"), atlas.findRegion("card_num5_b9"), atlas.findRegion("card_num5_b10"),
			atlas.findRegion("card_num5_b11"), atlas.findRegion("card_num5_b12"), atlas.findRegion("card_num5_b13")
		};
		skin.redRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num5_r1"), atlas.findRegion("card_num5_r2"), atlas.findRegion("card_num5_r3"), atlas.findRegion("card_num5_r4"), atlas.findRegion("card_num5_r5"),
			atlas.findRegion("card_num5_r6"), atlas.findRegion("card_num5_r7"), atlas.findRegion("card_num5_r8"), atlas.findRegion("card_num5_r9"), atlas.findRegion("card_num5_r10"),
			atlas.findRegion("card_num5_r11"), atlas.findRegion("card_num5_r12"), atlas.findRegion("card_num5_r13")
		};
		skin.suits = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_suit5_c"), atlas.findRegion("card_suit5_d"), atlas.findRegion("card_suit5_h"), atlas.findRegion("card_suit5_s")
		};
		skin.suitIcons = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img5_c"), atlas.findRegion("card_img5_d"), atlas.findRegion("card_img5_h"), atlas.findRegion("card_img5_s")
		};
		
		return skin;
	}
	
	/**
	 * Like loadFourthSkin, the face-picture arrays stay null, so face cards fall back to
	 * suitIcons.
	 */
	private static CardSkin loadSixthSkin(TextureAtlas atlas)
	{
		CardSkin skin = new CardSkin();
		skin.face = atlas.findRegion("card_face6");
		skin.blackRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num6_b1"), atlas.findRegion("card_num6_b2"), atlas.findRegion("card_num6_b3"), atlas.findRegion("card_num6_b4"), atlas.findRegion("card_num6_b5"),
			atlas.findRegion("card_num6_b6"), atlas.findRegion("card_num6_b7"), atlas.findRegion("card_num6_b8"), atlas.findRegion("card_num6_b9"), atlas.findRegion("card_num6_b10"),
			atlas.findRegion("card_num6_b11"), atlas.findRegion("card_num6_b12"), atlas.findRegion("card_num6_b13")
		};
		skin.redRanks = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_num6_r1"), atlas.findRegion("card_num6_r2"), atlas.findRegion("card_num6_r3"), atlas.findRegion("card_num6_r4"), atlas.findRegion("card_num6_r5"),
			atlas.findRegion("card_num6_r6"), atlas.findRegion("card_num6_r7"), atlas.findRegion("card_num6_r8"), atlas.findRegion("card_num6_r9"), atlas.findRegion("card_num6_r10"),
			atlas.findRegion("card_num6_r11"), atlas.findRegion("card_num6_r12"), atlas.findRegion("card_num6_r13")
		};
		skin.suits = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_suit6_c"), atlas.findRegion("card_suit6_d"), atlas.findRegion("card_suit6_h"), atlas.findRegion("card_suit6_s")
		};
		skin.suitIcons = new TextureAtlas.AtlasRegion[] {
			atlas.findRegion("card_img6_c"), atlas.findRegion("card_img6_d"), atlas.findRegion("card_img6_h"), atlas.findRegion("card_img6_s")
		};
		
		return skin;
	}
	
	/**
	 * Draws a card at specified position.
	 * 
	 * @param canvas Canvas to draw on
	 * @param card Card value
	 * @param x X position
	 * @param y Y position
	 */
	public void drawCard(Batch canvas, int card, float x, float y)
	{
		// 64 by 96 is half the 128 by 192 design size; the face skin comes from the current
		// setting.
		this.drawCardSkin(canvas, card, this.settings.getCardFace(), x, y, 64.0f, 96.0f);
	}
	
	/**
	 * Draws a card with specified size.
	 * 
	 * @param canvas Canvas to draw on
	 * @param card Card value
	 * @param x X position
	 * @param y Y position
	 * @param w Width
	 * @param h Height
	 */
	public void drawCardSized(Batch canvas, int card, float x, float y, float w, float h)
	{
		// Same as drawCard, but the caller gives the size instead of the 64 by 96 default.
		this.drawCardSkin(canvas, card, this.settings.getCardFace(), x, y, w, h);
	}
	
	/**
	 * Draws a card with specific skin.
	 * 
	 * @param canvas Canvas to draw on
	 * @param card Card value
	 * @param faceIndex Card face skin index
	 * @param x X position
	 * @param y Y position
	 * @param w Width
	 * @param h Height
	 */
	public void drawCardSkin(Batch canvas, int card, int faceIndex, float x, float y, float w, float h)
	{
		// An out-of-range faceIndex throws here, before anything is drawn.
		int skinIndex = CardRenderer.skinIndexes[faceIndex];
		// Slot 0 has its own layout with pips, so it is handed off whole to drawFullCard.
		if (skinIndex == 0)
			this.drawFullCard(canvas, card, x, y, w, h);
		else
		{
			CardSkin skin = this.skins[skinIndex];
			int rank = CardBits.rankOf(card);
			int suit = CardBits.suitOf(card);
			// A true result draws the rank from blackRanks, and false draws it from redRanks.
			boolean isBlack = CardBits.hasEvenParity(card);
			
			// Converts the requested size into a factor on the scaled design size. For example,
			// with scale 2 and w 64, scaleX is 64 / 256 = 0.25.
			float scaleX = w / (128.0f * this.scale);
			float scaleY = h / (192.0f * this.scale);
			
			// Every part here is drawn at the card position plus an offset times scale, with the
			// negated offset passed as the next pair. So each pair points back at the card's own
			// (x, y), and the parts stay aligned under scaleX and scaleY. The face itself sits 4
			// design units below y.
			DrawUtil.drawRegion(canvas, skin.face, x, y - 4.0f * this.scale, 0.0f, 4.0f * this.scale, scaleX, scaleY, 0.0f);
			
			// Rank 1 to 13 maps to entries 0 to 12; any other rank throws.
			TextureAtlas.AtlasRegion rankTexture = isBlack ? skin.blackRanks[rank - 1] : skin.redRanks[rank - 1];
			DrawUtil.drawRegion(canvas, rankTexture, 
					x + 10.0f * this.scale, y + 128.0f * this.scale,
					10.0f * -this.scale, 128.0f * -this.scale,
					scaleX, scaleY, 0.0f);
			
			// Corner suit symbol, placed at design offset (76, 138) from the card corner.
			DrawUtil.drawRegion(canvas, skin.suits[suit], 
					x + 76.0f * this.scale, y + 138.0f * this.scale,
					76.0f * -this.scale, 138.0f * -this.scale,
					scaleX, scaleY, 0.0f);
			
			TextureAtlas.AtlasRegion[] suitTexture;
			// Ranks 11, 12 and 13 use the matching face picture when the skin has one; otherwise,
			// and for all other ranks, the suit icon is used.
			if (rank == 11)
			{
				suitTexture = skin.faceImagesJack;
				if (suitTexture == null)
				{
					suitTexture = skin.suitIcons;
				}
			}
			else if (rank == 12)
			{
				suitTexture = skin.faceImagesQueen;
				if (suitTexture == null)
				{
					suitTexture = skin.suitIcons;
				}
			}
			else if (rank == 13)
			{
				suitTexture = skin.faceImagesKing;
				if (suitTexture == null)
				{
					suitTexture = skin.suitIcons;
				}
			}
			else
			{
				suitTexture = skin.suitIcons;
			}
			
			// The central image is drawn at the card corner with no offset, so its artwork must
			// already carry its own placement within the card area.
			DrawUtil.drawRegion(canvas, suitTexture[suit], x, y, 0.0f, 0.0f, scaleX, scaleY, 0.0f);
		}
	}
	
	/**
	 * Draws a card back at specified position.
	 * 
	 * @param canvas Canvas to draw on
	 * @param x X position
	 * @param y Y position
	 */
	public void drawCardBack(Batch canvas, float x, float y)
	{
		// Uses the back chosen in settings at the default 64 by 96 size.
		this.drawBackTexture(canvas, this.settings.getCardBack(), x, y, 64.0f, 96.0f);
	}
	
	/**
	 * Draws a card back with specified size.
	 * 
	 * @param canvas Canvas to draw on
	 * @param x X position
	 * @param y Y position
	 * @param w Width
	 * @param h Height
	 */
	public void drawCardBackSized(Batch canvas, float x, float y, float w, float h)
	{
		// Same as drawCardBack, but the caller gives the size.
		this.drawBackTexture(canvas, this.settings.getCardBack(), x, y, w, h);
	}
	
	/**
	 * Draws specific card back texture.
	 * 
	 * @param canvas Canvas to draw on
	 * @param backIndex Card back skin index
	 * @param x X position
	 * @param y Y position
	 * @param w Width
	 * @param h Height
	 */
	public void drawBackTexture(Batch canvas, int backIndex, float x, float y, float w, float h)
	{
		// Uses the same 4-unit downward shift and size factors as the faces, so a back and a face
		// drawn at one position and size cover the same area.
		DrawUtil.drawRegion(canvas, this.backTextures[backOrder[backIndex]], 
				x, y - 4.0f * this.scale,
				0.0f, 4.0f * this.scale,
				w / (128.0f * this.scale), h / (192.0f * this.scale),
				0.0f);
	}
	
	/**
	 * Draws a card with the first skin: mirrored rank and suit corners,
	 * a picture for face cards and a pip layout for the other ranks.
	 * 
	 * @param canvas Canvas to draw on
	 * @param card Card value
	 * @param x X position
	 * @param y Y position
	 * @param w Width
	 * @param h Height
	 */
	public void drawFullCard(Batch canvas, int card, float x, float y, float w, float h)
	{
		// Always uses slot 0, whatever the face setting, because only drawCardSkin routes here.
		CardSkin skin = this.skins[0];
		int rank = CardBits.rankOf(card);
		int suit = CardBits.suitOf(card);
		boolean isBlack = CardBits.hasEvenParity(card);
		
		float scaleX = w / (128.0f * this.scale);
		float scaleY = h / (192.0f * this.scale);
		
		DrawUtil.drawRegion(canvas, skin.face, x, y - 4.0f * this.scale, 0.0f, 4.0f * this.scale, scaleX, scaleY, 0.0f);
		
		TextureAtlas.AtlasRegion rankTexture = isBlack ? skin.blackRanks[rank - 1] : skin.redRanks[rank - 1];
		// Top-left rank at design point (4.5, 162), with the same offset and negated-offset
		// pattern as drawCardSkin.
		DrawUtil.drawRegion(canvas, rankTexture, 
				x + 4.5f * this.scale, y + 162.0f * this.scale,
				4.5f * -this.scale, 162.0f * -this.scale,
				scaleX, scaleY, 0.0f);
		
		// Mirrored rank for the opposite corner, rotated 180. The offsets are 128 − 4.5 = 123.5
		// and 192 − 162 = 30, negated for the position and positive for the point the rotation is
		// taken about.
		DrawUtil.drawRegion(canvas, rankTexture, 
				x + -123.5f * this.scale, y + -30.0f * this.scale,
				123.5f * this.scale, 30.0f * this.scale,
				scaleX, scaleY, 180.0f);
		
		TextureAtlas.AtlasRegion suitTexture = skin.suits[suit];
		// Suit under the rank at design point (4, 144).
		DrawUtil.drawRegion(canvas, suitTexture, 
				x + 4.0f * this.scale, y + 144.0f * this.scale,
				4.0f * -this.scale, 144.0f * -this.scale,
				scaleX, scaleY, 0.0f);
		
		// Mirrored suit, using 128 − 4 = 124 and 192 − 144 = 48, in the same pattern as the
		// mirrored rank.
		DrawUtil.drawRegion(canvas, suitTexture, 
				x + -124.0f * this.scale, y + -48.0f * this.scale,
				124.0f * this.scale, 48.0f * this.scale,
				scaleX, scaleY, 180.0f);
		
		// Face cards get one picture at design offset (19, 16); this needs all three face-picture
		// arrays, which only loadFirstSkin, loadSecondSkin and loadThirdSkin fill.
		if (rank >= 11)
		{
			TextureAtlas.AtlasRegion faceTexture = rank == 11 ? skin.faceImagesJack[suit] :
					rank == 12 ? skin.faceImagesQueen[suit] :
					skin.faceImagesKing[suit];
			
			DrawUtil.drawRegion(canvas, faceTexture, 
					x + 19.0f * this.scale, y + 16.0f * this.scale,
					19.0f * -this.scale, 16.0f * -this.scale,
					scaleX, scaleY, 0.0f);
		}
		else
		{
			TextureAtlas.AtlasRegion pipTexture = skin.suitIcons[suit];
			// Half the pip's own pixel size, not multiplied by scale, so each pip is centred on
			// its table point.
			float halfW = pipTexture.originalWidth * 0.5f;
			float halfH = pipTexture.originalHeight * 0.5f;
			
			// The tables are indexed by rank minus 1, and each row has as many entries as the
			// rank, so rank n draws n pips. For example, rank 3 puts three pips at x 64 with y
			// 156, 96 and 36, and only the last one is rotated.
			float[] xPositions = CardRenderer.pipX[rank - 1];
			float[] yPositions = CardRenderer.pipY[rank - 1];
			boolean[] rotated = CardRenderer.pipRotated[rank - 1];
			
			int pipCount = xPositions.length;
			for (int i = 0; i < pipCount; i++)
			{
				// An upright pip is drawn at the card position plus its table point, with the
				// negated point passed back, as for the corners.
				if (!rotated[i])
				{
					DrawUtil.drawRegion(canvas, pipTexture, 
							x + xPositions[i] * this.scale - halfW, 
							y + yPositions[i] * this.scale - halfH,
							-xPositions[i] * this.scale + halfW, 
							-yPositions[i] * this.scale + halfH,
							scaleX, scaleY, 0.0f);
				}
				else
				{
					// A rotated pip uses the mirrored form: the position is negated and the point
					// is positive before the 180-degree turn. For example, rank 2's lower pip (64,
					// 36) gets offsets of −64 × scale − halfW and −36 × scale − halfH.
					DrawUtil.drawRegion(canvas, pipTexture, 
							x - xPositions[i] * this.scale - halfW, 
							y - yPositions[i] * this.scale - halfH,
							xPositions[i] * this.scale + halfW, 
							yPositions[i] * this.scale + halfH,
							scaleX, scaleY, 180.0f);
				}
			}
		}
	}
	
	/**
	 * Card skin containing all textures for one set.
	 */
	private static class CardSkin
	{
		/**
		 * Card background drawn under every other part.
		 */
		public TextureAtlas.AtlasRegion face;
		public TextureAtlas.AtlasRegion[] blackRanks;
		public TextureAtlas.AtlasRegion[] redRanks;
		/**
		 * Small suit symbols for the card corners, indexed by suit.
		 */
		public TextureAtlas.AtlasRegion[] suits;
		/**
		 * Central suit image, drawn as pips in slot 0; also the fallback when a face-picture array
		 * is null.
		 */
		public TextureAtlas.AtlasRegion[] suitIcons;
		/**
		 * Null for skins built by loadFourthSkin, loadFifthSkin and loadSixthSkin.
		 */
		public TextureAtlas.AtlasRegion[] faceImagesJack;
		public TextureAtlas.AtlasRegion[] faceImagesQueen;
		public TextureAtlas.AtlasRegion[] faceImagesKing;
	}

	/**
	 * Gets the loaded card back textures.
	 */
	public TextureAtlas.AtlasRegion[] getBackTextures()
	{
		// Returns the field itself rather than a copy, so writes into this array change what
		// drawBackTexture draws.
		return this.backTextures;
	}
}
