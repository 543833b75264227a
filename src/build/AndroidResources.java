// Build step (run with `java AndroidResources.java key=value...`, JDK 11+ single-file launch).
// 0. unpacks the AAR files found under aars= (and testAars=): classes.jar and libs/*.jar
//    contents go into classes= (testClasses=), res/ and AndroidManifest.xml into work=;
// 1. copies the res/ folders of the AARs, rewriting what AAPT2 accepts and Debian's aapt (v1)
//    rejects: <macro> (expanded at each @macro/ use), <id name=..> (-> <item type="id">),
//    <dimen>30%</dimen> (-> <item type="dimen" format="fraction">), a repeated <attr> or a
//    format= on an android: attr inside <declare-styleable>, @id/x used before its @+id/x
//    (-> @+id/x), inline <aapt:attr> (extracted into sibling files);
// 2. runs `aapt package` once over app res + AAR res (overlays): the app's R.java, R.txt and
//    the resources apk; then an R.java for each AAR package with the symbols of its R.txt;
// 3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidResources {
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  static final Map<String, String> macros = new HashMap<>();

  public static void main(String[] a) throws Exception {
    Map<String, String> o = new HashMap<>();
    // Each argument splits at its first '=', so a value may itself contain '='. An argument with
    // no '=' makes substring(0, -1) throw.
    for (String s : a) { int i = s.indexOf('='); o.put(s.substring(0, i), s.substring(i + 1)); }
    Path work = Paths.get(o.get("work"));
    Path manifest = Paths.get(o.get("manifest")), appRes = Paths.get(o.get("res"));
    Path gen = Paths.get(o.get("gen")), apk = Paths.get(o.get("apk"));
    // work and gen are emptied first, so files from an earlier run cannot linger among this run's
    // outputs.
    deleteTree(work); deleteTree(gen);
    Files.createDirectories(work); Files.createDirectories(gen); Files.createDirectories(apk.getParent());

    Path unpacked = work.resolve("unpacked"), rewritten = work.resolve("res");
    // Returns one unpacked directory per AAR, in sorted path order. An absent or missing aars=
    // directory gives an empty list.
    List<Path> aars = unpackAars(o.get("aars"), Paths.get(o.get("classes")), unpacked);
    // Test AARs pass a null unpacked directory, so only their classes are extracted and none of
    // their res joins the aapt run.
    if (o.containsKey("testAars")) unpackAars(o.get("testAars"), Paths.get(o.get("testClasses")), null);
    // pass 1: collect macros from every values*.xml
    for (Path aar : aars) for (Path f : valuesFiles(aar.resolve("res"))) {
      Document d = parse(f);
      // Macros from every AAR go into one static map before any file is copied, so expand() can
      // resolve a reference in any AAR. A name defined twice keeps the value read last in sorted
      // order.
      for (Element e : children(d.getDocumentElement())) if (e.getTagName().equals("macro")) macros.put(e.getAttribute("name"), e.getTextContent().trim());
    }
    // pass 2: copy + rewrite
    List<Path> resDirs = new ArrayList<>();
    String appPackage = packageOf(manifest);
    for (Path aar : aars) {
      Path res = aar.resolve("res");
      if (!Files.isDirectory(res)) continue;
      // Each AAR gets its own output folder, named after its unpacked directory, which is later
      // passed to aapt as a separate -S.
      Path out = rewritten.resolve(aar.getFileName());
      copyRes(res, out);
      resDirs.add(out);
    }
    Path symbols = work.resolve("symbols");
    Files.createDirectories(symbols);
    // One aapt run covers the app and all AAR folders. -m places R.java in package folders under
    // gen, --auto-add-overlay lets the extra -S folders add resources the app lacks, and
    // --output-text-symbols writes the R.txt read below.
    List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-I", o.get("androidJar"), "-J", gen.toString(), "-F", apk.toString(),
        "--output-text-symbols", symbols.toString(), "-S", appRes.toString()));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    // (aapt --extra-packages would write a full R copy per AAR package: 54 x 2.7 MB of source,
    //  20 s of javac; instead each AAR package gets an R with just the symbols of its R.txt)
    if (o.containsKey("assets") && Files.isDirectory(Paths.get(o.get("assets")))) { cmd.add("-A"); cmd.add(o.get("assets")); }
    // inheritIO sends aapt's messages to this process's console, and the exit code alone decides
    // failure.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + "): " + String.join(" ", cmd));
    // the code imports the app's R from these packages too: each gets a copy of it
    Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    // Each extra package gets the app's R.java with only its package line changed. An empty
    // extraPackages splits into one empty name, which is skipped.
    for (String pkg : o.getOrDefault("extraPackages", "").split(",")) {
      if (pkg.isEmpty()) continue;
      Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.write(out, new String(Files.readAllBytes(appR), StandardCharsets.UTF_8).replace("package " + appPackage + ";", "package " + pkg + ";").getBytes(StandardCharsets.UTF_8));
    }
    Map<String, String> values = new HashMap<>();  // "int attr foo" -> "0x7f040001" / "int[] styleable Bar" -> "{ ... }"
    // The split limit of 4 keeps an array value whole: "int[] styleable Bar { 0x7f040001,
    // 0x7f040002 }" maps key "int[] styleable Bar" to "{ 0x7f040001, 0x7f040002 }".
    for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) values.put(f[0] + " " + f[1] + " " + f[2], f[3]);
    }
    int libraries = 0, skipped = 0;
    Map<String, Set<String>> byPackage = new TreeMap<>();  // several AARs may share a package
    for (Path aar : aars) {
      Path m = aar.resolve("AndroidManifest.xml"), rtxt = aar.resolve("R.txt");
      if (!Files.exists(m) || !Files.exists(rtxt)) continue;
      String pkg = packageOf(m);
      // A missing package attribute reads as "" and is skipped, as is the app's own package, whose
      // R aapt has already written.
      if (pkg.isEmpty() || pkg.equals(appPackage)) continue;
      for (String line : Files.readAllLines(rtxt)) {
        String[] f = line.split(" ", 4);
        // Only the names are kept from an AAR's R.txt. Their values are looked up in the app's
        // table, which holds the ids of this aapt run.
        if (f.length == 4) byPackage.computeIfAbsent(pkg, k -> new TreeSet<>()).add(f[0] + " " + f[1] + " " + f[2]);
      }
    }
    for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
      // The TreeMap and TreeSet give a stable order: inner classes sorted by type, fields by key.
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String key : e.getValue()) {
        String v = values.get(key);
        if (v == null) { skipped++; continue; }  // e.g. constraintlayout's R.txt names symbols of an older appcompat
        String[] f = key.split(" ");
        // Example: key "int attr foo" with value 0x7f040001 becomes "public static final int foo =
        // 0x7f040001;" inside class attr.
        types.computeIfAbsent(f[1], k -> new StringBuilder())
            .append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ").append(v).append(";\n");
      }
      StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, StringBuilder> ty : types.entrySet())
        src.append("  public static final class ").append(ty.getKey()).append(" {\n").append(ty.getValue()).append("  }\n");
      src.append("}\n");
      Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.write(out, src.toString().getBytes(StandardCharsets.UTF_8));
      libraries++;
    }
    System.out.println("aapt: R for " + appPackage + " + " + libraries + " AAR packages, " + resDirs.size() + " AAR res dirs -> " + apk
        + (skipped > 0 ? " (" + skipped + " R.txt symbols absent from the app's table left out)" : ""));

    // The test config is written only when testConfig= is given, using absolute paths so it does
    // not depend on the tests' working directory.
    if (o.containsKey("testConfig")) {
      Path tc = Paths.get(o.get("testConfig"));
      Files.createDirectories(tc.getParent());
      Properties props = new Properties();
      props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
      props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
      props.setProperty("android_custom_package", appPackage);
      try (Writer w = Files.newBufferedWriter(tc)) { props.store(w, "written by src/build/AndroidResources.java"); }
    }
  }

  /** Unpacks every *.aar under dir: classes.jar + libs/*.jar contents into classes, res/ + manifest into unpacked/NAME. */
  static List<Path> unpackAars(String dir, Path classes, Path unpacked) throws IOException {
    List<Path> files, out = new ArrayList<>();
    if (dir == null || !Files.isDirectory(Paths.get(dir))) return out;
    // Sorting fixes the order of AARs, which decides which copy of a duplicated class file is kept
    // below.
    try (Stream<Path> s = Files.walk(Paths.get(dir))) { files = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    Files.createDirectories(classes);
    for (Path aar : files) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path target = unpacked == null ? null : unpacked.resolve(name);
      try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(aar.toFile())) {
        for (java.util.zip.ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          // Nested jars are read as zip streams in place and are never written to disk; their
          // entries go straight into classes.
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(z.getInputStream(e))) {
              for (java.util.zip.ZipEntry c; (c = in.getNextEntry()) != null; ) {
                if (c.isDirectory() || c.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path d = classes.resolve(c.getName()).normalize();
                // An entry whose normalized path leaves classes is skipped. A file already present
                // is kept, so the first AAR to supply a class wins.
                if (!d.startsWith(classes) || Files.exists(d)) continue;
                Files.createDirectories(d.getParent());
                Files.copy(in, d);
              }
            }
          } else if (target != null && (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) {
            Path d = target.resolve(n).normalize();
            if (!d.startsWith(target)) continue;
            Files.createDirectories(d.getParent());
            try (InputStream in = z.getInputStream(e)) { Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING); }
          }
        }
      }
      // The target is listed even when the AAR has no res/; main checks for that folder before
      // copying.
      if (target != null) out.add(target);
    }
    return out;
  }

  static String packageOf(Path manifest) throws Exception { return parse(manifest).getDocumentElement().getAttribute("package"); }

  static List<Path> valuesFiles(Path res) throws IOException {
    if (!Files.isDirectory(res)) return List.of();
    try (Stream<Path> s = Files.walk(res)) {
      // Matches any xml whose folder name starts with values, such as values, values-v21 or
      // values-night.
      return s.filter(f -> f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
    }
  }

  static void copyRes(Path res, Path out) throws Exception {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    for (Path f : files) {
      Path dest = out.resolve(res.relativize(f).toString());
      Files.createDirectories(dest.getParent());
      // Non-xml files such as images are copied byte for byte.
      if (!f.toString().endsWith(".xml")) { Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING); continue; }
      String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
      boolean isValues = f.getParent().getFileName().toString().startsWith("values");
      // A non-values xml with no macro reference, no aapt namespace and no attribute value
      // starting with @id/ is copied unparsed. The test is textual, so some parsed files end up
      // unchanged.
      if (!isValues && !text.contains("@macro/") && !text.contains(AAPT_NS) && !text.contains("\"@id/")) { Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING); continue; }
      Document d = parse(f);
      // @id/ forwarding skips values files. extractInline runs before write, so the written file
      // no longer holds the aapt:attr elements moved to sibling files.
      if (isValues) rewriteValues(d);
      expandMacros(d.getDocumentElement());
      if (!isValues) forwardIds(d.getDocumentElement());
      extractInline(d, dest);
      write(d, dest);
    }
  }

  static void rewriteValues(Document d) {
    Element root = d.getDocumentElement();
    // children() returns a copied list, so replacing or removing children of root does not disturb
    // the loop.
    for (Element e : children(root)) {
      switch (e.getTagName()) {
        // Definitions are dropped because copyRes expands every @macro/ reference in place.
        case "macro": root.removeChild(e); break;
        case "id": {  // <id name="x"/>  ->  <item type="id" name="x"/>
          Element item = d.createElement("item");
          item.setAttribute("type", "id");
          item.setAttribute("name", e.getAttribute("name"));
          root.replaceChild(item, e);
          break;
        }
        case "dimen": {  // <dimen>30%</dimen>: aapt v1 "Fraction types not allowed" -> <item type="dimen" format="fraction">
          // Only percent values change: <dimen name="w">30%</dimen> becomes <item type="dimen"
          // format="fraction" name="w">30%</item>, while 16dp stays a dimen.
          if (e.getTextContent().trim().endsWith("%")) {
            Element item = d.createElement("item");
            item.setAttribute("type", "dimen");
            item.setAttribute("format", "fraction");
            item.setAttribute("name", e.getAttribute("name"));
            item.setTextContent(e.getTextContent().trim());
            root.replaceChild(item, e);
          }
          break;
        }
        case "declare-styleable": {  // drop a repeated <attr name=..> (aapt: "has already been defined")
          Map<String, Element> seen = new HashMap<>();
          for (Element attr : children(e)) {
            if (!attr.getTagName().equals("attr")) continue;
            // a framework attr cannot be (re)defined here: aapt v1 says "has already been defined"
            if (attr.getAttribute("name").startsWith("android:")) attr.removeAttribute("format");
            // Of two same-named attrs, the later one replaces the first only when the later one
            // alone carries a format. So <attr name="x"/> followed by <attr name="x"
            // format="color"/> keeps the second; otherwise the later one is removed. android:
            // attrs lost their format above, so for them the first always stays.
            Element prev = seen.putIfAbsent(attr.getAttribute("name"), attr);
            if (prev != null) {
              if (!prev.hasAttribute("format") && attr.hasAttribute("format")) { e.removeChild(prev); seen.put(attr.getAttribute("name"), attr); }
              else e.removeChild(attr);
            }
          }
          break;
        }
        default:
      }
    }
  }

  // aapt2 accepts @id/x before the @+id/x that defines it; aapt v1 does not: use @+id/x everywhere
  static void forwardIds(Element e) {
    NamedNodeMap at = e.getAttributes();
    // Only values that start exactly with @id/ change: "@id/title" becomes "@+id/title". The walk
    // then recurses into every child element.
    for (int i = 0; i < at.getLength(); i++) { Attr x = (Attr) at.item(i); if (x.getValue().startsWith("@id/")) x.setValue("@+id/" + x.getValue().substring(4)); }
    for (Element c : children(e)) forwardIds(c);
  }

  /**
   * Macro names may use letters, digits, underscore and dot; any other character ends the match.
   */
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static String expand(String s, int depth) {
    // Past depth 20 the text is returned unexpanded, which ends a cycle of macros naming each
    // other. An unknown name throws.
    if (depth > 20 || !s.contains("@macro/")) return s;
    Matcher m = MACRO_REF.matcher(s);
    StringBuilder b = new StringBuilder();
    while (m.find()) {
      String v = macros.get(m.group(1));
      if (v == null) throw new IllegalStateException("unknown macro " + m.group(1));
      // Each value is expanded before substitution and quoted, so $ or \ in it are inserted
      // literally. Example: with a="@macro/b" and b="@string/x", "@macro/a" becomes "@string/x".
      m.appendReplacement(b, Matcher.quoteReplacement(expand(v, depth + 1)));
    }
    m.appendTail(b);
    return b.toString();
  }

  static void expandMacros(Node n) {
    if (n instanceof Element) {
      NamedNodeMap at = n.getAttributes();
      for (int i = 0; i < at.getLength(); i++) { Attr x = (Attr) at.item(i); x.setValue(expand(x.getValue(), 0)); }
    } else if (n instanceof Text) {
      n.setNodeValue(expand(n.getNodeValue(), 0));
    }
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) expandMacros(c);
  }

  // <target><aapt:attr name="android:animation"><objectAnimator/></aapt:attr></target>
  //   -> <target android:animation="@drawable/<file>__<n>"/> plus file <file>__<n>.xml in the same folder
  static int counter;
  static void extractInline(Document d, Path dest) throws Exception {
    // The counter restarts for each written file, so names run base__0, base__1 and so on. Nested
    // extractions share the counter, so every name within one file's tree stays distinct.
    counter = 0;
    extractInline(d, d.getDocumentElement(), dest);
    Element root = d.getDocumentElement();
    if (root.hasAttribute("xmlns:aapt")) root.removeAttribute("xmlns:aapt");
  }

  static void extractInline(Document d, Element el, Path dest) throws Exception {
    for (Element c : children(el)) {
      if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) {
        String attrName = c.getAttribute("name");
        // The inline resource is the first element child; an aapt:attr with no element child makes
        // get(0) throw.
        Element inner = children(c).get(0);
        String base = dest.getFileName().toString().replaceFirst("\\.xml$", "");
        String name = base + "__" + (counter++);
        // The type is the folder name without qualifiers: drawable-v21 gives drawable, so the
        // reference reads @drawable/avd__0.
        String type = dest.getParent().getFileName().toString().replaceFirst("-.*$", "");
        Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element copy = (Element) nd.importNode(inner, true);
        nd.appendChild(copy);
        // The copy no longer sits under the root that declared the android namespace, so its new
        // root declares it.
        copy.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
        // Inline attrs nested in the extracted element go to further files named after the new
        // one, such as avd__0__1.
        extractInline(nd, copy, dest.resolveSibling(name + ".xml"));
        write(nd, dest.resolveSibling(name + ".xml"));
        // android: names are set in the android namespace; any other name is set as a plain
        // attribute.
        if (attrName.startsWith("android:")) el.setAttributeNS("http://schemas.android.com/apk/res/android", attrName, "@" + type + "/" + name);
        else el.setAttribute(attrName, "@" + type + "/" + name);
        el.removeChild(c);
      } else {
        extractInline(d, c, dest);
      }
    }
  }

  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) l.add((Element) c);
    return l;
  }

  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory f1 = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed for getNamespaceURI and getLocalName in extractInline.
    f1.setNamespaceAware(true);
    return f1.newDocumentBuilder().parse(f.toFile());
  }

  static void write(Document d, Path f) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    try (OutputStream os = Files.newOutputStream(f)) { t.transform(new DOMSource(d), new StreamResult(os)); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Sorting in reverse puts every child before its parent directory, so each directory is empty
    // when it is deleted.
    try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
  }
}
