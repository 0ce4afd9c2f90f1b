#!/usr/bin/env python3
"""Build step run by Maven (antrun, generate-sources): prepare.py TARGET_DIR AARS

1. Copies src/main/java into TARGET/src, leaving out what out.list names.
2. Unpacks the classes of every AAR dependency into TARGET/classes: Maven puts no AAR on a class path, and the
   compilers and tests all see that folder.
3. Unpacks the AARs' res, adapts what Debian's aapt (API 29) can't read, and links it with src/main/res and the
   manifest into TARGET/res.apk, writing the app's R.java.
4. Writes an R class for each library package (its own R.txt, values from the app's) and for each package that
   build/r-packages.txt names (the app's own resources).
5. Points Robolectric at res.apk (TARGET/res-config/com/android/tools/test_config.properties).
"""
import fnmatch
import hashlib
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
AARS = [p for p in sys.argv[2].split(os.pathsep) if p.endswith(".aar")]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
JAVA = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
GEN = os.path.join(TARGET, 'generated-sources/r')


def read_out_list():
    patterns = []
    path = os.path.join(ROOT, 'out.list')
    if os.path.exists(path):
        for line in open(path, encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if line:
                patterns.append(line)
    return patterns


def is_out(rel, patterns):
    for p in patterns:
        if p.endswith('/'):
            if rel.startswith(p):
                return True
        elif rel == p or fnmatch.fnmatchcase(rel, p):
            return True
    return False


def copy_sources():
    patterns = read_out_list()
    dest = os.path.join(TARGET, 'src')
    shutil.rmtree(dest, ignore_errors=True)
    count = 0
    for base, _, files in os.walk(JAVA):
        for f in files:
            src = os.path.join(base, f)
            rel = os.path.relpath(src, JAVA).replace(os.sep, '/')
            if is_out(rel, patterns):
                continue
            out = os.path.join(dest, rel)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copyfile(src, out)
            count += 1
    print(f'prepare: {count} source files in the build')


def key(path):
    return hashlib.sha1(path.encode()).hexdigest()[:12] + '-' + os.path.basename(path)[:-4]


def unpack_aars(aars):
    classes = os.path.join(TARGET, 'classes')
    stamp = os.path.join(classes, '.aar-stamp')
    listing = os.path.join(classes, '.aar-files')
    wanted = '\n'.join(sorted(aars))
    if os.path.exists(stamp) and open(stamp).read() == wanted and os.path.exists(listing):
        # The app's own classes of the last build go, so a class now out of the build can't satisfy a reference.
        keep = set(open(listing).read().split('\n')) | {stamp, listing}
        for base, _, names in os.walk(classes):
            for n in names:
                path = os.path.join(base, n)
                if path not in keep:
                    os.remove(path)
        return
    shutil.rmtree(classes, ignore_errors=True)
    os.makedirs(classes)
    written = set()
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                        for entry in jar.namelist():
                            if entry.endswith('/') or entry.startswith('META-INF/') and not (
                                    entry.startswith('META-INF/services/') or entry.endswith('.kotlin_module')):
                                continue
                            target = os.path.join(classes, entry)
                            if entry.endswith('.kotlin_module'):
                                # Kotlin finds top-level declarations through these: keep each, renamed on a clash.
                                n = 2
                                while os.path.exists(target):
                                    target = os.path.join(classes, entry[:-len('.kotlin_module')] + f'_{n}.kotlin_module')
                                    n += 1
                            if entry.startswith('META-INF/services/') and os.path.exists(target):
                                with open(target, 'ab') as fh:
                                    fh.write(b'\n' + jar.read(entry))
                                continue
                            os.makedirs(os.path.dirname(target), exist_ok=True)
                            with open(target, 'wb') as fh:
                                fh.write(jar.read(entry))
                            written.add(target)
    open(listing, 'w').write('\n'.join(sorted(written)))
    open(stamp, 'w').write(wanted)


NEW_QUALIFIER = re.compile(r'-v(3\d|[4-9]\d)$')


def adapt_res(res):
    """Rewrites what Debian's aapt (API 29) can't read in a library's res."""
    for d in list(os.listdir(res)):
        if NEW_QUALIFIER.search(d):
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    files = []
    for base, _, names in os.walk(res):
        for n in names:
            if n.endswith('.xml'):
                files.append(os.path.join(base, n))
    for f in files:
        text = open(f, encoding='utf-8').read()
        for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2).strip()
    for f in files:
        text = open(f, encoding='utf-8').read()
        new = text
        if macros:
            new = re.sub(r'\s*<macro\s+name="[^"]+"\s*>[^<]*</macro>', '', new)
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', new)
        new = re.sub(r'<attr\s+name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', new)
        new = re.sub(r'<attr\s+(?=[^>]*name="android:)([^>]*?)\s*format="[^"]*"', r'<attr \1', new)
        new = re.sub(r'<font\s+name="([^"]+)"\s*>([^<]*)</font>', r'<item name="\1" type="font">\2</item>', new)
        new = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+%)\s*</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
        new = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+)\s*</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', new)
        if os.sep + 'layout' in f:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)


