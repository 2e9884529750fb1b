#!/usr/bin/env python3
"""Gradle-like resolver for Android (AAR) dependencies, emitting a flat Maven dependency list.

Reads Gradle module metadata (.module) where published (variant selection: java-runtime,
androidJvm > jvm, android env > standard-jvm; follows 'available-at' redirects of Kotlin
multiplatform roots to their -android/-jvm artifacts), else the POM. Conflicts: highest
version wins; dependencyConstraints upgrade modules already in the graph (androidx atomic
groups). Prints <dependency> lines, each with exclusions of *:* so Maven adds nothing else.

usage: resolve.py main g:a:v ... [test g:a:v ...] [exclude g:a ...] [pin g:a:v ...]
"""
import json, os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = os.environ.get("REPO_URL", "https://repo.maven.apache.org/maven2")
CACHE = os.path.expanduser(os.environ.get("RESOLVE_CACHE", "~/.cache/ralvino-resolve"))


def fetch(g, a, v, ext):
    rel = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
    path = os.path.join(CACHE, rel)
    if os.path.exists(path):
        return open(path, "rb").read() or None
    os.makedirs(os.path.dirname(path), exist_ok=True)
    try:
        data = urllib.request.urlopen(f"{REPO}/{rel}", timeout=60).read()
    except Exception:
        data = b""
    open(path, "wb").write(data)
    return data or None


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            rank = {"alpha": 0, "beta": 0, "rc": 0, "m": 0}.get(re.sub(r"\d+", "", p.lower()), 1)
            out.append((rank - 1 if rank == 0 else 1, 0, p))
    return out + [(1.5, 0, "")]


def vmax(a, b):
    if a is None: return b
    if b is None: return a
    return a if vkey(a) >= vkey(b) else b


def clean_version(v):
    if isinstance(v, dict):
        v = v.get("strictly") or v.get("requires") or v.get("prefers")
    if not v: return None
    m = re.match(r"^[\[(]([^,\])]*)", v)
    return m.group(1) if m else v


# ---------------- POM handling ----------------
NS = {"m": "http://maven.apache.org/POM/4.0.0"}


def txt(e, path):
    x = e.find(path, NS)
    return x.text.strip() if x is not None and x.text else None


def pom_model(g, a, v, depth=0):
    data = fetch(g, a, v, "pom")
    if not data: return None
    root = ET.fromstring(data)
    props, mgmt = {}, {}
    par = root.find("m:parent", NS)
    if par is not None and depth < 10:
        pm = pom_model(txt(par, "m:groupId"), txt(par, "m:artifactId"), txt(par, "m:version"), depth + 1)
        if pm: props.update(pm["props"]); mgmt.update(pm["mgmt"])
    props.update({"project.version": v, "project.groupId": g, "version": v, "pom.version": v})
    pr = root.find("m:properties", NS)
    if pr is not None:
        for c in pr: props[c.tag.split("}")[1]] = (c.text or "").strip()

    def sub(s):
        for _ in range(5):
            if not s or "${" not in s: return s
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    for d in root.findall("m:dependencyManagement/m:dependencies/m:dependency", NS):
        dg, da, dv = sub(txt(d, "m:groupId")), sub(txt(d, "m:artifactId")), sub(txt(d, "m:version"))
        if txt(d, "m:scope") == "import" and depth < 10:
            bm = pom_model(dg, da, dv, depth + 1)
            if bm:
                for k, val in bm["mgmt"].items(): mgmt.setdefault(k, val)
        else:
            mgmt[(dg, da)] = dv
    deps = []
    for d in root.findall("m:dependencies/m:dependency", NS):
        scope = txt(d, "m:scope") or "compile"
        if scope not in ("compile", "runtime") or txt(d, "m:optional") == "true": continue
        dg, da = sub(txt(d, "m:groupId")), sub(txt(d, "m:artifactId"))
        dv = sub(txt(d, "m:version")) or mgmt.get((dg, da))
        deps.append((dg, da, clean_version(dv)))
    return {"props": props, "mgmt": mgmt, "deps": deps,
            "packaging": txt(root, "m:packaging") or "jar"}


