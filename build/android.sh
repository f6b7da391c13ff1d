#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes and makes R (and the resource package that
# Robolectric reads) with Debian's aapt from src/main/res and the AARs' res.
# With an argument DIR it only writes R into DIR/r (build/check.sh uses that).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=target
res=(-S src/main/res)
pkgs=com.lanvotra.flash.android.core:com.lanvotra.library.android
if [ $# -eq 0 ]; then
  rm -rf $t/aar-x $t/aar-classes && mkdir -p $t/aar-x $t/test-classes
  for a in $t/aars/*.aar; do
    n=$(basename "$a" .aar)
    unzip -q -o "$a" -d $t/aar-x/$n
    [ -f $t/aar-x/$n/classes.jar ] && unzip -q -o $t/aar-x/$n/classes.jar -d $t/aar-classes -x 'META-INF/*' || true
  done
  mkdir -p $t/classes && cp -r $t/aar-classes/. $t/classes/
  # AARs that only the tests use (Robolectric's androidx.test)
  for a in $t/test-aars/*.aar; do
    [ -f $t/aars/$(basename "$a") ] && continue
    unzip -q -o -p "$a" classes.jar > $t/test.jar && unzip -q -o $t/test.jar -d $t/test-classes -x 'META-INF/*' || true
  done
  rm -f $t/test.jar
fi
for d in $t/aar-x/*; do
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    res+=(-S $d/res)
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  fi
done
out=${1:-$t}
rm -rf $out/generated-sources/r && mkdir -p $out/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J $out/generated-sources/r -F $out/resources.ap_
# the first commit holds the Manifest classes already
find $out/generated-sources/r -name Manifest.java -delete
[ $# -eq 0 ] || exit 0
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$top/$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.lanvotra.flash.android
P
