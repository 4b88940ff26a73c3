#!/bin/bash
# Lays target/sources: a tree of links to every file under src/main/java except those named in
# build/not-built/*.txt (one path per line, relative to src/main/java; '#' starts a comment).
# The compilers read this tree, so a file comes into the build by leaving its list.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 - <<'PY'
import os, glob, shutil
src = 'src/main/java'
out = 'target/sources'
skip = set()
for lst in glob.glob('build/not-built/*.txt'):
    for line in open(lst, encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            skip.add(line)
for d in (out, 'target/classes'):  # classes of files no longer built must not linger
    if os.path.isdir(d):
        shutil.rmtree(d)
n = 0
for dirpath, dirs, files in os.walk(src):
    rel = os.path.relpath(dirpath, src)
    for f in files:
        p = os.path.normpath(os.path.join(rel, f))
        if p in skip:
            continue
        dst = os.path.join(out, p)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.abspath(os.path.join(dirpath, f)), dst)
        n += 1
print(f'sources: {n} files in the build, {len(skip)} not built yet')
PY
