#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources (see pom.xml). Linux + bash only.
#   $1 = ${project.basedir}   $2 = ${project.build.directory}   $3 = app package (R class package)
# Input : $T/aar-files/{main,test}/*.aar   (put there by maven-dependency-plugin copy-dependencies)
# Output: $T/aar/{main,test}/<aar>/...      unpacked AARs (res/, R.txt, AndroidManifest.xml, classes.jar)
#         $T/classes, $T/test-classes       classes.jar (+ libs/*.jar) of every main / test AAR
#         $T/generated-sources/r            R.java for the app package and every main library package
#         $T/generated-test-sources/r       R.java for the test-only library packages
#         $T/app.ap_  $T/R.txt              resource APK (binary resources for Robolectric) + symbols
#         $T/test-classes/com/android/tools/test_config.properties   tells Robolectric where they are
set -euo pipefail
BASE=$1
T=$2
APP_PACKAGE=$3
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

list_zip() { if command -v unzip >/dev/null; then unzip -Z1 "$1"; else jar tf "$1"; fi; }
extract() { # archive dest
  mkdir -p "$2"
  # unzip exits 1 on warnings only (an AAR with an empty classes.jar, as sdp-android has)
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2" || [ $? = 1 ]; else (cd "$2" && jar xf "$(realpath "$1")"); fi
}

