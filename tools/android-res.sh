#!/usr/bin/env bash
# Android build steps Maven has no plugin for; pom.xml runs it at generate-sources:
#   1. unpack every AAR that maven-dependency-plugin copied to target/aar-files/{main,all}
#      and put its classes.jar (and libs/*.jar) into target/classes, or into
#      target/test-classes when only tests use it;
#   2. link src/main/res with the res/ of every AAR by aapt v1 into target/resources.ap_
#      (what Robolectric loads), and generate the R classes of the libraries
#      (androidx.core.R, androidx.compose.ui.R, ...) into target/generated-sources/aapt;
#   3. check that the committed R.java of the app has the ids aapt gave the shipped resources.
# usage: android-res.sh BASEDIR BUILDDIR APP_PACKAGE
# needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
base=$1 out=$2 pkg=$3
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$aapt" >/dev/null || { echo "android-res.sh: no aapt; apt-get install aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res.sh: no $framework; apt-get install android-framework-res" >&2; exit 1; }

gen=$out/generated-sources/aapt
rm -rf "$out/aar" "$gen"
mkdir -p "$out/aar" "$gen" "$out/classes" "$out/test-classes"

res_args=() packages=()
for f in "$out"/aar-files/all/*.aar; do
  name=$(basename "$f" .aar)
  dir=$out/aar/$name
  unzip -q -o "$f" -d "$dir"
  if [ -f "$out/aar-files/main/$name.aar" ]; then classes=$out/classes; else classes=$out/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
  done
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res_args+=(-S "$dir/res")
  # A library whose R.txt lists symbols has code that reads <its package>.R at run time
  # (the package is the one of its manifest); aapt writes that class too (--extra-packages).
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done

rm -rf "$out"/classes/META-INF/MANIFEST.MF "$out"/test-classes/META-INF/MANIFEST.MF

# Library res/ is written for aapt2; make it readable by aapt v1:
#  - <id name="x"/> is aapt2 shorthand for <item type="id" name="x"/>;
#  - aapt v1 knows the attributes of its framework-res.apk (API 29) only: drop newer ones
#    (android:lStar of API 31, in androidx.core's color state lists).
find "$out/aar" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r sed -i \
  -e 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' \
  -e 's/ *android:lStar="[^"]*"//g' -e 's#<attr name="android:lStar" */>##g'

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx "$pkg" | paste -sd: -)
"$aapt" package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  --extra-packages "$extra" -J "$gen" -F "$out/resources.ap_"

# The app's R.java is committed (its ids are pinned by res/values/public.xml) and lists more
# resources than are shipped: keep it, but fail when a shipped resource got another id from aapt.
generated=$gen/${pkg//.//}/R.java
committed=$base/src/main/java/${pkg//.//}/R.java
ids() { sed -n -e 's/.*static final class \([A-Za-z0-9_]*\).*/\1/p' -e 's/.* int \([A-Za-z0-9_]*\) *= *\(0x[0-9a-fA-F]*\);.*/ \1=\2/p' "$1" |
        awk '/^ / {print c"."substr($0,2); next} {c=$0}' | LC_ALL=C sort -t= -k1,1; }
differ=$(LC_ALL=C join -t= -o 0,1.2,2.2 <(ids "$committed") <(ids "$generated") | awk -F= '$2 != $3')
if [ -n "$differ" ]; then
  echo "android-res.sh: these ids of $committed (name=committed=aapt) differ from what aapt assigned (see res/values/public.xml):" >&2
  echo "$differ" >&2
  exit 1
fi
rm "$generated"
