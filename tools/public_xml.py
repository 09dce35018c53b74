#!/usr/bin/env python3
"""Writes a public.xml that gives each resource name in the first commit's library R.java files
(all but the app's own) the numeric id that file holds, so the resource table agrees with them.
Usage: public_xml.py JAVA_SRC RES_DIR..."""
import glob, os, re, sys
src, res_dirs = sys.argv[1], sys.argv[2:]
defined = set()
for d in res_dirs:
    for f in glob.glob(os.path.join(d, 'values*', '*.xml')):
        for kind, name in re.findall(r'<(\w+)[^>]*? name="([^"]+)"', open(f, encoding='utf-8').read()):
            defined.add(('string' if kind == 'string' else kind, name))
            if kind == 'item':
                pass
    for f in glob.glob(os.path.join(d, '*', '*')):
        folder = os.path.basename(os.path.dirname(f)).split('-')[0]
        if folder != 'values':
            defined.add((folder, os.path.splitext(os.path.splitext(os.path.basename(f))[0])[0]))
by_java = {}
for kind, name in defined:
    by_java.setdefault(name.replace('.', '_'), set()).add(name)
seen = {}
for base, _, files in os.walk(src):
    if 'R.java' not in files or base.endswith('com/ralvirex/premiumapp3'):
        continue
    text = open(os.path.join(base, 'R.java'), encoding='utf-8').read()
    parts = re.split(r'public static final class (\w+)', text)
    for cls, body in zip(parts[1::2], parts[2::2]):
        # aapt (Debian's aapt 1) gives attr the first type id, 0x01, whatever public.xml says, so
        # attr ids are left to it (patch_r.py gives the build's copies of these
        # files aapt's attr ids; their styleables are arrays of them).
        if cls in ('styleable', 'attr'):
            continue
        for name, value in re.findall(r'(\w+)\s*=\s*(\d+);', body):
            seen[(cls, name)] = int(value)
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for (cls, name), value in sorted(seen.items(), key=lambda kv: kv[1]):
    if cls == 'id':
        print('    <item type="id" name="%s" />' % name)
    else:
        names = [n for n in by_java.get(name, ()) if n.replace('.', '_') == name]
        if not names:
            sys.stderr.write('public_xml: %s/%s is not defined by any resource\n' % (cls, name))
            continue
        name = names[0]
    print('    <public type="%s" name="%s" id="0x%08x" />' % (cls, name, value))
print('</resources>')