# AAR resources are written for aapt2; make them acceptable to aapt v1 (Android 10) linking against the
# Android 10 framework-res.apk.
aapt1_compat() { # res dir of one unpacked AAR
  local res=$1
  # configurations newer than the API 29 framework (-v30 and up: android:lStar, @android:color/system_*,
  # ...) cannot be linked; the default configurations remain and are used instead
  find "$res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' \
    -exec rm -rf {} +
  # <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>;
  # android:lStar (API 31, androidx.core) does not exist in the API 29 framework: drop the reference;
  # <attr format=".." name="android:x"/> re-declares a framework attribute (constraintlayout): drop the format;
  # <dimen>30%</dimen> (material 1.12): aapt v1 wants fractions as <item type="dimen" format="fraction">
  find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name=#<item type="id" name=#g' \
    -e '/<attr name="android:lStar"\/>/d' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # <macro name="m">value</macro> (aapt2 only, material 1.12): inline every @macro/m, then drop the macros
  local vals
  vals=$(grep -l '<macro name=' "$res"/values*/*.xml 2>/dev/null || true)
  if [ -n "$vals" ]; then
    local sedf
    sedf=$(mktemp)
    grep -ho '<macro name="[^"]*">[^<]*</macro>' $vals | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#\1\t\2#' |
      while IFS=$'\t' read -r n v; do
        v=${v//&/\\&}; v=${v//#/\\#}
        printf 's#@macro/%s([<"[:space:]])#%s\\1#g\n' "$n" "$v"
      done > "$sedf"
    for _ in 1 2; do { grep -rl '@macro/' "$res" || true; } | xargs -r sed -i -E -f "$sedf"; done
    sed -i '/<macro name=/d' $vals
    rm -f "$sedf"
    if grep -rq '@macro/' "$res"; then echo "unresolved @macro/ left in $res" >&2; exit 1; fi
  fi
  # aapt2 accepts @id/x before any @+id/x; aapt v1 wants every id declared: declare all referenced ids
  local ids
  ids=$({ grep -rhoE '"@id/[A-Za-z0-9_.]+"' "$res" || true; } | sort -u | sed -E 's#"@id/([^"]+)"#    <item type="id" name="\1"/>#')
  if [ -n "$ids" ]; then
    mkdir -p "$res/values"
    printf '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' "$ids" > "$res/values/aapt1-ids.xml"
  fi
}

declare -A KMODULE_OWNER=()
for scope in main test; do
  if [ $scope = main ]; then out=$T/classes; else out=$T/test-classes; fi
  mkdir -p "$out"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$scope/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"
      extract "$f" "$d"
      touch "$d"
      [ -d "$d/res" ] && aapt1_compat "$d/res"
    fi
    jars=()
    [ -f "$d/classes.jar" ] && jars+=("$d/classes.jar")
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && jars+=("$j"); done
    for j in "${jars[@]}"; do
      # all AAR classes share one output directory: make sure no two AARs ship the same Kotlin module file
      for km in $(list_zip "$j" 2>/dev/null | grep -E '^META-INF/[^/]+\.kotlin_module$' || true); do
        if [ -n "${KMODULE_OWNER[$km]:-}" ] && [ "${KMODULE_OWNER[$km]}" != "$j" ]; then
          echo "ERROR: $km is in both ${KMODULE_OWNER[$km]} and $j" >&2; exit 1
        fi
        KMODULE_OWNER[$km]=$j
      done
      extract "$j" "$out"
    done
  done
done

# ---- resources: one aapt v1 run over the app res + every AAR's res -------------------------------
S_ARGS=(-S "$BASE/src/main/res")   # first -S wins on conflicts: the app overrides libraries
MAIN_PKGS=(); TEST_PKGS=()
for scope in main test; do
  for d in "$T/aar/$scope"/*/; do
    [ -d "$d" ] || continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S_ARGS+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then   # the library has resources, so its code may reference <its package>.R
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      if [ $scope = main ]; then MAIN_PKGS+=("$pkg"); else TEST_PKGS+=("$pkg"); fi
    fi
  done
done
ALL_PKGS=("${MAIN_PKGS[@]}" "${TEST_PKGS[@]}")
GEN=$T/generated-sources/r
GEN_TEST=$T/generated-test-sources/r
rm -rf "$GEN" "$GEN_TEST"; mkdir -p "$GEN" "$GEN_TEST"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt_link() {
  rm -rf "$GEN"; mkdir -p "$GEN"
  local cmd=("$AAPT" package -f -m --auto-add-overlay
    -M "$BASE/src/main/AndroidManifest.xml"
    -I "$FRAMEWORK_RES"
    "${S_ARGS[@]}" "${ASSETS[@]}"
    -J "$GEN"
    --custom-package "$APP_PACKAGE"
    --extra-packages "$(IFS=:; echo "${ALL_PKGS[*]}")"
    --output-text-symbols "$T"
    -F "$T/app.ap_")
  printf '%q ' "${cmd[@]}" > "$T/aapt-command.txt"; echo >> "$T/aapt-command.txt"
  "${cmd[@]}"
}
aapt_link

# A hand-written R.java for the app package (fixed numeric ids) wins over the generated one. Unless
# src/main/res already has <public> declarations, every id in it that names an existing resource is pinned
# with a generated public.xml (aapt v1 honours <public type= name= id=>) and the resources are linked again.
HAND_R=$BASE/src/main/java/${APP_PACKAGE//.//}/R.java
declare -A HAND=()
if [ -f "$HAND_R" ]; then
  cls=""
  while IFS= read -r line; do
    if [[ $line =~ static\ final\ class\ ([A-Za-z_]+) ]]; then cls=${BASH_REMATCH[1]}; fi
    if [[ $line =~ int\ ([A-Za-z0-9_]+)\ *=\ *(0[xX][0-9a-fA-F]+|-?[0-9]+)\; ]]; then
      HAND[$cls/${BASH_REMATCH[1]}]=$((BASH_REMATCH[2]))
    fi
  done < "$HAND_R"
  if ! grep -rqs '<public ' "$BASE"/src/main/res/values*/; then
    declare -A STYLE_NAME=()   # R field Theme_App -> resource name Theme.App
    while read -r n; do STYLE_NAME[${n//./_}]=$n; done < <({ grep -rhoE '<style name="[^"]+"' "$BASE/src/main/res" || true; } | sed -E 's/.*name="([^"]+)"/\1/')
    pins=""
    while read -r kind type name value; do
      [ "$kind" = int ] && [ -n "${HAND[$type/$name]:-}" ] || continue
      rname=$name; [ "$type" = style ] && rname=${STYLE_NAME[$name]:-$name}
      pins+=$(printf '    <public type="%s" name="%s" id="0x%08x"/>' "$type" "$rname" "${HAND[$type/$name]}")$'\n'
    done < "$T/R.txt"
    rm -rf "$T/app-res"; cp -r "$BASE/src/main/res" "$T/app-res"; mkdir -p "$T/app-res/values"
    printf '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' "$pins" > "$T/app-res/values/generated-public.xml"
    S_ARGS[1]=$T/app-res
    aapt_link
  fi
  rm -f "$GEN/${APP_PACKAGE//.//}/R.java"
fi

# the R classes of test-only libraries are compiled with the tests
for pkg in "${TEST_PKGS[@]}"; do
  p=${pkg//.//}
  mkdir -p "$GEN_TEST/$p"
  mv "$GEN/$p/R.java" "$GEN_TEST/$p/R.java"
done
if [ -f "$HAND_R" ]; then
  declare -A AAPT_IDS=()
  bad=0
  while read -r kind type name value; do
    [ "$kind" = int ] || continue
    AAPT_IDS[$type/$name]=$((value))
    if [ -n "${HAND[$type/$name]:-}" ] && [ "${HAND[$type/$name]}" != "$((value))" ]; then
      printf 'R.java %s = 0x%08x but aapt assigned %s (pin it in res/values/public.xml)\n' "$type/$name" "${HAND[$type/$name]}" "$value" >&2
      bad=1
    fi
  done < "$T/R.txt"
  missing=0
  for k in "${!HAND[@]}"; do [ -n "${AAPT_IDS[$k]:-}" ] || missing=$((missing+1)); done
  [ $missing = 0 ] || echo "WARNING: $missing ids in $HAND_R name no resource under src/main/res (Resources\$NotFoundException at run time)" >&2
  [ $bad = 0 ] || { echo "ERROR: hand-written R.java disagrees with aapt" >&2; exit 1; }
fi

# android:lStar was dropped from ColorStateListItem above; keep the field androidx.core's code reads,
# aliased to the app-namespace lStar attribute of the same styleable.
find "$GEN" "$GEN_TEST" -name R.java -exec sed -i -E \
  's/^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/' {} +

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-resources: ${#S_ARGS[@]} res args, R for $APP_PACKAGE + ${#ALL_PKGS[@]} library packages -> $T/app.ap_"
