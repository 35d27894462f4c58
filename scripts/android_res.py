#!/usr/bin/env python3
# Fetches the AARs/jars of scripts/aars.txt, unpacks their classes into target/(test-)classes, makes R and resources.ap_ with one aapt call.
import io, os, re, shutil, subprocess, sys, zipfile
T, J, ab = 'target', os.path.join, os.path.abspath
spec = open('scripts/aars.txt').read()
arts = []  # (group, artifact, version, ext, test); a line is "[t] group version artifact[.jar]..."
for w in map(str.split, spec.splitlines()):
    t = w[:1] == ['t']
    arts += [(w[t], n.removesuffix('.jar'), w[t + 1], 'jar' if n.endswith('.jar') else 'aar', t) for n in w[t + 2:]]
fn = lambda a: f'{a[0]}.{a[1]}-{a[2]}.{a[3]}'
same = lambda f, s: os.path.exists(f) and open(f).read() == s
CL, TCL = J(T, 'classes'), J(T, 'test-classes')

def unzip(z, out, svc):
    for n in z.namelist():
        if n.endswith('/') or n.endswith('module-info.class') or n.startswith('META-INF/versions/') or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA|MF)$', n):
            continue
        p = J(out, n)
        if n.startswith('META-INF/services/'):
            svc.setdefault(p, []).append(z.read(n).decode())
            continue
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, 'wb').write(z.read(n))

if not (same(J(CL, '.aars'), spec) and same(J(TCL, '.aars'), spec)):
    ex = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    os.makedirs(J(T, 'deps'), exist_ok=True)
    for k in (0, 1):  # main and test lists may hold two versions of one artifact: one throwaway pom each
        deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{e}</type>{ex}</dependency>' for g, a, v, e, t in arts if t == k)
        open(J(T, 'deps', 'pom.xml'), 'w').write(f'<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
        if subprocess.run([sys.argv[1] if sys.argv[1:] else 'mvn', '-q', '-B', '-f', J(T, 'deps', 'pom.xml'), '-DoutputDirectory=.', '-Dmdep.prependGroupId=true',
                           'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies']).returncode:
            sys.exit('fetching the AARs failed')
    shutil.rmtree(J(T, 'aar'), ignore_errors=True)
    svc = {}
    for a in arts:
        z = zipfile.ZipFile(J(T, 'deps', fn(a)))
        out = TCL if a[4] else CL
        if a[3] == 'jar':
            unzip(z, out, svc)
            continue
        for n in z.namelist():
            if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n):
                unzip(zipfile.ZipFile(io.BytesIO(z.read(n))), out, svc)
        if not a[4]:
            z.extractall(J(T, 'aar', fn(a)), [n for n in z.namelist() if n.startswith('res/') or n in ('AndroidManifest.xml', 'R.txt')])
    for p, txt in svc.items():
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, 'w').write('\n'.join(txt) + '\n')
    for d in CL, TCL:
        open(J(d, '.aars'), 'w').write(spec)

os.makedirs(J(TCL, 'com/android/tools'), exist_ok=True)
open(J(TCL, 'com/android/tools/test_config.properties'), 'w').write(
    f'android_merged_manifest={ab("src/main/AndroidManifest.xml")}\nandroid_resource_apk={ab(J(T, "resources.ap_"))}\n'
    f'android_merged_assets={ab("src/main/assets")}\nandroid_merged_resources={ab("src/main/res")}\nandroid_custom_package=edson.deda.aplicativos\n')
RES, GEN = J(T, 'res'), J(T, 'generated-sources', 'r')
ins = sorted(J(r, f) for d in ('src/main/res', 'src/main/assets') for r, _, fs in os.walk(d) for f in fs) + ['src/main/AndroidManifest.xml']
sig = spec + ''.join(f'{f} {os.path.getmtime(f)} {os.path.getsize(f)}\n' for f in ins)
if same(J(GEN, 'ok'), sig) and os.path.exists(J(T, 'resources.ap_')):
    sys.exit()
