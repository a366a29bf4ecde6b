/*
 * Build helper with three steps chosen by the first argument. unpack expands each AAR into its own
 * folder and merges the classes of its jars into one shared folder. res reads those folders and
 * copies and patches each library's res. It then pins the app's own resources to the numbers in
 * the checked-in R.java through a generated public.xml, runs aapt, checks aapt's numbers against
 * R.java, and writes a properties file naming the resulting resources.apk and manifest. sources
 * copies the source tree minus the named files. res depends on unpack having filled the aars
 * folder, and both res and sources delete their output folder before writing.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run as `java tools/AndroidBuild.java <step> ...`:
 *   unpack <aar dir> <aars out> <classes out>      unpacks each AAR (res, manifest) and its jars' classes
 *   res <app dir> <aars> <out> <test classes>       links the app's and the libraries' res with Debian's aapt,
 *                                                   keeping the ids of the checked-in R.java
 *   sources <src> <out> <excluded files...>        copies the app's sources less the files that can't compile yet
 */
public class AndroidBuild {
    /**
     * Passed to aapt with -I so that app and library resources can refer to android: attributes
     * and styles; the file must exist at exactly this path.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * The R.java that aapt writes is looked up under this package, so it must equal the manifest's
     * package for that file to be found; it is also left out of --extra-packages and written into
     * the test properties.
     */
    static final String APP_PACKAGE = "com.example.deliveryappservices";

