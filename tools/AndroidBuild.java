// The Android steps of the Maven build, run by exec-maven-plugin as a single-file Java program (JDK 11+):
//
//   java tools/AndroidBuild.java libs key=value...       (module android-libs, generate-sources)
//     aarList   file written by dependency:build-classpath (includeTypes=aar): every AAR, transitive, all scopes,
//               in Maven's resolution order (a library before the libraries it depends on)
//     work      where each AAR is unzipped (work/<file name>/)
//     classes   the module's output directory: every classes.jar and libs/*.jar is unzipped into it, so the
//               module's classes (target/classes, or its jar) carry all AAR classes to modules that depend on it
//     index     file listing, in order, each AAR's res dir and package, for the resources step
//     [relocate] from=to,from=to...  class renames applied to the AAR classes (internal names), a tiny Jetifier:
//               e.g. android/support/v4/app/ActivityCompat=androidx/core/app/ActivityCompat for arouter-api
//
//   java tools/AndroidBuild.java resources key=value...  (app module, generate-sources)
//     index, manifest, res, [assets], framework (framework-res.apk), rOut (R.java), apk, testConfig, [aapt]
//     [extraPackages] a:b:...  more R packages for the app's own code; [skipPackages] a:b:...  library packages
//               whose R class the sources already hold (not generated again)
//     Runs aapt once: app res first, then every AAR res dir (earlier -S wins), R.java for the app package and
//     every library package (--extra-packages), the resources apk, and Robolectric's test_config.properties.

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (String a : Arrays.asList(args).subList(1, args.length)) {
            int i = a.indexOf('=');
            if (i < 0) throw new IllegalArgumentException("expected key=value, got " + a);
            o.put(a.substring(0, i), a.substring(i + 1));
        }
        switch (args.length == 0 ? "" : args[0]) {
            case "libs": libs(o); break;
            case "resources": resources(o); break;
            default: fail("usage: AndroidBuild libs|resources key=value...");
        }
    }

    // ---------------------------------------------------------------- libs

    static void libs(Map<String, String> o) throws IOException {
        Path work = path(o, "work"), classes = path(o, "classes"), index = path(o, "index");
        String listText = Files.readString(path(o, "aarList"), StandardCharsets.UTF_8).trim();
        LinkedHashSet<Path> aars = new LinkedHashSet<>();
        for (String p : listText.split(Pattern.quote(File.pathSeparator)))
            if (!p.isBlank()) aars.add(Paths.get(p.trim()));

        List<String> indexLines = new ArrayList<>();
        List<Path> jars = new ArrayList<>();
        StringBuilder stamp = new StringBuilder();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = work.resolve(name).toAbsolutePath();
            unzipAar(aar, dir);
            stamp.append(aar).append(':').append(Files.size(aar)).append(':')
                    .append(Files.getLastModifiedTime(aar).toMillis()).append('\n');
            if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            Path res = dir.resolve("res");
            boolean hasRes = Files.isDirectory(res) && hasFiles(res);
            Path rTxt = dir.resolve("R.txt");
            boolean hasSymbols = Files.isRegularFile(rTxt) && Files.size(rTxt) > 0;
            Path manifest = dir.resolve("AndroidManifest.xml");
            String pkg = Files.isRegularFile(manifest) ? manifestPackage(manifest) : "";
            // res dir ('-' if none) TAB package ('-' if its code needs no R class)
            indexLines.add((hasRes ? res.toString() : "-") + "\t" + (hasRes || hasSymbols ? pkg : "-"));
        }

        Map<Pattern, String> relocations = new LinkedHashMap<>();
        for (String pair : o.getOrDefault("relocate", "").split(",")) {
            if (pair.isBlank()) continue;
            String[] ft = pair.trim().split("=");
            // whole class names only: .../Fragment, .../Fragment; and .../Fragment$X, not .../FragmentActivity
            relocations.put(Pattern.compile(Pattern.quote(ft[0]) + "(?=[;$<]|$)"), Matcher.quoteReplacement(ft[1]));
            stamp.append("relocate ").append(pair.trim()).append('\n');
        }

        Path stampFile = work.resolve(".classes.stamp");
        boolean upToDate = Files.isDirectory(classes) && Files.isRegularFile(stampFile)
                && Files.readString(stampFile).equals(stamp.toString());
        if (!upToDate) {
            deleteTree(classes);
            unzipJars(jars, classes, relocations);
            Files.writeString(stampFile, stamp.toString());
        }
        Files.createDirectories(index.toAbsolutePath().getParent());
        Files.write(index, indexLines, StandardCharsets.UTF_8);
        System.out.println("[android] " + aars.size() + " AARs unpacked, " + jars.size() + " jars "
                + (upToDate ? "up to date in " : "unzipped into ") + classes);
    }

    /** Unzips an AAR into dir unless dir already holds this exact file. */
    static void unzipAar(Path aar, Path dir) throws IOException {
        String stamp = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis() + ":" + aar;
        Path stampFile = dir.resolve(".stamp");
        if (Files.isRegularFile(stampFile) && Files.readString(stampFile).equals(stamp)) return;
        deleteTree(dir);
        unzip(aar, dir, n -> true);
        if (Files.isDirectory(dir.resolve("res"))) fixForAapt1(dir.resolve("res"));
        Files.writeString(stampFile, stamp);
    }

    /** Unzips jars into dir (first one wins on a clash; META-INF/services files are merged). */
    static void unzipJars(List<Path> jars, Path dir, Map<Pattern, String> relocations) throws IOException {
        Map<String, LinkedHashSet<String>> services = new TreeMap<>();
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.equals("module-info.class")
                            || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                    if (n.startsWith("META-INF/services/")) {
                        LinkedHashSet<String> lines = services.computeIfAbsent(n, k -> new LinkedHashSet<>());
                        for (String l : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R"))
                            if (!l.isBlank()) lines.add(l.trim());
                        continue;
                    }
                    Path target = dir.resolve(n).normalize();
                    if (!target.startsWith(dir) || Files.exists(target)) continue;
                    Files.createDirectories(target.getParent());
                    if (!relocations.isEmpty() && n.endsWith(".class"))
                        Files.write(target, relocateClass(in.readAllBytes(), relocations));
                    else
                        Files.copy(in, target);
                }
            }
        }
        for (Map.Entry<String, LinkedHashSet<String>> e : services.entrySet()) {
            Path f = dir.resolve(e.getKey());
            Files.createDirectories(f.getParent());
            Files.write(f, e.getValue(), StandardCharsets.UTF_8);
        }
    }

    /** Rewrites the CONSTANT_Utf8 entries of a class file's constant pool (JVMS 4.4); the rest is copied. */
    static byte[] relocateClass(byte[] b, Map<Pattern, String> relocations) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bos);
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    String s = in.readUTF();
                    if (s.contains("/")) for (Map.Entry<Pattern, String> r : relocations.entrySet())
                        s = r.getKey().matcher(s).replaceAll(r.getValue());
                    out.writeUTF(s);
                    break;
                case 3: case 4: out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        in.transferTo(out);
        return bos.toByteArray();
    }

    // aapt2 accepts a format on a framework attr inside <declare-styleable> (<attr format="float" name="android:alpha"/>,
    // as in constraintlayout 2.x); aapt 1 reads it as a second definition ("Attribute "android:alpha" has already been
    // defined"). The framework attr has its own format, so dropping it there changes nothing.
    static final Pattern ATTR_FORMAT = Pattern.compile("(<attr\\b[^>]*?)\\s+format\\s*=\\s*\"[^\"]*\"([^>]*>)");

    static final Pattern ID_TAG = Pattern.compile("<id\\b([^>]*?)\\s*(?:/>|>\\s*</id>)");

    static void fixForAapt1(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res, 2)) {
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            Matcher m = ATTR_FORMAT.matcher(text);
            StringBuilder out = new StringBuilder();
            boolean changed = false;
            while (m.find()) {
                boolean framework = m.group(0).matches("(?s)<attr\\b[^>]*\\bname\\s*=\\s*\"android:.*");
                m.appendReplacement(out, Matcher.quoteReplacement(framework ? m.group(1) + m.group(2) : m.group(0)));
                changed |= framework;
            }
            m.appendTail(out);
            // aapt2's shorthand <id name="x"/> (lifecycle 2.3, savedstate 1.1): aapt 1 wants <item type="id" .../>
            String fixed = ID_TAG.matcher(out).replaceAll("<item type=\"id\"$1/>");
            changed |= !fixed.contentEquals(out);
            if (changed) Files.writeString(f, fixed, StandardCharsets.UTF_8);
        }
    }

    // ----------------------------------------------------------- resources

    static void resources(Map<String, String> o) throws IOException, InterruptedException {
        Path manifest = path(o, "manifest"), res = path(o, "res"), framework = path(o, "framework");
        Path rOut = path(o, "rOut"), apk = path(o, "apk"), testConfig = path(o, "testConfig");
        Path assets = o.containsKey("assets") ? path(o, "assets") : null;
        String aapt = o.getOrDefault("aapt", "aapt");
        if (!Files.isRegularFile(framework))
            fail("framework-res.apk not found at " + framework + " (apt-get install android-framework-res)");

        String appPackage = manifestPackage(manifest);
        List<String> resDirs = new ArrayList<>();
        LinkedHashSet<String> libPackages = new LinkedHashSet<>();
        for (String line : Files.readAllLines(path(o, "index"), StandardCharsets.UTF_8)) {
            if (line.isBlank()) continue;
            String[] f = line.split("\t");
            if (!f[0].equals("-")) resDirs.add(f[0]);
            if (!f[1].equals("-") && !f[1].equals(appPackage)) libPackages.add(f[1]);
        }

        for (String p : o.getOrDefault("extraPackages", "").split(":")) if (!p.isBlank()) libPackages.add(p);
        for (String p : o.getOrDefault("skipPackages", "").split(":")) libPackages.remove(p);

        // aapt 1 does not see an id that a layout uses as @id/x before another file defines it with @+id/x
        // (material 1.3+: "No resource found ... '@id/material_clock_period_am_button'"); declare every @+id once
        Path idsRes = apk.toAbsolutePath().getParent().resolve("aapt1-ids");
        writeIds(res, resDirs, idsRes.resolve("values/ids.xml"));

        deleteTree(rOut);
        Files.createDirectories(rOut);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString(), "-J", rOut.toString(), "-F", apk.toString()));
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        cmd.add("-S"); cmd.add(idsRes.toString());
        if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        if (!libPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", libPackages)); }
        run(cmd);

        Properties p = new Properties();
        p.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        p.setProperty("android_custom_package", appPackage);
        Files.createDirectories(testConfig.toAbsolutePath().getParent());
        try (OutputStream out = Files.newOutputStream(testConfig)) {
            p.store(out, "written by tools/AndroidBuild.java; read by Robolectric");
        }
        System.out.println("[android] aapt: " + (resDirs.size() + 1) + " res dirs, R for " + appPackage + " + "
                + libPackages.size() + " library packages; " + apk + "; " + testConfig);
    }

    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    static void writeIds(Path appRes, List<String> libResDirs, Path idsXml) throws IOException {
        TreeSet<String> ids = new TreeSet<>();
        List<Path> roots = new ArrayList<>();
        if (Files.isDirectory(appRes)) roots.add(appRes);
        for (String d : libResDirs) roots.add(Paths.get(d));
        for (Path root : roots) {
            List<Path> xmls;
            try (Stream<Path> s = Files.walk(root)) {
                xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
            }
            for (Path x : xmls) {
                Matcher m = NEW_ID.matcher(Files.readString(x, StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1));
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        sb.append("</resources>\n");
        Files.createDirectories(idsXml.getParent());
        Files.writeString(idsXml, sb.toString(), StandardCharsets.UTF_8);
    }

    // --------------------------------------------------------------- utils

    static Path path(Map<String, String> o, String key) {
        String v = o.get(key);
        if (v == null) throw new IllegalArgumentException("missing argument " + key + "=...");
        return Paths.get(v);
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        if (!m.find()) fail("no package attribute in " + manifest);
        return m.group(1);
    }

    static void unzip(Path zip, Path dir, java.util.function.Predicate<String> filter) throws IOException {
        Files.createDirectories(dir);
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path target = dir.resolve(e.getName()).normalize();
                if (!target.startsWith(dir) || !filter.test(e.getName())) continue; // zip-slip guard
                if (e.isDirectory()) { Files.createDirectories(target); continue; }
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        Process proc;
        try {
            proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            fail("cannot run " + cmd.get(0) + " (apt-get install aapt): " + e.getMessage());
            return;
        }
        String out = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = proc.waitFor();
        if (rc != 0) {
            System.err.println(out);
            fail("aapt failed with exit code " + rc + ": " + String.join(" ", cmd));
        }
        if (!out.isBlank()) System.out.println(out.trim());
    }

    static void fail(String msg) {
        System.err.println("[android] ERROR: " + msg);
        System.exit(1);
    }
}
