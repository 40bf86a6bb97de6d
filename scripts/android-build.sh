#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin
# copied every AAR into target/aars/{main,test}/<artifactId>-<version>.aar.
#  0. copies src/main/java, less the files LEFT_OUT.txt names, to target/src-in (the source root);
#  1. rewrites the AARs named in JETIFY_AARS to AndroidX (Jetifier), unpacks them to target/aars/{main,test}/<artifactId>-<version>/ and unzips each
#     AAR's classes.jar (and libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs), i.e. onto Maven's class paths;
#  2. runs aapt (v1) over the app's res/ plus every AAR's res/ and writes
#     R.java for the app package, every library package and the extra app
#     packages, plus target/android/resources.ap_ (read by Robolectric);
#  3. compiles the stand-in of KaluesProvider's native library (stubs/native) into target/native.
set -euo pipefail
export LC_ALL=C

BASEDIR=${BASEDIR:-$(pwd)}
TARGET=${TARGET:-$BASEDIR/target}
APP_PACKAGE=${APP_PACKAGE:?APP_PACKAGE not set}
EXTRA_APP_PACKAGES=${EXTRA_APP_PACKAGES:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AARS=$TARGET/aars
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android

if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "aapt or $FRAMEWORK_RES missing: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# --- 0. sources in the build: src/main/java minus the files LEFT_OUT.txt names ----
SRC_IN=$TARGET/src-in
rm -rf "$SRC_IN"
mkdir -p "$SRC_IN"
awk -F'\t' '!/^#/ && NF { print $1 }' "$BASEDIR/LEFT_OUT.txt" | sort -u >"$TARGET/left-out.txt"
(cd "$BASEDIR/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort \
  | comm -23 - "$TARGET/left-out.txt" | xargs -r -d '\n' cp --parents -t "$SRC_IN")

# --- 1. AAR classes -> class output directories --------------------------------
# AARs built against the old support library (android.support.*) are rewritten to AndroidX first, by
# the served Jetifier (scripts/Jetify.java runs it; its jars are in target/jetifier).
for name in ${JETIFY_AARS:-}; do
  aar="$AARS/main/$name"
  [ -f "$aar" ] || continue
  java -cp "$TARGET/jetifier/*" "$BASEDIR/scripts/Jetify.java" "$aar" "$aar.jetified" && mv "$aar.jetified" "$aar"
done
for aar in "$AARS"/main/*.aar "$AARS"/test/*.aar; do
  [ -f "$aar" ] || continue
  # target/aars/test gets every AAR; keep only the test-only ones there
  case $aar in "$AARS"/test/*) [ -f "$AARS/main/${aar##*/}" ] && { rm -f "$aar"; continue; } ;; esac
  rm -rf "${aar%.aar}"
  unzip -qo "$aar" -d "${aar%.aar}" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'R.txt' 'AndroidManifest.xml' 2>/dev/null || [ $? -eq 11 ]
done
extract_classes() { # $1 = aars subdir, $2 = destination
  mkdir -p "$2"
  local j
  for j in "$AARS/$1"/*/classes.jar "$AARS/$1"/*/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF'
  done
}
extract_classes main "$TARGET/classes"
extract_classes test "$TARGET/test-classes"

if [ -z "${AAPT_NO_FIXUPS:-}" ]; then
  # aapt v1 does not understand some aapt2-era syntax found in AAR values files:
  #  <id name="x"/>                     -> <item type="id" name="x"/>   (lifecycle/savedstate 2.3+)
  #  <attr format="f" name="android:x"/> -> <attr name="android:x"/>    (constraintlayout 2.x styleables)
  find "$AARS"/main/*/res -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} + 2>/dev/null || true
  #  "@id/x" used before the "@+id/x" that declares it (material 1.4 layouts) -> "@+id/x"
  find "$AARS"/main/*/res -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
fi

# --- 2. resources ------------------------------------------------------------------
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT/assets"
[ -d "$APP_ASSETS" ] && cp -r "$APP_ASSETS/." "$OUT/assets/"

res_args=(-S "$APP_RES")          # first -S = base package (app wins on conflicts)
packages=()
for d in "$AARS"/main/*/; do
  d=${d%/}
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$OUT/assets/"
  # a library needs an R class if its R.txt is non-empty (it references resources)
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
IFS=':' read -r -a extra <<<"$EXTRA_APP_PACKAGES"
extra_packages=$(printf '%s\n' "${packages[@]}" "${extra[@]}" | grep -v -x -e "$APP_PACKAGE" -e '' | sort -u | paste -sd: -)

set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  -A "$OUT/assets" \
  --custom-package "$APP_PACKAGE" \
  --extra-packages "$extra_packages" \
  -J "$GEN" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# --- 3. stand-in of KaluesProvider's native library (stubs/native), for the JVM this runs on ----
# KaluesProvider calls System.loadLibrary("native-lib"): a JVM finds target/native/libnative-lib.so
# with -Djava.library.path=target/native.
set +x
JDK_HOME=${JDK_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$TARGET/native"
${CC:-gcc} -shared -fPIC -O2 -I"$JDK_HOME/include" -I"$JDK_HOME/include/linux" \
  -o "$TARGET/native/libnative-lib.so" "$BASEDIR/stubs/native/native-lib.c"
