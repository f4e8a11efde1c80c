#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class paths and makes R.java and
# the resources apk (target/android/resources.ap_) that Robolectric loads, with Debian's aapt.
# Usage: tools/android-resources.sh <dir for R.java>
set -euo pipefail
cd "$(dirname "$0")/.."
gen=$1
target=target
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$framework" ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

res_args=()
packages=()
# unpack <aar dir> <classes dir>: each AAR's classes.jar and libs/*.jar go into the classes dir
unpack() {
    local from=$1 into=$2 aar dir
    mkdir -p "$into"
    for aar in "$from"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        fi
        if [ ! -f "$into/.unpacked-${dir##*/}" ]; then
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -q -o "$jar" -d "$into"
            done
            touch "$into/.unpacked-${dir##*/}"
        fi
        if [ "$into" = "$target/classes" ] && [ -s "$dir/R.txt" ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$target/android/r" "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I "$framework" --extra-packages "$extra" \
    -J "$target/android/r" -F "$target/android/resources.ap_"

# copy only the R.java files that changed, so that rebuilds stay incremental
(cd "$target/android/r" && find . -name R.java) | while read -r r; do
    if ! cmp -s "$target/android/r/$r" "$gen/$r"; then
        mkdir -p "$(dirname "$gen/$r")" && cp "$target/android/r/$r" "$gen/$r"
    fi
done