# ---------------- Gradle module metadata ----------------
def pick_variant(mod):
    best, bscore = None, -1
    for var in mod.get("variants", []):
        at = var.get("attributes", {})
        if at.get("org.gradle.category", "library") != "library": continue
        if at.get("org.gradle.usage") != "java-runtime": continue
        if "org.gradle.docstype" in at: continue
        plat = at.get("org.jetbrains.kotlin.platform.type")
        env = at.get("org.gradle.jvm.environment")
        if plat not in (None, "androidJvm", "jvm"): continue
        score = 10 if plat == "androidJvm" else 5 if plat == "jvm" else 4
        score += 3 if env == "android" else 0 if env in (None, "standard-jvm") else -3
        if score > bscore: best, bscore = var, score
    return best


NODES = {}


def node(g, a, v):
    """-> dict(deps=[(g,a,v)], cons=[(g,a,v)], file=(ext) or None, redirect=(g,a,v) or None)"""
    k = (g, a, v)
    if k in NODES: return NODES[k]
    n = {"deps": [], "cons": [], "ext": None}
    raw = fetch(g, a, v, "module")
    var = pick_variant(json.loads(raw)) if raw else None
    if var is not None:
        av = var.get("available-at")
        if av:
            n["deps"].append((av["group"], av["module"], av["version"]))
        else:
            for d in var.get("dependencies", []):
                if d.get("attributes", {}).get("org.gradle.category") in ("platform", "enforced-platform"):
                    continue
                n["deps"].append((d["group"], d["module"], clean_version(d.get("version"))))
            for d in var.get("dependencyConstraints", []):
                n["cons"].append((d["group"], d["module"], clean_version(d.get("version"))))
            files = var.get("files", [])
            if files:
                n["ext"] = files[0]["url"].rsplit(".", 1)[1]
    else:
        pm = pom_model(g, a, v)
        if pm is None:
            sys.stderr.write(f"WARN: no pom for {g}:{a}:{v}\n")
        else:
            n["deps"] = pm["deps"]
            p = pm["packaging"]
            n["ext"] = None if p == "pom" else ("aar" if p == "aar" else "jar")
    NODES[k] = n
    return n


def resolve(roots, excludes, pins):
    sel = {}
    for g, a, v in roots: sel[(g, a)] = vmax(sel.get((g, a)), v)
    for (g, a), v in pins.items(): sel[(g, a)] = v
    while True:
        # walk graph from roots with current selection
        seen, stack, req, cons = set(), [(g, a) for g, a, _ in roots], {}, {}
        while stack:
            ga = stack.pop()
            if ga in seen: continue
            seen.add(ga)
            n = node(ga[0], ga[1], sel[ga])
            for g, a, v in n["deps"]:
                if (g, a) in excludes or v is None: continue
                req[(g, a)] = vmax(req.get((g, a)), v)
                if (g, a) not in sel: sel[(g, a)] = v
                stack.append((g, a))
            for g, a, v in n["cons"]:
                if v: cons[(g, a)] = vmax(cons.get((g, a)), v)
        changed = False
        for ga in seen:
            if ga in pins: continue
            nv = vmax(vmax(sel[ga], req.get(ga)), cons.get(ga))
            if nv != sel[ga]: sel[ga], changed = nv, True
        if not changed:
            return {ga: sel[ga] for ga in seen}


def main(argv):
    mode, lists = None, {"main": [], "test": [], "exclude": [], "pin": []}
    for x in argv:
        if x in lists: mode = x; continue
        lists[mode].append(x.split(":"))
    ex = {(g, a) for g, a in lists["exclude"]}
    pins = {(g, a): v for g, a, v in lists["pin"]}
    main_roots = [tuple(x) for x in lists["main"]]
    all_sel = resolve(main_roots + [tuple(x) for x in lists["test"]], ex, pins)
    # main scope = what the main roots reach, at the unified versions
    main_sel = resolve(main_roots, ex, {**pins, **all_sel})
    for (g, a), v in sorted(all_sel.items()):
        n = node(g, a, v)
        if not n["ext"]: continue
        scope = "" if (g, a) in main_sel else "<scope>test</scope>"
        typ = "<type>aar</type>" if n["ext"] == "aar" else ""
        print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{scope}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")


if __name__ == "__main__":
    main(sys.argv[1:])
