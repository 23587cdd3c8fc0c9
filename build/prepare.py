#!/usr/bin/env python3
"""Prepares what javac, kotlinc and Robolectric need from the AARs, then runs Debian's aapt.

Each AAR's classes.jar and libs/*.jar go into target/classes, where javac and kotlinc look. Its
res/ is copied for aapt 0.2, which reads the API 29 framework and an older resource syntax:
folders for API 30 and later are left out,
android:lStar is dropped, <id> becomes <item type="id">, <macro> values are written in place and
a format on a framework attr is left out, and an id is
declared where it is first named; a fraction dimen is written as an item. aapt then writes R.java for the app's package, for
every other R package the code imports and for each library, and the resource apk that
Robolectric loads through com/android/tools/test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, target, framework, rpackages = sys.argv[1:5]
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
os.makedirs(classes, exist_ok=True)


def fix_values(text, macros):
    text = re.sub(r'(?m)^.*android:lStar.*\n', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = text.replace('="@id/', '="@+id/')
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'(?m)^\s*<macro name="[^"]+">.*</macro>\s*\n', '', text)
    for _ in range(3):
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


res_dirs = [os.path.join(base, 'src', 'main', 'res')]
packages = [rpackages]
for aar in sorted(glob.glob(os.path.join(target, 'aar-files', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, 'aars', name)
    with zipfile.ZipFile(aar) as z:
        if not os.path.isdir(out) or os.path.getmtime(out) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            z.extractall(out)
            for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as j:
                        for member in j.namelist():
                            if member.startswith('META-INF/') and not member.startswith('META-INF/services') and not member.endswith('.kotlin_module'):
                                continue
                            j.extract(member, classes)
    manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
    package = re.search(r'package="([^"]+)"', manifest)
    if package:
        packages.append(package.group(1))
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and any(os.scandir(res)):
        fixed = os.path.join(target, 'aar-res', name)
        shutil.rmtree(fixed, ignore_errors=True)
        shutil.copytree(res, fixed)
        for d in glob.glob(os.path.join(fixed, '*-v[3-9][0-9]*')):
            shutil.rmtree(d)
        macros = {}
        for f in glob.glob(os.path.join(fixed, 'values*', '*.xml')):
            for m in re.finditer(r'<macro name="([^"]+)">(.*)</macro>', open(f, encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2)
        for f in glob.glob(os.path.join(fixed, '**', '*.xml'), recursive=True):
            text = open(f, encoding='utf-8').read()
            new = fix_values(text, macros)
            if new != text:
                open(f, 'w', encoding='utf-8').write(new)
        res_dirs.append(fixed)

args = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '--no-version-vectors',
        '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), '-I', framework, '-J', gen,
        '--extra-packages', ':'.join(packages), '-F', os.path.join(target, 'resources.ap_')]
for d in res_dirs:
    args += ['-S', d]
assets = os.path.join(base, 'src', 'main', 'assets')
if os.path.isdir(assets):
    args += ['-A', assets]
subprocess.run(args, check=True)

config = os.path.join(target, 'generated-test-resources', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src', 'main', 'AndroidManifest.xml'))
    f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
    f.write('android_custom_package=hd.filter.camera\n')

# android:lStar is not in the API 29 framework, so aapt writes no ColorStateListItem_android_lStar;
# androidx.core reads that index only on API 31+, where it stands for the same value as the library's
# own lStar attr: point the missing field at ColorStateListItem_lStar's index.
for rfile in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
    text = open(rfile, encoding='utf-8').read()
    m = re.search(r'(\n\s*)public static int ColorStateListItem_lStar = (\d+);', text)
    if m and 'ColorStateListItem_android_lStar =' not in text:
        text = text[:m.end()] + '%spublic static int ColorStateListItem_android_lStar = %s;' % (m.group(1), m.group(2)) + text[m.end():]
        open(rfile, 'w', encoding='utf-8').write(text)
