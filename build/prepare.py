#!/usr/bin/env python3
"""Android build step that Maven runs at generate-sources (no Android Gradle plugin or SDK here).

1. Mirrors src/main/java into target/included-sources, leaving out what build/left-out.txt lists.
2. Unpacks the classes of every AAR that Maven resolved (target/aars-*.txt) into target/classes
   (test-only AARs into target/test-classes), so that kotlinc, javac and the tests see them.
3. Links src/main/res with every AAR's res/ through Debian's aapt against its framework-res.apk,
   writing R for the app and, from each AAR's R.txt, for each library package, and the resource
   apk that Robolectric reads through com/android/tools/test_config.properties.
"""
import fnmatch
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.join(ROOT, "target")
JAVA = os.path.join(ROOT, "src", "main", "java")
APP_PACKAGE = "com.jalverel.helpontour"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# The framework that aapt links against is API 29: resources that only newer platforms use are dropped.
MAX_API = 29


def left_out_patterns():
    patterns = []
    with open(os.path.join(ROOT, "build", "left-out.txt")) as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                patterns.append(line)
    return patterns


def mirror_sources():
    out = os.path.join(TARGET, "included-sources")
    shutil.rmtree(out, ignore_errors=True)
    patterns = left_out_patterns()
    used = set()
    for folder, _, files in os.walk(JAVA):
        for name in files:
            src = os.path.join(folder, name)
            rel = os.path.relpath(src, JAVA)
            hit = next((p for p in patterns if fnmatch.fnmatchcase(rel, p)), None)
            if hit:
                used.add(hit)
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)
    for p in patterns:
        if p not in used:
            print(f"prepare.py: left-out entry matches no file: {p}")


