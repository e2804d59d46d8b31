/*
 * Runs as a build step with three folder arguments. For every .aar it walks the archive's entries
 * once: jar entries go through unjar, which copies out only the .class files, and resource files
 * are copied directly. A later file with the same path overwrites an earlier one.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Unpacks each AAR's classes.jar and libs/*.jar in folder args[0] into the class folder args[1], and its res/
 * folder into args[2]/NAME/res, NAME being the AAR's file name without ".aar".
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[1]);
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"));
        // listFiles returns null when args[0] is not a readable folder, and then nothing is done.
        if (aars == null) return;
        for (File aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), out);
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        Path p = Paths.get(args[2], aar.getName().replace(".aar", ""), n);
                        Files.createDirectories(p.getParent());
                        Files.copy(zip.getInputStream(e), p, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    private static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path p = out.resolve(e.getName());
            Files.createDirectories(p.getParent());
            // Files.copy reads the ZipInputStream only to the end of the current entry, so each
            // class file gets just its own bytes.
            Files.copy(jar, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
