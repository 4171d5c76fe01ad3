#!/usr/bin/env bash
# Android step of the Maven build (run by exec-maven-plugin in generate-sources).
#
#  1. unpacks every AAR that Maven resolved (lists written by maven-dependency-plugin:build-classpath)
#  2. puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into
#     target/classes (compile/runtime AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#  3. rewrites the few AAPT2-only constructs of the AARs' res/ that Debian's aapt 1 rejects
#  4. runs aapt 1 on src/main/res + every AAR's res/ -> R.java for the app and every library package,
#     and the binary resource package (resources.ap_) that Robolectric reads
#  5. writes com/android/tools/test_config.properties for Robolectric into target/test-classes
#  AARs built on the Android support libraries (JETIFY below) are first rewritten to AndroidX by
#  tools/Jetify.java; stubs/res (resources of the stand-ins) is compiled with the app's res.
#
# usage: android-res.sh BASEDIR BUILD_DIR [all|classes|res]
#   all     (default) everything above, for a single-module build
#   classes only step 2 for the compile/runtime AARs (the "android-libs" module of a two-module build)
#   res     everything but step 2 for the compile/runtime AARs (the app module of a two-module build)
# env: SRC_MAIN (default BASEDIR/src/main: AndroidManifest.xml, res/, assets/), AAPT, ANDROID_FRAMEWORK_RES
set -euo pipefail

BASEDIR=$1
TARGET=$2
MODE=${3:-all}
SRC_MAIN=${SRC_MAIN:-$BASEDIR/src/main}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$SRC_MAIN/AndroidManifest.xml
APP_RES=$SRC_MAIN/res
APP_ASSETS=$SRC_MAIN/assets
W=$TARGET/android                       # work dir
GEN=$TARGET/generated-sources/r         # R.java (added as a source root by build-helper)
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes

if [ "$MODE" != classes ] && { ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; }; then
  echo "android-res.sh: needs Debian's aapt and android-framework-res:" >&2
  echo "  apt-get update && apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
command -v unzip >/dev/null || { echo "android-res.sh: needs unzip (apt-get install -y unzip)" >&2; exit 1; }

mkdir -p "$W/aar" "$W/jetified" "$CLASSES" "$TEST_CLASSES"
rm -rf "$TARGET/included-src"            # copied anew from src/main/java by maven-resources-plugin
JETIFY='material-calendarview|materialdatetimepicker'

# Lists of AAR files in Maven's resolution order (a library before its dependencies).
read_list() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN_AARS < <(read_list "$W/aars-main.txt")
ALL_AARS=()
[ -f "$W/aars-test.txt" ] && mapfile -t ALL_AARS < <(read_list "$W/aars-test.txt")

# --- 1-3: unpack, normalize ------------------------------------------------------------------
normalize_res() { # $1 = res dir of one AAR; rewrites in place
  local res=$1
  # (a) aapt 1 cannot compile resources for API levels its framework (API 29) lacks: drop -v30+ dirs
  find "$res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
       -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -print -exec rm -rf {} + >> "$W/dropped-dirs.txt"
  # (b) AAPT2 shorthands in values: <id name=".."/>, <attr format=".." name="android:x"/> inside a
  #     declare-styleable, and fractions in <dimen>
  find "$res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
      s#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
      s#<id\s+name="([^"]+)"\s*>\s*</id>#<item type="id" name="$1"/>#g;
      s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"#<attr name="$1"#g;
      s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"#<attr name="$1"#g;
      s#<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>#<item type="dimen" format="fraction" name="$1">$2</item>#g;
  '
}

unpack() { # $1 = aar file -> prints its dir
  local aar=$1 name dir
  name=$(basename "$aar" .aar)
  dir=$W/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    if [[ $name =~ ^($JETIFY)- ]]; then
      java -cp "$TARGET/jetifier/*" "$BASEDIR/tools/Jetify.java" "$aar" "$W/jetified/$name.aar" >&2
      aar=$W/jetified/$name.aar
    fi
    unzip -q -o "$aar" -d "$dir"
    [ -d "$dir/res" ] && normalize_res "$dir/res"
    touch "$dir/.done"
  fi
  echo "$dir"
}

extract_classes() { # $1 = unpacked aar dir, $2 = destination class dir
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$2"
  done
}