    /**
     * args[0] picks the step. Missing further arguments end in ArrayIndexOutOfBoundsException, and
     * an unknown step ends in an IllegalArgumentException naming it.
     */
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "unpack" -> unpack(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
            case "res" -> res(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]), Path.of(args[4]));
            case "sources" -> sources(Path.of(args[1]), Path.of(args[2]), Arrays.asList(args).subList(3, args.length));
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    // ---- unpack ----

    static void unpack(Path aarDir, Path aarsOut, Path classesOut) throws IOException {
        // AARs are handled in sorted name order and all jars unzip into the one classesOut, so
        // when two jars hold the same entry, the one unzipped later wins, and the same inputs
        // always give the same result.
        Files.createDirectories(classesOut);
        try (Stream<Path> files = Files.list(aarDir)) {
            for (Path aar : files.filter(p -> p.toString().endsWith(".aar")).sorted().toList()) {
                // Strips only a trailing .aar, so core-1.2.aar gives the folder core-1.2.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dest = aarsOut.resolve(name);
                unzip(Files.readAllBytes(aar), dest, n -> true);
                for (Path jar : jarsIn(dest)) {
                    // META-INF entries are dropped except .kotlin_module files and anything under
                    // META-INF/services. For example, META-INF/MANIFEST.MF is skipped while
                    // META-INF/x.kotlin_module and META-INF/services/y are kept; all other entries
                    // are written.
                    unzip(Files.readAllBytes(jar), classesOut, n -> !n.startsWith("META-INF/") || n.endsWith(".kotlin_module") || n.startsWith("META-INF/services/"));
                }
            }
        }
    }

    /**
     * Gives classes.jar first when present, then the jars directly under libs in Files.list order,
     * which is unsorted; an AAR with neither gives an empty list.
     */
    static List<Path> jarsIn(Path aar) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        if (Files.isDirectory(aar.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(aar.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    interface NameFilter { boolean keep(String name); }

    static void unzip(byte[] zip, Path dest, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because each file's parent folders are created
                // before it is written.
                if (e.isDirectory() || !filter.keep(e.getName())) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // After normalize, names that climb out of dest with ../, or that are absolute, no
                // longer start with dest and are not written.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // readAllBytes reads only the current entry, and an existing file at out is
                // overwritten.
                Files.write(out, in.readAllBytes());
            }
        }
    }

    // ---- sources ----

    static void sources(Path src, Path out, List<String> excluded) throws IOException {
        // Clearing first keeps files excluded in this run from surviving out of an earlier copy;
        // it also lets Files.copy below work, since it fails on an existing target.
        deleteTree(out);
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(Files::isRegularFile).toList()) {
                // Backslashes become slashes so that exclusions written with / also match on
                // Windows.
                String rel = src.relativize(f).toString().replace('\\', '/');
                // Matching is by suffix of the relative path, so an exclusion Foo.java also
                // matches a/b/Foo.java and a/XFoo.java.
                if (excluded.stream().anyMatch(rel::endsWith)) continue;
                Path to = out.resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(f, to);
            }
        }
    }

    // ---- res ----

    record Lib(String pkg, Path res) {}

    /**
     * The steps must run in this order: copy library res, read the R.java numbers, list the app's
     * resources, write public.xml, run aapt, then compare. public.xml has to exist before aapt
     * runs, and checkIds needs the R.java that aapt writes.
     */
    static void res(Path app, Path aars, Path out, Path testClasses) throws Exception {
        Path appRes = app.resolve("src/main/res");
        Path manifest = app.resolve("src/main/AndroidManifest.xml");
        Path checkedInR = app.resolve("src/main/java/" + APP_PACKAGE.replace('.', '/') + "/R.java");
        // Clearing first stops stale library copies, an old public.xml or an earlier resources.apk
        // from reaching this run.
        deleteTree(out);
        Path libsRes = out.resolve("libs-res");
        Path publicRes = out.resolve("public-res");
        Path gen = out.resolve("gen");
        Files.createDirectories(gen);

        List<Lib> libs = new ArrayList<>();
        try (Stream<Path> dirs = Files.list(aars)) {
            for (Path aar : dirs.sorted().toList()) {
                Path res = aar.resolve("res");
                Path libManifest = aar.resolve("AndroidManifest.xml");
                // AAR folders without res or a manifest are skipped, as are manifests whose text
                // has no package="..." attribute.
                if (!Files.isDirectory(res) || !Files.exists(libManifest)) continue;
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(libManifest));
                if (!m.find()) continue;
                Path copy = libsRes.resolve(aar.getFileName());
                copyLibraryRes(res, copy);
                libs.add(new Lib(m.group(1), copy));
            }
        }

        // Only entries present both in R.java and among the app's defined resources get pinned and
        // later checked.
        Map<String, Map<String, Integer>> rIds = readR(checkedInR);
        Map<String, Map<String, String>> defined = definedResources(appRes);
        writePublic(publicRes, rIds, defined);

        // --non-constant-id makes aapt write non-final R fields, which readR's optional final
        // still accepts; -m with -J writes each R.java into package folders under gen.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "-M", manifest.toString(), "-I", FRAMEWORK));
        // aapt gives the leftmost -S folder precedence on duplicate names, so the app's res wins
        // over public-res and over the libraries, which follow in sorted folder order.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        cmd.addAll(List.of("-S", publicRes.toString()));
        for (Lib lib : libs) cmd.addAll(List.of("-S", lib.res().toString()));
        Set<String> packages = new LinkedHashSet<>();
        // The set drops duplicate library packages and the app's own, keeping first-seen order;
        // each package listed gets its own R.java.
        for (Lib lib : libs) if (!lib.pkg().equals(APP_PACKAGE)) packages.add(lib.pkg());
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(),
                "-F", out.resolve("resources.apk").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to the build output, and a non-zero exit stops the build
        // before the number check.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path aaptR = gen.resolve(APP_PACKAGE.replace('.', '/') + "/R.java");
        checkIds(rIds, defined, readR(aaptR));
        // After the check, gen keeps only the extra packages' R.java files.
        Files.delete(aaptR);

        Files.createDirectories(testClasses.resolve("com/android/tools"));
        // Absolute paths keep the file usable whatever the working directory of the process that
        // reads it.
        Files.writeString(testClasses.resolve("com/android/tools/test_config.properties"),
                "android_resource_apk=" + out.resolve("resources.apk").toAbsolutePath() + "\n"
                        + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                        + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** aapt 1 fix-ups on a copy of a library's res; folders above API 29 are left out. */
    static void copyLibraryRes(Path res, Path copy) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(Files::isRegularFile).toList()) {
                Path rel = res.relativize(f);
                String folder = rel.getName(0).toString();
                Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
                // Only the top folder name is checked, and the -v number must be followed by - or
                // end the name. values-v31 and drawable-v30 are dropped, while values-v29 and
                // values-night-v21 are kept.
                if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                Path to = copy.resolve(rel);
                Files.createDirectories(to.getParent());
                // Files other than XML, such as images and fonts, are copied unchanged.
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, to);
                    continue;
                }
                String text = Files.readString(f, StandardCharsets.UTF_8);
                if (folder.startsWith("values")) {
                    // Both forms of <id name="x"> become <item type="id" name="x"/>. format is
                    // removed from <attr> tags naming an android: attribute, whether it comes
                    // after the name or directly before it, as in <attr format="color"
                    // name="android:x"> becoming <attr name="android:x">.
                    text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
                } else if (folder.startsWith("layout")) {
                    // Every reference written as "@id/x in a layout becomes "@+id/x, so the layout
                    // itself declares that id.
                    text = text.replace("\"@id/", "\"@+id/");
                }
                Files.writeString(to, text, StandardCharsets.UTF_8);
            }
        }
    }

    /** type -> name -> id, from an R.java; field Theme_X stands for resource Theme.X. */
    static Map<String, Map<String, Integer>> readR(Path r) throws IOException {
        // Works line by line: a "public static final class X" line sets the current type, and each
        // later int field is filed under it. For example, int app_name=0x7f0e0001 under class
        // string gives string, app_name, 0x7f0e0001. int[] fields and fields before any class line
        // are skipped.
        Map<String, Map<String, Integer>> ids = new TreeMap<>();
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static (?:final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
        for (String line : Files.readAllLines(r)) {
            Matcher c = cls.matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = field.matcher(line);
            if (type != null && f.find()) {
                ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Integer.decode(f.group(2)));
            }
        }
        return ids;
    }

    /** The resources that the app's res folder defines, as type -> R field names. */
    static Map<String, Map<String, String>> definedResources(Path res) throws IOException {
        Map<String, Map<String, String>> defined = new TreeMap<>();
        // With no res folder the map is empty, so nothing is pinned and checkIds checks nothing.
        if (!Files.isDirectory(res)) return defined;
        // Scans opening tags in the file text rather than parsing XML; a tag with no name
        // attribute is skipped, and an <item> with no type attribute, as inside a style, gives no
        // type and is dropped.
        Pattern value = Pattern.compile("<(string|color|dimen|style|bool|integer|array|string-array|integer-array|plurals|attr|drawable|item)\\b([^>]*)>");
        Pattern name = Pattern.compile("name=\"([^\"]+)\"");
        Pattern type = Pattern.compile("type=\"([^\"]+)\"");
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(Files::isRegularFile).toList()) {
                String folder = res.relativize(f).getName(0).toString();
                // The first dash-separated part of the folder names the kind, e.g. drawable-hdpi
                // gives drawable and values-night gives values.
                String kind = folder.split("-")[0];
                // Cuts everything from the first dot, so ic_logo.9.png gives ic_logo.
                String file = f.getFileName().toString().replaceAll("\\..*$", "");
                if (kind.equals("values")) {
                    Matcher m = value.matcher(Files.readString(f));
                    while (m.find()) {
                        Matcher n = name.matcher(m.group(2));
                        if (!n.find()) continue;
                        String t = switch (m.group(1)) {
                            case "string-array", "integer-array" -> "array";
                            case "item" -> { Matcher tm = type.matcher(m.group(2)); yield tm.find() ? tm.group(1) : null; }
                            default -> m.group(1);
                        };
                        // Keys are R field names with dots turned into underscores and values keep
                        // the written name, e.g. Theme.App is stored as Theme_App mapped to
                        // Theme.App, the name writePublic must emit.
                        if (t != null) defined.computeIfAbsent(t, k -> new TreeMap<>()).put(n.group(1).replace('.', '_'), n.group(1));
                    }
                } else {
                    // Each file outside values defines one resource of its folder's kind, named
                    // after the file, e.g. layout/main.xml gives layout, main.
                    defined.computeIfAbsent(kind, k -> new TreeMap<>()).put(file, file);
                }
                // Every XML file, values files included, also declares as an id each @+id/name it
                // mentions.
                if (f.toString().endsWith(".xml")) {
                    Matcher m = newId.matcher(Files.readString(f));
                    while (m.find()) defined.computeIfAbsent("id", k -> new TreeMap<>()).put(m.group(1), m.group(1));
                }
            }
        }
        return defined;
    }

    /** values/public.xml fixing each defined resource at R.java's number, with the ids declared. */
    static void writePublic(Path publicRes, Map<String, Map<String, Integer>> rIds, Map<String, Map<String, String>> defined) throws IOException {
        // Only entries found both in R.java and among the app's defined resources are written;
        // other R.java entries, such as library ones, are left for aapt to number.
        StringBuilder ids = new StringBuilder("<resources>\n");
        StringBuilder pub = new StringBuilder("<resources>\n");
        for (var type : rIds.entrySet()) {
            for (var e : type.getValue().entrySet()) {
                String resName = defined.getOrDefault(type.getKey(), Map.of()).get(e.getKey());
                if (resName == null) continue;
                // Each pinned id is also declared in ids.xml, so the id exists in public-res
                // itself.
                if (type.getKey().equals("id")) ids.append("  <item type=\"id\" name=\"").append(resName).append("\"/>\n");
                // %08x writes the number as eight hex digits, e.g. 2131623937 becomes 0x7f0e0001.
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type.getKey(), resName, e.getValue()));
            }
        }
        Path values = publicRes.resolve("values");
        Files.createDirectories(values);
        Files.writeString(values.resolve("ids.xml"), ids.append("</resources>\n"));
        Files.writeString(values.resolve("public.xml"), pub.append("</resources>\n"));
    }

    /**
     * Checks only the entries that writePublic pinned; a name aapt did not produce shows as
     * aapt=null. Every difference is collected before throwing, so one failure lists all of them.
     */
    static void checkIds(Map<String, Map<String, Integer>> checkedIn, Map<String, Map<String, String>> defined, Map<String, Map<String, Integer>> aapt) {
        List<String> wrong = new ArrayList<>();
        for (var type : checkedIn.entrySet()) {
            for (var e : type.getValue().entrySet()) {
                if (!defined.getOrDefault(type.getKey(), Map.of()).containsKey(e.getKey())) continue;
                Integer got = aapt.getOrDefault(type.getKey(), Map.of()).get(e.getKey());
                if (!e.getValue().equals(got)) wrong.add(type.getKey() + "/" + e.getKey() + " R.java=" + e.getValue() + " aapt=" + got);
            }
        }
        if (!wrong.isEmpty()) throw new IllegalStateException("resource ids differ from R.java:\n" + String.join("\n", wrong));
    }

    static void deleteTree(Path dir) throws IOException {
        // A folder that does not exist is left alone.
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order puts each path before its parent (a/b/c, then a/b, then a), so every
            // folder is already empty when it is deleted.
            for (Path f : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