shutil.rmtree(RES, ignore_errors=True)
shutil.rmtree(GEN, ignore_errors=True)
pkgs, src = [], [('app', 'src/main/res')]
for a in arts:
    d = J(T, 'aar', fn(a))
    if not a[4]:
        if os.path.exists(J(d, 'R.txt')) and os.path.getsize(J(d, 'R.txt')):
            pkgs.append(re.search(r'package="([^"]+)"', open(J(d, 'AndroidManifest.xml')).read()).group(1))
        src.append((fn(a), J(d, 'res')))
files = {}  # patched copy path -> bytes; aapt 1 knows no res/navigation (-> xml) and nothing of API 31+ (-vNN dirs dropped)
for name, d in src:
    for r, _, fs in os.walk(d):
        m = re.search(r'-v(\d+)(-|$)', os.path.basename(r))
        for f in fs if not m or int(m.group(1)) < 31 else ():
            files[J(RES, name, re.sub(r'^navigation', 'xml', os.path.relpath(J(r, f), d)))] = open(J(r, f), 'rb').read()
libs = [J(RES, n) for n in dict.fromkeys(p.split(os.sep)[2] for p in files)]

macros = {}
def fix_values(s):
    s = re.sub(r'<macro name="([^"]+)">(.*?)</macro>', lambda m: macros.setdefault(m.group(1), m.group(2)) and '', s, flags=re.S)
    s = re.sub(r'<id( [^>]*?)/>', r'<item type="id"\1/>', s)
    s = re.sub(r'<id( [^>]*)>(.*?)</id>', r'<item type="id"\1>\2</item>', s)
    s = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), s)
    s = re.sub(r'<dimen( name="[^"]+")>([^<]*%)</dimen>', r'<item type="dimen"\1>\2</item>', s)
    s = re.sub(r'<attr name="android:lStar"[^>]*/>|<item name="android:lStar">[^<]*</item>', '', s)
    def dedup(m):
        seen = set()
        def one(a):
            n = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            return '' if n in seen or seen.add(n) else a.group(0)
        return re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*[^/]>.*?</attr>', one, m.group(0), flags=re.S)
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedup, s, flags=re.S)

text = {p: re.sub(r'\s+android:lStar="[^"]*"', '', (fix_values if '/values' in p else str)(b.decode())).replace('@navigation/', '@xml/')
        for p, b in files.items() if p.endswith('.xml')}
ids = {i for s in text.values() for i in re.findall(r'@\+id/(\w+)', s)}
for p, b in files.items():
    os.makedirs(os.path.dirname(p), exist_ok=True)
    if p in text:
        s = text[p]
        for _ in range(3):
            s = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], s)
        b = s.encode()
    open(p, 'wb').write(b)
os.makedirs(J(RES, 'ids', 'values'))  # every @+id of every file, so cross-file @id references resolve
open(J(RES, 'ids', 'values', 'ids.xml'), 'w').write('<resources>' + ''.join(f'<item type="id" name="{i}"/>' for i in sorted(ids)) + '</resources>')

os.makedirs(GEN)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', 'src/main/AndroidManifest.xml', '-I', '/usr/share/android-framework-res/framework-res.apk']
cmd += [x for l in libs[:1] + [J(RES, 'ids')] + libs[1:] for x in ('-S', l)] + (['-A', 'src/main/assets'] if os.path.isdir('src/main/assets') else [])
if subprocess.run(cmd + ['--extra-packages', ':'.join(dict.fromkeys(pkgs)), '-J', GEN, '-F', J(T, 'resources.ap_')]).returncode:
    sys.exit('aapt failed')
nav = ''.join(f'public static final int {n}=xml.{n};' for n in {f[:-4] for r, _, fs in os.walk('src/main/res') if os.path.basename(r).startswith('navigation') for f in fs})
for r, _, fs in os.walk(GEN):
    for f in fs:
        s = re.sub(r'\s*/\*.*?\*/|\n\s*(?=\n)', '', open(J(r, f)).read(), flags=re.S)
        s = s.replace('public final class R {', 'public final class R {\n    public static final class navigation {' + nav + '}', 1)
        s = re.sub(r'(\n\s*)(public static final int ColorStateListItem_lStar\s*=\s*\d+;)', r'\1\2\1public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;', s)
        open(J(r, f), 'w').write(s)
open(J(GEN, 'ok'), 'w').write(sig)
