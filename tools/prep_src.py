#!/usr/bin/env python3
"""Copies src/main/java and stubs/java into target/java-src without the files README.md lists as
left out of the build, so that README's list and the build's exclusion list are one list."""
import os, re, shutil, sys
root = sys.argv[1] if len(sys.argv) > 1 else '.'
dst = os.path.join(root, 'target/java-src')
readme = open(os.path.join(root, 'README.md'), encoding='utf-8').read()
section = readme.split('<!-- left-out:start -->', 1)[1].split('<!-- left-out:end -->', 1)[0]
left_out = set(re.findall(r'^- `((?:src/main|stubs)/java/[^`]+)`', section, re.M))
missing = [p for p in left_out if not os.path.isfile(os.path.join(root, p))]
if missing:
    sys.exit('README lists files that are not there: %s' % ', '.join(sorted(missing)))
shutil.rmtree(dst, ignore_errors=True)
for top in ('src/main/java', 'stubs/java'):
    for base, _, files in os.walk(os.path.join(root, top)):
        for f in files:
            path = os.path.relpath(os.path.join(base, f), root)
            if path not in left_out:
                rel = os.path.relpath(path, top)
                os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(root, path), os.path.join(dst, rel))