def unpack_res(aars):
    """Returns [(package, res dir or None, R.txt text)] for each AAR that has resources."""
    libs = []
    base = os.path.join(TARGET, 'aar-res')
    os.makedirs(base, exist_ok=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            if 'AndroidManifest.xml' not in names:
                continue
            manifest = z.read('AndroidManifest.xml').decode('utf-8', 'replace')
            m = re.search(r'package="([^"]+)"', manifest)
            if not m:
                continue
            rtxt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
            res_entries = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            res_dir = None
            if res_entries:
                out = os.path.join(base, key(aar))
                res_dir = os.path.join(out, 'res')
                if not os.path.exists(os.path.join(out, '.done')):
                    shutil.rmtree(out, ignore_errors=True)
                    for n in res_entries:
                        z.extract(n, out)
                    adapt_res(res_dir)
                    open(os.path.join(out, '.done'), 'w').close()
                if not os.listdir(res_dir):
                    res_dir = None
            if rtxt.strip() or res_dir:
                libs.append((m.group(1), res_dir, rtxt))
    return libs


def newest(paths):
    t = 0
    for p in paths:
        if os.path.isfile(p):
            t = max(t, os.path.getmtime(p))
        for base, _, names in os.walk(p):
            for n in names:
                t = max(t, os.path.getmtime(os.path.join(base, n)))
    return t


def run_aapt(libs):
    apk = os.path.join(TARGET, 'res.apk')
    rtxt_dir = os.path.join(TARGET, 'rtxt')
    inputs = [RES, MANIFEST, __file__] + [r for _, r, _ in libs if r]
    if os.path.exists(apk) and os.path.getmtime(apk) > newest(inputs) and os.path.exists(os.path.join(GEN, '.app')):
        return open(os.path.join(GEN, '.app')).read()
    shutil.rmtree(GEN, ignore_errors=True)
    shutil.rmtree(rtxt_dir, ignore_errors=True)
    os.makedirs(GEN)
    os.makedirs(rtxt_dir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK, '-S', RES]
    for _, r, _ in libs:
        if r:
            cmd += ['-S', r]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-J', GEN, '--output-text-symbols', rtxt_dir, '-F', apk]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stderr)
        sys.exit('prepare: aapt failed')
    package = re.search(r'package="([^"]+)"', open(MANIFEST, encoding='utf-8').read()).group(1)
    write_library_r(libs, package, os.path.join(rtxt_dir, 'R.txt'))
    open(os.path.join(GEN, '.app'), 'w').write(package)
    return package


def parse_rtxt(text):
    entries = []
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            entries.append((parts[0], parts[1], parts[2], parts[3]))
    return entries


def write_r(package, entries):
    by_type = {}
    for kind, rtype, name, value in entries:
        by_type.setdefault(rtype, {})[name] = (kind, value)
    lines = [f'package {package};', '', 'public final class R {']
    for rtype in sorted(by_type):
        lines.append(f'  public static final class {rtype} {{')
        for name, (kind, value) in sorted(by_type[rtype].items()):
            if kind == 'int[]':
                lines.append(f'    public static final int[] {name} = {value};')
            else:
                lines.append(f'    public static final int {name} = {value};')
        lines.append('  }')
    lines.append('}')
    path = os.path.join(GEN, package.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(lines) + '\n')


def own_names():
    """(type, name) of each resource that src/main/res itself defines."""
    names = set()
    for base, _, files in os.walk(RES):
        folder = os.path.basename(base).split('-')[0]
        for f in files:
            path = os.path.join(base, f)
            if folder == 'values':
                text = open(path, encoding='utf-8').read()
                for m in re.finditer(r'<(string|color|dimen|bool|integer|style|attr|plurals|array|string-array|'
                                     r'integer-array|declare-styleable|item)\s+[^>]*?name="([^"]+)"([^>]*)>', text):
                    tag, name, rest = m.groups()
                    if tag == 'item':
                        t = re.search(r'type="([^"]+)"', m.group(0))
                        if not t:
                            continue
                        tag = t.group(1)
                    tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                    names.add((tag, name.replace('.', '_')))
                for m in re.finditer(r'@\+id/([A-Za-z0-9_]+)', text):
                    names.add(('id', m.group(1)))
            else:
                names.add((folder, f.split('.')[0]))
                if f.endswith('.xml'):
                    for m in re.finditer(r'@\+id/([A-Za-z0-9_]+)', open(path, encoding='utf-8').read()):
                        names.add(('id', m.group(1)))
    return names


def write_library_r(libs, app_package, app_rtxt):
    app = {}
    for kind, rtype, name, value in parse_rtxt(open(app_rtxt).read()):
        app[(rtype, name)] = (kind, rtype, name, value)
    packages = {}
    for package, _, rtxt in libs:
        if package == app_package:
            continue
        for kind, rtype, name, _ in parse_rtxt(rtxt):
            if (rtype, name) in app:
                packages.setdefault(package, {})[(rtype, name)] = app[(rtype, name)]
    own = own_names()
    own_entries = {}
    for (rtype, name), entry in app.items():
        if (rtype, name) in own or (rtype == 'styleable' and (rtype, name.split('_')[0]) in own):
            own_entries[(rtype, name)] = entry
    listed = os.path.join(ROOT, 'build/r-packages.txt')
    if os.path.exists(listed):
        for line in open(listed):
            package = line.split('#', 1)[0].strip()
            if package and package != app_package:
                packages.setdefault(package, {}).update(own_entries)
    for package, entries in packages.items():
        write_r(package, entries.values())


def test_config(apk):
    out = os.path.join(TARGET, 'res-config/com/android/tools')
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, 'test_config.properties'), 'w').write(f'android_resource_apk={apk}\n')


def main():
    aars = sorted(set(AARS))
    copy_sources()
    unpack_aars(aars)
    libs = unpack_res(aars)
    run_aapt(libs)
    test_config(os.path.join(TARGET, 'res.apk'))


main()