declare -A IS_MAIN=()
RES_ARGS=()
RES_DIRS=()
PACKAGES=()
declare -A LIB_RTXT=()
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  dir=$(unpack "$aar")
  [ "$MODE" != res ] && extract_classes "$dir" "$CLASSES"
  if [ -d "$dir/res" ]; then
    RES_ARGS+=(-S "$dir/res")
    RES_DIRS+=("$dir/res")
  fi
  # a library whose R.txt lists symbols reads its own R class: remember its package
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ]; then
      [ -z "${LIB_RTXT[$pkg]:-}" ] && PACKAGES+=("$pkg")
      LIB_RTXT[$pkg]="${LIB_RTXT[$pkg]:-} $dir/R.txt"
    fi
  fi
done
for aar in "${ALL_AARS[@]}"; do            # test-only AARs: classes only
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  dir=$(unpack "$aar")
  extract_classes "$dir" "$TEST_CLASSES"
done

if [ "$MODE" = classes ]; then
  echo "android-res.sh: classes of ${#MAIN_AARS[@]} AARs in $CLASSES"
  exit 0
fi

STUB_RES=()
[ -d "$BASEDIR/stubs/res" ] && STUB_RES=("$BASEDIR/stubs/res")
# (c) aapt 1 resolves @id/x only after it has seen @+id/x: declare every @+id once, as the base layer
IDS=$W/ids-res/values
mkdir -p "$IDS"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_.]+' --include='*.xml' "$APP_RES" "${STUB_RES[@]}" "${RES_DIRS[@]}" || true; } \
    | sed 's#^@+id/##' | sort -u | sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/ids.xml"

# --- 4: aapt ------------------------------------------------------------------------------------
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")
rm -rf "$GEN"; mkdir -p "$GEN"
# -S order = priority: the first wins (app, then libraries in Maven order, then the id list)
if ! "$AAPT" package -f -m --auto-add-overlay --no-crunch \
      -M "$MANIFEST" -S "$APP_RES" ${STUB_RES:+-S "${STUB_RES[0]}"} "${RES_ARGS[@]}" -S "$W/ids-res" "${ASSET_ARGS[@]}" \
      -I "$FRAMEWORK_RES" -J "$GEN" -F "$W/resources.ap_" --output-text-symbols "$W" \
      > "$W/aapt.log" 2>&1; then
  cat "$W/aapt.log" >&2
  exit 1
fi

# R classes of the libraries: only the symbols each library's R.txt lists, with the final values from
# aapt's symbol table ($W/R.txt). (aapt --extra-packages would write the whole table into every
# package: 36 x 6000 fields, 84 MB of Java, +14 s aapt and +15 s javac.)
: > "$W/missing-symbols.txt"
gen_lib_r() { # $1 = package, $2... = R.txt files of the AARs with that package
  local pkg=$1; shift
  local out=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -v missing_file="$W/missing-symbols.txt" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    NF >= 4 {
      k = $2 " " $3
      if (k in done) next
      done[k] = 1
      if (!($2 in body)) order[++n] = $2
      if (k in val) v = val[k]
      else { v = ($1 == "int[]") ? "{}" : "0"; print pkg ": " $1 " " $2 " " $3 >> missing_file }
      if ($1 == "int[]") { gsub(/[{}]/, "", v); body[$2] = body[$2] "    public static final int[] " $3 " = {" v "};\n" }
      else body[$2] = body[$2] "    public static final int " $3 " = " v ";\n"
    }
    END {
      printf "/* Generated by android-res.sh from the library R.txt and aapt symbols. */\npackage %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$W/R.txt" "$@" > "$out"
}
for pkg in "${PACKAGES[@]}"; do
  [ "$pkg" = "$APP_PACKAGE" ] && continue
  # shellcheck disable=SC2086
  gen_lib_r "$pkg" ${LIB_RTXT[$pkg]}
done

# --- 5: Robolectric's test config -----------------------------------------------------------------
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_resources=$APP_RES
android_merged_assets=$APP_ASSETS
android_resource_apk=$W/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-res.sh: ${#MAIN_AARS[@]} AARs (+$(( ${#ALL_AARS[@]} - ${#MAIN_AARS[@]} )) test-only);" \
     "R for $APP_PACKAGE and ${#PACKAGES[@]} library packages;" \
     "$(wc -l < "$W/missing-symbols.txt") library symbols not in the table (see target/android/missing-symbols.txt)"
