#!/usr/bin/env bash
# Compiles all main sources (src/main/java, stubs/java, R) into a private folder, without Maven's
# exclusion list, and prints javac's errors; an argument filters them (grep -E on the file path).
# Needs one `mvn -q compile` (or generate-sources) run before, for target/aar-x and target/cp.txt.
cd "$(dirname "$0")/.."
tmp=$(mktemp -d)
bash build/android.sh "$tmp" >/dev/null || { echo "aapt failed"; exit 1; }
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -source 8 -target 8 -d "$tmp/out" \
  -cp "$(cat target/cp.txt):target/aar-classes" \
  $(find src/main/java stubs/java "$tmp/generated-sources/r" -name '*.java') > "$tmp/log" 2>&1
grep -E '^[^ ].*\.java:[0-9]+: error' "$tmp/log" | grep -E "${1:-.}" | sed "s|^$PWD/||"
echo "errors in all: $(grep -c ': error' "$tmp/log")"
rm -rf "$tmp"
