/*
 * Writes one R.java per library package from the app's R.txt and the unpacked AARs' R.txt files.
 * main first maps each app symbol to its type and value. It then reads each AAR folder that has
 * both files and a manifest package, keeping only symbols the app also lists. Folders with the
 * same package merge into one sorted set, written under the output folder.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes each unpacked AAR's R class, as Android's build does: the names of the AAR's own R.txt,
 * with the numbers that aapt gave them in the app's R.txt.
 * Arguments: the app's R.txt, the folder of unpacked AARs, the folder to write into.
 */
public class LibraryR {
    public static void main(String[] args) throws IOException {
        Map<String, String> app = new LinkedHashMap<>();
        // Each line splits into at most four fields, so "int id title 0x7f080001" gives key "id
        // title" and value "int", a tab, then "0x7f080001". Lines with fewer fields are skipped,
        // and a repeated key keeps the later value.
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) app.put(f[1] + " " + f[2], f[0] + "\t" + f[3]);
        }
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        Map<String, TreeMap<String, TreeSet<String>>> byPackage = new TreeMap<>();
        // Files.list keeps the folder open, so the try block closes it.
        try (var dirs = Files.list(Paths.get(args[1]))) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                Path rtxt = dir.resolve("R.txt");
                Path manifest = dir.resolve("AndroidManifest.xml");
                if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
                Matcher m = pkg.matcher(Files.readString(manifest));
                if (!m.find()) continue;
                TreeMap<String, TreeSet<String>> types = byPackage.computeIfAbsent(m.group(1), k -> new TreeMap<>());
                for (String line : Files.readAllLines(rtxt)) {
                    String[] f = line.split(" ", 4);
                    // A name missing from the app's R.txt would have no number, so it is dropped.
                    // This also means the lookup while writing finds every kept name.
                    if (f.length == 4 && app.containsKey(f[1] + " " + f[2])) {
                        types.computeIfAbsent(f[1], k -> new TreeSet<>()).add(f[2]);
                    }
                }
            }
        }
        for (Map.Entry<String, TreeMap<String, TreeSet<String>>> p : byPackage.entrySet()) {
            StringBuilder out = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> t : p.getValue().entrySet()) {
                out.append("    public static final class ").append(t.getKey()).append(" {\n");
                for (String name : t.getValue()) {
                    String[] v = app.get(t.getKey() + " " + name).split("\t");
                    // An array line such as "int[] styleable X { 0x1, 0x2 }" has its braces
                    // stripped and rebuilt as "{ 0x1, 0x2 }". Every other type is written as int.
                    String type = v[0].equals("int[]") ? "int[]" : "int";
                    String value = v[1].replace('{', ' ').replace('}', ' ').trim();
                    if (type.equals("int[]")) value = "{ " + value + " }";
                    out.append("        public static final ").append(type).append(' ').append(name)
                       .append(" = ").append(value).append(";\n");
                }
                out.append("    }\n");
            }
            out.append("}\n");
            // For example, package a.b goes to out/a/b/R.java, replacing any file already there.
            Path file = Paths.get(args[2], p.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, out);
        }
    }
}
