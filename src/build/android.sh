#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the androidx AARs' classes,
# links the app's and the AARs' resources with aapt2 into resources.ap_ (with R.java for the
# AAR packages) and builds the native library cpplib for the JVM that runs the tests.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/android
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/res" "$out/unpacked" target/generated-sources/r
mkdir -p "$out/res" "$out/unpacked" "$out/native" target/classes target/test-classes target/generated-sources/r

links=()
packages=()
unpack() { # $1 aar, $2 where its classes go
    local name dir
    name=$(basename "$1" .aar)
    dir="$out/unpacked/$name"
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$2"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$out/res/$name.zip"
        links+=(-R "$out/res/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

for aar in "$out"/aar/*.aar; do
    unpack "$aar" target/classes
done
for aar in "$out"/test-aar/*.aar; do
    [ -f "$out/aar/$(basename "$aar")" ] || unpack "$aar" target/test-classes
done

aapt2 compile --dir src/main/res -o "$out/res/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$out/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
    -A src/main/assets --auto-add-overlay "${links[@]}" -R "$out/res/app.zip" \
    --java target/generated-sources/r --extra-packages "$extra"
# These three R classes are kept in src/main/java with the numbers that public.xml pins.
rm -rf target/generated-sources/r/com/cyrilio target/generated-sources/r/androidx/recyclerview

g++ -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/native/libcpplib.so" src/main/cpp/cpplib.cpp
