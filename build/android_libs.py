#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (stdlib only).
  extract DOWNLOADS OUT   each DOWNLOADS/<groupId>.<artifactId>.aar -> OUT/jars/<name>.jar (its classes.jar),
                          OUT/jars/<name>__<lib>.jar (its libs/*.jar), OUT/aar/<name>/{res,AndroidManifest.xml,R.txt};
                          each plain .jar -> OUT/jars/<name>.jar. Resource XML is rewritten for aapt v1.
  aapt BASEDIR LIBS OUT   runs Debian's aapt (v1) on BASEDIR/src/main/{AndroidManifest.xml,res} plus every
                          LIBS/aar/*/res: R.java of the app and of every library with an R.txt into
                          OUT/generated-sources/aapt, OUT/aapt/resources.ap_, and
                          OUT/generated-test-resources/robolectric/com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'

def fix_res_xml(text):
    # aapt v1 does not know the aapt2 tag <id name="x"/>
    text = re.sub(r'<id\s+name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    # android:lStar is API 31; framework-res.apk here is API 29
    text = re.sub(r'<attr\s+name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    return text

def extract(downloads, out):
    jars = os.path.join(out, 'jars'); aars = os.path.join(out, 'aar')
    for d in (jars, aars):
        shutil.rmtree(d, ignore_errors=True); os.makedirs(d)
    for f in sorted(os.listdir(downloads)):
        src = os.path.join(downloads, f)
        name, ext = os.path.splitext(f)
        if ext == '.jar':
            shutil.copyfile(src, os.path.join(jars, f)); continue
        if ext != '.aar':
            continue
        with zipfile.ZipFile(src) as z:
            names = z.namelist()
            if 'classes.jar' in names:
                with open(os.path.join(jars, name + '.jar'), 'wb') as o:
                    o.write(z.read('classes.jar'))
            else:  # keep the system-scope path valid
                zipfile.ZipFile(os.path.join(jars, name + '.jar'), 'w').close()
            for n in names:
                if n.startswith('libs/') and n.endswith('.jar'):
                    lib = os.path.splitext(os.path.basename(n))[0]
                    with open(os.path.join(jars, name + '__' + lib + '.jar'), 'wb') as o:
                        o.write(z.read(n))
                elif n in ('AndroidManifest.xml', 'R.txt') or (n.startswith('res/') and not n.endswith('/')):
                    dest = os.path.join(aars, name, n)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    data = z.read(n)
                    if n.startswith('res/') and n.endswith('.xml'):
                        data = fix_res_xml(data.decode('utf-8')).encode('utf-8')
                    with open(dest, 'wb') as o:
                        o.write(data)
    print('extracted %d jars, %d aars' % (len(os.listdir(jars)), len(os.listdir(aars))))

def manifest_package(path):
    m = re.search(r'\bpackage="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None

def aapt(basedir, libs, out):
    manifest = os.path.join(basedir, 'src/main/AndroidManifest.xml')
    app_res = os.path.join(basedir, 'src/main/res')
    gen = os.path.join(out, 'generated-sources/aapt')
    apk = os.path.join(out, 'aapt/resources.ap_')
    shutil.rmtree(gen, ignore_errors=True); os.makedirs(gen)
    os.makedirs(os.path.dirname(apk), exist_ok=True)
    res_dirs, packages = [], []
    aars = os.path.join(libs, 'aar')
    for name in sorted(os.listdir(aars)):
        d = os.path.join(aars, name)
        if os.path.isdir(os.path.join(d, 'res')):
            res_dirs.append(os.path.join(d, 'res'))
        rtxt = os.path.join(d, 'R.txt')
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            p = manifest_package(os.path.join(d, 'AndroidManifest.xml'))
            if p and p not in packages:
                packages.append(p)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest]
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]          # first -S wins
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['--extra-packages', ':'.join(packages), '-I', FRAMEWORK_RES, '-F', apk, '-J', gen]
    subprocess.run(cmd, check=True)
    props_dir = os.path.join(out, 'generated-test-resources/robolectric/com/android/tools')
    os.makedirs(props_dir, exist_ok=True)
    with open(os.path.join(props_dir, 'test_config.properties'), 'w') as o:
        o.write('android_merged_manifest=%s\n' % os.path.abspath(manifest))
        o.write('android_resource_apk=%s\n' % os.path.abspath(apk))
        o.write('android_custom_package=%s\n' % manifest_package(manifest))

if __name__ == '__main__':
    {'extract': extract, 'aapt': aapt}[sys.argv[1]](*sys.argv[2:])
