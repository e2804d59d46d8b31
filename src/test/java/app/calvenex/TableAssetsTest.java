package app.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.sprite.TextureLoader;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import device.gl.GdxAndroid;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableAssetsTest {

    private static final String[] ATLASES = {"ui.atlas", "2024.05.14new/dialogLandscapeUi.atlas",
            "2023.07.04new/new_ui_android.atlas", "2025.06.17new/level.atlas", "2025.06.17new/mission.atlas"};

    /**
     * Every region name the code asks an atlas for, card art in both card atlases (the hint
     * nine-patch unstripped), the fonts, the backgrounds, the loading image and the win animation
     * load.
     */
    @Test
    public void everyAssetTheCodeNamesLoads() throws IOException {
        GdxAndroid.start(new ApplicationAdapter() { }, 480, 800);
        List<TextureAtlas> atlases = new ArrayList<>();
        for (String path : ATLASES) {
            atlases.add(new TextureAtlas(path));
        }
        TextureAtlas[] cards = {new TextureAtlas("cards.atlas"), new TextureAtlas("cards_small.atlas")};
        Pattern named = Pattern.compile("findRegion\\(\"([^\"]+)\"\\)");
        try (Stream<Path> sources = Files.walk(Paths.get("src/main/java"))) {
            for (Path source : (Iterable<Path>) sources.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = named.matcher(Files.readString(source));
                while (m.find()) {
                    String name = m.group(1);
                    if (name.startsWith("card_") || name.equals("hint")) {
                        for (TextureAtlas atlas : cards) {
                            assertNotNull(name, atlas.findRegion(name));
                        }
                    } else {
                        assertTrue(source + ": " + name, atlases.stream().anyMatch(a -> a.findRegion(name) != null));
                    }
                }
            }
        }
        for (TextureAtlas atlas : cards) {
            TextureAtlas.AtlasRegion hint = atlas.findRegion("hint");
            assertEquals(hint.originalWidth, hint.packedWidth);
            assertEquals(hint.originalHeight, hint.packedHeight);
        }
        for (String font : new String[] {"font1", "font2", "font3", "2025.06.17new/newFont1",
                "2025.06.17new/newFont2", "2025.06.17new/newFont3", "2025.06.17new/settingFont",
                "2023.07.04new/scoreFont"}) {
            assertNotNull(TextureLoader.loadLinearTexture(font + ".fnt"));
        }
        for (int i = 1; i <= 12; i++) {
            Texture bg = new Texture(i <= 7 ? "bg" + i + ".png" : "bg" + i + ".jpg");
            assertTrue(bg.getWidth() >= 482 && bg.getHeight() >= 682);
        }
        Texture loading = new Texture("loading.png");
        assertTrue(loading.getWidth() >= 504 && loading.getHeight() >= 213);
        SkeletonData win = new SkeletonJson(new TextureAtlas("animation/win.atlas"))
                .readSkeletonData(Gdx.files.internal("animation/win.json"));
        assertNotNull(win.findAnimation("1"));
        assertNotNull(win.findAnimation("2"));
    }
}