def read_paths(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def unpack_aar(aar):
    name = os.path.basename(aar)[: -len(".aar")]
    out = os.path.join(TARGET, "aars", name)
    stamp = os.path.join(out, ".unpacked")
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        open(stamp, "w").close()
    return out


def unpack_classes(aar_dir, dest):
    """Extracts the AAR's jars into dest and returns the paths it wrote (relative to dest)."""
    written = []
    jars = [os.path.join(aar_dir, "classes.jar")]
    libs = os.path.join(aar_dir, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if entry.endswith("/") or entry.endswith("module-info.class"):
                    continue
                if re.match(r"META-INF/[^/]*\.(SF|RSA|DSA|MF)$", entry):
                    continue
                z.extract(entry, dest)
                written.append(entry)
    return written


def remove_stale_outputs(dest):
    """Deletes what an earlier build compiled into dest (kapt reads dest as class path, and would
    take the last build's Hilt outputs as already processed), keeping the AARs' classes."""
    listing = os.path.join(dest, ".aar", "files.txt")
    if not os.path.exists(listing):
        return
    keep = set(open(listing).read().split("\n"))
    for folder, _, files in os.walk(dest):
        if os.path.relpath(folder, dest).split(os.sep)[0] == ".aar":
            continue
        for name in files:
            rel = os.path.relpath(os.path.join(folder, name), dest)
            if rel not in keep and not rel.endswith("test_config.properties"):
                os.remove(os.path.join(folder, name))


def manifest_package(aar_dir):
    with open(os.path.join(aar_dir, "AndroidManifest.xml"), encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def api_of(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')


def clean_res(aar_dir):
    """A copy of the AAR's res/ in the form this aapt reads: no folders for APIs above MAX_API,
    no android:lStar (API 31), <macro> values written in where they are used, <id> tags as
    <item type="id">, ids declared where first used, fraction dimens as items, and no format on the framework's own attrs."""
    src = os.path.join(aar_dir, "res")
    out = os.path.join(aar_dir, "res-aapt")
    if os.path.exists(out):
        return out
    texts = {}
    macros = {}
    for folder in sorted(os.listdir(src)):
        if api_of(folder) > MAX_API:
            continue
        for name in sorted(os.listdir(os.path.join(src, folder))):
            path = os.path.join(src, folder, name)
            if name.endswith(".xml"):
                with open(path, encoding="utf-8") as f:
                    text = f.read()
                for m in MACRO.finditer(text):
                    macros[m.group(1)] = m.group(2).strip()
                texts[(folder, name)] = MACRO.sub("", text)
            else:
                texts[(folder, name)] = path
    for (folder, name), text in texts.items():
        dst = os.path.join(out, folder, name)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        if not name.endswith(".xml"):
            shutil.copy2(text, dst)
            continue
        for _ in range(3):
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        text = re.sub(r'\s*<item name="android:lStar"[^>]*>[^<]*</item>', "", text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
        text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
        text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
        if not folder.startswith("values"):
            text = text.replace('"@id/', '"@+id/')
        with open(dst, "w", encoding="utf-8") as f:
            f.write(text)
    return out


def newest_change(paths):
    newest = 0.0
    for path in paths:
        for folder, _, files in os.walk(path):
            newest = max([newest, os.path.getmtime(folder)] + [os.path.getmtime(os.path.join(folder, f)) for f in files])
    return newest


def staged_app_res():
    """src/main/res as this aapt reads it: it knows no navigation type, so the graphs go in as xml
    resources, and R gets a navigation class naming them (see add_navigation_class)."""
    src = os.path.join(ROOT, "src", "main", "res")
    nav = os.path.join(src, "navigation")
    if not os.path.isdir(nav):
        return src, []
    out = os.path.join(TARGET, "res-app")
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(src, out, ignore=shutil.ignore_patterns("navigation"))
    os.makedirs(os.path.join(out, "xml"), exist_ok=True)
    names = sorted(os.listdir(nav))
    for name in names:
        shutil.copy2(os.path.join(nav, name), os.path.join(out, "xml", name))
    return out, [os.path.splitext(name)[0] for name in names]


def add_navigation_class(gen, graphs):
    path = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    with open(path, encoding="utf-8") as f:
        text = f.read()
    fields = "".join(f"        public static final int {name}=" + re.search(
        r"public static final class xml \{.*?public static final int " + name + r"=(\w+);", text, re.S).group(1) + ";\n"
        for name in graphs)
    text = text.rstrip()[:-1] + "    public static final class navigation {\n" + fields + "    }\n}\n"
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def link_resources(aar_dirs):
    gen = os.path.join(TARGET, "generated-sources", "aapt")
    apk = os.path.join(TARGET, "resources.ap_")
    inputs = [os.path.join(ROOT, "src", "main", p) for p in ("res", "assets", "AndroidManifest.xml")]
    key = f"{newest_change(inputs)} {os.path.getmtime(os.path.join(ROOT, 'build', 'prepare.py'))} {aar_dirs}"
    assets = os.path.join(ROOT, "src", "main", "assets")
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write(f"android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_merged_assets={assets}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")
    stamp = os.path.join(TARGET, "aapt.stamp")
    if os.path.exists(apk) and os.path.exists(stamp) and open(stamp).read() == key:
        return
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    res_args = []
    app_res, graphs = staged_app_res()
    if os.path.isdir(app_res):
        res_args += ["-S", app_res]
    for aar_dir in aar_dirs:
        if os.path.isdir(os.path.join(aar_dir, "res")) and os.listdir(os.path.join(aar_dir, "res")):
            res_args += ["-S", clean_res(aar_dir)]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-J", gen, "-F", apk] + res_args
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("prepare.py: aapt failed")
    add_navigation_class(gen, graphs)
    write_library_r_classes(gen, aar_dirs)
    with open(stamp, "w") as f:
        f.write(key)


def write_library_r_classes(gen, aar_dirs):
    """R for each library package, holding the app R's values of the symbols in the AAR's R.txt
    (what aapt's --extra-packages would write, without every library R holding every resource)."""
    with open(os.path.join(gen, *APP_PACKAGE.split("."), "R.java"), encoding="utf-8") as f:
        text = re.sub(r"/\*.*?\*/", "", f.read(), flags=re.S)
    values = {}
    for block in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", text, re.S):
        for field in re.finditer(r"public static final (int(?:\[\])?) (\w+)\s*=\s*(\{[^}]*\}|[^;]+);", block.group(2)):
            values[(block.group(1), field.group(2))] = (field.group(1), " ".join(field.group(3).split()))
    written = set()
    for aar_dir in aar_dirs:
        package = manifest_package(aar_dir)
        r_txt = os.path.join(aar_dir, "R.txt")
        if package in written or package == APP_PACKAGE or not os.path.exists(r_txt):
            continue
        types = {}
        for line in open(r_txt, encoding="utf-8"):
            parts = line.split()
            if len(parts) >= 3 and (parts[1], parts[2]) in values:
                types.setdefault(parts[1], []).append(parts[2])
            elif len(parts) >= 3 and (parts[1], parts[2].replace("_android_lStar", "_lStar")) in values:
                # android:lStar (API 31) is dropped from the resources; its index reads the library's
                # own lStar attribute instead.
                values[(parts[1], parts[2])] = values[(parts[1], parts[2].replace("_android_lStar", "_lStar"))]
                types.setdefault(parts[1], []).append(parts[2])
        if not types:
            continue
        out = [f"package {package};", "", "public final class R {"]
        for rtype in sorted(types):
            out.append(f"    public static final class {rtype} {{")
            for name in sorted(set(types[rtype])):
                kind, value = values[(rtype, name)]
                out.append(f"        public static final {kind} {name} = {value};")
            out.append("    }")
        out.append("}")
        path = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w", encoding="utf-8") as f:
            f.write("\n".join(out) + "\n")
        written.add(package)


def main():
    mirror_sources()
    main_aars = read_paths("aars-main.txt")
    test_aars = [a for a in read_paths("aars-test.txt") if a not in main_aars]
    dirs = []
    for aars, dest in ((main_aars, "classes"), (test_aars, "test-classes")):
        out = os.path.join(TARGET, dest)
        remove_stale_outputs(out)
        for aar in aars:
            aar_dir = unpack_aar(aar)
            stamp = os.path.join(out, ".aar", os.path.basename(aar))
            if not os.path.exists(stamp):
                written = unpack_classes(aar_dir, out)
                os.makedirs(os.path.dirname(stamp), exist_ok=True)
                with open(os.path.join(out, ".aar", "files.txt"), "a") as f:
                    f.write("\n".join(written) + "\n")
                open(stamp, "w").close()
            dirs.append(aar_dir)
    link_resources(dirs)


if __name__ == "__main__":
    main()
