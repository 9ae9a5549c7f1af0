#!/usr/bin/env python3
"""Flatten the dependency closure of Android (AAR-world) artifacts the way Gradle would
(highest version wins, POM dependencyManagement entries act as constraints, KMP root
artifacts are replaced by their -android/-jvm variant, type taken from the POM's packaging).

POMs are fetched through Maven itself (mvn dependency:resolve on a throw-away pom), so only
the ordinary Maven client talks to the registry.

Usage: resolve_aar_closure.py ARG...   (normally: $(cat tools/seeds.txt))
  main:g:a:v   a compile dependency of the app        test:g:a:v   a test dependency
  pin:g:a:v    force that version (a = * for a whole group)    drop:g:a:0   leave that artifact out
Prints <dependency> lines for pom.xml, then '<!-- COPY-ONLY -->' and <artifactItem> lines for AARs
whose own POM Maven cannot read; diagnostics on stderr. Pipe into tools/update_pom_deps.py.
Walked artifacts (WALK_PREFIXES) are declared with a *:* exclusion; the others are pinned at the
highest version seen and declared without exclusions, so Maven resolves their (jar) subtree normally.
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

M2 = os.path.expanduser('~/.m2/repository')
NS = {'m': 'http://maven.apache.org/POM/4.0.0'}
# groups whose POMs are read here (every AAR publisher must be listed: Maven must never walk an AAR's POM)
WALK_PREFIXES = ('androidx.', 'com.google.android.material', 'com.google.accompanist', 'io.coil-kt',
                 'com.airbnb.android', 'org.jetbrains.kotlinx', 'io.github.kevinnzou', 'com.journeyapps',
                 'io.reactivex.rxjava2', 'com.github.chuckerteam', 'com.facebook.android',
                 'com.google.android.gms', 'com.google.firebase', 'com.google.android.datatransport',
                 'dev.chrisbanes.snapper', 'com.android.installreferrer', 'com.intuit.')


def walked(g):
    return g.startswith(WALK_PREFIXES)


def vkey(v):
    v = v.strip('[]()').split(',')[0]
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        m = re.match(r'^(\d+)$', p)
        if m:
            out.append((2, int(p), ''))
            continue
        m = re.match(r'^(alpha|beta|rc|dev)(\d*)$', p.lower())
        if m:
            rank = {'dev': -4, 'alpha': -3, 'beta': -2, 'rc': -1}[m.group(1)]
            out.append((1, rank, int(m.group(2) or 0)))
        else:
            out.append((1, 0, p))
    out.append((1.5, 0, ''))  # release > pre-release when prefix equal
    return out


def clean(v):
    return v.strip('[]()').split(',')[0].strip()


def pom_path(g, a, v):
    return os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.pom')


def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    d = tempfile.mkdtemp()
    deps = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
        f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
        f'</exclusion></exclusions></dependency>' for g, a, v in gavs)
    open(os.path.join(d, 'pom.xml'), 'w').write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version><packaging>pom</packaging>'
        f'<dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-B', '-q', 'dependency:resolve'], cwd=d, capture_output=True, text=True)
    if r.returncode != 0:
        print('fetch failed for some of', gavs, file=sys.stderr)
        for g, a, v in gavs:  # fall back one by one to find the bad ones
            subprocess.run(['mvn', '-B', '-q', 'dependency:get', '-Dtransitive=false',
                            f'-Dartifact={g}:{a}:{v}:pom'], capture_output=True)
            if not os.path.exists(pom_path(g, a, v)):
                print(f'  NOT SERVED: {g}:{a}:{v}', file=sys.stderr)


def served_versions(gas):
    """versions listed in maven-metadata (fetched through Maven with a version-range request)"""
    need = [(g, a) for g, a in gas if not os.path.exists(meta_path(g, a))]
    if need:
        d = tempfile.mkdtemp()
        for g, a in need:  # one at a time: a failing range must not hide the others
            open(os.path.join(d, 'pom.xml'), 'w').write(
                '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version><packaging>pom</packaging>'
                f'<dependencies><dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>[0.0.1,)</version>'
                '<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion>'
                '</exclusions></dependency></dependencies></project>')
            subprocess.run(['mvn', '-B', '-q', 'dependency:resolve'], cwd=d, capture_output=True)
    out = {}
    for g, a in gas:
        p = meta_path(g, a)
        out[(g, a)] = re.findall(r'<version>([^<]+)</version>', open(p).read()) if os.path.exists(p) else []
    return out


def meta_path(g, a):
    return os.path.join(M2, *g.split('.'), a, 'maven-metadata-central.xml')


def read_pom(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        return None
    t = ET.parse(p).getroot()
    pk = t.find('m:packaging', NS)
    packaging = pk.text.strip() if pk is not None else 'jar'
    txt = open(p).read()

    def deps(path):
        res = []
        for d in t.findall(path, NS):
            f = lambda k: (d.find('m:' + k, NS).text.strip() if d.find('m:' + k, NS) is not None else '')
            if f('optional') == 'true' or f('scope') == 'test':
                continue
            ver = f('version')
            if '${' in ver or not ver:
                continue
            res.append((f('groupId'), f('artifactId'), clean(ver), f('type') or 'jar', f('scope') or 'compile'))
        return res
    par = t.find('m:parent', NS)
    needs = []  # POMs Maven must read to build this artifact's model: parent + imported BOMs
    if par is not None:
        needs.append(tuple(par.find('m:' + k, NS).text.strip() for k in ('groupId', 'artifactId', 'version')))
    for d in t.findall('m:dependencyManagement/m:dependencies/m:dependency', NS):
        f = lambda k: (d.find('m:' + k, NS).text.strip() if d.find('m:' + k, NS) is not None else '')
        if f('scope') == 'import' and '${' not in f('version'):
            needs.append((f('groupId'), f('artifactId'), f('version')))
    return dict(packaging=packaging, gradle='published-with-gradle-metadata' in txt, needs=needs,
                deps=deps('m:dependencies/m:dependency'),
                constraints=deps('m:dependencyManagement/m:dependencies/m:dependency'))


def main():
    seeds = []
    pins = {}     # (g, a or '*') -> version, forced
    drops = set()  # (g, a): neither declared nor walked
    for arg in sys.argv[1:]:
        scope, g, a, v = arg.split(':')
        if scope == 'pin':
            pins[(g, a)] = v
        elif scope == 'drop':
            drops.add((g, a))
        else:
            seeds.append((scope, g, a, v))
    class Sel(dict):
        def __setitem__(self, k, v):
            p = pins.get(k) or pins.get((k[0], '*'))
            dict.__setitem__(self, k, p or v)
    sel = Sel()
    for s, g, a, v in seeds:
        if (g, a) not in sel or vkey(v) > vkey(sel[(g, a)]):
            sel[(g, a)] = v
    for _ in range(30):  # fixpoint
        # reachability from seeds using currently selected versions
        info = {}
        frontier = [(s, g, a) for s, g, a, v in seeds]
        seen = {}
        changed = False
        while frontier:
            fetch([(g, a, sel[(g, a)]) for s, g, a in frontier if walked(g)])
            missing = [(g, a) for s, g, a in frontier if walked(g) and not os.path.exists(pom_path(g, a, sel[(g, a)]))]
            if missing:
                sv = served_versions(sorted(set(missing)))
                for k in sorted(set(missing)):
                    want = sel[k]
                    up = sorted([x for x in sv[k] if vkey(x) > vkey(want)], key=vkey)
                    down = sorted([x for x in sv[k] if vkey(x) < vkey(want)], key=vkey)
                    rel = lambda xs: [x for x in xs if not re.search('alpha|beta|rc|dev', x)] or xs
                    alt = (rel(up) or [None])[0] or (rel(down) or [None])[-1]
                    print(f'not served: {k[0]}:{k[1]}:{want} -> using {alt}', file=sys.stderr)
                    if alt:
                        dict.__setitem__(sel, k, alt)
                        fetch([(k[0], k[1], alt)])
            nxt = []
            for s, g, a in frontier:
                if (g, a) in drops:
                    continue
                if (g, a) in seen and (seen[(g, a)] == 'main' or s == 'test'):
                    continue
                seen[(g, a)] = s
                if not walked(g):
                    continue
                pom = read_pom(g, a, sel[(g, a)])
                if pom is None:
                    print(f'missing pom {g}:{a}:{sel[(g, a)]}', file=sys.stderr)
                    continue
                info[(g, a)] = pom
                for dg, da, dv, dt, dsc in pom['deps']:
                    k = (dg, da)
                    if k not in sel or vkey(dv) > vkey(sel[k]):
                        old = sel.get(k)
                        sel[k] = dv
                        if old is not None and sel[k] != old:
                            changed = True
                    nxt.append((s, dg, da))
            frontier = nxt
        # constraints (dependencyManagement of a selected pom) raise versions of present modules
        for k, pom in info.items():
            for cg, ca, cv, ct, csc in pom['constraints']:
                if (cg, ca) in seen and vkey(cv) > vkey(sel[(cg, ca)]):
                    old = sel[(cg, ca)]
                    sel[(cg, ca)] = cv
                    if sel[(cg, ca)] != old:
                        print(f'constraint {k[0]}:{k[1]} raises {cg}:{ca} {old} -> {cv}', file=sys.stderr)
                        changed = True
        if not changed:
            break
    # artifacts whose POM model cannot be built (parent or imported BOM not served): Maven fails on them
    # even with *:* exclusions, so they are fetched with dependency:copy instead of being declared.
    copy_only = set()
    for k, pom in info.items():
        fetch(pom['needs'])
        bad = [n for n in pom['needs'] if not os.path.exists(pom_path(*n))]
        if bad:
            print(f'copy-only {k[0]}:{k[1]}: needs unserved {bad}', file=sys.stderr)
            copy_only.add(k)
    rows = []
    for (g, a), s in sorted(seen.items()):
        v = sel[(g, a)]
        if walked(g):
            pom = info.get((g, a))
            if pom is None:
                continue
            # KMP root: forwards to <a>-android or <a>-jvm in the same group -> drop the root itself
            if pom['gradle'] and any(dg == g and da in (a + '-android', a + '-jvm') for dg, da, *_ in pom['deps']):
                continue
            t = 'aar' if pom['packaging'] == 'aar' else ('pom' if pom['packaging'] == 'pom' else 'jar')
            if t == 'pom':
                continue
            rows.append((s, g, a, v, t, True))
        else:
            rows.append((s, g, a, v, 'jar', False))
    items = []
    for s, g, a, v, t, excl in rows:
        if (g, a) in copy_only:
            items.append(f'<artifactItem><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                         f'<type>{t}</type><destFileName>{g}.{a}-{v}.{t}</destFileName>'
                         f'<outputDirectory>${{project.build.directory}}/aar-files/{s}</outputDirectory></artifactItem>')
            continue
        x = f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
        if t != 'jar':
            x += f'<type>{t}</type>'
        if s == 'test':
            x += '<scope>test</scope>'
        if excl:
            x += '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
        x += '</dependency>'
        print('    ' + x)
    print('<!-- COPY-ONLY -->')
    for x in items:
        print('                ' + x)
    print(f'{len(rows)} artifacts: {sum(1 for r in rows if r[4]=="aar")} aar', file=sys.stderr)


if __name__ == '__main__':
    main()
