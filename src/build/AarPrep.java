/*
 * Prepares the inputs of an Android build. Every AAR in the main and test AAR directories is
 * unpacked under the work directory, and the class files of its jars are copied into the main or
 * test class output. For main AARs only, non-empty res directories, assets and qualifying manifest
 * packages are gathered during the loop. One aapt package run then combines them with the app's
 * own res, manifest and assets. The work and gen directories are wiped first, so every run
 * rebuilds them from scratch, and all settings arrive as key=value arguments.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by the pom (JDK single-file launch): unpacks the AARs that Maven copied, puts their
 * classes.jar and libs/*.jar contents on the class path (target/classes, or target/test-classes for
 * AARs that only the tests use), and runs Debian's aapt once over the app's res and every AAR's res,
 * writing R.java for the app and each library package that reads its own R, and the resource APK
 * that Robolectric loads.
 */
public class AarPrep {

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        // Each argument is split at its first '=', so "gen=target/gen" gives key gen and value
        // target/gen, and a value may itself contain '='; a repeated key keeps its last value.
        for (String arg : args) {
            int i = arg.indexOf('=');
            a.put(arg.substring(0, i), arg.substring(i + 1));
        }
        Path work = Path.of(a.get("work"));
        Path gen = Path.of(a.get("gen"));
        // Both trees are removed before being recreated, so unpacked AARs, copied assets or R.java
        // files from an earlier run cannot linger.
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(work.resolve("aar"));
        Files.createDirectories(work.resolve("assets"));
        Files.createDirectories(gen);

        // Both lists hold bare file names sorted by name, and each is empty when its directory
        // does not exist.
        List<String> mainAars = list(Path.of(a.get("aarDir")));
        List<String> testAars = list(Path.of(a.get("testAarDir")));

        List<Path> resDirs = new ArrayList<>();
        TreeSet<String> packages = new TreeSet<>();
        // The union keeps main AARs first and appends only the test AARs not already listed; with
        // main [a.aar, b.aar] and test [b.aar, c.aar] it becomes [a.aar, b.aar, c.aar], and only
        // c.aar counts as test-only, while b.aar is read from aarDir.
        List<String> all = new ArrayList<>(mainAars);
        for (String t : testAars) {
            if (!mainAars.contains(t)) all.add(t);
        }
        for (String name : all) {
            boolean testOnly = !mainAars.contains(name);
            Path aar = Path.of(a.get(testOnly ? "testAarDir" : "aarDir"), name);
            // Each AAR unpacks into its own folder named without the trailing .aar, so lib-1.0.aar
            // goes to work/aar/lib-1.0.
            Path dir = work.resolve("aar").resolve(name.replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            // Classes of test-only AARs go to the test class output, keeping them off the main
            // class path.
            Path classes = Path.of(a.get(testOnly ? "testClasses" : "classes"));
            List<Path> jars = new ArrayList<>();
            // classes.jar, when present, goes first, so it is the jar readsOwnR inspects later;
            // without it, the first jar listed from libs takes that place.
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            // Jars are copied in order into one shared output, so a class file present in two jars
            // ends up as the later jar's copy.
            for (Path jar : jars) unzipClasses(jar, classes);
            // Test-only AARs stop here: they add classes but no resources, assets or R packages.
            if (testOnly) continue;
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && !isEmpty(res)) resDirs.add(res);
            // Assets of every main AAR land in one folder, where a same-named file from a later
            // AAR overwrites an earlier one; the app's own assets, copied after the loop,
            // overwrite them all.
            copyTree(dir.resolve("assets"), work.resolve("assets"));
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // A library package gets its own R.java only when its manifest names a package and its
            // first jar refers to that package's R classes; the TreeSet keeps the packages sorted
            // and free of duplicates.
            if (pkg != null && jars.size() > 0 && readsOwnR(jars.get(0), pkg)) packages.add(pkg);
        }
        copyTree(Path.of(a.get("assets")), work.resolve("assets"));

        // The app's res is the first -S, and each kept AAR res follows in loop order; R.java files
        // go under gen and the packaged resources to work/resources.ap_.
        List<String> cmd = new ArrayList<>(List.of(a.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", a.get("manifest"), "-I", a.get("frameworkRes"), "-S", a.get("res")));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        cmd.addAll(List.of("-A", work.resolve("assets").toString(), "-J", gen.toString(),
                "-F", work.resolve("resources.ap_").toString()));
        // With packages a.b and c.d the option value is "a.b:c.d"; with none, the option is left
        // out.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // The command is saved space-joined in the work directory, and arguments containing spaces
        // are not quoted there.
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // Error output is merged into standard output and read in full before waitFor, so the
        // child cannot stall on a full pipe; it is printed only when aapt fails, and the build
        // then exits with aapt's code.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.out.println(out);
            System.exit(rc);
        }
    }

    /**
     * Only names ending in .aar are kept, sorted as strings, so the AAR order, and with it the -S
     * order, does not depend on the file system's listing order.
     */
    static List<String> list(Path dir) throws IOException {
        List<String> names = new ArrayList<>();
        if (!Files.isDirectory(dir)) return names;
        try (Stream<Path> s = Files.list(dir)) {
            s.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).sorted().forEach(names::add);
        }
        return names;
    }

    /**
     * True when the directory has no entries at all; the caller first checks that the path is a
     * directory, since listing anything else throws.
     */
    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.findAny().isEmpty();
        }
    }

    /**
     * Returns the value of the first package="..." text in the manifest, allowing spaces around
     * '=', or null when the file is missing or has no such text; the XML itself is not parsed.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Whether a class in the jar names the package's own R (pkg/R$...). */
    static boolean readsOwnR(Path jar, String pkg) throws IOException {
        // For package com.example.lib the needle is the bytes com/example/lib/R$, the slash form
        // in which class files store names such as com/example/lib/R$string, so a plain byte
        // search over each .class entry finds a reference, and the first hit returns true.
        byte[] needle = (pkg.replace('.', '/') + "/R$").getBytes(StandardCharsets.UTF_8);
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = z.getInputStream(e)) {
                    if (indexOf(in.readAllBytes(), needle) >= 0) return true;
                }
            }
        }
        return false;
    }

    /**
     * Naive search that returns the first position where needle occurs in hay, or -1; for hay
     * "abcab" and needle "ca" it returns 2, an empty needle matches at 0, and a needle longer than
     * hay gives -1 without entering the loop.
     */
    static int indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /**
     * Extracts every entry under to, overwriting existing files; entry names are normalized, and
     * any entry that would resolve outside to is skipped. Parent folders are created per file
     * because an archive need not list directory entries before its files.
     */
    static void unzip(Path zip, Path to) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                    continue;
                }
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unzipClasses(Path jar, Path to) throws IOException {
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                // Directory entries are skipped and parent folders are created per file instead;
                // META-INF is left out, so no jar's manifest or signature files land in the shared
                // class output.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Files.walk visits from itself first, which relativizes to an empty path and maps to to, and
     * then visits parents before children, so each folder exists before files are copied into it.
     * A missing source does nothing, and existing files are overwritten.
     */
    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse path order puts every child before its parent, so each folder is already empty when
     * its turn to be deleted comes.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            s.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}
