// Build step (run by exec-maven-plugin in generate-sources): Maven puts no AAR on a class path,
// so this unpacks each AAR's classes.jar and libs/*.jar into target/classes, runs Debian's aapt
// once over the app's res and every AAR's res to make R and the .ap_, and writes the
// test_config.properties through which Robolectric finds the manifest and the .ap_.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Merges all class trees into one target/classes directory with later copies overwriting earlier
 * ones, so a class present in two AARs ends up as whichever was unpacked last.
 */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        // args[0] is the build's target directory; every other path here hangs off it, except the
        // app's sources, which resolve against the working directory.
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path classes = target.resolve("classes"), aars = target.resolve("aars");
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        // args[1] is one string of AAR paths joined by the platform path separator; with no second
        // argument nothing is unpacked, and empty pieces, as from a trailing separator, are
        // skipped.
        for (String aar : args.length > 1 ? args[1].split(File.pathSeparator) : new String[0]) {
            if (aar.isEmpty()) continue;
            Path dir = aars.resolve(Paths.get(aar).getFileName().toString());
            unzip(Files.newInputStream(Paths.get(aar)), dir);
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) unzipClasses(jar, classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs))
                try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
                    for (Path lib : s) unzipClasses(lib, classes);
                }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            // The package is taken by regex from the manifest text, first match only; a manifest
            // without it adds no package, and a missing manifest makes readString throw and stops
            // the build.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -f lets aapt overwrite an earlier run's output and -m writes R under package directories
        // in -J. --auto-add-overlay lets the later -S directories add resources the first lacks;
        // the app's res is listed first so it wins over any AAR's.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", "src/main/res"));
        for (String res : resDirs) { cmd.add("-S"); cmd.add(res); }
        // --extra-packages gives every AAR package its own R class, so AAR code finds its ids
        // without its own aapt run.
        cmd.addAll(List.of("-A", "src/main/assets", "--extra-packages", String.join(":", packages),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        // A failing aapt ends the step with aapt's own exit code, before any test config is
        // written.
        if (rc != 0) System.exit(rc);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The manifest path is made absolute so the tests find it whatever directory they run
        // from.
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=com.seldanex.sapientsolutions\n");
    }

    /**
     * unzip closes the stream it is given, so nothing here needs its own try.
     */
    static void unzipClasses(Path jar, Path to) throws IOException {
        unzip(Files.newInputStream(jar), to);
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Directory entries are skipped because parents are created on demand below;
                // META-INF is skipped so jar manifests and signature files of different jars do
                // not land in the merged class tree.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(out.getParent());
                // Copying from a ZipInputStream reads only up to the end of the current entry, and
                // REPLACE_EXISTING lets reruns and duplicate entries overwrite instead of failing.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
