#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AAR dependencies onto the class paths,
# links the app's and the libraries' resources with Debian's aapt (R classes + the resource .ap_
# that Robolectric loads), copies OpenCV's face cascade into the raw resources and links OpenCV's
# JNI library under the name the app loads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = folder of .aar files, $2 = class output folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aars/x/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        echo "$dir"
    done
}

unpack "$target/aars/main" "$target/classes" > "$target/aars/main.list"
unpack "$target/aars/test" "$target/test-classes" > /dev/null

mkdir -p "$target/gen-res/raw" "$target/generated-sources/r" "$target/jni"
cp /usr/share/opencv4/haarcascades/haarcascade_frontalface_alt2.xml "$target/gen-res/raw/"
ln -sf /usr/lib/jni/libopencv_java460.so "$target/jni/libopencv_java3.so"

res_args=(-S "$base/src/main/res" -S "$target/gen-res")
packages=()
while read -r dir; do
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -s "$dir/R.txt" ]; then packages+=("$pkg"); fi
    # The support library's resources clash with androidx's same-named ones; its R is built from those.
    case "$(basename "$dir")" in
        appcompat-v7-*|recyclerview-v7-*|support-*|animated-vector-drawable-*|vectordrawable-*28.0.0|*-28.0.0) continue ;;
    esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done < "$target/aars/main.list"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -A "$base/src/main/assets" -I "$framework" -J "$target/generated-sources/r" \
    -F "$target/office.ap_" --extra-packages "$extra"
