#!/bin/bash
# The staged compile: a copy of src/main/java without the files on not-compiling.txt.
set -e
root=$1 out=$2
rm -rf "$out" && mkdir -p "$out"
cp -r "$root/src/main/java/." "$out"
grep -v '^[[:space:]]*$' "$root/not-compiling.txt" | (cd "$out" && xargs -r -d '\n' rm -f --)
