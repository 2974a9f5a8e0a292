#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run at generate-sources (see pom.xml).

1. Copies src/main/java, less the files listed in build/not-in-build.txt, to
   target/generated-sources/app, which the compilers read.
2. Unpacks the classes of every AAR that Maven fetched (target/aar) into target/classes, since
   Maven puts no AAR on a class path.
3. Links src/main/res and the AARs' resources with Debian's aapt against Android's framework
   resources: R for the app and for each library package, target/resources.ap_ for Robolectric,
   and Robolectric's test_config.properties naming the manifest, resources and assets.

Debian's aapt is the older aapt. The AARs' resources are written for aapt2, so step 3 first
rewrites them to the older form: <id> tags become <item type="id">, repeated attributes of a
styleable are dropped, android: attributes that the framework resources lack are dropped, and
qualifiers for newer API levels than those resources are left out. An android: attribute that a
library's styleable names and the framework resources lack is put back into that styleable's
array in R, with its id from android-all, so the library finds it at run time.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
FRAMEWORK_API = 29
PACKAGE = 'net.syririx.mematic'


def copy_sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    dst = os.path.join(TARGET, 'generated-sources', 'app')
    with open(os.path.join(ROOT, 'build', 'not-in-build.txt')) as f:
        left_out = {l.strip() for l in f if l.strip() and not l.startswith('#')}
    shutil.rmtree(dst, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, src)
            if rel in left_out:
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(path, os.path.join(dst, rel))


def unpack_classes(aar, classes):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for jar in jars:
            with z.open(jar) as data, zipfile.ZipFile(data) as j:
                for entry in j.namelist():
                    if entry.endswith('/') or entry.upper().startswith('META-INF/MANIFEST') or entry.upper().endswith(('.SF', '.RSA', '.DSA')):
                        continue
                    j.extract(entry, classes)


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+)', out))


def rewrite_resources(z, res_dir, known, dropped):
    """Writes the res/ entries of an AAR to res_dir in the form the older aapt reads, and notes in
    dropped each styleable's android: attributes that the framework resources lack."""
    def android_attr(m):
        return m.group(0) if m.group(2) in known else ''

    def note_dropped(m):
        name = re.search(r'<declare-styleable name="(\w+)"', m.group(0)).group(1)
        for attr in re.findall(r'<attr name="android:(\w+)"', m.group(0)):
            if attr not in known:
                dropped.setdefault(name, set()).add(attr)
        return m.group(0)

    def one_attr_each(m):
        seen, lines = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            lines.append(line)
        return '\n'.join(lines)

    for entry in z.namelist():
        if not entry.startswith('res/') or entry.endswith('/'):
            continue
        folder = entry.split('/')[1]
        api = re.search(r'-v(\d+)$', folder)
        if api and int(api.group(1)) > FRAMEWORK_API:
            continue
        out = os.path.join(res_dir, entry[len('res/'):])
        os.makedirs(os.path.dirname(out), exist_ok=True)
        data = z.read(entry)
        if entry.endswith('.xml'):
            s = data.decode('utf-8')
            if folder.startswith('values'):
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<declare-styleable.*?</declare-styleable>', one_attr_each, s, flags=re.S)
                s = re.sub(r'<declare-styleable.*?</declare-styleable>', note_dropped, s, flags=re.S)
                s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
            s = re.sub(r'(\s*<attr name="android:(\w+)"\s*/>)', android_attr, s)
            s = re.sub(r'(\s*<item name="android:(\w+)">[^<]*</item>)', android_attr, s)
            s = re.sub(r'(\s+android:(\w+)="[^"]*")', android_attr, s)
            if folder.startswith('layout'):
                s = s.replace('"@id/', '"@+id/')
            data = s.encode('utf-8')
        with open(out, 'wb') as f:
            f.write(data)


def restore_styleable_attrs(r_dir, dropped, android_all):
    """Puts the dropped android: attributes back into the styleable arrays of every R.java."""
    names = sorted({a for attrs in dropped.values() for a in attrs})
    out = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr'],
                         capture_output=True, text=True, check=True).stdout
    ids = {n: int(re.search(r'int %s = (-?\d+);' % n, out).group(1)) for n in names}
    for root, _, files in os.walk(r_dir):
        for name in files:
            path = os.path.join(root, name)
            with open(path) as f:
                parts = re.split(r'(?=public static final int\[\] )', f.read())
            for i, part in enumerate(parts):
                m = re.match(r'public static final int\[\] (\w+) = \{([^}]*)\};', part)
                if not m or m.group(1) not in dropped:
                    continue
                styleable = m.group(1)
                old = [int(v, 16) for v in re.findall(r'0x[0-9a-f]+', m.group(2))]
                new = sorted(old + [ids[a] for a in dropped[styleable]])
                part = part.replace(m.group(0), 'public static final int[] %s = {\n            %s\n        };'
                                    % (styleable, ', '.join('0x%08x' % v for v in new)), 1)
                part = re.sub(r'(int %s_\w+ = )(\d+);' % styleable,
                              lambda f: '%s%d;' % (f.group(1), new.index(old[int(f.group(2))])), part)
                for a in sorted(dropped[styleable]):
                    part += '        public static final int %s_android_%s = %d;\n' % (styleable, a, new.index(ids[a]))
                parts[i] = part
            with open(path, 'w') as f:
                f.write(''.join(parts))


def main():
    copy_sources()
    classes = os.path.join(TARGET, 'classes')
    aar_dir = os.path.join(TARGET, 'aar')
    res_root = os.path.join(TARGET, 'aar-res')
    known = None
    dropped = {}
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(aar_dir)):
        path = os.path.join(aar_dir, aar)
        res_dir = os.path.join(res_root, aar[:-len('.aar')])
        with zipfile.ZipFile(path) as z:
            package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8')).group(1)
            if not os.path.exists(os.path.join(classes, '.aar-' + aar)):
                unpack_classes(path, classes)
                open(os.path.join(classes, '.aar-' + aar), 'w').close()
            shutil.rmtree(res_dir, ignore_errors=True)
            known = known or framework_attrs()
            rewrite_resources(z, res_dir, known, dropped)
        if os.path.isdir(res_dir):
            res_dirs.append(res_dir)
            packages.append(package)

    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    apk = os.path.join(TARGET, 'resources.ap_')
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', manifest, '-I', FRAMEWORK, '-J', r_dir, '-F', apk,
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['--extra-packages', ':'.join(packages)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit('aapt failed:\n' + result.stderr)
    restore_styleable_attrs(r_dir, dropped, sys.argv[1])

    config = os.path.join(classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n'
                % (manifest, apk, assets, PACKAGE))


if __name__ == '__main__':
    main()
