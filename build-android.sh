#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class path
# (target/classes), and runs Debian's aapt once to make R for com.drabera and each library, and
# the resources .ap_ that Robolectric loads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")" && pwd)"
work="$target/aar-unpacked"
gen="$target/generated-sources/r"
assets="$target/merged-assets"
rm -rf "$work" "$gen" "$assets"
mkdir -p "$work" "$gen" "$assets" "$target/classes" "$target/test-classes/com/android/tools"
cp -r "$base/src/main/assets/." "$assets/" 2>/dev/null || true

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$work/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        packages+=("$pkg")
    fi
done
rm -rf "$target/classes/META-INF"

extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.drabera
PROPS
